/*
 * Transcription updates: an int key with a boolean start state, and role and value string results.
 */
package com.dalmeto.android.sdk.polysdk.callback;

public interface OnTranscriptionDataChange {
    void onStartChange(int key,boolean state);
    void onChange(String role, String value);
}
