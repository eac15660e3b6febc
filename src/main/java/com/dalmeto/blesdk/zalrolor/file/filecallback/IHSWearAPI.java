package com.dalmeto.blesdk.zalrolor.file.filecallback;

import android.content.Context;

import com.dalmeto.blesdk.zalrolor.file.entity.HsE6MarketDialSum;
import com.dalmeto.blesdk.zalrolor.file.entity.HsE6Mp3Info;
import com.dalmeto.blesdk.zalrolor.file.entity.OTAE6Info;

import java.util.List;

/**
 * Entry point for sending MP3, OTA and market dial files to the device. Each transfer reports its
 * state and progress through an IE6SendFileListener.
 */
public interface IHSWearAPI {

    /**
     * 设置外部btmsg 回调
     */
    void setBtMsgCallback(BtMsgCallback btMsgCallback);

    public void init(Context context);

    public void release();

    /**
     * 设置mtu
     */
    public void setMtu(int mtu);

    /**
     * 发送音乐文件
     * @param filePath 音乐文件路径
     * @param mp3Info 音乐信息
     * @param listener 响应结果
     */
    public void sendMp3(String filePath, HsE6Mp3Info mp3Info, IE6SendFileListener listener);

    /**
     * 发送OTA 升级文件
     * @param otaFilePath OTA文件路径
     * @param otaE6Info OTA信息
     * @param listener 响应结果
     */
    public void startOta(String otaFilePath, OTAE6Info otaE6Info, IE6SendFileListener listener);

    /**
     * 市场表盘安装
     */
    public void installMarketDial(HsE6MarketDialSum dialSum, List<String> filePath, IE6SendFileListener listener);

    /**
     * 取消发送文件
     */
    public void cancleFileSend(int msgId);
}
