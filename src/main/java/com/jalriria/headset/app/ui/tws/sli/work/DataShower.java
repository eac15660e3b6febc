/*
 * Turns streaming speech-recognition and translation callbacks for the left and right headset into
 * rows of a shared display list. The list is kept as pairs: an original-text entry followed by its
 * translation entry. Recognition events (handRTASR) build the current sentence in per-side
 * buffers, then either rewrite the newest pair's original entry or open a new pair once that entry
 * is marked ended. A translation result (handITS) fills the newest translation entry, stops its
 * loading state, marks the paired original as ended and records source and translated text in the
 * message list. A completion event (handComplete) attaches an audio file path to the newest
 * translation entry. setDataList and setMessageList must be called first, since every handler
 * works on those lists directly.
 */
package com.jalriria.headset.app.ui.tws.sli.work;

import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.app.databinding.ActivityHeadsetSliBinding;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretCallback;
import com.google.gson.Gson;
import com.bralelio.net.model.headset.HeadsetMessage;

import java.util.List;

public class DataShower {

    /**
     * Receives a HeadsetMessage for each translated sentence: the source text tagged 1, then the
     * translation tagged 2 for the left side or 3 for the right.
     */
    List<HeadsetMessage> messageList;

    // Entries come in pairs: recognized original text followed by its translation.
    private List<RealtimeTranslationBean> dataList;

    /**
     * Text recognized so far in the current sentence for each side. PART events append to these
     * and START resets both, while RUNNING only reads them.
     */
    private StringBuffer oriBufferLeft = new StringBuffer();
    private StringBuffer oriBufferRight = new StringBuffer();

    /**
     * Translation buffers for each side, reset on both sides at the start of every translation
     * callback.
     */
    private StringBuffer itsBufLeft = new StringBuffer();
    private StringBuffer itsBufRight = new StringBuffer();

    private ActivityHeadsetSliBinding binding;

    public DataShower(ActivityHeadsetSliBinding binding) {
        this.binding = binding;
    }

    /**
     * The list is kept by reference and changed in place, so the caller sees every added or
     * changed entry. It must be set before any handler runs, and handITS and handComplete rely on
     * its original/translation pairing.
     */
    public void setDataList(List<RealtimeTranslationBean> dataList) {
        this.dataList = dataList;
    }

    public void setMessageList(List<HeadsetMessage> messageList) {
        this.messageList = messageList;
    }

    /**
     * Processes one recognition event for one side, then logs direction, status and text
     * serialized together as a JSON array.
     */
    public void handRTASR(SimultaneousInterpretCallback.Direction direction, ASRStatus asrStatus, String dst) {
        codeRTASRData(direction, asrStatus, dst);
        Logger.log("___# ASR 实时状态 = " + new Gson().toJson(new Object[]{direction, asrStatus, dst}));
    }

    /**
     * All three statuses share the same list step. With fewer than two entries a fresh pair is
     * added; otherwise the original entry of the last pair (index size - 2) is rewritten if not
     * yet ended, or a new pair with a loading translation is appended. They differ only in how
     * buffer and dst combine: START reseeds the buffers with dst, RUNNING shows buffer plus dst
     * without storing it, and PART appends dst to the buffer.
     */
    private void codeRTASRData(SimultaneousInterpretCallback.Direction direction, ASRStatus asrStatus, String dst) {
        switch (asrStatus) {
            case START: {
                Logger.log("重新开始会话，清空buffer");

                // A literal "null" string and a null reference both become empty, so neither shows
                // up as text; the string comparison comes first and is itself null-tolerant.
                if ("null".equals(dst) || dst == null) dst = "";
                // Both sides' buffers are reset and seeded with dst, whichever side started.
                clearBuffer(direction, dst);
                // The buffers already hold dst, so it is not appended again below.
                dst = "";

                RealtimeTranslationBean oriTVBean = new RealtimeTranslationBean();
                RealtimeTranslationBean itsTVBean = new RealtimeTranslationBean();
                // The first event of a session has no pair to update, so it creates the original
                // entry from the buffered text and an empty translation entry showing loading.
                if (dataList.size() < 2) {
                    itsTVBean.content = "";
                    itsTVBean.isShowLoading = true;

                    if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                        oriTVBean.type = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriTVBean.content = oriBufferLeft.toString() + dst;
                        dataList.add(oriTVBean);

                        itsTVBean.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(itsTVBean);

                    } else {
                        oriTVBean.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriTVBean.content = oriBufferRight.toString() + dst;
                        dataList.add(oriTVBean);

                        itsTVBean.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(itsTVBean);

                    }

                } else {
                    // With pairs [ori0, its0, ori1, its1], size is 4 and index 2 is ori1, the
                    // original text of the newest pair.
                    int lastIndex = dataList.size() - 2;
                    RealtimeTranslationBean lastOriTvBean = dataList.get(lastIndex);

                    // An original entry is marked ended only when its translation arrives in
                    // codeITSData. Until then a restart reuses the same row, and its type is
                    // switched to the current side.
                    if (lastOriTvBean.isEnd == false) {
                        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                            lastOriTvBean.type = RealtimeTranslationBean.Type.ORI_LEFT;
                            lastOriTvBean.content = oriBufferLeft.toString() + dst;

                        } else {
                            lastOriTvBean.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                            lastOriTvBean.content = oriBufferRight.toString() + dst;
                        }
                        dataList.set(lastIndex, lastOriTvBean);

                    } else {
                        RealtimeTranslationBean oriTVBean1 = new RealtimeTranslationBean();
                        RealtimeTranslationBean itsTVBean1 = new RealtimeTranslationBean();

                        itsTVBean1.isShowLoading = true;

                        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                            oriTVBean1.type = RealtimeTranslationBean.Type.ORI_LEFT;
                            oriTVBean1.content = oriBufferLeft.toString() + dst;
                            dataList.add(oriTVBean1);

                            itsTVBean1.type = RealtimeTranslationBean.Type.ITS_LEFT;
                            dataList.add(itsTVBean1);
                        } else {
                            oriTVBean1.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                            oriTVBean1.content = oriBufferRight.toString() + dst;
                            dataList.add(oriTVBean1);

                            itsTVBean1.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                            dataList.add(itsTVBean1);
                        }
                    }

                }
                break;
            }
            // RUNNING text is provisional: it is shown after the buffered text but not stored, so
            // the next event replaces it. Example: buffer "Hello" and dst " wor" show "Hello wor"
            // while the buffer stays "Hello".
            case RUNNING: {
                if (dataList.size() < 2) {
                    RealtimeTranslationBean oriTVBean = new RealtimeTranslationBean();
                    RealtimeTranslationBean itsTVBean = new RealtimeTranslationBean();

                    itsTVBean.content = "";
                    itsTVBean.isShowLoading = true;

                    if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                        oriTVBean.type = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriTVBean.content = oriBufferLeft.toString() + dst;
                        dataList.add(oriTVBean);

                        itsTVBean.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(itsTVBean);

                    } else {
                        oriTVBean.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriTVBean.content = oriBufferRight.toString() + dst;
                        dataList.add(oriTVBean);

                        itsTVBean.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(itsTVBean);
                    }
                } else {

                    int lastIndex = dataList.size() - 2;

                    RealtimeTranslationBean lastOriTvBean = dataList.get(lastIndex);

                    if (lastOriTvBean.isEnd == false) {
                        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                            lastOriTvBean.type = RealtimeTranslationBean.Type.ORI_LEFT;
                            lastOriTvBean.content = oriBufferLeft.toString() + dst;

                        } else {
                            lastOriTvBean.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                            lastOriTvBean.content = oriBufferRight.toString() + dst;
                        }
                        dataList.set(lastIndex, lastOriTvBean);

                    } else {
                        RealtimeTranslationBean oriTVBean1 = new RealtimeTranslationBean();
                        RealtimeTranslationBean itsTVBean1 = new RealtimeTranslationBean();

                        itsTVBean1.isShowLoading = true;

                        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                            oriTVBean1.type = RealtimeTranslationBean.Type.ORI_LEFT;
                            oriTVBean1.content = oriBufferLeft.toString() + dst;
                            dataList.add(oriTVBean1);

                            itsTVBean1.type = RealtimeTranslationBean.Type.ITS_LEFT;
                            dataList.add(itsTVBean1);
                        } else {
                            oriTVBean1.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                            oriTVBean1.content = oriBufferRight.toString() + dst;
                            dataList.add(oriTVBean1);

                            itsTVBean1.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                            dataList.add(itsTVBean1);
                        }

                    }

                }

                break;
            }
            // PART text is kept: buffer "Hello" plus dst " world" becomes "Hello world", and later
            // RUNNING text is shown after it.
            case PART: {
                if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                    oriBufferLeft.append(dst);
                } else {
                    oriBufferRight.append(dst);
                }

                if (dataList.size() < 2) {
                    RealtimeTranslationBean oriTVBean = new RealtimeTranslationBean();
                    RealtimeTranslationBean itsTVBean = new RealtimeTranslationBean();

                    itsTVBean.content = "";
                    itsTVBean.isShowLoading = true;

                    if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                        oriTVBean.type = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriTVBean.content = oriBufferLeft.toString();
                        dataList.add(oriTVBean);

                        itsTVBean.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(itsTVBean);

                    } else {
                        oriTVBean.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriTVBean.content = oriBufferRight.toString();
                        dataList.add(oriTVBean);

                        itsTVBean.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(itsTVBean);

                    }

                } else {

                    int lastIndex = dataList.size() - 2;
                    RealtimeTranslationBean lastOriTvBean = dataList.get(lastIndex);

                    if (lastOriTvBean.isEnd == false) {
                        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                            lastOriTvBean.type = RealtimeTranslationBean.Type.ORI_LEFT;
                            lastOriTvBean.content = oriBufferLeft.toString();
                        } else {
                            lastOriTvBean.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                            lastOriTvBean.content = oriBufferRight.toString();
                        }


                        dataList.set(lastIndex, lastOriTvBean);

                    } else {
                        // Once the previous sentence has been translated, the next segment opens a
                        // new pair, so finished rows stay as they are.
                        RealtimeTranslationBean oriTVBean1 = new RealtimeTranslationBean();
                        RealtimeTranslationBean itsTVBean1 = new RealtimeTranslationBean();

                        itsTVBean1.isShowLoading = true;

                        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                            oriTVBean1.type = RealtimeTranslationBean.Type.ORI_LEFT;
                            oriTVBean1.content = oriBufferLeft.toString();
                            dataList.add(oriTVBean1);

                            itsTVBean1.type = RealtimeTranslationBean.Type.ITS_LEFT;
                            dataList.add(itsTVBean1);
                        } else {
                            oriTVBean1.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                            oriTVBean1.content = oriBufferRight.toString();
                            dataList.add(oriTVBean1);

                            itsTVBean1.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                            dataList.add(itsTVBean1);
                        }

                    }

                }
                break;
            }


        }
    }


    public void handITS(SimultaneousInterpretCallback.Direction direction, ITSStatus itsStatus, ITSResult itsResult) {
        codeITSData(direction, itsStatus, itsResult);
    }

    /**
     * Expects the list to end with an original/translation pair: index is the last entry (the
     * translation) and index - 1 its original, so at least two entries are required. A null result
     * leaves the list and messages untouched apart from the buffer reset.
     */
    private void codeITSData(SimultaneousInterpretCallback.Direction direction, ITSStatus itsStatus, ITSResult itsResult) {

        clearItsBuf(SimultaneousInterpretCallback.Direction.HEADSET_LEFT);
        clearItsBuf(SimultaneousInterpretCallback.Direction.HEADSET_RIGHT);
        Logger.log("itsStatus = " + itsStatus);
        int index = dataList.size() - 1;
        RealtimeTranslationBean lastBean = dataList.get(index);
        if (itsResult != null) {

            lastBean.content = itsResult.getDst();
            lastBean.isShowLoading = false;
            dataList.set(index, lastBean);

            RealtimeTranslationBean preBean = dataList.get(index - 1);
            // Marking the original ended makes the next recognition event start a new pair instead
            // of overwriting this one.
            preBean.isEnd = true;

            dataList.set(index - 1, preBean);

            // Empty source text or an empty translation adds no message, so the message list can
            // hold a translation without its source or the reverse.
            if (!TextUtils.isEmpty(itsResult.getSrc())) {
                messageList.add(new HeadsetMessage(1, itsResult.getSrc()));
            }

            // A direction other than the two headset sides records the source but not the
            // translation.
            if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
                if (!TextUtils.isEmpty(lastBean.content)) {
                    messageList.add(new HeadsetMessage(2, lastBean.content));
                }
            } else if (direction == SimultaneousInterpretCallback.Direction.HEADSET_RIGHT) {
                if (!TextUtils.isEmpty(lastBean.content)) {
                    messageList.add(new HeadsetMessage(3, lastBean.content));
                }
            }
        }
    }

    /**
     * Stores filePath on the newest translation entry; direction is passed along but not
     * consulted.
     */
    public void handComplete(SimultaneousInterpretCallback.Direction direction, String filePath) {
        codeComplete(direction, filePath);
    }

    /**
     * Acts only when the list has an even size above 1, so it ends on a translation entry; that
     * entry becomes replayable with the audio file. Example: size 4 gives index 3, the newest
     * translation, while size 3 or 1 leaves everything unchanged.
     */
    private void codeComplete(SimultaneousInterpretCallback.Direction direction, String filePath) {

        if (dataList.size() > 1) {
            if (dataList.size() % 2 == 0) {
                int index = dataList.size() - 1;
                RealtimeTranslationBean bean = dataList.get(index);

                bean.isCanAgainPlay = true;
                bean.opusFilePath = filePath;

            }
        }

    }

    /**
     * direction is not consulted: both sides are always reset, and each is seeded with dst unless
     * dst is empty or "null".
     */
    private void clearBuffer(SimultaneousInterpretCallback.Direction direction, String dst) {
        oriBufferLeft = new StringBuffer();
        if (!TextUtils.isEmpty(dst) && !"null".equals(dst)) {
            oriBufferLeft.append(dst);
        }
        oriBufferRight = new StringBuffer();
        if (!TextUtils.isEmpty(dst) && !"null".equals(dst)) {
            oriBufferRight.append(dst);
        }
    }

    /**
     * Resets only the buffer for the given side; codeITSData calls it once per side to clear both.
     */
    private void clearItsBuf(SimultaneousInterpretCallback.Direction direction) {
        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_LEFT) {
            itsBufLeft = new StringBuffer();
        }
        if (direction == SimultaneousInterpretCallback.Direction.HEADSET_RIGHT)
            itsBufRight = new StringBuffer();

    }

}
