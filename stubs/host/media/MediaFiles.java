// Stand-in for the host's media file reading (the platform's media extractors behind
// MediaMetadataRetriever, MediaPlayer and the media scanner), for Robolectric: Debian's ffprobe
// reads a file's duration, container and tags.
package host.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.Iterator;

public final class MediaFiles {
    /** What ffprobe read from a file. */
    public static final class Info {
        public long durationMs;
        public String mimeType;
        public String title;
        public String artist;
        public String album;
        public boolean video;
    }

    private MediaFiles() {
    }

    /** The file's duration, type and tags, or null when it is no audio or video file. */
    public static Info probe(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            Process p = new ProcessBuilder("ffprobe", "-v", "quiet", "-print_format", "json",
                    "-show_format", "-show_streams", file.getAbsolutePath()).redirectErrorStream(true).start();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = p.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
            }
            if (p.waitFor() != 0) {
                return null;
            }
            JSONObject json = new JSONObject(out.toString("UTF-8"));
            JSONObject format = json.optJSONObject("format");
            if (format == null || json.optJSONArray("streams") == null) {
                return null;
            }
            Info info = new Info();
            boolean audio = false;
            // an OGG's tags (Vorbis comments) are its audio stream's, not the container's
            JSONObject streamTags = null;
            for (int i = 0; i < json.getJSONArray("streams").length(); i++) {
                JSONObject stream = json.getJSONArray("streams").getJSONObject(i);
                String type = stream.optString("codec_type");
                // A cover picture is a video stream too, but an attached one.
                boolean cover = stream.optJSONObject("disposition") != null
                        && stream.getJSONObject("disposition").optInt("attached_pic") == 1;
                if ("audio".equals(type) && !audio) streamTags = stream.optJSONObject("tags");
                audio |= "audio".equals(type);
                info.video |= "video".equals(type) && !cover;
            }
            if (!audio && !info.video) {
                return null;
            }
            info.durationMs = Math.round(format.optDouble("duration", 0) * 1000);
            info.mimeType = mimeType(format.optString("format_name"), info.video);
            JSONObject tags = format.has("tags") ? format.optJSONObject("tags") : streamTags;
            info.title = tag(tags, "title");
            info.artist = tag(tags, "artist");
            info.album = tag(tags, "album");
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    private static String tag(JSONObject tags, String name) {
        if (tags == null) return null;
        for (Iterator<String> keys = tags.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equalsIgnoreCase(name)) return tags.optString(key);
        }
        return null;
    }

    private static String mimeType(String formatName, boolean video) {
        String first = formatName.split(",")[0];
        switch (first) {
            case "mp3":
                return "audio/mpeg";
            case "wav":
                return "audio/x-wav";
            case "ogg":
                return "audio/ogg";
            case "flac":
                return "audio/flac";
            case "aac":
                return "audio/aac";
            case "amr":
                return "audio/amr";
            case "mov":
                return video ? "video/mp4" : "audio/mp4";
            case "matroska":
                return video ? "video/x-matroska" : "audio/x-matroska";
            default:
                return null;
        }
    }

    /** The file behind a path, a file uri or a media store uri; null for other sources. */
    public static File fileOf(Context context, String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file:")) {
            return new File(Uri.parse(source).getPath());
        }
        if (source.startsWith("content:")) {
            try (Cursor c = context.getContentResolver().query(Uri.parse(source),
                    new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                return c != null && c.moveToFirst() && c.getString(0) != null ? new File(c.getString(0)) : null;
            } catch (RuntimeException e) {
                return null;
            }
        }
        return source.contains(":") ? null : new File(source);
    }

    /** MediaPlayer's answer for a data source: the file's real duration, or none for a file that can't be read. */
    static ShadowMediaPlayer.MediaInfo mediaInfo(Context context, DataSource source) {
        File file = fileOf(context, ReflectionHelpers.getField(source, "dataSource"));
        Info info = file == null ? null : probe(file);
        return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0);
    }

    /** The same for a file descriptor's part from offset, length bytes long (to its end when longer). */
    static ShadowMediaPlayer.MediaInfo mediaInfo(FileDescriptor fd, long offset, long length) {
        File part = null;
        // The descriptor stays the caller's: read at positions, never closed here.
        FileChannel in = new FileInputStream(fd).getChannel();
        try {
            part = File.createTempFile("part", null);
            try (FileChannel out = new FileOutputStream(part).getChannel()) {
                in.transferTo(offset, Math.min(length, in.size() - offset), out);
            }
            Info info = probe(part);
            return info == null ? null : new ShadowMediaPlayer.MediaInfo((int) info.durationMs, 0);
        } catch (IOException e) {
            return null;
        } finally {
            if (part != null) part.delete();
        }
    }
}
