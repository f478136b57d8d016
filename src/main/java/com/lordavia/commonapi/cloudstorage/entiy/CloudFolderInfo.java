package com.lordavia.commonapi.cloudstorage.entiy;

import java.util.List;

/**
 * 云存储文件夹信息: the total size in bytes of the objects listed under a folder, and their keys.
 */
public class CloudFolderInfo {
    private final long size;
    private final List<String> files;

    public CloudFolderInfo(long size, List<String> files) {
        this.size = size;
        this.files = files;
    }

    public long getSize() {
        return size;
    }

    public List<String> getFiles() {
        return files;
    }
}
