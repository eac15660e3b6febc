/*
 * Serializable value object for one sport type, holding a sub-class number, a type number, two
 * display names and an icon id. It has no logic beyond getters and setters.
 */
package com.velrobex.watch.smart.sport.api;

import java.io.Serializable;

public class TrainType implements Serializable {
    private int subClass;
    private int type;
    private String subName;//户外跑，户内跑
    private String smallName;//跑
    private int icon;//运动类型小图icon

    public TrainType() {
    }

    /**
     * The trainType argument is stored as subClass, while type, smallName and icon keep their
     * defaults.
     */
    public TrainType(int trainType, String subName) {
        this.subClass = trainType;
        this.subName = subName;
    }

    /**
     * Every field except icon is set here. icon is set only through setIcon.
     */
    public TrainType(int trainType, int type, String subName, String smallName) {
        this.subClass = trainType;
        this.type = type;
        this.subName = subName;
        this.smallName = smallName;
    }

    public int getSubClass() {
        return subClass;
    }

    public void setSubClass(int subClass) {
        this.subClass = subClass;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getSmallName() {
        return smallName;
    }

    public void setSmallName(String smallName) {
        this.smallName = smallName;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
