/*
 * Caches a splash ad and a dialog ad as image files on disk, with each ad's record saved as JSON
 * in preferences. refreshAds fetches both slots. Each fetch takes the first ad from the server
 * list and clears the record when there is no ad or no image URL. It downloads the image only when
 * the URL differs from the saved record; otherwise it just rewrites the record. loadSplashAd and
 * loadDialogAd return a record only when its image file exists and is non-empty, and only the
 * dialog fetch posts a sticky AdChangedEvent.
 */
package com.wl.trade.main.util;

import android.content.Context;
import android.text.TextUtils;

import com.westock.common.helper.FileHelper;
import com.westock.common.net.download.DownloadClient;
import com.westock.common.utils.CollectionUtils;
import com.westock.common.utils.JsonUtils;
import com.wl.trade.barite.net.ApiSubscriber;
import com.wl.trade.main.ResultSubscriber;
import com.wl.trade.main.constant.TradeConstants;
import com.wl.trade.main.event.AdChangedEvent;
import com.wl.trade.main.model.AdModel;
import com.wl.trade.main.model.bean.Ad;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

import rx.functions.Func1;

public class AdCache {

    /**
     * The download calls and the load checks both use these fixed paths, so the two must stay in
     * step.
     */
    private static String splashAdPath = FileHelper.getFilePath("westock_ad.png");
    private static String dialogAdPath = FileHelper.getFilePath("dialog_ad.png");


    public static File getSplashFile() {
        return new File(splashAdPath);
    }

    /**
     * Returns null when no record is saved, when the JSON parses to null, or when the image file
     * is missing or empty.
     */
    public static Ad loadDialogAd() {
        String json = PreferenceUtils.getString("APP_DIALOG_AD");
        if (!TextUtils.isEmpty(json)) {
            Ad ad = JsonUtils.fromJson(json, Ad.class);
            if (ad != null && isCachedFile(dialogAdPath)) {
                return ad;
            }
        }
        return null;
    }

    public static File getDialogFile() {
        return new File(dialogAdPath);
    }


    public static Ad loadSplashAd() {
        String json = PreferenceUtils.getString("SPLASH_AD");
        if (!TextUtils.isEmpty(json)) {
            Ad ad = JsonUtils.fromJson(json, Ad.class);
            if (ad != null && isCachedFile(splashAdPath)) {
                return ad;
            }
        }
        return null;
    }

    /**
     * A zero-length file counts as not cached, so a file that was created but never filled fails
     * the check.
     */
    private static boolean isCachedFile(String path) {
        File file = new File(path);
        return file.exists() && file.length() > 0;
    }

    /**
     * The callback runs only from onResult, so the caller's record update happens only once a
     * downloaded file is delivered.
     */
    private static void downloadImage(String url, String fileName, final Callback callback) {
        DownloadClient.create(null, TradeConstants.BASE_URL).download(url, fileName).observeOn(rx.schedulers.Schedulers.io()).subscribe(new ResultSubscriber<File>() {
            @Override
            public void onResult(File file) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * Starts both fetches without waiting; they run independently and may finish in either order.
     */
    public static void refreshAds(Context context) {
        fetchSplashAd();
        fetchDialogAd(context);
    }

    public static void fetchDialogAd(Context context) {
        // Requests the list for id 1008 and keeps only its first ad, or null when the list is
        // empty.
        new AdModel().getAd("1008").map(new Func1<List<Ad>, Ad>() {
            @Override
            public Ad call(List<Ad> ads) {
                if (!CollectionUtils.isEmpty(ads)) {
                    return ads.get(0);
                }
                return null;
            }
        }).observeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiSubscriber<Ad>(context,true) {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(final Ad ad) {
                // Clearing the record makes loadDialogAd return null from now on, and the event
                // still goes out so listeners can re-read.
                if (ad == null || TextUtils.isEmpty(ad.imgUrl)) {
                    PreferenceUtils.putString("APP_DIALOG_AD", "");
                    EventBus.getDefault().postSticky(new AdChangedEvent());
                    return;
                }

                Ad cachedAd = null;
                String oldAdJson = PreferenceUtils.getString("APP_DIALOG_AD");
                if (!TextUtils.isEmpty(oldAdJson)) {
                    cachedAd = JsonUtils.fromJson(oldAdJson, Ad.class);
                }
                // If the saved imgUrl is a.png and the new one is b.png, the image is downloaded.
                // Equal URLs skip the download.
                if (cachedAd == null || !ad.imgUrl.equals(cachedAd.imgUrl)) {
                    downloadImage(ad.imgUrl, dialogAdPath, new Callback() {
                        @Override
                        public void onComplete() {
                            // The record is saved only after the download completes, so a record
                            // for the new URL is never stored ahead of its image.
                            PreferenceUtils.putString("APP_DIALOG_AD", JsonUtils.toJson(ad));
                            EventBus.getDefault().postSticky(new AdChangedEvent());
                        }
                    });
                } else {
                    // With the same URL there is no download, and the record is rewritten so any
                    // other fields stay current.
                    PreferenceUtils.putString("APP_DIALOG_AD", JsonUtils.toJson(ad));
                    EventBus.getDefault().postSticky(new AdChangedEvent());
                }
            }
        });
    }


    public static void fetchSplashAd() {
        // Follows the same steps as fetchDialogAd, but for id 1012 and the splash file, and it
        // posts no event.
        new AdModel().getAd("1012").map(new Func1<List<Ad>, Ad>() {
            @Override
            public Ad call(List<Ad> ads) {
                if (!CollectionUtils.isEmpty(ads)) {
                    return ads.get(0);
                }
                return null;
            }
        }).observeOn(rx.schedulers.Schedulers.io()).subscribe(new ApiSubscriber<Ad>(null, true) {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(final Ad ad) {
                if (ad == null || TextUtils.isEmpty(ad.imgUrl)) {
                    // The old splash file is not deleted here; only the empty record stops
                    // loadSplashAd from returning it.
                    PreferenceUtils.putString("SPLASH_AD", "");
                    return;
                }
                Ad cachedAd = null;
                String oldAdJson = PreferenceUtils.getString("SPLASH_AD");
                if (!TextUtils.isEmpty(oldAdJson)) {
                    cachedAd = JsonUtils.fromJson(oldAdJson, Ad.class);
                }
                if (cachedAd == null || !ad.imgUrl.equals(cachedAd.imgUrl)) {
                    downloadImage(ad.imgUrl, splashAdPath, new Callback() {
                        @Override
                        public void onComplete() {
                            PreferenceUtils.putString("SPLASH_AD", JsonUtils.toJson(ad));
                        }
                    });
                } else {
                    PreferenceUtils.putString("SPLASH_AD", JsonUtils.toJson(ad));
                }
            }
        });
    }

    /**
     * Called by downloadImage after a successful download, so the ad record is saved only once its
     * image has been written.
     */
    interface Callback {
        void onComplete();
    }
}
