/*
 * Shows an inquiry summary row with fixed labels and the patient's name, age, gender, condition
 * description and inquiry price, all read as string attributes, plus the message text rendered
 * through EaseSmileUtils. Both directions inflate the same layout, onFindViewById caches the
 * views, and onSetUpView reads every attribute before it writes any view. handleTextMessage
 * manages send-state indicators and read acks like its sibling rows.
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

public class EaseChatGroupRow12 extends EaseChatRow {

    private TextView tv_name;
    private TextView tv_name1;
    private TextView tv_sex;
    private TextView tv_sex1;
    private TextView tv_age;
    private TextView tv_age1;
    private TextView tv_patient_desc1;
    private TextView tv_patient_desc;
    private TextView tv_status1;
    private TextView tv_type;
    private TextView tv_inquiry_price;
    private TextView tv_inquiry_price1;
    private TextView tv_message;

    public EaseChatGroupRow12(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Outgoing rows show the status icon in CREATE and FAIL and the spinner in INPROGRESS. SUCCESS
     * hides both.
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
            // Incoming single-chat messages are acked as read once. A HyphenateException is
            // printed and the row still binds.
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
        tv_message = (TextView) findViewById(R.id.tv_message);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_sex1 = (TextView) findViewById(R.id.tv_sex1);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_age1 = (TextView) findViewById(R.id.tv_age1);
        tv_patient_desc = (TextView) findViewById(R.id.tv_patient_desc);
        tv_patient_desc1 = (TextView) findViewById(R.id.tv_patient_desc1);
        tv_inquiry_price = (TextView) findViewById(R.id.tv_inquiry_price);
        tv_inquiry_price1 = (TextView) findViewById(R.id.tv_inquiry_price1);
    }



    @Override
    protected void onInflateView() {
        // Both branches inflate the same layout, so direction does not change the card.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_send_groud_card12 : R.layout.ease_row_send_groud_card12,
                this);
    }
    @Override
    public void onSetUpView(){
        message.ext();
        // The body must be a text body, or the cast throws before any view is filled.
        EMTextMessageBody body = ((EMTextMessageBody) message.getBody());
        Spannable span = EaseSmileUtils.getSmiledText(context, body.getMessage());
        try {
            // All five attributes are read before any view is set. A single missing attribute
            // throws HyphenateException, and the catch leaves every label, value and the message
            // text at layout defaults.
            String hzName = message.getStringAttribute("name");
            String age = message.getStringAttribute("age");
            String gender = message.getStringAttribute("gender");
            String conditionDesp = message.getStringAttribute("conditionDesp");
            String price = message.getStringAttribute("price");
            tv_name1.setText("患者姓名:");
            tv_sex1.setText("患者性别:");
            tv_age1.setText("患者年龄:");
            tv_patient_desc1.setText("病情描述:");
            tv_inquiry_price1.setText("问诊价格:");
            tv_message.setText(span, TextView.BufferType.SPANNABLE);
            tv_name.setText(hzName);
            tv_age.setText(age);
            tv_patient_desc.setText(conditionDesp);
            // The price is shown exactly as its string attribute, with no currency formatting.
            tv_inquiry_price.setText(price);
            // The gender code maps "1" to 男 and "0" to 女. Any other value, for example "9", shows
            // 未知.
            if(gender.equals("1")){
                tv_sex.setText("男");
            }else if(gender.equals("0")){
                tv_sex.setText("女");
            }else{
                tv_sex.setText("未知");
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Any message update rebinds all rows through the inherited list adapter.
        adapter.notifyDataSetChanged();
    }



}
