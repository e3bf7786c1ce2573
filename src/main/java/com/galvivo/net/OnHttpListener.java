package com.galvivo.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.galvivo.net.event.NetExceptionEvent;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.thread.UIHandlerUtils;

import io.reactivex.FlowableSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.reactivestreams.Subscription;

import retrofit2.HttpException;

/**
 * Subscriber of a request: each result goes to onSuccess; a failed request, or an exception thrown
 * by onSuccess, goes to onFailure. When onFailure returns false the error message is toasted.
 * HTTP error statuses are also posted as a {@link NetExceptionEvent}.
 */
public abstract class OnHttpListener<T> implements FlowableSubscriber<T> {

    @Override
    public void onSubscribe(Subscription s) {
        s.request(Long.MAX_VALUE);
    }

    @Override
    public final void onNext(T result) {
        try {
            onSuccess(result);
        } catch (Throwable e) {
            onError(e);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (e instanceof HttpException) {
            EventBus.getDefault().post(new NetExceptionEvent(((HttpException) e).code()));
        }
        if (!onFailure(e)) {
            showError(e);
        }
    }

    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(T result) throws Throwable;

    /**
     * Returns true when the failure is handled; false leaves it to the default handling, which
     * toasts the error message.
     */
    public boolean onFailure(Throwable e) {
        return false;
    }

    private static void showError(Throwable e) {
        final String message = TextUtils.isEmpty(e.getMessage()) ? e.toString() : e.getMessage();
        UIHandlerUtils.getInstance().runOnUiThread(
                () -> Toast.makeText(GlobalApp.getAppContext(), message, Toast.LENGTH_SHORT).show());
    }
}
