package app.file.send;

import java.util.Comparator;
import receiver.ReceiverData;

/**
 * 按分包序号排序
 */
public final class SeqComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        ReceiverData dialItem1 = (ReceiverData) o1;
        ReceiverData dialItem2 = (ReceiverData) o2;
        return (int) (dialItem1.pageId - dialItem2.pageId);
    }
}
