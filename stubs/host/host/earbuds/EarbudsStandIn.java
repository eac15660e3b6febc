// Stand-in for the translating earbuds (the host below Android's Bluetooth API): a plain simulated
// TWS pair on Robolectric's Bluetooth shadows. It advertises the "GNT" marker, accepts the TWS GATT
// link (data and OTA services of HeadsetDevUuid), answers the *APP#...# text commands with
// *DEV#...# replies and takes an OTA checking each packet's sum; no earbuds firmware is rebuilt.
package host.earbuds;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.jalriria.headset.ble.headset.core.HeadsetDevUuid;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One pair of earbuds. {@code new EarbudsStandIn(twsAddress).arm()} turns the phone's Bluetooth
 * on, puts the advertisement (name, manufacturer data "GNT") in the LE scanner and accepts the
 * app's GATT connection to that address. The info characteristic reads
 * "&lt;L,leftMac,R,rightMac,SN,devCode&gt;"; each "*APP#name#args#" written to the data write
 * characteristic goes to the {@link Command} for its name ({@link #on}) and its answer goes back
 * as a notification. The OTA: "*APP#upgrade#version#length#packSize#count#" is answered with
 * "*DEV#otareq#0#1#", each "*APP#ota#n#size#sum#data" whose sum matches with a request for the
 * next (a wrong sum asks for the same packet again), the last with "*DEV#otareq#0#0#"
 * (every third refusal answers status 1, which the app takes as an error). Replies go out on the main looper after the write returns, as a real link answers.
 */
public class EarbudsStandIn {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Answers one command: the reply's fields after "*DEV#name#", or null for no reply. */
    public interface Command {
        String answer(String[] args);
    }

    private final String address;
    private String name = "KUMI";
    private String leftMac = "AA:00:00:00:00:01", rightMac = "AA:00:00:00:00:02";
    private String sn = "SN123", devCode = "601";
    private String btMac = "AA:BB:CC:DD:EE:FF";
    private volatile int left = 80, right = 75, box = 60;
    private volatile String softVersion = "0.1.3", hardVersion = "1.0";
    private volatile int mode = 0, record = 0;
    private final List<String> received = new CopyOnWriteArrayList<>();
    private final Map<String, Command> commands = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    // OTA state
    private volatile String otaVersion;
    private int otaLength, otaPackSize, otaCount, otaNext;
    private volatile int badSums;
    private volatile boolean otaDone;
    private final ByteArrayOutputStream firmware = new ByteArrayOutputStream();

    private BluetoothDevice device;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private volatile BluetoothGattCharacteristic notify, otaNotify;

    public EarbudsStandIn(String address) {
        this.address = address;
        on("battery", a -> left + "#" + right + "#" + box + "#");
        on("version", a -> softVersion + "#" + hardVersion + "#");
        on("edr", a -> "1#" + btMac + "#" + name + "#");
        on("mode", a -> mode + "#");
        on("AI", a -> {
            mode = a.length > 0 ? Integer.parseInt(a[0]) : mode;
            return null;
        });
        // *APP#record#state#mode#rate#: a start is confirmed with the same fields back; a stop the
        // app asked for is not reported (the app takes a reported 0 as the call ending on its own).
        on("record", a -> {
            record = Integer.parseInt(a[0]);
            return record == 1 ? String.join("#", a) + "#" : null;
        });
    }

    /** Registers (or replaces) the answer to one command name ("battery", "mode", ...). */
    public EarbudsStandIn on(String command, Command answer) {
        synchronized (commands) {
            commands.put(command, answer);
        }
        return this;
    }

    /**
     * Phone's Bluetooth on, the advertisement (name, manufacturer data "GNT") in the LE scanner,
     * GATT connections to this address accepted. Returns the earbuds as the phone sees them.
     */
    public BluetoothDevice arm() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ShadowBluetoothAdapter shadowAdapter = Shadow.extract(adapter);
        shadowAdapter.setEnabled(true);
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadowDevice = Shadow.extract(device);
        shadowDevice.setName(name);
        shadowDevice.setGattConnectionInterceptor(this::accept);
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream adv = new ByteArrayOutputStream();
        adv.write(new byte[]{2, 1, 6, (byte) (n.length + 1), 9}, 0, 5);
        adv.write(n, 0, n.length);
        adv.write(new byte[]{6, (byte) 0xFF, 0x00, 0x00, 'G', 'N', 'T'}, 0, 7);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        scanner.addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(adv.toByteArray()), -50, SystemClock.elapsedRealtimeNanos()));
        return device;
    }

    /** The earbuds go back in the case / out of range: the link drops as the stack reports it. */
    public void drop() {
        BluetoothGatt g = gatt;
        if (g != null) {
            main.post(() -> ((ShadowBluetoothGatt) Shadow.extract(g)).notifyDisconnection(address));
        }
    }

    /** A frame the earbuds send on their own on the data notify characteristic (a reply, a report). */
    public void notifyApp(byte[] frame) {
        main.post(() -> send(notify, frame));
    }

    /** One call-audio frame: "*DEV#stream#80#80#" and 80 bytes of audio. */
    public void stream(byte[] audio80) {
        byte[] frame = Arrays.copyOf("*DEV#stream#80#80#".getBytes(StandardCharsets.US_ASCII), 98);
        System.arraycopy(audio80, 0, frame, 18, Math.min(80, audio80.length));
        notifyApp(frame);
    }

    private void accept(BluetoothGatt g) {
        ShadowBluetoothGatt shadow = Shadow.extract(g);
        BluetoothGattService data = new BluetoothGattService(HeadsetDevUuid.dataServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = chara(data, HeadsetDevUuid.readCharaUUID, BluetoothGattCharacteristic.PROPERTY_READ);
        read.setValue("<L," + leftMac + ",R," + rightMac + "," + sn + "," + devCode + ">");
        notify = chara(data, HeadsetDevUuid.notifyCharaUUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        chara(data, HeadsetDevUuid.writeCharaUUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        BluetoothGattService ota = new BluetoothGattService(HeadsetDevUuid.otaServiceUUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        chara(ota, HeadsetDevUuid.otaWriteCharaUUID, BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE);
        otaNotify = chara(ota, HeadsetDevUuid.otaNotifyCharaUUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY);
        shadow.allowCharacteristicNotification(notify);
        shadow.allowCharacteristicNotification(otaNotify);
        shadow.addDiscoverableService(data);
        shadow.addDiscoverableService(ota);
        app = shadow.getGattCallback();
        shadow.setGattCallback(new Relay());
        gatt = g;
        main.post(() -> shadow.notifyConnection(address));
    }

    private static BluetoothGattCharacteristic chara(BluetoothGattService service, UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(c);
        return c;
    }

    private void send(BluetoothGattCharacteristic c, byte[] frame) {
        BluetoothGatt g = gatt;
        BluetoothGattCallback callback = app;
        if (g == null || callback == null || c == null || !((ShadowBluetoothGatt) Shadow.extract(g)).isConnected()) {
            return;
        }
        c.setValue(frame);
        callback.onCharacteristicChanged(g, c, frame);
    }

    private void reply(String frame) {
        notifyApp(frame.getBytes(StandardCharsets.US_ASCII));
    }

    /** "*APP#name#a#b#": the command's answer as "*DEV#name#answer". */
    private void onCommand(byte[] value) {
        String text = new String(value, StandardCharsets.ISO_8859_1);
        received.add(text);
        if (!text.startsWith("*APP#")) return;
        String[] parts = text.substring(5).split("#");
        Command command;
        synchronized (commands) {
            command = commands.get(parts[0]);
        }
        String answer = command != null ? command.answer(Arrays.copyOfRange(parts, 1, parts.length)) : null;
        if (answer != null) {
            reply("*DEV#" + parts[0] + "#" + answer);
        }
    }

    /** The OTA characteristic's writes: the header, then the packets the earbuds asked for. */
    private void onOta(byte[] value) {
        String text = new String(value, StandardCharsets.ISO_8859_1);
        if (text.startsWith("*APP#upgrade#")) {
            received.add(text);
            String[] f = text.substring(13).split("#");
            otaVersion = f[0];
            otaLength = Integer.parseInt(f[1]);
            otaPackSize = Integer.parseInt(f[2]);
            otaCount = Integer.parseInt(f[3]);
            firmware.reset();
            otaDone = false;
            otaNext = 1;
            reply("*DEV#otareq#0#1#");
        } else if (text.startsWith("*APP#ota#")) {
            // *APP#ota#number#dataSize#sum#data: the head is the first four '#' after "*APP#ota#".
            int pos = 9;
            String[] f = new String[3];
            for (int i = 0; i < 3; i++) {
                int end = text.indexOf('#', pos);
                f[i] = text.substring(pos, end);
                pos = end + 1;
            }
            int number = Integer.parseInt(f[0]);
            int size = Integer.parseInt(f[1]);
            byte[] body = Arrays.copyOfRange(value, pos, Math.min(value.length, pos + size));
            int sum = 0;
            for (byte b : body) sum += b & 0xFF;
            if (number != otaNext || body.length != size || sum % 256 != Integer.parseInt(f[2])) {
                // Every third refusal answers status 1, which the app takes as an error.
                reply("*DEV#otareq#" + (++badSums % 3 == 0 ? 1 : 0) + "#" + otaNext + "#");
                return;
            }
            firmware.write(body, 0, Math.min(body.length, otaLength - firmware.size()));
            if (number >= otaCount) {
                otaDone = true;
                softVersion = otaVersion;
                reply("*DEV#otareq#0#0#");
            } else {
                otaNext = number + 1;
                reply("*DEV#otareq#0#" + otaNext + "#");
            }
        }
    }

    /** Sits between the GATT shadow and the app's callback: sees the writes. */
    private class Relay extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED && g == gatt) {
                gatt = null;
            }
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            app.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            app.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // the bytes of this write, by either API (the newer one leaves the characteristic's value)
            byte[] written = ((ShadowBluetoothGatt) Shadow.extract(g)).getLatestWrittenBytes();
            byte[] value = written != null ? written.clone() : new byte[0];
            UUID uuid = c.getUuid();
            app.onCharacteristicWrite(g, c, status);
            if (uuid.equals(HeadsetDevUuid.writeCharaUUID)) {
                onCommand(value);
            } else if (uuid.equals(HeadsetDevUuid.otaWriteCharaUUID)) {
                onOta(value);
            }
        }
    }

    public void setBattery(int left, int right, int box) {
        this.left = left;
        this.right = right;
        this.box = box;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    /** 1 while the app has call recording on (*APP#record#1#...). */
    public int getRecord() {
        return record;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    /** The firmware bytes of the OTA, cut to the length its header gave. */
    public byte[] getFirmware() {
        return firmware.toByteArray();
    }

    /** True once the last packet came in with its sum right. */
    public boolean isOtaDone() {
        return otaDone;
    }

    /** Packets refused (wrong number, size or sum) and asked for again. */
    public int getBadSums() {
        return badSums;
    }

    /** Every text the app wrote (commands and OTA headers), in order, as it stands now. */
    public List<String> getReceived() {
        return new ArrayList<>(received);
    }

    public String getAddress() {
        return address;
    }

    public boolean isConnected() {
        BluetoothGatt g = gatt;
        return g != null && ((ShadowBluetoothGatt) Shadow.extract(g)).isConnected();
    }
}
