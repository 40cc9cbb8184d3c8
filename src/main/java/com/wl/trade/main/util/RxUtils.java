/*
 * Wraps response handling for RxJava 1 calls to the fund services. defaultProcess hands off to the
 * transformer of ApiTransformers. JsonResultMapper reuses that class's envelope check inside a map
 * step that keeps the envelope. RetryImpl supplies the retry stream for retryWhen, and
 * handleDialogInfo passes a server dialog on to ApiTransformers.
 */
package com.wl.trade.main.util;

import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.DialogInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Func1;

/**
 * The rx pieces of the fund services: {@link #defaultProcess()} opens the server's envelope and
 * moves the work to the io scheduler with results on the main thread; {@link RetryImpl} retries a
 * call that failed on the network.
 */
public class RxUtils {

    /** Opens the envelope (see ApiTransformers.JsonResultMapper), io scheduler, main thread. */
    public static <T> Observable.Transformer<BaseResponse<T>, T> defaultProcess() {
        return ApiTransformers.responseTransformer();
    }

    /**
     * Checks the envelope and hands it on: a reply whose errno is not 0 fails the call with an
     * ApiException (errno, errmsg); {@link #defaultProcess()} then takes the data out of it.
     */
    public static class JsonResultMapper<T> implements Func1<BaseResponse<T>, BaseResponse<T>> {
        private final ApiTransformers.JsonResultMapper<T> check = new ApiTransformers.JsonResultMapper<T>();

        @Override
        public BaseResponse<T> call(BaseResponse<T> response) {
            // Only the exception the check may throw matters here. Its return value is dropped, so
            // the envelope itself goes on downstream.
            check.call(response);
            return response;
        }
    }

    /** Shows the message of a dialog the server sent with a reply. */
    public static void handleDialogInfo(DialogInfo dialogInfo) {
        ApiTransformers.showDialog(dialogInfo);
    }

    /**
     * For retryWhen: a call that failed on the network (IOException) is tried again up to three
     * times, waiting 1, 2 and 3 seconds; any other error, or a fourth failure, goes on.
     */
    public static class RetryImpl implements Func1<Observable<? extends Throwable>, Observable<?>> {

        private static final int MAX_RETRIES = 3;
        /**
         * The count belongs to the instance and nothing resets it, so each call that should get
         * three retries needs its own RetryImpl.
         */
        private int retries;

        @Override
        public Observable<?> call(Observable<? extends Throwable> errors) {
            return errors.flatMap(new Func1<Throwable, Observable<?>>() {
                @Override
                public Observable<?> call(Throwable error) {
                    if (error instanceof IOException && retries < MAX_RETRIES) {
                        retries++;
                        // Each timer emission makes retryWhen subscribe again. The wait grows with
                        // the count: 1 s after the first failure, 3 s after the third.
                        return Observable.timer(retries, TimeUnit.SECONDS);
                    }
                    // Emitting the error ends the retry stream, so retryWhen passes this error
                    // downstream.
                    return Observable.error(error);
                }
            });
        }
    }
}
