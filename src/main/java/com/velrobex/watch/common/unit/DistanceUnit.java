/*
 * Formats distances held in kilometres for display. When UnitSetting reports the imperial unit,
 * values are converted to miles rounded to two decimals, and the label is Chinese or English
 * depending on the locale's language. Every method reads the current unit on each call, so results
 * follow the latest setting.
 */
package com.velrobex.watch.common.unit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class DistanceUnit {

    public static final String METRIC_ZH = "公里";
    public static final String METRIC_EN = "KM";
    public static final String IMPER_ZH = "英里";
    public static final String IMPER_EN = "mi";

    public String getUnitText(Locale locale){
        return UnitSetting.getUnit() == UnitSetting.IMPERIAL
                ? imperial(isZH(locale)) : metric(isZH(locale));
    }

    /**
     * Metric values are truncated, not rounded, so 5.9 km gives "5". Imperial keeps two decimals,
     * so 5.9 km becomes 3.666 miles, rounded to "3.67".
     */
    public String formatKmIntValue(float value){
        float km;
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL){
            km = kmToMile(value, 2);
        } else {
            km = value;
        }
        return UnitSetting.getUnit() == UnitSetting.METRIC
                ? "" + (int)km : String.format("%.2f", km);
    }

    public String formatKmValue(float value){
        float km;
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL){
            km = kmToMile(value, 2);
        } else {
            km = value;
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.2f", km);
    }

    public float formatKmFValue(float value){

        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL){
            return kmToMile(value, 2);
        }
        return value;
    }

    public float formatKmFIntValue(float value){
        float v = value;
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL){
            v = kmToMile(value, 2);
        }
        // In metric the cast drops the fraction and the result widens back to float, so 7.8
        // becomes 7.0.
        return UnitSetting.getUnit() == UnitSetting.METRIC
                ? (int)v : v;
    }

    public float kmToMile(float value, int scale){
        // For example, kmToMile(10, 2) gives 10 × 0.6213712 = 6.213712, rounded half-up to 6.21.
        return new BigDecimal(value * 0.6213712f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public float mileToKm(float value, int scale){
        return new BigDecimal(value / 0.6213712f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }


    public static boolean isZH(Locale locale){
        // Matches any locale whose language is "zh", whatever its country.
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }

    private static String imperial(boolean isZH){
        return isZH ? IMPER_ZH : IMPER_EN;
    }

    private static String metric(boolean isZH){
        return isZH ? METRIC_ZH : METRIC_EN;
    }

    public static float scale(float value, int scale){
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
