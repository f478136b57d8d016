package export;

/**
 * Progress of an export, such as ImageVideoExporter writing a video.
 */
public interface ExportListener {
    /**
     * @param progress percentage done, 0 to 100
     */
    void onProgress(int progress);

    void onSuccess();

    void onError(int error);
}
