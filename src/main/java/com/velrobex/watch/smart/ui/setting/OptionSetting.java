/*
 * Reads and writes display, sound, quick-access and lock-code settings on the connected watch
 * through the shared client from WearManager. Each setter packs its arguments into a byte body,
 * each query sends a null body, and both forward the outcome to a callback from Setting. Replies
 * arrive asynchronously in the anonymous handlers, and every handler skips the callback when none
 * was given. Setters report success by echoing the values they sent rather than values parsed from
 * the reply, and a reply that is not a success becomes onLeFailure with code 0 and message "fail".
 */
package com.velrobex.watch.smart.ui.setting;

import android.text.TextUtils;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.model.LeResponse;
import com.alvivik.wear.api.CMD;

public class OptionSetting {


    /**
     * Splits the first three reply bytes into three values. A missing or shorter body yields 0, 0,
     * 0 instead of failing. For a body {50, 5, 1} the callback receives onBrights(50, 5, 1).
     */
    public void getBright(final Setting.OnGetBrightCallBack callBack) {
        DataParams dataParams = DataParams.build2AE3(CMD.GET_BRIGHT_SCREEN, null);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                byte[] body = res.getBody();
                int[] result = new int[]{0, 0, 0};
                if (body != null && body.length >= 3) {
                    byte[] start = DataUtil.readByteArry(body, 0, 1);
                    byte[] mid = DataUtil.readByteArry(body, 1, 1);
                    byte[] end = DataUtil.readByteArry(body, 2, 1);
                    result[0] = DataUtil.bytesIntLittle(start, 1);
                    result[1] = DataUtil.bytesIntLittle(mid, 1);
                    result[2] = DataUtil.bytesIntLittle(end, 1);
                }
                if (callBack != null) {
                    callBack.onBrights(result[0], result[1], result[2]);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }


    public void setBrightProgress(int progress, final Setting.OnSetBrightCallBack callBack) {
        // The leading byte 0 distinguishes this body from the type 1 body of setBrightUpScreen;
        // progress 80 is sent as 00 50 in hex.
        int type = 0;
        byte[] body = DataUtil.byteMergerAll(
                DataUtil.intToByteLittle(type, 1),
                DataUtil.intToByteLittle(progress, 1)
        );
        DataParams dataParams = DataParams.build2AE4(CMD.SET_BRIGHT_SCREEN, body);
        // The raw OnSendCallBackIml is used, so only the response's success flag is examined, not
        // its body.
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (callBack != null) {
                    // isSuccess decides between echoing the value and a generic failure; transport
                    // errors arrive separately through onLeFailure with their own code.
                    if (res.isSuccess()) {
                        // Only the level is echoed back, and the other two slots are filled with
                        // 0.
                        callBack.onBrights(progress, 0, 0);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }


    public void setBrightUpScreen(boolean isOpen, int minute, final Setting.OnSetBrightCallBack callBack) {
        // Type byte 1 is followed by minute and then the flag, so enabling with minute 5 sends 01
        // 05 01. The callback order differs and receives 0, minute, flag.
        int type = 1;
        byte[] body = DataUtil.byteMergerAll(
                DataUtil.intToByteLittle(type, 1),
                DataUtil.intToByteLittle(minute, 1),
                DataUtil.intToByteLittle(isOpen ? 1 : 0, 1)
        );
        DataParams dataParams = DataParams.build2AE4(CMD.SET_BRIGHT_SCREEN, body);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (callBack != null) {
                    if (res.isSuccess()) {
                        callBack.onBrights(0, minute, isOpen ? 1 : 0);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }

    public void getSoundValues(final Setting.OnGetSoundCallBack callBack) {
        DataParams dataParams = DataParams.build2AE3(CMD.GET_SOUND, null);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                byte[] body = res.getBody();
                // Five single-byte values are read by position. A body under five bytes leaves all
                // five at 0 rather than being read partially.
                int[] values = new int[]{0, 0, 0, 0, 0};
                if (body != null && body.length >= 5) {
                    for (int i = 0; i < 5; i++) {
                        byte[] readByteArr = DataUtil.readByteArry(body, i, 1);
                        values[i] = DataUtil.bytesIntLittle(readByteArr, 1);
                    }
                }
                if (callBack != null) {
                    callBack.onSounds(values[0], values[1], values[2], values[3], values[4]);
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }


    public void setSoundValue(int type, int value, final Setting.OnSetSoundCallBack callBack) {
        // The body is the type byte followed by the value byte, so type 2 with value 7 sends 02
        // 07.
        byte[] body = DataUtil.byteMergerAll(
                DataUtil.intToByteLittle(type, 1),
                DataUtil.intToByteLittle(value, 1)
        );
        DataParams dataParams = DataParams.build2AE4(CMD.SET_SOUND, body);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (callBack != null) {
                    if (res.isSuccess()) {
                        // The callback's two arguments receive the type and the value here,
                        // whatever their parameter names.
                        callBack.onSounds(type, value);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }


    public void setMuteVibration(final int mute, final int vibartion, final Setting.OnSetSoundCallBack callBack) {
        // A fixed first byte of 3 precedes the two flags, so mute 1 with vibration 0 sends 03 01
        // 00, and success echoes both flags to onSounds.
        byte[] body = DataUtil.byteMergerAll(
                DataUtil.intToByteLittle(3, 1),
                DataUtil.intToByteLittle(mute, 1),
                DataUtil.intToByteLittle(vibartion, 1)
        );
        DataParams dataParams = DataParams.build2AE4(CMD.SET_SOUND, body);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (callBack != null) {
                    if (res.isSuccess()) {
                        callBack.onSounds(mute, vibartion);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }


    public void setSoundOpenValue(final int openMute, final int openVibartion, final Setting.OnSetSoundCallBack callBack) {
        // Builds the same 3-prefixed three-byte body as setMuteVibration, sends it with the same
        // command and echoes the two flags on success.
        byte[] body = DataUtil.byteMergerAll(
                DataUtil.intToByteLittle(3, 1),
                DataUtil.intToByteLittle(openMute, 1),
                DataUtil.intToByteLittle(openVibartion, 1)
        );
        DataParams dataParams = DataParams.build2AE4(CMD.SET_SOUND, body);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml() {
            @Override
            public void onLeResponse(LeResponse res) {
                if (callBack != null) {
                    if (res.isSuccess()) {
                        callBack.onSounds(openMute, openVibartion);
                    } else {
                        callBack.onLeFailure(0, "fail");
                    }
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }


    public void getQuickValues(final Setting.OnQuickAcceCallBack callBack) {
        DataParams dataParams = DataParams.build2AE3(CMD.GET_QUICK, null);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                if (callBack != null) {
                    // The reply body is ignored, and the response code itself is what reaches
                    // onAccess.
                    callBack.onAccess(res.getCode());
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }

    public void setQuickValues(int status, final Setting.OnQuickAcceCallBack callBack) {
        // A single status byte forms the whole body. As with the query, the caller receives the
        // response code rather than an echo of status.
        byte[] body = DataUtil.intToByteLittle(status, 1);
        DataParams dataParams = DataParams.build2AE4(CMD.SET_QUICK, body);
        WearManager.getClient().sendData(dataParams, new OnSendCallBackIml<byte[]>() {
            @Override
            public void onLeResponse(LeResponse<byte[]> res) {
                if (callBack != null) {
                    callBack.onAccess(res.getCode());
                }
            }

            @Override
            public void onLeFailure(int error, String e) {
                if (callBack != null) {
                    callBack.onLeFailure(error, e);
                }
            }
        });
    }


    /**
     * Each password character is parsed as a decimal digit and sent as its own byte after the
     * on/off byte, so open with "1234" sends 01 01 02 03 04. A non-digit character makes
     * Integer.parseInt throw before anything is sent. A null or empty password sends just the flag
     * byte. The caller's callback is handed to the client unwrapped.
     */
    public static void setWatchPwd(boolean open, String pwd, OnLeSendCallBack<byte[]> callBack) {
        byte[] holds = new byte[]{};
        if (!TextUtils.isEmpty(pwd)) {
            int pwdLen = pwd.length();
            int start = 0;
            for (int i = start; i < pwdLen; i++) {
                String pwdHold = pwd.substring(i, i + 1);
                int pwdI = Integer.parseInt(pwdHold);
                holds = DataUtil.byteMergerAll(holds, DataUtil.intToByteLittle(pwdI, 1));
            }
        }
        byte[] body = DataUtil.byteMergerAll(
                DataUtil.intToByteLittle(open ? 1 : 0, 1),
                holds);
        DataParams dataParams = DataParams.build2AE4(CMD.SET_W_PWD, body);
        WearManager.getClient().sendData(dataParams, callBack);
    }

    public static void getWatchPwd(OnLeSendCallBack<byte[]> callBack) {
        // No parsing happens here; the raw reply goes straight to the caller's callback.
        DataParams dataParams = DataParams.build2AE3(CMD.GET_W_PWD, null);
        WearManager.getClient().sendData(dataParams, callBack);
    }
}
