package com.velrobex.watch.smart.ui.model;

import java.io.Serializable;

/**
 * One row of the Watch tab's option grid. It is passed to the option screen under the key "item",
 * so it is Serializable.
 */
public class ItemGroup implements Serializable {
    private int id;
    private int icon;
    private String lable;
    private String subText;
    private String url;
    private String groupName;
    //组的第一项
    private boolean group;
    //组的最后一项
    private boolean end;
    private boolean enable = true;
    private String aichannel;

    public ItemGroup() {
    }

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

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getLable() {
        return lable;
    }

    public void setLable(String lable) {
        this.lable = lable;
    }

    public String getSubText() {
        return subText;
    }

    public void setSubText(String subText) {
        this.subText = subText;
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
