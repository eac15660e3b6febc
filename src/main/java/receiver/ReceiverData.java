/*
 * Mutable record of one received packet: a type, count, length and page fields, and the raw data
 * bytes. toString prints every field except the data array, so logs never show the payload.
 */
package receiver;

import java.io.Serializable;

public final class ReceiverData implements Serializable {
    public int type;
    public int dataNum;
    public int dataLen;
    public int pageId;
    public int pageLen;
    public byte[] data;

    @Override
    public final String toString() {
        return "ReceiverData{" +
                "type=" + type +
                ", dataNum=" + dataNum +
                ", dataLen=" + dataLen +
                ", pageId=" + pageId +
                ", pageLen=" + pageLen +
                '}';
    }
}
