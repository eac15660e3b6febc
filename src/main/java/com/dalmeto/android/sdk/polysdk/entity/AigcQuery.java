package com.dalmeto.android.sdk.polysdk.entity;

/**
 * Body of /aigc/get-result: the task_id /aigc/create-image returned.
 */
public class AigcQuery {
    private String task_id;

    public AigcQuery(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_id() {
        return task_id;
    }
}
