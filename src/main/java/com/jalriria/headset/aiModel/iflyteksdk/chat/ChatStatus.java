/*
 * Phase of a streamed reply, mapped from result status 0, 1, 2 or any other value.
 */
package com.jalriria.headset.aiModel.iflyteksdk.chat;

public enum ChatStatus {
    START,CHATTING,END,UNKNOWN
}
