/*
 * Process-wide static holder for a medicine list; the setter keeps the reference it is given, and
 * the getter returns null until set.
 */
package com.valdeza.counselor.data.session;

import com.valdeza.counselor.model.entity.MedicineInfo;

import java.util.List;

public class MedicineCache {
    private static List<MedicineInfo> medicines;

    public static void setMedicines(List<MedicineInfo> medicines) {
        MedicineCache.medicines = medicines;
    }

    public static List<MedicineInfo> getMedicines() {
        return medicines;
    }
}
