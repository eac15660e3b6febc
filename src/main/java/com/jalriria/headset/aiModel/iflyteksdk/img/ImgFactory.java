/*
 * Returns a new image service on every call; init must run before start.
 */
package com.jalriria.headset.aiModel.iflyteksdk.img;

public class ImgFactory {
    public static ImgService create(){
        return new ImgServiceImpl();
    }
}
