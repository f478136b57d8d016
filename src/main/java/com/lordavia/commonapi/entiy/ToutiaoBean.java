/*
 * Groups an app id, an access token and an image data string in a plain mutable bean whose
 * toString prints all three. Each field is null until its setter is called, and no value is
 * checked or transformed on the way in or out.
 */
package com.lordavia.commonapi.entiy;

import androidx.annotation.NonNull;

public class ToutiaoBean {
    private static final long serialVersionUID = 1L;

    private String app_id;
    private String access_token;
    /**
     * Held as a single string; no encoding or size check happens here.
     */
    private String image_data;

    public String getAccess_token() {
        return access_token;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getImage_data() {
        return image_data;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setImage_data(String image_data) {
        this.image_data = image_data;
    }

    @NonNull
    @Override
    public String toString() {
        return "ToutiaoBean{" +
                "app_id='" + app_id + '\'' +
                ", access_token='" + access_token + '\'' +
                ", image_data='" + image_data + '\'' +
                '}';
    }
}
