/*
 * Plain holder of a name, a description and a Uri, each set and read through accessors with no
 * checks.
 */
package com.lordavia.commonapi.util.entity;

import android.net.Uri;

public class MediaResource {
    private String name;
    private String description;
    private Uri uri;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public Uri getUri() {
        return uri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
