/*
 * Adapts an Rx subscription or a Retrofit call to RequestTask; each factory sets just one of them,
 * and cancel checks both, so a task built from a null call cancels nothing.
 */
package com.bralelio.net.request;

import retrofit2.Call;
import rx.Subscription;

/**
 * 把 rx 的 Subscription 或 retrofit 的 Call 包装成 RequestTask
 */
public class RequestTaskIml implements RequestTask {
    private Subscription subscription;
    private Call call;

    public static RequestTask waperTask(Subscription subscription) {
        RequestTaskIml task = new RequestTaskIml();
        task.subscription = subscription;
        return task;
    }

    public static RequestTask waperTask(Call call) {
        RequestTaskIml task = new RequestTaskIml();
        task.call = call;
        return task;
    }

    @Override
    public void cancel() {
        // Subscriptions or calls that are already stopped are skipped, so cancel may be called
        // more than once.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }
}
