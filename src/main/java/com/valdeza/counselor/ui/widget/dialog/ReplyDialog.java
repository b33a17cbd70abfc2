/*
 * Collects reply text in a full-width bottom dialog and sends it through
 * ApiClient.requestCommunity with a user id, a con id and a parent id. showFullWidth shows the
 * dialog, running onCreate and bindViews, then widens the window and opens the keyboard. A publish
 * click with non-blank text shows the progress layout and sends the request with this dialog as
 * the EventCallback. notifyEvent hides the progress and shows the error text. postEvent posts a
 * sticky Feedback1Event, clears the input and dismisses.
 */
package com.valdeza.counselor.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.Feedback1Event;
import com.valdeza.counselor.event.FeedbackEvent;
import com.valdeza.counselor.model.param.Feedback2Request;
import com.valdeza.counselor.network.api.ApiClient;
import com.valdeza.counselor.network.api.EventCallback;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ReplyDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener, EventCallback {

    EditText reviewInput;
    TextView publishButton;
    LinearLayout progressLayout;

    long userId;
    long conId;
    long parentId;


    public ReplyDialog( Context context,long userId,long conId,long parentId,String replyName) {
        super(context, R.style.dialog_fullscreen);
        this.parentId=parentId;
        this.conId=conId;
        this.userId=userId;
    }

    private void bindViews() {
        progressLayout = (LinearLayout) findViewById(R.id.lin_progress);
        reviewInput = (EditText) findViewById(R.id.et_review);
        publishButton = (TextView) findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(this);

        // The hint is the default write_comment text in every case, whatever reply name was given.
        reviewInput.setHint(R.string.write_comment);

        //OnDismiss监听
        setOnDismissListener(this);
        //点击空白部分是否予取消dialog
        setCanceledOnTouchOutside(true);
    }

    /**
     * 二级回复
     */
    private void submitReply() {
      Feedback2Request request=new Feedback2Request();
      request.conId=conId;
      request.parentId=parentId;
      request.userid=userId;
      // The text is read at submit time and sent as descdata along with the three ids.
      request.descdata= reviewInput.getText().toString();
      // Goes through the community request path, but still asks for a FeedbackEvent result.
      ApiClient.getInstance().requestCommunity("addComment",request,FeedbackEvent.class,this);
    }

  @Override
    public void onDismiss(DialogInterface dialog) {

  }

    @Override
    public void onClick(View v) {
        if (v == publishButton) {
            // Blank input ends the click before the progress layout shows, so no request starts.
            if (TextUtils.isEmpty(reviewInput.getText().toString())) {
                Toast.makeText(getContext(), "", Toast.LENGTH_SHORT).show();
                return;
            }
            progressLayout.setVisibility(View.VISIBLE);
            submitReply();
        }
    }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_comment);
    // bindViews needs the layout set just above, or its lookups find no views.
    bindViews();
  }

  @Override
  public void notifyEvent(BaseEvent event) {
    progressLayout.setVisibility(View.GONE);
    ToastUtil.show(ISATApplication.getInstance(), Navigator.errorMessageOf(getContext(), event));
  }

  public void showFullWidth(Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            // show() creates the content first; the width, gravity and focus flags then go on the
            // live window.
            show();
            Window window = getWindow();
            Display display = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = display.getWidth();
            window.setAttributes(layoutParams);
            getWindow().setGravity(Gravity.BOTTOM);
            // Clearing these flags lets the window take focus for the keyboard, and the soft input
            // mode then keeps the keyboard visible.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }



    @Override
    public void postEvent(BaseEvent event) {
        // The response event is not read. A new sticky Feedback1Event is posted, which EventBus
        // also delivers to subscribers that register later.
        EventBus.getDefault().postSticky(new Feedback1Event());
        reviewInput.setText("");
        progressLayout.setVisibility(View.GONE);
        ToastUtil.show(ISATApplication.getInstance(), R.string.publish_success);
        dismiss();
    }
}
