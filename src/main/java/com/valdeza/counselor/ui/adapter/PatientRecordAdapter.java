/*
 * Shows patient records as rows with the hospital, doctor, description, a formatted date and up to
 * three image thumbnails in a nested three-column grid. Records arrive through setRecords. Each
 * bind creates a fresh PicturePickerAdapter for that row's images, built with this adapter's view
 * mode and with adding disabled.
 */
package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.appointment.PatientRecord;
import com.valdeza.counselor.util.DateUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class PatientRecordAdapter extends BaseItemAdapter {

    List<PatientRecord> records;

    /**
     * Passed unchanged to each row's PicturePickerAdapter.
     */
    int viewMode;

    public PatientRecordAdapter(int viewMode, Fragment fragment) {
        this.viewMode = viewMode;

    }

    public void setRecords(List<PatientRecord> records) {
        this.records = records;
        notifyDataSetChanged();
    }

    public PatientRecord getItem(int position) {
        return records.get(position);
    }

    @Override
    public int getItemCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    @Override
    public int getLayoutId() {
        return R.layout.list_item_patient_record;
    }

    @Override
    public void onBindView(ItemViewHolder holder, int position) {
        Context context = holder.getItemView().getContext();
        PatientRecord item = getItem(position);

        holder.setText2(R.id.tv_hospital, item.hospital);
        holder.setText2(R.id.tv_doc_name, item.docName);
        holder.setText2(R.id.tv_content, item.docDescribe);
        // Parses the record's time string with DateUtils and reformats it for display.
        String md = DateUtils.formatYmd(DateUtils.parseCalendar(item.time).getTimeInMillis());
        holder.setText2(R.id.tv_md, md);



        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recycler);

        // A new adapter is made on each bind, so no image state carries over between recycled
        // rows.
        PicturePickerAdapter pictureAdapter = new PicturePickerAdapter(null, viewMode);
        pictureAdapter.setAddEnabled(false);


        List<String> imgList = item.imgList;
        // A null or empty image list hides the grid entirely.
        if (imgList!=null && imgList.size()>0){
            // show at most three thumbnails
            List<LocalMedia> medialist = new ArrayList<>();
            for (String imgUrl:item.imgList){
                LocalMedia media = new LocalMedia();
                media.setMimeType(PictureMimeType.ofImage());
                media.setPath(imgUrl);
                medialist.add(media);
                // The check comes after each add, so the loop stops once three items are in. A
                // record with five URLs shows its first three.
                if (medialist.size()>=3){
                    break;
                }
            }

            pictureAdapter.setMedias(medialist);

            // Three columns match the three-item cap, so the thumbnails fill at most one grid row.
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false));
            recyclerView.setAdapter(pictureAdapter);
            // Keeps the inner grid out of nested scrolling, so the outer list handles scroll
            // gestures.
            recyclerView.setNestedScrollingEnabled(false);
            holder.setVisible(R.id.recycler, true);
        }else {
            holder.setVisible(R.id.recycler, false);
        }


    }
}
