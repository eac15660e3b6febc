/*
 * Process-wide singleton holding two public sport-format flags that start false; reset() sets both
 * back to false, with no synchronization.
 */
package app.ble.flags;

/**
 * @Description: ble的标志位
 */
public class BleFlags {

    private static final BleFlags instance = new BleFlags();

    public boolean newSportMode = false;
    public boolean twoByteSportType = false;

    private BleFlags() {
    }

    public static BleFlags getInstance() {
        return instance;
    }

    public void reset() {
        newSportMode = false;
        twoByteSportType = false;
    }
}
