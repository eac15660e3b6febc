/*
 * Keeps the user's measurement unit (metric or imperial) and temperature unit in a private
 * SharedPreferences file, and hands out DistanceUnit, WeightUnit and HeightCMUnit objects.
 * initUnit must run first: until then the getters return metric and Celsius, and the switch
 * methods do nothing. Each switch also sets an edit flag recording whether the value changed; the
 * flag stays until the next switch or a setter call.
 */
package com.velrobex.watch.common.unit;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class UnitSetting {
    public static final int METRIC = 0x00;
    public static final int IMPERIAL = 0x01;


    private static final String UNIT_NAME = "unit_sp";
    private static final String UNIT_KEY = "unit_key";
    private static final String TEMP_KEY = "temp_unit";
    public static final String unit_f = "℉";
    public static final String unit_c = "°C";
    public static final int TEMP_C = 0;
    public static final int TEMP_F = 1;


    private static SharedPreferences preferences;
    private static WeightUnit weightUnit;
    private static DistanceUnit distanceUnit;
    private static HeightCMUnit heightUnit;


    private static int tempUnit = -1;
    /**
     * -1 means no value is held; getUnit uses this field only when it is positive and otherwise
     * reads the preferences.
     */
    private static int currunit = -1;
    private static boolean unitEdit;
    private static boolean tempUnitEdit;

    public static void initUnit(Context context) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(UNIT_NAME, Context.MODE_PRIVATE);
        }
        // Clearing both caches makes the next read come from the stored preference.
        currunit = -1;
        tempUnit = -1;
    }

    public static boolean isImpertal() {
        return getUnit() == IMPERIAL;
    }

    public static void setSwitchUnit(int type) {
        if (preferences == null) {
            return;
        }

        // Computed before currunit changes, because getUnit reads currunit. Switching from metric
        // to imperial sets the flag; choosing imperial again clears it.
        unitEdit = getUnit() != type;

        currunit = type;

        // commit writes synchronously, so the value is stored by the time this returns.
        preferences.edit().putInt(UNIT_KEY, type).commit();
    }

    public static DistanceUnit unitKm() {
        // Returns the field when it is set, otherwise a new DistanceUnit.
        return distanceUnit == null ? new DistanceUnit() : distanceUnit;
    }

    public static WeightUnit unitKg() {
        return weightUnit == null ? new WeightUnit() : weightUnit;
    }

    public static HeightCMUnit unitHt() {
        return heightUnit == null ? new HeightCMUnit() : heightUnit;
    }

    public static void switchTempUnit(int type) {
        if (preferences == null) {
            return;
        }
        tempUnitEdit = getTempUnit() != type;

        preferences.edit().putInt(TEMP_KEY, type).commit();
    }

    public static boolean isUnitEdit() {
        return unitEdit;
    }

    public static void setUnitEdit(boolean unitEdit) {
        UnitSetting.unitEdit = unitEdit;
    }

    public static boolean isTempUnitEdit() {
        return tempUnitEdit;
    }

    public static void setTempUnitEdit(boolean tempUnitEdit) {
        UnitSetting.tempUnitEdit = tempUnitEdit;
    }

    public static int getUnit() {
        if (currunit > 0) {
            return currunit;
        } else if (preferences == null) {
            return METRIC;
        } else {

            // Falls back to METRIC when nothing has been stored.
            return preferences.getInt(UNIT_KEY, METRIC);
        }
    }

    public static int getTempUnit() {
        if (tempUnit > 0) {
            return tempUnit;
        } else if (preferences == null) {
            return TEMP_C;
        } else {

            return preferences.getInt(TEMP_KEY, TEMP_C);
        }
    }

    public static String getTempUnitText() {
        return getTempUnit() == TEMP_F ? unit_f : unit_c;
    }


    public static String formatTempValue(float value) {
        if (getTempUnit() == TEMP_F) {
            return tempCToFvalue(value);
        }
        // Celsius is rounded to the nearest integer, so 36.6 becomes "37".
        return "" + Math.round(value);
    }

    private static String tempCToFvalue(float value) {
        // For example, 20 °C gives 68.0, returned as "68"; 36.6 °C gives about 97.88, rounded to
        // 97.9 and returned as "97.9".
        float temp = new BigDecimal(1.8f * value + 32f).setScale(1, RoundingMode.HALF_UP).floatValue();
        try {
            String str = String.valueOf(temp);
            // Parses the digits after the point; when they are zero, the value is shown without
            // decimals.
            int num = Integer.parseInt(str.substring(str.indexOf(".") + 1));
            if (num == 0) {
                return (int) temp + "";
            }
        } catch (NumberFormatException e) {
            return "" + temp;
        }

        return temp + "";
    }



}
