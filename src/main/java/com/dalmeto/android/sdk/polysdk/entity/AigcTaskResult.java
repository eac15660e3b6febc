package com.dalmeto.android.sdk.polysdk.entity;

import java.util.List;

/**
 * data of /aigc/get-result: the task, its status and, when done, the image urls.
 */
public class AigcTaskResult {
    private String task_id;
    private String status;
    private List<String> images;

    public String getTask_id() {
        return task_id;
    }

    public String getStatus() {
        return status;
    }

    public List<String> getImages() {
        return images;
    }
}
