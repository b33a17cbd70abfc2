/*
 * Reads and writes dictionary entries and areas in the current user's xUtils database, the
 * non-shared DbHelper. Dictionary rows are tagged with the application's tid when saved and
 * filtered by it when read; areas form a two-level tree linked by upCode. Saves run
 * fire-and-forget on RxJava's io scheduler, so callers get no completion signal and errors are
 * only printed.
 */
package com.valdeza.counselor.data.db;

import android.text.TextUtils;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.Area;
import com.valdeza.counselor.model.entity.Dict;

import java.util.ArrayList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DictDao {
    private DbManager db;

    /**
     * If opening fails, the exception is printed and db stays null.
     */
    public DictDao() {
        try {
            db = DbHelper.getInstance(false).getDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static DictDao getInstance() {
        return new DictDao();
    }

    /**
     * Returns null, never an empty list, when tid is empty, the query fails or no rows match;
     * otherwise it returns the rows copied into an ArrayList.
     */
    public ArrayList<Dict> getDictList() {
        String tid = ISATApplication.getTid();
        ArrayList<Dict> dicts = null;
        List<Dict> dicts1 = null;
        if (!TextUtils.isEmpty(tid)) {
            try {
                dicts1 = db.selector(Dict.class).where("tid", "=", tid).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
        if (dicts1 != null && dicts1.size() > 0) {
            dicts = new ArrayList<>();
            dicts.addAll(dicts1);
        }
        return dicts;
    }

    public void saveDictList(final ArrayList<Dict> dictList) {
        // The source never emits or completes; it exists only to run the delete and the save on
        // the io thread.
        Observable.create(new Observable.OnSubscribe<List<Dict>>() {
            @Override
            public void call(Subscriber<? super List<Dict>> subscriber) {
                if (dictList != null && dictList.size() > 0) {
                    try {
                        // Clears every Dict row, whatever its tid, before writing; a null or empty
                        // list skips this, so the old rows stay.
                        db.delete(Dict.class);
                        for (Dict dict : dictList) {
                            dict.tid = ISATApplication.getTid();
                        }
                        db.save(dictList);
                    } catch (DbException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    public void saveAreas(List<Area> areas){
        if (areas != null && areas.size() > 0) {
            Observable.from(areas).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new Action1<Area>() {
                        @Override
                        public void call(Area area) {
                            try {
                                db.saveOrUpdate(area);
                                // Only direct children are saved; the childrenSet lists of those
                                // children are not visited.
                                List<Area> children = area.childrenSet;
                                if (children != null && children.size() > 0) {
                                    for (Area item : children) {
                                        db.saveOrUpdate(item);
                                    }
                                }
                            } catch (DbException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    public List<Area> loadAreas(){
        try {
            // Top-level areas have upCode "0"; the children of each are then found by matching
            // upCode to its id, one extra query per area.
            List<Area> areas = db.selector(Area.class).where("upCode","=","0").findAll();
            if (areas != null && areas.size() > 0) {
                for (Area item : areas) {
                    item.childrenSet = db.selector(Area.class).where("upCode","=", item.getId()).findAll();
                }
                return areas;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Reached when there are no top-level areas or any query fails.
        return null;
    }
}
