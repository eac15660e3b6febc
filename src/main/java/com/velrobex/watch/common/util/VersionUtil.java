/*
 * Compares dotted three-part version strings and reformats MAC address strings. compareVersion
 * drops any suffix from the first underscore on, then compares the major, minor and patch numbers
 * in order. It returns 1, 0 or -1, or -2 for empty or malformed input, and compareToVersion turns
 * that result into a newer-or-not flag. formatUrlMac reverses the colon-separated groups and uses
 * formatMac to put the separators back.
 */
package com.velrobex.watch.common.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class VersionUtil {

    public static boolean compareToVersion(String versionNew, String versionThis){
        // True only for a result of 1, so equal, older and unparsable versions all give false.
        return compareVersion(versionNew, versionThis) >= 1;
    }

    public static Integer compareVersion(String versionNew, String versionThis){
        try {
            if (TextUtils.isEmpty(versionNew) || TextUtils.isEmpty(versionThis)){
                return -2;
            }
            if (versionNew.contains("_")){
                versionNew = versionNew.split("_")[0];
            }
            if (versionThis.contains("_")){
                versionThis = versionThis.split("_")[0];
            }
            String[] arr1 = versionNew.split("\\.");
            String[] arr2 = versionThis.split("\\.");
            if (arr1.length != 3 || arr2.length != 3) {
                throw new IllegalArgumentException("Bad version number");
            }
            Integer ret = null;
            for (int i=0; i<arr1.length; i++) {
                // Takes the sign of the difference, so 1.10.0 against 1.9.5 gives 1 at the second
                // part; "1.2.3_beta" is compared as 1.2.3, and any parse failure ends in the catch
                // as -2.
                ret = Integer.compare(Integer.parseInt(arr1[i]) - Integer.parseInt(arr2[i]), 0);
                if (ret != 0) {
                    break;
                }
            }

            return ret;
        } catch (Exception e){
            return -2;
        }
    }


    public static String formatUrlMac (String testMac){
        String tmpStr = "";
        String[] arrTmp;
        arrTmp = testMac.split(":");
        for (int i = 0; i < arrTmp.length; i++) {
            // Groups are appended last-first with no separator: AA:BB:CC:DD:EE:FF becomes
            // FFEEDDCCBBAA, which formatMac turns into FF:EE:DD:CC:BB:AA.
            tmpStr += arrTmp[arrTmp.length - 1 - i];
        }
        tmpStr = formatMac(tmpStr, ":");
        return tmpStr;
    }

    public static List<Integer> formatMacToInt(String mac) {
        List<Integer> list = new ArrayList<>();
        if (mac == null || mac.length() == 0) {
            return list;
        }
        String []arrays = mac.split(":");
        if (arrays == null || arrays.length == 0) {
            return list;
        }
        for (String s : arrays) {
            // Adds one list entry per colon-separated group, in order.
            list.add(DataUtil.bytesIntLittle(DataUtil.hexToByte(s), 2));
        }
        return list;
    }

    public static String formatMac(String test, String separa) {
        // Any input that is not exactly 12 hex digits comes back unchanged, with its case kept.
        String reg = "[0-9a-fA-F]{12}";
        if (!(test.matches(reg))) {
            return test;
        } else {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 12; i++) {
                sb.append(test.charAt(i));
                // A separator follows each odd index from 1 to 9, giving five separators between
                // six pairs and none at the end.
                if ((i & 1) == 1 && i <= 9){
                    sb.append(separa);
                }
            }
            return sb.toString().toUpperCase();
        }
    }
}
