/*
 * Turns streamed speech-recognition and translation events from the left and right headset sides
 * into display rows in a shared list, and records finished original/translation pairs as messages.
 * The list is kept in pairs: an original-text row followed by its translation row, so the last row
 * is the live translation and the one before it is the live original. Recognition events rewrite
 * the original row and streaming-translation events rewrite the translation row. A final
 * translation result closes the pair, and the next recognition event then appends a fresh pair.
 * Per-side string buffers carry the text committed so far from one event to the next.
 */
package com.jalriria.headset.app.ui.tws.sli.work;

import android.text.TextUtils;

import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSResult;
import com.jalriria.headset.aiModel.iflyteksdk.its.ITSStatus;
import com.jalriria.headset.app.databinding.ActivityHeadsetSliBinding;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretCallback;
import com.jalriria.headset.useImpl.sli.SimultaneousInterpretCallback.Direction;
import com.google.gson.Gson;
import com.bralelio.net.model.headset.HeadsetMessage;

import java.util.List;

/**
 * Both lists come from the caller through the setters and are written to in place. The data list
 * must be set before any handler runs, and the message list before a non-null translation result
 * arrives.
 */
public class FastDataShower {

    private ActivityHeadsetSliBinding binding;

    // 将语音识别出来的数据转成格式化的 list
    private List<RealtimeTranslationBean> dataList;
    /**
     * Gets one message for each non-empty original or translation text each time a translation
     * result closes a pair; nothing in this class reads it back.
     */
    List<HeadsetMessage> messageList;

    public void setDataList(List<RealtimeTranslationBean> dataList) {
        this.dataList = dataList;
    }

    public void setMessageList(List<HeadsetMessage> messageList) {
        this.messageList = messageList;
    }

    public FastDataShower(ActivityHeadsetSliBinding binding) {
        this.binding = binding;
    }

    /**
     * Original text committed by PART recognition events, one buffer per side. RUNNING text is
     * shown after it but never stored, and a recognition START resets both sides.
     */
    private StringBuffer oriBufferLeft = new StringBuffer();
    private StringBuffer oriBufferRight = new StringBuffer();
    
    /**
     * Translation text accumulated for each side from streaming PART and RUNNING events. A
     * translation START clears only that event's side, and a final translation result clears both.
     */
    private StringBuffer itsBufLeft = new StringBuffer();
    private StringBuffer itsBufRight = new StringBuffer();
    
    /**
     * Entry point for recognition events: the original row is updated first, then the direction,
     * status and text are logged together as a JSON array.
     */
    public void handRTASR(final Direction direction,
                          final ASRStatus asrStatus, String src) {
        codeRTASRData(direction, asrStatus, src);
        
        Logger.log("___# ASR 实时状态 = " + new Gson().toJson(new Object[]{direction, asrStatus, src }));
    }
    
    /**
     * Entry point for streaming translation events: the translation row is updated before the
     * event is logged as a JSON array.
     */
    public void handRTASRITS(final Direction direction,
                          final ASRStatus itsASRStatus, String dst) {
        codeRTASRITSData(direction, itsASRStatus, dst);
    
        Logger.log("___# ASR 实时翻译状态 = " + new Gson().toJson(new Object[]{direction, itsASRStatus, dst }));
    }
    
    /**
     * Each status ends in one of three row actions. With fewer than two rows, or when the current
     * original row is already marked finished, a new original/translation pair is appended.
     * Otherwise the original row at size minus two is rewritten. A new translation row starts with
     * its loading flag set.
     */
    private void codeRTASRData(final Direction direction,
                               final ASRStatus asrStatus, String src) {
        switch (asrStatus) {
            case START: // 重新开始会话
                Logger.log("重新开始会话，清空buffer");
                // A missing text or the literal string "null" becomes empty, so it is neither
                // stored in the buffers nor shown.
                src = src == null || "null".equals(src) ? "" : src;
                
                // Both sides' buffers are reset and seeded with the START text, and src is then
                // blanked so that text appears once in the row, not twice. For example, START with
                // "Hi" gives buffer "Hi" and row content "Hi" rather than "HiHi".
                clearBuffer(direction, src);
                src = "";
                
                //设置左右耳原文
                RealtimeTranslationBean oriBeanItem, ITSBeanItem;
                
                // dataList 数据不够
                if(dataList.size() < 2) {
                    // Fewer than two rows means no pair exists yet, so the first pair is appended
                    // holding whatever the side's buffer contains.
                    oriBeanItem = new RealtimeTranslationBean();
                    ITSBeanItem = new RealtimeTranslationBean();
                    
                    
                    ITSBeanItem.content = "";
                    ITSBeanItem.isShowLoading = true;
                    
                    if(direction == Direction.HEADSET_LEFT) {
                        oriBeanItem.type = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriBeanItem.content = oriBufferLeft.toString() + src;
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(ITSBeanItem);
                    } else {
                        oriBeanItem.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriBeanItem.content = oriBufferRight.toString() + src;
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(ITSBeanItem);
                    }
                    
                    break;
                }
                
                // With the list in pairs, size minus two is the original row of the latest pair;
                // for example, index 2 in a four-row list.
                int endOriIndex = dataList.size() - 2;
                
                //先判断如果最后一条语音已经翻译结束， 则需要清空原文
                oriBeanItem = dataList.get(endOriIndex);
                // A finished original was closed by a translation result, so this event begins a
                // new pair instead of overwriting the earlier sentence.
                if(oriBeanItem.isEnd) {
                    oriBeanItem = new RealtimeTranslationBean();
                    ITSBeanItem = new RealtimeTranslationBean();
                    
                    ITSBeanItem.isShowLoading = true;
                    
                    if(direction == Direction.HEADSET_LEFT){
                        oriBeanItem.type  = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriBeanItem.content = oriBufferLeft.toString() + src;
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(ITSBeanItem);
                    }else {
                        oriBeanItem.type  = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriBeanItem.content = oriBufferRight.toString() + src;
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(ITSBeanItem);
                    }
                    
                    break;
                }
    
                //显示双方数据
                if(direction == Direction.HEADSET_LEFT){
                    oriBeanItem.type = RealtimeTranslationBean.Type.ORI_LEFT;
                    oriBeanItem.content = oriBufferLeft.toString() + src;
                }else {
                    oriBeanItem.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                    oriBeanItem.content = oriBufferRight.toString() + src;
                }
                
                // The type is set again as well, so the row follows the side of the latest event
                // even when the other side began the pair.
                dataList.set(endOriIndex, oriBeanItem);
                break;
            // PART commits its text: it is appended to the side's buffer, and the row then shows
            // the whole buffer. For example, buffer "你好" plus PART "世界" gives buffer and row
            // "你好世界".
            case PART:
                // 续写原文
                if(direction == Direction.HEADSET_LEFT){
                    oriBufferLeft.append(src);
                }else {
                    oriBufferRight.append(src);
                }
                
                // dataList 数据不够
                if(dataList.size() < 2) {
                    oriBeanItem = new RealtimeTranslationBean();
                    ITSBeanItem = new RealtimeTranslationBean();
    
                    ITSBeanItem.content = "";
                    ITSBeanItem.isShowLoading = true;
                    
                    if(direction == Direction.HEADSET_LEFT) {
                        oriBeanItem.type = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriBeanItem.content = oriBufferLeft.toString();
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(ITSBeanItem);
                    } else {
                        oriBeanItem.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriBeanItem.content = oriBufferRight.toString();
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(ITSBeanItem);
                    }
                    
                    break;
                }
    
                
                // endOriIndex, oriBeanItem and ITSBeanItem are the variables declared under START,
                // because all cases of a switch share one scope.
                endOriIndex = dataList.size() - 2;
                
                //先判断如果最后一条语音已经翻译结束， 则需要清空原文
                oriBeanItem = dataList.get(endOriIndex);
                // Same rule as START: once the pair is closed, the committed buffer opens a new
                // pair.
                if(oriBeanItem.isEnd) {
                    oriBeanItem = new RealtimeTranslationBean();
                    ITSBeanItem = new RealtimeTranslationBean();
    
                    ITSBeanItem.isShowLoading = true;
                    
                    if(direction == Direction.HEADSET_LEFT){
                        oriBeanItem.type  = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriBeanItem.content = oriBufferLeft.toString();
                        dataList.add(oriBeanItem);
    
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(ITSBeanItem);
                    }else {
                        oriBeanItem.type  = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriBeanItem.content = oriBufferRight.toString();
                        dataList.add(oriBeanItem);
    
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(ITSBeanItem);
                    }
                    
                    break;
                }
                
                //显示双方数据
                if(direction == Direction.HEADSET_LEFT){
                    oriBeanItem.type = RealtimeTranslationBean.Type.ORI_LEFT;
                    oriBeanItem.content = oriBufferLeft.toString();
                }else {
                    oriBeanItem.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                    oriBeanItem.content = oriBufferRight.toString();
                }
    
                dataList.set(endOriIndex, oriBeanItem);
                break;
            // RUNNING is interim text: it is shown after the buffer but never stored, so the next
            // RUNNING or PART replaces it. For example, buffer "你好" with RUNNING "世" shows "你好世"
            // while the buffer stays "你好".
            case RUNNING: // 原始数据

                // dataList 数据不够
                if(dataList.size() < 2) {
                    oriBeanItem = new RealtimeTranslationBean();
                    ITSBeanItem = new RealtimeTranslationBean();
                    
                    ITSBeanItem.content = "";
                    ITSBeanItem.isShowLoading = true;
                    
                    if(direction == Direction.HEADSET_LEFT) {
                        oriBeanItem.type = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriBeanItem.content = oriBufferLeft.toString() + src;
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(ITSBeanItem);
                    } else {
                        oriBeanItem.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriBeanItem.content = oriBufferRight.toString() + src;
                        dataList.add(oriBeanItem);
                        
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(ITSBeanItem);
                    }
                    
                    break;
                }
                
                endOriIndex = dataList.size() - 2;
                
                //先判断如果最后一条语音已经翻译结束， 则需要清空原文
                oriBeanItem = dataList.get(endOriIndex);
                if(oriBeanItem.isEnd) {
                    oriBeanItem = new RealtimeTranslationBean();
                    ITSBeanItem = new RealtimeTranslationBean();
    
                    ITSBeanItem.isShowLoading = true;
    
                    if(direction == Direction.HEADSET_LEFT){
                        oriBeanItem.type  = RealtimeTranslationBean.Type.ORI_LEFT;
                        oriBeanItem.content = oriBufferLeft.toString() + src;
                        dataList.add(oriBeanItem);
    
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_LEFT;
                        dataList.add(ITSBeanItem);
                    }else {
                        oriBeanItem.type  = RealtimeTranslationBean.Type.ORI_RIGHT;
                        oriBeanItem.content = oriBufferRight.toString() + src;
                        dataList.add(oriBeanItem);
    
                        ITSBeanItem.type = RealtimeTranslationBean.Type.ITS_RIGHT;
                        dataList.add(ITSBeanItem);
                    }
    
                    break;
                }
                
                //显示双方数据
                if(direction == Direction.HEADSET_LEFT){
                    oriBeanItem.type = RealtimeTranslationBean.Type.ORI_LEFT;
                    oriBeanItem.content = oriBufferLeft.toString() + src;
                }else {
                    oriBeanItem.type = RealtimeTranslationBean.Type.ORI_RIGHT;
                    oriBeanItem.content = oriBufferRight.toString() + src;
                }
    
                dataList.set(endOriIndex, oriBeanItem);
                break;
        }
    }
    
    /**
     * Row updates here happen only when the list holds a whole number of pairs, meaning size at
     * least two and even; the last row is then the translation row of the latest pair. A
     * translation row already marked finished by END is not rewritten.
     */
    private void codeRTASRITSData(final Direction direction, final ASRStatus itsASRStatus, String dst) {
        switch (itsASRStatus) {
            case START: // 重新开始会话
                Logger.log("重新开始会话，清空buffer");
                // A null or "null" text becomes empty before it is shown.
                dst = dst == null || "null".equals(dst) ? "" : dst;
                // Only the event's side is cleared, so the row then shows just the START text.
                clearItsBuf(direction);
                
                // 数据正常
                if(dataList.size() > 1 && dataList.size() % 2 == 0) {
                    int ITSindex = dataList.size() - 1;
    
                    // 最后一条翻译已结束则不再更新
                    RealtimeTranslationBean ITSBeanItem = dataList.get(ITSindex);
                    // return leaves the whole method here; nothing follows the switch, so it acts
                    // like break.
                    if (ITSBeanItem.isEnd) {
                        return;
                    }
                    
                    
                    ITSBeanItem.content = (direction == Direction.HEADSET_LEFT ? itsBufLeft : itsBufRight).toString() + dst;
                    dataList.set(ITSindex, ITSBeanItem);
                }
                break;
            case RUNNING: // 原始数据
                // 数据正常
                if(dataList.size() > 1 && dataList.size() % 2 == 0) {
                    int ITSindex = dataList.size() - 1;
    
                    // 最后一条翻译已结束则不再更新
                    RealtimeTranslationBean ITSBeanItem = dataList.get(ITSindex);
                    // RUNNING shows the buffer plus the new text. With no break, it then falls
                    // into PART, which appends the same text to the buffer and shows the buffer,
                    // so both steps give the same row. For example, buffer "Hello" with RUNNING "
                    // wor" leaves buffer and row "Hello wor".
                    if (!ITSBeanItem.isEnd) {
                        //显示双方数据
                        if(direction == Direction.HEADSET_LEFT){
                            ITSBeanItem.content = itsBufLeft.toString() + dst;
                        }
                        if(direction == Direction.HEADSET_RIGHT){
                            ITSBeanItem.content = itsBufRight.toString() + dst;
                        }
                        
                        dataList.set(ITSindex, ITSBeanItem);
                    }
                }
                // 继续按 PART 续写
            case PART:
                //续写 ITS
                if(direction == Direction.HEADSET_LEFT){
                    // Text is appended even when the row is already finished or the list is not in
                    // pairs. The buffer therefore keeps growing until the next START for that side
                    // or a translation result clears it.
                    itsBufLeft.append(dst);
                }
    
                if(direction == Direction.HEADSET_RIGHT){
                    itsBufRight.append(dst);
                }
                
                // 数据正常
                if(dataList.size() > 1 && dataList.size() % 2 == 0) {
                    int ITSindex = dataList.size() - 1;
    
                    // 最后一条翻译已结束则不再更新
                    RealtimeTranslationBean ITSBeanItem = dataList.get(ITSindex);
                    if (ITSBeanItem.isEnd) {
                        return;
                    }
        
                    //显示双方数据
                    if(direction == Direction.HEADSET_LEFT){
                        ITSBeanItem.content = itsBufLeft.toString();
                    }
        
                    if(direction == Direction.HEADSET_RIGHT){
                        ITSBeanItem.content = itsBufRight.toString();
                    }
        
                    dataList.set(ITSindex, ITSBeanItem);
                }
                break;
            // END marks the translation row finished, so later streaming events leave it alone.
            // The original row is not touched here, so recognition events keep rewriting it until
            // a translation result closes the pair.
            case END:
                // 数据正常
                if (dataList.size() > 1 && dataList.size() % 2 == 0) {
                    int ITSindex = dataList.size() - 1;
                    
                    RealtimeTranslationBean ITSBeanItem = dataList.get(ITSindex);
                    
                    ITSBeanItem.isEnd = true;
                    
                    dataList.set(ITSindex, ITSBeanItem);
                }
                break;
        }
    }
    
    
    /**
     * Entry point for a final translation result from one side.
     */
    public void handITS(final Direction direction,
                        final ITSStatus itsStatus, ITSResult itsResult) {
        codeITSData(direction, itsStatus, itsResult);
    }
    
    
    /**
     * Clears both translation buffers on every call, even when the result is null. It then reads
     * the last row with no pair check, so the list must already hold at least one
     * original/translation pair.
     */
    private void codeITSData(final Direction direction,
                             final ITSStatus itsStatus, ITSResult itsResult) {
        clearItsBuf(Direction.HEADSET_LEFT);
        clearItsBuf(Direction.HEADSET_RIGHT);
    
        int ITSindex = dataList.size() - 1;
        RealtimeTranslationBean ITSBeanItem = dataList.get(ITSindex);
    
        // A null result leaves the rows and the message list unchanged.
        if (itsResult != null) {
            ITSBeanItem.content = itsResult.getDst();
            ITSBeanItem.isShowLoading = false;
            dataList.set(ITSindex, ITSBeanItem);
        
        
            // The row before the translation is its original. Marking it finished makes the next
            // recognition event start a new pair.
            int srcIndex = ITSindex - 1;
            RealtimeTranslationBean srcBeanItem = dataList.get(srcIndex);
            srcBeanItem.isEnd = true;
            dataList.set(srcIndex, srcBeanItem);
        
        
            // Each non-empty text becomes one message. The original always uses code 1, and the
            // translation uses 2 for the left side and 3 for the right; other directions add
            // nothing. For example, a left result with original "你好" and an empty translation adds
            // only (1, "你好").
            if(direction == Direction.HEADSET_LEFT) {
                if(!TextUtils.isEmpty(srcBeanItem.content)) {
                    // 从耳机左启动
                    messageList.add(new HeadsetMessage(1, srcBeanItem.content));
                }
    
                if(!TextUtils.isEmpty(ITSBeanItem.content)) {
                    messageList.add(new HeadsetMessage(2, ITSBeanItem.content));
                }
            } else if(direction == Direction.HEADSET_RIGHT) {
                if(!TextUtils.isEmpty(srcBeanItem.content)) {
                    //从耳机右启动
                    messageList.add(new HeadsetMessage(1, srcBeanItem.content));
                }
    
                if(!TextUtils.isEmpty(ITSBeanItem.content)) {
                    messageList.add(new HeadsetMessage(3, ITSBeanItem.content));
                }
            }
        }
    }
    
    /**
     * Entry point called when a side's audio is complete, carrying the path of the opus file.
     */
    public void handComplete(final Direction direction, final String opusFilePath) {
        codeComplete(direction, opusFilePath);
    }
    
    
    /**
     * In a paired list, marks the latest translation row as replayable and stores the file path on
     * it. The row is changed through the fetched reference, with no set call; if the list is not
     * in pairs, nothing happens.
     */
    private void codeComplete(final Direction direction, final String opusFilePath) {
        
        // 数据正常
        if(dataList.size() > 1 && dataList.size() % 2 == 0) {
            int ITSindex = dataList.size() - 1;
            RealtimeTranslationBean ITSBeanItem = dataList.get(ITSindex);
            ITSBeanItem.isCanAgainPlay = true;
            ITSBeanItem.opusFilePath = opusFilePath;
        }
    }
    
    /**
     * Resets the original buffers of both sides whatever the direction, and seeds each with src
     * when it is neither empty nor "null". The caller has already turned null into an empty
     * string.
     */
    private void clearBuffer(final SimultaneousInterpretCallback.Direction direction, String src) {
        //新的一段SRC
        oriBufferLeft = new StringBuffer();
        if(!TextUtils.isEmpty(src) && !"null".equals(src)){
            oriBufferLeft.append(src);
        }
        
        oriBufferRight = new StringBuffer();
        if(!TextUtils.isEmpty(src) && !"null".equals(src)){
            oriBufferRight.append(src);
        }
    }
    
    
    /**
     * Replaces only the given side's translation buffer with a new empty one; any other direction
     * leaves both buffers unchanged.
     */
    private void clearItsBuf(final Direction direction){
        if(direction == Direction.HEADSET_LEFT){
            itsBufLeft = new StringBuffer();
        }
    
        if(direction == Direction.HEADSET_RIGHT){
            itsBufRight = new StringBuffer();
        }
    }
}
