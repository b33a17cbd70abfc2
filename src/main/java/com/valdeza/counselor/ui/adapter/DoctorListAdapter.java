/*
 * Binds a list of DoctorDetail entries into rows, using either a compact layout or a fuller one
 * depending on the baseInfo flag fixed at construction. setDoctors swaps the list and refreshes
 * the rows. onBindView reads each entry through getItem and fills in the avatar, name,
 * organization and department. In the full layout it also fills in title, specialty, rating and
 * consultation count, and adds a report button whose click goes to the shared item listener.
 */
package com.valdeza.counselor.ui.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.doctor.DoctorDetail;
import com.valdeza.counselor.model.entity.doctor.ExpertStat;
import com.valdeza.counselor.util.AvatarResources;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter extends BaseItemAdapter {

    private List<DoctorDetail> doctors = new ArrayList<>();
    /**
     * Set once in the constructor, it drives both the layout in getLayoutId and whether onBindView
     * fills the extra fields, so the two always agree.
     */
    private boolean baseInfo = false;
    /**
     * Read only in the full layout, where it shows or hides the report button.
     */
    private boolean showReport = false;

    public DoctorListAdapter(boolean baseInfo, boolean showReport) {
        this.baseInfo = baseInfo;
        this.showReport = showReport;
    }


    public void setDoctors(List<DoctorDetail> doctors) {
        this.doctors = doctors;
        notifyDataSetChanged();
    }

    public DoctorDetail getItem(int position) {
        return doctors.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setDoctors gives zero rows instead of failing.
        return doctors != null ? doctors.size() : 0;
    }

    @Override
    public int getLayoutId() {
        return baseInfo ? R.layout.list_item_doctor_base_info : R.layout.list_item_doctor_info_1;
    }

    @Override
    public void onBindView(ItemViewHolder holder, final int position) {
        DoctorDetail docEntity = getItem(position);
        ImageView ivUser = (ImageView) holder.findView(R.id.img_user);
        // The gender-based default avatar serves as both the placeholder and the error image while
        // the photo loads.
        int avatar = AvatarResources.getUserAvatar(docEntity.gender, 1003105L);
        ImageLoaderProvider.getInstance().display(ISATApplication.getInstance(), ivUser,
                Uri.parse(docEntity.getPhotoUrl()), true, avatar, avatar);
        holder.setText2(R.id.tv_doctor_name, docEntity.userName);
        holder.setText2(R.id.tv_org_name, docEntity.getOrgNames());
        holder.setText2(R.id.tv_dept_name, docEntity.departmentName);
        if (!baseInfo) {
            holder.setText2(R.id.tv_doctor_titles, docEntity.titlesName);
            ExpertStat expertStatObj = docEntity.expertStatObj;
            TextView tvRate = (TextView) holder.findView(R.id.tv_doctor_rate);
            TextView tvAskNumber = (TextView) holder.findView(R.id.tv_num_advisory);

            // These are the defaults used when the entry has no stats: rating "100" and 0
            // consultations; an empty rate string also falls back to "100".
            String goodRate = "100";
            int askNumber = 0;
            holder.setText2(R.id.tv_special_sick, "擅长疾病:" + docEntity.despSpecial);
            if (expertStatObj != null) {
                if (!TextUtils.isEmpty(expertStatObj.rate)) {
                    goodRate = expertStatObj.rate;
                }
                askNumber = expertStatObj.numConsult;
            }
            tvRate.setText(ISATApplication.getInstance().getString(R.string.doc_goods_rate1, goodRate));
            tvAskNumber.setText(ISATApplication.getInstance().getString(R.string.doc_ask_number, askNumber + ""));

            // In the full layout this overwrites the organization text set earlier with
            // getShowTitle(false).
            holder.setText2(R.id.tv_org_name, docEntity.getShowTitle(false));
            holder.setVisible(R.id.tv_report, showReport);
            holder.setOnClickListener(R.id.tv_report, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // Passes null as the holder, so the listener receives only the clicked
                        // view and the position.
                        onItemClickListener.onItemClick(null, v, position);
                    }
                }
            });
        }
    }
}
