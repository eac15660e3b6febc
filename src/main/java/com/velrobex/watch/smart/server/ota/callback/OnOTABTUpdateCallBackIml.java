/*
 * Abstract adapter with empty bodies for all six OnOTABTUpdateCallBack methods, so a subclass
 * overrides only the events it cares about.
 */
package com.velrobex.watch.smart.server.ota.callback;

import com.velrobex.watch.smart.model.LeResponse;
import com.velrobex.watch.smart.server.ota.model.OTAVersion;

public abstract class OnOTABTUpdateCallBackIml implements OnOTABTUpdateCallBack {

    public void onVersion(LeResponse<OTAVersion> data,boolean state){}

    public void onLeFailure(int code,String msg){}

    public void onDownLoading(int type,int progress,long total,long len,long speed){}

    public void onOTASending(long total,long progress,long speed){}

    public void onDownCompleted(LeResponse<OTAVersion> data){}

    public void  onSendCompleted(LeResponse<OTAVersion> response){}
}
