/*
 * Opens xUtils databases: one shared database and one per logged-in user, named after the login
 * user id. getInstance picks which one, the constructor builds a DbConfig and opens it through
 * x.getDb, and the DAOs then take the DbManager with getDb. Every database is at schema version 5
 * and gets the same upgrade and logging listeners.
 */
package com.valdeza.counselor.data.db;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.model.entity.Dict;

import java.util.HashMap;
import java.util.Map;

import org.xutils.DbManager;
import org.xutils.common.util.LogUtil;
import org.xutils.db.table.TableEntity;
import org.xutils.ex.DbException;
import org.xutils.x;

public class DbHelper {
    private DbManager db;
    private static DbHelper instance;
    /**
     * Looked up by login user id in getInstance; when it has no entry for that id, a new helper is
     * created.
     */
    private static Map<Long, DbHelper> instancesByUser = new HashMap<>();

    public DbHelper(boolean shared) {
        db = x.getDb(new DbConfig(shared));
    }

    /**
     * shared=true returns one lazily built instance; shared=false looks in instancesByUser under
     * the current login user id.
     */
    public static DbHelper getInstance(boolean shared) {
        if (shared) {
            if (instance == null) {
                instance = new DbHelper(shared);
            }
            return instance;
        } else {
            DbHelper helper = instancesByUser.get(ISATApplication.getLoginUserId());
            if (helper == null) {
                helper = new DbHelper(shared);
            }
            return helper;
        }
    }

    public DbManager getDb() throws DbException {
        return db;
    }

    class DbConfig extends DbManager.DaoConfig {
        public DbConfig(boolean shared) {
            if (shared) {
                setDbName("ehealth.db");
            } else {
                // For example, login user id 42 gives the file name 42.db.
                setDbName(ISATApplication.getLoginUserId()+".db");
            }
            setDbVersion(5);
            setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                @Override
                public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    // A database opened at version 3 or 4 gets Dict's sort column added; a failure
                    // is printed and the upgrade goes on.
                    if (oldVersion < 5) {
                        try {
                            db.addColumn(Dict.class, "sort");
                        } catch (DbException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }).setDbOpenListener(new DbManager.DbOpenListener() {
                @Override
                public void onDbOpened(DbManager db) {
                    LogUtil.i("onDbOpened");
                }
            }).setTableCreateListener(new DbManager.TableCreateListener() {
                @Override
                public void onTableCreated(DbManager db, TableEntity<?> table) {
                    LogUtil.i("onTableCreated tablename:" + table.getName() );
                }
            });
        }
    }
}
