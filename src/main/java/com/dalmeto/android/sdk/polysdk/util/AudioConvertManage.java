/*
 * Runs FFmpeg audio conversions in the background: mSBC or SBC to PCM, and PCM to MP3. Results go
 * to an IAudioConvertListener. The byte-array variants clear stale temp files and write the input
 * to a fixed file under the SDK path, then start FFmpeg. The PCM decoders read the output back in
 * the completion callback, delete both temp files and deliver the audio in chunks the size of
 * AudioRecord's minimum buffer for 16 kHz mono 16-bit recording. The temp file names are fixed and
 * the two decoders share output_temp.pcm, so a conversion should finish before another that uses
 * the same files starts.
 */
package com.dalmeto.android.sdk.polysdk.util;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.util.Log;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.ExecuteCallback;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.arthenica.mobileffmpeg.LogCallback;
import com.arthenica.mobileffmpeg.LogMessage;
import com.dalmeto.android.sdk.polysdk.callback.IAudioConvertListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AudioConvertManage {

    private String TAG = "AudioConvertManage";

    public AudioConvertManage(){
        // Sends FFmpeg's log output to SobLog under this class's tag. It is set in the
        // constructor, so it is registered when getInstance first builds the singleton.
        Config.enableLogCallback(new LogCallback() {
            public void apply(LogMessage message) {
                SobLog.d(TAG, message.getText());
            }
        });
    }
    /**
     * volatile lets the double-checked lock in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile AudioConvertManage sInstance;
    public static AudioConvertManage getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building one.
        if (sInstance == null) {
            synchronized (AudioConvertManage.class) {
                if (sInstance == null) {
                    sInstance = new AudioConvertManage();
                }
            }
        }
        return sInstance;
    }

    /**
     * msbc转换为pcm
     * @param msbcfilePath
     * @param pcmfilepath
     */
    public void convertAudioMsbcToPcm(final String msbcfilePath, final String pcmfilepath, String ar, String ac, final IAudioConvertListener iAudioConvertListener) {
        final File outfile = new File(pcmfilepath);
        // Deleting old output first means the path given to onSuccess holds only this run's
        // result.
        if (outfile.exists()) {
            outfile.delete();
        }
        // executeAsync returns at once. The listener is called later from this callback, with one
        // call each for success, cancel and any other return code.
        FFmpeg.executeAsync(FFmpegUtil.audioConvert(msbcfilePath, pcmfilepath, ar, ac), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    SobLog.d(TAG, "Async command SUCCESS");
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onSuccess(pcmfilepath);
                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError("Async command execution cancelled by user.");
                    }

                } else {
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError(String.format("Async command execution failed with returnCode=%d.", returnCode));
                    }

                }
            }
        });
    }

    /***
     * 将msbc转pcm
     * @param data
     * @param ar
     * @param ac
     * @param iAudioConvertListener
     */
    public void convertAudioMsbcToPcm(final byte[] data, String ar, String ac, final IAudioConvertListener iAudioConvertListener) {
        // The paths are fixed under the SDK directory, so every call reuses the same two files.
        final String msbcfilePath = SpUtils.getInstance().getSdkPath()+"input_temp.msbc";
        final String pcmfilepath = SpUtils.getInstance().getSdkPath()+"output_temp.pcm";
        SobLog.d(TAG, "convertAudioMsbcToPcm--");
        final File oldfile = new File(msbcfilePath);
        final File outfile = new File(pcmfilepath);
        // Clearing both files before writing keeps the outfile.exists() check in the callback tied
        // to this run.
        if (oldfile.exists()) {
            oldfile.delete();
        }
        if (outfile.exists()) {
            outfile.delete();
        }

        // try-with-resources closes the stream before FFmpeg opens the file. If the write fails,
        // onError is reported and FFmpeg is never started.
        try (FileOutputStream out = new FileOutputStream(oldfile)) {
            out.write(data);
        } catch (IOException e) {
            SobLog.d(TAG, "IOException--" + e.toString());
            if (iAudioConvertListener != null) {
                iAudioConvertListener.onError(e.getMessage());
            }
            return;
        }
        FFmpeg.executeAsync(FFmpegUtil.audioConvert(oldfile.getPath(), pcmfilepath, ar, ac), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                SobLog.d(TAG, "Async command returnCode--" + returnCode);
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    // A success code with no output file is still reported as an error.
                    if (outfile.exists()) {
                        byte[] outdata= readFile(outfile);
                        // Both temp files are removed once the PCM is in memory, so nothing is
                        // left on disk after a successful run.
                        outfile.delete();
                        oldfile.delete();
                        // The chunk size is the device's minimum AudioRecord buffer for 16 kHz
                        // mono 16-bit PCM, so it varies between devices.
                        int bufferSize=AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        SobLog.d(TAG, "outfile.exists--" + outdata.length);
                        // Output that fits in one chunk arrives as (1, 1, data). Longer output
                        // uses page indexes 0 to len-1 with total len, so listeners must handle
                        // both forms.
                        if (outdata.length<=bufferSize){
                            if (iAudioConvertListener != null) {

                                iAudioConvertListener.onSuccess(1,1,outdata);
                            }
                        }else {
                            // This is ceiling division. With bufferSize 1280 and 3000 bytes,
                            // 3000/1280 = 2 with remainder 440, so len becomes 3.
                            int len=outdata.length/bufferSize;
                            if (outdata.length%bufferSize!=0){
                                len=len+1;
                            }
                            for (int i=0;i<len;i++){
                                byte [] temp=new byte[bufferSize];
                                // Only the last page shrinks to the remainder. In the example
                                // above the pages are 1280, 1280 and 440 bytes, copied from
                                // offsets 0, 1280 and 2560.
                                if (outdata.length%bufferSize!=0&&i==len-1){
                                    temp=new byte[outdata.length%bufferSize];
                                }
                                System.arraycopy(outdata, i*bufferSize, temp, 0, temp.length);
                                if (iAudioConvertListener != null) {
                                    // All pages are delivered in order, one after another, inside
                                    // this single callback.
                                    iAudioConvertListener.onSuccess(i,len,temp);
                                }
                                Log.i(TAG,"page--"+i+"/"+len);
                            }
                        }

                    } else {
                        SobLog.d(TAG, "file is null");
                        if (iAudioConvertListener != null) {
                            iAudioConvertListener.onError("file is null");
                        }
                    }

                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    SobLog.d(TAG, "Async command execution cancelled by user.--");
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError("Async command execution cancelled by user.");
                    }
                } else {
                    String errorMessage = String.format("Async command execution failed with returnCode=%d.", returnCode);
                    SobLog.d(TAG, "error--" + errorMessage);
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError(errorMessage);
                    }
                }
            }
        });
    }

    /***
     * 将sbc转pcm
     * @param data
     * @param ar
     * @param ac
     * @param iAudioConvertListener
     */
    public void convertAudioSbcToPcm(final byte[] data, String ar, String ac, final IAudioConvertListener iAudioConvertListener) {
        // Follows the byte-array mSBC path step for step but writes an .sbc input file, and it
        // shares output_temp.pcm with that method.
        SobLog.d(TAG, "convertAudioSbcToPcm--");
        final String msbcfilePath = SpUtils.getInstance().getSdkPath()+"input_temp.sbc";
        final String pcmfilepath = SpUtils.getInstance().getSdkPath()+"output_temp.pcm";
        final File oldfile = new File(msbcfilePath);
        final File outfile = new File(pcmfilepath);
        if (oldfile.exists()) {
            oldfile.delete();
        }
        if (outfile.exists()) {
            outfile.delete();
        }
        // A write failure reports onError and returns before any FFmpeg command is started.
        try (FileOutputStream out = new FileOutputStream(oldfile)) {
            out.write(data);
        } catch (IOException e) {
            SobLog.d(TAG, "IOException--" + e.getMessage());
            if (iAudioConvertListener != null) {
                iAudioConvertListener.onError(e.getMessage());
            }
            return;
        }
        FFmpeg.executeAsync(FFmpegUtil.audioConvert(oldfile.getPath(), pcmfilepath, ar, ac), new ExecuteCallback() {

            @Override
            public void apply(final long executionId, final int returnCode) {
                SobLog.d(TAG, "Async command SUCCESS--" + returnCode);
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    if (outfile.exists()) {
                       byte[] outdata= readFile(outfile);
                        outfile.delete();
                        oldfile.delete();
                        // The chunk size is fixed at the 16 kHz mono minimum, set apart from the
                        // ar and ac values passed to FFmpeg.
                        int bufferSize=AudioRecord.getMinBufferSize(16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                        if (outdata.length<=bufferSize){
                            if (iAudioConvertListener != null) {
                                iAudioConvertListener.onSuccess(1,1,outdata);
                            }
                        }else {
                            // The page count is rounded up the same way as in the mSBC path, so
                            // only the last page can be shorter than bufferSize.
                            int len=outdata.length/bufferSize;
                            if (outdata.length%bufferSize!=0){
                                len=len+1;
                            }
                            for (int i=0;i<len;i++){
                                byte [] temp=new byte[bufferSize];
                                if (outdata.length%bufferSize!=0&&i==len-1){
                                    temp=new byte[outdata.length%bufferSize];
                                }
                                System.arraycopy(outdata, i*bufferSize, temp, 0, temp.length);
                                if (iAudioConvertListener != null) {
                                    iAudioConvertListener.onSuccess(i,len,temp);
                                }
                                Log.i(TAG,"page--"+i+"/"+len);
                            }
                        }

                    } else {
                        if (iAudioConvertListener != null) {
                            iAudioConvertListener.onError("file is null");
                        }
                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    SobLog.d(TAG, "Async command execution cancelled by user.--");
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError("Async command execution cancelled by user.");
                    }
                } else {
                    String errorMessage = String.format("Async command execution failed with returnCode=%d.", returnCode);
                    SobLog.d(TAG, "error--" + errorMessage);
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError(errorMessage);
                    }
                }
            }
        });
    }

    /***
     * pcm转mp3
     * @param data
     * @param iAudioConvertListener
     */
    public void convertAudioPcmToMp3(final byte[] data, final IAudioConvertListener iAudioConvertListener) {
        // The trans_ file names keep this path apart from the temp files of the PCM decoders.
        final String pcmfilepath = SpUtils.getInstance().getSdkPath()+"trans_input_temp.pcm";
        final String mp3filePath = SpUtils.getInstance().getSdkPath()+"trans_out_temp.mp3";

        final File oldfile = new File(pcmfilepath);
        final File outfile = new File(mp3filePath);

        if (oldfile.exists()) {
            oldfile.delete();
        }
        if (outfile.exists()) {
            outfile.delete();
        }
        try (FileOutputStream out = new FileOutputStream(oldfile)) {
            out.write(data);
        } catch (IOException e) {
            if (iAudioConvertListener != null) {
                iAudioConvertListener.onError(e.getMessage());
            }

            SobLog.i(TAG, "convertAudioPcmToMp3--" + e.toString());
            return;
        }

        SobLog.i(TAG, "--convertAudioPcmToMp3--");

        // FFmpegUtil builds the argument array from the two paths, and the full command is logged
        // before it runs.
        final String[] cmd = FFmpegUtil.audioConvertMp3(pcmfilepath, mp3filePath);
        SobLog.d(TAG, "cmd--" + Arrays.toString(cmd));
        FFmpeg.executeAsync(cmd, new ExecuteCallback() {
            @Override
            public void apply(final long executionId, final int returnCode) {
                if (returnCode == Config.RETURN_CODE_SUCCESS) {
                    SobLog.d(TAG, "Async command SUCCESS");
                    // Only the PCM input is deleted. The MP3 stays on disk so the listener can
                    // read it from the returned path, and the next call deletes it at its start.
                    if (outfile.exists()) {
                        oldfile.delete();
                        if (iAudioConvertListener != null) {
                            iAudioConvertListener.onSuccess(mp3filePath);
                        }
                    }else{
                        if (iAudioConvertListener != null) {
                            iAudioConvertListener.onError("file is null");
                        }
                    }
                } else if (returnCode == Config.RETURN_CODE_CANCEL) {
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError("Async command execution cancelled by user.");
                    }
                } else {
                    if (iAudioConvertListener != null) {
                        iAudioConvertListener.onError(String.format("Async command execution failed with returnCode=%d.", returnCode));
                    }
                }
            }
        });
    }

    /**
     * Sizes the buffer from available() and reads the file in one call. It returns null if the
     * file can't be opened or read.
     */
    private byte[] readFile(File file){
        try {
            InputStream in=new FileInputStream(file);
            int len=in.available();
            byte[] temp=new byte[len];
            in.read(temp);
            Log.i(TAG,"readFile--"+temp.length);
            in.close();
            return  temp;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.i(TAG,"readFile---"+e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.i(TAG,"readFile---"+e.getMessage());
        }
        return  null;
    }
}
