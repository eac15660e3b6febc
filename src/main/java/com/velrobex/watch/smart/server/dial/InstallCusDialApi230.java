/*
 * Installs a custom watch dial through four asynchronous stages, each started from the success
 * callback of the one before. First, UpLoadCusDial230 uploads the dial parameters, and its reply
 * comes back here as the OnLeSendCallBack listener. That reply names two remote lzma files, which
 * DownLoadDial fetches into LZMA_FOLDER. A summary packet then goes out through IDialCallAPI, and
 * after that the files are sent one at a time, each only after the watch acknowledges the previous
 * one. Any failure ends the chain with a report to the stored OnDialApplyCallBack. The file list,
 * byte counters and in-flight ICall handles are instance state: installCusDial resets them and
 * cancel stops whatever stage is running.
 */
package com.velrobex.watch.smart.server.dial;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.IBondWearApi;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.alvivik.wear.aop.FileSendAopHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import npLog.nopointer.core.NpLog;

/**
 * 发送自定义表盘SDK
 */
class InstallCusDialApi230 extends BaseInstallCusDialApi implements OnLeSendCallBack<CustomDialModel> {
    /**
     * Receives every outcome; it is replaced on each installCusDial and null-checked before each
     * use, so a null callback just silences the reports.
     */
    private OnDialApplyCallBack sendCallBack;
    private String LOCAL_PAGE_FOLDER;
    private String LZMA_FOLDER;
    private IBondWearApi wearApi;
    private UpLoadCusDial230 upLoadCusDial;
    private DownLoadDial downLoadDial;
    private String mainbglzmaName;
    private String thumlzmaName;
    /**
     * Main-looper handler: the upload reply, download failures and the download-complete step are
     * posted through it, so those reports and the summary send run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Full file list of the current install, filled only after the summary succeeds; its size
     * drives the file numbering in sendLzmaFiles, and a copy of it is handed to onComplete.
     */
    private List<DialLzmaUrl> lzmaFiles = new ArrayList<>(); //所有的文件 包括lzma 或者 地址
    private IDialCallAPI dialCallAPI;
    /**
     * Handles of the in-flight summary and file sends, kept so cancel can abort them.
     */
    private ICall iCallSum;
    private ICall iCallFile;
    /**
     * Sum of the on-disk sizes of all files to send, or -1 for an empty list; it is passed
     * unchanged as the total in every onProgress report.
     */
    private long totalLength;
    /**
     * lastLen holds the running byte total at the start of the current file; currLen holds that
     * base plus the latest value from the transfer's progress callback.
     */
    private AtomicLong lastLen = new AtomicLong();
    private AtomicLong currLen = new AtomicLong();

    /**
     * Creates its own upload and download helpers; the two lzma names become the local file names
     * of the main background download and the thumbnail download.
     */
    public InstallCusDialApi230(IBondWearApi wearApi, IDialCallAPI dialCallAPI, String mainbglzmaName, String
            thumlzmaName, String LZMA_FOLDER) {
        this.wearApi = wearApi;
        this.mainbglzmaName = mainbglzmaName;
        this.thumlzmaName = thumlzmaName;
        this.LZMA_FOLDER = LZMA_FOLDER;
        this.dialCallAPI = dialCallAPI;
        upLoadCusDial = new UpLoadCusDial230(wearApi);
        downLoadDial = new DownLoadDial();
    }

    @Override
    public void setLOCAL_PAGE_FOLDER(String LOCAL_PAGE_FOLDER) {
        this.LOCAL_PAGE_FOLDER = LOCAL_PAGE_FOLDER;
    }

    /**
     * Counters and the file list are cleared first so that progress and numbering from an earlier
     * install don't carry over. The parameter upload then runs with this object as listener, and
     * the chain continues in onLeResponse.
     */
    @Override
    public void installCusDial(String pageName, String pageurl, String styles, LeResponse leResponse, OnDialApplyCallBack sendCallBack) {
        NpLog.log("自定义表盘-开始安装自定义表盘 ");
        lastLen.set(0);
        currLen.set(0);
        lzmaFiles.clear();
        this.sendCallBack = sendCallBack;                 //开始上传
        upLoadCusDial.upLoadCusDialParams(pageName, pageurl, styles, leResponse, this);
    }


    /**
     * 1、上传自定义表盘 发送参数
     *
     * @param customDialModel
     */
    private void sendSumParams(CustomDialModel customDialModel, List<DialLzmaUrl> dialLzmaList) {
        // The summary carries the file count of the downloaded list. Only on the watch's success
        // reply are the files recorded in lzmaFiles, their total size measured, and a copy passed
        // to sendLzmaFiles.
        NpLog.log("自定义表盘-发送文件总览 = " + new Gson().toJson(customDialModel));
        NpLog.log("自定义表盘-lzmas前 = " + new Gson().toJson(dialLzmaList));
        List<DialLzmaUrl> lzmas = dialLzmaList;

        NpLog.log("自定义表盘-lzmas后 = " + new Gson().toJson(lzmas));

        // Six-byte summary: watch id (2), then eltype, watchstyle, color and file count (1 each).
        byte[] bytes = formatSumParams(customDialModel, lzmas.size());
        NpLog.log("自定义表盘-发送文件汇总信息 = " + DataUtil.byteToHex(bytes));
        iCallSum = dialCallAPI.sendDialSumParams(bytes, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> leResponse) {
                // A reply that is not a success is reported as code -1; a transport failure passes
                // on its own code.
                if (leResponse.isSuccess()) {
                    //发送文件列表
                    lzmaFiles.clear();
                    lzmaFiles.addAll(dialLzmaList);
                    totalLength = countFileLength(dialLzmaList);
                    // A fresh copy is passed because sendLzmaFiles removes entries as files
                    // finish, while lzmaFiles must keep the full list.
                    sendLzmaFiles(customDialModel.getWatchid(), new ArrayList<>(lzmas), sendCallBack);
                } else {
                    if (sendCallBack != null) {
                        sendCallBack.onSendFailed(-1, "send Sum fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int errorCode, String msg) {
                if (sendCallBack != null) {
                    sendCallBack.onSendFailed(errorCode, msg);
                }
            }
        });
    }

    /**
     * @param id           文件信息id
     * @param lzmas        文件集合
     * @param sendCallBack
     */
    private void sendLzmaFiles(int id, List<DialLzmaUrl> lzmas, OnDialApplyCallBack sendCallBack) {
        // Any hook left from an earlier file or install is released before each send, so the
        // last-file hook set below only applies to the final file.
        FileSendAopHelper.getInstance().release();
        // An empty list is reported as failure code 0 and sends nothing.
        if (lzmas == null || lzmas.size() == 0) {
            if (sendCallBack != null)
                sendCallBack.onSendFailed(0, "send file");
            return;
        }
        DialLzmaUrl dialLzmaUrl = lzmas.get(0);
        File file = new File(dialLzmaUrl.getLocalPath());
        // Numbers files from 1: lzmaFiles holds all N files and lzmas holds the unsent ones. With
        // N = 3, the sends get 3-2 = 1, then 3-1 = 2, then 3-0 = 3.
        int index = lzmaFiles.size() - (lzmas.size() - 1);
        NpLog.log("file = " + file.length() + "///" + file.getPath());
        NpLog.log(index + " , lzmaFile = " + new Gson().toJson(dialLzmaUrl));
        byte[] bytes = formatFileParams(id, index, file);//当前文件编号
        // Fixes the running total before this file starts, so this file's progress is added on top
        // of the bytes of the files already sent.
        lastLen.set(currLen.get());//拷贝上次的进度
        iCallFile = dialCallAPI.sendDialFile(bytes, file.getPath(), new OnSendCallBackIml<byte[]>() {

            @Override
            public void onLeResponse(LeResponse<byte[]> leResponse) {
                // The reply body is read with bytesIntLittle(..., 1). Only the value 1 counts as
                // success; anything else reports code 99 and stops the chain.
                int success = DataUtil.bytesIntLittle(leResponse.getBody(), 1);
                if (success == 1) { //成功
                    if (sendCallBack != null)
                        sendCallBack.onSendSuccess(dialLzmaUrl);
                    // Dropping the head makes the next recursive call send the following file; an
                    // empty list means every file was acknowledged.
                    lzmas.remove(0);
                    if (lzmas.size() == 0) {//发送所有文件成功
                        if (sendCallBack != null) {
                            // onComplete gets a copy of the full list before lzmaFiles is cleared,
                            // and both happen only when a callback is present.
                            sendCallBack.onComplete(id, new ArrayList<>(lzmaFiles));
                            lzmaFiles.clear();
                        }

                    } else {
                        sendLzmaFiles(id, lzmas, sendCallBack);
                        // The recursive call has already started the final file, and its own
                        // release ran first. The hook attached here then lets the client get
                        // onBeforeSendLastFileVerCode before that file's check code goes out. With
                        // two files, this happens right after the first one is acknowledged.
                        if (lzmas.size() == 1) {//正在发送最后一个文件
                            NpLog.log("正在发送最后一个文件");
                            FileSendAopHelper.getInstance().setCallback(new FileSendAopHelper.OnAopEventCallback() {
                                @Override
                                public void onSendVerCode() {//正在发送校验码
                                    NpLog.log("马上发送最后一个文件的校验码");
                                    if (sendCallBack != null) {
                                        sendCallBack.onBeforeSendLastFileVerCode();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (sendCallBack != null)
                        sendCallBack.onSendFailed(99, "send fail");
                }

            }

            @Override
            public void onLeFailure(int errorCode, String msg) {
                //错误处理
                if (sendCallBack != null)
                    sendCallBack.onSendFailed(errorCode, msg);
            }

            @Override
            public void onLeProgress(long progress, long max, long speed) {
                // Example: if currLen reached 1000 during the first file, a report with max 500 on
                // the second file sets currLen to 1000 + 500 = 1500, against a totalLength of
                // 1500.
                currLen.set(lastLen.get() + max);
                if (sendCallBack != null)
                    sendCallBack.onProgress(dialLzmaUrl, totalLength, currLen.get(), speed);
            }
        });

    }

    @Override
    public void onChanged(int pro) {

    }

    @Override
    public void onLeResponse(LeResponse<CustomDialModel> leResponse) {
        // The upload result is forwarded on the main thread whatever its content, and its body is
        // then used directly to build the downloads.
        handler.post(() -> {
            if (sendCallBack != null) {
                sendCallBack.onUpCusParams(leResponse);
            }
        });
        NpLog.log("自定义表盘- 开始下载网络上面的lzma文件 = " + new Gson().toJson(leResponse));
        // Two downloads are queued in fixed order: the main background from getLzmafile, then the
        // thumbnail from getThumbnaillzma. Both are saved under LZMA_FOLDER with the names given
        // to the constructor.
        CustomDialModel customDialModel = leResponse.getBody();
        List<DialLzmaUrl> dndcList = new ArrayList<>();
        DialLzmaUrl urlPng = new DialLzmaUrl();
        urlPng.setLocalFolder(LZMA_FOLDER);
        urlPng.setLzmaName(mainbglzmaName);
        urlPng.setUrl(customDialModel.getLzmafile());

        DialLzmaUrl urlJpg = new DialLzmaUrl();
        urlJpg.setUrl(customDialModel.getThumbnaillzma());
        urlJpg.setLocalFolder(LZMA_FOLDER);
        urlJpg.setLzmaName(thumlzmaName);
        dndcList.add(urlPng);
        dndcList.add(urlJpg);
        NpLog.log("自定义表盘-开始下载 Lzma文件" + new Gson().toJson(dndcList));
        // A copy is handed to the downloader; the list that onComplete receives, with local paths,
        // is the one that drives the summary and the file sends.
        downLoadDial.onDownLoad(new ArrayList<>(dndcList), new DownLoadDial.OnDownDialLzmaListener() {
            @Override
            public void onDowloaded(DialLzmaUrl dialLzmaUrl) {

            }

            @Override
            public void onDownFailed(DialLzmaUrl dialLzmaUrl, int errorCode, String msg) {
                Log.e("onLeResponse: ", "下载自定义表盘资源文件报错  " + msg + "=====" + new Gson().toJson(dialLzmaUrl));
                // Posted so the failure report reaches the client on the main thread.
                handler.post(() -> {
                    if (sendCallBack != null)
                        sendCallBack.onSendFailed(errorCode, msg);
                });
            }

            @Override
            public void onDownProgress(DialLzmaUrl dialLzmaUrl, long progress, long max, long speed) {

            }

            @Override
            public void onComplete(List<DialLzmaUrl> dialLzmaList) {
                // Posted so the summary send, and the file chain that follows it, begin on the
                // main thread.
                handler.post(() -> {
                    NpLog.log("自定义表盘-下载所有的文件完成 = " + new Gson().toJson(dialLzmaList));
                    sendSumParams(customDialModel, dialLzmaList);
                });
            }
        });


    }

    /**
     * Upload of the dial parameters failed; this is reported directly, without posting to the main
     * thread.
     */
    @Override
    public void onLeFailure(int errorCode, String msg) {
        Log.e("onLeResponse: ", "上传自定义表盘 报错" + msg);
        if (sendCallBack != null)
            sendCallBack.onSendFailed(errorCode, msg);
    }

    @Override
    public void onLeProgress(long progress, long max, long speed) {

    }


    /**
     * 自定义表盘 统计大小
     *
     * @return
     */
    private long countFileLength(List<DialLzmaUrl> lzmaFiles) {
        // Returns -1, not 0, for a null or empty list; otherwise it returns the byte sum of the
        // local files, e.g. 1000 + 500 = 1500.
        if (lzmaFiles == null || lzmaFiles.size() == 0) return -1;
        long len = 0;
        for (DialLzmaUrl lzmaFile : lzmaFiles) {
            File file = new File(lzmaFile.getLocalPath());
            len += file.length();
        }
        return len;
    }


    /**
     * Shorter summary layout: watch id in a 2-byte field and file count in a 1-byte field, 3 bytes
     * in all.
     */
    public byte[] formatNewSumParams(CustomDialModel customDialModel, int count) {
        int bondid = customDialModel.getWatchid();

        byte[] bytes = DataUtil.byteMergerAll(DataUtil.intToByteLittle(bondid, 2)
                , DataUtil.intToByteLittle(count, 1));
        return bytes;
    }

    /**
     * 汇总信息 初始化
     */

    public byte[] formatSumParams(CustomDialModel customDialModel, int count) {
        NpLog.log("自定义表盘-自定义表盘 model = " + new Gson().toJson(customDialModel));

        int watchId = customDialModel.getWatchid();
        int eltype = customDialModel.getEltype();
        int watchstyle = customDialModel.getWatchstyle();
        int color = customDialModel.getColor();
        byte[] bytes = DataUtil.byteMergerAll(DataUtil.intToByteLittle(watchId, 2)
                , DataUtil.intToByteLittle(eltype, 1)
                , DataUtil.intToByteLittle(watchstyle, 1)
                , DataUtil.intToByteLittle(color, 1)
                , DataUtil.intToByteLittle(count, 1));
        return bytes;
    }

    /**
     * @param ID
     * @param index
     * @param file
     * @return
     */
    private byte[] formatFileParams(int ID, int index, File file) {
        NpLog.log("自定义表盘-发送单个文件 = " + file.getPath());

        // The type comes from the file name, and the first match wins: local_page gives 0, main_bg
        // 1, thumbnail 2, anything else 3.
        int type;
        String name = file.getName();//注意文件需要加后缀名
        if (name.contains("local_page")) {
            type = 0;
        } else if (name.contains("main_bg")) {
            type = 1;
        } else if (name.contains("thumbnail")) {
            type = 2;
        } else {
            type = 3;
        }
        // The length is counted in the same getBytes() encoding as the name bytes written below,
        // so the length field matches the bytes actually sent.
        int len = file.getName().getBytes().length;
        String fileId = file.getName();
        int size = (int) file.length();


        // Layout: id (2), index (1), type (1), name length (1), name bytes, size (4). For example,
        // main_bg.lzma (12 bytes) gives 5 + 12 + 4 = 21 bytes.
        byte[] bytes = DataUtil.byteMergerAll(DataUtil.intToByteLittle(ID, 2)
                , DataUtil.intToByteLittle(index, 1)
                , DataUtil.intToByteLittle(type, 1)
                , DataUtil.intToByteLittle(len, 1)
                , fileId.getBytes()
                , DataUtil.intToByteLittle(size, 4));

        NpLog.log("自定义表盘-发送单个文件信息 = " + DataUtil.byteToHex(bytes));

        return bytes;
    }

    @Override
    public void cancel() {
        // Stops every stage that may be running; the ICall handles are nulled so a repeated cancel
        // skips them, while the counters and lzmaFiles are left for the next installCusDial to
        // reset.
        if (upLoadCusDial != null) {
            upLoadCusDial.cancel();
        }
        if (downLoadDial != null) {
            downLoadDial.cancel();
        }
        if (iCallSum != null) {
            iCallSum.cancel();
            iCallSum = null;
        }
        if (iCallFile != null) {
            iCallFile.cancel();
            iCallFile = null;
        }
    }
}
