/*
 * Groups the callback interfaces used by the setting classes. Each one pairs a single success
 * method with onLeFailure, which receives either a client error or code 0 with "fail" when a
 * setter's reply is not a success.
 */
package com.velrobex.watch.smart.ui.setting;

public interface Setting {

    interface OnSettingCallBack<T> {
        void onSetValue(T t);

        void onLeFailure(int code, String msg);
    }

    interface OnGetBrightCallBack {
        void onBrights(int brightless, int h, int b);

        void onLeFailure(int code, String msg);
    }

    interface OnSetBrightCallBack {
        void onBrights(int brightless, int h, int b);

        void onLeFailure(int code, String msg);
    }

    interface OnGetSoundCallBack {
        /**
         * The five arguments are the reply bytes in the order they were received.
         */
        void onSounds(int type1, int value1, int type2, int value2, int type3);

        void onLeFailure(int code, String msg);
    }

    interface OnSetSoundCallBack {
        void onSounds(int openMute, int openVibartion);

        void onLeFailure(int code, String msg);
    }

    interface OnQuickAcceCallBack {
        void onAccess(int status);

        void onLeFailure(int code, String msg);
    }


}
