/*
 * Image generation contract: init, set a callback, start with a prompt, stop to cancel.
 */
package com.jalriria.headset.aiModel.iflyteksdk.img;

public interface ImgService {
    void init();

    void start(String prompt);

    void stop();

    void setCallback(ImgCallback imgCallback);
}
