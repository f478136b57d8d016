/*
 * Holds an update flag, a version code and a download url as a mutable bean whose toString shows
 * all three. Nothing here ties needUpdate to version_code or download_url; each is set
 * independently through its own setter.
 */
package com.lordavia.commonapi.entiy;

import androidx.annotation.NonNull;

public class UpdateOaidConfigResult {

    /**
     * Starts false, as version_code starts at 0 and download_url at null, until the setters run.
     */
    private boolean needUpdate;
    private int version_code;
    private String download_url;

    public String getDownload_url() {
        return download_url;
    }

    public int getVersion_code() {
        return version_code;
    }

    public boolean isNeedUpdate() {
        return needUpdate;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public void setNeedUpdate(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    @NonNull
    @Override
    public String toString() {
        return "UpdateOaidConfigResult{" +
                "needUpdate=" + needUpdate +
                ", version_code=" + version_code +
                ", download_url='" + download_url + '\'' +
                '}';
    }
}
