/*
 * Static helpers for classic Bluetooth pairing on Android. Most of them reach non-public
 * BluetoothAdapter and BluetoothDevice members by name through reflection. Each reflective helper
 * looks up a method on the device's runtime class, invokes it and unboxes the Boolean it returns.
 * All but autoBond catch every exception and answer false or null. The String overloads first turn
 * an address into a BluetoothDevice through the default adapter, and the class keeps no state
 * between calls.
 */
package com.jalriria.headset.ble.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

public class BluetoohUtil {

    /**
     * Reads the adapter's private mService field, calls its getAddress method and returns the
     * result as text. A null field value, a null address or any exception during the lookup gives
     * null.
     */
    public static String getBtAddressByReflection() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        Field field = null;
        try {
            field = BluetoothAdapter.class.getDeclaredField("mService");
            field.setAccessible(true);
            Object bluetoothManagerService = field.get(bluetoothAdapter);
            if (bluetoothManagerService == null) {
                return null;
            }

            Method getAddress = bluetoothManagerService
                    .getClass().getMethod("getAddress");
            if (getAddress == null) {
                return null;
            }

            Object address = getAddress.invoke(bluetoothManagerService);
            if (address != null) {
                return address.toString();
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * 创建配对
     */
    public static boolean createBond(BluetoothDevice device, int transport) {
        // A null device gives false at once. Otherwise createBond(int) is called with the
        // transport, and any lookup or invocation failure is printed and also gives false.
        if (device == null) {
            return false;
        }
        Class clz = device.getClass();

        try {
            Method createBond = clz.getMethod("createBond", new Class[]{Integer.TYPE});
            if (createBond != null) {
                return (Boolean) createBond.invoke(device, transport);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    public static boolean createBond(String device, int transport) {

        // The address is upper-cased before the lookup. This line sits outside the try block, so
        // an exception from getRemoteDevice, such as one for a malformed address, reaches the
        // caller instead of giving false.
        BluetoothDevice remoteDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(device.toUpperCase());
        if (remoteDevice == null) {
            return false;
        }

        Class clz = remoteDevice.getClass();

        try {
            Method createBond = clz.getMethod("createBond", new Class[]{Integer.TYPE});
            if (createBond != null) {
                return (Boolean) createBond.invoke(remoteDevice, transport);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Calls createBond with no transport argument, unlike the overloads above. Any failure,
     * including a null device, is printed and gives false.
     */
    public static boolean bond(BluetoothDevice device) {
        try {
            Method method = device.getClass().getMethod("createBond");
            return (Boolean) method.invoke(device);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 取消用户的配对信息
     */
    public static boolean removeBond(Class btClass, BluetoothDevice btDevice) {
        // The method is looked up on btClass but invoked on btDevice, so btDevice must be an
        // instance of btClass. Any failure, including a null result that cannot be unboxed, gives
        // false without logging.
        try {
            Method removeBondMethod = btClass.getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
            return returnValue.booleanValue();
        } catch (Exception e) {
            return false;
        }
    }


    public static boolean removeBond(String deviceAddress) {
        try {

            BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
            if (blueadapter == null) {
                return false;
            }

            // The address is upper-cased because getRemoteDevice rejects lower-case hex. A
            // malformed address throws IllegalArgumentException here; it is caught below and
            // gives false.
            BluetoothDevice remoteDevice = blueadapter.getRemoteDevice(deviceAddress.toUpperCase());
            if (remoteDevice == null) {
                return false;
            }



            Class btClass = remoteDevice.getClass();
            Method removeBondMethod = btClass
                    .getMethod("removeBond");
            Boolean returnValue = (Boolean) removeBondMethod
                    .invoke(remoteDevice);

            return returnValue.booleanValue();

        } catch (Exception e) {
            return false;
        }

    }


    /**
     * 确认配对信息
     */
    public static boolean autoBond(Class btClass, BluetoothDevice device,
                                   String strPin) {
        // strPin becomes bytes in the platform default charset and is passed to setPin. Reflection
        // failures are rethrown wrapped in RuntimeException, so unlike the other helpers this one
        // can throw.
        try {
            Method autoBondMethod = btClass.getMethod("setPin",
                    new Class[]{byte[].class});
            Boolean result = (Boolean) autoBondMethod.invoke(device,
                    new Object[]{strPin.getBytes()});


            return result.booleanValue();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }


    public static boolean isBluetoothPair(String address) {
        // The addresses are compared ignoring case. With no bonded devices the result is false.
        Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        boolean ret = false;
        for (BluetoothDevice bd : bondedDevices) {
            String bluetoothAddress = bd.getAddress();
            if (bluetoothAddress.equalsIgnoreCase(address)) {
                ret = true;
                break;
            }
        }
        return ret;
    }


    /**
     * With a null adapter nothing is shown. Otherwise the system prompt to enable Bluetooth is
     * started, and the user's answer comes back to the activity's onActivityResult with
     * requestCode.
     */
    public static void enableBluetooth(Activity activity, BluetoothAdapter mBluetoothAdapter, int requestCode) {
        if (mBluetoothAdapter == null) {
            return;
        }

        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        activity.startActivityForResult(enableBtIntent, requestCode);
    }

    /**
     * Asks the package manager whether the device declares the Bluetooth system feature.
     */
    private boolean isBluetoothHardwareSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
    }

}
