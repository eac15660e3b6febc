/*
 * The reply to a setting command. It holds the result code unchanged, and toString prints it for
 * logging.
 */
package common.ble.sdk.part_data.data.watch;

/**
 * 设置类指令的应答，result 为 1 表示成功
 */
public class EspWatchSetResult extends EspWatchData {
    private int result;

    public EspWatchSetResult(int result) {
        this.result = result;
    }

    public int getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "EspWatchSetResult{" +
                "result=" + result +
                '}';
    }
}
