/*
 * Coordinates one interpretation port per ear as a process-wide singleton driven by
 * HeadsetAIGattManager events. setSiCfgs stores the context and both configs and registers the
 * connection and stream listeners. Those listeners pick the ear by comparing the event's address
 * with each config's sendMac. Ready and stop are posted to the main thread, where a port is built
 * lazily and started or stopped, while audio goes straight to the matching port. Each port's
 * events are relayed to the single SimultaneousInterpretCallback, tagged with a Direction. Any
 * connection state other than CONNECTED cancels and drops both ports. setCallback and setSiCfgs
 * should be done before a headset reports ready.
 */
package com.jalriria.headset.useImpl.sli;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.ble.fix.AIGattManager;
import com.jalriria.headset.ble.fix.HeadsetAIGattManager;
import com.jalriria.headset.integration.iflytek.common.IFlytekExecuteAction;
import com.jalriria.headset.integration.iflytek.sli.SLICallback;
import com.jalriria.headset.log.Logger;

import common.ble.sdk.part_sdk.enums.CommonBleConnState;

public class SimultaneousInterpreting {
    /**
     * Built eagerly when the class loads, so getInstance never returns null.
     */
    private static  SimultaneousInterpreting interpreting = new SimultaneousInterpreting();
    /**
     * Each port is null until that ear first starts, and null again after cancel() or a
     * non-connected state.
     */
    HeadsetPortImpl headsetPortLeft;
    HeadsetPortImpl headsetPortRight;
    HeadsetAIGattManager headsetAIGattManager = HeadsetAIGattManager.getInstance();
    private SimultaneousInterpreting( ){

    }
    public static SimultaneousInterpreting getInstance(){
        return interpreting;
    }

    /**
     * Read at every relayed event, so replacing or clearing it takes effect immediately for both
     * ears.
     */
    private SimultaneousInterpretCallback callback;
    public void setCallback(SimultaneousInterpretCallback callback) {
        this.callback = callback;
    }
    private Context context;
    private SICfg siCfgLeft;
    private SICfg siCfgRight;

    /**
     * The stream listeners read siCfgLeft.sendMac without a null check, and siCfgRight.sendMac
     * when the left does not match. So both configs must be non-null once events can arrive. Ports
     * that already exist keep the config they were built with.
     */
    public void setSiCfgs(Context context, SICfg siCfgLeft, SICfg siCfgRight) {
        this.context = context;
        this.siCfgLeft = siCfgLeft;
        this.siCfgRight = siCfgRight;
        this.initStreamCallback();
    }

    /**
     * Builds a port only when none exists. A second ready therefore reuses the same port, with its
     * original config and relay.
     */
    private void initPortImplLeft() {
        Logger.log("headsetPortLeft = " + this.headsetPortLeft);
        if (this.headsetPortLeft == null) {
            this.headsetPortLeft = new HeadsetPortImpl(this.context, this.siCfgLeft, "左耳");
            this.headsetPortLeft.setSaveAllFile(false);
            // Each event is logged, then forwarded with HEADSET_LEFT if a callback is set.
            this.headsetPortLeft.setChatTranslationCallback(new SLICallback() {
                public void onCurrentAction(IFlytekExecuteAction action) {
                    Logger.log("action = " + action);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onCurrentAction(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, action);
                    }

                }

                public void onASRResult(ASRStatus asrStatus, String text) {
                    Logger.log("asrStatus = " + asrStatus);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onASRResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, asrStatus, text);
                    }

                }


                public void onASRITSResult(ASRStatus asrStatus, String text1,String text2) {
                    Logger.log("asrStatus = " + asrStatus);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onASRITSResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, asrStatus,  text1,text2);
                    }

                }

                public void onITSResult(ITSStatus itsStatus, ITSResult result) {
                    Logger.log("onITSResult = " + itsStatus);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onITSResult(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, itsStatus, result);
                    }

                }

                public void onError(IFlytekExecuteAction action, int errorCode, String errorInfo) {
                    Logger.log("onError = " + action);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onError(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, action, errorCode, errorInfo);
                    }

                }

                public void onPartFinish(IFlytekExecuteAction action) {
                    Logger.log("onPartFinish = " + action);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onPartFinish(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, action);
                    }

                }

                public void onComplete(String outFilePcmToOpusPath) {
                    Logger.log("onComplete = " + outFilePcmToOpusPath);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onComplete(SimultaneousInterpretCallback.Direction.HEADSET_LEFT, outFilePcmToOpusPath);
                    }

                }
            });
        }

    }

    /**
     * Mirror of the left setup, using the right config, its own flag text and HEADSET_RIGHT.
     */
    private void initPortImplRight() {
        Logger.log("headsetPortRight = " + this.headsetPortRight);
        if (this.headsetPortRight == null) {
            this.headsetPortRight = new HeadsetPortImpl(this.context, this.siCfgRight, "右耳");
            this.headsetPortRight.setSaveAllFile(false);
            // Each event is logged, then forwarded with HEADSET_RIGHT if a callback is set.
            this.headsetPortRight.setChatTranslationCallback(new SLICallback() {
                public void onCurrentAction(IFlytekExecuteAction action) {
                    Logger.log("action = " + action);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onCurrentAction(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, action);
                    }

                }

                public void onASRResult(ASRStatus asrStatus, String text) {
                    Logger.log("asrStatus = " + asrStatus);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onASRResult(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, asrStatus, text);
                    }

                }

                public void onASRITSResult(ASRStatus asrStatus, String text1,String text2) {
                    Logger.log("asrStatus = " + asrStatus);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onASRITSResult(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, asrStatus,  text1,text2);
                    }

                }

                public void onITSResult(ITSStatus itsStatus, ITSResult result) {
                    Logger.log("onITSResult = " + itsStatus);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onITSResult(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, itsStatus, result);
                    }

                }

                public void onError(IFlytekExecuteAction action, int errorCode, String errorInfo) {
                    Logger.log("onError = " + action);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onError(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, action, errorCode, errorInfo);
                    }

                }

                public void onPartFinish(IFlytekExecuteAction action) {
                    Logger.log("onPartFinish = " + action);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onPartFinish(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, action);
                    }

                }

                public void onComplete(String outFilePcmToOpusPath) {
                    Logger.log("onComplete = " + outFilePcmToOpusPath);
                    if (SimultaneousInterpreting.this.callback != null) {
                        SimultaneousInterpreting.this.callback.onComplete(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT, outFilePcmToOpusPath);
                    }

                }

            });
        }
    }

    /**
     * Calls start() on every invocation, including on a port that was already started.
     */
    public void startLeft() {
        this.initPortImplLeft();
        if (this.headsetPortLeft != null) {
            this.headsetPortLeft.start();
        }
    }

    /**
     * Does nothing before the first start. Otherwise the port is kept so the next start reuses it.
     */
    public void stopLeft() {
        if (this.headsetPortLeft != null) {
            this.headsetPortLeft.stop();
        }

    }

    public void startRight() {
        this.initPortImplRight();
        if (this.headsetPortRight != null) {
            this.headsetPortRight.start();
        }

    }

    public void stopRight() {
        if (this.headsetPortRight != null) {
            this.headsetPortRight.stop();
        }

    }

    /**
     * Affects both ears. The relay is detached before cancelling, so events raised afterwards are
     * not reported. The reference is then dropped, so the next start builds a fresh port.
     */
    public void cancel() {
        Logger.log("取消");
        if (this.headsetPortLeft != null) {
            this.headsetPortLeft.setChatTranslationCallback(null);
            this.headsetPortLeft.cancel();
            this.headsetPortLeft = null;
        }

        if (this.headsetPortRight != null) {
            this.headsetPortRight.setChatTranslationCallback(null);
            this.headsetPortRight.cancel();
            this.headsetPortRight = null;
        }

    }

    /**
     * Only detaches the manager listeners; ports are left as they are, and cancel() is what stops
     * them.
     */
    public void release() {
        this.headsetAIGattManager.setConnStateCallback(null);
        this.headsetAIGattManager.setOnStreamCallback(null);
    }

    /**
     * Resends a file to this ear through the port's send path. Ignored when the left ear has no
     * port.
     */
    public void replayLeft(String path) {
        if (this.headsetPortLeft != null) {
            this.headsetPortLeft.sendStreamToHeadset(path);
        }

    }

    /**
     * Same as replayLeft for the right ear's port.
     */
    public void replayRight(String path) {
        if (this.headsetPortRight != null) {
            this.headsetPortRight.sendStreamToHeadset(path);
        }

    }

    private void initStreamCallback() {
        this.headsetAIGattManager.setConnStateCallback(new AIGattManager.OnHeadsetConnStateCallback() {
            @Override
            public void onState(String mac, CommonBleConnState state) {
                // A non-connected state for either address cancels both ears, not only the one
                // that dropped.
                if (state != CommonBleConnState.CONNECTED) {
                    SimultaneousInterpreting.this.cancel();
                    if (SimultaneousInterpreting.this.headsetPortLeft != null && SimultaneousInterpreting.this.siCfgLeft != null && mac.equals(SimultaneousInterpreting.this.siCfgLeft.sendMac)) {
                        SimultaneousInterpreting.this.headsetPortLeft.cancel();
                        SimultaneousInterpreting.this.headsetPortLeft = null;
                    }

                    if (SimultaneousInterpreting.this.headsetPortRight != null && SimultaneousInterpreting.this.siCfgRight != null && mac.equals(SimultaneousInterpreting.this.siCfgRight.sendMac)) {
                        SimultaneousInterpreting.this.headsetPortRight.cancel();
                        SimultaneousInterpreting.this.headsetPortRight = null;
                    }
                }

            }
        });
        this.headsetAIGattManager.setOnStreamCallback(new HeadsetAIGattManager.OnStreamCallback() {
            public void onGetStream(String mac, byte[] curOpusBytes) {
                // Audio goes to the ear whose sendMac matches, with left checked first, so equal
                // addresses always go left. Audio for an ear with no port is dropped. This runs on
                // the manager's calling thread without posting.
                if (mac.equals(SimultaneousInterpreting.this.siCfgLeft.sendMac)) {
                    // The field is read once into a local, so a cancel() on another thread that
                    // nulls it between the check and the call cannot cause a null dereference.
                    HeadsetPortImpl portLeft = SimultaneousInterpreting.this.headsetPortLeft;
                    if (portLeft != null) {
                        portLeft.receiveOpusStream(curOpusBytes);
                    }
                } else if (mac.equals(SimultaneousInterpreting.this.siCfgRight.sendMac)) {
                    HeadsetPortImpl portRight = SimultaneousInterpreting.this.headsetPortRight;
                    if (portRight != null) {
                        portRight.receiveOpusStream(curOpusBytes);
                    }
                }

            }

            // Posting to the main looper means port creation and start run on the main thread, in
            // the order ready and stop events arrived.
            public void onReady(String mac) {
                if (mac.equals(SimultaneousInterpreting.this.siCfgLeft.sendMac)) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        SimultaneousInterpreting.this.startLeft();
                    });
                } else if (mac.equals(SimultaneousInterpreting.this.siCfgRight.sendMac)) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        SimultaneousInterpreting.this.startRight();
                    });
                }

            }

            // Also posted, so a stop that follows a ready runs after the start it belongs to.
            public void onStop(String mac) {
                if (mac.equals(SimultaneousInterpreting.this.siCfgLeft.sendMac)) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        SimultaneousInterpreting.this.stopLeft();
                    });
                } else if (mac.equals(SimultaneousInterpreting.this.siCfgRight.sendMac)) {
                    (new Handler(Looper.getMainLooper())).post(() -> {
                        SimultaneousInterpreting.this.stopRight();
                    });
                }

            }
        });
    }


}
