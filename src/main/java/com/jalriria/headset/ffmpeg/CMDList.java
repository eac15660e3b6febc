/*
 * Builds FFmpeg argument arrays, without the program name, for drawing and removing watermarks and
 * for converting audio between raw PCM, MP3 and other formats. Template methods fill a format
 * string and split it on single spaces, so paths passed to them must not contain spaces. The other
 * methods build the array element by element. Where waterPoint is taken, its first four entries
 * are the logo's x, y, width and height.
 */
package com.jalriria.headset.ffmpeg;

import android.util.Log;

public class CMDList {

    private static final String FFMPEG = "ffmpeg";
    private static String TAG = "FFmpegUtil";

    /**
     * Applies delogo to a fixed 100 by 100 rectangle at 100,100 with show=1, which also draws an
     * outline around the area. The first argument is the input and the second the output.
     */
    public static String[] addWaterMark(String savePath, String videoPath) {
        //这个w=100  h=100是代表你加的水印的大小
        String commond = "-i %s -filter_complex delogo=x=%s:y=%s:w=%s:h=%s:show=1 %s";
        String exeCommond = String.format(commond, savePath, "100", "100", "100", "100", videoPath);
        return exeCommond.split(" ");
    }

    /**
     * Writes raw signed 16-bit little-endian PCM at the given sample rate and channel count, both
     * passed as strings.
     */
    public static String[] audioConvert(String inPath, String outPath, String sampleRate, String channel) {

        return new String[]{"-i", inPath, "-ar", sampleRate, "-ac", channel, "-ac", channel, "-f", "s16le", outPath};

    }

    /**
     * Options before -i describe the input, read as raw mono 16 kHz s16le. The output is MP3
     * through libmp3lame at variable-bitrate quality 4.
     */
    public static String[] audioConvertMp3(String inPath, String outPath) {

        return new String[]{"-f", "s16le",
                "-ar", "16000",
                "-ac", "1",
                "-i", inPath, "-f", "mp3",
                "-codec:a", "libmp3lame",
                "-q:a", "4",
                outPath};
    }

    public static String[] smbcToMp3(String inPath, String outPath, String rate, String channel) {

        return new String[]{"-i", inPath,
                "-ar", rate,
                "-ac", channel,
                "-acodec", "pcm_s16le",
                "-ac", channel,
                "-f", "s16le",
                outPath};

    }


    public static String[] addVideoWaterMarkWhithPic(String src, String picPath, String dstVideoPath) {
        // overlay=5:H-h-5 places the picture 5 pixels from the left and 5 pixels above the bottom
        // of the video.
        String commond = "-i %s -i %s -filter_complex overlay=5:H-h-5:format=rgb,format=yuv420p %s";


        String exeCommond = String.format(commond, src, picPath, dstVideoPath);
        return exeCommond.split(" ");
    }

    public static String[] addAndGoneVideoWaterMarkWhithPic(String src, String picPath, String dstVideoPath, int[] waterPoint) {
        // Chains the bottom-left overlay with a delogo pass over waterPoint. show=0 fills the area
        // from its border without drawing an outline.
        String commond = "-i %s -i %s -filter_complex overlay=5:H-h-5:format=rgb,format=yuv420p;delogo=x=%s:y=%s:w=%s:h=%s:show=0 %s";

        String exeCommond = String.format(commond, src, picPath, waterPoint[0], waterPoint[1], waterPoint[2], waterPoint[3], dstVideoPath);
        return exeCommond.split(" ");
    }

    public static String[] goneVideoWaterMark(String savePath, String videoPath, int[] waterPoint) {
        String commond = "-i %s -filter_complex delogo=x=%s:y=%s:w=%s:h=%s:show=0 %s";
        Log.i(TAG, "坐标==x=" + waterPoint[0] + "=y==" + waterPoint[1] + "==w==" + waterPoint[2] + "==" + "h===" + waterPoint[3]);
        String exeCommond = String.format(commond, savePath, waterPoint[0], waterPoint[1], waterPoint[2], waterPoint[3], videoPath);
        return exeCommond.split(" ");
    }


    public static String[] goneWaterMarkForPic(String srcPicPath, String dstPicPath, int[] waterPoint) {
        String commond = "-i %s -strict -2 -vf delogo=x=%s:y=%s:w=%s:h=%s:show=0 %s";
        Log.i(TAG, "坐标==x=" + waterPoint[0] + "=y==" + waterPoint[1] + "==w==" + waterPoint[2] + "==h===" + waterPoint[3]);
//        水印参数x,y,w,h的意思为:
//        x : logo的x坐标
//        y : logo的y坐标
//        w : logo的宽
//        h : logo的高
        String exeCommond = String.format(commond, srcPicPath, waterPoint[0], waterPoint[1], waterPoint[2], waterPoint[3], dstPicPath);
        return exeCommond.split(" ");
    }


    public static String[] opusToMp3(String opusPath, String mp3Path) {

        return new String[]{"-i", opusPath, "-codec:a", "libmp3lame", "-q:a", "4", mp3Path};
    }

    public static final String[] pcmToMp3(String inPath, String outPath, int channel) {

        return new String[]{"-f", "s16le",
                "-ar", "16000",
                "-ac", channel + "",
                "-i", inPath, "-f", "mp3",
                "-codec:a", "libmp3lame",
                "-q:a", "4",
                outPath};
    }

    /**
     * The raw input is read as 8 kHz s16le with the given channel count and resampled to 16 kHz.
     * The output format follows outPath's extension, because no -f comes after the input.
     */
    public static final String[] pcmToPcm16(String inPath, String outPath, int channel) {

        return new String[]{
                "-ar", "8000",
                "-f", "s16le",
                "-ac", channel + "",
                "-i", inPath, "-ar", "16000", outPath};
    }

    /**
     * ffmpeg -f s16le -ar 16000 -ac 1 -i input.pcm output.wav
     */
    public static final String[] pcmToWav(String inPath, String outPath, int channel) {

        // The input is raw 16 kHz s16le, and the output container follows outPath's extension.
        return new String[]{
                "-f", "s16le",
                "-ar", "16000",
                "-ac", channel + "",
                "-i", inPath, outPath};
    }

}
