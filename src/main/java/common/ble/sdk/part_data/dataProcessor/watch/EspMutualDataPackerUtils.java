/*
 * Gathers static builders that return EspMutualMode requests for the watch. A single
 * WatchCommandPacker is created once, in the static initializer, when the class loads.
 * PersonInfo's builders create a new EspMutualMode each time and set watchCmdType to
 * Master_App_Request.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.person.Person;
import common.ble.sdk.part_data.enums.watch.EspWatchCmdType;

public class EspMutualDataPackerUtils {

    private static WatchCommandPacker mutualHelper;

    public void debug() {
    }


    static {
        mutualHelper = new WatchCommandPacker();
    }

    /**
     * 个人信息的读取
     */
    public static class PersonInfo {

        public static final int PERSON_INFO_TYPE = 1;

        /**
         * 读取设备中的个人信息
         */
        public static EspMutualMode getPersonInfo() {
            final EspMutualMode espMutualMode = new EspMutualMode();
            espMutualMode.watchCmdType = EspWatchCmdType.Master_App_Request;

            return espMutualMode;
        }

        public static EspMutualMode setPersonInfo(Person person) {
            final EspMutualMode espMutualMode = new EspMutualMode();
            espMutualMode.watchCmdType = EspWatchCmdType.Master_App_Request;

            return espMutualMode;
        }
    }
}
