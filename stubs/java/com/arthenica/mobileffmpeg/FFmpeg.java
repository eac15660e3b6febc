// Stand-in for mobile-ffmpeg's FFmpeg (an Android AAR with native ffmpeg, served by no registry).
// It runs, in Java, only the raw-PCM commands the app builds: "-f s16le -ar R -ac N -i in
// [-ar R2] ... out". The output is raw PCM when "-f s16le" follows -i, else a WAV file (RIFF
// header + PCM; raw too for a .pcm name), also under an .mp3 name: there is no MP3 encoder here. A changed rate is met by
// repeating or dropping samples. Any other command returns 1.
package com.arthenica.mobileffmpeg;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    private static final AtomicLong executionIds = new AtomicLong(3000);

    public static long executeAsync(String[] arguments, ExecuteCallback callback) {
        long executionId = executionIds.incrementAndGet();
        new Thread(() -> {
            Config.log("ffmpeg " + String.join(" ", arguments));
            int returnCode = execute(arguments);
            if (callback != null) callback.apply(executionId, returnCode);
        }, "ffmpeg-" + executionId).start();
        return executionId;
    }

    static int execute(String[] arguments) {
        try {
            List<String> args = Arrays.asList(arguments);
            int in = args.indexOf("-i");
            List<String> before = args.subList(0, in);
            List<String> after = args.subList(in + 2, args.size() - 1);
            if (!"s16le".equals(value(before, "-f", null))) {
                return 1;
            }
            int rate = Integer.parseInt(value(before, "-ar", "16000"));
            int channels = Integer.parseInt(value(before, "-ac", "1"));
            int outRate = Integer.parseInt(value(after, "-ar", String.valueOf(rate)));
            byte[] pcm = resample(Files.readAllBytes(Paths.get(args.get(in + 1))), channels, rate, outRate);
            try (OutputStream out = new FileOutputStream(args.get(args.size() - 1))) {
                if (!"s16le".equals(value(after, "-f", null)) && !args.get(args.size() - 1).endsWith(".pcm")) {
                    out.write(wavHeader(pcm.length, channels, outRate));
                }
                out.write(pcm);
            }
            return Config.RETURN_CODE_SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return 1;
        }
    }

    private static String value(List<String> args, String option, String def) {
        int at = args.lastIndexOf(option);
        return at >= 0 && at + 1 < args.size() ? args.get(at + 1) : def;
    }

    private static byte[] resample(byte[] pcm, int channels, int rate, int outRate) {
        if (rate == outRate) {
            return pcm;
        }
        int frame = channels * 2;
        long frames = pcm.length / frame;
        long outFrames = frames * outRate / rate;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (long i = 0; i < outFrames; i++) {
            out.write(pcm, (int) (i * rate / outRate) * frame, frame);
        }
        return out.toByteArray();
    }

    private static byte[] wavHeader(int dataLength, int channels, int rate) {
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + dataLength).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
                .putInt(rate).putInt(rate * channels * 2).putShort((short) (channels * 2)).putShort((short) 16);
        header.put("data".getBytes()).putInt(dataLength);
        return header.array();
    }
}
