/*
 * Base for family screens that let the user pick a relation from a dictionary list loaded through
 * the FamilyPresenter. loadData asks the presenter for the list, and the reply comes back as a
 * DictListEvent that fills dictList. A click on the relation row either starts the load again with
 * a toast, if no list has arrived yet, or opens a chooser dialog. The dialog writes the chosen
 * name into relationText and its id into dictId.
 */
package com.valdeza.counselor.ui.family;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseFamilyFragment extends BaseFragment<FamilyPresenter> {

    LinearLayout relationLayout;
    TextView relationText;

    /**
     * Stays null until a DictListEvent with type 1000 arrives, and relationClick treats null as
     * not loaded yet.
     */
    List<Dict> dictList;
    /**
     * Id of the last entry picked in the dialog; it keeps the field default of 0 until the user
     * picks one.
     */
    long dictId;

    @Override
    public void loadData() {
        presenter.loadDictList();
    }

    public void relationClick() {
        if (dictList == null) {
            loadData();
            ToastUtil.show(getContext(), R.string.get_data_tip);
        } else {
            showRelationDialog();
        }
    }

    private void showRelationDialog() {
        // The current label text is passed to the dialog along with the list, and the listener
        // updates both the label and dictId together.
        new DictChooseDialog(getContext(), relationText.getText().toString(), dictList, new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                relationText.setText(dict.dictName);
                dictId = dict.dictId;
            }
        }).showAtBottom();
    }

    @Override
    public void initData() {
        relationText = (TextView) rootView.findViewById(R.id.tv_relation);

        relationLayout = (LinearLayout) rootView.findViewById(R.id.ll_relation);
        // The relation row may be absent from a subclass layout, so the click listener is attached
        // only when the view is found.
        if (relationLayout!=null){
        relationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relationClick();
            }
        });
        }
        super.initData();
    }


    @Subscribe
    public void onEvent(DictListEvent event) {
        // Replies from other presenters on the shared bus are ignored, so each fragment keeps only
        // the list it asked for.
        if (event.presenter != presenter) {
            return;
        }

        switch (event.eventType) {
            case 1000:
                dictList = event.dictList;
                presenter.removeSelf(dictList);
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

}
