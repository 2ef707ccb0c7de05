/*
 * Supplies reusable Rx pieces that link a stream's lifecycle to view callbacks. The loading
 * transformers show an indicator on subscribe and hide it on completion, error or cancel.
 * emptyStub hides the empty stub on subscribe and shows it only when the source completes with no
 * items. error sorts a failure into one of three kinds: HTTP errors use a status-to-message table,
 * the listed network exceptions show a network error, and anything else shows an unexpected error.
 * Both static tables are filled once in the static block and only read afterwards.
 */
package com.me.goolli.utils.rx;

import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.functions.Consumer;

import android.support.v4.util.SparseArrayCompat;

import retrofit2.HttpException;
import retrofit2.Response;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.me.goolli.R;
import com.me.goolli.base.view.EmptyView;
import com.me.goolli.base.view.ErrorView;
import com.me.goolli.base.view.LoadingView;
import com.me.goolli.models.api.ErrorResponse;
import com.me.goolli.utils.Logger;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import org.reactivestreams.Subscriber;

import static java.net.HttpURLConnection.HTTP_BAD_GATEWAY;
import static java.net.HttpURLConnection.HTTP_FORBIDDEN;
import static java.net.HttpURLConnection.HTTP_INTERNAL_ERROR;
import static java.net.HttpURLConnection.HTTP_UNAUTHORIZED;

public final class RxDecor {
    // HTTP status codes mapped to the message shown to the user
    private static final SparseArrayCompat<Integer> HTTP_ERRORS = new SparseArrayCompat<>();
    private static final List<Class<?>> NETWORK_EXCEPTIONS;

    static {
        NETWORK_EXCEPTIONS = Arrays.asList(UnknownHostException.class,
                SocketTimeoutException.class, ConnectException.class);
        // Statuses 401 and 403 share the auth message, and 500 and 502 share the generic one. Any
        // other status has no entry, so a lookup returns null.
        HTTP_ERRORS.put(HTTP_UNAUTHORIZED, R.string.sign_in_auth_error);
        HTTP_ERRORS.put(HTTP_FORBIDDEN, R.string.sign_in_auth_error);
        HTTP_ERRORS.put(HTTP_INTERNAL_ERROR, R.string.error_unexpected);
        HTTP_ERRORS.put(HTTP_BAD_GATEWAY, R.string.error_unexpected);
    }

    private RxDecor() {
    }

    /**
     * For 401, a toast is shown, user data is cleared and the auth screen opens. For a 403, 500 or
     * 502, only the toast appears. Any other status, such as 404, is logged and its error body is
     * parsed as an ErrorResponse, whose detail is shown. If reading or parsing fails, the
     * IOException is logged and no message is shown.
     */
    private static void dispatchHttpException(ErrorView view, HttpException httpException) {

        Integer errorMessageId = HTTP_ERRORS.get(httpException.code());
        if (httpException.code() == HTTP_UNAUTHORIZED &&
                errorMessageId != null) {
            view.showToastErrorMessage(errorMessageId);
            view.clearUserData();
            view.openAuthorizationScreen();
        } else if (errorMessageId != null) {
            view.showToastErrorMessage(errorMessageId);
        } else {
            Logger.w(RxDecor.class, httpException.message());
            Response<?> response = httpException.response();
            ErrorResponse exceptionResponse = null;
            try {
                String jsonString = response.errorBody().string();
                exceptionResponse = new ObjectMapper()
                        .readValue(jsonString, ErrorResponse.class);
            } catch (IOException e) {
                Logger.e(e);
            }
            if (exceptionResponse != null) {
                view.showErrorMessage(exceptionResponse.getError().getDetail());
            }
        }
    }

    /**
     * A Flowable that completes at once with no items, and the empty stub is shown when it
     * completes.
     */
    private static <T> Flowable<T> emptyFlowable(EmptyView view) {
        return new Flowable<T>() {
            @Override
            protected void subscribeActual(Subscriber<? super T> s) {
                s.onComplete();
            }
        }.doOnComplete(ShowEmptyStubAction.create(view));
    }

    /**
     * switchIfEmpty subscribes to the fallback only when the upstream completes without emitting
     * anything. A stream that emits items or errors never shows the stub. Hiding on every
     * subscription clears a stub left by an earlier run.
     */
    public static <T> FlowableTransformer<T, T> emptyStub(EmptyView view) {
        return observable ->
                observable
                        .doOnSubscribe(__ -> view.hideEmptyStub())
                        .switchIfEmpty(emptyFlowable(view));
    }

    public static Consumer<Throwable> error(ErrorView view) {
        return throwable -> {
            if (throwable instanceof HttpException) {
                dispatchHttpException(view, (HttpException) throwable);
            } else if (NETWORK_EXCEPTIONS.contains(throwable.getClass())) {
                view.showNetworkError();
            } else {
                view.showUnexpectedError();
            }
        };
    }

    /**
     * On completion both doOnComplete and doOnTerminate fire, so hideLoadingIndicator runs twice.
     * It runs once on error and once on cancel. LoadingView must therefore accept repeated hide
     * calls.
     */
    public static <T> FlowableTransformer<T, T> loading(LoadingView view) {
        return observable ->
                observable
                        .doOnSubscribe(__ -> view.showLoadingIndicator())
                        .doOnComplete(HideLoadingAction.create(view))
                        .doOnCancel(HideLoadingAction.create(view))
                        .doOnTerminate(HideLoadingAction.create(view));
    }

    /**
     * As with loading, a completing Completable hides the indicator twice, through doOnComplete
     * and doOnTerminate. doOnDispose covers disposal before termination.
     */
    public static CompletableTransformer loadingCompletable(LoadingView view) {
        return completable ->
                completable
                        .doOnSubscribe(__ -> view.showLoadingIndicator())
                        .doOnComplete(HideLoadingAction.create(view))
                        .doOnTerminate(HideLoadingAction.create(view))
                        .doOnDispose(HideLoadingAction.create(view));
    }
}
