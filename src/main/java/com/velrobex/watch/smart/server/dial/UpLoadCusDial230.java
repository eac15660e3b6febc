/*
 * Uploads a user-made custom dial and registers it with the server, starting each step only after
 * the previous one succeeds. When the dial style is marked as an edit and its background is an
 * http address, that background is downloaded instead of uploaded. Otherwise the background is
 * uploaded. The thumbnail and render image are uploaded next, and each returned address is written
 * onto the shared CustomDialModel. The background and thumbnail are then compressed on a worker
 * thread into .bin files under the FD230 folder and uploaded one at a time to fill in the lzma
 * fields. Finally the model is posted as a new or edited dial, and the OnLeSendCallBack receives a
 * response with code 1 or a failure.
 */
package com.velrobex.watch.smart.server.dial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.IBondWearApi;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.bralelio.net.NineSDK;
import com.bralelio.net.download.DownLoadClient;
import com.bralelio.net.download.DownLoadTask;
import com.bralelio.net.download.DownLoadinfo;
import com.bralelio.net.download.OnDownLoadListener;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;
import com.dalmeto.android.sdk.polysdk.PolymerizeAgent;
import com.dalmeto.android.sdk.polysdk.callback.IPicCompressCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import npLog.nopointer.core.NpLog;

public class UpLoadCusDial230 extends BaseUpLoadCusDial {
    private String bgUrl ;
    /**
     * Thumbnail and render paths are kept in fields because the steps that read them run inside
     * earlier steps' callbacks, after the call that passed them has returned.
     */
    private String thumPath ;
    private String renderpath ;
    /**
     * Every step writes into this model (picture, thumbnail, rendering and lzma addresses), and it
     * is what gets posted at the end. It is the request's body object itself, not a copy, so these
     * writes also land on the caller's object.
     */
    private CustomDialModel dialModel;
    /**
     * Holds the .bin files made in one run, background first and thumbnail second. codeImageToBin
     * clears it at the start of a run, and codeUploadBin empties it by removing each file once it
     * is uploaded.
     */
    List<File> fileList = new ArrayList<>();
    /**
     * Only the most recent request is kept, because every upload and post step overwrites it.
     * cancel therefore stops only the step that is in flight.
     */
    private RequestTask reqTask;
    private DownLoadTask bgTask;
    private IBondWearApi wearApi;
    /**
     * The api supplies the Context whose external files directory holds the FD230 folder, used for
     * the downloaded background and the .bin files.
     */
    public UpLoadCusDial230(IBondWearApi wearApi) {
        this.wearApi = wearApi;
    }

    @Override
    public void upLoadCusDialParams(String bgUrl, String thumPath, String renderpath, LeResponse model, OnLeSendCallBack callBack) {
        // Kept in a field because codeImageToBin later decodes the background from this path, in
        // both the add and the edit flow. An http address is replaced by its downloaded file.
        this.bgUrl = bgUrl;
        // The body must be castable to DialStyle here and to CustomDialModel in the add and edit
        // methods. Otherwise a ClassCastException is thrown before any upload starts.
        DialStyle style = (DialStyle) model.getBody();
        // Cleared here, then assigned again by whichever branch runs below.
        dialModel = null;
        NpLog.log("自定义表盘-bgurl = "+bgUrl);
        NpLog.log("自定义表盘-thumPath = "+thumPath);
        NpLog.log("自定义表盘-renderpath = "+renderpath);
        NpLog.log("自定义表盘-model = "+new Gson().toJson(style));
        // isEdit decides how the background is handled. Through the flag passed to handImageToBin,
        // it also decides whether the final call posts a new dial or edits an existing one.
        if(!style.isEdit()){// 新增
            addCusDialParams(bgUrl,thumPath,renderpath,model,callBack);
        }else {
            editCusDialParams(bgUrl,thumPath,renderpath,model,callBack);
        }
    }

    /**
     * 新增表盘请求参数
     */
    private void addCusDialParams(String mainBgPath,  String thumPath, String renderpath,LeResponse model, OnLeSendCallBack callBack) {
        this.thumPath = thumPath;
        this.renderpath = renderpath;
        dialModel = (CustomDialModel) model.getBody();
        // Chain for a new dial: background upload, then thumbnail and render uploads, then
        // conversion with isAdd true. A wrapper built with callBack turns a failed upload into one
        // onLeFailure, so a failure at any step stops the chain with a single report.
        upLoadMainbgPic(mainBgPath, new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                    @Override
                    public void onSuccess(ResultBody<PicModel> body1) {
                        // 处理图片转BIN
                        handImageToBin(true,callBack);
                    }
                });
            }
        });
    }

    /**
     * 编辑表盘请求参数
     */
    public void editCusDialParams(String mainBgPath,  String thumPath, String renderpath,LeResponse model, OnLeSendCallBack callBack) {
        this.thumPath = thumPath;
        this.renderpath = renderpath;
        dialModel = (CustomDialModel) model.getBody();

        // A background that already contains "http" is treated as uploaded, so the background
        // upload is skipped and the picurl already on the model is kept. codeImageToBin decodes a
        // local file, so the picture is downloaded first and bgUrl becomes that file's path.
        if(mainBgPath != null && mainBgPath.contains("http")){
            DownLoadinfo bgInfo = new DownLoadinfo();
            bgInfo.setUrl(mainBgPath);
            bgInfo.setFileName("main_bg.png");
            // Saved as FD230/main_bg.png in the app's external files directory, the same folder
            // imageToBin writes the .bin files to.
            bgInfo.setFolderPath(new File(wearApi.getContext().getExternalFilesDir(null), "FD230").getPath());
            bgTask = DownLoadClient.downLoad(bgInfo, new OnDownLoadListener<DownLoadinfo>() {
                @Override
                public void onDownSuccess(DownLoadinfo info, DownLoadinfo extra) {
                    // The downloaded path becomes the background that codeImageToBin decodes.
                    // picurl on the model is left as it was in this branch.
                    bgUrl = info.getFilePath();
                    upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                        @Override
                        public void onSuccess(ResultBody<PicModel> body) {
                            // 处理图片转BIN
                            handImageToBin(false,callBack);
                        }
                    });
                }

                @Override
                public void onDownProgress(long total, long current, long speed) {

                }

                @Override
                public void onDownFailed(int code, Throwable throwable) {
                    // A failed download ends the edit flow here, and the thumbnail and render are
                    // never uploaded.
                    if(callBack != null) callBack.onLeFailure(code,throwable.getMessage());
                }
            });
            // Returning keeps the background-upload chain below from also running for an http
            // address.
            return;
        }
        upLoadMainbgPic( mainBgPath,new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                    @Override
                    public void onSuccess(ResultBody<PicModel> body1) {
                        // 处理图片转BIN
                        handImageToBin(false,callBack);
                    }
                });
            }
        });

    }

    /**
     * Uploads the thumbnail and, once that succeeds, the render image. callBack gets a failure
     * from either step, but success only from the render upload.
     */
    private void upLoadThumAndRender(OnUpLoadFileCallBack<PicModel> callBack) {
        upLoadThumImgPic(new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                upLoadRender(callBack);
            }
        });
    }



    /**
     * 上传表盘
     */
    private void addPostDialParams(OnLeSendCallBack callBack) {
        NpLog.log("自定义表盘-dialModel = "+new Gson().toJson(dialModel));
         // Posts the filled model as a new dial. The caller receives the model the server returns,
         // after the local pages are copied onto it from the posted model.
         reqTask = NineSDK.watch().postCusDial(dialModel, new OnRequestCallBack<CustomDialModel>() {
             @Override
             public void onSuccess(CustomDialModel dialModel) {
                 dialModel.setLocalpages(UpLoadCusDial230.this.dialModel.getLocalpages());
                 LeResponse<CustomDialModel> model = new LeResponse<>();
                 model.setCode(1);
                 model.setBody(dialModel);
                 if(callBack !=null) callBack.onLeResponse(model);
             }

             @Override
             public void onFailed(int i, Throwable throwable) {
                 if(callBack !=null) callBack.onLeFailure(i,throwable.getMessage());
             }
         });

    }
    /**
     * 编辑表盘
     */
    private void editPostDialParams(OnLeSendCallBack callBack) {
        NpLog.log("自定义表盘-dialModel = "+new Gson().toJson(dialModel));
         // The edit call returns only a String, so on success the caller gets the locally filled
         // model rather than a server copy.
         reqTask = NineSDK.watch().editCusDial(dialModel, new OnRequestCallBack<String>() {
             @Override
             public void onSuccess(String result) {
                 LeResponse<CustomDialModel> model = new LeResponse<>();
                 model.setCode(1);
                 model.setBody(dialModel);
                 if(callBack !=null) callBack.onLeResponse(model);
             }

             @Override
             public void onFailed(int i, Throwable throwable) {
                 if(callBack !=null) callBack.onLeFailure(i,throwable.getMessage());
             }
         });
    }

    /**
     * 上传背景图
     */
    private void upLoadMainbgPic(String mainBgPath, OnUpLoadFileCallBack<CusDialImg> callBack) {
        NpLog.log("自定义表盘-上传背景图 = "+mainBgPath);
         // Wrapped so that the returned address is stored as the model's picurl before the
         // caller's onSuccess continues the chain. Failures pass straight through the wrapper.
         reqTask = upLoadDialImg(mainBgPath,"main_bg.png",new OnUpLoadFileCallBackIml<CusDialImg>(callBack){
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                NpLog.log("自定义表盘-上传回应 = "+new Gson().toJson(body));
                CusDialImg picurl = body.getData();
                dialModel.setPicurl(picurl.getPicurl());
                if(callBack != null){
                    callBack.onSuccess(body);
                }
            }
        });
    }
    /**
     * 上传合成的缩略图
     */
    private void upLoadThumImgPic(OnUpLoadFileCallBack<CusDialImg> callBack){
        NpLog.log("自定义表盘-上传合成的缩略图 = "+thumPath);
        reqTask = upLoadDialImg(thumPath,"thumbnail.png",new OnUpLoadFileCallBackIml<CusDialImg>(callBack){
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                NpLog.log("自定义表盘-上传回应 = "+new Gson().toJson(body));
                CusDialImg thumbnail = body.getData();
                dialModel.setThumbnail(thumbnail.getPicurl());
                if(callBack != null){
                    callBack.onSuccess(body);
                }
            }
        });
    }

    /**
     * 上传app 预览图
     */
    private void upLoadRender(OnUpLoadFileCallBack<PicModel> callBack) {
        NpLog.log("自定义表盘-上传app要的预览图 = "+renderpath);
         // Unlike the dial pictures, the render image goes through the login service's image
         // upload and comes back as a PicModel, whose address is stored as the model's rendering.
         // Progress is not forwarded.
         reqTask = NineSDK.login().upLoadImge(renderpath,"renderimg.png",new OnUpLoadFileCallBack<PicModel>() {
            @Override
            public void onSuccess(ResultBody<PicModel> body) {
                PicModel data = body.getData();
                dialModel.setRendering(data.getPicurl());
                if(callBack !=null){
                    callBack.onSuccess(body);
                }
            }

            @Override
            public void onFailed(int i, Throwable throwable) {
                if(callBack !=null)callBack.onFailed(i,throwable);
            }

            @Override
            public void onProgress(long l, long l1, long l2) {

            }
        });
    }

    /**
     * 上传表盘-图片
     */
    private RequestTask upLoadDialImg(String thumPath, String picName, OnUpLoadFileCallBack<CusDialImg> callBack){
        // The task is stored in reqTask here as well as returned, so callers that assign the
        // result again store the same object.
        return reqTask = NineSDK.watch().upDialImageFile(thumPath,picName,callBack);
    }
    /**
     * 上传表盘-Bin
     */
    private RequestTask upLoadDialBin(String binPath, String fileName, OnUpLoadFileCallBack<CusDialImg> callBack) {
        // The response's data carries the lzma file address that codeUploadBin reads.
        NpLog.log("自定义表盘-Bin-Path = "+binPath);
        return reqTask = NineSDK.watch().upDialBinFileFor230(binPath, fileName, callBack);
    }

    /**
     * 图片转bin
     */
    private void handImageToBin(boolean isAdd ,OnLeSendCallBack callBack) {
        NpLog.log("自定义表盘-开始处理 图片转BIN");
        NpLog.log("自定义表盘-renderpath = "+renderpath);
        NpLog.log("自定义表盘-thumPath = "+thumPath);
        NpLog.log("自定义表盘-bgUrl = "+bgUrl);
        codeImageToBin(new OnImageToBinCallback() {
            @Override
            public void onSuccess(File file) {
                // isAdd comes from the branch taken in upLoadCusDialParams. The file argument is
                // null here, because codeUploadBin reports completion with null.
                if(isAdd){
                    addPostDialParams(callBack);
                }else {
                    editPostDialParams(callBack);
                }
            }

            @Override
            public void onFailed() {
                if(callBack != null){
                    // Every conversion and bin-upload failure arrives here without its code, so
                    // the caller always sees -1 and "error" for this stage.
                    callBack.onLeFailure(-1,"error");
                }
            }
        });

    }

    /**
     * 图片转BIN 回调
     */
    public interface OnImageToBinCallback{
        /** file为null则是全部完成*/
        void onSuccess(File file);
        void onFailed();
    }

    private void codeImageToBin(OnImageToBinCallback callBack){
        // Cleared so that files from an earlier run are not uploaded again.
        fileList.clear();
        // The thumbnail is converted only after the background succeeds, so the two compressions
        // never overlap. The list order is therefore always background first, then thumbnail.
        Bitmap bgBitmap = BitmapFactory.decodeFile(bgUrl);
        imageToBin(bgBitmap,"main_bg.bin",new OnImageToBinCallback(){
            @Override
            public void onSuccess(File file) {
                fileList.add(file);
                Bitmap thumBitmap = BitmapFactory.decodeFile(thumPath);
                imageToBin(thumBitmap,"thumbnail.bin",new OnImageToBinCallback(){
                    @Override
                    public void onSuccess(File file) {
                        fileList.add(file);
                        // Starts the sequential bin upload with the shared list, which
                        // codeUploadBin empties as it goes.
                        codeUploadBin(fileList,callBack);

                    }

                    @Override
                    public void onFailed() {
                        if(callBack != null) callBack.onFailed();
                    }
                });

            }
            @Override
            public void onFailed() {
                if(callBack != null) callBack.onFailed();
            }
        });
    }

    void codeUploadBin(List<File> binFiles,OnImageToBinCallback callback) {
        // The recursion ends when every file has been removed, and onSuccess(null) then signals
        // that all bins are uploaded. With the two files from codeImageToBin, this point is
        // reached after the second successful upload.
        if(binFiles == null || binFiles.size()<1){
            NpLog.log("自定义表盘- 图片转bin全部完成，开始上传bin文件 获取lzma文件,size"+binFiles.size()+new Gson().toJson(binFiles));
            if(callback !=null)callback.onSuccess(null);
            return;
        }

        // The head of the list is always taken, so files upload in list order. The next upload
        // starts only from this one's success callback.
        File file = binFiles.get(0);

        // Built with no wrapped callback, so nothing is forwarded except through the overrides
        // below; the super call in onSuccess does nothing.
        reqTask = upLoadDialBin(file.getPath(), file.getName(), new OnUpLoadFileCallBackIml<CusDialImg>() {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                super.onSuccess(body);
                NpLog.log("自定义表盘-上传bin得到的回应数据 = file = "+file.getPath());
                NpLog.log("自定义表盘-上传bin得到的回应数据 = "+new Gson().toJson(body));
                binFiles.remove(0);
                // The file name picks the model field: main_bg.bin sets lzmafile and thumbnail.bin
                // sets thumbnaillzma. Any other name only advances the list.
                if (file.getName().contains("main_bg")) {
                    dialModel.setLzmafile(body.getData().getLzmaFile());
                } else if (file.getName().contains("thumbnail")) {
                    dialModel.setThumbnaillzma(body.getData().getLzmaFile());
                }
                codeUploadBin(binFiles,callback);

            }

            @Override
            public void onFailed(int i, Throwable throwable) {
                // A failed upload stops the recursion, and the remaining files stay in the list.
                // The failure reaches handImageToBin without its code.
                if(callback !=null)callback.onFailed();
            }
        });
    }


    public void imageToBin(Bitmap bitmap ,String outFileName, OnImageToBinCallback callBack) {
        NpLog.log("自定义表盘-开始图片转Bin = "+outFileName+" , w = "+bitmap.getWidth()+" ,h = "+bitmap.getHeight());
        // Compression runs on a new thread, and the callback is invoked from inside picCompress's
        // result callback. Continuations, including the next uploads, do not run on the thread
        // that called this method.
        new Thread(() -> {
            PolymerizeAgent.getInstance().getAiAPI().picCompress(bitmap, new IPicCompressCallback() {
                @Override
                public void compressRets(int id, int state, int tileWidth, byte[] bytes) {
                    NpLog.log("自定义表盘-id = "+id+" , state = "+state+",tileWidth = "+tileWidth +"bytes = "+bytes);
                    // Only state 1 counts as success, and any other state fails without a file. On
                    // success the bytes are written whole to FD230/outFileName, replacing any file
                    // of that name from an earlier run.
                    if(state == 1){
                        File externalFilesDir = wearApi.getContext().getExternalFilesDir(null);
                        File folder = new File(externalFilesDir, "FD230");
                        if (!folder.exists()) {
                            folder.mkdirs();
                        }
                        File file = new File(folder, outFileName);
                        try (FileOutputStream fos = new FileOutputStream(file)) {
                            fos.write(bytes);
                            fos.flush();
                            NpLog.log("自定义表盘-image 转 bin 完成 = "+file.getPath());
                            // onSuccess runs inside the try, so an exception thrown synchronously
                            // by the continuation is also caught and reported as onFailed.
                            if(callBack !=null) callBack.onSuccess(file);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if(callBack !=null) callBack.onFailed();
                        }
                    }else {
                        if(callBack !=null) callBack.onFailed();
                    }
                }
            });
        }).start();
    }

    /**
     * Cancels only the tracked network request and the background download. A compression thread
     * already started keeps running. Clearing the fields makes repeated calls do nothing.
     */
    public void cancel() {
        if(reqTask != null){
            reqTask.cancel();
            reqTask = null;
        }
        if(bgTask != null){
            bgTask.cancel();
            bgTask = null;
        }
    }


    /**
     * Adapter used at every upload step. Built with another upload callback, it forwards progress,
     * success and failure to it. Built with an OnLeSendCallBack, it turns failures into
     * onLeFailure with the throwable's message and ignores success, so callers override onSuccess
     * to continue the chain.
     */
    private class OnUpLoadFileCallBackIml<T> implements OnUpLoadFileCallBack<T>{
        private OnUpLoadFileCallBack callBack;
        private OnLeSendCallBack onLeSendCallBack;

        /**
         * With neither target set, every method does nothing unless it is overridden.
         */
        public OnUpLoadFileCallBackIml() {
        }
        public OnUpLoadFileCallBackIml(OnLeSendCallBack onLeSendCallBack) {
            this.onLeSendCallBack = onLeSendCallBack;
        }

        public OnUpLoadFileCallBackIml(OnUpLoadFileCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void onProgress(long l, long l1, long l2) {
            if(callBack != null){
                callBack.onProgress(l,l1,l2);
            }
        }

        @Override
        public void onSuccess(ResultBody<T> body) {
            if(callBack != null){
                callBack.onSuccess(body);
            }
        }

        @Override
        public void onFailed(int i, Throwable throwable) {
            if(callBack != null){
                callBack.onFailed(i,throwable);
            }
            if(onLeSendCallBack != null){
                onLeSendCallBack.onLeFailure(i,throwable.getMessage());
            }
        }

    }
    /**
     * Request callback that passes failures to an OnLeSendCallBack as onLeFailure with the
     * throwable's message. Success is ignored unless a subclass overrides onSuccess.
     */
    private abstract class OnGetFileCallBack<T> implements OnRequestCallBack<T>{
        private OnLeSendCallBack callBack;

        public OnGetFileCallBack(OnLeSendCallBack callBack) {
            this.callBack = callBack;
        }
        @Override
        public void onSuccess(T body) { }
        @Override
        public void onFailed(int i, Throwable throwable) {
            if(callBack != null){
                callBack.onLeFailure(i,throwable.getMessage());
            }
        }
    }
}
