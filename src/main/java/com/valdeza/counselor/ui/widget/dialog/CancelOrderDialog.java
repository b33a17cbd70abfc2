/*
 * Collects a reason either to cancel an order or to complain about it, chosen by cancelMode at
 * construction. initViews runs from onCreate and fills a radio group with reasons from resource
 * arrays; in complaint mode onCreate then requests a dictionary list, and postEvent swaps the
 * options when it arrives. The commit button reads the checked option and sends an order-step
 * request or a complaint request with this dialog as callback. postEvent closes the dialog and
 * passes each non-dictionary event on to the caller's callback, while notifyEvent only shows a
 * toast and leaves the dialog open.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.ComplaintEvent;
import com.valdeza.counselor.event.DictListEvent;
import com.valdeza.counselor.event.OrderOpEvent;
import com.valdeza.counselor.network.api.ApiClient;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.param.ComplaintRequest;
import com.valdeza.counselor.model.param.DictListRequest;
import com.valdeza.counselor.model.param.OrderOpRequest;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 取消订单对话框 也可以作为投诉对话框
 */

public class CancelOrderDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, EventCallback {


    ImageView closeButton;

    TextView commitButton;

    RadioGroup optionGroup;

    TextView titleText;

    EditText reasonEdit;

    /**
     * true means cancel an order, with a typed fallback reason; false means file a complaint using
     * id-tagged options.
     */
    boolean cancelMode = false;

    /**
     * Receives the events that postEvent passes on; it may be null.
     */
    EventCallback callback;

    /**
     * The order request uses only orderId; the complaint request sends all of these values.
     */
    long orderId;
    long customerId;
    long planId;
    long counselorId;
    String orderNo;

    public CancelOrderDialog(Context context, long orderId, long customerId, long planId, long counselorId, String orderNo, boolean cancelMode, EventCallback callback) {
        super(context, R.style.dialog_fullscreen);
        this.callback = callback;
        this.cancelMode = cancelMode;
        this.orderId = orderId;
        this.customerId = customerId;
        this.planId = planId;
        this.counselorId = counselorId;
        this.orderNo = orderNo;
    }

    /**
     * Pairs names with ids by index. Example: three names and two ids give three Dicts, and the
     * third keeps its default dictId. A null id array leaves every dictId at its default, and a
     * null name array yields an empty list.
     */
    private List<Dict> buildOptions(String[] name, int[] id) {
        List<Dict> dicts = new ArrayList<>();

        if (null != name) {
            for (int i = 0; i < name.length; i++) {
                String s = name[i];
                Dict dict = new Dict();
                dict.dictName = s;
                if (id != null && id.length > i)
                    dict.dictId = id[i];
                dicts.add(dict);
            }
        }
        return dicts;
    }

    private void initViews() {
        closeButton = (ImageView) findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleText = (TextView) findViewById(R.id.tv_title);
        optionGroup = (RadioGroup) findViewById(R.id.rg_group);
        reasonEdit = (EditText) findViewById(R.id.et_reason);

        commitButton = (TextView) findViewById(R.id.btn_commit);
        commitButton.setOnClickListener(this);

        setOnDismissListener(this);
        // Tapping outside the dialog also dismisses it.
        setCanceledOnTouchOutside(true);

        String[] optionNames;
        // Cancel reasons have no id array, so all of their options carry the default dictId.
        int[] optionIds = null;
        if (cancelMode) {
            optionNames = getContext().getResources().getStringArray(R.array.cancel_reason);
            reasonEdit.setHint(R.string.other);
            titleText.setText(R.string.cancel_order);
        } else {
            optionNames = getContext().getResources().getStringArray(R.array.complaint_reason);
            optionIds = getContext().getResources().getIntArray(R.array.complaint_id);
            reasonEdit.setHint(R.string.complaint_doc);
            titleText.setText(R.string.complaint);
        }
        // In complaint mode these resource options stay on screen only until postEvent replaces
        // them with the dictionary list.
        setOptions(buildOptions(optionNames, optionIds));
    }

    @Override
    public void onClick(View v) {
        if (cancelMode) {
            // When nothing is checked, getCheckedRadioButtonId returns -1, findViewById returns
            // null, and content stays empty.
            RadioButton radioButton = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
            String content = "";
            if (radioButton != null) {
                content = radioButton.getText().toString();
            }
            // Choosing the option whose text equals the other_reason string swaps in the typed
            // reason. If the field is blank, the empty check below still blocks the request.
            if (content.equals(getContext().getString(R.string.other_reason))) {
                content = reasonEdit.getText().toString();
            }
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getContext(), R.string.input_cancel_reason);
            } else {
                // Because this dialog is the callback, the result comes back through postEvent or
                // notifyEvent.
                ApiClient.getInstance().requestJv("jvAdpOrderStepOp.mo", new OrderOpRequest(orderId, content), OrderOpEvent.class, this);
            }
        } else {
            RadioButton radioButton = (RadioButton) findViewById(optionGroup.getCheckedRadioButtonId());
            String content = radioButton != null ? radioButton.getText().toString() : "";
            if (TextUtils.isEmpty(content)) {
                ToastUtil.show(getContext(), R.string.chose_complaint_reason);
            } else {
                // The tag is the Long that setOptions stored from the option's dictId, so it gives
                // the complaint type id. The typed text goes along as an extra reason and may be
                // empty.
                long id = (Long) radioButton.getTag();
                String extraReason = reasonEdit.getText().toString();
                ApiClient.getInstance().request("busiCpt.mo", new ComplaintRequest(orderId, customerId, id, planId, extraReason, counselorId, orderNo), ComplaintEvent.class, this);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_cancel_order);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // initViews looks views up from the layout, so it must follow setContentView.
        initViews();

        if (!cancelMode) {
            DictListRequest request = new DictListRequest();
            // The same dictionary type goes into the request and is also passed to fetchDictList.
            request.dictType = 2003L;
            Observable observable = ApiClient.getInstance().createObservable("dictList.mo", request, DictListEvent.class, false);
            // This dialog is handed over as the callback for the fetched list.
            new SessionManager().fetchDictList(observable, this, request.dictType);
        }
    }

    /**
     * Clears the group before adding one radio button per Dict, so a second call replaces the
     * options instead of appending to them. Each button gets the divider_10 size as top margin and
     * left padding, 16sp black text, and its dictId boxed as a Long tag for onClick to read.
     */
    public void setOptions(List<Dict> desc) {
        optionGroup.removeAllViews();
        for (Dict ref : desc) {
            RadioButton button = new RadioButton(getContext());
            button.setButtonDrawable(R.drawable.radio_chose_selector);
            int p = getContext().getResources().getDimensionPixelSize(R.dimen.divider_10);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            button.setLayoutParams(params);
            params.topMargin = p;
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            button.setPadding(p, 0, 0, 0);
            button.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
            button.setText(ref.dictName);
            button.setTag(Long.valueOf(ref.dictId));
            optionGroup.addView(button);
        }
    }


    @Override
    public void notifyEvent(BaseEvent event) {
        // Shows the error text that Navigator builds from the event. The toast uses the
        // application context, not this dialog.
        ToastUtil.show(ISATApplication.getInstance(), Navigator.errorMessageOf(getContext(), event));
    }

    public void showAtBottom() {
        // Gravity and the slide animation are set before show, so the first appearance already
        // uses them.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.animBottom);
        show();
    }


    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    @Override
    public void postEvent(BaseEvent event) {
        // A dictionary list refreshes the options and keeps the dialog open. Any other event
        // closes the dialog first and is then passed on, if a callback was given.
        if (event instanceof DictListEvent) {
            setOptions(((DictListEvent) event).dictList);
        } else {
            dismiss();
            if (callback != null) {
                callback.postEvent(event);
            }
        }
    }
}
