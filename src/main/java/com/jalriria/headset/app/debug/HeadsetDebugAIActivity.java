/*
 * A debug screen for a left and right headset pair whose addresses come from preferences.
 * Connection callbacks drive cycleConnect, which connects the left earbud first and then the
 * right, and baseData enables recording once both are connected. A record button opens a .text
 * file and an .opus file for that side, and onGetData appends audio packets to them while they are
 * open. stop() closes them one second later and decodes the opus file to PCM on a worker thread,
 * then shows the file paths on buttons that can play, stream or recognise them. Each method picks
 * the side by testing the address against leftMac before rightMac, so an address matching neither
 * is ignored.
 */
package com.jalriria.headset.app.debug;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriria.headset.aiModel.iflyteksdk.IFlytekSDK;
import com.jalriria.headset.aiModel.iflyteksdk.asr.ASRStatus;
import com.jalriria.headset.aiModel.iflyteksdk.asr.rtasr.RTASRCallback;
import com.jalriria.headset.app.base.BaseBindActivity;
import com.jalriria.headset.app.databinding.ActivityHeadsetDebugAiBinding;
import com.jalriria.headset.audio.TTSPlayerHelper;
import com.jalriria.headset.ble.HeadsetDeviceManager;
import com.jalriria.headset.ble.headset.core.HeadsetDataCallback;
import com.jalriria.headset.ble.headset.core.HeadsetFunction;
import com.jalriria.headset.ble.headset.data.HeadsetAudioStream;
import com.jalriria.headset.ble.headset.data.HeadsetBattery;
import com.jalriria.headset.ble.headset.data.HeadsetVersion;
import com.jalriria.headset.log.Logger;
import com.jalriria.headset.sp.SpManager;
import com.google.gson.Gson;
import com.jieli.jl_audio_decode.callback.OnDecodeStreamCallback;
import com.jieli.jl_audio_decode.exceptions.OpusException;
import com.jieli.jl_audio_decode.opus.OpusManager;
import com.jieli.jl_audio_decode.opus.model.OpusOption;

import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_sdk.callback.CommonBleConnCallback;
import common.ble.sdk.part_sdk.enums.CommonBleConnState;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import npLog.nopointer.core.NpLog;

/**
 * Registered as both a data callback and a connection callback in init, and unregistered from both
 * in onDestroy.
 */
public class HeadsetDebugAIActivity extends BaseBindActivity<ActivityHeadsetDebugAiBinding> implements HeadsetDataCallback, CommonBleConnCallback {

    /**
     * Set only by the TWS button. Once it is true, cycleConnect returns at once, so no further
     * connect attempts start.
     */
    private boolean isSendTws = false;

    @Override
    protected ActivityHeadsetDebugAiBinding loadBinding() {
        return ActivityHeadsetDebugAiBinding.inflate(getLayoutInflater());
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        binding.includeTitle.barview.setTitleText("耳机调试工具1.2");
        // Both registrations happen before any button is wired, so connection and data callbacks
        // can arrive as soon as init runs.
        HeadsetDeviceManager.getInstance().register(this);
        HeadsetDeviceManager.getInstance().registerConnCallback(this);

        // Recording stays disabled until baseData sees both earbuds connected. updateState
        // disables these buttons again on every state change for that side.
        binding.btnRecordChatLeft.setEnabled(false);
        binding.btnRecordCallLeft.setEnabled(false);
        binding.btnRecordChatRight.setEnabled(false);
        binding.btnRecordCallRight.setEnabled(false);

        initEvent();

        // The permissions are requested with request code 100 on every init.
        requestPermissions(new String[]{
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        },100);
    }

    /**
     * Starts at most one connect per call: the left earbud is tried first, and the right is
     * checked only once the left reports CONNECTED. onConnState calls this again after each
     * change. For example, once left becomes CONNECTED, the call one second later skips left and
     * connects right.
     */
    private void cycleConnect() {
        CommonBleLog.log("isSendTws = " + isSendTws);
        if(isSendTws){
            return;
        }
        String address = leftMac;
        CommonBleConnState state = deviceManager.getConnectState(address);
        CommonBleLog.log("cycleConnect=> " + address + " = " + state);
        if (state != CommonBleConnState.CONNECTED) {
            // Auto-notify is set on the address before connectDevice is called for it.
            deviceManager.setAutoEnableNotify(address, true);
            deviceManager.connectDevice(address);
            // The connecting spinner is hidden again by updateState only when this side reports
            // CONNECTED.
            binding.proBarConnLeft.setVisibility(View.VISIBLE);
            return;
        }
        address = rightMac;
        state = deviceManager.getConnectState(address);
        CommonBleLog.log("cycleConnect=> " + address + " = " + state);
        if (state != CommonBleConnState.CONNECTED) {
            deviceManager.setAutoEnableNotify(address, true);
            deviceManager.connectDevice(address);
            binding.proBarConnRight.setVisibility(View.VISIBLE);
        }
    }

    void initEvent() {
        initLeftEvent();
        initRightEvent();

        binding.btnTWS.setOnClickListener(v->{
            // The flag is raised before the 300 ms sleep and finish(), so any cycleConnect that
            // runs in that window returns without reconnecting.
            isSendTws = true;
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            finish();
        });
    }

    /**
     * 左耳机事件
     */
    void initLeftEvent(){
        // The chat and call buttons share isStartLeft, so the button that starts a recording must
        // also stop it, and the other button is disabled meanwhile. Scene 0 is chat and scene 1 is
        // call; the scene later selects the opus decode options.
        binding.btnRecordChatLeft.setOnClickListener(v->{
            isStartLeft = !isStartLeft;
            if (isStartLeft) {
                start(leftMac, 0);

                binding.btnRecordCallLeft.setEnabled(false);
                binding.btnRecordChatLeft.setText("结束会议");
            }else{
                stop(leftMac, 0);

                binding.btnRecordCallLeft.setEnabled(true);
                binding.btnRecordChatLeft.setText("开始会议");
            }
        });
        binding.btnRecordCallLeft.setOnClickListener(v->{
            isStartLeft = !isStartLeft;
            if(isStartLeft){
                start(leftMac, 1);

                binding.btnRecordChatLeft.setEnabled(false);
                binding.btnRecordCallLeft.setText("结束通话");
            }else{
                stop(leftMac, 1);

                binding.btnRecordChatLeft.setEnabled(true);
                binding.btnRecordCallLeft.setText("开始通话");
            }
        });
        // The button's own label is used as the file path. An empty label does nothing.
        binding.btnWavFileLeft.setOnClickListener(v->{
            String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                TTSPlayerHelper.getInstance().playAudio(url);
            }
        });
        binding.btnMp3FileLeft.setOnClickListener(v->{
            String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                TTSPlayerHelper.getInstance().playAudio(url);
            }
        });
        // stop() sets this label to the recorded opus path, and onError replaces it with the
        // decoder's error text.
        binding.btnOpusFileLeft.setOnClickListener(v->{
            String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                Toast.makeText(this, "开始传输", Toast.LENGTH_SHORT).show();
                sendStreamToHeadset(leftMac,url);
            }
        });
        // onComplete sets this label to the decoded PCM path, and the label is handed to
        // startRTASR.
        binding.btnPcmFileLeft.setOnClickListener(v->{
          String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                startRTASR(url);
            }
        });
    }

    /**
     * 右耳机事件
     */
    void initRightEvent() {
        // This mirrors the left handlers, using isStartRight, rightMac and the right-side views.
        binding.btnRecordChatRight.setOnClickListener(v->{
            isStartRight = !isStartRight;
            if (isStartRight) {
                start(rightMac, 0);

                binding.btnRecordCallRight.setEnabled(false);
                binding.btnRecordChatRight.setText("结束会议");
            }else{
                stop(rightMac, 0);

                binding.btnRecordCallRight.setEnabled(true);
                binding.btnRecordChatRight.setText("开始会议");
            }
        });
        binding.btnRecordCallRight.setOnClickListener(v->{
            isStartRight = !isStartRight;
            if (isStartRight) {
                start(rightMac, 1);

                binding.btnRecordChatRight.setEnabled(false);
                binding.btnRecordCallRight.setText("结束通话");
            }else{
                stop(rightMac, 1);

                binding.btnRecordChatRight.setEnabled(true);
                binding.btnRecordCallRight.setText("开始通话");
            }
        });
        binding.btnWavFileRight.setOnClickListener(v->{
            String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                TTSPlayerHelper.getInstance().playAudio(url);
            }
        });
        binding.btnMp3FileRight.setOnClickListener(v->{
            String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                TTSPlayerHelper.getInstance().playAudio(url);
            }
        });
        binding.btnOpusFileRight.setOnClickListener(v->{
            String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                Toast.makeText(this, "开始传输", Toast.LENGTH_SHORT).show();
                sendStreamToHeadset(rightMac,url);
            }
        });
        binding.btnPcmFileRight.setOnClickListener(v->{
            String url = ((TextView)v).getText().toString();
            if(!TextUtils.isEmpty(url)){
                startRTASR(url);
            }
        });
    }

    /**
     * Both handlers are built during activity construction on the main thread, so their runnables
     * run on the UI thread. handler carries the connect retries and baseData's posts; stopHandler
     * keeps stop's delayed closes apart from baseData's removeCallbacksAndMessages.
     */
    private Handler handler = new Handler();
    private Handler stopHandler = new Handler();
    HeadsetDeviceManager deviceManager = HeadsetDeviceManager.getInstance();
    /**
     * Both addresses are read once when the activity is constructed. A change in preferences only
     * takes effect after the screen is recreated.
     */
    private String leftMac = SpManager.Headset.getLeftMac();
    private String rightMac = SpManager.Headset.getRightMac();

    /**
     * These flags are true while a side is recording. The scene fields keep the last started scene
     * so baseData can re-enable the right button.
     */
    boolean isStartLeft = false;
    boolean isStartRight = false;
    int sceneLeft = 0;
    int sceneRight = 0;
    /**
     * stringBuffer gathers every recognition status line with a timestamp. completeBuffer gathers
     * only the text from PART results.
     */
    StringBuffer stringBuffer = new StringBuffer();
    StringBuffer completeBuffer = new StringBuffer();
    /**
     * This formatter is used only inside runOnUiThread, so it is used from one thread.
     */
    SimpleDateFormat smf = new SimpleDateFormat("HH:mm:ss");

    /**
     * dir is set by start() and read by opusToPcm, pcmToMp3 and pcmToWav, so those run only after
     * a recording has been started.
     */
    File dir = null;
    File opusFileLeft = null;
    File opusFileRight = null;
    /**
     * The streams are non-null only between start() and the delayed close in stop(). onGetData
     * drops packets while they are null.
     */
    FileOutputStream textFileStreamLeft;
    FileOutputStream opusFileStreamLeft;
    FileOutputStream textFileStreamRight;
    FileOutputStream opusFileStreamRight;

    /**
     * 重置识别结果并设置实时语音识别回调
     */
    private void startRTASR(String filePath) {
        // Fresh buffers mean text from an earlier session is not mixed into the new one.
        stringBuffer = new StringBuffer();
        completeBuffer = new StringBuffer();
        stringBuffer.append("启动语音识别:\n");
        // Each call replaces the recognition callback. Results hop to the UI thread, so both
        // buffers are only touched there.
        IFlytekSDK.getInstance().getRTASRAPI().setRTASRCallback(new RTASRCallback() {
            @Override
            public void onRTASRResult(ASRStatus status, String content) {
                runOnUiThread(() -> {
                    // Only PART content feeds the summary. For example, PART "ab" then PART "cd"
                    // then END gives the summary "abcd".
                    if (status == ASRStatus.PART) {
                        if (!TextUtils.isEmpty(content)){
                            completeBuffer.append(content);
                        }
                    }
                    // Every callback adds a "time status" line, and content is appended only when
                    // it is non-empty.
                    stringBuffer.append(smf.format(new Date()) + " ").append("status：" + status);
                    if (!TextUtils.isEmpty(content)) {
                        stringBuffer.append(" , content：" + content).append("\n");
                    }else{
                        stringBuffer.append("\n");
                    }
                    // On END the whole PART summary is appended after the log.
                    if(status == ASRStatus.END) {
                        stringBuffer.append("\n\n识别完成(汇总)：\n").append(completeBuffer.toString());
                    }
                });
            }

            @Override
            public void onRTASRError(int errorCode, String des) {
                runOnUiThread(() -> {
                });
            }

            @Override
            public void onRTASRITSResult(ASRStatus status, String code, String content) {

            }
        });
    }

    /**
     * Opens new outputs for one side. FileOutputStream without append truncates, so recording the
     * same side and scene again overwrites the files. For example, left with scene 1 writes
     * headset_opus_audio_left_1.text and headset_opus_audio_left_1.opus. An open failure is thrown
     * as RuntimeException from the click handler.
     */
    private void start(String mac, int scene){
        dir = this.getExternalFilesDir("debug");
        if(mac.equals(leftMac)){
            sceneLeft = scene;
            binding.tvInfoLeft.setText("");
            binding.proBarLeft.setVisibility(View.GONE);
            binding.llFileLeft.setVisibility(View.GONE);
            try {
                // The .text file receives whole packets and the .opus file receives only the audio
                // payload.
                textFileStreamLeft = new FileOutputStream(new File(dir,"headset_opus_audio_left_" + scene + ".text"));
                opusFileLeft = new File(dir,"headset_opus_audio_left_" + scene + ".opus");
                opusFileStreamLeft = new FileOutputStream(opusFileLeft);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
        else if(mac.equals(rightMac)){
            sceneRight = scene;
            binding.tvInfoRight.setText("");
            binding.proBarRight.setVisibility(View.GONE);
            binding.llFileRight.setVisibility(View.GONE);
            try {
                textFileStreamRight = new FileOutputStream(new File(dir,"headset_opus_audio_right_" + scene + ".text"));
                opusFileRight = new File(dir,"headset_opus_audio_right_" + scene + ".opus");
                opusFileStreamRight = new FileOutputStream(opusFileRight);
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * The UI switches to the progress state at once, but the streams stay open for 1000 ms more.
     * Packets arriving in that second are still written by onGetData.
     */
    private void stop(String mac, int scene){
        if(mac.equals(leftMac)){
            binding.tvInfoLeft.setText("");
            binding.proBarLeft.setVisibility(View.VISIBLE);
            binding.llFileLeft.setVisibility(View.GONE);
        }
        else if(mac.equals(rightMac)){
            binding.tvInfoRight.setText("");
            binding.proBarRight.setVisibility(View.VISIBLE);
            binding.llFileRight.setVisibility(View.GONE);
        }

        stopHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The captured mac picks the side again when the runnable runs. If it matches
                // neither address, nothing is closed or decoded.
                if(mac.equals(leftMac)) {
                    try {
                        textFileStreamLeft.close();
                        opusFileStreamLeft.close();
                        // Nulling the fields after close makes onGetData drop later packets
                        // instead of writing to a closed stream. Both run on the main looper, so
                        // they never interleave.
                        textFileStreamLeft = null;
                        opusFileStreamLeft = null;

                        runOnUiThread(()->{
                            binding.btnOpusFileLeft.setText(opusFileLeft.getPath());
                        });

                        //转码
                        executeFile(mac, scene);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                else if(mac.equals(rightMac)) {
                    try {
                        textFileStreamRight.close();
                        opusFileStreamRight.close();
                        textFileStreamRight = null;
                        opusFileStreamRight = null;

                        runOnUiThread(()->{
                            binding.btnOpusFileRight.setText(opusFileRight.getPath());
                        });

                        //转码
                        executeFile(mac, scene);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        },1000);
    }

    /**
     * Each call starts its own thread, so stopping both sides runs two decodes in parallel.
     */
    void executeFile(String mac, int scene){
        new Thread(new Runnable() {
            @Override
            public void run() {
                opusToPcm(mac, scene);
            }
        }).start();
    }

    /**
     * opus 转成 pcm
     */
    void opusToPcm(String mac, int scene){
        try {
            OpusOption opusOption = new OpusOption();
            // A call recording (scene 1) is decoded as two channels with packet size 80. Any other
            // scene is decoded as one channel with packet size 40. Both use 16000 Hz and no
            // header.
            if(scene == 1) {
                opusOption.setSampleRate(16000);
                opusOption.setHasHead(false);
                opusOption.setPacketSize(80);
                opusOption.setChannel(2);
            }else{
                opusOption.setSampleRate(16000);
                opusOption.setHasHead(false);
                opusOption.setPacketSize(40);
                opusOption.setChannel(1);
            }
            Logger.log("opusOption = "+new Gson().toJson(opusOption));
            OpusManager opusManager = new OpusManager();
            File fOpus = null;
            // fOpus comes from the side's field as set by the latest start(). mac must match
            // leftMac or rightMac, or fOpus stays null and getName() throws.
            if(mac.equals(leftMac)) {
                fOpus = opusFileLeft;
            }
            else if(mac.equals(rightMac)){
                fOpus = opusFileRight;
            }
            // The PCM path swaps ".opus" for ".pcm" in the same directory. For example,
            // headset_opus_audio_right_0.opus becomes headset_opus_audio_right_0.pcm.
            String fPcm = new File(dir, fOpus.getName().replace(".opus",".pcm")).getPath();
            opusManager.decodeFile(fOpus.getPath(), fPcm, opusOption, new OnDecodeStreamCallback() {
                @Override
                public void onDecodeStream(byte[] bytes) {
                    NpLog.log("onDecodeStream ");
                }

                @Override
                public void onStart() {
                    NpLog.log("onStart");
                }

                @Override
                public void onComplete(String outPath) {
                    if(mac.equals(leftMac))
                        runOnUiThread(()->{
                            binding.btnPcmFileLeft.setText(outPath);
                        });
                    else if(mac.equals(rightMac))
                        runOnUiThread(()->{
                            binding.btnPcmFileRight.setText(outPath);
                        });

                    pcmToMp3(mac, outPath, opusOption.getChannel());

                    pcmToWav(mac, outPath, opusOption.getChannel());

                    // Only here is the progress bar hidden and the file row shown, so after an
                    // error the progress bar stays visible.
                    runOnUiThread(()->{
                        if(mac.equals(leftMac)) {
                            binding.proBarLeft.setVisibility(View.GONE);
                            binding.llFileLeft.setVisibility(View.VISIBLE);
                        }
                        else if(mac.equals(rightMac)) {
                            binding.proBarRight.setVisibility(View.GONE);
                            binding.llFileRight.setVisibility(View.VISIBLE);
                        }
                    });
                }

                @Override
                public void onError(int i, String e) {
                    NpLog.log("onError => i = " + i + " , e = " + e);
                    if(mac.equals(leftMac))
                        runOnUiThread(()->{
                            binding.btnOpusFileLeft.setText("i = " + i + " , s = " + e);
                        });
                    else if(mac.equals(rightMac))
                        runOnUiThread(()->{
                            binding.btnOpusFileRight.setText("i = " + i + " , s = " + e);
                        });
                }
            });
        } catch (OpusException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 仅生成 mp3 目标路径，不做转换
     */
    void pcmToMp3(String mac, String fPcm, int channel){
        File fOpus = null;
        if(mac.equals(leftMac)) {
            fOpus = opusFileLeft;
        }
        else if(mac.equals(rightMac)){
            fOpus = opusFileRight;
        }
        // For example, headset_opus_audio_left_0.opus maps to headset_opus_audio_left_0.mp3 in
        // dir. A mac matching neither side leaves fOpus null here.
        String fMp3 = new File(dir, fOpus.getName().replace(".opus",".mp3")).getPath();
    }

    /**
     * 仅生成 wav 目标路径，不做转换
     */
    void pcmToWav(String mac, String fPcm, int channel) {
        File fOpus = null;
        if(mac.equals(leftMac)) {
            fOpus = opusFileLeft;
        }
        else if(mac.equals(rightMac)){
            fOpus = opusFileRight;
        }
        // For example, headset_opus_audio_right_1.opus maps to headset_opus_audio_right_1.wav in
        // dir.
        String fWav = new File(dir, fOpus.getName().replace(".opus",".wav")).getPath();
    }

    /**
     * 按 120 字节分块读取 opus 文件（不实际发送到设备）
     */
    void sendStreamToHeadset(String mac, String opusFilePath){
        Logger.log("下发opus文件到设备" + opusFilePath);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Try-with-resources closes the file on both success and failure. Each read takes
                // at most 120 bytes and is followed by a 50 ms pause, so a 1200-byte file takes
                // about 10 reads and 500 ms.
                try (FileInputStream fis = new FileInputStream(opusFilePath)) {
                    byte[] buff = new byte[120];
                    int len = -1;
                    while ((len = fis.read(buff)) != -1) {
                        byte[] buffArry = buff.clone();
                        Thread.sleep(50);
                    }
                    runOnUiThread(()->{
                        Toast.makeText(HeadsetDebugAIActivity.this, "传输完成", Toast.LENGTH_SHORT).show();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(()->{
                        Toast.makeText(HeadsetDebugAIActivity.this, "传输失败", Toast.LENGTH_SHORT).show();
                    });
                }
            }
        }).start();
    }

    @Override
    public void notSupport(String mac) {

    }

    /**
     * These hold the latest battery and version data per side. onConnState clears them on every
     * state change, so old values are not shown after a reconnect.
     */
    HeadsetBattery batteryLeft;
    HeadsetBattery batteryRight;
    HeadsetVersion versionLeft;
    HeadsetVersion versionRight;
    @Override
    public void onGetData(String address, HeadsetFunction function, Object value) {
        // All handling runs on the UI thread, the same thread as stop's delayed close. The null
        // check and the write therefore see a consistent stream.
        runOnUiThread(()->{
            if (value instanceof HeadsetBattery) {
                if(address.equals(leftMac))
                    batteryLeft = (HeadsetBattery)value;
                else if(address.equals(rightMac))
                    batteryRight = (HeadsetBattery)value;
                // The left panel reads the battery's left field and the right panel reads its
                // right field.
                updateInfo(address);
            }
            else if (value instanceof HeadsetVersion) {
                if(address.equals(leftMac))
                    versionLeft = (HeadsetVersion)value;
                else if(address.equals(rightMac))
                    versionRight = (HeadsetVersion)value;
                updateInfo(address);
            }
            else if (value instanceof HeadsetAudioStream) {
                HeadsetAudioStream headsetAudioStream = (HeadsetAudioStream) value;
                if (address.equals(leftMac)) {
                    // Packets that arrive while this side is not recording are dropped here.
                    if (textFileStreamLeft == null || opusFileStreamLeft == null) return;
                    try {
                        textFileStreamLeft.write(headsetAudioStream.allDataBytes);
                        // Flushing after every packet keeps the files current even if the screen
                        // is closed before stop() runs.
                        textFileStreamLeft.flush();

                        opusFileStreamLeft.write(headsetAudioStream.audioDataBytes);
                        opusFileStreamLeft.flush();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
                else if (address.equals(rightMac)) {
                    if (textFileStreamRight == null || opusFileStreamRight == null) return;
                    try {
                        textFileStreamRight.write(headsetAudioStream.allDataBytes);
                        textFileStreamRight.flush();

                        opusFileStreamRight.write(headsetAudioStream.audioDataBytes);
                        opusFileStreamRight.flush();
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        });
    }

    /**
     * Builds the info text from whichever of battery and version are set; with neither, the panel
     * is cleared to an empty string. %02d pads the percentage, so a level of 7 shows as "07%".
     */
    private void updateInfo(String mac){
        String info = "";
        if(mac.equals(leftMac)){
            if (batteryLeft != null){
                String str = String.format("电量：%02d%%",batteryLeft.left);
                info += str + "\n";
            }
            if (versionLeft != null){
                String str = String.format("软件版本："+ versionLeft.softVersion + "\n" +
                        "硬件版本："+ versionLeft.hardVersion);
                info += str + "\n";
            }
            binding.tvDevInfoLeft.setText(info);
        } else if (mac.equals(rightMac)) {
            if (batteryRight != null){
                String str = String.format("电量：%02d%%",batteryRight.right);
                info += str + "\n";
            }
            if (versionRight != null){
                String str = String.format("软件版本："+ versionRight.softVersion + "\n" +
                        "硬件版本："+ versionRight.hardVersion);
                info += str + "\n";
            }
            binding.tvDevInfoRight.setText(info);
        }
    }

    /**
     * Every state change disables this side's record buttons and shows its debug panel. baseData
     * re-enables the buttons once both sides are connected. Any state other than CONNECTING or
     * CONNECTED is shown as disconnected.
     */
    private void updateState(String mac, CommonBleConnState state){
        if(mac.equals(leftMac)) {
            binding.btnRecordChatLeft.setEnabled(false);
            binding.btnRecordCallLeft.setEnabled(false);
            binding.llDebugLeft.setVisibility(View.VISIBLE);
            String s = "MAC：" + mac + "  \n状态：";
            if (state == CommonBleConnState.CONNECTING) {
                s += " 连接中";
            } else if (state == CommonBleConnState.CONNECTED) {
                binding.proBarConnLeft.setVisibility(View.GONE);
                s += " 已连接";
            } else {
                s += " 已断开";
            }
            binding.tvStateInfoLeft.setText(s);
        }
        else if (mac.equals(rightMac)) {
            binding.btnRecordChatRight.setEnabled(false);
            binding.btnRecordCallRight.setEnabled(false);
            binding.llDebugRight.setVisibility(View.VISIBLE);
            String s = "MAC：" + mac + "  \n状态：";
            if (state == CommonBleConnState.CONNECTING) {
                s += " 连接中";
            } else if (state == CommonBleConnState.CONNECTED) {
                binding.proBarConnRight.setVisibility(View.GONE);
                s += " 已连接";
            } else {
                s += " 已断开";
            }
            binding.tvStateInfoRight.setText(s);
        }
    }

    /**
     * device connect state
     * @param address: mac
     * @param state: new state
     */
    @Override
    public void onConnState(String address, CommonBleConnState state) {
        // The cached info is cleared on the callback thread before updateInfo runs on the UI
        // thread, so the panel is emptied on each state change.
        if(address.equals(leftMac)) {
            batteryLeft = null;
            versionLeft = null;
        }
        else if (address.equals(rightMac)) {
            batteryRight = null;
            versionRight = null;
        }

        runOnUiThread(()->{
            updateInfo(address);

            updateState(address, state);
        });

        // After CONNECTED, the next connect waits one second, giving the step from left to right.
        // Any other state except CONNECTING retries at once. For example, a right disconnect calls
        // connectDevice on the right address straight away.
        if (state == CommonBleConnState.CONNECTED) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cycleConnect();
                }
            },1000);
        }else if(state != CommonBleConnState.CONNECTING) {
            cycleConnect();
        }

        // baseData runs on every state callback. It only acts when both sides are connected at
        // that moment.
        baseData();
    }

    private void baseData(){
        // removeCallbacksAndMessages(null) drops every pending post on this handler, including a
        // delayed cycleConnect; stop() closes run on stopHandler and are kept. The recording
        // buttons come back 900 ms later.
        if (deviceManager.isConnected(leftMac) && deviceManager.isConnected(rightMac) ){
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(()->{
            },500);

            handler.postDelayed(()->{
            },800);

            handler.postDelayed(()->{
                // When a side is not recording, both its buttons are enabled. While it records,
                // only the button for its current scene is enabled; for example, with isStartLeft
                // true and sceneLeft 1, chat is disabled and call is enabled.
                binding.btnRecordChatLeft.setEnabled(!isStartLeft || sceneLeft == 0);
                binding.btnRecordCallLeft.setEnabled(!isStartLeft || sceneLeft == 1);

                binding.btnRecordChatRight.setEnabled(!isStartRight || sceneRight == 0);
                binding.btnRecordCallRight.setEnabled(!isStartRight || sceneRight == 1);
            },900);
        }
    }

    /**
     * Unregistering stops the device manager from calling back into this destroyed activity, and
     * any playing audio is stopped.
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        HeadsetDeviceManager.getInstance().unRegister(this);
        HeadsetDeviceManager.getInstance().unRegisterConnCallback(this);
        TTSPlayerHelper.getInstance().stopAudio();
    }

}
