package com.velrobex.watch.smart.notice;

/**
 * One app row of the notification screen: its name, package and whether its notices go to the watch.
 */
public class NoticeItem {
    private String appName;
    private String pkName;
    private boolean open;

    public NoticeItem(String appName, String pkName, boolean open) {
        this.appName = appName;
        this.pkName = pkName;
        this.open = open;
    }

    public String getAppName() {
        return appName;
    }

    public String getPkName() {
        return pkName;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
