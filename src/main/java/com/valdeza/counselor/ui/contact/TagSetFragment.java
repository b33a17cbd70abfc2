/*
 * Lets the user pick tags to attach to one user, in three grids: system tags (type 1), patient
 * tags (type 2) and custom tags (type 0). loadData asks the presenter for all tags. The resulting
 * event marks the tags the user already has, given in the arguments, and splits the list into the
 * three adapters. The custom grid's add row opens a tag-name page for a result, and the returned
 * name is added to that grid. Committing collects the selected tags from all three grids and sends
 * them with the userId. On success, reload events are posted for the patient list and the contact
 * tag list, and the screen closes.
 */
package com.valdeza.counselor.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ContactTagListEvent;
import com.valdeza.counselor.event.ImTagAddEvent;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.model.entity.contact.TagInfo;
import com.valdeza.counselor.ui.adapter.AddableTagAdapter;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.TagGridAdapter;
import com.valdeza.counselor.ui.adapter.TagGridAdapter2;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ContactPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TagSetFragment extends BaseFragment<ContactPresenter> {
    RecyclerView recyclerSystem, recyclerPatient, recyclerCustom;
    /**
     * Tags the user already has, taken from the arguments; they are used only to mark selections
     * when the tags load.
     */
    List<TagInfo> tagList;
    /**
     * Defaults to 0 when the arguments do not contain it.
     */
    long userId;
    TagGridAdapter systemAdapter;
    TagGridAdapter2 patientAdapter;
    AddableTagAdapter customAdapter;

    @Override
    public String getTitle() {
        return "设置标签";
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_complete;
    }

    @Override
    public void onCommitClicked() {
        showLoading();
        List<TagInfo> list1 = systemAdapter.getSelectedTags();
        List<TagInfo> list2 = patientAdapter.getSelectedTags();
        List<TagInfo> list3 = customAdapter.getSelectedTags();
        // This local list shadows the field. It holds the selected tags in the order system,
        // patient, custom.
        List<TagInfo> tagList = new ArrayList<>();
        tagList.addAll(list1);
        tagList.addAll(list2);
        tagList.addAll(list3);
        presenter.addTagsToAccount(String.valueOf(userId),tagList);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the add-row launch in initData. A missing result or an empty name
        // adds nothing.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    String tagName = data.getStringExtra("tagName");
                    if (!TextUtils.isEmpty(tagName)) {
                        customAdapter.addTag(tagName);
                    }
                }
            }
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_tag_set;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tagList = bundle.getParcelableArrayList("tagList");
            userId = bundle.getLong("userId");
        }
    }

    @Override
    public void loadData() {
        presenter.loadTags();
    }

    @Override
    public void initData() {
        //系统标签
        recyclerSystem = (RecyclerView)rootView.findViewById(R.id.recycler);
        //患者标签
        recyclerPatient = (RecyclerView)rootView.findViewById(R.id.recycler1);
        //自定义标签
        recyclerCustom = (RecyclerView)rootView.findViewById(R.id.recycler2);
        recyclerSystem.setNestedScrollingEnabled(false);
        recyclerPatient.setNestedScrollingEnabled(false);
        recyclerCustom.setNestedScrollingEnabled(false);

        // Each of the three grids uses 3 columns.
        recyclerSystem.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerPatient.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerCustom.setLayoutManager(new GridLayoutManager(getContext(), 3));

        systemAdapter = new TagGridAdapter();
        patientAdapter = new TagGridAdapter2();
        customAdapter = new AddableTagAdapter();
        customAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                int id = view.getId();
                if (id == R.id.ll_add) {
                    Bundle bundle = new Bundle();
                    // The name page is opened with type 1 and commit false, and the chosen name
                    // comes back through onActivityResult.
                    bundle.putInt("type",1);
                    bundle.putBoolean("commit",false);
                    Intent intent = Navigator.buildCommonIntentWithBundle(getContext(), GroupTagUpdateFragment.class.getName(), bundle);
                    startActivityForResult(intent,1);
                }
            }
        });

        recyclerSystem.setAdapter(systemAdapter);
        recyclerPatient.setAdapter(patientAdapter);
        recyclerCustom.setAdapter(customAdapter);
        super.initData();
    }

    @Override
    public ContactPresenter createPresenter() {
        return new ContactPresenter();
    }

    @Subscribe
    public void onEvent(ContactTagListEvent event) {
        if(event.presenter != presenter)
            return;
        switch (event.eventType){
            case 1000:
                // Selection flags are set before the split so that each grid receives tags already
                // marked. Tags with a type other than 0, 1 or 2 are left out of every grid.
                presenter.markSelectedTags(event.dataList,tagList);
                //标签数据根据不同类型分类
                List<TagInfo> list = event.dataList;
                List<TagInfo> list1 = new ArrayList<>();
                List<TagInfo> list2 = new ArrayList<>();
                List<TagInfo> list3 = new ArrayList<>();
                for (int i = 0; i < list.size(); i++){
                    //系统标签
                    if(list.get(i).getTagType() == 1){
                        list1.add(list.get(i));
                    }
                    //患者标签
                    else if(list.get(i).getTagType() == 2){
                        list2.add(list.get(i));
                    }
                    //自定义标签
                    else if(list.get(i).getTagType() == 0){
                        list3.add(list.get(i));
                    }
                }
                systemAdapter.setTags(list1);
                patientAdapter.setTags(list2);
                customAdapter.setTags(list3);
                break;
            case 1001:
                // If the tags fail to load, the error is shown and the screen closes.
                showEventError(event);
                finishActivity();
                break;
        }
    }

    @Subscribe
    public void onEvent(ImTagAddEvent event) {
        if(event.presenter != presenter)
            return;
        dismissProgress();
        switch (event.eventType){
            case 1000:
                // Both events carry type 1002, which tells ContactTagFragment2 (and any listener
                // for the patient list event) to reload its list.
                EventBus.getDefault().post(new PatientListEvent(1002));
                EventBus.getDefault().post(new ContactTagListEvent(1002));
                ToastUtil.show(getContext(), R.string.op_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
