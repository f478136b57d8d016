package com.efs.sdk.net.transport;

import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.Nullable;

public interface Transport {
    /**
     * Opens a connection to a URL, returning the server's response body
     * stream.
     * <p>
     * Note that the response body stream is only valid until {@link #cancel()}
     * is called.
     * </p>
     *
     * @param url    the URL to request.
     * @param method the HTTP request method type (e.g.: GET | POST).
     * @param body   the request body stream.
     * @return the response body stream, or null for no response body.
     */
    @Nullable
    InputStream open(String url, @Nullable String method, @Nullable String contentType, @Nullable InputStream body);

    /**
     * Cancels the current connection.
     */
    void cancel();

    /**
     * Set a response interceptor to get the details of http request/response.
     *
     * @param interceptor to be set.
     */
    void setInterceptor(Response2 interceptor);

    /**
     * Set a request listener, which will be triggered when http request and response.
     *
     * @param listener to be set.
     */
    void setListener(RequestDetails listener);

    interface HeaderSource {
        /**
         * Returns the number of fields in the Headers.
         */
        int size();

        /**
         * Returns the field at position {@code position}.
         */
        String getHeaderName(int position);

        /**
         * Returns the value at {@code position}.
         */
        String getHeaderValue(int position);
    }


    interface RequestInfo extends HeaderSource {
        /**
         * url of request.
         *
         * @return url
         */
        String getUrl();

        int getCode();
    }

    interface RequestDetails extends RequestInfo {

    }

    interface ResponseInfo extends HeaderSource {


        /**
         * Http status message.
         *
         * @return status message
         */
        String getMessage();
    }

    interface Response2 extends ResponseInfo {
        /**
         * Http protocol.
         *
         * @return http protocol
         */
        String getProtocol();

        /**
         * Http body.
         *
         * @return body of response
         * @throws IOException IO exception occurred
         */
        @Nullable
        byte[] getBody() throws IOException;

        /**
         * Get http method.
         *
         * @return method
         */
        String getMethod();
    }

}
