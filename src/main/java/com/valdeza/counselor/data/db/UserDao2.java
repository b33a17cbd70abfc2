/*
 * Lazily created singleton that reads users from the shared database, not a per-user one.
 * getUserById returns the first row with that userId, or null when none matches or the query
 * fails.
 */
package com.valdeza.counselor.data.db;

import com.valdeza.counselor.model.entity.user.UserInfo;

import org.xutils.DbManager;
import org.xutils.ex.DbException;

public class UserDao2 {
    private DbManager db;

    private static UserDao2 instance;

    public UserDao2() {
        try {
            db = DbHelper.getInstance(true).getDb();
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    public static UserDao2 getInstance() {
        if (instance == null) {
            instance = new UserDao2();
        }
        return instance;
    }

    public UserInfo getUserById(long userId) {
        try {
            return db.selector(UserInfo.class).where("userId", "=", userId).findFirst();
        } catch (DbException e) {
            e.printStackTrace();
        }
        return null;
    }
}
