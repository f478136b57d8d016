package model;

/**
 * 反馈的图片: a picked image's Uri string. The one made without a path is the list's add-button
 * slot, whose path is "add".
 */
public class ImageItem {
    private final String path;

    public ImageItem() {
        this("add");
    }

    public ImageItem(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
