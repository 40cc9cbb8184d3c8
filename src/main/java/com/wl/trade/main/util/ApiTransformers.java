/*
 * Wraps the rx Observables of API calls in two ways that callers combine: moving work between
 * threads and unwrapping the envelope. Every scheduler-only factory hands out the same shared
 * IO_TO_MAIN instance. Each envelope factory builds a new transformer whose map step runs
 * JsonResultMapper, which turns a non-zero errno into onError. In responseTransformer the map sits
 * between subscribeOn and observeOn, so unwrapping runs on the io thread and both the value and
 * any ApiException reach the subscriber on the main thread. showDialog does not touch the streams
 * and can be called from any thread, because it posts its work to the main looper.
 */
package com.wl.trade.main.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.westock.common.net.ApiException;
import com.wl.trade.main.bean.BaseResponse;
import com.wl.trade.main.bean.DialogInfo;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * The rx transformers of the app's API calls: the scheduler transformers do the work on the io
 * scheduler and deliver on the main thread; the unwrapping ones open the server's envelope
 * (BaseResponse: errno 0 means success and data is the result, any other errno fails the call with
 * an ApiException carrying errno and the server's message).
 */
public class ApiTransformers {

    /**
     * Bound to the main looper so that showDialog, called from an io callback, still raises its
     * toast on the UI thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Opens the envelope: its data when errno is 0, else an ApiException(errno, errmsg). */
    public static class JsonResultMapper<T> implements Func1<BaseResponse<T>, T> {
        @Override
        public T call(BaseResponse<T> response) {
            // A null envelope fails with code -1. ErrorCodeHelper reports the same code for
            // failures that are not ApiExceptions, so the two cases cannot be told apart by code
            // alone.
            if (response == null) {
                throw new ApiException(-1, "empty response");
            }
            if (response.errno != 0) {
                throw new ApiException(response.errno, response.errmsg);
            }
            // The data is passed on unchecked, so a success reply without data yields null.
            return response.data;
        }
    }

    /**
     * One stateless instance is shared by every scheduler factory; raw types let it serve any T
     * because generics are erased at run time.
     */
    private static final Observable.Transformer<Object, Object> IO_TO_MAIN =
            new Observable.Transformer<Object, Object>() {
                @Override
                public Observable<Object> call(Observable<Object> observable) {
                    return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
                }
            };

    /** Work on the io scheduler, results on the main thread. */
    @SuppressWarnings("unchecked")
    public static <T> Observable.Transformer<T, T> ioToMain() {
        // The double cast through wildcard types is needed to turn Transformer<Object, Object>
        // into Transformer<T, T>. It holds because the transformer only adds schedulers and never
        // touches the items.
        return (Observable.Transformer<T, T>) (Observable.Transformer<?, ?>) IO_TO_MAIN;
    }

    /** Same as {@link #ioToMain()}. */
    public static <T> Observable.Transformer<T, T> defaultTransformer() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}. */
    public static <T> Observable.Transformer<T, T> applySchedulers() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}. */
    public static <T> Observable.Transformer<T, T> threadTransformer() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}. */
    public static <T> Observable.Transformer<T, T> baseTransformer() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}, for results already taken out of their envelope. */
    public static <T> Observable.Transformer<T, T> resultTransformer() {
        return ioToMain();
    }

    /** Same as {@link #ioToMain()}, for results already taken out of their envelope. */
    public static <T> Observable.Transformer<T, T> jsonResultMapper() {
        return ioToMain();
    }

    /** Opens the envelope (see {@link JsonResultMapper}); the caller picks the schedulers. */
    public static <T> Observable.Transformer<BaseResponse<T>, T> baseResponseTransformer() {
        return new Observable.Transformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResponse<T>> observable) {
                // There is no subscribeOn or observeOn here: the mapper runs on whatever thread
                // emits the envelope, and a thrown ApiException reaches onError on that same
                // thread unless the caller adds schedulers.
                return observable.map(new JsonResultMapper<T>());
            }
        };
    }

    /** Opens the envelope, working on the io scheduler and delivering on the main thread. */
    public static <T> Observable.Transformer<BaseResponse<T>, T> responseTransformer() {
        return new Observable.Transformer<BaseResponse<T>, T>() {
            @Override
            public Observable<T> call(Observable<BaseResponse<T>> observable) {
                // The order matters: subscribeOn moves the request to io, map unwraps there, and
                // observeOn comes last so that data and mapper errors are delivered on the main
                // thread. Moving observeOn before map would run the unwrapping on the UI thread.
                return observable.subscribeOn(Schedulers.io())
                        .map(new JsonResultMapper<T>())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /** Same as {@link #responseTransformer()}. */
    public static <T> Observable.Transformer<BaseResponse<T>, T> handleResult() {
        return responseTransformer();
    }

    /** Shows the message of a dialog the server sent with a reply; nothing when there is none. */
    public static void showDialog(DialogInfo dialogInfo) {
        if (dialogInfo == null) {
            return;
        }
        final String title = dialogInfo.getTitle();
        final String message = dialogInfo.getMessage();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(message)) {
            return;
        }
        // Joins the parts with a line break when both are present, so title "Notice" and message
        // "Try later" give "Notice\nTry later". When one part is empty, only the other is shown.
        final String text = TextUtils.isEmpty(title) ? message
                : (TextUtils.isEmpty(message) ? title : title + "\n" + message);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(text);
            }
        });
    }
}
