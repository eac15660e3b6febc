/*
 * Builds the SOS contact payloads for the watch and sends them through WearManager's client. The
 * set payload uses the same byte layout that SOSContactListActivity.loadSOSContacts parses from
 * the get response.
 */
package com.velrobex.watch.smart.ui.sos;

import android.text.TextUtils;

import com.velrobex.watch.common.util.DataUtil;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.client.iml.OnSendCallBackIml;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;

import java.util.List;

import npLog.nopointer.core.NpLog;

public class SOSManager {
    /**
     * Encodes a one-byte count, then for each entry its gender, name length, name bytes, phone
     * length and phone bytes, with the gender and lengths written by intToByteLittle at width 1. A
     * null or empty list becomes the single byte 0. A null or empty name or phone is written as
     * length 0 with no bytes. Example: gender 2, name "Al" and phone "55" give 01 02 02 'A' 'l' 02
     * '5' '5'.
     */
    public static void syncSOSContact(List<SosEntry> sosEntryList, OnLeSendCallBack onLeSendCallBack) {
        byte[] datas = new byte[]{};
        if (sosEntryList == null || sosEntryList.size() < 1) {
            datas = new byte[]{0};
        } else {
            NpLog.log("sosEntryList.size() = " + sosEntryList.size());
            datas = DataUtil.byteMergerAll(datas, DataUtil.intToByteLittle(sosEntryList.size(), 1));
            NpLog.log("datas = " + DataUtil.byteToHex(datas));
            for (SosEntry sosEntry : sosEntryList) {
                byte[] pos = DataUtil.intToByteLittle(sosEntry.gender, 1);
                String name = TextUtils.isEmpty(sosEntry.name) ? "" : sosEntry.name;
                byte[] name_length = DataUtil.intToByteLittle(name.getBytes().length, 1);
                byte[] data_name = name.getBytes();
                String phone = TextUtils.isEmpty(sosEntry.phone) ? "" : sosEntry.phone;
                byte[] phone_length = DataUtil.intToByteLittle(phone.getBytes().length, 1);
                byte[] data_phone = phone.getBytes();
                datas = DataUtil.byteMergerAll(datas, pos, name_length, data_name, phone_length, data_phone);
            }
        }
        NpLog.log("data = " + DataUtil.byteToHex(datas));
        DataParams params = DataParams.build2AE4(CMD.SOS_CONTACT_SET, datas);
        WearManager.getClient().sendData(params, onLeSendCallBack);
    }

    /**
     * Sends the get command without a payload and returns the client's ICall; the activity decodes
     * the response body.
     */
    public static ICall loadSosContacts(OnSendCallBackIml<byte[]> onLeSendCallBack) {
        DataParams params = DataParams.build2AE3(CMD.SOS_CONTACT_GET, null);
        return WearManager.getClient().sendData(params, onLeSendCallBack);
    }

    public static void debug() {
    }
}
