/*
 * Parses the built-in sample sport frame and spot-checks the first and last records, then the step
 * total across every record. It runs under Robolectric with a plain Application.
 */
package app.ble.sport;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportPart;
import common.ble.sdk.part_data.data.watch.deviceSport.DeviceSportType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SportDataParserTest {

    /** The built-in 0xBC42 frame: 627 bytes, 20 parts of [len][type] + [len][tag][value LE] fields. */
    @Test
    public void sampleFrameParsesIntoTwentyParts() {
        List<DeviceSportPart> parts = SportDataParser.parseSampleData();
        assertEquals(20, parts.size());
        DeviceSportPart first = parts.get(0);
        assertEquals(DeviceSportType.mapping(8), first.getDeviceSportType());
        assertEquals(1647424261, first.getStartTime());
        assertEquals(1234, first.getSportTime());
        assertEquals(11254, first.getDistance());
        assertEquals(32611, first.getCalorie());
        assertEquals(167, first.getAvgCadence());
        assertEquals(4221, first.getStep());
        DeviceSportPart last = parts.get(19);
        assertEquals(DeviceSportType.mapping(5), last.getDeviceSportType());
        assertEquals(1647251455, last.getStartTime());
        assertEquals(5421, last.getStep());
        // Summing steps over all 20 parts catches a misparsed middle record that the first and
        // last checks would not see.
        int steps = 0;
        for (DeviceSportPart part : parts) steps += part.getStep();
        assertEquals(93258, steps);
    }
}
