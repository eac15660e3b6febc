/*
 * Formats weights held in kilograms for display, in pounds when UnitSetting reports imperial and
 * in kilograms otherwise. Both cases are rounded half-up to one decimal. The unit name is Chinese
 * or English depending on the locale's language. Static helpers convert between the units named in
 * their method names at a chosen rounding scale.
 */
package com.velrobex.watch.common.unit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class WeightUnit {
    public static final String  METRIC_ZH = "公斤";
    public static final String  METRIC_EN = "Kilogram";
    public static final String  IMPER_ZH = "磅";
    public static final String  IMPER_EN = "Pound";

    public String formatWeight(float weight){
        float f = formatFWeight(weight);
        // For example, 70 kg in imperial gives 70 × 2.204623 = 154.32, rounded to 154.3 and shown
        // as "154.3".
        return String.format("%.1f", f);
    }

    public float formatFWeight(float weight){
        if (UnitSetting.getUnit() == UnitSetting.IMPERIAL){
            return kgToLb(weight, 1);
        }
        return scale(weight, 1);
    }

    public String getUnitText(Locale locale){
        return UnitSetting.getUnit() == UnitSetting.IMPERIAL
                ? imperial(isZH(locale)) : metric(isZH(locale));
    }

    public static float jinToLb(float value, int scale){
        return new BigDecimal(value * 1.102311f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static float kgToLb(float value, int scale){
        return new BigDecimal(value * 2.204623f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static float lbTokg(float value, int scale){
        return new BigDecimal(value / 2.204623f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static float lbtoJin(float value, int scale){
        return new BigDecimal(value / 1.102311f).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }

    public static boolean isZH(Locale locale){
        // Matches any locale whose language is "zh", whatever its country.
        return Locale.SIMPLIFIED_CHINESE.getLanguage().equals(locale.getLanguage());
    }

    private String imperial(boolean isZH){
        return isZH ? IMPER_ZH : IMPER_EN;
    }

    private String metric(boolean isZH){
        return isZH ? METRIC_ZH : METRIC_EN;
    }

    public static float scale(float value, int scale){
        // new BigDecimal(float) works on the float's exact binary value, so a value stored just
        // below a half may round down.
        return new BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).floatValue();
    }
}
