/*
 * Turns a list of contacts into one JSON object holding a contacts array, then sends its bytes to
 * the watch on SET_CONTACTS. postWatchContacts calls formatJson and wraps the result with
 * DataParams.build2AE4. It then hands the result to the shared client from WearManager and returns
 * the ICall that sendData gives back.
 */
package com.velrobex.watch.smart.contacts;

import com.bralelio.net.model.contacts.ContactsParams;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velrobex.watch.smart.WearManager;
import com.velrobex.watch.smart.callback.OnLeSendCallBack;
import com.velrobex.watch.smart.client.DataParams;
import com.velrobex.watch.smart.server.request.ICall;
import com.alvivik.wear.api.CMD;

import java.util.List;

/**
 * 同步常用联系人到手表: the whole list as JSON on SET_CONTACTS (2AE4), as the other JSON settings go.
 */
public class WatchContacts {

    //{"contacts":[{"name":"..","phones":["..",".."],"pic":0}]}
    public static String formatJson(List<ContactsParams> params) {
        JsonArray contacts = new JsonArray();
        // params must not be null, because the loop reads it directly; an empty list still yields
        // {"contacts":[]}.
        for (ContactsParams p : params) {
            JsonObject c = new JsonObject();
            c.addProperty("name", p.getPname() == null ? "" : p.getPname());
            JsonArray phones = new JsonArray();
            if (p.getPhones() != null) {
                // phones is one comma-separated string, so "138, ,139" becomes ["138","139"], each
                // part trimmed and blank parts dropped; a null phones gives an empty array.
                for (String phone : p.getPhones().split(",")) {
                    if (!phone.trim().isEmpty()) phones.add(phone.trim());
                }
            }
            c.add("phones", phones);
            c.addProperty("pic", p.getPicindex());
            contacts.add(c);
        }
        JsonObject body = new JsonObject();
        body.add("contacts", contacts);
        return new Gson().toJson(body);
    }

    public ICall postWatchContacts(List<ContactsParams> params, OnLeSendCallBack<byte[]> callBack) {
        // getBytes() uses the platform default charset, which is UTF-8 on Android.
        DataParams dataParams = DataParams.build2AE4(CMD.SET_CONTACTS, formatJson(params).getBytes());
        return WearManager.getClient().sendData(dataParams, callBack);
    }
}
