// Stand-in for the host's MediaMetadataRetriever, for Robolectric (robolectric.properties: shadows):
// duration and mime type come from the file itself (MediaFiles, through ffprobe); a file that
// can't be read fails as on a device.
package host.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@Implements(MediaMetadataRetriever.class)
public class ShadowFileMetadataRetriever extends ShadowMediaMetadataRetriever {

    @Implementation
    @Override
    protected void setDataSource(String path) {
        read(DataSource.toDataSource(path), path == null ? null : new File(path));
        super.setDataSource(path);
    }

    @Implementation
    @Override
    protected void setDataSource(Context context, Uri uri) {
        read(DataSource.toDataSource(context, uri), MediaFiles.fileOf(context, String.valueOf(uri)));
        super.setDataSource(context, uri);
    }

    private static void read(DataSource source, File file) {
        if (file == null || !file.exists()) {
            throw new IllegalArgumentException("setDataSource failed: no file " + file);
        }
        MediaFiles.Info info = MediaFiles.probe(file);
        if (info == null) {
            throw new RuntimeException("setDataSource failed: status = 0x80000000");
        }
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(info.durationMs));
        addMetadata(source, MediaMetadataRetriever.METADATA_KEY_MIMETYPE, info.mimeType);
    }
}
