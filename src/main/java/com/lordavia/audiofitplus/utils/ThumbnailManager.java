/*
 * Holds one lazily created, process-wide set of image loaders: a video-cover fetcher, an
 * audio-icon fetcher, a playlist-icon fetcher and an audio image cache. Each one gets a
 * disk-backed cache configured with 30 percent memory sizing. The audio and playlist fetchers each
 * get their own placeholder drawable. getInstance creates the manager on first use, and release
 * tears it down, after which the getters of the old instance return null.
 */
package com.lordavia.audiofitplus.utils;

import com.lordavia.audiofitplus.R;
import com.lordavia.common.MyApp;
import com.lordavia.lru.CacheConfig;
import com.lordavia.lru.ImageFetcher;
import com.lordavia.lru.ImageVideoIconFetcher;
import com.lordavia.lru.LruImageCache;

public class ThumbnailManager {

    private static ThumbnailManager instance;

    private ImageVideoIconFetcher videoIconFetcher;

    private ImageAudioIconFetcher audioIconFetcher;

    private ImageAudioIconFetcher playlistIconFetcher;

    private LruImageCache audioCache;

    private ThumbnailManager() {

        // This cache and the video and playlist fetchers are all configured with the
        // "VideoIconDir" directory name. Only the audio icon fetcher uses "AudioIconDir".
        CacheConfig.Builder audioCacheBuilder = new CacheConfig.Builder(MyApp.getAppContext(), "VideoIconDir");
        audioCacheBuilder.setDiskCacheEnabled(true);
        audioCacheBuilder.setMemCacheSizePercent(0.3f);//设置图片缓存大小


        audioCache = new LruImageCache(MyApp.getAppContext(), 300);
        audioCache.setImageCache(CacheConfig.create(audioCacheBuilder));

        //视频封面缓存
        CacheConfig.Builder videoBuilder = new CacheConfig.Builder(MyApp.getAppContext(), "VideoIconDir");
        videoBuilder.setDiskCacheEnabled(true);
        videoBuilder.setMemCacheSizePercent(0.3f);//设置图片缓存大小


        videoIconFetcher = new ImageVideoIconFetcher(MyApp.getAppContext());
        videoIconFetcher.setImageCache(CacheConfig.create(videoBuilder));

        //音频缩略图缓存，没有则用默认音符
        CacheConfig.Builder audioBuilder = new CacheConfig.Builder(MyApp.getAppContext(), "AudioIconDir");
        audioBuilder.setDiskCacheEnabled(true);
        audioBuilder.setMemCacheSizePercent(0.3f);//设置图片缓存大小

        audioIconFetcher = new ImageAudioIconFetcher(MyApp.getAppContext());
        audioIconFetcher.setLoadingImage(R.drawable.type_music);
        audioIconFetcher.setImageCache(CacheConfig.create(audioBuilder));

        //歌单图标缩略图
        CacheConfig.Builder playlistBuilder = new CacheConfig.Builder(MyApp.getAppContext(), "VideoIconDir");
        playlistBuilder.setDiskCacheEnabled(true);
        playlistBuilder.setMemCacheSizePercent(0.3f);//设置图片缓存大小

        playlistIconFetcher = new ImageAudioIconFetcher(MyApp.getAppContext());
        playlistIconFetcher.setLoadingImage(R.drawable.playlist_default);
        playlistIconFetcher.setImageCache(CacheConfig.create(playlistBuilder));

    }

    /**
     * This is synchronized so that concurrent first calls cannot build two managers. The
     * constructor runs only on the first call, or on the first call after release.
     */
    public synchronized static ThumbnailManager getInstance() {
        if (instance == null) {
            instance = new ThumbnailManager();
        }
        return instance;
    }

    /**
     * Every fetcher and the audio cache are flushed and closed here. Clearing instance makes the next
     * getInstance call build a new manager with new caches.
     */
    public void release() {
        if (videoIconFetcher != null) {
            videoIconFetcher.flushCache();
            videoIconFetcher.closeCache();
            videoIconFetcher = null;
        }
        if (audioIconFetcher != null) {
            audioIconFetcher.flushCache();
            audioIconFetcher.closeCache();
            audioIconFetcher = null;
        }
        if (playlistIconFetcher != null) {
            playlistIconFetcher.flushCache();
            playlistIconFetcher.closeCache();
            playlistIconFetcher = null;
        }
        if (audioCache != null) {
            audioCache.flushCache();
            audioCache.closeCache();
            audioCache = null;
        }
        instance = null;
    }

    /**
     * Returns the LruImageCache typed as an ImageFetcher. It is null once release has run on this
     * instance.
     */
    public ImageFetcher getAudioCache() {
        return audioCache;
    }

    /**
     * Returns null after release. A fresh fetcher comes only from a new getInstance call.
     */
    public ImageFetcher getAudioIconFetcher() {
        return audioIconFetcher;
    }

    public ImageFetcher getPlaylistIconFetcher() {
        return playlistIconFetcher;
    }

    public ImageFetcher getVideoIconFetcher() {
        return videoIconFetcher;
    }
}
