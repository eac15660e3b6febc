/*
 * Adapts a stream of ResultBody responses to an OnRequestCallBack: successful bodies go to
 * onSuccess with the unwrapped data, while transport errors and unsuccessful bodies become
 * onFailed calls with a numeric code. With a null callback each event is ignored.
 */
package com.bralelio.net.request;

import com.bralelio.net.exception.NineThrowable;
import com.bralelio.net.exception.TokenException;
import com.bralelio.net.model.ResultBody;

import java.net.UnknownHostException;

import rx.Subscriber;

public class ISubscriber<T> extends Subscriber<ResultBody<T>> {
    private OnRequestCallBack<T> callBack;

    public ISubscriber(OnRequestCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        NineThrowable throwable = new NineThrowable(e.getMessage());
        // Codes: a TokenException passes its own code with message and code wrapped, an unknown
        // host gives -2 with the original exception, anything else gives -1 with the message
        // wrapped.
        if (e instanceof TokenException) {
            TokenException tokenException = (TokenException) e;

            throwable = new NineThrowable(e.getMessage(), tokenException.getCode());
            if (callBack != null) {
                callBack.onFailed(tokenException.getCode(), throwable);
            }
        } else if (e instanceof UnknownHostException) {
            if (callBack != null) {
                callBack.onFailed(-2, e);
            }
        } else {
            if (callBack != null) {
                callBack.onFailed(-1, throwable);
            }
        }
    }

    @Override
    public void onNext(ResultBody<T> resultBody) {
        if (callBack != null) {
            if (resultBody.isSuccess()) {
                callBack.onSuccess(resultBody.getData());
            } else {
                // A body that reports failure becomes code 200111, with the server message wrapped
                // and an inner code of 0.
                NineThrowable rx = new NineThrowable(resultBody.getMessage(), 0);
                callBack.onFailed(200111, rx);
            }

        }
    }
}
