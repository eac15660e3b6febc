/*
 * A serializable bean of feedback values: a username and contact, the feedback text, two int kind
 * codes, three version strings, and the pictures. It does no checking or derivation. Each getter
 * returns exactly what its setter stored, which is null for strings and 0 for ints until set.
 */
package com.bralelio.net.model.feed;

import java.io.Serializable;

public class FeedBack implements Serializable {
    private String username;
    private String contact;
    private String feedback;
    /**
     * Both kind codes are plain ints with no range check here, so an unset one reads as 0.
     */
    private int type;
    private int backtype;
    /**
     * The app, hardware and firmware versions are all kept as free text.
     */
    private String version;
    private String hardwareversion;
    private String firmwareversion;
    /**
     * The pictures are held in a single String, not in a list.
     */
    private String pics;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getBacktype() {
        return backtype;
    }

    public void setBacktype(int backtype) {
        this.backtype = backtype;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getHardwareversion() {
        return hardwareversion;
    }

    public void setHardwareversion(String hardwareversion) {
        this.hardwareversion = hardwareversion;
    }

    public String getFirmwareversion() {
        return firmwareversion;
    }

    public void setFirmwareversion(String firmwareversion) {
        this.firmwareversion = firmwareversion;
    }

    public String getPics() {
        return pics;
    }

    public void setPics(String pics) {
        this.pics = pics;
    }
}
