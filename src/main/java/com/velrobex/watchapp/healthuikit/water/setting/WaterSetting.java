/*
 * Keeps the single water-reminder configuration as Gson JSON in a private SharedPreferences file
 * and broadcasts each configuration it saves. Call init with a Context before either method,
 * because both use the preferences and setRemindModel also sends the broadcast through that
 * Context.
 */
package com.velrobex.watchapp.healthuikit.water.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.velrobex.watchapp.healthuikit.water.remind.WaterRemind;

import java.lang.ref.WeakReference;

public class WaterSetting {

    public static final String WATER_REMIND="waterremind";
    public static final String REMIND_MODEL="remode";

    private WeakReference<Context> weakReference;
    private SharedPreferences preferences;

    private static final class SingleHolder{
        private static final WaterSetting INSTANCE=new WaterSetting();
    }
    /**
     * The instance is created when SingleHolder is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static WaterSetting setting(){
        return SingleHolder.INSTANCE;
    }
    /**
     * The Context is held only weakly, so the broadcast in setRemindModel needs the caller to keep
     * that Context alive.
     */
    public void init(Context context){
        this.weakReference=new WeakReference<>(context);
        preferences=context.getSharedPreferences(WATER_REMIND,Context.MODE_PRIVATE);
    }

    public void setRemindModel(WaterRemind waterRemind){

        Gson gson=new Gson();
        String modeJs=gson.toJson(waterRemind);
        // commit writes synchronously, so the value is stored before the broadcast goes out.
        preferences.edit().putString(REMIND_MODEL,modeJs).commit();
        //send remind msg
        Intent intent = new Intent();
        intent.setAction("water.remind.ikumi.Action");
        // putExtra only accepts WaterRemind if it is Serializable or Parcelable.
        intent.putExtra("remind",waterRemind);
        weakReference.get().sendBroadcast(intent);
    }
    public WaterRemind getRemindModel(){
        // A missing or empty entry yields a default WaterRemind rather than null.
        String rem_model = preferences.getString(REMIND_MODEL, "");
        if(TextUtils.isEmpty(rem_model)){
            return new WaterRemind();
        }
        Gson gson=new Gson();
        return gson.fromJson(rem_model,WaterRemind.class);
    }

}
