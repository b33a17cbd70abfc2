/*
 * Checks the medication log adapter's ordering: it adds two entries oldest first, then asserts
 * that the newer one is at the head of the adapter's data.
 */
package com.valdeza.counselor.model.entity;

import static org.junit.Assert.assertEquals;

import com.valdeza.counselor.ui.adapter.MedicineLogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The medication log lists its entries newest first, whatever order they are added in. */
@RunWith(RobolectricTestRunner.class)
public class MedicineLogTest {

    @Test
    public void aLaterLogIsListedFirst() {
        MedicineLogAdapter adapter = new MedicineLogAdapter();
        for (String time : new String[]{"2025-01-01 20:00:00", "2025-01-02 08:00:00"}) {
            MedicineLog log = new MedicineLog();
            log.timeEat = time;
            adapter.addLog(log);
        }
        // Index 0 must hold the entry added second, so an adapter that kept insertion order would
        // fail here.
        assertEquals("2025-01-02 08:00:00", ((MedicineLog) adapter.getData().get(0)).timeEat);
    }
}
