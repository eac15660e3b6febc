/*
 * Returns a new ChatServiceImpl on every call, so instances share no state.
 */
package com.jalriria.headset.aiModel.iflyteksdk.chat;

public class ChatFactory {
    public static ChatService create(){
        return new ChatServiceImpl();
    }
}
