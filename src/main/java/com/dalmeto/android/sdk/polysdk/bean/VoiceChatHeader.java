package com.dalmeto.android.sdk.polysdk.bean;

/**
 * Header of a voice-chat message: the same event / trace_id header VoiceChatManager sends.
 */
public class VoiceChatHeader extends AsrHeader {
}
