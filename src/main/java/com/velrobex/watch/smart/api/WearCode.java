/*
 * Shared protocol constants: two-byte command prefixes, numeric data type codes, a list of the
 * type codes used together, an OTA type value and two file transfer mode values.
 */
package com.velrobex.watch.smart.api;

public class WearCode {
    public static final byte[] HISTORY = new byte[]{0, 1};
    public static final byte[] MUSIC = new byte[]{4, 33};
    public static final byte[] DIAL = new byte[]{-86, -86};
    public static final byte[] OTA = new byte[]{-69, -69};

    /**
     * Data type codes. SPORT and SLEEP use 123 and 124 instead of continuing the 0 to 7 run.
     */
    public static  final  int STEPS  = 0;
    public static  final  int DISTANCE = 1;//距离
    public static  final  int CALORIE =  2; //卡路里
    public static  final  int STANDS = 3;
    public static  final  int BURTIME =4;
    public static  final  int HEART  =  5; // 心率
    public static  final  int BLOOD = 6;   //血压
    public static  final  int SPORT = 123;
    public static  final  int SLEEP = 124; //睡眠
    public static  final  int PRESSURE = 7; //心理压力

    /**
     * PRESSURE (7) is left out, so a request built from this array never includes it. Order
     * follows the declarations above, except that PRESSURE is skipped.
     */
    public static  final  int[] TYPES = {STEPS,DISTANCE,CALORIE,STANDS,BURTIME,HEART,BLOOD,SPORT,SLEEP};

    public static final int OTA_TYPE = 0x0001;

    public static  final  int FILE_MODEL_LE = 1;

    public static  final  int FILE_MODEL_SPP = 2;




}
