/*
 * Wraps the Retrofit contact calls in RxJava pipelines. Each call subscribes on the io scheduler,
 * gives every attempt 5 seconds, resubscribes up to two more times on error, and then delivers the
 * result through ISubscriber on the Android main thread. The subscription is wrapped by
 * RequestTaskIml.waperTask into the RequestTask that is returned.
 */
package com.bralelio.net.contacts;

import com.bralelio.net.model.contacts.ContactsParams;
import com.bralelio.net.request.ISubscriber;
import com.bralelio.net.request.OnRequestCallBack;
import com.bralelio.net.request.RequestTask;
import com.bralelio.net.request.RequestTaskIml;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 联系人同步
 */
public class ContactService {
    private IContactsProvider provider;

    public ContactService(IContactsProvider provider) {
        this.provider = provider;
    }

    public RequestTask getContactsList(OnRequestCallBack<List<ContactsParams>> callBack) {
        // timeout comes before retry, so it limits each attempt. A request that keeps failing is
        // sent 3 times, for at most about 15 seconds, before the error reaches the callback.
        return RequestTaskIml.waperTask(provider.getContactsList()
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }

    public RequestTask postContacts(List<ContactsParams> contacts, OnRequestCallBack<List<ContactsParams>> callBack) {
        // A retry sends the same list again.
        return RequestTaskIml.waperTask(provider.postContacts(contacts)
                .subscribeOn(Schedulers.io())
                .timeout(5, TimeUnit.SECONDS)
                .retry(2)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ISubscriber<>(callBack)));
    }
}
