/*
 * Immutable holder for one watch command: a channel type, command bytes and payload, with
 * factories for the short-command and JSON channels.
 */
package com.velrobex.watch.smart.client;

import com.alvivik.wear.api.CMD;

/**
 * 发送给手表的一条指令: the channel type (WearServer/BasicCall.sendDataMessage: 20 = 2AE0,
 * 24 = 2AE4, any other value = 2AE3), the command bytes and the payload.
 */
public class DataParams {
    public static final int TYPE_2AE0 = 20;
    public static final int TYPE_2AE3 = 23;
    public static final int TYPE_2AE4 = 24;

    private int type;
    private byte[] cmd;
    private byte[] data;

    /**
     * Arrays are kept by reference; changing them after construction changes what is sent.
     */
    public DataParams(int type, byte[] cmd, byte[] data) {
        this.type = type;
        this.cmd = cmd;
        this.data = data;
    }

    //短指令
    public static DataParams build2AE3(CMD cmd, byte[] data) {
        // cmd.getBytes() is read once, when the params are built.
        return new DataParams(TYPE_2AE3, cmd.getBytes(), data);
    }

    //带数据(JSON)的指令
    public static DataParams build2AE4(CMD cmd, byte[] data) {
        return new DataParams(TYPE_2AE4, cmd.getBytes(), data);
    }

    public int getType() {
        return type;
    }

    public byte[] getCmd() {
        return cmd;
    }

    public byte[] getData() {
        return data;
    }
}
