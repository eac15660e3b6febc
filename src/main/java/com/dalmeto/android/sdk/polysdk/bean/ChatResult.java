/*
 * Reads a chat completion reply; getChoices never returns null and gives an empty list when the
 * reply had no choices, but a choice's message and a message's role or content can still be null.
 */
package com.dalmeto.android.sdk.polysdk.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of /v1/chat/completions: choices[].message.content.
 */
public class ChatResult {
    private List<ChoicesBean> choices;

    public List<ChoicesBean> getChoices() {
        return choices == null ? new ArrayList<>() : choices;
    }

    public static class ChoicesBean {
        private MessageBean message;

        public MessageBean getMessage() {
            return message;
        }
    }

    public static class MessageBean {
        private String role;
        private String content;

        public String getRole() {
            return role;
        }

        public String getContent() {
            return content;
        }
    }
}
