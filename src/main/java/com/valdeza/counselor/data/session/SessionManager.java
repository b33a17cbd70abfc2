/*
 * Manages login state and two cached lists. onLogin and saveUser store the user both on
 * ISATApplication and in the shared database, where getCurrentUser picks the most recently updated
 * row. fetchDictList and fetchSickList first try a local cache (the per-user Dict table, or the
 * sick.json file) for their special tab, emitting null on a miss so the main-thread handler falls
 * back to the supplied network Observable. The cache* methods subscribe to that Observable, write
 * the result back and pass it to the EventCallback on the main thread.
 */
package com.valdeza.counselor.data.session;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.data.db.DbHelper;
import com.valdeza.counselor.data.db.DictDao;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.LoginEvent;
import com.valdeza.counselor.event.SickListEvent;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.util.FileUtils;
import com.valdeza.counselor.util.RxActions;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.Sick;
import com.valdeza.counselor.model.entity.user.UserInfo;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.ex.DbException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SessionManager {

    /**
     * The result of File.delete is ignored; a missing file is simply skipped.
     */
    private void deleteSickCache() {
        File file = new File(FileUtils.getPath("sick.json"));
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes every stored UserInfo row from the shared database on the io thread; the in-memory
     * user on ISATApplication is not touched here, and errors are printed or dropped.
     */
    public void clearUserData() {
        Observable.just("").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                try {
                    DbManager db = DbHelper.getInstance(true).getDb();
                    db.delete(UserInfo.class);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    /**
     * Subscribes to the login request. On success, on the io thread, the user from the event is
     * filled in and saved, then the event reaches callback on the main thread. Exceptions in the
     * map, such as a null userObj, go to the typed error action.
     */
    public Subscription onLogin(final String account, final String pwd, Observable<LoginEvent> observable, EventCallback callback) {
        return observable.map(new Func1<LoginEvent, LoginEvent>() {
            @Override
            public LoginEvent call(LoginEvent loginEvent) {
                // Dropping sick.json makes the next fetchSickList for tab 0 go to the network.
                deleteSickCache();
                UserInfo userInfo = loginEvent.userObj;
                userInfo.tid = loginEvent.tid;
                userInfo.imUserSign = loginEvent.imUserSign;
                // Credentials are copied only for a password login; with an empty pwd, account and
                // pwd are left as the event supplied them.
                if (!TextUtils.isEmpty(pwd)) {
                    userInfo.pwd = pwd;
                    userInfo.account = account;
                }
                saveUser(userInfo);
                return loginEvent;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(RxActions.createEventAction(callback), RxActions.createErrorActionWithType(callback, LoginEvent.class));
    }

    /**
     * Returns early, changing nothing, for a null user or a null tid. Otherwise the in-memory user
     * is set at once, while the database write happens later on the io thread.
     */
    public void saveUser(final UserInfo userInfo) {
        if (userInfo == null) {
            return;
        }
        if (userInfo.tid == null) {
            return;
        }
        ISATApplication.getInstance().setUserInfo(userInfo);
        Observable.just("").subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                try {
                    DbManager db = DbHelper.getInstance(true).getDb();
                    UserInfo temp = getCurrentUser();//检查是否保存过imUserSign
                    // When the new user has no imUserSign, the one on the most recently updated
                    // stored user is reused.
                    if (TextUtils.isEmpty(userInfo.imUserSign) && temp != null) {
                        String imUserSign = temp.imUserSign;
                        if (!TextUtils.isEmpty(imUserSign)){
                            userInfo.imUserSign = imUserSign;
                        }
                    }
                    // Stamping milliseconds here is what lets getCurrentUser treat this user as
                    // the latest.
                    userInfo.timeUpdate = new Date().getTime();
                    db.saveOrUpdate(userInfo);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
            }
        });
    }

    public UserInfo getCurrentUser() {
        try {
            DbManager db = DbHelper.getInstance(true).getDb();
            // The true flag is xUtils' descending flag, so the row with the largest timeUpdate is
            // returned; returns null on an empty table or a failure.
            return db.selector(UserInfo.class).orderBy("timeUpdate", true).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取字典表数据，优先使用数据库中缓存的数据，没有时再请求。
     */
    public void fetchDictList(final Observable<DictListEvent> observable, final EventCallback callback, final long tabId) {
        // Only tab 1005 has a local cache; any other tab goes straight to cacheDictList.
        if (tabId == 1005L) {
            Observable.create(new Observable.OnSubscribe<DictListEvent>() {
                @Override
                public void call(Subscriber<? super DictListEvent> subscriber) {
                    LogUtil.e(Thread.currentThread().getName() + "dictList");
                    ArrayList<Dict> dictList = DictDao.getInstance().getDictList();
                    // Null is emitted as a cache-miss marker; the source never completes.
                    if (dictList == null || dictList.size() == 0) {
                        subscriber.onNext(null);
                    } else {
                        DictListEvent event = new DictListEvent(1000);
                        event.tabId = tabId;
                        event.dictList = dictList;
                        subscriber.onNext(event);
                    }
                }

            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<DictListEvent>() {
                        @Override
                        public void call(DictListEvent dictListEvent) {
                            // A miss starts the network fetch from the main thread; cacheDictList
                            // then moves that work to io.
                            if (dictListEvent == null) {
                                cacheDictList(observable, callback, tabId);
                            } else {
                                if (callback != null) {
                                    callback.postEvent(dictListEvent);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        } else {
            cacheDictList(observable, callback, tabId);
        }
    }

    /**
     * Subscribes to the network Observable. For tab 1005 the fetched list goes to saveDictList,
     * which writes in its own io task and ignores a null or empty list. The event passes through
     * unchanged to tab-aware success and error actions, and the error action is given a fresh
     * DictListEvent.
     */
    private void cacheDictList(Observable<DictListEvent> observable, EventCallback callback, final long tabId) {
        observable.map(new Func1<DictListEvent, DictListEvent>() {
            @Override
            public DictListEvent call(DictListEvent event) {
                if (tabId == 1005L) {
                    DictDao.getInstance().saveDictList(event.dictList);
                }
                return event;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(RxActions.createEventActionWithTab(tabId, callback), RxActions.createErrorActionWithTab(new DictListEvent(), tabId, callback));
    }

    /**
     * 获取本地缓存的疾病列表再添加跟新Observable
     */
    public void fetchSickList(final Observable<SickListEvent> observable, final long tabId, final EventCallback callback) {
        // Only tab 0 is cached, in sick.json under FileUtils' path; other tabs go straight to
        // cacheSickList.
        if (tabId == 0L) {
            Observable.create(new Observable.OnSubscribe<SickListEvent>() {
                @Override
                public void call(Subscriber<? super SickListEvent> subscriber) {
                    LogUtil.e(Thread.currentThread().getName() + "diseaseList");
                    File file = new File(FileUtils.getPath("sick.json"));
                    ArrayList<Sick> dataList = null;
                    if (file.exists()) {
                        String json = FileUtils.readString(file);
                        Type listType = new TypeToken<ArrayList<Sick>>() {
                        }.getType();
                        // Gson needs the TypeToken to rebuild ArrayList<Sick> rather than a list
                        // of untyped maps; a JSON error goes to the empty error action.
                        dataList = new Gson().fromJson(json, listType);
                    }
                    // A missing file or a null or empty parse result counts as a miss and emits
                    // null.
                    if (dataList == null || dataList.size() == 0) {
                        subscriber.onNext(null);
                    } else {
                        SickListEvent event = new SickListEvent(1000);
                        event.dataList = dataList;
                        subscriber.onNext(event);
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                    subscribe(new Action1<SickListEvent>() {
                        @Override
                        public void call(SickListEvent sickListEvent) {
                            if (sickListEvent == null) {
                                cacheSickList(observable, tabId, callback);
                            } else {
                                if (callback != null) {
                                    callback.postEvent(sickListEvent);
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {

                        }
                    });
        } else {
            cacheSickList(observable, tabId, callback);
        }
    }

    /**
     * Like cacheDictList, except that for tab 0 the list is serialized to JSON and written to
     * sick.json (String.getBytes uses the platform charset), and plain event and error actions are
     * used.
     */
    private void cacheSickList(Observable<SickListEvent> observable, final long tabId, EventCallback callback) {
        observable.map(new Func1<SickListEvent, SickListEvent>() {
            @Override
            public SickListEvent call(SickListEvent event) {
                if (tabId == 0L) {
                    ArrayList<Sick> dataList = event.dataList;
                    byte[] dataByte = new Gson().toJson(dataList).getBytes();
                    FileUtils.writeBytes(dataByte, "sick.json");
                }
                return event;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(RxActions.createEventAction(callback), RxActions.createErrorAction(new SickListEvent(), callback));
    }
}
