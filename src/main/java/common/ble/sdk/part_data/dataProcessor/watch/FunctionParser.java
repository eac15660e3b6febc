/*
 * Decodes the watch's feature-support reply into an EspWatchFunction, using one shared instance. A
 * reply whose hex text equals one fixed pattern gets a fixed feature set. Any other reply is read
 * byte by byte: byte 1 is the platform value, byte 4 is the resolution value, and bytes 2, 3 and 5
 * are bit flags, low bit first. Bytes 3 to 5 are read inside a try block, so a shorter reply still
 * returns the platform and the byte 2 flags.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.function.EspWatchFunction;
import common.ble.sdk.part_data.utils.EspDataUtil;

/**
 * function: 手表功能集 -- 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class FunctionParser implements BaseEspWatchParser<EspWatchFunction> {
    private static FunctionParser instance = new FunctionParser();

    private FunctionParser() {
    }

    public static FunctionParser getInstance() {
        return instance;
    }

    /*
    -----------------------------Api---------------------------------------
     */

    @Override
    public EspWatchFunction parserReadData(byte[] data) {
        EspWatchFunction bean = new EspWatchFunction();
        String packetHex = EspDataUtil.byte2HexStr(data);
        // The whole packet is compared as hex text. When it matches, the platform is set to 1 and
        // five flags are set, and every field not set here keeps the bean's default.
        if(packetHex.equals("6C00000000000000000000000000006C")){
            bean.setDevicePlatform(1);
            bean.setDial(true);
            bean.setSleep(true);
            bean.setBp(true);
            bean.setBo(true);
            bean.setDistance(false);
        }else {
            bean.setDevicePlatform(EspDataUtil.byte2IntLR(data[1]));
            int temp = EspDataUtil.byte2IntLR(data[2]);
            // Each flag tests one bit, so a byte of 0x05 turns on only setDial (0x01) and setBp
            // (0x04).
            bean.setDial((temp & 0x01) == 0x01);
            bean.setSleep((temp & 0x02) == 0x02);
            bean.setBp((temp & 0x04) == 0x04);
            bean.setBo((temp & 0x08) == 0x08);
            bean.setTemp((temp & 0x10) == 0x10);
            bean.setDistance((temp & 0x20) == 0x20);
            // If the reply ends before byte 5, the index error is caught and printed rather than
            // thrown. Flags set before the failing read stay on the bean.
            try{
                int temp2 = EspDataUtil.byte2IntLR(data[3]);
                bean.setCustomDial((temp2 & 0x01) == 0x01);
                bean.setMoreScreenLive((temp2 & 0x02) == 0x02);
                bean.setContactSync((temp2 & 0x04) == 0x04);
                bean.setJxBtSppConn((temp2 & 0x08) == 0x08);
                // Byte 4 is taken as a whole number, not as bits.
                bean.setDeviceResolution(EspDataUtil.byte2IntLR(data[4]));

                int temp3 = EspDataUtil.byte2IntLR(data[5]);
                bean.setNewSportMode((temp3 & 0x01) == 0x01);
                bean.setCardCenter((temp3 & 0x02) == 0x02);
                bean.setNewSportModeMoreThan255((temp3 & 0x04) == 0x04);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return bean;
    }
}
