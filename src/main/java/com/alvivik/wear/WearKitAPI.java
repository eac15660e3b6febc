/*
 * Process-wide holder for one WearWatchApi and one DecoderCode, created lazily on first use
 * through api(). init forwards to the watch API, and getDecoder gives DeviceConnectLogic the
 * shared decoder.
 */
package com.alvivik.wear;

import android.content.Context;

public  final  class WearKitAPI  {
   private static volatile WearKitAPI instance;
   private  WearWatchApi watchApi = new WearWatchApi();
   private DecoderCode decoderCode = new DecoderCode();
   /**
    * Double-checked locking: the volatile field lets the unsynchronized first check see only a
    * fully built instance.
    */
   protected  static   WearKitAPI api(){
         if (instance==null){
             synchronized (WearKitAPI.class){
               if (instance==null){
                   instance = new WearKitAPI();
               }
             }
         }
         return instance;
   }
   public  static  void init(Context context,  boolean open_debug_log){
       api().watchApi.init(context,open_debug_log);
   }
    public static WearWatchApi getWatchApi() {
        return api().watchApi;
    }
    public  static DecoderCode getDecoder(){
        return api().decoderCode;
    }
}
