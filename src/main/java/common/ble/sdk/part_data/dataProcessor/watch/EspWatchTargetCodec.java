/*
 * Converts the device's step, calorie and distance goals between raw bytes and an EspWatchTarget,
 * using one shared instance that holds no state. parserReadData reads three 3-byte fields starting
 * at index 2 and converts distance from metres to kilometres. packWriteData writes the same three
 * fields, low byte first, into a 9-byte body with no leading bytes, converting kilometres back to
 * metres.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.target.EspWatchTarget;
import common.ble.sdk.part_data.utils.EspDataUtil;

// 沟通的目标
class EspWatchTargetCodec implements BaseEspWatchParser<EspWatchTarget>, BaseEspWatchPacker<EspWatchTarget> {
    private static EspWatchTargetCodec instance = new EspWatchTargetCodec();

    private EspWatchTargetCodec() {
    }

    public static EspWatchTargetCodec getInstance() {
        return instance;
    }

    @Override
    public EspWatchTarget parserReadData(byte[] readData) {
        EspWatchTarget espWatchTarget = new EspWatchTarget();

        // The first field starts at index 2, so readData needs at least 11 bytes or this throws
        // ArrayIndexOutOfBoundsException.
        int step = EspDataUtil.byte2IntRL(readData[2], readData[3], readData[4]);
        int calorie = EspDataUtil.byte2IntRL(readData[5], readData[6], readData[7]);
        int distance = EspDataUtil.byte2IntRL(readData[8], readData[9], readData[10]);
        // 单位是米,需要转换  米转换成 千米
        distance = distance / 1000;

        espWatchTarget.setStep(step);
        espWatchTarget.setCalorie(calorie);
        espWatchTarget.setDistance(distance);

        return espWatchTarget;
    }

    @Override
    public byte[] packWriteData(EspWatchTarget data) {
        // 步数
        byte[] bytes = new byte[9];
        bytes[0] = (byte) (data.getStep() & 0xff); // 最低两位
        bytes[1] = (byte) ((data.getStep() & 0xff00) >> 8);
        bytes[2] = (byte) ((data.getStep() & 0xff0000) >> 16);
        // 热量
        bytes[3] = (byte) (data.getCalorie() & 0xff); // 最低两位
        bytes[4] = (byte) ((data.getCalorie() & 0xff00) >> 8);
        bytes[5] = (byte) ((data.getCalorie() & 0xff0000) >> 16);
        // 距离 米为单位
        int distance = data.getDistance() * 1000;
        bytes[6] = (byte) (distance & 0xff); // 最低两位
        bytes[7] = (byte) ((distance & 0xff00) >> 8);
        bytes[8] = (byte) ((distance & 0xff0000) >> 16);

        return bytes;
    }
}
