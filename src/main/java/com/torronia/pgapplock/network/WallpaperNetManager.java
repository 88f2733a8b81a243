/*
 * Client for the wallpaper repository: a lazily created singleton gets a NetService proxy from
 * WallpaperRetrofitServiceManager, whose OkHttp client has a disk cache. Each call is wrapped with
 * applySchedulers from ObservableFatory. Every request carries the fixed app code APL, the version
 * code text, the default locale's country as ctry and its language as locale. The read methods
 * return Gson-parsed beans, while likeWallpaper posts multipart text parts and reduces the reply
 * to "ok".
 */
package com.torronia.pgapplock.network;

import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.TagListGsonBean;
import com.torronia.pgapplock.data.bean.WallpaperGsonBean;
import com.torronia.pgapplock.data.bean.WallpaperInfoGsonBean;
import com.torronia.pgapplock.data.bean.WallpaperInfoTagGsonBean;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

import rx.Observable;
import rx.functions.Func1;

public class WallpaperNetManager extends ObservableFatory {

    /**
     * Created once in the constructor and shared by all calls.
     */
    private NetService netService;


    private WallpaperNetManager() {
        netService = WallpaperRetrofitServiceManager.getInstance().getService(NetService.class);
    }

    public static WallpaperNetManager getInstance() {
        return Instance.instance;
    }

    /**
     * Paged listing filtered by a numeric tag id; page and tag go out as integer query values,
     * e.g. page=2&tag=5.
     */
    public Observable<WallpaperGsonBean> getWallpapersByTag(int page, int tag) {
        return applySchedulers(netService.fetchWallpapersByTag("APL"
                , DeviceUtils.getVersionCodeText(PGApp.getAppContext())
                , Locale.getDefault().getCountry()
                , Locale.getDefault().getLanguage()
                , page
                , tag));
    }


    /**
     * Fetches the tag list from gettdlst, with no page parameter.
     */
    public Observable<TagListGsonBean> getTagList() {
        return applySchedulers(netService.fetchTagList("APL"
                , DeviceUtils.getVersionCodeText(PGApp.getAppContext())
                , Locale.getDefault().getCountry()
                , Locale.getDefault().getLanguage()));
    }


    /**
     * Hits getinfo with the wallpaper id sent as id and parses the reply into
     * WallpaperInfoTagGsonBean; getWallpaperDetails uses the same query shape on wpdetails.
     */
    public Observable<WallpaperInfoTagGsonBean> getWallpaperTags(int wall_id) {
        return applySchedulers(netService.fetchWallpaperTags("APL"
                , DeviceUtils.getVersionCodeText(PGApp.getAppContext())
                , Locale.getDefault().getCountry()
                , Locale.getDefault().getLanguage()
                , wall_id));
    }


    /**
     * Unfiltered paged list from getlst, parsed into the same bean type that getWallpapersByTag
     * returns.
     */
    public Observable<WallpaperGsonBean> getWallpapers(int page) {
        return applySchedulers(netService.fetchWallpapers("APL"
                , DeviceUtils.getVersionCodeText(PGApp.getAppContext())
                , Locale.getDefault().getCountry()
                , Locale.getDefault().getLanguage()
                , page));
    }


    public Observable<WallpaperInfoGsonBean> getWallpaperDetails(int wall_id) {
        return applySchedulers(netService.fetchWallpaperDetails("APL"
                , DeviceUtils.getVersionCodeText(PGApp.getAppContext())
                , Locale.getDefault().getCountry()
                , Locale.getDefault().getLanguage()
                , wall_id));
    }

    /**
     * Sends the same identifying fields as the GET calls, but as multipart parts; cnt is "1" when
     * like is true and "0" otherwise, and wpid is the id as decimal text.
     */
    public Observable<String> likeWallpaper(int wall_id, boolean like) {
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("app", RequestBody.create(text, "APL"));
        map.put("ver", RequestBody.create(text, DeviceUtils.getVersionCodeText(PGApp.getAppContext())));
        map.put("ctry",  RequestBody.create(text, Locale.getDefault().getCountry()));
        map.put("locale",  RequestBody.create(text, Locale.getDefault().getLanguage()));
        map.put("wpid",  RequestBody.create(text, wall_id + ""));
        map.put("cnt",  RequestBody.create(text, like ? "1" : "0"));
        // The reply body is discarded; a non-2xx status arrives as an error instead of "ok".
        return applySchedulers(netService.postLike(map).map(new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return "ok";
            }
        }));
    }

    /**
     * All GET methods share the query names app, ver, ctry and locale; the server-side name for
     * the wallpaper id is id, while the Java callers name it wall_id.
     */
    public interface NetService{
        @GET("gettdlst")
        Observable<TagListGsonBean> fetchTagList(@Query("app") String app,
                                                 @Query("ver") String ver,
                                                 @Query("ctry") String ctry,
                                                 @Query("locale") String locale);
        
        @GET("getlstbytag")
        Observable<WallpaperGsonBean> fetchWallpapersByTag(@Query("app") String app,
                                                           @Query("ver") String ver,
                                                           @Query("ctry") String ctry,
                                                           @Query("locale") String locale,
                                                           @Query("page") int page,
                                                           @Query("tag") int tag);

        @GET("getinfo")
        Observable<WallpaperInfoTagGsonBean> fetchWallpaperTags(@Query("app") String app,
                                                                @Query("ver") String ver,
                                                                @Query("ctry") String ctry,
                                                                @Query("locale") String locale,
                                                                @Query("id") int id);

        @GET("getlst")
        Observable<WallpaperGsonBean> fetchWallpapers(@Query("app") String app,
                                                      @Query("ver") String ver,
                                                      @Query("ctry") String ctry,
                                                      @Query("locale") String locale,
                                                      @Query("page") int page);

        @GET("wpdetails")
        Observable<WallpaperInfoGsonBean> fetchWallpaperDetails(@Query("app") String app,
                                                                @Query("ver") String ver,
                                                                @Query("ctry") String ctry,
                                                                @Query("locale") String locale,
                                                                @Query("id") int id);

        @Multipart
        @POST("updlike")
        Observable<ResponseBody> postLike(@PartMap Map<String, RequestBody> params);

    }

    /**
     * The holder defers creation, and with it the Retrofit and cache setup, until getInstance is
     * first called.
     */
    private static class Instance {
        private static final WallpaperNetManager instance = new WallpaperNetManager();
    }

}
