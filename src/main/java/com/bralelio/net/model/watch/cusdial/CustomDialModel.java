/*
 * Serializable model of a custom watch face that carries both the cloud-side description (type,
 * colours, element type, style, image links and compressed face data) and local state used when
 * sending it to a watch (local number, bound MAC, pages to transmit, transfer version, selection
 * flag). Each member is a plain getter and setter pair with no logic, so keeping the cloud id,
 * local id and MAC consistent is up to callers.
 */
package com.bralelio.net.model.watch.cusdial;

import java.io.Serializable;
import java.util.List;

public class CustomDialModel implements Serializable {

    /**
     * customid : 用户自定义ID
     * devicetype : 手表类型-
     * color16 : 主要颜色
     * color : 整数颜色
     * lzmafile : 表盘数据
     * picurl : 预览图链接
     * eltype : 元素类型-
     * thumbnail : 缩略图
     * thumbnaillzma : 	缩略图
     * watchid : 手表ID-
     * rendering : 背景图
     * watchstyle : 手表样式-
     */

    private int customid;//云端表盘编号
    /**
     * Starts at -1 rather than 0, so a model that was never given a local number can be told apart
     * from one given 0.
     */
    private int deviceid=-1;//本地表盘编号
    private String mac;//绑定到表盘上面的mac
    //传输
    private List<String> localpages;//需要传输的页面数据
    private String version;//传输版本

    private String devicetype;
    /**
     * The colour can be held twice, as text here and as an int in color; the two are set
     * independently and nothing keeps them in step.
     */
    private String color16;
    private int color;
    /**
     * Held as a String, so the face data travels in text form inside this object.
     */
    private String lzmafile;
    private String picurl;
    private int eltype;
    private String thumbnail;
    private String thumbnaillzma;
    private int watchid;
    private String rendering;
    private int watchstyle;
    /**
     * Held as an int flag rather than a boolean; it is 0 until set.
     */
    private int selected;//记录表盘是否被选择

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getColor16() {
        return color16;
    }

    public void setColor16(String color16) {
        this.color16 = color16;
    }

    public int getCustomid() {
        return customid;
    }

    public void setCustomid(int customid) {
        this.customid = customid;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public int getEltype() {
        return eltype;
    }

    public void setEltype(int eltype) {
        this.eltype = eltype;
    }

    public String getLzmafile() {
        return lzmafile;
    }

    public void setLzmafile(String lzmafile) {
        this.lzmafile = lzmafile;
    }

    public String getPicurl() {
        return picurl;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public String getRendering() {
        return rendering;
    }

    public void setRendering(String rendering) {
        this.rendering = rendering;
    }

    public int getSelected() {
        return selected;
    }

    public void setSelected(int selected) {
        this.selected = selected;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnaillzma() {
        return thumbnaillzma;
    }

    public void setThumbnaillzma(String thumbnaillzma) {
        this.thumbnaillzma = thumbnaillzma;
    }

    public int getWatchid() {
        return watchid;
    }

    public void setWatchid(int watchid) {
        this.watchid = watchid;
    }

    public int getWatchstyle() {
        return watchstyle;
    }

    public void setWatchstyle(int watchstyle) {
        this.watchstyle = watchstyle;
    }

    public int getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(int deviceid) {
        this.deviceid = deviceid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getLocalpages() {
        return localpages;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through this model.
     */
    public void setLocalpages(List<String> localpages) {
        this.localpages = localpages;
    }
}
