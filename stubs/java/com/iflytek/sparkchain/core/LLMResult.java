// Stand-in for iFlytek SparkChain's LLMResult (served by no registry).
package com.iflytek.sparkchain.core;

public class LLMResult {
    private final String sid;
    private final String content;
    private final int status;
    private final int promptTokens;
    private final int completionTokens;
    private final byte[] image;

    LLMResult(String sid, String content, int status, int promptTokens, int completionTokens, byte[] image) {
        this.sid = sid;
        this.content = content;
        this.status = status;
        this.promptTokens = promptTokens;
        this.completionTokens = completionTokens;
        this.image = image;
    }

    public String getSid() {
        return sid;
    }

    public String getContent() {
        return content;
    }

    /**
     * 0 first piece, 1 middle, 2 last
     */
    public int getStatus() {
        return status;
    }

    public int getCompletionTokens() {
        return completionTokens;
    }

    public int getPromptTokens() {
        return promptTokens;
    }

    public int getTotalTokens() {
        return promptTokens + completionTokens;
    }

    public byte[] getImage() {
        return image;
    }
}
