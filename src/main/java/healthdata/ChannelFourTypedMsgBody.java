/*
 * MsgBody whose constructor presets channel 4 and type 0x0202.
 */
package healthdata;

import com.dalmeto.blesdk.zalrolor.file.entity.MsgBody;

public final class ChannelFourTypedMsgBody extends MsgBody {

    public ChannelFourTypedMsgBody() {
        setChannel(4);
        setType(0x0202);
    }
}
