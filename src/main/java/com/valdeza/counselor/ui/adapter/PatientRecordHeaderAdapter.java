/*
 * A single-row header adapter that inflates list_item_patient_record1 and binds nothing to it. The
 * constructor arguments and the records passed to setPatientRecords are not stored, so that setter
 * only triggers a refresh.
 */
package com.valdeza.counselor.ui.adapter;

import android.support.v4.app.Fragment;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.appointment.PatientRecord;

import java.util.List;

public class PatientRecordHeaderAdapter extends BaseItemAdapter {

    public PatientRecordHeaderAdapter(int diaryCnt, Fragment fragment) {
    }

    public void setPatientRecords(List<PatientRecord> patientRecords){
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The count is one regardless of any data passed in.
        return 1;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record1;
    }
}
