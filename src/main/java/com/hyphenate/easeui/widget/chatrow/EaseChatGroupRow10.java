/*
 * Shows a patient summary row: fixed labels, the patient's name, gender and age read from string
 * attributes on the message, and the message text rendered through EaseSmileUtils. Both directions
 * inflate the same layout. onFindViewById caches the label and value views, and onSetUpView fills
 * them in a fixed order inside a single try block. handleTextMessage updates the send-state
 * indicators and sends read acks like its sibling rows.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;

public class EaseChatGroupRow10 extends EaseChatRow {

    private TextView tv_name;
    private TextView tv_name1;
    private TextView tv_sex;
    private TextView tv_sex1;
    private TextView tv_age;
    private TextView tv_age1;
    private TextView tv_status1;
    private TextView tv_message;

    public EaseChatGroupRow10(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Outgoing messages show the status icon in CREATE and FAIL, the spinner in INPROGRESS, and
     * neither on SUCCESS. Other statuses change nothing.
     */
    protected void handleTextMessage() {
        if (message.direct() == EMMessage.Direct.SEND) {
            switch (message.status()) {
                case CREATE:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case SUCCESS:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.GONE);
                    break;
                case FAIL:
                    progressBar.setVisibility(View.GONE);
                    statusView.setVisibility(View.VISIBLE);
                    break;
                case INPROGRESS:
                    progressBar.setVisibility(View.VISIBLE);
                    statusView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }else{
            // Read acks go only to one-to-one chats and only once per message. A
            // HyphenateException is printed and swallowed.
            if(!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat){
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

        }
    }


    protected void onBubbleClick() {
        Log.e("1","1");
        EMMessage message = EMMessage.createTxtSendMessage("医生", "1");
    }
    @Override
    protected void onFindViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_age1 = (TextView) findViewById(R.id.tv_age1);
        tv_sex1 = (TextView) findViewById(R.id.tv_sex1);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_status1 = (TextView) findViewById(R.id.tv_status1);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }



    @Override
    protected void onInflateView() {
        // Both branches name the same layout, so direction does not change this row's appearance.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_send_groud_card10 : R.layout.ease_row_send_groud_card10,
                this);
    }
    @Override
    public void onSetUpView(){
        message.ext();
        // The cast assumes a text body; any other body type throws ClassCastException here, before
        // any view is set.
        EMTextMessageBody body = ((EMTextMessageBody) message.getBody());
        Spannable span = EaseSmileUtils.getSmiledText(context, body.getMessage());
        try {
            // The age placeholder is set before any attribute lookup. If a lookup throws first,
            // tv_age keeps the placeholder text.
            tv_age.setText("未知");
            tv_name1.setText("患者姓名:");
            tv_age1.setText("患者年龄:");
            tv_sex1.setText("患者性别:");
            // Each getStringAttribute call throws HyphenateException when the attribute is
            // missing, and that jumps straight to the catch. For example, a missing "gender"
            // leaves the sex and age values and the message text unset, while the name already
            // shown stays.
            String hzName = message.getStringAttribute("name");
            tv_name.setText(hzName);
            String gender = message.getStringAttribute("gender");
            // The gender code maps "1" to 男 and "0" to 女. Any other value, for example "2", shows
            // 未知.
            if(gender.equals("1")){
                tv_sex.setText("男");
            }else if(gender.equals("0")){
                tv_sex.setText("女");
            }else{
                tv_sex.setText("未知");
            }
            String age = message.getStringAttribute("age");
            tv_age.setText(age);
            // The message text is set last, so any failed attribute lookup above leaves the bubble
            // without its text.
            tv_message.setText(span, TextView.BufferType.SPANNABLE);
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // A change to the message refreshes every row through the inherited list adapter.
        adapter.notifyDataSetChanged();
    }



}
