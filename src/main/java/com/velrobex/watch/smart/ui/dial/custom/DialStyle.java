/*
 * Adds UI flags to the custom dial parameters. The edit and update flags together decide whether
 * the dial counts as already installed.
 */
package com.velrobex.watch.smart.ui.dial.custom;

import com.bralelio.net.model.watch.cusdial.CustomDialModel;

/**
 * @Description: 自定义表盘样式，在表盘参数上加编辑状态。
 */
public class DialStyle extends CustomDialModel {
    private boolean edit;//是否编辑已有的自定义表盘
    private boolean small;//样式列表里的小图
    private boolean update;//编辑后是否有改动

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public boolean isSmall() {
        return small;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    /**
     * 已安装：编辑已有的表盘且未改动
     */
    public boolean isInstall() {
        // For example, edit true and update false gives true; once a change sets update, the dial
        // is no longer treated as installed.
        return edit && !update;
    }
}
