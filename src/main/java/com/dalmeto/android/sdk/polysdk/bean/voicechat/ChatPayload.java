/*
 * Dialog payload holding a state string, a dialog id, a user agent and nested attributes, with
 * plain accessors that do no validation.
 */
package com.dalmeto.android.sdk.polysdk.bean.voicechat;

public class ChatPayload {
    private String state;
    private String dialog_id;
    private String user_agent;
    /**
     * The attributes reuse HeaderBean, so the prompt, model id, voice and detection flag nest
     * inside the payload.
     */
    private HeaderBean dialog_attributes;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public HeaderBean getDialog_attributes() {
        return dialog_attributes;
    }

    public void setDialog_attributes(HeaderBean dialog_attributes) {
        this.dialog_attributes = dialog_attributes;
    }
}
