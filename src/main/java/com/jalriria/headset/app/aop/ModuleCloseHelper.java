package com.jalriria.headset.app.aop;

import java.util.HashSet;

public class ModuleCloseHelper {
    private static ModuleCloseHelper helper = new ModuleCloseHelper();
    private HashSet<OnCloseCallback> callbacks = new HashSet<>();

    private ModuleCloseHelper() {
    }

    public static ModuleCloseHelper getInstance() {
        return helper;
    }

    /**
     * The set holds each callback once, so registering the same one twice has no extra effect.
     */
    public void register(OnCloseCallback callback) {
        callbacks.add(callback);
    }

    public void unRegister(OnCloseCallback callback) {
        callbacks.remove(callback);
    }

    public void release() {
        if (callbacks != null) {
            callbacks.clear();
        }
    }

    /**
     * Calls every registered callback in no fixed order. Callbacks stay registered afterwards; the
     * loop runs over a copy, as onClose may release the set.
     */
    public void close() {
        for (OnCloseCallback c : new HashSet<>(callbacks)) {
            c.onClose();
        }
    }

    public interface OnCloseCallback {
        void onClose();
    }
}
