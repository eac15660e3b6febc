/*
 * Orders devices by descending RSSI, so the strongest signal sorts first; for example -40 sorts
 * before -70.
 */
package com.alvivik.wear.scanner;

import com.bluetooth.scanner.Device;

import java.util.Comparator;

public class RssiComparator<T extends Device> implements Comparator<T> {
    @Override
    public int compare(T t1, T t2) {
        return t2.getRssi() - t1.getRssi();
    }
}
