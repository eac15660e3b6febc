/*
 * Gathers the user's profile and daily goals as whole numbers to be sent to the watch. It has
 * setters only and no getters, so nothing here reads the values back. Every field is 0 until set,
 * and no setter checks range or units.
 */
package com.velrobex.watch.smart.model.user;

/**
 * 用户信息, sent to the watch as JSON by WearManager.syncUserData.
 */
public class UserData {
    private int age;
    private int fatBurTime;
    private int gender;
    private int steps;
    private int hourType;
    private int height;
    private int weight;
    private int calorie;
    private int stand;
    private int distance;

    public void setAge(int age) {
        this.age = age;
    }

    public void setFatBurTime(int fatBurTime) {
        this.fatBurTime = fatBurTime;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setSteps(int steps) {
        this.steps = steps;
    }

    public void setHourType(int hourType) {
        this.hourType = hourType;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public void setCalorie(int calorie) {
        this.calorie = calorie;
    }

    public void setStand(int stand) {
        this.stand = stand;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }
}
