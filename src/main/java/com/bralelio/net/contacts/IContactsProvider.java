/*
 * Retrofit declarations for the two contact endpoints. Both reply with a ResultBody that wraps the
 * list of contacts.
 */
package com.bralelio.net.contacts;

import com.bralelio.net.model.ResultBody;
import com.bralelio.net.model.contacts.ContactsParams;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import rx.Observable;

/**
 * 联系人接口（Retrofit）
 */
public interface IContactsProvider {
    //获取联系人
    String GET_CONTACTS = "/api/contacts/get";
    //上传联系人（整表替换），返回保存后的列表
    String POST_CONTACTS = "/api/contacts/add";

    /**
     * Takes no parameters and issues a plain GET.
     */
    @GET(GET_CONTACTS)
    Observable<ResultBody<List<ContactsParams>>> getContactsList();

    /**
     * The list is sent as the request body, and the reply carries the list again.
     */
    @POST(POST_CONTACTS)
    Observable<ResultBody<List<ContactsParams>>> postContacts(@Body List<ContactsParams> contacts);
}
