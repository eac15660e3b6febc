/*
 * Feeds ResultBody envelopes and errors straight into ISubscriber and checks what reaches its
 * callback. Each helper clears got and uses a new subscriber, so every result holds one call's
 * output. That output is "ok:" with the data, or the code with the error message.
 */
package com.bralelio.net.request;

import static org.junit.Assert.assertEquals;

import com.bralelio.net.exception.TokenException;
import com.bralelio.net.model.ResultBody;

import org.junit.Test;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * The envelope and error mapping every service call goes through.
 */
public class ISubscriberTest {
    private final StringBuilder got = new StringBuilder();

    private ISubscriber<String> subscriber() {
        return new ISubscriber<>(new OnRequestCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                got.append("ok:").append(s);
            }

            @Override
            public void onFailed(int code, Throwable throwable) {
                got.append(code).append(':').append(throwable.getMessage());
            }
        });
    }

    private String next(boolean success, String message, String data) {
        ResultBody<String> body = new ResultBody<>();
        body.setSuccess(success);
        body.setMessage(message);
        body.setData(data);
        got.setLength(0);
        subscriber().onNext(body);
        return got.toString();
    }

    private String error(Throwable e) {
        got.setLength(0);
        subscriber().onError(e);
        return got.toString();
    }

    @Test
    public void envelope() {
        assertEquals("ok:d", next(true, "", "d"));
        // A false success flag turns into code 200111 with the server's message, even when data is
        // present.
        assertEquals("200111:no such user", next(false, "no such user", "d"));
    }

    @Test
    public void errors() {
        assertEquals("401:token lose", error(new TokenException(401, "token lose")));
        // An unknown host maps to -2 and any other IOException to -1, while a TokenException keeps
        // its own code.
        assertEquals("-2:h.example", error(new UnknownHostException("h.example")));
        assertEquals("-1:reset", error(new IOException("reset")));
    }
}
