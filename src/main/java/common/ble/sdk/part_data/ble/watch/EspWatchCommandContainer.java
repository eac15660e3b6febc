/*
 * Maps each wristband command enum to its protocol command code and back again. A single instance,
 * created eagerly, fills a HashMap once in its constructor. get(enum) is a keyed lookup that
 * throws when a command has no code. get(int) scans the entries and returns null when no enum
 * carries that code. Every code in the table is distinct, so the reverse scan finds at most one
 * match.
 */
package common.ble.sdk.part_data.ble.watch;

import common.ble.sdk.part_data.enums.watch.EspWatchCommandEnum;
import common.ble.sdk.part_data.exception.EspWatchCommandNotFoundException;

import java.util.HashMap;
import java.util.Map;

public class EspWatchCommandContainer {

    /**
     * Created when the class initializes, so getInstance never returns null and every caller
     * shares one table.
     */
    private static EspWatchCommandContainer instance = new EspWatchCommandContainer();

    /**
     * Holds int codes from 0x01 to 0xff. It is written only during construction and only read
     * afterwards.
     */
    private HashMap<EspWatchCommandEnum, Integer> commandCodes = new HashMap<>();

    private EspWatchCommandContainer() {
        commandCodes.clear();
        initCommands();
    }


    /**
     * Codes must stay unique, because get(int) returns the first match in HashMap iteration order.
     * A duplicate code would make the reverse lookup pick either enum. A command left out here
     * makes get(enum) throw.
     */
    private void initCommands() {
        commandCodes.put(EspWatchCommandEnum.BRIGHT_SCREEN, 0x05 );
        commandCodes.put(EspWatchCommandEnum.NOT_REMIND, 0x06 );
        commandCodes.put(EspWatchCommandEnum.AUTH_BIND, 0x10);
        commandCodes.put(EspWatchCommandEnum.DEVICE_BATTERY, 0x03);
        commandCodes.put(EspWatchCommandEnum.DEVICE_TYPE, 0x04);
        commandCodes.put(EspWatchCommandEnum.DATE_TIME, 0x01);
        // === 设备设置 ===
        commandCodes.put(EspWatchCommandEnum.RE_BOOT, 0x08);
        // Stored as 255, not -1. A code read from a signed Java byte must be masked with b & 0xFF
        // before calling get(int), or the lookup returns null.
        commandCodes.put(EspWatchCommandEnum.RESTORE_FACTORY, 0xff);
        // === 手环设置 ===
        commandCodes.put(EspWatchCommandEnum.LONG_SIT_SET, 0x25);
        commandCodes.put(EspWatchCommandEnum.LONG_SIT_GET, 0x26);
        commandCodes.put(EspWatchCommandEnum.DRINK_WATER_SET, 0x27);
        commandCodes.put(EspWatchCommandEnum.DRINK_WATER_GET, 0x28);
        commandCodes.put(EspWatchCommandEnum.FIND_DEVICE, 0x50);
        commandCodes.put(EspWatchCommandEnum.TARGET, 0x21);
        commandCodes.put(EspWatchCommandEnum.CLOCK_SET, 0x23);
        commandCodes.put(EspWatchCommandEnum.CLOCK_GET, 0x24);
        // === 设备信息 ===
        commandCodes.put(EspWatchCommandEnum.DEVICE_FUNCTION, 0x6C);
        // === 消息推送 ===
        commandCodes.put(EspWatchCommandEnum.DEVICE_CAMERA, 0x02);
        commandCodes.put(EspWatchCommandEnum.END_CALL, 0x11);
        commandCodes.put(EspWatchCommandEnum.MUSIC_CONTROL, 0x1d);
        commandCodes.put(EspWatchCommandEnum.MUSIC_SWITCH, 0x1c);
        commandCodes.put(EspWatchCommandEnum.FIND_PHONE, 0x65);
        commandCodes.put(EspWatchCommandEnum.TIMING_HR_SWITCH, 0x16);
        commandCodes.put(EspWatchCommandEnum.WEATHER_SWITCH, 0x19);
        commandCodes.put(EspWatchCommandEnum.WEATHER_DATA, 0x1a);
        commandCodes.put(EspWatchCommandEnum.DEVICE_ADV_NAME, 0x18);
        commandCodes.put(EspWatchCommandEnum.DEVICE_REAL_NAME, 0x57);
        commandCodes.put(EspWatchCommandEnum.DEVICE_LANG, 0x58);
        // === 运动信息 ===
        commandCodes.put(EspWatchCommandEnum.TOTAL_SPORT, 0x0a);
        commandCodes.put(EspWatchCommandEnum.TOTAL_SLEEP, 0x64);
        commandCodes.put(EspWatchCommandEnum.PART_SPORT, 0x54);
        // === 健康信息 ===
        commandCodes.put(EspWatchCommandEnum.TIMING_HR, 0x15);
        commandCodes.put(EspWatchCommandEnum.TIMING_DATA, 0x1b);
        commandCodes.put(EspWatchCommandEnum.SCREEN_LIVE, 0x1f);
        commandCodes.put(EspWatchCommandEnum.START_SYNC_DATA, 0x62);
        commandCodes.put(EspWatchCommandEnum.STOP_SYNC_DATA, 0x63);
        // === 表盘推送 ===
        commandCodes.put(EspWatchCommandEnum.GET_ALL_DIAL, 0x67);
        commandCodes.put(EspWatchCommandEnum.CUSTOM_DIAL, 0x66);
        commandCodes.put(EspWatchCommandEnum.SET_CURRENT_DIAL, 0x68);
        commandCodes.put(EspWatchCommandEnum.DELETE_PUSH_DIAL, 0x6b);
        commandCodes.put(EspWatchCommandEnum.BIG_DATA, 0xBC);
        // === 双向测量 ===
        commandCodes.put(EspWatchCommandEnum.START_MEASURE, 0x69);
        commandCodes.put(EspWatchCommandEnum.STOP_MEASURE, 0x6a);
        // === 扩展命令字 ===
        commandCodes.put(EspWatchCommandEnum.UNBIND_BT, 0x09);
        commandCodes.put(EspWatchCommandEnum.BIND_BT, 0x0b);
        commandCodes.put(EspWatchCommandEnum.CARD_CENTER_ADD, 0x0c);
        commandCodes.put(EspWatchCommandEnum.CARD_CENTER_DEL_GET, 0x0d);
        commandCodes.put(EspWatchCommandEnum.SYNC_CONTACTS, 0x0e);
        commandCodes.put(EspWatchCommandEnum.VOLUME_SYNC, 0x1e);
        commandCodes.put(EspWatchCommandEnum.VOLUME_MASTER, 0x0f);
        commandCodes.put(EspWatchCommandEnum.NOTIFY_DEVICE_CONN_BT_AUDIO, 0x12);
        commandCodes.put(EspWatchCommandEnum.NOTIFY_JX_DEVICE_OTA, 0x13);
    }

    /**
     * 获取协议命令字管理器对象
     *
     * @return 协议命令字管理器对象
     */
    public static EspWatchCommandContainer getInstance() {
        return instance;
    }

    /**
     * 获取指定命令对应的协议命令字
     *
     * @param command 命令
     * @return 协议命令字
     * @throws EspWatchCommandNotFoundException 没有对应的协议命令字
     */
    public int get(EspWatchCommandEnum command) throws EspWatchCommandNotFoundException {
        // This check runs before the get below because unboxing the null returned for a missing
        // key would throw NullPointerException. A null command also ends up here, with the message
        // "not found command:null".
        if (!commandCodes.containsKey(command)) {
            throw new EspWatchCommandNotFoundException("not found command:" + command);
        }
        return commandCodes.get(command);
    }

    /**
     * 根据协议命令字获取对应的命令
     *
     * @param commandCode 协议命令字
     * @return 对应的命令
     */
    public EspWatchCommandEnum get(int commandCode) {
        // Linear scan over all entries; for example, get(0x10) returns AUTH_BIND.
        for (Map.Entry<EspWatchCommandEnum, Integer> entry : commandCodes.entrySet()) {
            // The int is boxed to Integer, and Integer.equals compares values, so the match is by
            // number.
            if (entry.getValue().equals(commandCode)) {
                return entry.getKey();
            }
        }
        // A code absent from the table, such as 0x07, gives null instead of an exception, unlike
        // get(enum).
        return null;
    }

}
