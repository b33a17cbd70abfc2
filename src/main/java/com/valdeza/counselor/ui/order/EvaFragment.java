/*
 * Lets the user rate a service, or view a rating made earlier. With evaId 0 it loads the
 * dictionaries that fill the impression tags and the rating rows, then submits through
 * onCommitClicked. With a non-zero evaId the text box and submit button are disabled, and the
 * saved tags, comment and scores are loaded instead. Ids taken from the order in the arguments
 * feed both the loads and the submit call. Every result comes back as an EventBus event handled by
 * one of the onEvent overloads, which fill tagLayout, adapter and editText.
 */
package com.valdeza.counselor.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.DrawListEvent;
import com.valdeza.counselor.event.EvaDetailEvent;
import com.valdeza.counselor.event.EvaEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.order.Eva;
import com.valdeza.counselor.model.entity.order.EvaDetail;
import com.valdeza.counselor.model.entity.order.GoodsSnapInfo;
import com.valdeza.counselor.model.entity.order.OrderDetail;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.adapter.EvaTypeAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderEvaPresenter;
import com.valdeza.lib.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
* @description:  服务评价
*/

public class EvaFragment extends BaseFragment<OrderEvaPresenter> implements View.OnClickListener {

    TagFlowLayout tagLayout;
    RecyclerView recyclerView;
    EvaTypeAdapter adapter;
    TextView commitButton;
    EditText editText;

    //传参
    long evaId; // 评价Id
    long servId;
    long evaServId; // 评价服务Id
    long acceptUserId;
    LayoutInflater inflater;

    @Override
    public String getTitle() {
        // A non-zero evaId means an existing rating is being viewed, which picks the other title.
        if (evaId != 0) {
            return getString(R.string.mine_eva);
        } else {
            return getString(R.string.eva);
        }
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_order_eva;
    }

    @Override
    public void onClick(View v) {
        onCommitClicked();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Kept for the tag adapters, whose getView inflates each tag long after onCreate returns.
        inflater = getLayoutInflater(savedInstanceState);
        if (null != bundle) {
            evaId = bundle.getLong("evaId");
            OrderDetail orderDetail = bundle.getParcelable("orderDetail");
            if (null != orderDetail) {
                // servId and evaServId both come from the order's servId. acceptUserId prefers the
                // order's accepting user, falls back to the goods snapshot's user, and stays 0 if
                // neither is present.
                evaServId = servId = orderDetail.servId;
                UserInfo userInfo=orderDetail.acceptUserObj;
                if(null==userInfo){
                    GoodsSnapInfo goodsSnapInfo = orderDetail.goodsSnapObj;
                    if(null!=goodsSnapInfo){
                        userInfo=goodsSnapInfo.acceptUserObj;
                    }
                }
                if(null!=userInfo){
                    acceptUserId=userInfo.userId;
                }
            }
        }
    }

    @Subscribe
    public void onEvent(DictListEvent dictListEvent) {
        switch (dictListEvent.eventType) {
            case 1000:
                // tabId 1020101 fills the selectable impression tags and tabId 2002 fills the
                // rating rows; any other tabId is ignored.
                if (dictListEvent.tabId == 1020101L) {
                    // 绘制印象标签
                    tagLayout.setAdapter(new TagAdapter<Dict>(dictListEvent.dictList) {
                        @Override
                        public View getView(FlowLayout parent, int position, final Dict dict) {
                            TextView textView = (TextView) inflater.inflate(R.layout.layout_eva_draw_text, parent, false);
                            textView.setText(dict.dictName);
                            return textView;
                        }
                    });
                } else if (dictListEvent.tabId == 2002L) {
                    adapter.loadDicts(dictListEvent.dictList);
                }
                break;
            case 1001:
                if (dictListEvent.tabId == 1020101L) {
                    ToastUtil.show(getContext(), R.string.get_impression_fail);
                } else if (dictListEvent.tabId == 2002L) {
                    showEventError(dictListEvent);
                }
                // Every 1001 event closes the page after its message, whichever tabId it carries.
                finishActivity();
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEvent(DrawListEvent drawListEvent) {
        switch (drawListEvent.eventType) {
            case 1000:
                List<String> draws = drawListEvent.drawTypeList;
                if (null != draws) {
                    tagLayout.setAdapter(new TagAdapter<String>(draws) {
                        @Override
                        public View getView(FlowLayout parent, int position, final String draw) {
                            TextView textView = (TextView) inflater.inflate(R.layout.layout_eva_draw_text, parent, false);
                            textView.setText(draw);
                            return textView;
                        }
                    });
                    // The saved tags are drawn selected, and the layout is disabled so they cannot
                    // be changed.
                    tagLayout.setSelected(true);
                    tagLayout.setEnabled(false);
                }
                break;
            case 1001:
                showEventError(drawListEvent);
                break;
        }
    }

    @Subscribe
    public void onEvent(EvaEvent evaEvent) {
        // The progress dialog is dismissed before the switch, so it closes for every event type.
        dismissProgress();
        switch (evaEvent.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.eva_success);
                // The same event object is reposted with type 2 and this order's servId. Type 2
                // matches no case here, so if this handler receives it again, only dismissProgress
                // runs.
                evaEvent.eventType = 2;
                evaEvent.servId = servId;
                EventBus.getDefault().post(evaEvent);
                finishActivity();
                break;
            case 1001:
                showEventError(evaEvent);
                break;
        }
    }

    @Subscribe
    public void onEvent(EvaDetailEvent evaDetailEvent) {
        switch (evaDetailEvent.eventType) {
            case 1000:
                EvaDetail evaDetail = evaDetailEvent.evaObj;
                editText.setText(evaDetail.comment + "");//评论内容
                adapter.setEvas(evaDetail.evaDetList);//各项评分
                break;
            case 1001:
                showEventError(evaDetailEvent);
                break;
            default:
                break;
        }
    }

    private boolean isEvaValid(Eva eva) {
        // A row whose score is 0 or below is invalid, and the toast names that row's type.
        if (eva.score > 0) {
            return true;
        } else {
            ToastUtil.show(getContext(), getString(R.string.judge_service, eva.evaTypeName));
        }
        return false;
    }

    @Override
    public void onCommitClicked() {
        //评价    校验数据是否都判断
        boolean canSubmitEva= true;
        Set<Integer> impressionList = tagLayout.getSelectedList();
        List<Eva> evas = adapter.getEvas();
        // With no rating rows, the scores are not checked at all. Otherwise the first row without
        // a score shows its toast and ends the check, so scores 3, 0, 5 report only the second
        // row.
        if (evas == null || evas.size() <= 0) {
            canSubmitEva= true;
        } else {
            for (Eva eva : evas) {
                if (!isEvaValid(eva)) {
                    canSubmitEva= false;
                    break;
                }
            }
        }

        if(canSubmitEva){
            // At least one impression tag must be selected; the set holds the positions of the
            // selected tags.
            if (impressionList.size() == 0) {
                ToastUtil.show(getContext(), R.string.chose_draw);
            } else {
                showLoading();
                presenter.submitEvaluation(servId, evaServId, acceptUserId, editText.getText().toString(), adapter.getEvas(), impressionList);
            }
        }
    }

    @Override
    public void loadData() {
        // evaId 0 loads the dictionaries for a new rating. Otherwise the saved tags for servId and
        // the saved comment and scores for evaId are fetched.
        if (evaId == 0) {
            presenter.loadDictionaries();
        } else {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            presenter.loadDrawDetails(servId);//标签
            presenter.loadEvaDetail(evaId);//评论内容及各项评分
        }
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);
        // The adapter gets evaId too, so the rating rows know whether they are being viewed or
        // filled in.
        adapter = new EvaTypeAdapter(evaId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        tagLayout = (TagFlowLayout) rootView.findViewById(R.id.flowLayout);
        editText = (EditText) rootView.findViewById(R.id.et_suggest);
        commitButton = (TextView) rootView.findViewById(R.id.tv_commit);
        commitButton.setOnClickListener(this);
        // In view mode the comment box cannot take focus and the submit button is hidden.
        if (evaId != 0) {
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            commitButton.setVisibility(View.GONE);
        }
        super.initData();
    }

    @Override
    public OrderEvaPresenter createPresenter() {
        return new OrderEvaPresenter();
    }

}
