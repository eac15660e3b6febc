/*
 * MsgBody whose constructor presets channel 3; the type is left unchanged.
 */
package healthdata;

import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;

public final class ChannelThreeMsgBody extends MsgBody {

    public ChannelThreeMsgBody() {
        setChannel(3);
    }
}
