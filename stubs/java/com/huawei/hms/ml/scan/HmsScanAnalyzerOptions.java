// Stand-in for HMS ScanKit's HmsScanAnalyzerOptions (com.huawei.hms:scan, not served by any registry reached here).
package com.huawei.hms.ml.scan;

/**
 * Which code formats the scanner looks for; mode is the bit set of formats (0 = all).
 */
public class HmsScanAnalyzerOptions {
    public final int mode;

    private HmsScanAnalyzerOptions(int mode) {
        this.mode = mode;
    }

    public static class Creator {
        private int mode;

        public Creator setHmsScanTypes(int type, int... moreTypes) {
            mode = type;
            for (int t : moreTypes) {
                mode |= t;
            }
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(mode);
        }
    }
}
