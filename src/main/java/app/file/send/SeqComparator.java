/*
 * Orders ReceiverData objects by ascending pageId, so sorted pages join in sequence.
 */
package app.file.send;

import java.util.Comparator;
import receiver.ReceiverData;

/**
 * 按分包序号排序
 */
public final class SeqComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ReceiverData a = (ReceiverData) o1;
        ReceiverData b = (ReceiverData) o2;
        return a.pageId - b.pageId;
    }
}
