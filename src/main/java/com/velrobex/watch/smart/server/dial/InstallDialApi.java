/*
 * Installs a dial chosen from a list entry. The ';'-separated URLs in the entry's zip field become
 * download targets under LZMA_FOLDER, and DownLoadDial fetches them with this object as listener.
 * Once all are downloaded, a summary packet with the dial id, name and file count is sent. After
 * the watch accepts it, the files go out one by one through IDialCallAPI, each started only after
 * the previous is acknowledged. Counters, the full file list and in-flight ICall handles are
 * instance state: installDial resets them and cancel releases them.
 */
package com.velrobex.watch.smart.server.dial;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.ICall;
import com.velrobex.watch.smart.ui.dial.presener.DialLzmaUrl;
import com.bralelio.net.model.watch.dial.TListChild;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 安装表盘
 */
public class InstallDialApi implements DownLoadDial.OnDownDialLzmaListener {
    private OnDialApplyCallBack sendCallBack;
    private String LZMA_FOLDER;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Filled only after the summary succeeds; its size sets the 1-based file numbering, and a copy
     * of it is given to onComplete.
     */
    private List<DialLzmaUrl> lzmaFiles = new ArrayList<>(); //所有的文件 包括lzma 或者 地址
    private IDialCallAPI dialCallAPI;
    private DownLoadDial downLoadDial;
    private ICall iCallSum;
    private ICall iCallFile;
    private long totalLength;
    /**
     * Entry of the current install, kept so onComplete can build the summary from its id and name.
     */
    private TListChild tListChild;
    /**
     * lastLen holds the byte total when the current file starts; currLen holds that base plus the
     * latest value the transfer reports.
     */
    private AtomicLong lastLen = new AtomicLong();
    private AtomicLong currLen = new AtomicLong();

    public InstallDialApi(IDialCallAPI dialCallAPI, String LZMA_FOLDER) {
        this.LZMA_FOLDER = LZMA_FOLDER;
        this.dialCallAPI = dialCallAPI;
        downLoadDial = new DownLoadDial();
    }


    /**
     * tListChild must be non-null because its zip field is read here; the counters are zeroed
     * first so progress starts fresh for this install.
     */
    public void installDial(TListChild tListChild, OnDialApplyCallBack sendCallBack) {
        lastLen.set(0);
        currLen.set(0);
        totalLength = 0;
        this.tListChild = tListChild;
        this.sendCallBack = sendCallBack;
        downLoadDial.onDownLoad(getDialLzmaUrls(tListChild.getZip()), this);
    }

    /**
     * 下载完成 表盘领取
     */
    @Override
    public void onComplete(List<DialLzmaUrl> dialLzmaList) {
        // Called with the downloaded list; it is not posted through the handler, so the summary
        // send starts on whatever thread the downloader calls it on.
        sendSumParams(tListChild, dialLzmaList);
    }

    @Override
    public void onDowloaded(DialLzmaUrl dialLzmaUrl) {

    }

    @Override
    public void onDownFailed(DialLzmaUrl dialLzmaUrl, int errorCode, String msg) {
        // Download failures are posted so the client hears them on the main thread.
        handler.post(() -> {
            if (sendCallBack != null) {
                sendCallBack.onSendFailed(errorCode, msg);
            }



        });
    }

    @Override
    public void onDownProgress(DialLzmaUrl dialLzmaUrl, long progress, long max, long speed) {

    }

    /**
     * 发送汇总文件
     *
     * @param tListChild
     */
    private void sendSumParams(TListChild tListChild, List<DialLzmaUrl> dialLzmaList) {
        // The summary uses the dial id, its name and the number of downloaded files. On the
        // watch's success reply, the list is copied into lzmaFiles and the file chain starts with
        // a separate copy.
        byte[] bytes = setMarketSumParams(tListChild.getWatchid(), tListChild.getWatchname(), dialLzmaList.size());

        iCallSum = dialCallAPI.sendDialSumParams(bytes, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> leResponse) {
                if (leResponse.isSuccess()) {
                    //发送文件列表
                    lzmaFiles.clear();
                    lzmaFiles.addAll(dialLzmaList);

                    List<DialLzmaUrl> lzmas = dialLzmaList;
                    totalLength = countFileLength(lzmas);
                    // A separate copy is passed because sendLzmaFiles removes entries as it goes,
                    // while lzmaFiles must keep every file for numbering and completion.
                    sendLzmaFiles(tListChild.getWatchid(), new ArrayList<>(lzmas), sendCallBack);
                } else {
                    if (sendCallBack != null) {
                        sendCallBack.onSendFailed(-1, "send Sum fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int errorCode, String msg) {
                Log.e("onLeFailure: ", errorCode + "==" + msg);
                if (sendCallBack != null) {
                    sendCallBack.onSendFailed(errorCode, msg);
                }
            }
        });
    }

    /**
     * @param id
     * @param lzmas
     * @param sendCallBack
     */
    private void sendLzmaFiles(int id, List<DialLzmaUrl> lzmas, OnDialApplyCallBack sendCallBack) {
        // An empty list reports failure code 0 and sends nothing.
        if (lzmas == null || lzmas.size() == 0) {
            if (sendCallBack != null)
                sendCallBack.onSendFailed(0, "send file");
            return;
        }
        DialLzmaUrl dialLzmaUrl = lzmas.get(0);
        File file = new File(dialLzmaUrl.getLocalPath());
        // With 3 files, the sends are numbered 3-2 = 1, then 3-1 = 2, then 3-0 = 3.
        int index = lzmaFiles.size() - (lzmas.size() - 1);
        byte[] bytes = formatFileParams(id, index, file);//当前文件编号
        lastLen.set(currLen.get());//拷贝上次的进度
        iCallFile = dialCallAPI.sendDialFile(bytes, file.getPath(), new OnSendCallBackIml<byte[]>() {

            @Override
            public void onLeResponse(LeResponse<byte[]> leResponse) {
                // Only a reply value of 1 counts as success; anything else reports code 99 and
                // stops the chain.
                int success = DataUtil.bytesIntLittle(leResponse.getBody(), 1);
                if (success == 1) { //成功
                    if (sendCallBack != null)
                        sendCallBack.onSendSuccess(dialLzmaUrl);
                    lzmas.remove(0);
                    if (lzmas.size() == 0) {//发送所有文件成功
                        if (sendCallBack != null) {
                            sendCallBack.onComplete(id, new ArrayList<>(lzmaFiles));
                            lzmaFiles.clear();
                        }

                    } else {
                        // The next file starts only after the previous one is acknowledged, so at
                        // most one file send is in flight.
                        sendLzmaFiles(id, lzmas, sendCallBack);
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
                // Adds the transfer's reported value to the total fixed at the start of this file;
                // e.g. base 1000 and max 500 give 1500.
                currLen.set(lastLen.get() + max);
                if (sendCallBack != null)
                    sendCallBack.onProgress(dialLzmaUrl, totalLength, currLen.get(), speed);
            }
        });
    }


    /**
     * 表盘文件 统计大小
     *
     * @return
     */
    private long countFileLength(List<DialLzmaUrl> lzmaFiles) {
        // Returns -1 for a null or empty list; otherwise the sum of the local file sizes.
        if (lzmaFiles == null || lzmaFiles.size() == 0) return -1;
        long len = 0;
        for (DialLzmaUrl lzmaFile : lzmaFiles) {
            File file = new File(lzmaFile.getLocalPath());
            len += file.length();
        }
        return len;
    }


    /**
     * 解析出所有下载地址
     *
     * @param zip
     * @return
     */
    public List<DialLzmaUrl> getDialLzmaUrls(String zip) {
        // A null zip yields an empty list; otherwise there is one entry per ';'-separated URL.
        String[] strings = null;
        if (zip != null) {
            strings = zip.split(";");
        }
        List<DialLzmaUrl> dndcList = new ArrayList<>();
        if (strings == null) {
            return dndcList;
        }
        try {
            for (int i = 0; i < strings.length; i++) {
                DialLzmaUrl urlPng = new DialLzmaUrl();
                String url = strings[i];
                urlPng.setUrl(url);
                urlPng.setLocalFolder(LZMA_FOLDER);
                // The local name is the last path segment with the part from its last '_' up to
                // the last '.' cut out. For example, face_v2.lzma becomes face + .lzma =
                // face.lzma, and a segment with no '_' keeps only its extension.
                int startindex = url.lastIndexOf("/") == -1 ? 0 : url.lastIndexOf("/") + 1;
                String substring = url.substring(startindex);
                int startIndex = substring.lastIndexOf("_") == -1 ? 0 : substring.lastIndexOf("_");
                int endIndex = substring.lastIndexOf(".");
                String lzmaName = substring.substring(0, startIndex) + substring.substring(endIndex);
                urlPng.setLzmaName(lzmaName);
                dndcList.add(urlPng);
            }
        } catch (Exception e) {
            // A segment with no '.' makes substring throw; the exception is caught here, so the
            // entries built before it are returned and the rest are dropped.
            e.printStackTrace();
        }
        return dndcList;
    }

    /**
     * 发送表盘市场汇总参数
     */
    public byte[] setMarketSumParams(int bondid, String watchname, int fileCount) {
        // watchname must be non-null. The text block only feeds the log; the packet is id (2),
        // name byte length (1), name bytes, file count (1), so a 6-byte name gives 2 + 1 + 6 + 1 =
        // 10 bytes.
        String bondid2 = "uuid=" + bondid +"\n";
        String watchname2 = "表盘名称：" + watchname+"\n";
        String watchname3 = "名称长度："+watchname.getBytes().length+"\n"  ;
        String fileCount2 = "文件个数：" + fileCount+"\n" ;
        String text4Log = bondid2+watchname2+ watchname3+fileCount2;
        Log.e("表盘市场汇总参数: ", "\n"+text4Log );
        byte[] bytes = DataUtil.byteMergerAll(DataUtil.intToByteLittle(bondid, 2)
                , DataUtil.intToByteLittle(watchname.getBytes().length, 1)
                , watchname.getBytes()
                , DataUtil.intToByteLittle(fileCount, 1));
        return bytes;
    }

    /**
     * @param ID
     * @param index
     * @param file
     * @return
     */
    private byte[] formatFileParams(int ID, int index, File file) {
        // The type comes from the name: local_page gives 0, thumbnail 2, and every other name 1,
        // so this class never sends type 3.
        int type;
        String name = file.getName();//注意文件需要加后缀名
        if (name.contains("local_page")) {
            type = 0;
        } else if (name.contains("thumbnail")) {
            type = 2;
        } else {
            type = 1;
        }
        int len = file.getName().getBytes().length;
        String fileId = file.getName();
        int size = (int) file.length();

        String id = "uuid="+ID+"\n" ;
        String id2 = "文件编号："+index+"\n" ;
        String id3 = "类型："+type+"\n" ;
        String fileId2 = "文件名："+ fileId+"\n" ;
        String fileId3 = "文件名长度："+len+"\n" ;
        String fileId4 = "文件大小："+size+"\n" ;

        // Layout: id (2), index (1), type (1), name length (1), name bytes, size (4); a 10-byte
        // name gives 5 + 10 + 4 = 19 bytes.
        byte[] bytes = DataUtil.byteMergerAll(DataUtil.intToByteLittle(ID, 2)
                , DataUtil.intToByteLittle(index, 1)
                , DataUtil.intToByteLittle(type, 1)
                , DataUtil.intToByteLittle(len, 1)
                , fileId.getBytes()
                , DataUtil.intToByteLittle(size, 4));
        return bytes;
    }


    /**
     * Stops the download and both sends, nulls the handles, and also empties the file list.
     */
    public void cancel() {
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
        lzmaFiles.clear();
    }
}
