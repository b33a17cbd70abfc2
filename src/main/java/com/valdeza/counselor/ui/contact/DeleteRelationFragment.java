/*
 * Confirms and deletes the relation with one user, whose id comes from the "userId" argument.
 * Tapping the ll_delete row opens a yes/no dialog, and "yes" shows a loading state and sends that
 * single id to presenter.deleteRelations. The RelationDelEvent reply is handled only when it comes
 * from this fragment's own presenter: success shows a toast, posts PatientListEvent(1002) and
 * closes the screen, while failure shows the error.
 */
package com.valdeza.counselor.ui.contact;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.PatientListEvent;
import com.valdeza.counselor.event.RelationDelEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.DetailPresenter;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeleteRelationFragment extends BaseFragment<DetailPresenter> implements View.OnClickListener {
    LinearLayout deleteButton;
    /**
     * Stays 0 when no arguments are supplied, and that 0 would then be sent as the id to delete.
     */
    long userId;

    @Override
    public String getTitle() {
        return getString(R.string.tv_more_message);
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before its message and buttons are set, so they are filled in on a
        // visible dialog.
        final CustomDialog dialog=new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage("确定从通讯录删除该用户",null);
        dialog.setNegativeButton("否", ContextCompat.getColor(getContext(),R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("是", ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id list always holds exactly one entry, the user's id as a decimal string.
                showLoading();
                List<String> ids = new ArrayList<>();
                ids.add(String.valueOf(userId));
                presenter.deleteRelations(ids);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle data = getArguments();
        if (data != null) {
            userId = data.getLong("userId");
            String remarks = data.getString("remarks");
            String describe = data.getString("describe");
            String account = data.getString("account");
        }
    }

    @Override
    public void onCommitClicked() {

    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_more_message;
    }

    @Subscribe
    public void onEvent(RelationDelEvent event){
        // Relation-delete events from other screens' presenters are ignored, so only this screen's
        // request closes it.
        if (event.presenter != presenter) return;
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                // The 1002 event is posted before the screen closes so listeners of
                // PatientListEvent can reload after the deletion.
                EventBus.getDefault().post(new PatientListEvent(1002));
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public void initData() {
        deleteButton = rootView.findViewById(R.id.ll_delete);
        deleteButton.setOnClickListener(this);
        clearState();
        super.initData();
    }

    @Override
    public DetailPresenter createPresenter() {
        return new DetailPresenter();
    }


    private void clearState() {}
}
