/*
 * Each public request method picks a service prefix, builds a lazy Observable with post, and
 * subscribes it. The blocking network work runs on the io scheduler and results are observed on
 * the main thread. post opens a connection to the session's server address plus the prefix and
 * path, and writes the Gson form of the request. It rejects any HTTP status other than 200 and
 * parses the body into clazz with the same Gson. Nothing runs until subscription, and the returned
 * Subscription lets the caller stop delivery.
 */
package com.valdeza.counselor.network.api;

import android.graphics.Bitmap;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valdeza.counselor.AppException;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.counselor.util.RxActions;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Posts a request object as JSON to one of the backend's services and parses the reply straight
 * into the event class. A reply whose rtnCode is not 1 becomes an AppException carrying rtnMsg.
 * The subscribing methods deliver on the main thread through RxActions (eventType 1000 on
 * success, 1001 on error).
 */
public class HttpRequester {
    /** Path prefixes of the services under the configured server address. */
    private static final String MAIN = "", JV = "sk/", CONSULT = "consult/", COMMUNITY = "bbs/";

    /**
     * One Gson instance serves every request in both directions; Gson is thread-safe, so
     * concurrent io threads can share it.
     */
    private final Gson gson = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
        @Override
        public boolean shouldSkipField(FieldAttributes f) {
            // Client-side fields of the events (a signature's Bitmap too): never sent nor read.
            return f.getDeclaredClass() == Throwable.class || f.getDeclaredClass() == BasePresenter.class || f.getDeclaredClass() == Bitmap.class;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole class is skipped; only fields of the three types above are.
            return false;
        }
    }).create();

    /** The main service: {@code <name>.mo}. */
    public Subscription request(String path, Object request, Class<? extends BaseEvent> clazz, EventCallback callback) {
        // Goes through createObservable, so the subscribed and unsubscribed forms of the main
        // service build the same address.
        return subscribe(createObservable(path, request, clazz, false), clazz, callback);
    }

    /** The jv service: {@code jv*.mo}. */
    public Subscription requestJv(String path, Object request, Class<? extends BaseEvent> clazz, EventCallback callback) {
        // Unlike requestConsult, this does not strip a leading slash from path.
        return subscribe(post(JV + path, request, clazz), clazz, callback);
    }

    /** The consult service: {@code list}, {@code hour/serve}, {@code /doctor/...}, {@code /speedInquiry/...}. */
    public Subscription requestConsult(String path, Object request, Class<? extends BaseEvent> clazz, EventCallback callback) {
        // One leading slash is removed, e.g. "/doctor/x" becomes "consult/doctor/x" and "list"
        // becomes "consult/list".
        return subscribe(post(CONSULT + path.replaceFirst("^/", ""), request, clazz), clazz, callback);
    }

    /** The community, packages and recruit service. */
    public Subscription requestCommunity(String path, Object request, Class<? extends BaseEvent> clazz, EventCallback callback) {
        return subscribe(post(COMMUNITY + path, request, clazz), clazz, callback);
    }

    /**
     * The main service as an Observable that has not run yet, for callers that combine or schedule
     * requests themselves. Every caller passes false for the last argument.
     */
    public <T extends BaseEvent> Observable<T> createObservable(String path, Object request, Class<T> clazz, boolean flag) {
        return post(MAIN + path, request, clazz);
    }

    private <T extends BaseEvent> Subscription subscribe(Observable<T> observable, Class<? extends BaseEvent> clazz, EventCallback callback) {
        // subscribeOn(io) runs post's blocking call on an io thread, and observeOn moves both the
        // success and the error delivery to the main thread.
        return observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxActions.createEventAction(callback), RxActions.createErrorActionWithType(callback, clazz));
    }

    private <T extends BaseEvent> Observable<T> post(final String path, final Object request, final Class<T> clazz) {
        // fromCallable defers the work until subscription and turns any thrown exception,
        // AppException included, into onError.
        return Observable.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                // The server address is read at call time, so a change in the session applies from
                // the next request on.
                HttpURLConnection conn = (HttpURLConnection) new URL(UserSession.getInstance().getServerUrl() + path).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Allows 15 s to connect and 30 s per read. A timeout throws
                // SocketTimeoutException, which becomes the error event.
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(30000);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                conn.setRequestProperty("tid", ISATApplication.getTid());
                OutputStream out = conn.getOutputStream();
                // The body is the request's JSON encoded as UTF-8, matching the charset in
                // Content-Type; a null request serializes as the literal null.
                out.write(gson.toJson(request).getBytes("UTF-8"));
                out.close();
                // Only 200 passes. A 204, for example, also throws, carrying the HTTP code and
                // message.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new AppException(conn.getResponseCode(), conn.getResponseMessage());
                }
                Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                // An empty body makes Gson return null, and reading rtnCode below then throws
                // NullPointerException, which also reaches the error path.
                T event = gson.fromJson(reader, clazz);
                reader.close();
                // rtnCode 1 is the only success. For example, rtnCode 0 becomes AppException(0,
                // rtnMsg).
                if (event.rtnCode != 1) {
                    throw new AppException(event.rtnCode, event.rtnMsg);
                }
                return event;
            }
        });
    }
}
