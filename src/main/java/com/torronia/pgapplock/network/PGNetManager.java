/*
 * Client for the app-lock backend: a lazily created singleton gets a Retrofit-generated NetService
 * from RetrofitServiceManager and exposes one method per endpoint. Each method returns an
 * Observable passed through applySchedulers, which it inherits from ObservableFatory. The sending
 * methods build a map of text/plain multipart parts from stored settings such as the device UUID,
 * PIN email and locale. Some also attach a zip made by ZipUtil, and all of them map a successful
 * response body to the constant "ok". Any zip is built when the method is called, but the HTTP
 * request runs only when the Observable is subscribed.
 */
package com.torronia.pgapplock.network;

import com.torronia.pgapplock.data.Global;
import com.torronia.pgapplock.data.ObservableFatory;
import com.torronia.pgapplock.data.bean.VersionGsonBean;
import com.torronia.pgapplock.data.config.AppLockConfig;
import com.torronia.pgapplock.ui.PGApp;
import com.torronia.pgapplock.utils.DeviceUtils;
import com.torronia.pgapplock.utils.LogUtils;
import com.torronia.pgapplock.utils.PhoneUtils;
import com.torronia.pgapplock.utils.ZipUtil;

import java.io.File;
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

public class PGNetManager extends ObservableFatory {
    /**
     * Proxy created once in the constructor; every public method sends its request through it.
     */
    private NetService netService;

    private PGNetManager() {
        netService = RetrofitServiceManager.getInstance().getService(NetService.class);
    }

    public static PGNetManager getInstance() {
        return Instance.instance;
    }

    /**
     * Holder idiom: the JVM creates the single instance when getInstance first touches this class,
     * and class initialization makes that creation thread-safe without locks.
     */
    private static class Instance {
        private static final PGNetManager instance = new PGNetManager();
    }

    public Observable<VersionGsonBean> getLatestVersion() {
        // Sends the version code text as ver, the fixed key latest_ver as para, and a locale such
        // as en_US; Gson parses the reply into VersionGsonBean.
        return applySchedulers(netService.fetchVersion(DeviceUtils.getVersionCodeText(PGApp.getAppContext()), "latest_ver",getLocaleString()));
    }

    public Observable<String> sendWelcomeMail(String email) {
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("from",  RequestBody.create(text, AppLockConfig.getDeviceUuid()));
        map.put("to",  RequestBody.create(text, email));
        map.put("template",  RequestBody.create(text, "welcome"));
        // The title and params parts are present but empty for the welcome template.
        map.put("title",  RequestBody.create(text, ""));
        map.put("locale",  RequestBody.create(text, getLocaleString()));
        map.put("params",  RequestBody.create(text, ""));
        // postMailOtp and postTempOtp both post to mailotp, and only the template part tells the
        // two mails apart. The body is discarded, and Retrofit delivers a non-2xx status as an
        // error, so "ok" means the server accepted the request.
        return applySchedulers(netService.postMailOtp(map).map(new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return "ok";
            }
        }));
    }

    public Observable<String> sendTempOtpMail(String tempOtpCode) {
        // The recipient is the stored PIN email, not a parameter; the code is embedded in a JSON
        // string, e.g. 1234 gives {"tempCode":"1234"}.
        String email = AppLockConfig.getPinEmail();
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("from",  RequestBody.create(text, AppLockConfig.getDeviceUuid()));
        map.put("to",  RequestBody.create(text, email));
        map.put("template",  RequestBody.create(text, "tempotp"));
        map.put("title",  RequestBody.create(text, ""));
        map.put("locale",  RequestBody.create(text, getLocaleString()));
        map.put("params",  RequestBody.create(text, "{\"tempCode\":\"" + tempOtpCode + "\"}"));
        return applySchedulers(netService.postTempOtp(map).map(new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return "ok";
            }
        }));
    }

    public Observable<String> sendSelfieMail(String selfiePath, String appName, String time) {
        String email = AppLockConfig.getPinEmail();
        // Zipping runs at once, before subscription, into the fixed path Global.intruderCameraZip;
        // if it fails, null is returned and the mail goes out without an attachment.
        File zipFile = zipToFile(selfiePath, Global.intruderCameraZip);
        // Only the last path segment is sent as img_logo, e.g. /x/y/shot.jpg gives shot.jpg.
        String fileName = getFileName(selfiePath);
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("from", RequestBody.create(text, AppLockConfig.getDeviceUuid()));
        map.put("to",  RequestBody.create(text, email));
        map.put("template",  RequestBody.create(text, "apklselfie"));
        map.put("title",  RequestBody.create(text, ""));
        map.put("locale",  RequestBody.create(text, getLocaleString()));
        // params is a JSON object of four string fields; fail_cnt comes from getFailCount, so it
        // is never below "1".
        map.put("params",  RequestBody.create(text, "{\"img_logo\":\"" + fileName + "\","
                                +"\"app_name\":\"" + appName + "\","
                                +"\"action_time\":\"" + time + "\","
                                +"\"fail_cnt\":\"" + getFailCount()
                                +"\"}"));
        // Attach only if zipping succeeded and the file is on disk; otherwise the request still
        // goes out with text parts only.
        if (zipFile != null && zipFile.exists()) {
            LogUtils.logMessage("ziplen:" + zipFile.length());
            // The part body is the zip file itself, typed multipart/form-data.
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), zipFile);
            // the part key carries the file name of the multipart upload
            map.put("file\"; filename=\"" + zipFile.getName(), body);
        }
        return applySchedulers(netService.postMail(map).map(new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return "ok";
            }
        }));
    }

    public Observable<String> sendFeedback(String contact, String feedback) {
        // The name is fb followed by the current time in milliseconds, so successive feedback zips
        // get distinct paths under Global.internalDir.
        String zipPath = Global.internalDir + "fb" + System.currentTimeMillis() + ".zip";
        // The whole Global.feedbackDir is packed; a failure returns null, and the picture part is
        // then skipped.
        File zipFile = zipToFile(Global.feedbackDir, zipPath);
        MediaType text = MediaType.parse("text/plain");
        Map<String, RequestBody> map = new HashMap<>();
        map.put("deviceId", RequestBody.create(text, AppLockConfig.getDeviceUuid()));
        map.put("versionId", RequestBody.create(text, DeviceUtils.getVersionInfo(PGApp.getAppContext())));
        map.put("deviceType", RequestBody.create(text, "" + PhoneUtils.getModel()));
        map.put("infoType", RequestBody.create(text, ""));
        // Device details from buildPhoneInfo are appended directly after the user's text, with no
        // separator other than the leading space and newline they start with.
        map.put("info", RequestBody.create(text, feedback + buildPhoneInfo()));
        map.put("contact", RequestBody.create(text, contact));
        if (zipFile != null && zipFile.exists()) {
            RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), zipFile);
            // Same filename-in-key trick as in sendSelfieMail, but here the part is named picture.
            map.put("picture\"; filename=\"" + zipFile.getName(), body);
        }
        return applySchedulers(netService.postFeedback(map).map(new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return "ok";
            }
        }));
    }


    public Observable<String> sendDeviceReport() {
        MediaType text = MediaType.parse("text/plain");
        Map<String,RequestBody> map = new HashMap<>();
        map.put("deviceId", RequestBody.create(text, AppLockConfig.getDeviceUuid()));
        // ver is the numeric version code here, unlike the text form used by getLatestVersion.
        map.put("ver", RequestBody.create(text, String.valueOf(DeviceUtils.getVersionCode(PGApp.getAppContext()))));
        map.put("os", RequestBody.create(text, ""+ android.os.Build.VERSION.RELEASE));
        map.put("model", RequestBody.create(text, ""+ PhoneUtils.getModel()));
        // para1 to para3 carry the keyboard setting, PIN email and locale; para4, para5 and
        // details are sent empty.
        map.put("para1", RequestBody.create(text, ""+ AppLockConfig.getPasswordKeyboard()));
        map.put("para2", RequestBody.create(text, AppLockConfig.getPinEmail()));
        map.put("para3", RequestBody.create(text, getLocaleString()));
        map.put("para4", RequestBody.create(text, ""));
        map.put("para5", RequestBody.create(text, ""));
        map.put("details", RequestBody.create(text, ""));

        return applySchedulers(netService.postDeviceReport(map).map(new Func1<ResponseBody, String>() {
            @Override
            public String call(ResponseBody responseBody) {
                return "ok";
            }
        }));
    }



    // os version and device details
    private String buildPhoneInfo() {
        // The result starts with a space and newline and joins fields with " & "; the "rom" and
        // "ver: " pieces concatenate to "romver: ", e.g. "## Phone info ##romver: 13 & product:
        // ...".
        String version = android.os.Build.VERSION.RELEASE;
        String product = " & product: " + android.os.Build.PRODUCT;
        String display = " & display: " + android.os.Build.DISPLAY;
        String device = " & device: " + android.os.Build.DEVICE;
        String manufacturer = " & manufacturer : " + android.os.Build.MANUFACTURER;
        String phoneInfo = " \n ## Phone info ##"
                + "rom"  + "ver: " + version
                + product
                + display
                + device
                + manufacturer;
        return phoneInfo;
    }

    /**
     * Returns the text after the last slash, e.g. /a/b/c.jpg gives c.jpg. A path with no slash is
     * returned whole, because lastIndexOf gives -1 and the start index becomes 0. A null path
     * throws inside the try, so "" is returned.
     */
    private String getFileName(String path) {
        try {
            return path.substring(path.lastIndexOf("/") + 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getLocaleString() {
        // Language and country joined with an underscore, e.g. en_US; with no country set, the
        // result ends in the underscore, as in en_.
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    /**
     * Returns a File for toPath after ZipUtil.zip completes, or null if it throws; callers still
     * check exists() before attaching it.
     */
    private File zipToFile(String beZipPath, String toPath) {
        try {
            ZipUtil.zip(beZipPath, toPath);
            return new File(toPath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getFailCount() {
        // Reports the stored intruder error count, with "1" for zero or negative values: 3 gives
        // "3", 0 gives "1".
        int errTimes = AppLockConfig.getIntruderErrorTimes();
        if(errTimes > 0){
            return "" + errTimes;
        }
        return "1";
    }

    public interface NetService {
        @GET("syspara")
        Observable<VersionGsonBean> fetchVersion(@Query("ver") String ver,
                                                 @Query("para") String para,
                                                 @Query("locale") String locale);

        @Multipart
        @POST("mail")
        Observable<ResponseBody> postMail(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST("feedback2")
        Observable<ResponseBody> postFeedback(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST("mailotp")
        Observable<ResponseBody> postTempOtp(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST("drpt")
        Observable<ResponseBody> postDeviceReport(@PartMap Map<String, RequestBody> params);

        @Multipart
        @POST("mailotp")
        Observable<ResponseBody> postMailOtp(@PartMap Map<String, RequestBody> params);
    }

}
