/*
 * Request body for a chat completion, filled through setters and the message constructor; it has
 * no getters, so nothing in this code reads it back.
 */
package com.dalmeto.android.sdk.polysdk.bean;

import java.util.List;

/**
 * Body of /v1/chat/completions: {"model", "messages":[{"role","content"}]}.
 */
public class CompletionRequest {
    private String model;
    private List<MessagesBean> messages;

    public void setModel(String model) {
        this.model = model;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    public static class MessagesBean {
        private String role;
        private String content;

        /**
         * Role and content are fixed once the message is constructed.
         */
        public MessagesBean(String role, String content) {
            this.role = role;
            this.content = content;
        }
    }
}
