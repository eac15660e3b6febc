/*
 * Holds the AI platform product identity for the current watch model in one static PPID, which
 * callers choose with create and read with get.
 */
package com.velrobex.watch.smart.server.aigc;

/**
 * AI 平台的产品信息(按手表型号选择). 产品密钥不随应用发布: 这里没有任何 pid / 密钥,
 * 没有密钥的设备无法激活, AiSdkLogin 会直接报登录失败.
 */
public final class AIGCContacts {

    private AIGCContacts() {
    }

    public static final class PPID {
        /**
         * Starts as the non-230 model until create is called.
         */
        private static PPID current = new PPID(false, "", "");

        private final boolean is230Watch;
        private final String pid;
        private final String productSecret;

        private PPID(boolean is230Watch, String pid, String productSecret) {
            this.is230Watch = is230Watch;
            this.pid = pid;
            this.productSecret = productSecret;
        }

        /**
         * 选择当前手表型号的产品信息
         */
        public static PPID create(boolean is230Watch) {
            // The instance is replaced only when the model flag changes, so repeated calls with
            // the same flag return the same object.
            if (current.is230Watch != is230Watch) {
                current = new PPID(is230Watch, "", "");
            }
            return current;
        }

        public static PPID get() {
            return current;
        }

        public boolean is230Watch() {
            return is230Watch;
        }

        public String getPid() {
            return pid;
        }

        public String getProductSecret() {
            return productSecret;
        }
    }
}
