// Stand-in for the backend's music library (NetManager.MusicService, the hot audio tab) and the
// sample-pack downloads (SampleChooseDialog's createMoreList URLs; part of BackendServer). It lists
// and serves the audio files of one folder: the system property "music" (the start command's
// -Dmusic=DIR), or the folder a test sets. Each style is a folder holding audio files: the folder
// itself and each of its subfolders, by name. A track's src is this server's address of its file;
// its length and the file's mime type are read from the file (ffprobe, through host.media.MediaFiles).
// A sample pack (/production/dj_sample/NAME.zip) is a zip of the folder NAME/ with 8 WAV pads,
// taken in turn from the WAV files of the subfolder NAME (or else of the folder), and its
// info.json.
package backend;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.media.MediaFiles;

public class MusicArea implements BackendServer.Area {
    /** Tracks a page of the music list. */
    static final int PAGE_SIZE = 15;
    private static final String[] AUDIO = {".mp3", ".wav", ".ogg", ".m4a", ".aac", ".flac"};

    private File folder;

    @Override
    public void register(BackendServer server) {
        server.add("GET", "/api/v6/music/styles", BackendServer.Access.APP, r -> {
            List<Map<String, Object>> styles = new ArrayList<>();
            for (File dir : styleFolders()) {
                Map<String, Object> style = new LinkedHashMap<>();
                style.put("id", styles.size() + 1);
                style.put("style", dir.getName());
                styles.add(style);
            }
            return styles;
        });
        server.add("GET", "/api/v6/music/list", BackendServer.Access.APP, r -> {
            File dir = styleFolder(r.required("style"));
            int page = Integer.parseInt(r.required("page"));
            List<Map<String, Object>> tracks = new ArrayList<>();
            List<File> files = dir == null ? new ArrayList<>() : audioFiles(dir, null);
            for (int i = page * PAGE_SIZE; i >= 0 && i < files.size() && i < (page + 1) * PAGE_SIZE; i++) {
                File file = files.get(i);
                String name = file.getName();
                Map<String, Object> track = new LinkedHashMap<>();
                track.put("_id", dir.getName() + "/" + name);
                track.put("src", "http://" + r.header("Host") + "/music/" + encode(dir.getName()) + "/" + encode(name));
                track.put("title", name.substring(0, name.lastIndexOf('.')));
                track.put("album", dir.getName());
                track.put("style", dir.getName());
                track.put("fileType", name.substring(name.lastIndexOf('.') + 1));
                track.put("size", file.length());
                track.put("duration", seconds(file));
                tracks.add(track);
            }
            return tracks;
        });
        server.add("GET", "/music/{style}/{name}", BackendServer.Access.OPEN, r -> {
            File dir = styleFolder(r.path("style"));
            File file = dir == null ? null : new File(dir, r.path("name"));
            if (file == null || !file.isFile() || !isAudio(file.getName(), null)) throw new BackendServer.Fail(404, "no such file");
            MediaFiles.Info info = MediaFiles.probe(file);
            if (info == null) throw new BackendServer.Fail(404, "no audio in " + file.getName());
            return new BackendServer.Raw(read(file), info.mimeType);
        });
        server.add("GET", "/production/dj_sample/{zip}", BackendServer.Access.OPEN, r -> samplePack(r.path("zip")));
    }

    /** The folder whose audio files are served; null takes the system property "music" again. */
    public synchronized void setFolder(File folder) {
        this.folder = folder;
    }

    private synchronized File folder() {
        if (folder != null) return folder;
        String music = System.getProperty("music");
        return music == null || music.isEmpty() ? null : new File(music);
    }

    private List<File> styleFolders() {
        List<File> dirs = new ArrayList<>();
        File root = folder();
        if (root == null || !root.isDirectory()) return dirs;
        if (!audioFiles(root, null).isEmpty()) dirs.add(root);
        File[] subs = root.listFiles(File::isDirectory);
        if (subs != null) {
            Arrays.sort(subs);
            for (File sub : subs) {
                if (!audioFiles(sub, null).isEmpty()) dirs.add(sub);
            }
        }
        return dirs;
    }

    private File styleFolder(String style) {
        for (File dir : styleFolders()) {
            if (dir.getName().equals(style)) return dir;
        }
        return null;
    }

    /** The audio files of a folder by name; only those ending in suffix, when it is given. */
    private static List<File> audioFiles(File dir, String suffix) {
        File[] files = dir.listFiles(f -> f.isFile() && isAudio(f.getName(), suffix));
        List<File> list = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            list.addAll(Arrays.asList(files));
        }
        return list;
    }

    private static boolean isAudio(String name, String suffix) {
        String lower = name.toLowerCase(Locale.US);
        if (suffix != null) return lower.endsWith(suffix);
        for (String ext : AUDIO) {
            if (lower.endsWith(ext)) return true;
        }
        return false;
    }

    /** The length in seconds, read from the file (by ffprobe, as the media store reads it); 0 when unreadable. */
    private static long seconds(File file) {
        MediaFiles.Info info = MediaFiles.probe(file);
        if (info == null) System.out.println("[backend stand-in] no length for " + file);
        return info == null ? 0 : Math.round(info.durationMs / 1000.0);
    }

    private BackendServer.Raw samplePack(String zip) throws BackendServer.Fail {
        File root = folder();
        String name = zip.endsWith(".zip") ? zip.substring(0, zip.length() - 4) : zip;
        if (root == null || name.isEmpty()) throw new BackendServer.Fail(404, "no such pack");
        File dir = new File(root, name).isDirectory() ? new File(root, name) : root;
        List<File> wavs = audioFiles(dir, ".wav");
        if (wavs.isEmpty()) throw new BackendServer.Fail(404, "no WAV files for " + name);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        List<Map<String, Object>> pads = new ArrayList<>();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            for (int i = 0; i < 8; i++) {
                File wav = wavs.get(i % wavs.size());
                String title = wav.getName().substring(0, wav.getName().length() - 4);
                // Numbered names keep the pads in the info's order when the app lists them.
                String pad = (i + 1) + " " + wav.getName();
                out.putNextEntry(new ZipEntry(name + "/" + pad));
                out.write(read(wav));
                out.closeEntry();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("name", pad);
                data.put("title", title);
                data.put("duration", seconds(wav) * 1000);
                data.put("loop", 0);
                data.put("position", i + 1);
                pads.add(data);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("version", 1);
            info.put("data", pads);
            out.putNextEntry(new ZipEntry(name + "/info.json"));
            out.write(new Gson().toJson(info).getBytes("UTF-8"));
            out.closeEntry();
        } catch (IOException e) {
            throw new BackendServer.Fail(500, String.valueOf(e));
        }
        return new BackendServer.Raw(bytes.toByteArray(), "application/zip");
    }

    private static byte[] read(File file) throws BackendServer.Fail {
        try {
            return Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            throw new BackendServer.Fail(404, String.valueOf(e));
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
