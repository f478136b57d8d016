// Stand-in for the device around the app, for Robolectric (robolectric.properties: application):
// the app's own MyApp, started after the host's media parts are in place: the media store
// (MediaStoreProvider) and MediaPlayer's data sources answered with the file's real duration
// (MediaFiles). MediaMetadataRetriever is ShadowFileMetadataRetriever, a file descriptor's part is
// answered by ShadowFileMediaPlayer (robolectric.properties: shadows).
package host.media;

import com.lordavia.common.MyApp;

import org.robolectric.shadows.ShadowMediaPlayer;

public class HostApp extends MyApp {
    @Override
    public void onCreate() {
        MediaStoreProvider.install(this);
        ShadowMediaPlayer.setMediaInfoProvider(source -> MediaFiles.mediaInfo(this, source));
        super.onCreate();
    }
}
