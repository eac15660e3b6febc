/*
 * Converts user profile data to and from an eight-byte payload holding height, weight, age, step
 * length and sex at fixed offsets. Parsing reads the array by index, and packing writes two-byte
 * fields high byte first.
 */
package common.ble.sdk.part_data.dataProcessor.watch.deviceInfo;

import common.ble.sdk.part_data.data.watch.esp.EspUserInfo;
import common.ble.sdk.part_extra.utils.BtCWUtil;

class EspUserInfoCodec implements BaseEspWatchParser<EspUserInfo>, BaseEspWatchPacker<EspUserInfo> {
    @Override
    public EspUserInfo parserData(int cmdId, byte[] payload) {
        return parseUserInfo(payload);
    }

    /***
     * 个人信息
     ***/
    EspUserInfo parseUserInfo(byte[] value) {
        // value needs at least eight bytes; index 7 is read last, so a shorter array throws
        // ArrayIndexOutOfBoundsException.
        EspUserInfo userInfo = new EspUserInfo();

        // 0-1 用户身高信息 0x0174 -》372
        int height = BtCWUtil.byte2IntLR(value[0], value[1]);
        userInfo.height = height;

        // 2-3 用户体重信息 0x005a -》90
        int weight = BtCWUtil.byte2IntLR(value[2], value[3]);
        userInfo.weight = weight;

        // 4 用户年龄信息 0x16 -》22
        int age = BtCWUtil.byte2IntLR(value[4]);
        userInfo.age = age;

        // 5-6 用户步长信息 0x0046 -》70
        int mLen = BtCWUtil.byte2IntLR(value[5], value[6]);
        userInfo.stepLen = mLen;

        // 7 用户性别信息 0x01 -》1
        int sex = BtCWUtil.byte2IntLR(value[7]);
        userInfo.sex = sex;

        return userInfo;
    }

    byte[] packUserInfo(EspUserInfo userInfo) {
        byte[] content = new byte[8];
        // Two-byte fields keep only the low 16 bits, so height 372 becomes 0x01, 0x74; one-byte
        // fields keep only the low 8 bits, so age 300 is sent as 44.
        content[0] = (byte) ((userInfo.height & 0xFF00) >> 8);
        content[1] = (byte) (userInfo.height & 0xFF);
        content[2] = (byte) ((userInfo.weight & 0xFF00) >> 8);
        content[3] = (byte) (userInfo.weight & 0xFF);
        content[4] = (byte) (userInfo.age & 0xFF);
        content[5] = (byte) ((userInfo.stepLen & 0xFF00) >> 8);
        content[6] = (byte) (userInfo.stepLen & 0xFF);
        content[7] = (byte) (userInfo.sex & 0xFF);
        return content;
    }

    @Override
    public byte[] packData(int type, EspUserInfo data) {
        // type is ignored; every call packs the same layout.
        return packUserInfo(data);
    }
}
