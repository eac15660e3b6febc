/*
 * Turns one packet from a watch characteristic into an EspWatchData result, choosing the parsing
 * path by which characteristic sent it. Software-revision bytes become a firmware version string.
 * Packets on the big-data notify channel feed the multi-packet sport-data reassembly kept in
 * EspWatchDataParserUtils, or the dial and sport-detail parsers. Packets on the bcac channel are
 * CRC- and length-checked before device parsing. A null return means nothing complete or
 * recognized came in.
 */
package common.ble.sdk.part_sdk.manager.core;

import common.ble.sdk.part_data.data.watch.EspWatchData;
import common.ble.sdk.part_data.data.watch.version.EspWatchFirmware;
import common.ble.sdk.part_data.dataProcessor.watch.EspWatchDataParserUtils;
import common.ble.sdk.part_data.dataProcessor.watch.deviceInfo.EspTypeDeviceParserUtils;
import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;
import common.ble.sdk.part_extra.log.CommonBleLog;
import common.ble.sdk.part_extra.utils.BtCWUtil;

import java.util.UUID;

/**
 * Supplies the EspWatchData type to BaseDataHandService through its onHandReceiveData override.
 */
class EspWatchDataHandler extends BaseDataHandService<EspWatchData> {

    @Override
    public EspWatchData onHandReceiveData(UUID serverUUID, UUID characteristicUUID, byte[] data) {
        // The service UUID is not used; only the characteristic selects the path.
        return parseData(data, characteristicUUID);
    }

    public EspWatchData parseData(byte[] data, UUID characteristicUUID) {
        //这里根据不同的通知通道过来的数据，解析
        if (characteristicUUID.equals(EspWatchUuid.e49aThirdChara)) {

            // Packets from this characteristic always produce no result.
            return null;

        } else {
            // The first byte is read before any other channel check, so an empty array throws
            // here, and nothing in this method catches it.
            int headCode = BtCWUtil.byte2IntLR(data[0]);
            EspWatchData espWatchData = null;
            if (characteristicUUID.equals(EspWatchUuid.softwareRevisionChara)) {

                //版本号特征响应了，版本获取结果回来了
                espWatchData = new EspWatchFirmware();
                ((EspWatchFirmware) espWatchData).setVersion(new String(data));

            } else if (characteristicUUID.equals(EspWatchUuid.deNotifyChara)) {

                CommonBleLog.log("走大数据处理流程");
                // 188 is the 0xBC header byte.
                if (headCode == 188) {

                    // While a sport transfer is in progress, every packet counts as a
                    // continuation, even one starting with 0xBC. That is why this check comes
                    // before the sub-command is read.
                    if (EspWatchDataParserUtils.isReceivingSportData()) {

                        boolean receiveEnd = EspWatchDataParserUtils.receiveDeviceSportData(false, data);
                        CommonBleLog.log("运动数据接收完整 = " + receiveEnd);

                        if (receiveEnd) {//完整了

                            espWatchData = EspWatchDataParserUtils.parserDeviceSportData();
                            espWatchData.setEspWatchCommandEnum(EspWatchCommandEnum.BIG_DATA);


                        }

                    } else {
                        // The second byte is the sub-command. 65 to 70 covers 0x41 to 0x46, but
                        // only 0x41, 0x42, 0x44 and 0x45 have cases, so 0x43 and 0x46 return null.
                        int valueAfterBC = BtCWUtil.byte2IntLR(data[1]);

                        if (valueAfterBC >= 65 && valueAfterBC <= 70) {//运动数据相关指令


                            switch (valueAfterBC) {

                                case 0x41://不处理
                                    break;
                                case 0x42:

                                    // Passing true starts a new sport transfer. For example, a
                                    // packet beginning 0xBC 0x42 opens it, and following packets
                                    // go through the false branch until receiveEnd reports the
                                    // data complete.
                                    boolean receiveEnd = EspWatchDataParserUtils.receiveDeviceSportData(true, data);
                                    CommonBleLog.logAndSave("运动数据接收完整 = " + receiveEnd);

                                    if (receiveEnd) {//完整了

                                        espWatchData = EspWatchDataParserUtils.parserDeviceSportData();
                                        espWatchData.setEspWatchCommandEnum(EspWatchCommandEnum.BIG_DATA);

                                    }

                                    break;
                                case 0x44:

                                    // Detail packets are handled one at a time and are not part of
                                    // the multi-packet transfer; a null result is passed through
                                    // unchanged.
                                    espWatchData = EspWatchDataParserUtils.receiveHandSportDataDetailStatistics(data);

                                    if (espWatchData != null) {
                                        espWatchData.setEspWatchCommandEnum(EspWatchCommandEnum.BIG_DATA);
                                    }

                                    break;
                                case 0x45:

                                    espWatchData = EspWatchDataParserUtils.receiveHandSportDataDetail(data);

                                    if (espWatchData != null) {
                                        espWatchData.setEspWatchCommandEnum(EspWatchCommandEnum.BIG_DATA);
                                    }
                                    break;
                                default:
                                    break;
                            }

                        } else if (valueAfterBC >= 48 && valueAfterBC <= 51) {//表盘相关数据
                            // 48 to 51 is 0x30 to 0x33. This result does not get the BIG_DATA
                            // command set.
                            espWatchData = EspWatchDataParserUtils.codeDialInit(data);
                        }

                    }

                } else {//包头不是0xBC

                    // Packets without the 0xBC header matter only during a sport transfer;
                    // otherwise they return null.
                    if (EspWatchDataParserUtils.isReceivingSportData()) {

                        boolean receiveEnd = EspWatchDataParserUtils.receiveDeviceSportData(false, data);
                        CommonBleLog.logAndSave("运动数据接收完整 = " + receiveEnd);

                        if (receiveEnd) {//完整了

                            espWatchData = EspWatchDataParserUtils.parserDeviceSportData();
                            espWatchData.setEspWatchCommandEnum(EspWatchCommandEnum.BIG_DATA);

                        }

                    }
                }

            } else if (characteristicUUID.equals(EspWatchUuid.bcacChara3)) {

                // The CRC and length check must pass before the fixed offsets up to index 6 are
                // read.
                boolean checkData = BtCWUtil.checkCRCAndLen(data);
                CommonBleLog.logAndSave("checkData = " + checkData);
                if (!checkData) {
                    return null;
                }

                headCode = BtCWUtil.byte2IntLR(data[0]);
                int dataType = BtCWUtil.byte2IntLR(data[3]);
                int version = BtCWUtil.byte2IntLR(data[5]);
                int command = BtCWUtil.byte2IntLR(data[6]);

                CommonBleLog.logAndSave("dataType = " + dataType + " , version = " + version + " , command = " + command);

                // Only header 0x53 with data type 0x01 is parsed; the version and command bytes
                // are only logged.
                if (headCode == 0x53 && dataType == 0x01) {
                    espWatchData = EspTypeDeviceParserUtils.parserData(data);
                }
            }

            return espWatchData;
        }
    }

}
