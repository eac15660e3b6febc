/*
 * Mutable holder of voice-chat session settings: device and user-agent strings, an input format
 * and rate, an output format and rate, a space_time integer and a volume string. Every setter
 * stores its argument unchanged and every getter returns it as stored. Nothing is checked, so
 * unset int fields read 0 and unset strings read null.
 */
package com.dalmeto.android.sdk.polysdk.bean;

public class VoiceChatPayload {
    private String device_id;
    private String user_agent;
    private String in_format;
    /**
     * Kept apart from sample_rate, so the input rate and the other rate can hold different values.
     */
    private int in_sample_rate;
    private String out_format;
    private int sample_rate;
    private int space_time;
    /**
     * Volume is a String, unlike the int rates, so no numeric range is enforced here.
     */
    private String volume;

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getUser_agent() {
        return user_agent;
    }

    public void setUser_agent(String user_agent) {
        this.user_agent = user_agent;
    }

    public String getIn_format() {
        return in_format;
    }

    public void setIn_format(String in_format) {
        this.in_format = in_format;
    }

    public int getIn_sample_rate() {
        return in_sample_rate;
    }

    public void setIn_sample_rate(int in_sample_rate) {
        this.in_sample_rate = in_sample_rate;
    }

    public String getOut_format() {
        return out_format;
    }

    public void setOut_format(String out_format) {
        this.out_format = out_format;
    }

    public int getSample_rate() {
        return sample_rate;
    }

    public void setSample_rate(int sample_rate) {
        this.sample_rate = sample_rate;
    }

    public int getSpace_time() {
        return space_time;
    }

    public void setSpace_time(int space_time) {
        this.space_time = space_time;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }
}
