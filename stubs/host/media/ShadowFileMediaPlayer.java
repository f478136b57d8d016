// Stand-in for the host's MediaPlayer, for Robolectric (robolectric.properties: shadows): a data
// source given as a file descriptor with an offset and length (an asset in the APK) is answered,
// as a path or uri is (HostApp), with the real duration of that part of the file (MediaFiles).
package host.media;

import android.media.MediaPlayer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.io.IOException;

@Implements(MediaPlayer.class)
public class ShadowFileMediaPlayer extends ShadowMediaPlayer {

    @Implementation
    @Override
    protected void setDataSource(FileDescriptor fd, long offset, long length) throws IOException {
        DataSource source = DataSource.toDataSource(fd, offset, length);
        ShadowMediaPlayer.MediaInfo info = MediaFiles.mediaInfo(fd, offset, length);
        if (info != null) {
            addMediaInfo(source, info);
        }
        setDataSource(source);
    }
}
