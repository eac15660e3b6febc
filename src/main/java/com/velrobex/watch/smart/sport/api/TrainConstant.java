/*
 * Holds integer codes for sport types, training targets and other numbered codes, plus a helper
 * that tells whether a mode and sport type form a training session.
 */
package com.velrobex.watch.smart.sport.api;

import java.util.Arrays;
import java.util.List;

public class TrainConstant {
    /**
     * 走路 0 跑步 1 骑行 2
     */
    public static final int SPORT_WALK = 0;
    public static final int SPORT_RUN = 1;
    public static final int SPORT_CYCL = 2;


    /**
     * Target kinds, numbered 0 to 3 in their own range, so they can share values with the sport
     * codes.
     */
    public static final int TARGET_KM = 0;
    public static final int TARGET_CAL = 1;
    public static final int TARGET_TM = 2;
    public static final int TARGET_ST = 3;


    public static final int SWING_CODE_20 = 20;
    public static final int SWING_CODE_21 = 21;
    public static final int SWING_CODE_22 = 22;
    public static final int SWING_CODE_23 = 23;

    public static final int BT_TYPE_0 = 0;
    public static final int BT_TYPE_1 = 1;
    public static final int BT_TYPE_2 = 2;
    public static final int BT_TYPE_3 = 3;
    public static final int BT_TYPE_4 = 4;
    public static final int BT_TYPE_5 = 5;
    public static final int BT_TYPE_6 = 6;
    public static final int BT_TYPE_7 = 7;

    /**
     * mode 为 0 且运动类型为
     * 走路、跑步或骑行
     */
    public static boolean isTrainMode(int mode,int sportType){
        // The list is rebuilt on every call; the int is boxed, so only the values 0, 1 and 2
        // match.
        List<Integer> spts = Arrays.asList(
                SPORT_WALK,
                SPORT_RUN,
                SPORT_CYCL
        );
        // Example: (0, 2) gives true, (0, 3) gives false, and (1, 1) gives false.
        return mode==0&&spts.contains(sportType);
    }
}
