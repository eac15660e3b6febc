/*
 * Singleton BLE manager that also passes parsed headset data to every registered
 * HeadsetDataCallback listener.
 */
package com.jalriria.headset.ble.fix;

import com.jalriria.headset.ble.headset.core.HeadsetDataCallback;
import com.jalriria.headset.ble.headset.core.HeadsetFunction;

import java.util.HashSet;

class HeadsetDeviceManager extends CustomBleManager
{
	private static HeadsetDeviceManager manager = new HeadsetDeviceManager();
	
	public static HeadsetDeviceManager getInstance()
	{
		return manager;
	}
	
	private HeadsetDeviceManager()
	{
		
	}
	
	
	// ----------------------- notify回调处理 -----------------------//
	private HashSet<HeadsetDataCallback> callbackHashSet = new HashSet<>();

	   /**
	    * A duplicate registration is ignored, since the set holds each callback only once.
	    */
	   public void register(HeadsetDataCallback callback){
	        if (!callbackHashSet.contains(callback))
	            callbackHashSet.add(callback);

	    }

	    public void unRegister(HeadsetDataCallback callback){
	        if (callbackHashSet.contains(callback))
	            callbackHashSet.remove(callback);
	    }

	    /**
	     * Calls the listeners in the set's unspecified order. A listener must not register or
	     * unregister inside onGetData, because changing the HashSet during the loop throws
	     * ConcurrentModificationException.
	     */
	    public void notifyData(String mac ,
	    		HeadsetFunction func, Object object) {

	        for (HeadsetDataCallback callback : callbackHashSet) {
	            callback.onGetData(mac,func,object);
	        }
	    }
}
