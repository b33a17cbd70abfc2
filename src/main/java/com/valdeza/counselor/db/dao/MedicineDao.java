/*
 * Reads from the user database every MedicineInfo row whose userId matches the logged-in user. On
 * a database error it returns null, just as it does when no rows are found.
 */
package com.valdeza.counselor.db.dao;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.data.db.DbHelper;
import com.valdeza.counselor.model.entity.MedicineInfo;

import java.util.List;

import org.xutils.ex.DbException;

/**
 * Reads the signed-in user's medicines from the user's database, where MedicinePresenter stores
 * them when the medicine list is loaded.
 */
public class MedicineDao {

    /** Null when none are stored or the database can't be read. */
    public static List<MedicineInfo> getMedicines() {
        try {
            // Only rows for the current login user id are read, so each account sees only its own
            // medicines.
            return DbHelper.getInstance(false).getDb().selector(MedicineInfo.class)
                    .where("userId", "=", ISATApplication.getLoginUserId()).findAll();
        } catch (DbException e) {
            // The error is only logged; the method then falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
