// Stand-in for the watch's contact lists (part of the watch stand-in): the frequent contacts the
// app sends as JSON, the SOS contacts it reads and writes, and the schedule entries it sends.
package host.watch;

import com.alvivik.wear.api.CMD;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * {@code new WatchContacts(watch)} registers on a {@link WatchStandIn}: SET_CONTACTS keeps the
 * JSON list; SOS_CONTACT_SET keeps the SOS list (count, then gender, name length, name, phone
 * length, phone per entry) and SOS_CONTACT_GET answers it; SCHEDULA_MANAGE keeps each frame.
 * Each SET is answered 1.
 */
public class WatchContacts {
    private volatile String contacts;
    private volatile byte[] sos = {0};
    private final List<byte[]> schedules = new CopyOnWriteArrayList<>();

    public WatchContacts(WatchStandIn watch) {
        watch.on(CMD.SET_CONTACTS, r -> {
            contacts = new String(r.getDatas(), StandardCharsets.UTF_8);
            return new byte[]{1};
        });
        watch.on(CMD.SOS_CONTACT_GET, r -> sos.clone());
        watch.on(CMD.SOS_CONTACT_SET, r -> {
            sos = r.getDatas().clone();
            return new byte[]{1};
        });
        watch.on(CMD.SCHEDULA_MANAGE, r -> {
            schedules.add(r.getDatas() == null ? new byte[0] : r.getDatas().clone());
            return new byte[]{1};
        });
    }

    /** The frequent contacts last sent, as JSON, or null. */
    public String getContacts() {
        return contacts;
    }

    public byte[] getSos() {
        return sos;
    }

    /** Sets the SOS list the watch holds (the same layout SOS_CONTACT_SET writes). */
    public void setSos(byte[] sos) {
        this.sos = sos;
    }

    public List<byte[]> getSchedules() {
        return schedules;
    }
}
