/*
 * A serializable wrapper that pairs a version number with a list of SampleData. The list is kept
 * as the reference passed in and stays null until setData runs.
 */
package com.lordavia.audiofitplus.entiy;

import java.io.Serializable;
import java.util.List;

public class SampleInfo implements Serializable{
    private int version;
    private List<SampleData> data;

    public List<SampleData> getData() {
        return data;
    }

    public void setData(List<SampleData> data) {
        this.data = data;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
