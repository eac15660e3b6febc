/*
 * Groups empty static nested classes by category: personal info, device info, sport, health,
 * settings, message push and dials. None of them declares fields or methods, so they carry no
 * state.
 */
package common.ble.sdk.part_data.ble.watch;

public class EspWatchCommandManager {
    /**
     * 个人信息
     */
    public static class PersonInfo{



    }

    /**
     * 设备信息
     */
    public static class DeviceInfo{



    }

    /**
     * 运动数据
     */
    public static class SportData{

    }


    /**
     * 健康信息
     */
    public static class HealthData{



    }

    /**
     * 手环设置
     */
    public static class DeviceSettings{


    }

    /**
     * 消息推送
     */
    public static class MsgPush{


    }

    /**
     * 表盘管理
     */
    public static class DialManage{



    }
}
