/*
 * Receives chat replies as total count, zero-based index and text.
 */
package com.dalmeto.android.sdk.polysdk.gpt;

public interface IOnChatCallback {
    public void OnChatResult(int resultCount,int currPacketIndex,String result);
}
