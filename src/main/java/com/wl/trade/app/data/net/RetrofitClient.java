/*
 * Wraps two Retrofit service interfaces, one per server, behind a lazily made singleton whose
 * methods turn raw calls into Observables of the payload. Trade server calls go through
 * RetrofitFactory.unwrap. Quotation server calls go through quotationData, which shows any dialog
 * the answer carries and turns a non-zero code into an ApiException. Upload requests are put
 * together here from a local file path, with the content type chosen from the file name.
 */
package com.wl.trade.app.data.net;

import android.text.TextUtils;

import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.InformationApiBean;
import com.wl.trade.main.bean.InformationBean;
import com.wl.trade.main.bean.StockAllocateListBean;
import com.wl.trade.main.bean.UserBean;
import com.wl.trade.main.constant.MarketType;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.util.ApiTransformers;
import com.wl.trade.net.header.RetrofitFactory;
import com.wl.trade.quotation.net.QuotationHttpResult;
import com.wl.trade.quotation.repo.bean.EtfPositionedListBean;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The app's client for the calls that have no service holder of their own: the user account
 * (sign-in by password, third-party mobile check, SMS code or a saved session; the user's info,
 * nickname and uploaded files), the frozen-stock allocation list, and the information, important
 * news and ETF holdings lists of the quotation server.
 *
 * <p>Account and allocation calls go to the trade server (TradeConstants.BASE_URL), whose answer
 * comes in the BaseResponse envelope; information and ETF calls go to the quotation server
 * (TradeConstants.QUOTATION_BASE_URL), whose answer is a QuotationHttpResult. The Observables run
 * on the io scheduler and emit the payload, or an ApiException for a refused call; only
 * {@link #getUserInfo(String)} hands out the envelope itself, for callers that read its errno.
 */
public final class RetrofitClient {

    /** The account and asset endpoints of the trade server; the session header is added by RetrofitFactory. */
    public interface UserService {
        /**
         * The same path as the overload below, but with no user query sent.
         */
        @GET("user/info")
        Observable<BaseResponse<UserBean>> getUserInfo();

        /** The user's info, checked against the given user (id or session) as the caller knows it. */
        @GET("user/info")
        Observable<BaseResponse<UserBean>> getUserInfo(@Query("user") String user);

        /**
         * A null argument is left out of the form body by Retrofit rather than sent as an empty
         * field.
         */
        @FormUrlEncoded
        @POST("user/login/password")
        Observable<BaseResponse<UserBean>> loginByPassword(@Field("account") String account,
                                                           @Field("password") String encryptedPassword,
                                                           @Field("imageCode") String imageCode);

        /**
         * All five values go out as form fields, passed through exactly as the caller gives them.
         */
        @FormUrlEncoded
        @POST("user/login/mobile")
        Observable<BaseResponse<UserBean>> loginByMobile(@Field("accountSid") String accountSid,
                                                         @Field("token") String encryptedToken,
                                                         @Field("phone") String phone,
                                                         @Field("code") String code,
                                                         @Field("countryCode") String countryCode);

        @FormUrlEncoded
        @POST("user/login/sms")
        Observable<BaseResponse<UserBean>> loginByVerifyCode(@Field("phone") String phone,
                                                             @Field("smsCode") String smsCode);

        /** Signs in again with a session saved by an earlier sign-in; errno 1004 when it is no longer valid. */
        @FormUrlEncoded
        @POST("user/login/session")
        Observable<BaseResponse<UserBean>> loginBySession(@Field("session") String session,
                                                          @Field("loginUserName") String loginUserName);

        @FormUrlEncoded
        @POST("user/nickname")
        Observable<BaseResponse<Object>> updateNickName(@Field("nickName") String nickName);

        /** Checks the signed-in user's login password again (the second check after a switch of user). */
        @FormUrlEncoded
        @POST("user/password/check")
        Observable<BaseResponse<Object>> checkPassword(@Field("password") String encryptedPassword);

        /** Stores the file under the object key (e.g. user/avatar/&lt;time&gt; for the user's avatar). */
        @Multipart
        @POST("file/upload")
        Observable<BaseResponse<Object>> uploadFile(@Part("objectKey") RequestBody objectKey,
                                                    @Part MultipartBody.Part file);

        /** type: 0 all, 1 to be allocated, 2 allocated. */
        @GET("asset/stock-allocations")
        Observable<BaseResponse<StockAllocateListBean>> getStockAllocateList(@Query("stockCode") String stockCode,
                                                                             @Query("type") int type);
    }

    /** The information endpoints of the quotation server. */
    public interface InformationService {
        /**
         * market carries a MarketType name; getInformationList passes null when it has no market,
         * and Retrofit then leaves the query out.
         */
        @GET("information/list")
        Observable<QuotationHttpResult<InformationApiBean>> getInformationList(@Query("gearCount") int gearCount,
                                                                             @Query("market") String market,
                                                                             @Query("stockCode") String stockCode,
                                                                             @Query("page") int page,
                                                                             @Query("keyword") String keyword);

        /** The important news after the article lastArtId (none: the newest), pageSize of them. */
        @GET("news/important")
        Observable<QuotationHttpResult<List<InformationBean>>> getImportantNews(@Query("lastArtId") String lastArtId,
                                                                              @Query("pageSize") int pageSize);

        /** The stocks the ETF holds, a page of limit items from skip on. */
        @GET("etf/positioned/stocks")
        Observable<QuotationHttpResult<EtfPositionedListBean>> getEtfPositionedStocks(@Query("assetId") String assetId,
                                                                                    @Query("limit") int limit,
                                                                                    @Query("skip") int skip);

        /** The industries the ETF is spread over (its holdings summed per industry), a page of limit items from skip on. */
        @GET("etf/positioned/entries")
        Observable<QuotationHttpResult<EtfPositionedListBean>> getEtfPositionedEntries(@Query("assetId") String assetId,
                                                                                     @Query("limit") int limit,
                                                                                     @Query("skip") int skip);
    }

    /**
     * Content type of the objectKey part, which goes as a text part next to the file.
     */
    private static final MediaType TEXT = MediaType.parse("text/plain");

    /**
     * volatile so that a thread seeing a non-null reference also sees the services built in the
     * constructor, which the double-checked lock in getInstance relies on.
     */
    private static volatile RetrofitClient instance;

    /**
     * Made once in the constructor and shared by every call through the singleton.
     */
    private final UserService service;
    private final InformationService informationService;

    private RetrofitClient() {
        // Each server gets its own Retrofit instance from RetrofitFactory; the relative paths in
        // each interface resolve against that base URL.
        service = RetrofitFactory.create(TradeConstants.BASE_URL).create(UserService.class);
        informationService = RetrofitFactory.create(TradeConstants.QUOTATION_BASE_URL).create(InformationService.class);
    }

    public static RetrofitClient getInstance() {
        // The unlocked check skips the lock once the instance exists; the locked check stops two
        // threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /** Same as {@link #getInstance()}; some screens reach the calls through this name. */
    public static RetrofitClient getApi() {
        return getInstance();
    }

    /** Same as {@link #getInstance()}; some screens reach the calls through this name. */
    public static RetrofitClient getService() {
        return getInstance();
    }

    /** The payload of a quotation server answer; a dialog it carries is shown, a code other than 0 fails. */
    private static <T> Observable<T> quotationData(Observable<QuotationHttpResult<T>> call) {
        // Throwing the ApiException inside map ends the Observable with that error instead of a
        // value. The dialog is shown before the code is checked, so it comes up even with a
        // refused answer. Example: code 0 emits getData(); code 5 fails with ApiException(5,
        // message).
        return call.map(new Func1<QuotationHttpResult<T>, T>() {
            @Override
            public T call(QuotationHttpResult<T> result) {
                ApiTransformers.showDialog(result.getDialogInfo());
                if (result.getCode() != 0) {
                    throw new ApiException(result.getCode(), result.getMessage());
                }
                return result.getData();
            }
        }).subscribeOn(Schedulers.io());
    }

    // ---- user account ----

    /** The signed-in user, read with the session the request headers carry. */
    public Observable<UserBean> getUserInfo() {
        return RetrofitFactory.unwrap(service.getUserInfo());
    }

    /**
     * The server's whole answer about the user (id or session, as the caller holds it), so the
     * caller can read its errno (603: the session is no longer valid).
     */
    public Observable<BaseResponse<UserBean>> getUserInfo(String user) {
        // Not unwrapped: the envelope is emitted whatever its errno, so a refused session arrives
        // as a value, and only network or HTTP errors end the stream with an error.
        return service.getUserInfo(user).subscribeOn(Schedulers.io());
    }

    /** Signs in with account and password; the password arrives already encrypted. */
    public Observable<UserBean> loginByPassword(String account, String encryptedPassword, String imageCode) {
        return RetrofitFactory.unwrap(service.loginByPassword(account, encryptedPassword, imageCode));
    }

    /**
     * Signs in with a third party's mobile verification (account sid and its encrypted token)
     * together with the phone, the SMS code and the phone's country code.
     */
    public Observable<UserBean> loginByMobile(String accountSid, String encryptedToken, String phone,
                                              String code, String countryCode) {
        return RetrofitFactory.unwrap(service.loginByMobile(accountSid, encryptedToken, phone, code, countryCode));
    }

    /** Signs in with a phone number and the SMS code sent to it. */
    public Observable<UserBean> loginByVerifyCode(String phone, String smsCode) {
        return RetrofitFactory.unwrap(service.loginByVerifyCode(phone, smsCode));
    }

    /** Switches to a user signed in before, with the session saved for them. */
    public Observable<UserBean> loginBySession(String session, String loginUserName) {
        return RetrofitFactory.unwrap(service.loginBySession(session, loginUserName));
    }

    public Observable<Object> updateNickName(String nickName) {
        return RetrofitFactory.unwrap(service.updateNickName(nickName));
    }

    /** The second check: the signed-in user's login password, already encrypted. */
    public Observable<Object> checkPassword(String encryptedPassword) {
        return RetrofitFactory.unwrap(service.checkPassword(encryptedPassword));
    }

    /**
     * Uploads the local file under the object key. A path that names no readable file fails with
     * an ApiException before anything is sent.
     */
    public Observable<Object> uploadFile(String filePath, String objectKey) {
        // Null and empty paths, directories and unreadable files all give the same error
        // Observable, which is returned, not thrown, so subscribers see it in onError.
        final File file = TextUtils.isEmpty(filePath) ? null : new File(filePath);
        if (file == null || !file.isFile() || !file.canRead()) {
            return Observable.error(new ApiException(-1, "no file to upload: " + filePath));
        }
        RequestBody body = RequestBody.create(MediaType.parse(contentType(file.getName())), file);
        // The file part is named "file" and keeps the file's own name.
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
        // A null object key is sent as an empty text part rather than left out.
        return RetrofitFactory.unwrap(service.uploadFile(RequestBody.create(TEXT, objectKey == null ? "" : objectKey), part));
    }

    /**
     * Only the extension decides, without regard to case: "Avatar.PNG" gives image/png, while
     * "scan.heic" or a name without an extension gives application/octet-stream.
     */
    private static String contentType(String fileName) {
        String name = fileName.toLowerCase();
        if (name.endsWith(".jpg") || name.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (name.endsWith(".png")) {
            return "image/png";
        }
        if (name.endsWith(".gif")) {
            return "image/gif";
        }
        if (name.endsWith(".webp")) {
            return "image/webp";
        }
        return "application/octet-stream";
    }

    // ---- assets ----

    /** The allocation records of the frozen stock; type 0 all, 1 to be allocated, 2 allocated. */
    public Observable<StockAllocateListBean> getStockAllocateList(String stockCode, int type) {
        return RetrofitFactory.unwrap(service.getStockAllocateList(stockCode, type));
    }

    // ---- information and ETFs (quotation server) ----

    public Observable<InformationApiBean> getInformationList(int gearCount, MarketType marketType, String stockCode,
                                                             int page, String keyword) {
        // With a null market Retrofit sends no market query at all; otherwise the enum's name,
        // such as HK, is sent.
        return quotationData(informationService.getInformationList(gearCount,
                marketType == null ? null : marketType.name(), stockCode, page, keyword));
    }

    /**
     * The important news: ImportantNewsService's type and page carry, from its one caller
     * (ImportantNewsPresenter), the article to go on after (none: the newest) and the page size.
     */
    public Observable<List<InformationBean>> getImportantNews(String type, int page) {
        // type goes out as lastArtId and page as pageSize.
        return quotationData(informationService.getImportantNews(type, page));
    }

    public Observable<EtfPositionedListBean> getEtfPositionedStocks(String assetId, int limit, int skip) {
        // limit and skip are sent as given: the third page of 20 items is limit 20 with skip 40.
        return quotationData(informationService.getEtfPositionedStocks(assetId, limit, skip));
    }

    public Observable<EtfPositionedListBean> getEtfPositionedEntries(String assetId, int limit, int skip) {
        // Same paging as getEtfPositionedStocks; the two differ only in path.
        return quotationData(informationService.getEtfPositionedEntries(assetId, limit, skip));
    }
}
