package com.galvivo.net;

import com.galvivo.exception.BaseException;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The transformers that the API calls are composed with before they are subscribed.
 */
public final class RxTransformer {

    private RxTransformer() {
    }

    /**
     * Runs the request on the io scheduler and delivers its response, as it is, on the main thread.
     */
    public static <T> FlowableTransformer<T, T> defaultTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like {@link #defaultTransformer()}, and unwraps the envelope: delivers the data of a code 200
     * response; any other code, or missing data, fails with the server's message.
     */
    public static <T> FlowableTransformer<BaseResult<T>, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io())
                .flatMap(result -> result.getCode() == 200 && result.getData() != null
                        ? Flowable.just(result.getData())
                        : Flowable.<T>error(new BaseException(result.getMessage())))
                .observeOn(AndroidSchedulers.mainThread());
    }
}
