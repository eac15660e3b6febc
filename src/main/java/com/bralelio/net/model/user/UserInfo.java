/*
 * Holds a user's profile, targets and flags as plain Serializable fields, each with an unchecked
 * getter and setter. The strings start null, the numbers start at 0, and passwordsetting starts
 * false. No setter updates any other field, so values that depend on each other must be kept in
 * step by whoever sets them.
 */
package com.bralelio.net.model.user;

import java.io.Serializable;

public class UserInfo implements Serializable {
    /**
     * nickname, avatar, phone and email are stored as raw strings, with no format check or
     * trimming.
     */
    private String nickname;
    private String avatar;
    private String phone;
    private String email;
    /**
     * gender is an int code that this class does not interpret. Any int is accepted.
     */
    private int gender;
    private int age;
    private float height;
    private float weight;
    /**
     * bmi is a separate double. It is not recomputed when height or weight changes, so setting
     * weight alone leaves bmi at its old value.
     */
    private double bmi;
    /**
     * steptarget, consumetarget, distancetarget, standtimes and timetarget have the same types as
     * the totals in TotalTodays: int, float, float, int and int. That lets the two objects be
     * compared field against field without conversion.
     */
    private int steptarget;
    private float consumetarget;
    private float distancetarget;
    private int standtimes;
    private int timetarget;
    /**
     * newnotify and logoffstatus are ints stored as given. This class does not treat them as flags
     * or check their range.
     */
    private int newnotify;
    private int logoffstatus;
    /**
     * passwordsetting is a primitive boolean, so it reads false both when it was never set and
     * when it was set to false.
     */
    private boolean passwordsetting;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public double getBmi() {
        return bmi;
    }

    public void setBmi(double bmi) {
        this.bmi = bmi;
    }

    public int getSteptarget() {
        return steptarget;
    }

    public void setSteptarget(int steptarget) {
        this.steptarget = steptarget;
    }

    public float getConsumetarget() {
        return consumetarget;
    }

    public void setConsumetarget(float consumetarget) {
        this.consumetarget = consumetarget;
    }

    public float getDistancetarget() {
        return distancetarget;
    }

    public void setDistancetarget(float distancetarget) {
        this.distancetarget = distancetarget;
    }

    public int getStandtimes() {
        return standtimes;
    }

    public void setStandtimes(int standtimes) {
        this.standtimes = standtimes;
    }

    public int getTimetarget() {
        return timetarget;
    }

    public void setTimetarget(int timetarget) {
        this.timetarget = timetarget;
    }

    public int getNewnotify() {
        return newnotify;
    }

    public void setNewnotify(int newnotify) {
        this.newnotify = newnotify;
    }

    public int getLogoffstatus() {
        return logoffstatus;
    }

    public void setLogoffstatus(int logoffstatus) {
        this.logoffstatus = logoffstatus;
    }

    /**
     * Uses the bean form isPasswordsetting rather than getPasswordsetting because the field is a
     * primitive boolean.
     */
    public boolean isPasswordsetting() {
        return passwordsetting;
    }

    public void setPasswordsetting(boolean passwordsetting) {
        this.passwordsetting = passwordsetting;
    }
}
