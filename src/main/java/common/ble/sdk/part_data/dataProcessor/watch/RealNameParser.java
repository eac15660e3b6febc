/*
 * Extracts the watch's name text from a reply: it copies the 15 bytes starting at index 1 and
 * decodes them with the platform default charset.
 */
package common.ble.sdk.part_data.dataProcessor.watch;

import common.ble.sdk.part_data.data.watch.name.EspWatchRealName;

/**
 * function: 手表实时名称 ——> 解析器
 * description: 暴露单例给外部，使其自行调用指定模块
 */
class RealNameParser implements BaseEspWatchParser<EspWatchRealName> {
    private static RealNameParser instance = new RealNameParser();

    private RealNameParser() {
    }

    public static RealNameParser getInstance() {
        return instance;
    }

    //-----------------------------Api-------------------------------

    @Override
    public EspWatchRealName parserReadData(byte[] data) {
        EspWatchRealName bean = new EspWatchRealName();
        // The length is fixed, so the reply must hold at least 16 bytes or arraycopy throws. Any
        // zero padding stays in the String as NUL characters, because nothing trims it.
        byte[] raw = new byte[15];
        System.arraycopy(data, 1, raw, 0, 15);
        bean.setRealName(new String(raw));
        return bean;
    }

}
