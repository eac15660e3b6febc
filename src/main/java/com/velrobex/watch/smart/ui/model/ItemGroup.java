/*
 * Settings row model for the device page. Icon and label are fixed at construction and cannot
 * change afterwards. Every other field starts as zero, false or null and is filled through setters
 * by whoever builds the list. The group and end flags let a list draw a group's header on its
 * first row and close the group on its last, so each group needs exactly one row with each flag.
 */
package com.velrobex.watch.smart.ui.model;

import java.io.Serializable;

/**
 * 设备页的一个设置项：图标、名称、跳转路由；isGroup 为分组第一项（显示分组名），isEnd 为分组
 * 最后一项。作为路由参数 "item" 传给设置页。
 */
public class ItemGroup implements Serializable {
    private int id;
    private final int icon;
    private final String lable;
    private String subText;
    private String url;
    private String groupName;
    private boolean group;
    private boolean end;
    /**
     * Starts false and stays false until setEnable(true) is called.
     */
    private boolean enable;
    private String aichannel;

    public ItemGroup(int icon, String lable) {
        this.icon = icon;
        this.lable = lable;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIcon() {
        return icon;
    }

    public String getLable() {
        return lable;
    }

    public String getSubText() {
        return subText;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public boolean isEnd() {
        return end;
    }

    public void setEnd(boolean end) {
        this.end = end;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getAichannel() {
        return aichannel;
    }

    public void setAichannel(String aichannel) {
        this.aichannel = aichannel;
    }
}
