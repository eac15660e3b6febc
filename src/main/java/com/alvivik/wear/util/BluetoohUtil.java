/*
 * Static helpers around the platform Bluetooth API: they read the local adapter address, create
 * and remove bonds, set a PIN, check whether an address is bonded and prompt the user to turn
 * Bluetooth on. Most helpers reach methods outside the public API through reflection, looking them
 * up by name on each call, and turn any failure into false or null. autoBond instead rethrows
 * reflection failures as RuntimeException. Devices are passed either as BluetoothDevice objects or
 * as MAC address strings resolved through the default adapter.
 */
package com.alvivik.wear.util;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Set;

/**
 * 蓝牙配对的工具类
 */
public class  BluetoohUtil {
        /**
         * Reads the adapter's private mService field and calls getAddress() on it. The result is
         * null if the field is missing, inaccessible or null, or if the default adapter is null,
         * since field.get then throws.
         */
        public static String getBtAddressByReflection(){
            BluetoothAdapter bluAdapter = BluetoothAdapter.getDefaultAdapter();
            Field field = null;
            try {
                field = BluetoothAdapter.class.getDeclaredField("mService");
                field.setAccessible(true);
                    Object bluetoothManagerService = field.get(bluAdapter);
                    if(bluetoothManagerService == null) {
                        return null;
                    }
                    // getMethod only finds public methods and throws rather than returning null
                    // when the name is absent, so that case lands in the catch.
                    Method method = bluetoothManagerService.getClass().getMethod("getAddress");
                    if(method != null) {
                        Object address = method.invoke(bluetoothManagerService);
                        if(address != null) {
                            return address.toString();
                        }
                    }
            } catch (Exception e) {
                    e.printStackTrace();
            }
            return null;
        }

        /**
         * Calls createBond(int) reflectively with the given transport. A null device, a lookup or
         * invoke failure, or a null result all give false.
         */
        public static  boolean createBond(BluetoothDevice btDev,int transport) {
            if (btDev==null){
                return false;
            }
            Boolean returnValue = false;
            try {
                Method createBondMethod = btDev.getClass().getMethod("createBond",int.class);
                if(createBondMethod != null)
                {
                     returnValue = (Boolean) createBondMethod.invoke(btDev,transport);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnValue != null && returnValue.booleanValue();
        }

        public static  boolean createBond(String macAdress,int transport) {
            // Unlike in the device overload, this lookup runs outside the try. An invalid address
            // makes getRemoteDevice throw IllegalArgumentException to the caller, and a null
            // string throws NullPointerException.
            BluetoothDevice btDev = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAdress.toUpperCase());
            if (btDev==null){
                return false;
            }
            Boolean returnValue = false;
            try {
                Method createBondMethod = btDev.getClass().getMethod("createBond",int.class);
                if(createBondMethod != null)
                {
                    returnValue = (Boolean) createBondMethod.invoke(btDev,transport);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return returnValue != null && returnValue.booleanValue();
        }



        /**
         * 与设备配对
         * @param btDevice
         */
        public static boolean bond(BluetoothDevice btDevice){
            Method createBondMethod;
            try {
                createBondMethod = btDevice.getClass().getMethod("createBond");

                // A null Boolean here fails on unboxing inside the try, so it also returns false.
                Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
                return returnValue;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }


        /**
         * 移除配对
         * @param btClass
         * @param btDevice
         */
        public static boolean removeBond(Class btClass, BluetoothDevice btDevice){
            try {
                // The method is looked up on btClass but invoked on btDevice, so btClass must
                // declare removeBond for BluetoothDevice; any other class makes invoke throw, and
                // the result is false.
                Method removeBondMethod = btClass.getMethod("removeBond");
                return (Boolean) removeBondMethod.invoke(btDevice);
            } catch (Exception e) {
                return false;
            }

        }


        /**
         * 移除配对
         * @param macAdress
         */
        public static boolean removeBond(String macAdress){
            try {
                // The address is upper-cased because getRemoteDevice rejects lower-case hex; a
                // malformed address throws, and this returns false.
                BluetoothDevice btDevice=BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macAdress.toUpperCase());
                if (btDevice==null){
                    return false;
                }
                Method removeBondMethod = btDevice.getClass().getMethod("removeBond");
                return (Boolean) removeBondMethod.invoke(btDevice);
            } catch (Exception e) {
                return false;
            }

        }



        /**
         * 自动匹配
         * @param btClass
         * @param btDevice
         * @param strPin
         */
        public static boolean autoBond(Class btClass, BluetoothDevice btDevice, String strPin)  {
            try {
                // The PIN is passed as bytes in the platform default charset. Reflection errors
                // are wrapped in RuntimeException instead of returning false.
                Method autoBondMethod = btClass.getMethod("setPin",byte[].class);
                Boolean result = (Boolean)autoBondMethod.invoke(btDevice, new Object[]{strPin.getBytes()});
                return result;
            } catch (NoSuchMethodException e) {
                throw new RuntimeException(e);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e);
            }
        }

        //判断设备是否已配对
        public static boolean isBluetoothPair(String macAdress){
            BluetoothAdapter bluetoothAdapter= BluetoothAdapter.getDefaultAdapter();
            // Linear scan of the bonded set; an empty set gives false.
            Set<BluetoothDevice> device=bluetoothAdapter.getBondedDevices();
            for (BluetoothDevice device1:device){
                // The addresses are compared ignoring case.
                if (device1.getAddress().equalsIgnoreCase(macAdress)){
                    return true;
                }
            }
            return false;
        }

        /**
         * Does nothing without an adapter. Otherwise it opens the system prompt, and the user's
         * answer comes back to the activity's onActivityResult under RequestCode. It does not
         * check whether Bluetooth is already on.
         */
        public static void enableBluetooth(Activity activity, BluetoothAdapter mBluetoothAdapter,int RequestCode){
            if(mBluetoothAdapter == null) {
                return;
            }else {
                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity. startActivityForResult(enableIntent, RequestCode);
            }
        }

        private boolean isBluetoothHardwareSupported(@NonNull Context context){
            return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
        }

}
