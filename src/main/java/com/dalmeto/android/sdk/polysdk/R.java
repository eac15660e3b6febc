package com.dalmeto.android.sdk.polysdk;

public final class R {
    private R() {
    }

    public static final class color {
        public static int black = 2131099685;
        public static int purple_200 = 2131100426;
        public static int purple_500 = 2131100427;
        public static int purple_700 = 2131100428;
        public static int teal_200 = 2131100452;
        public static int teal_700 = 2131100453;
        public static int white = 2131100491;

        private color() {
        }
    }

    public static final class drawable {
        public static int ic_launcher_background = 2131231072;
        public static int ic_launcher_foreground = 2131231073;

        private drawable() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689507;
        public static int ic_launcher_round = 2131689508;

        private mipmap() {
        }
    }

    public static final class string {
        public static int app_name = 2131886157;

        private string() {
        }
    }

    public static final class style {
        public static int Theme_PolymerizeSdk = 2131952260;

        private style() {
        }
    }
}
