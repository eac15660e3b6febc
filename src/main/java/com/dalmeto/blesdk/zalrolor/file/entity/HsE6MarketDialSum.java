/*
 * Serializable holder of a market dial's install data. The uid and the file count have getters
 * only, while the topic name can also be replaced after the object is built.
 */
package com.dalmeto.blesdk.zalrolor.file.entity;

import java.io.Serializable;

/**
 * 市场表盘安装信息：表盘 uid、主题名、文件个数
 */
public class HsE6MarketDialSum implements Serializable {
    private int uid;
    private String topicName;
    private int count;

    public int getUid() {
        return uid;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public int getCount() {
        return count;
    }
}
