/*
 * Streams an opus file to a headset address through HeadsetAIGattManager in 40-byte packets,
 * pausing between them, then sends an end marker. All transfers run one after another on a single
 * executor thread shared by the whole process. The pacing values are static and shared: delay is
 * the pause after each packet, and unitDelay scales the wait before the end marker. On the first
 * send they are tuned once by phone brand, and the debug methods can nudge them afterwards.
 */
package com.jalriria.headset.useImpl.sli;

import android.os.Build;

import com.jalriria.headset.ble.fix.HeadsetAIGattManager;
import com.jalriria.headset.log.Logger;

import common.ble.sdk.part_extra.utils.BtCWUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class PortCommonUtils {

    /**
     * One thread means transfers from both ears queue behind each other rather than interleaving
     * packets.
     */
    private static ExecutorService executorService = Executors.newSingleThreadExecutor();

    //延迟变量
    private static int delay = 12 ;
    /**
     * Milliseconds added to the wait before the end marker per 20 full packets, plus once more for
     * a short tail packet.
     */
    private static long unitDelay = 53;

    /**
     * Adds one millisecond to the pause after each packet. The loop reads the field at each sleep,
     * so a transfer already running picks up the change.
     */
    public static void debugDelay() {
        delay += 1;
        if (delay < 0)
            delay = 0;
        Logger.log("delay = " + delay);
    }

    /**
     * Adds 5 ms per unit. With 25 full packets and no tail, the end wait goes from 53 to 58 ms.
     */
    public static void debugDelayEnd() {
        unitDelay += 5;
        Logger.log("unitDelay = " + unitDelay);
    }

    /**
     * Never reset, so brand tuning happens once per process, on the first send.
     */
    private static boolean brandDelaysApplied;

    // 按手机品牌调整发送间隔
    private static void applyBrandDelays() {
        // Brand names match case-insensitively. Unlisted brands keep 12 and 53, and OnePlus and
        // realme change only delay. For a listed brand, any debug change made before the first
        // send is overwritten here.
        if (!brandDelaysApplied) {
            String brand = Build.BRAND;
            Logger.log("brand = " + brand);
            if (brand.equalsIgnoreCase("huawei")) {
                delay = 15;
                unitDelay = 35;
            } else if (brand.equalsIgnoreCase("nubia")) {
                delay = 13;
                unitDelay = 55;
            } else if (brand.equalsIgnoreCase("Xiaomi")) {
                delay = 16;
                unitDelay = 53;
            } else if (brand.equalsIgnoreCase("oppo")) {
                // On oppo the per-packet pause depends on the Android version: up to API level 28
                // (P) it is 15 ms, above that 10 ms.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    delay = 15;
                } else {
                    delay = 10;
                }
                unitDelay = 59;
            } else if (brand.equalsIgnoreCase("Honor")) {
                delay = 12;
                unitDelay = 53;
            } else if (brand.equalsIgnoreCase("Samsung")) {
                delay = 12;
                unitDelay = 53;
            } else if (brand.equalsIgnoreCase("OnePlus")) {
                delay = 14;
            } else if (brand.equalsIgnoreCase("realme")) {
                delay = 7;
            }
            brandDelaysApplied = true;
        }
    }

    /**
     * Returns at once; the work is queued. finishCallback runs on the executor thread, only after
     * the end marker has been sent without an exception.
     */
    public static void sendOpusToHeadset(String path, String receMac, Runnable finishCallback) {

        applyBrandDelays();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(new File(path));

                    int sendLen = 40;//一个包40个字节
                    int length = (int) (new File(path).length());//opus文件的bytes长度
                    int count = length / sendLen;//发送的次数

                    long totalEndDelay = 0;
                    // Worked example with the default unitDelay 53: a 1000-byte file gives count
                    // 25 and remainder 0, so (25/20)*53 = 53 ms. A 1010-byte file also gives count
                    // 25 but adds 53 more for the tail, 106 ms.
                    totalEndDelay += (count / 20) * unitDelay;    //每20个包加一个unitDelay


                    boolean isNotExactDivide = (length % sendLen) != 0;//是否能被整除
                    Logger.log("opus文件的数据长度 = " + length + " , sendLen = " + sendLen + " , count = " + count + " , hasFoot = " + isNotExactDivide);

                    for (int i = 0; i < count; i++) {
                        byte[] temp = new byte[sendLen];
                        // Each pass reads the next 40 bytes into a new array, so the packet sent
                        // never shares memory with the next one.
                        inputStream.read(temp);
                        // 前5个包中含有路径文本的不发送
                        if (i < 5 && new String(temp).contains("Android/data/")) {
                            continue;
                        }


                        HeadsetAIGattManager.getInstance().sendStream(receMac, temp);
                        // With the default 12 ms, 25 packets take at least 300 ms of sleeping.
                        Thread.sleep(delay);
                    }
                    // The length % 40 leftover bytes go out as one shorter packet, e.g. 10 bytes
                    // for a 1010-byte file.
                    if (isNotExactDivide) {//非整除的时候-> 发送剩余的字节
                        totalEndDelay += unitDelay;
                        int temLastSend = length % sendLen;
                        byte[] lastHex = new byte[temLastSend];
                        inputStream.read(lastHex);
                        Logger.log(temLastSend + " , lastHex = " + BtCWUtil.byte2HexStr(lastHex));
                        HeadsetAIGattManager.getInstance().sendStream(receMac, lastHex);
                        Thread.sleep(delay);
                    }
                    inputStream.close();

                    // The end marker goes out only after this extra pause, which grows with the
                    // number of packets sent.
                    Thread.sleep(totalEndDelay);
                    Logger.log("totalEndDelay = " + totalEndDelay);
                    HeadsetAIGattManager.getInstance().sendStreamEnd(receMac);
                    if (finishCallback != null) {
                        finishCallback.run();
                    }
                    Logger.log("传输完成");
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });

    }
}
