/*
 * Installs a custom watch dial in three stages: it uploads the dial parameters through
 * UpLoadCusDial with itself as callback, downloads the returned lzma resources, then sends a
 * summary packet and each file to the watch one at a time. Whether local pages are downloaded, and
 * which summary layout is used, both depend on isUsNewVersionMode. The fields lzmaFiles,
 * totalLength, lastLen and currLen are shared across the asynchronous callbacks to number files
 * and report cumulative byte progress to the OnDialApplyCallBack. installCusDial resets that state
 * and starts a run, and cancel stops every stage that has a live handle.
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
import com.alvivik.wear.api.CMD;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import npLog.nopointer.core.NpLog;

class InstallCusDialApi extends BaseInstallCusDialApi implements OnLeSendCallBack<CustomDialModel> {


    private String LOCAL_PAGE_FOLDER;
    private String LZMA_FOLDER;
    private String mainbglzmaName;
    private String thumlzmaName;
    private Handler handler = new Handler(Looper.getMainLooper());
    private ICall iCallSum;
    private ICall iCallFile;
    private IBondWearApi wearApi;
    private UpLoadCusDial upLoadCusDial;
    private DownLoadDial downLoadDial;
    private IDialCallAPI dialCallAPI;
    private OnDialApplyCallBack sendCallBack;
    private List<DialLzmaUrl> lzmaFiles = new ArrayList<>();
    /**
     * Sum of local file sizes, set once the summary is acknowledged; it is -1 when the list is
     * empty.
     */
    private long totalLength;
    /**
     * Bytes of the files already finished before the current one. currLen adds the current file's
     * progress to it, so if the first file has 1000 bytes and the second has reported 300, currLen
     * is 1300.
     */
    private AtomicLong lastLen = new AtomicLong();
    private AtomicLong currLen = new AtomicLong();


    public InstallCusDialApi(IBondWearApi wearApi, IDialCallAPI dialCallAPI, String mainbg, String thumbname, String lzma_folder) {
        this.wearApi = wearApi;
        this.mainbglzmaName = mainbg;
        this.thumlzmaName = thumbname;
        this.LZMA_FOLDER = lzma_folder;
        this.dialCallAPI = dialCallAPI;
        this.upLoadCusDial = new UpLoadCusDial(wearApi);
        this.downLoadDial = new DownLoadDial();
    }

    @Override
    public void setLOCAL_PAGE_FOLDER(String LOCAL_PAGE_FOLDER) {
        this.LOCAL_PAGE_FOLDER = LOCAL_PAGE_FOLDER;
    }

    @Override
    public void installCusDial(String token, String url, String timezone, LeResponse response, OnDialApplyCallBack callback) {
        lastLen.set(0L);
        currLen.set(0L);
        this.lzmaFiles.clear();
        this.sendCallBack = callback;
        upLoadCusDial.upLoadCusDialParams(token, url, timezone, response, this);
    }


    /**
     * Sends the short summary, the watch id and file count, under CMD.DIAL_NEW. On success it
     * records the files and their total size, then sends a copy of the list, which sendLzmaFiles
     * consumes while lzmaFiles stays intact for numbering and the final report.
     */
    private void sendNewSumParams(final CustomDialModel model, List<DialLzmaUrl> lzmas) {
        byte[] data = formatNewSumParams(model, lzmas.size());
        iCallSum = dialCallAPI.sendDialNewSumParams(data, CMD.DIAL_NEW, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                if (response.isSuccess()) {
                    lzmaFiles.clear();
                    lzmaFiles.addAll(lzmas);
                    totalLength = countFileLength(lzmas);
                    sendLzmaFiles(model.getWatchid(), new ArrayList<>(lzmas), sendCallBack);
                } else {
                    if (sendCallBack != null) {
                        sendCallBack.onSendFailed(-1, "send Sum fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                if (sendCallBack != null) {
                    sendCallBack.onSendFailed(code, message);
                }
            }
        });
    }

    /**
     * Same flow as sendNewSumParams, but with the longer summary layout that also carries type,
     * orientation and colour.
     */
    private void sendSumParams(final CustomDialModel model, List<DialLzmaUrl> lzmas) {
        byte[] data = formatSumParams(model, lzmas.size());
        iCallSum = dialCallAPI.sendDialSumParams(data, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                if (response.isSuccess()) {
                    lzmaFiles.clear();
                    lzmaFiles.addAll(lzmas);
                    totalLength = countFileLength(lzmas);
                    sendLzmaFiles(model.getWatchid(), new ArrayList<>(lzmas), sendCallBack);
                } else {
                    if (sendCallBack != null) {
                        sendCallBack.onSendFailed(-1, "send Sum fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int code, String message) {
                if (sendCallBack != null) {
                    sendCallBack.onSendFailed(code, message);
                }
            }
        });
    }


    //递归发送文件
    private void sendLzmaFiles(final int watchId, final List<DialLzmaUrl> files, final OnDialApplyCallBack listener) {

        FileSendAopHelper.getInstance().release();

        // Only reached when the summary announced zero files, because the success path below
        // checks for an empty list before recursing. It is reported as a failure with code 0.
        if (files == null || files.size() == 0) {
            if (listener != null) {
                listener.onSendFailed(0, "send file");
            }
            return;
        }
        DialLzmaUrl url = files.get(0);
        File ff = new File(url.getLocalPath());
        // One-based file number. With 4 files, the first call has files.size() 4, giving 4-3=1,
        // and the last call has size 1, giving 4.
        byte[] data = formatFileParams(watchId, lzmaFiles.size() - (files.size() - 1), ff);
        // Captures the bytes finished so far before this file starts, so its progress callbacks
        // add onto that base.
        lastLen.set(currLen.get());
        iCallFile = dialCallAPI.sendDialFile(data, ff.getPath(), new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeProgress(long max, long progress, long speed) {
                currLen.set(lastLen.get() + progress);
                if (listener != null) {
                    listener.onProgress(url, totalLength, currLen.get(), speed);
                }
            }

            @Override
            public void onLeResponse(LeResponse<byte[]> response) {
                // Only a value of 1 decoded from the response body counts as accepted. Any other
                // value stops the chain and reports code 99.
                int state = DataUtil.bytesIntLittle(response.getBody(), 1);

                if (state == 1) {
                    if (listener != null) {
                        listener.onSendSuccess(url);
                    }
                    // Drops the acknowledged head so the recursive call sends the next file.
                    files.remove(0);
                    if (files.size() == 0) {
                        if (listener != null) {
                            // A copy is handed over because lzmaFiles is cleared right after. The
                            // clear only happens when a listener exists.
                            listener.onComplete(watchId, new ArrayList<>(lzmaFiles));
                            lzmaFiles.clear();
                        }
                    } else {
                        // The next file is started first, and it stays in the list until its own
                        // response. So a size of 1 here means the file just started is the last
                        // one. Registering the callback after this call keeps the release() at the
                        // top of sendLzmaFiles from running after the registration.
                        sendLzmaFiles(watchId, files, listener);
                        if (files.size() == 1) {
                            NpLog.log("正在发送最后一个文件");
                            FileSendAopHelper.getInstance().setCallback(new FileSendAopHelper.OnAopEventCallback() {
                                @Override
                                public void onSendVerCode() {
                                    NpLog.log("马上发送最后一个文件的校验码");
                                    if (listener != null) {
                                        listener.onBeforeSendLastFileVerCode();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onSendFailed(99, "send fail");
                    }
                }

            }

            @Override
            public void onLeFailure(int code, String message) {
                if (listener != null) {
                    listener.onSendFailed(code, message);
                }
            }
        });


    }


    @Override
    public void onLeResponse(LeResponse<CustomDialModel> response) {
        handler.post(() -> {
            if (sendCallBack != null) {
                sendCallBack.onUpCusParams(response);
            }
        });
        final CustomDialModel model = response.getBody();

        //获取所有资源文件下载url，进行下载
        List<DialLzmaUrl> downUrls = new ArrayList<>();

        DialLzmaUrl dialUrl = new DialLzmaUrl();
        dialUrl.setLocalFolder(LZMA_FOLDER);
        dialUrl.setLzmaName(mainbglzmaName);
        dialUrl.setUrl(model.getLzmafile());

        DialLzmaUrl thumbUrl = new DialLzmaUrl();
        thumbUrl.setUrl(model.getThumbnaillzma());
        thumbUrl.setLocalFolder(LZMA_FOLDER);
        thumbUrl.setLzmaName(thumlzmaName);


        List<String> local_pages = model.getLocalpages();

        if (local_pages != null) {

            // Local pages are downloaded only in the new version mode. Otherwise any page URLs are
            // ignored.
            if(upLoadCusDial.isUsNewVersionMode(null)) {

                for (String lp : local_pages) {

                    DialLzmaUrl lzmaUrl = new DialLzmaUrl();
                    lzmaUrl.setUrl(lp);
                    lzmaUrl.setLocalFolder(LOCAL_PAGE_FOLDER);


                    // The stored name is the URL's last path segment. If the whole URL contains
                    // local_page, the name is normalised: a URL ending in local_page_12.bin
                    // becomes local_page.bin, and one with no dot in its last segment becomes
                    // local_page.lzma. A URL with no slash is skipped entirely.
                    int last = lp.lastIndexOf("/");
                    if (last > -1) {
                        String lastname = lp.substring(last + 1);
                        int poi = lastname.lastIndexOf(".");
                        if (lp.indexOf("local_page") > -1) {
                            if (poi > -1) {
                                lastname = "local_page" + lastname.substring(poi);
                            } else {
                                lastname = "local_page" + ".lzma";
                            }
                        }
                        lzmaUrl.setLzmaName(lastname);
                        downUrls.add(lzmaUrl);
                    }
                }
            }
        }
        // The main background and thumbnail are always added, whether or not local pages exist.
        downUrls.add(dialUrl);
        downUrls.add(thumbUrl);
        downLoadDial.onDownLoad(new ArrayList<>(downUrls), new DownLoadDial.OnDownDialLzmaListener() {
            @Override
            public void onDownProgress(DialLzmaUrl url, long max, long progress, long speed) {

            }

            @Override
            public void onDowloaded(DialLzmaUrl url) {

            }

            @Override
            public void onComplete(List<DialLzmaUrl> files) {
                // Moves back to the main thread and picks the summary layout with the same mode
                // check used when building the list.
                handler.post(() -> {
                    if(upLoadCusDial.isUsNewVersionMode(null)) {
                        sendNewSumParams(model, files);
                    }else{
                        sendSumParams(model,files);
                    }
                });

            }

            @Override
            public void onDownFailed(DialLzmaUrl fail, int code, String content) {
                // Logs the failing entry as JSON, then reports the download error to the listener
                // on the main thread.
                Log.e("onLeResponse: ", "下载自定义表盘资源文件报错  " + content + "=====" + new Gson().toJson(fail));
                handler.post(() -> {
                    if (sendCallBack != null) {
                        sendCallBack.onSendFailed(code, content);
                    }
                });
            }
        });
    }

    @Override
    public void onLeFailure(int code, final String content) {
        Log.e("onLeResponse: ", "上传自定义表盘 报错" + content);
        if (sendCallBack != null) {
            sendCallBack.onSendFailed(code, content);
        }
    }

    @Override
    public void onChanged(int process) {

    }

    /**
     * Missing files count as 0, since File.length returns 0 for them, so the total can be smaller
     * than the real transfer size.
     */
    private long countFileLength(List<DialLzmaUrl> lzmas) {
        if (lzmas == null || lzmas.size() == 0) {
            return -1;
        }
        long len = 0;
        for (DialLzmaUrl url : lzmas) {
            File ff = new File(url.getLocalPath());
            long lenn = ff.length();
            len += lenn;
        }
        return len;
    }

    /**
     * Layout: a 2-byte watch id followed by a 1-byte file count, both written with
     * intToByteLittle.
     */
    public byte[] formatNewSumParams(CustomDialModel model, int size) {
        int dialNo = model.getWatchid();
        byte[] dialNobyte = DataUtil.intToByteLittle(dialNo, 2);
        byte[] fileSum = DataUtil.intToByteLittle(size, 1);
        return DataUtil.byteMergerAll(dialNobyte,fileSum);
    }

    /**
     * Layout: 2-byte watch id, then 1 byte each for element type, watch style, colour and file
     * count.
     */
    public byte[] formatSumParams(CustomDialModel model, int size) {
        int dialNo = model.getWatchid();
        int type = model.getEltype();
        int orientation = model.getWatchstyle();
        int color = model.getColor();
        byte[] dialNobyte = DataUtil.intToByteLittle(dialNo, 2);
        byte[] typeByte = DataUtil.intToByteLittle(type, 1);
        byte[] orientByte = DataUtil.intToByteLittle(orientation, 1);
        byte[] colorByte = DataUtil.intToByteLittle(color, 1);
        byte[] fileSum = DataUtil.intToByteLittle(size, 1);
        return DataUtil.byteMergerAll(dialNobyte, typeByte, orientByte, colorByte, fileSum);
    }

    /**
     * 自定义表盘传输内容拼接
     */
    private byte[] formatFileParams(int dialNo, int fileNum, File file) {
        // Checked in order, so a name containing both local_page and main_bg is typed 0. Names
        // that match none of the keywords get 3.
        int fileType;//0-本地页面;1-背景主图片;2-背景缩略图;3-其他
        String name = file.getName();
        if (name.contains("local_page")) {
            fileType = 0x00;
        } else if (name.contains("main_bg")) {
            fileType = 0x01;
        } else if (name.contains("thumbnail")) {
            fileType = 0x02;
        } else {
            fileType = 3;
        }
        // Counts encoded bytes rather than characters, because a name can contain multi-byte
        // characters. It must agree with the getBytes() call used for the name itself below.
        int fileNameLen = file.getName().getBytes().length;//有可能中文
        String fileName = file.getName();
        // The file length is narrowed to int and written in 4 bytes. The packet is the watch id (2
        // bytes), file number (1), type (1), name length (1), name bytes, then size (4).
        int fileSize = (int) file.length();
        byte[] dialNobyte = DataUtil.intToByteLittle(dialNo, 2);
        byte[] fileNumByte = DataUtil.intToByteLittle(fileNum ,1);
        byte[] fileTypeByte = DataUtil.intToByteLittle(fileType, 1);
        byte[] fileNameLenByte = DataUtil.intToByteLittle(fileNameLen, 1);
        byte[] fileNameByte = fileName.getBytes();
        byte[] fileSizeByte = DataUtil.intToByteLittle(fileSize, 4);
        return DataUtil.byteMergerAll(dialNobyte, fileNumByte, fileTypeByte, fileNameLenByte, fileNameByte, fileSizeByte);
    }

    @Override
    public void onLeProgress(long max, long progress, long speed) {

    }

    @Override
    public void cancel() {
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
