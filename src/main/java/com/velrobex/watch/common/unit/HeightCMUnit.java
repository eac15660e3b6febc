/*
 * Formats a height held in centimetres for display, choosing metric or imperial from the global
 * unit setting and the label's language from the given locale.
 */
package com.velrobex.watch.common.unit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * Height is kept in centimetres; the imperial unit shows it in feet.
 */
public class HeightCMUnit {
    public static final String METRIC_ZH = "厘米";
    public static final String METRIC_EN = "cm";
    public static final String IMPER_ZH = "英尺";
    public static final String IMPER_EN = "ft";

    public String getUnitText(Locale locale) {
        // Reads the same unit setting as formatHeightStrValue, so the label and the number agree
        // when both are read together.
        return UnitSetting.getUnit() == UnitSetting.IMPERIAL
                ? imperial(isZH(locale)) : metric(isZH(locale));
    }

    /**
     * Metric: whole centimetres, rounded half up (175.5 gives "176"). Imperial: feet with one
     * decimal (175 cm / 30.48 = 5.74 gives "5.7").
     */
    public String formatHeightStrValue(float cm) {
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL) {
            return String.valueOf(cmToFt(cm, 1));
        }
        return String.valueOf(new BigDecimal(cm).setScale(0, RoundingMode.HALF_UP).intValue());
    }

    /**
     * Divides in float, then rounds half up to scale decimals; 182.88 cm gives 6.0 ft at scale 1.
     */
    public static float cmToFt(float value, int scale) {
        return new BigDecimal(value / 30.48f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Compares only the language, so any Chinese locale, traditional included, gets the Chinese
     * label.
     */
    public static boolean isZH(Locale locale) {
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }

    private String imperial(boolean isZH) {
        return isZH ? IMPER_ZH : IMPER_EN;
    }

    private String metric(boolean isZH) {
        return isZH ? METRIC_ZH : METRIC_EN;
    }
}
