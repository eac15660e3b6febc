/*
 * Carries the command and a caller-supplied object for a timed-out exchange, so the caller can
 * tell which request went unanswered; both stay 0/null until set.
 */
package common.ble.sdk.part_data.data.watch.timeout;

import common.ble.sdk.part_data.data.watch.EspWatchData;

public class EspWatchTimeout extends EspWatchData {
    /**
     * 超时的指令
     */
    private int command;
    /**
     * 超时的时候的自定义数据
     */
    private Object extra;

    public int getCommand() {
        return command;
    }

    public Object getExtra() {
        return extra;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public void setExtra(Object object) {
        this.extra = object;
    }
}
