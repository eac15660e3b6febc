/*
 * Connects a pair of earpieces to speech recognition and translation. Each earpiece is identified
 * by the sendMac of siCfgLeft or siCfgRight, and its recording-state and Opus audio events go to a
 * left or right HeadsetPortImplFast. Each port's results are passed on to one
 * SimultaneousInterpretCallback, tagged with the port's direction. setSiCfgs must come first,
 * because it stores the context and configs and registers this object for device data, connection
 * changes and GATT streams. Ports are created lazily when a side starts, kept through a stop, and
 * discarded by cancel or by any connection state other than CONNECTED.
 */
package com.jalriria.headset.useImpl.sli;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.ble.fix.HeadsetAIGattManager;
import com.jalriria.headset.ble.headset.core.HeadsetDataCallback;
import com.jalriria.headset.ble.headset.core.HeadsetFunction;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStream;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStreamArray;
import com.jalriria.headset.ble.headset.data.HeadsetRecord;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.integration.iflytek.sli.SLICallback;
import com.jalriria.headset.log.Logger;
import com.google.gson.Gson;

import common.ble.sdk.part_sdk.callback.CommonBleConnCallback;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

/**
 * Single shared instance that acts both as the data listener and as the connection listener
 * registered in setSiCfgs.
 */
public class SimultaneousInterpretingFast implements HeadsetDataCallback, CommonBleConnCallback {
    /**
     * The stream callback installed by initStreamCallback is set on this shared manager, so it
     * receives raw audio and ready/stop signals for both earpieces.
     */
    HeadsetAIGattManager headsetAIGattManager = HeadsetAIGattManager.getInstance();
    private Context context;

    /**
     * Null until the matching start method runs. Set back to null by cancel or by a disconnect, so
     * the next start builds a new port.
     */
    HeadsetPortImplFast headsetPortLeft;
    HeadsetPortImplFast headsetPortRight;

    /**
     * Each config's sendMac is compared with the MAC of every incoming event. Left is tested
     * first, so if both configs hold the same MAC, only the left side reacts.
     */
    private SICfg siCfgLeft;
    private SICfg siCfgRight;
    /**
     * Created eagerly when the class loads. The private constructor below makes this the only
     * instance.
     */
    private static SimultaneousInterpretingFast interpreting = new SimultaneousInterpretingFast();

    private SimultaneousInterpretingFast() {
    }

    public static SimultaneousInterpretingFast getInstance() {
        return interpreting;
    }

    /**
     * One listener for both sides. Every relay checks it for null, so events arriving while none
     * is set are only logged.
     */
    private SimultaneousInterpretCallback callback;

    public void setCallback(SimultaneousInterpretCallback callback) {
        this.callback = callback;
    }

    /**
     * A port captures the config it was built with. Changing configs here does not affect a port
     * that already exists until cancel clears it. The context is kept only for later port
     * creation.
     */
    public void setSiCfgs(Context context, SICfg siCfgLeft, SICfg siCfgRight) {
        this.context = context;
        this.siCfgLeft = siCfgLeft;
        this.siCfgRight = siCfgRight;

        HeadsetDeviceManager.getInstance().register(this);
        HeadsetDeviceManager.getInstance().registerConnCallback(this);

        initStreamCallback();
    }

    /**
     * Builds the port only when none exists, so repeated starts reuse the same port and its
     * callback. The port is told not to keep all files.
     */
    private void initPortImplLeft() {
        Logger.log("headsetPortLeft = " + headsetPortLeft);
        if (headsetPortLeft == null) {
            headsetPortLeft = new HeadsetPortImplFast(context, siCfgLeft, "左耳");
            headsetPortLeft.setSaveAllFile(false);
            headsetPortLeft.setChatTranslationCallback(
                    new SLICallback() {
                        @Override
                        public void onCurrentAction(IFlytekExecuteAction action) {
                            Logger.log("action = " + action);
                            if (callback != null) {
                                callback.onCurrentAction(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, action);
                            }
                        }

                        @Override
                        public void onASRITSResult(ASRStatus asrStatus, String asrText, String itsText) {
                            Logger.log("asrStatus = " + asrStatus);
                            if (callback != null) {
                                callback.onASRITSResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, asrStatus, asrText, itsText);
                            }
                        }

                        @Override
                        public void onASRResult(ASRStatus asrStatus, String asrText) {
                            Logger.log("asrStatus = " + asrStatus);
                            if (callback != null) {
                                callback.onASRResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, asrStatus, asrText);
                            }
                        }

                        @Override
                        public void onITSResult(ITSStatus itsStatus, ITSResult itsResult) {
                            Logger.log("onITSResult = " + itsStatus);
                            if (callback != null) {
                                callback.onITSResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, itsStatus, itsResult);
                            }
                        }

                        @Override
                        public void onError(IFlytekExecuteAction action, int code, String msg) {
                            Logger.log("onError = " + action);
                            if (callback != null) {
                                callback.onError(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, action, code, msg);
                            }
                        }

                        @Override
                        public void onPartFinish(IFlytekExecuteAction action) {
                            Logger.log("onPartFinish = " + action);
                            if (callback != null) {
                                callback.onPartFinish(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, action);
                            }
                        }

                        // The string argument is passed through as received.
                        @Override
                        public void onComplete(String date) {
                            Logger.log("onComplete = " + date);
                            if (callback != null) {
                                callback.onComplete(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, date);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Mirror of initPortImplLeft for the right earpiece, using siCfgRight and the HEADSET_RIGHT
     * direction.
     */
    private void initPortImplRight() {
        Logger.log("headsetPortRight = " + headsetPortRight);
        if (headsetPortRight == null) {
            headsetPortRight = new HeadsetPortImplFast(context, siCfgRight, "右耳");
            headsetPortRight.setSaveAllFile(false);
            headsetPortRight.setChatTranslationCallback(
                    new SLICallback() {
                        @Override
                        public void onCurrentAction(IFlytekExecuteAction action) {
                            Logger.log("action = " + action);
                            if (callback != null) {
                                callback.onCurrentAction(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, action);
                            }
                        }

                        @Override
                        public void onASRITSResult(ASRStatus asrStatus, String asrText, String itsText) {
                            Logger.log("asrStatus = " + asrStatus);
                            if (callback != null) {
                                callback.onASRITSResult(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, asrStatus, asrText, itsText);
                            }
                        }

                        @Override
                        public void onASRResult(ASRStatus asrStatus, String asrText) {
                            Logger.log("asrStatus = " + asrStatus);
                            if (callback != null) {
                                callback.onASRResult(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, asrStatus, asrText);
                            }
                        }

                        @Override
                        public void onITSResult(ITSStatus itsStatus, ITSResult itsResult) {
                            Logger.log("onITSResult = " + itsStatus);
                            if (callback != null) {
                                callback.onITSResult(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, itsStatus, itsResult);
                            }
                        }

                        @Override
                        public void onError(IFlytekExecuteAction action, int code, String msg) {
                            Logger.log("onError = " + action);
                            if (callback != null) {
                                callback.onError(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, action, code, msg);
                            }
                        }

                        @Override
                        public void onPartFinish(IFlytekExecuteAction action) {
                            Logger.log("onPartFinish = " + action);
                            if (callback != null) {
                                callback.onPartFinish(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, action);
                            }
                        }

                        @Override
                        public void onComplete(String date) {
                            Logger.log("onComplete = " + date);
                            if (callback != null) {
                                callback.onComplete(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, date);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Called directly, from a record state of 1, or from onReady on the main thread. Each call
     * creates the port if needed, then starts it.
     */
    public void startLeft() {
        initPortImplLeft();
        if (headsetPortLeft != null) {
            headsetPortLeft.start();
        }
    }

    /**
     * Keeps the port object, so a later startLeft or replayLeft reuses it. Does nothing if the
     * port was never created or was cancelled.
     */
    public void stopLeft() {
        if (headsetPortLeft != null) {
            headsetPortLeft.stop();
        }
    }

    public void startRight() {
        initPortImplRight();
        if (headsetPortRight != null) {
            headsetPortRight.start();
        }
    }

    public void stopRight() {
        if (headsetPortRight != null) {
            headsetPortRight.stop();
        }
    }


    /**
     * Cancels both sides and drops both ports. Any later start or audio for a side needs a new
     * port, which is made only by startLeft or startRight.
     */
    public void cancel() {
        if (headsetPortLeft != null) {
            headsetPortLeft.cancel();
            headsetPortLeft = null;
        }

        if (headsetPortRight != null) {
            headsetPortRight.cancel();
            headsetPortRight = null;
        }
    }

    /**
     * Only removes the data and connection listeners. Existing ports and the stream callback on
     * the GATT manager stay as they are, so call cancel as well to end active sessions.
     */
    public void release() {
        HeadsetDeviceManager.getInstance().unRegister(this);
        HeadsetDeviceManager.getInstance().unRegisterConnCallback(this);
    }

    /**
     * Sends a PCM file to the earpiece through the left port. Does nothing when that port does not
     * exist, for example after cancel.
     */
    public void replayLeft(String pcmFile) {
        if (headsetPortLeft != null) {
            headsetPortLeft.sendStreamToHeadset(pcmFile);
        }
    }

    public void replayRight(String pcmFile) {
        if (headsetPortRight != null) {
            headsetPortRight.sendStreamToHeadset(pcmFile);
        }
    }

    @Override
    public void notSupport(String s) {

    }

    /**
     * s is the device MAC. The payload type picks the action: a HeadsetRecord starts or stops a
     * side, and audio payloads are fed to an existing port. MACs matching neither config are
     * ignored.
     */
    @Override
    public void onGetData(String s, HeadsetFunction headsetFunction, Object o) {

        if (o instanceof HeadsetRecord) {
            HeadsetRecord headsetRecord = (HeadsetRecord) o;
            Logger.log("record = " + new Gson().toJson(headsetRecord));
            // State 1 starts the matching side and state 0 stops it. For example, a record with
            // state 1 from siCfgRight.sendMac reaches startRight, while any other state value does
            // nothing.
            if (headsetRecord.state == 1) {
                if (s.equals(siCfgLeft.sendMac)) {
                    startLeft();
                } else if (s.equals(siCfgRight.sendMac)) {
                    startRight();
                }
            } else if (headsetRecord.state == 0) {
                if (s.equals(siCfgLeft.sendMac)) {
                    stopLeft();
                } else if (s.equals(siCfgRight.sendMac)) {
                    stopRight();
                }
            }

        } else if (o instanceof HeadsetAudioStream) {
            HeadsetAudioStream audioStream = (HeadsetAudioStream) o;
            // Audio is forwarded only when the port already exists, so frames that arrive before a
            // start are dropped instead of creating a port.
            if (s.equals(siCfgLeft.sendMac)) {
                if (headsetPortLeft != null) {
                    headsetPortLeft.receiveOpusStream(audioStream.audioDataBytes);
                }
            } else if (s.equals(siCfgRight.sendMac)) {
                if (headsetPortRight != null) {
                    headsetPortRight.receiveOpusStream(audioStream.audioDataBytes);
                }
            }
        } else if (o instanceof HeadsetAudioStreamArray) {
            HeadsetAudioStreamArray headsetAudioStreamArray = (HeadsetAudioStreamArray) o;
            // Every element of the array belongs to the same device. Each one is routed in order
            // to the one port matched by s, and all are dropped if that port is null.
            for (HeadsetAudioStream headsetAudioStream : headsetAudioStreamArray.audioStreamArray) {
                if (s.equals(siCfgLeft.sendMac)) {
                    if (headsetPortLeft != null) {
                        headsetPortLeft.receiveOpusStream(headsetAudioStream.audioDataBytes);
                    }
                } else if (s.equals(siCfgRight.sendMac)) {
                    if (headsetPortRight != null) {
                        headsetPortRight.receiveOpusStream(headsetAudioStream.audioDataBytes);
                    }
                }
            }
        }
    }


    /**
     * Any state other than CONNECTED, from either earpiece, calls cancel, which ends and clears
     * both sides, not just the device whose state changed.
     */
    @Override
    public void onConnState(String mac, CommonBleConnState commonBleConnState) {
        //蓝牙断开, 清除(让方法停止)
        Logger.log(mac + " 连接状态-> " + commonBleConnState);
        if (commonBleConnState != CommonBleConnState.CONNECTED) {
            cancel();
            if (headsetPortLeft != null && siCfgLeft != null && mac.equals(siCfgLeft.sendMac)) {
                headsetPortLeft.cancel();
                headsetPortLeft = null;
            }
            if (headsetPortRight != null && siCfgRight != null && mac.equals(siCfgRight.sendMac)) {
                headsetPortRight.cancel();
                headsetPortRight = null;
            }
        }
    }

    /**
     * Installs the handler for raw streams and ready/stop signals. It reads siCfgLeft and
     * siCfgRight, so it works only after setSiCfgs has assigned them.
     */
    private void initStreamCallback() {
        headsetAIGattManager.setOnStreamCallback(new HeadsetAIGattManager.OnStreamCallback() {
            @Override
            public void onGetStream(String mac, byte[] data) {
                if (mac.equals(siCfgLeft.sendMac)) {
                    // The field is copied to a local before the null check. If cancel sets the
                    // field to null in the meantime, the call still goes to the port object that
                    // was checked, not to null.
                    HeadsetPortImplFast portLeft = headsetPortLeft;
                    if (portLeft != null) {
                        portLeft.receiveOpusStream(data);
                    }
                } else if (mac.equals(siCfgRight.sendMac)) {
                    HeadsetPortImplFast portRight = headsetPortRight;
                    if (portRight != null) {
                        portRight.receiveOpusStream(data);
                    }
                }
            }

            @Override
            public void onReady(String mac) {
                if (mac.equals(siCfgLeft.sendMac)) {
                    // Start is posted to the main looper rather than run on the calling thread, so
                    // port creation and start happen on the main thread in the order the signals
                    // arrived.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        startLeft();
                    });
                } else if (mac.equals(siCfgRight.sendMac)) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        startRight();
                    });
                }
            }

            @Override
            public void onStop(String mac) {
                if (mac.equals(siCfgLeft.sendMac)) {
                    // Stop is posted to the main looper like start, so a stop that follows a ready
                    // signal runs after the start that signal queued.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        stopLeft();
                    });
                } else if (mac.equals(siCfgRight.sendMac)) {
                    new Handler(Looper.getMainLooper()).post(() -> {
                        stopRight();
                    });
                }
            }
        });
    }
}
