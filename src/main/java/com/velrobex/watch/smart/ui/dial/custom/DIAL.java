/*
 * Holds shared constants for custom dial editing: integer codes for where the time is placed, two
 * string keys, and enums that pair each font color and battery style with numeric codes and color
 * strings. The static lookup methods turn a stored code back into an enum constant by a linear
 * scan over values().
 */
package com.velrobex.watch.smart.ui.dial.custom;

public class DIAL {

    /**
     * Time placement codes 0 to 3; nothing here checks that a stored value lies in this range.
     */
    public static final int TIME_BOTTOM = 0;
    public static final int TIME_TOP = 1;
    public static final int TIME_CENTRE = 2;
    public static final int TIME_CENTRE_SEPARATE = 3;
    public static final String EDIT_CUS = "editcus";
    public static final String MODEL = "cumodel";

    public enum FONT_COLOR {
        /**
         * Each color carries its code, a #RRGGBB string, and the same six hex digits with a 0x
         * prefix.
         */
        WIHTE(0, "#FFFFFF", "0xFFFFFF"), BLACK(1, "#000000", "0x000000"),
        GRAY(2, "#CCCCCC", "0xCCCCCC"), GREEN(3, "#4FC34C", "0x4FC34C"),
        RED(4, "#FF5A36", "0xFF5A36"), BLUE(5, "#3549FF", "0x3549FF");


        FONT_COLOR(int code, String color, String color0x) {
            this.code = code;
            this.color = color;
            this.color0x = color0x;
        }

        private int code;
        private String color;
        private String color0x;


        public int getCode() {
            return code;
        }

        /**
         * Setters change the single shared enum constant, so a new value is seen by every user of
         * that constant.
         */
        public void setCode(int code) {
            this.code = code;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getColor0x() {
            return color0x;
        }

        public void setColor0x(String color0x) {
            this.color0x = color0x;
        }

        /**
         * Returns the first constant whose code matches and falls back to WIHTE for an unknown
         * code: getColor(4) gives RED, while getColor(9) gives WIHTE.
         */
        public static FONT_COLOR getColor(int code) {
            FONT_COLOR font_color = null;
            FONT_COLOR[] values = FONT_COLOR.values();
            for (int i = 0; i < values.length; i++) {
                int thisCode = values[i].getCode();
                if (thisCode == code) {
                    font_color = values[i];
                    break;
                }
            }

            if (font_color == null) {
                font_color = FONT_COLOR.WIHTE;
            }
            return font_color;
        }
    }

    public enum BATTY_STYLE {
        /**
         * ncode is a second numbering in a different order: NONE 2, BLACK 0, WHITE 1. NONE has an
         * empty color string.
         */
        NONE(0, "", 2), BLACK(1, "#000000", 0), WHITE(2, "#FFFFFF", 1);

        BATTY_STYLE(int code, String color, int ncode) {
            this.code = code;
            this.color = color;
            this.ncode = ncode;
        }

        private int code;
        private String color;
        private int ncode;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public int getNcode() {
            return ncode;
        }

        public void setNcode(int ncode) {
            this.ncode = ncode;
        }

        /**
         * Unlike FONT_COLOR.getColor there is no fallback: getStyle(2) gives WHITE but getStyle(7)
         * returns null, so callers must handle null.
         */
        public static BATTY_STYLE getStyle(int code) {
            BATTY_STYLE font_color = null;
            BATTY_STYLE[] values = BATTY_STYLE.values();
            for (int i = 0; i < values.length; i++) {
                int thisCode = values[i].getCode();
                if (thisCode == code) {
                    font_color = values[i];
                    break;
                }
            }
            return font_color;
        }
    }
}
