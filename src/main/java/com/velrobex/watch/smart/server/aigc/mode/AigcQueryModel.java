package com.velrobex.watch.smart.server.aigc.mode;

/**
 * 画图任务查询: 任务 id 和已查询的次数
 */
public class AigcQueryModel {
    private String taskId;
    private int count;

    public AigcQueryModel(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
