/*
 * Pushes OTA firmware to the watch in two phases: a version summary of every module is sent with
 * OTA_BT_INFO, and only after a successful reply are the module files sent one at a time with
 * OTA_BT. File sending is recursive: each successful reply removes the head of a shared list and
 * sends the next file, until the list is empty. Three AtomicLong counters turn per-file transport
 * progress into progress over the whole install. leCall always holds the call most recently
 * started, so cancel() can stop whichever phase is running.
 */
package com.velrobex.watch.smart.server.ota;

import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.model.OTADownModel;
import com.velrobex.watch.smart.server.ota.model.OTAFileUrl;
import com.bralelio.net.model.ota.OtaBTModel;
import com.alvivik.wear.WearKitAPI;
import com.alvivik.wear.api.CMD;
import com.alvivik.wear.callback.OnAbsRequestBack;
import com.alvivik.wear.callback.OnLeRequestCallBack;
import com.alvivik.wear.core.LeCall;
import com.alvivik.wear.model.MessageBody;
import com.alvivik.wear.model.WearPacket;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class OTASyncWatchApi implements IOTASyncWatch {
    /**
     * The call returned by the latest send; it is replaced by every summary or file send and
     * cleared by cancel().
     */
    private LeCall leCall;

    /**
     * Sum of the sizes of all local files to send, reported as the total in every progress
     * callback.
     */
    private AtomicLong totalLen = new AtomicLong(0);
    /**
     * Overall bytes already sent before the current file started.
     */
    private AtomicLong lastLen = new AtomicLong();
    /**
     * Overall bytes sent so far, computed as lastLen plus the current file's progress.
     */
    private AtomicLong currLen = new AtomicLong();


    @Override
    public void installOTA(final List<OTADownModel> datas, final OnLeSendCallBack callBack) {
        // Resets the counters so progress from an earlier install does not carry into this one.
        lastLen.set(0);
        currLen.set(0);
        totalLen.set(0);
        sendOTASumParams(datas, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onLeFailure(code, msg);
                }
            }

            @Override
            public void onLeResponse(LeResponse<byte[]> bodyLeResponse) {
                // A reply that is not successful ends the install with code 0, and no file is
                // sent.
                if (!bodyLeResponse.isSuccess()) {
                    if (callBack != null) {
                        callBack.onLeFailure(0, "fial");
                    }
                    return;
                }
                // Collects every module's URLs in order into a new list, so that the removals made
                // by sendOTAFiles do not touch the models' own lists.
                List<OTAFileUrl> fileUrls = new ArrayList<>();
                for (OTADownModel downModel : datas) {
                    fileUrls.addAll(downModel.getUrls());
                }
                // totalLen comes from File.length(), which gives 0 for a missing file. For
                // example, files of 1000 and 500 bytes give 1500.
                Long aLong = 0l;
                for (OTAFileUrl fileUrl : fileUrls) {
                    aLong += new File(fileUrl.getLocalPath()).length();
                }
                totalLen.set(aLong);
                sendOTAFiles(fileUrls, callBack);
            }
        });

    }

    @Override
    public void cancel() {
        if (leCall != null) {
            // One-byte payload of value 1 for CANCEL_FILE. The watch is told first with no reply
            // callback, and then the local call is aborted.
            byte[] order = DataUtil.intToByteLittle(1, 1);
            WearKitAPI.getWatchApi().sendMessage(MessageBody.build2AE3(CMD.CANCEL_FILE.getBytes(),order), null);
            leCall.cancel();
            leCall = null;
        }
    }


    /**
     * 发送OTA版本参数
     *
     * @param datas
     * @param callBack
     */
    private LeCall sendOTASumParams(final List<OTADownModel> datas, final OnLeSendCallBack callBack) {
        // Payload: one byte with the module count, then each module's version bytes from
        // parseVersonParams.
        int size = datas.size();
        byte[] temps = DataUtil.intToByteLittle(size, 1);
        for (int i = 0; i < size; i++) {
            OTADownModel item = datas.get(i);
            byte[] bytes = parseVersonParams(item.getModel(), item.getUrls());
            temps = DataUtil.byteMergerAll(temps, bytes);
        }
        Log.e("sendOTASumParams: ", DataUtil.byteToHex(temps));
        final LeResponse leResponse = new LeResponse();
        leCall = sendMessage(CMD.OTA_BT_INFO, temps, new OnAbsRequestBack<WearPacket>() {

            @Override
            public void onLeResponse(WearPacket wearBody) {
                // A packet that is not successful is reported as failure code 0, so the file phase
                // never starts.
                if (!wearBody.isSuccess()) {
                    if (callBack != null) {
                        callBack.onLeFailure(0, "fail===");
                    }
                    return;
                }
                leResponse.setCode(wearBody.getStateCode());
                leResponse.setBody(wearBody.getDatas());
                if (callBack != null) {
                    callBack.onLeResponse(leResponse);
                }

            }

            @Override
            public void onLeFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onLeFailure(code, msg);
                }
            }
        });
        return leCall;
    }

    /**
     * @param urls
     * @param callBack
     * @return 递归OTA发送
     */
    private LeCall sendOTAFiles(final List<OTAFileUrl> urls, final OnLeSendCallBack callBack) {
        // A null or empty list is reported as a failure. Recursion never reaches this case,
        // because the caller finishes as soon as the list becomes empty.
        if (urls == null || urls.size() == 0) {
            if (callBack != null) {
                callBack.onLeFailure(0, "send file");
            }
            return null;
        }

        // Always sends the head of the list; the list is used up as each reply arrives.
        final OTAFileUrl item = urls.get(0);
        File file = new File(item.getLocalPath());

        byte[] bytes = parseLzmaFile(item);
        // Takes a snapshot of the bytes already done before this file. After a first file of 1000
        // bytes, lastLen is 1000, so progress of 200 on the second file reports 1200.
        lastLen.set(currLen.get());
        final LeResponse leres = new LeResponse();
        leCall = sendFileMessage(CMD.OTA_BT, bytes, file.getPath(), new OnLeRequestCallBack<WearPacket>() {
            @Override
            public void onRequestState(int state) {
                if (callBack != null) {
                    callBack.onChanged(state);
                }
            }

            @Override
            public void onLeResponse(WearPacket wearBody) {
                // Body and code are filled in before the success check, but leres reaches the
                // caller only on the final success.
                leres.setBody(wearBody.getDatas());
                leres.setCode(wearBody.getStateCode());
                if (!wearBody.isSuccess()) {
                    if (callBack != null) {
                        callBack.onLeFailure(0, "fail");
                    }
                    return;
                }
                // Drops the finished file, then either reports the last file's response as the
                // result of the install or recurses on the new head.
                urls.remove(0);
                if (urls.size() == 0) {
                    if (callBack != null) {
                        callBack.onLeResponse(leres);
                    }
                } else {
                    sendOTAFiles(urls, callBack);
                }

            }

            @Override
            public void onLeProgress(long total, long progress, long speed) {
                // The transport's own total is ignored; the caller sees totalLen and the running
                // sum across files instead.
                currLen.set(lastLen.get() + progress);
                if (callBack != null) {
                    callBack.onLeProgress(totalLen.get(), currLen.get(), speed);
                }
            }

            @Override
            public void onLeFailure(int code, String msg) {
                if (callBack != null) {
                    callBack.onLeFailure(code, msg);
                }
            }
        });
        return leCall;
    }

    private LeCall sendMessage(CMD cmd, byte[] datas, OnLeRequestCallBack<WearPacket> callBack) {
        // Plain commands for this class always go out on the 2AE0 channel.
        MessageBody messageBody = MessageBody.build2AE0(cmd.getBytes(), datas);
        return WearKitAPI.getWatchApi().sendMessage(messageBody, callBack);
    }

    private LeCall sendFileMessage(CMD cmd, byte[] datas, String path, OnLeRequestCallBack<WearPacket> callBack) {
        // Same file body as BasicCall.sendFileMessage: type 35 on CHANNEL_2AE0, with the header
        // bytes from parseLzmaFile.
        MessageBody messageBody = MessageBody.buildFileBody(35, MessageBody.CHANNEL_2AE0, cmd.getBytes(), path, datas);
        return WearKitAPI.getWatchApi().sendFileMessage(messageBody, callBack);
    }

    /**
     * 模块数量（1字节），后接每个模块的版本参数
     *
     * @param models
     * @return
     */
    private byte[] parseOTADownModel(List<OTADownModel> models) {
        // Produces the same bytes as the loop inside sendOTASumParams.
        int modelsSize = models.size();
        byte[] temps = DataUtil.intToByteLittle(modelsSize, 1);
        for (int i = 0; i < modelsSize; i++) {
            OTADownModel modelitem = models.get(i);
            byte[] bytes = parseVersonParams(modelitem.getModel(), modelitem.getUrls());
            temps = DataUtil.byteMergerAll(temps, bytes);
        }
        return temps;
    }

    /**
     * 版本 子数据
     *
     * @param otaBTModel
     * @param urls
     * @return
     */
    private byte[] parseVersonParams(OtaBTModel otaBTModel, List<OTAFileUrl> urls) {
        byte[] pvs = new byte[0];
        // Field order: one byte that is 0 when the upgrade type is 1 and 1 otherwise, then the
        // version bytes, then one byte for the file count, then one byte for the force value.
        int sysType = otaBTModel.getUpgradtype() == 1 ? 0 : 1;
        pvs = DataUtil.byteMergerAll(pvs, DataUtil.intToByteLittle(sysType, 1));
        String version = otaBTModel.getVersion();
        // Integer.parseInt in versionFomatByte throws NumberFormatException for any part that is
        // not numeric. For example, "2.5" gives 2,5,0, so the whole entry is 6 bytes.
        String[] verIntVlue = version.split("\\.");
        pvs = DataUtil.byteMergerAll(pvs, versionFomatByte(verIntVlue));
        pvs = DataUtil.byteMergerAll(pvs, DataUtil.intToByteLittle(urls.size(), 1));
        pvs = DataUtil.byteMergerAll(pvs, DataUtil.intToByteLittle(otaBTModel.getForce(), 1));
        return pvs;
    }

    private byte[] parseLzmaFile(OTAFileUrl lzmaFileUrl) {
        byte[] pvs = new byte[0];
        int lzmaType = 1;
        // A name containing "ag" gives type 0. Every other name ends as type 1, whether it
        // contains "cm3" or not.
        if (lzmaFileUrl.getLzmaName().toLowerCase().contains("ag")) {    //AG模块升级包
            lzmaType = 0;
        } else if (!lzmaFileUrl.getLzmaName().toLowerCase().contains("cm3")) {
            lzmaType = 1;

        }
        int lzmaPart = 1;
        // "dsp" in the name selects part 2; otherwise the part is 1. For example, "ag_dsp" gives
        // type 0 and part 2.
        if (lzmaFileUrl.getLzmaName().toLowerCase().contains("dsp")) {
            lzmaPart = 2;
        }
        File file = new File(lzmaFileUrl.getLocalPath());
        Long fileM = file.length();
        Log.d("文件大小: ", lzmaFileUrl.getLzmaName() + "===" + fileM.intValue());
        pvs = DataUtil.byteMergerAll(pvs, DataUtil.intToByteLittle(lzmaType, 1));
        pvs = DataUtil.byteMergerAll(pvs, DataUtil.intToByteLittle(lzmaPart, 1));
        // The 6-byte header is type, part, then the file size as a 4-byte little-endian int taken
        // from intValue() of the long length.
        pvs = DataUtil.byteMergerAll(pvs, DataUtil.intToByteLittle(fileM.intValue(), 4));
        return pvs;
    }

    private byte[] versionFomatByte(String[] vss) {
        byte[] temps = new byte[0];

        for (int i = 0; i < vss.length; i++) {
            // Each dotted part becomes one byte.
            temps = DataUtil.byteMergerAll(temps, DataUtil.intToByteLittle(Integer.parseInt(vss[i]), 1));
        }

        // Only one zero byte is added, so "1" gives 2 bytes and "1.2" gives 3 bytes, while four
        // parts give 4 bytes.
        if (vss.length < 3) {
            temps = DataUtil.byteMergerAll(temps, DataUtil.intToByteLittle(0, 1));
        }
        return temps;
    }
}
