/*
 * Builds the 10-byte body that sends one day's weather to the watch: day number, a 4-byte time
 * value, weather type, minimum and maximum, humidity and an umbrella flag. Each field is cast to a
 * byte, so a value outside the byte range keeps only its low 8 bits.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.weather.EspWatchWeatherData;

// 发送天气资料
class EspWatchWeatherDataPacker implements BaseEspWatchPacker<EspWatchWeatherData> {

    private static EspWatchWeatherDataPacker instance = new EspWatchWeatherDataPacker();

    private EspWatchWeatherDataPacker() {
    }

    public static EspWatchWeatherDataPacker getInstance() {
        return instance;
    }


    @Override
    public byte[] packWriteData(EspWatchWeatherData data) {
        byte[] bytes = new byte[10];
        bytes[0] = (byte) (data.getDayNumber());
        long time = data.getDateTime();
        // Written low byte first: 0x01020304 becomes 0x04, 0x03, 0x02, 0x01.
        bytes[1] = (byte) (time & 0x000000FF);
        bytes[2] = (byte) ((time & 0x0000FF00) >> 8);
        bytes[3] = (byte) ((time & 0x00FF0000) >> 16);
        bytes[4] = (byte) ((time & 0xFF000000L) >> 24);
        bytes[5] = (byte) (data.getEspWatchWeatherEnum().getType());
        bytes[6] = (byte) (data.getMin());
        bytes[7] = (byte) (data.getMax());
        bytes[8] = (byte) (data.getHumidity());
        // The umbrella flag uses 1 or 0, not the 1 or 2 of the switch bodies.
        bytes[9] = (byte) (data.isNeedUmbrella() ? 1 : 0);

        return bytes;
    }
}
