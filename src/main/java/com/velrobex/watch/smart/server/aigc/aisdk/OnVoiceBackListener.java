/*
 * Callback interface that receives either a transcribed text, or a user message with an error
 * code.
 */
package com.velrobex.watch.smart.server.aigc.aisdk;

public interface OnVoiceBackListener {
    void onVoiceTrans(String text);
    void onVoiceTransError(String userMsg, int errCode);
}
