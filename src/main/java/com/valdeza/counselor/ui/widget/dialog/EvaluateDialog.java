/*
 * Opens a read-mostly evaluation sheet. onCreate inflates the layout, initViews binds the views,
 * and loadData sends two requests. postEvent routes each result to its own part of the sheet:
 * EvaDetailEvent fills the comment and the rating list, and DrawListEvent fills the tag layout.
 * Because the views are bound before the requests go out, each callback can touch them directly. A
 * failure from either request is shown as a toast by notifyEvent.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.DrawListEvent;
import com.valdeza.counselor.event.EvaDetailEvent;
import com.valdeza.counselor.network.api.ApiClient;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.model.entity.order.EvaDetail;
import com.valdeza.counselor.model.param.BusiRequest;
import com.valdeza.counselor.model.param.EvaDetailRequest;
import com.valdeza.counselor.ui.adapter.EvaTypeAdapter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * Bottom sheet that shows an existing evaluation for a business record, plus its list of draw
 * types. It implements EventCallback so both network queries report back through postEvent and
 * notifyEvent.
 */
public class EvaluateDialog extends Dialog implements EventCallback{

    /**
     * Used only as the parameter of the draw-list query.
     */
    private long busiId;
    // 0：新增；非0：查看评价
    private long evaluateId;

    private RecyclerView recyclerView;
    /**
     * Built with evaluateId, so the adapter also knows whether it is in view mode.
     */
    private EvaTypeAdapter adapter;

    private TagFlowLayout tagLayout;

    private TextView titleView;

    private EditText commentInput;

    private ImageView closeButton;

    private View editLine;

    /**
     * Only stores the ids. No request is sent until onCreate runs.
     */
    public EvaluateDialog(Context context, long evaluateId, long busiId) {
        super(context, R.style.dialog_fullscreen);

        this.evaluateId = evaluateId;
        this.busiId = busiId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_eva);

        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        initViews();
        loadData();
    }

    private void loadData(){
        // The two queries are independent and either may answer first. postEvent tells them
        // apart by event type, not by arrival order.
        ApiClient.getInstance().request("evaInfoGet.mo", new EvaDetailRequest(evaluateId)
                , EvaDetailEvent.class, this);

        ApiClient.getInstance().request("drawDetList.mo", new BusiRequest(busiId), DrawListEvent.class, this);
    }

    private void initViews(){
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.doc_order_eva);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        // Receives evaluateId at creation; the rows themselves arrive later from the
        // EvaDetailEvent result.
        adapter = new EvaTypeAdapter(evaluateId);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        tagLayout = (TagFlowLayout) findViewById(R.id.flowLayout);

        commentInput = (EditText) findViewById(R.id.et_suggest);

        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        editLine = findViewById(R.id.edit_line);

        // A non-zero id means an existing evaluation is being viewed, so the comment field cannot
        // take focus or bring up the keyboard. A zero id leaves it editable.
        if(evaluateId != 0){
            commentInput.setFocusable(false);
            commentInput.setFocusableInTouchMode(false);
        }
    }

    @Override
    public void postEvent(BaseEvent event) {
        if(event instanceof EvaDetailEvent){
            EvaDetail detail = ((EvaDetailEvent)event).evaObj;
            if(detail != null){

                // A null or empty comment hides the field and its divider line. The text is still
                // set afterwards, and a null comment becomes the string "null", but that field is
                // already hidden.
                if(TextUtils.isEmpty(detail.comment)){
                    commentInput.setVisibility(View.GONE);
                    editLine.setVisibility(View.GONE);
                }

                commentInput.setText(detail.comment + "");
                adapter.setEvas(detail.evaDetList);
            }
        }else if(event instanceof DrawListEvent){
            List<String> dataList = ((DrawListEvent)event).drawTypeList;
            if(dataList != null){
                // Each string becomes its own TextView inflated from the tag layout. The parent is
                // passed with attachToRoot false, so the layout params apply while the flow layout
                // adds the view itself.
                tagLayout.setAdapter(new TagAdapter<String>(dataList) {
                    @Override
                    public View getView(FlowLayout parent, int i, String str) {

                        TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.layout_eva_draw_text, parent, false);
                        tv.setText(str);
                        return tv;
                    }
                });
                // Marking the layout selected and disabled makes the tags display-only; taps
                // cannot change them.
                tagLayout.setSelected(true);
                tagLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void notifyEvent(BaseEvent event) {
        String msg = Navigator.errorMessageOf(ISATApplication.getInstance(), event);
        ToastUtil.show(getContext(), msg);
    }

    public void showAtBottom() {
        // 支持从底部弹出
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }
}
