package com.lordavia.audiofitplus.net;

import android.content.Context;
import android.text.TextUtils;

import com.lordavia.audiofitplus.entiy.AudioStyle;
import com.lordavia.audiofitplus.entiy.LibraryMusic;
import com.lordavia.commonapi.ApiClient2;
import com.lordavia.commonapi.ApiRepository;
import com.lordavia.commonapi.CommonApi;
import com.lordavia.commonapi.entiy.ResponseResult;
import com.lordavia.commonapi.entiy.User2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;

import config.RemoteConfig;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 网络管理: the app's backend. One ApiClient2 on the server address serves the account
 * (UserManager) and the requests (Repository); both are handed to CommonApi, so the library's
 * token loaders and screens use the same ones. CommonApi must have been initialised (MyApp does
 * it) before the first call.
 * <p>
 * The server address is the system property {@value #SERVER_URL_PROPERTY} (the one MyApp reads for
 * the ad config); without it {@value #DEFAULT_SERVER_URL}. A server that does not answer makes
 * each request end in its observer's onError. A new application (a new start) or a new address
 * gets a new client.
 */
public class NetManager {
    public static final String SERVER_URL_PROPERTY = CommonApi.SERVER_URL_PROPERTY;
    private static final String DEFAULT_SERVER_URL = "http://localhost:8080/";

    private static NetManager instance;

    private final UserManager accountManager;
    private final Repository repository;
    private final Context context;
    private final String serverUrl;

    private NetManager(Context context, String serverUrl) {
        this.context = context;
        this.serverUrl = serverUrl;
        Client client = new Client(context, serverUrl);
        accountManager = new UserManager(client);
        repository = new Repository(client);
        CommonApi.getInstance().setup(repository, accountManager);
    }

    public static synchronized NetManager getInstance() {
        if (instance == null || instance.context != CommonApi.getInstance().getContext()
                || !instance.serverUrl.equals(getServerUrl())) {
            instance = new NetManager(CommonApi.getInstance().getContext(), getServerUrl());
        }
        return instance;
    }

    public static UserManager getAccountManager() {
        return getInstance().accountManager;
    }

    public static Repository getRepository() {
        return getInstance().repository;
    }

    /**
     * Retrofit needs a base url ending in "/"; the request paths are absolute anyway.
     */
    private static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        return url.endsWith("/") ? url : url + "/";
    }

    public boolean isLoggedIn() {
        return accountManager.isLoggedIn();
    }

    public boolean isVip() {
        return accountManager.hasVipAccess();
    }

    public User2 getUserInfo() {
        return accountManager.getUserInfo();
    }

    public boolean isAdDisabled() {
        return accountManager.isAdDisabled();
    }

    /**
     * 积分功能: off when the remote switch allows unlocking by ads only, as the unlock dialogs
     * then offer no points either.
     */
    public boolean isIntegralEnabled() {
        return !RemoteConfig.getInstance().isAdOnlyUnlock();
    }

    /**
     * ApiClient2's constructor is protected; this also builds the music service on the same
     * address.
     */
    private static class Client extends ApiClient2 {
        private final MusicService musicService;

        Client(Context context, String serverUrl) {
            super(context, serverUrl);
            musicService = createService(serverUrl, MusicService.class);
        }
    }

    /**
     * 在线音乐库 (hot audio). The tree names no path for these two requests; these are the ones
     * the app asks for.
     */
    interface MusicService {
        @GET("/api/v6/music/styles")
        Observable<ResponseResult<List<AudioStyle>>> getAudioStyles();

        /**
         * page counts from 0.
         */
        @GET("/api/v6/music/list")
        Observable<ResponseResult<List<LibraryMusic>>> getMusicList(@Query("page") int page, @Query("style") String style);
    }

    /**
     * The library's requests plus the music library's.
     */
    public static class Repository extends ApiRepository {
        private final MusicService musicService;

        Repository(Client client) {
            super(client);
            musicService = client.musicService;
        }

        public Observable<ResponseResult<List<AudioStyle>>> getAudioStyles() {
            return getAppToken().flatMap(new Function<String, ObservableSource<ResponseResult<List<AudioStyle>>>>() {
                @Override
                public ObservableSource<ResponseResult<List<AudioStyle>>> apply(String token) throws Exception {
                    return musicService.getAudioStyles();
                }
            }).compose(ApiRepository.<ResponseResult<List<AudioStyle>>>applyRetryAndTimeout());
        }

        public Observable<ResponseResult<List<LibraryMusic>>> getMusicList(final int page, final String style) {
            return getAppToken().flatMap(new Function<String, ObservableSource<ResponseResult<List<LibraryMusic>>>>() {
                @Override
                public ObservableSource<ResponseResult<List<LibraryMusic>>> apply(String token) throws Exception {
                    return musicService.getMusicList(page, style);
                }
            }).compose(ApiRepository.<ResponseResult<List<LibraryMusic>>>applyRetryAndTimeout());
        }
    }
}
