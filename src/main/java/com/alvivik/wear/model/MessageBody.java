package com.alvivik.wear.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 发送消息体: the framed bytes (see WearPacket) and the channel they go out on, a characteristic
 * UUID for BLE or the watch's classic address for SPP.
 */
public class MessageBody {
    public static final String CHANNEL_2AE0 = "00002ae0-0000-1000-8000-00805f9b34fb";
    public static final String CHANNEL_2AE1 = "00002ae1-0000-1000-8000-00805f9b34fb";
    public static final String CHANNEL_2AE3 = "00002ae3-0000-1000-8000-00805f9b34fb";
    public static final String CHANNEL_2AE4 = "00002ae4-0000-1000-8000-00805f9b34fb";
    /**
     * 设备信息特征, read after the notifications are enabled.
     */
    public static final UUID READ_CHARACT = UUID.fromString("00002ae2-0000-1000-8000-00805f9b34fb");
    /**
     * Data bytes in one frame: a frame of 17 + 491 + 1 bytes fills one 509-byte write (MTU 512).
     */
    private static final int MAX_SUB = 491;

    private int type;
    private String channel;
    private byte[] data;
    private String filePath;
    /**
     * 1 = a request queued for its reply, 0 = a raw write (230 patch).
     */
    private int isNormalOps = 1;

    /**
     * Raw bytes, sent as they are.
     */
    public static MessageBody build(String uuid, byte[] raw) {
        MessageBody body = new MessageBody();
        body.setChannel(uuid);
        body.setData(raw);
        return body;
    }

    private static MessageBody build(String channel, byte[] cmd, byte[] data) {
        return build(channel, WearPacket.creatPackets(cmd, data, MAX_SUB));
    }

    public static MessageBody build2AE0(byte[] cmd, byte[] data) {
        return build(CHANNEL_2AE0, cmd, data);
    }

    public static MessageBody build2AE1(byte[] cmd, byte[] data) {
        return build(CHANNEL_2AE1, cmd, data);
    }

    public static MessageBody build2AE3(byte[] cmd, byte[] data) {
        return build(CHANNEL_2AE3, cmd, data);
    }

    public static MessageBody build2AE4(byte[] cmd, byte[] data) {
        return build(CHANNEL_2AE4, cmd, data);
    }

    /**
     * 文件消息: the framed file info, and the file to stream once the watch accepts it.
     *
     * @param type 35 BLE (channel is a characteristic), 36 SPP (channel is the classic address)
     */
    public static MessageBody buildFileBody(int type, String channel, byte[] cmd, String filePath, byte[] data) {
        MessageBody body = build(channel, cmd, data);
        body.setType(type);
        body.setFilePath(filePath);
        return body;
    }

    /**
     * 同步时间: local date and time, week day (Monday 1 .. Sunday 7), zone offset in minutes and
     * epoch seconds.
     */
    public static String buildTimeJson() {
        Calendar c = Calendar.getInstance();
        JsonObject json = new JsonObject();
        json.addProperty("year", c.get(Calendar.YEAR));
        json.addProperty("month", c.get(Calendar.MONTH) + 1);
        json.addProperty("day", c.get(Calendar.DAY_OF_MONTH));
        json.addProperty("hour", c.get(Calendar.HOUR_OF_DAY));
        json.addProperty("minute", c.get(Calendar.MINUTE));
        json.addProperty("second", c.get(Calendar.SECOND));
        int week = c.get(Calendar.DAY_OF_WEEK) - 1;
        json.addProperty("week", week == 0 ? 7 : week);
        json.addProperty("zone", TimeZone.getDefault().getOffset(c.getTimeInMillis()) / 60000);
        json.addProperty("time", c.getTimeInMillis() / 1000);
        return json.toString();
    }

    /**
     * 应用信息: the phone's MAC saved at the last bond (empty if none) and whether the phone is
     * already paired with the watch (1/0).
     */
    public static String buildAppInfo(List<Integer> mac, int paired) {
        JsonObject json = new JsonObject();
        JsonArray array = new JsonArray();
        if (mac != null) {
            for (Integer b : mac) {
                array.add(b);
            }
        }
        json.add("mac", array);
        json.addProperty("pair", paired);
        json.addProperty("os", "android");
        return json.toString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getIsNormalOps() {
        return isNormalOps;
    }

    public void setIsNormalOps(int isNormalOps) {
        this.isNormalOps = isNormalOps;
    }
}
