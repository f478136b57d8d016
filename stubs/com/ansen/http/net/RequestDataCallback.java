// Stand-in for com.ansen.http.net.RequestDataCallback from the ansen http library, which no
// registry here serves: receives a request's parsed reply (null on failure).
package com.ansen.http.net;

public abstract class RequestDataCallback<T> {
    public abstract void dataCallback(T data);
}
