/*
 * Voice chat events split by kind: text from OnAsr and OnRespond, raw audio bytes from OnSpeech,
 * and event and dialog-state strings.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface IVoiceChatCallback {
    void OnAsr(String text);
    void OnRespond(String text);
    void OnSpeech(byte [] data);
    void OnEventChange(String event);
    void OnDialogStateChange(String state);
}
