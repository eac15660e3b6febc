package com.velrobex.contacts.model;

import com.bralelio.net.model.contacts.ContactsParams;

/**
 * 联系人: a frequent contact as the screens pass it on (the "model" extra) — the server's
 * ContactsParams (name, numbers joined by ",", head icon index...), so the list can hand its rows
 * out as either.
 */
public class ContactsModel extends ContactsParams {

    public ContactsModel() {
    }

    public ContactsModel(ContactsParams params) {
        setId(params.getId());
        setPname(params.getPname());
        setPhones(params.getPhones());
        setPicindex(params.getPicindex());
        setAms(params.getAms());
        setSp(params.getSp());
    }
}
