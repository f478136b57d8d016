// Stand-in for the host's MediaStore volume names, for Robolectric (robolectric.properties: shadows):
// the host's files lie outside /storage, where the platform finds a device's external volumes, so
// every file is named as on the primary external volume (external_primary), the volume whose rows
// MediaStoreProvider keeps.
package host.media;

import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;

@Implements(MediaStore.class)
public class ShadowFileMediaStore extends ShadowMediaStore {

    @Implementation
    protected static String getVolumeName(File path) {
        return MediaStore.VOLUME_EXTERNAL_PRIMARY;
    }
}
