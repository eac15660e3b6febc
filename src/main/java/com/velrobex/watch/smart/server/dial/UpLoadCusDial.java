/*
 * Uploads a custom dial's images through NineSDK and then posts its parameters to the server,
 * either adding a new dial or editing an existing one depending on DialStyle.isEdit(). Each step
 * starts the next from its success callback: the main background image (skipped when an edit
 * already has a remote background), then the thumbnail, then the render image, then the local page
 * textures on devices whose version compares at or above 1.1.55, and finally the add or edit
 * request. Every step writes its returned URLs into the shared dialModel field, so the final
 * request carries all of them. Failures at any step are forwarded to the caller's
 * OnLeSendCallBack.onLeFailure by the wrapper classes at the end. reqTask always holds the most
 * recently started request so that cancel() can stop it.
 */
package com.velrobex.watch.smart.server.dial;

import android.util.Log;

import com.velrobex.watch.common.util.VersionUtil;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.request.IBondWearApi;
import com.velrobex.watch.smart.ui.dial.custom.DIAL;
import com.velrobex.watch.smart.ui.dial.custom.DialStyle;
import com.bralelio.net.NineSDK;
import com.bralelio.net.model.PicModel;
import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.watch.cusdial.CusDialImg;
import com.bralelio.net.model.watch.cusdial.CustomDialModel;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.OnUpLoadFileCallBack;
import com.bralelio.net.request.RequestTask;
import com.alvivik.wear.model.WearDevice;

import java.util.List;

/**
 * @Description: 自定义表盘参数上传。
 */
class UpLoadCusDial extends BaseUpLoadCusDial {
    /**
     * Used only to read the connected device for the firmware version check.
     */
    private IBondWearApi wearApi;
    /**
     * Dial being built; each upload step stores the server URLs it receives here, and this object
     * is what gets posted or edited at the end.
     */
    private CustomDialModel dialModel;
    /**
     * Stored at the start of each add or edit because the thumbnail and render steps run later
     * inside callbacks and read these fields instead of taking them as arguments.
     */
    private String thumPath;
    private String renderpath;
    /**
     * Overwritten by every step, so it only refers to the request currently in flight.
     */
    private RequestTask reqTask;

    public UpLoadCusDial(IBondWearApi wearApi) {
        this.wearApi = wearApi;
    }


    @Override
    public void upLoadCusDialParams(String bgpath, String thumpath, String renderpath, LeResponse response, OnLeSendCallBack callBack) {
        // The same body is cast to DialStyle here and to CustomDialModel in the add and edit
        // methods, so it must be both.
        DialStyle dialStyle = (DialStyle) response.getBody();
        dialModel = null;
        if (!dialStyle.isEdit()) {
            addCusDialParams(bgpath, thumpath, renderpath, response, callBack);
        } else {
            editCusDialParams(bgpath,thumpath, renderpath, response, callBack);
        }
    }

    /**
     * 添加自定义表盘参数并上传参数到服务器
     */
    private void addCusDialParams(String bgpath, String thumpath, String renderpath, LeResponse response, OnLeSendCallBack callBack) {
        this.thumPath = thumpath;
        this.renderpath = renderpath;
        this.dialModel = (CustomDialModel) response.getBody();
        // Failures of this step reach callBack through onLeFailure; success continues to the
        // thumbnail and render uploads.
        upLoadMainbgPic(bgpath, new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                    @Override
                    public void onSuccess(ResultBody<PicModel> body) {
                        // Older devices skip fetching local pages and post the parameters
                        // directly.
                        if (isUsNewVersionMode(dialModel)) {
                            getLocalPage(dialModel, new OnGetFileCallBack<List<String>>(callBack) {
                                @Override
                                public void onSuccess(List<String> textures) {
                                    addPostDialParams(callBack);
                                }
                            });
                        } else {
                            addPostDialParams(callBack);
                        }

                    }
                });
            }
        });
    }

    /**
     * 编辑自定义表盘参数并上传参数到服务器
     */
    public void editCusDialParams(String mainBgPath, String thumPath, String renderpath, LeResponse response, OnLeSendCallBack callBack) {
        this.thumPath = thumPath;
        this.renderpath = renderpath;
        this.dialModel = (CustomDialModel) response.getBody();
        //如果是网络背景自定义表盘
        if (mainBgPath != null && mainBgPath.contains("http")) {
            upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                @Override
                public void onSuccess(ResultBody<PicModel> body) {
                    if (isUsNewVersionMode(dialModel)) {
                        getLocalPage(dialModel, new OnGetFileCallBack<List<String>>(callBack) {
                            @Override
                            public void onSuccess(List<String> textures) {
                                editPostDialParams(callBack);
                            }
                        });
                    } else {
                        editPostDialParams(callBack);
                    }
                }
            });
            // Without this return the remote path would also be passed to the background upload
            // below.
            return;
        }
        upLoadMainbgPic(mainBgPath, new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                upLoadThumAndRender(new OnUpLoadFileCallBackIml<PicModel>(callBack) {
                    @Override
                    public void onSuccess(ResultBody<PicModel> body) {
                        if (isUsNewVersionMode(dialModel)) {
                            getLocalPage(dialModel, new OnGetFileCallBack<List<String>>(callBack) {
                                @Override
                                public void onSuccess(List<String> textures) {
                                    editPostDialParams(callBack);
                                }
                            });
                        } else {
                            editPostDialParams(callBack);
                        }
                    }
                });
            }
        });
    }

    /**
     * The parameter is not read; returns true when compareVersion of the device version against
     * 1.1.55 is zero or positive, and false when no device is available.
     */
    public boolean isUsNewVersionMode(CustomDialModel dialModel) {
        WearDevice device = wearApi.getDevice();
        if (null != device) {
            Integer ver = VersionUtil.compareVersion(device.getVersion(), "1.1.55");
            return ver >= 0;
        }
        return false;
    }

    /**
     * 获取本地新版多图模式
     */
    private RequestTask getLocalPage(CustomDialModel dialModel, OnGetFileCallBack callBack) {
        // All three request values are sent as strings; the battery style code comes from the
        // model's eltype.
        String necode = DIAL.BATTY_STYLE.getStyle(dialModel.getEltype()).getNcode() + "";
        String color16 = dialModel.getColor16() + "";
        int stype = dialModel.getWatchstyle();
        Log.e("getLocalPage: ", "样式转换前==="+ stype);
        // Styles 2 and 3 are swapped before the request and every other value passes unchanged,
        // e.g. watchstyle 2 is sent as "3" and 1 stays "1".
        if (stype==2){
            stype=3;
        }else if (stype==3){
            stype=2;
        }
        Log.e("getLocalPage: ", "样式转换后==="+ stype);
        String styletype = stype + "";
        return reqTask = NineSDK.watch().getLocalPage(necode, color16, styletype, new OnRequestCallBack<List<String>>() {
            @Override
            public void onSuccess(List<String> textures) {
                // Stored on the model so the later add or edit request carries the page textures.
                dialModel.setLocalpages(textures);
                OnGetFileCallBack back = callBack;
                if (null != back) {
                    back.onSuccess(textures);
                }
            }

            @Override
            public void onFailed(int adapte, Throwable json) {
                OnGetFileCallBack back = callBack;
                if (null != back) {
                    back.onFailed(adapte, json);
                }
            }
        });
    }

    /**
     * 先上传缩略图，再上传渲染图
     */
    private void upLoadThumAndRender(OnUpLoadFileCallBack<PicModel> callBack) {
        // The thumbnail's success is not passed on; callBack only hears success after the render
        // image also uploads, while a thumbnail failure still reaches its onFailed.
        upLoadThumImgPic(new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                //缩略图上传成功后再上传渲染图
                upLoadRender(callBack);
            }
        });
    }

    /**
     * 调用添加方法
     */
    private void addPostDialParams(OnLeSendCallBack callBack) {

        reqTask = NineSDK.watch().postCusDial(this.dialModel, new OnRequestCallBack<CustomDialModel>() {
            @Override
            public void onSuccess(CustomDialModel customDial) {
                // The server's returned model gets the local page list copied from dialModel so
                // the caller receives it with the rest of the result.
                customDial.setLocalpages(dialModel.getLocalpages());
                LeResponse leResponse = new LeResponse();
                leResponse.setCode(1);
                leResponse.setBody(customDial);
                OnLeSendCallBack back = callBack;
                if (back != null) {
                    back.onLeResponse(leResponse);
                }
            }

            @Override
            public void onFailed(int i, Throwable throwable) {
                OnLeSendCallBack back = callBack;
                if (back != null) {
                    back.onLeFailure(i, throwable.getMessage());
                }
            }
        });
    }

    //调用编辑方法
    private void editPostDialParams(OnLeSendCallBack callBack) {
        reqTask = NineSDK.watch().editCusDial(dialModel, new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String d) {
                LeResponse leResponse = new LeResponse();
                leResponse.setCode(1);
                // The edit request only returns a string, so the caller gets the locally filled
                // dialModel as the result, with code 1 for success.
                leResponse.setBody(dialModel);
                OnLeSendCallBack back = callBack;
                if (back != null) {
                    back.onLeResponse(leResponse);
                }
            }

            @Override
            public void onFailed(int i, Throwable throwable) {
                OnLeSendCallBack back = callBack;
                if (back != null) {
                    back.onLeFailure(i, throwable.getMessage());
                }
            }
        });
    }

    private void upLoadMainbgPic(String backgroundImagePath, OnUpLoadFileCallBack<CusDialImg> callBack) {
        // Uploaded under a fixed file name; the response supplies both an image URL and an lzma
        // file reference.
        upLoadDialImg(backgroundImagePath, "main_bg.png", new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                CusDialImg cusDialImg = body.getData();
                // Store the background's URL and lzma file before notifying callBack, so later
                // steps and the final request see them.
                dialModel.setPicurl(cusDialImg.getPicurl());
                dialModel.setLzmafile(cusDialImg.getLzmaFile());
                OnUpLoadFileCallBack back = callBack;
                if (null != back) {
                    back.onSuccess(body);
                }
            }
        });
    }

    private void upLoadThumImgPic(OnUpLoadFileCallBack<CusDialImg> callBack) {
        upLoadDialImg(this.thumPath, "thumbnail.png", new OnUpLoadFileCallBackIml<CusDialImg>(callBack) {
            @Override
            public void onSuccess(ResultBody<CusDialImg> body) {
                CusDialImg cusDialImg = body.getData();
                // The thumbnail's URL and lzma file go into their own model fields, separate from
                // the background's.
                dialModel.setThumbnail(cusDialImg.getPicurl());
                dialModel.setThumbnaillzma(cusDialImg.getLzmaFile());
                OnUpLoadFileCallBack back = callBack;
                if (null != back) {
                    back.onSuccess(body);
                }
            }
        });
    }


    private void upLoadRender(OnUpLoadFileCallBack<PicModel> callBack) {

        // The render image goes through the login upload service and returns a PicModel, so only
        // its URL is stored and no lzma file; upload progress is ignored.
        reqTask = NineSDK.login().upLoadImge(this.renderpath, "renderimg.png", new OnUpLoadFileCallBack<PicModel>() {
            @Override
            public void onProgress(long current, long height, long speed) {

            }

            @Override
            public void onSuccess(ResultBody<PicModel> markResponseResultBody) {
                PicModel renderImg = markResponseResultBody.getData();
                dialModel.setRendering(renderImg.getPicurl());
                OnUpLoadFileCallBack back = callBack;
                if (null != back) {
                    back.onSuccess(markResponseResultBody);
                }
            }

            @Override
            public void onFailed(int i, Throwable throwable) {
                OnUpLoadFileCallBack back = callBack;
                if (null != back) {
                    back.onFailed(i, throwable);
                }
            }
        });


    }

    private RequestTask upLoadDialImg(String pic, String filename, OnUpLoadFileCallBack<CusDialImg> callBack) {
        // Records the request in reqTask so cancel() can reach it.
        return reqTask = NineSDK.watch().upDialImageFile(pic, filename, callBack);
    }

    /**
     * Cancels only the request in flight and clears the reference so a second call does nothing.
     */
    public void cancel() {
        if (null != reqTask) {
            reqTask.cancel();
            reqTask = null;
        }
    }

    /**
     * Adapter that forwards every event to an inner upload callback, and additionally turns
     * failures into onLeFailure when built with an OnLeSendCallBack; subclasses override onSuccess
     * to chain the next step.
     */
    private class OnUpLoadFileCallBackIml<T> implements OnUpLoadFileCallBack<T> {

        private OnUpLoadFileCallBack callBack;
        private OnLeSendCallBack onLeSendCallBack;

        public OnUpLoadFileCallBackIml() {
        }

        public OnUpLoadFileCallBackIml(OnLeSendCallBack onLeSendCallBack) {
            this.onLeSendCallBack = onLeSendCallBack;
        }

        public OnUpLoadFileCallBackIml(OnUpLoadFileCallBack callBack) {
            this.callBack = callBack;
        }

        /**
         * Progress goes only to the inner upload callback, so wrappers built from an
         * OnLeSendCallBack drop it.
         */
        @Override
        public void onProgress(long currentBytes, long totalBytes, long speed) {
            OnUpLoadFileCallBack back = callBack;
            if (null != back) {
                back.onProgress(currentBytes,totalBytes,speed);
            }
        }

        @Override
        public void onSuccess(ResultBody<T> markResponseResultBody) {
            OnUpLoadFileCallBack back = callBack;
            if (null != back) {
                back.onSuccess(markResponseResultBody);
            }
        }

        /**
         * Both targets are notified when both are set; the failure text passed on is the
         * throwable's message.
         */
        @Override
        public void onFailed(int adapte, Throwable json) {
            OnUpLoadFileCallBack back = callBack;
            if (null != back) {
                back.onFailed(adapte, json);
            }
            if (null != onLeSendCallBack) {
                onLeSendCallBack.onLeFailure(adapte, json.getMessage());
            }
        }
    }

    /**
     * Base for the local page request: subclasses supply onSuccess, and failures are reported to
     * the OnLeSendCallBack through onLeFailure.
     */
    private abstract class OnGetFileCallBack<T> implements OnRequestCallBack<T> {
        private OnLeSendCallBack callBack;

        public OnGetFileCallBack(OnLeSendCallBack callBack) {
            this.callBack = callBack;
        }

        /**
         * Empty by default so subclasses only write the success path.
         */
        @Override
        public void onSuccess(T t) {

        }

        @Override
        public void onFailed(int adapte, Throwable json) {
            OnLeSendCallBack back = callBack;
            if (null != back) {
                back.onLeFailure(adapte, json.getMessage());
            }
        }
    }
}
