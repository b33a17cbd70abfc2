/*
 * Wraps an instant message whose first element carries a JSON payload, and turns it into either a
 * shared-content card or a system notice in the chat list. On receipt, the constructor decodes the
 * payload once: userAction selects the kind, desc gives the summary text, and for the share codes
 * 100 to 105 the matching nested object is parsed with Gson into one field. showMessage later uses
 * that action code to choose a card view, a system line or a notice panel, and for codes 300 to
 * 302 it also posts an event. A second constructor builds an outgoing message whose payload holds
 * only a user action and a fixed action parameter.
 */
package com.valdeza.counselor.model.entity.tim;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ImEvent;
import com.valdeza.counselor.model.entity.im.ShareCard;
import com.valdeza.counselor.model.entity.im.ShareHealthPlan;
import com.valdeza.counselor.model.entity.im.ShareNews;
import com.valdeza.counselor.model.entity.im.ShareOrg;
import com.valdeza.counselor.model.entity.im.ShareVisit;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.adapter.message.MessageAdapter;
import com.valdeza.counselor.ui.widget.chat.CardMessageView;
import com.valdeza.counselor.ui.widget.chat.HealthPlanMessageView;
import com.valdeza.counselor.ui.widget.chat.NewsMessageView;
import com.valdeza.counselor.ui.widget.chat.OrgMessageView;
import com.valdeza.counselor.ui.widget.chat.PacketMessageView;
import com.valdeza.counselor.ui.widget.chat.VisitMessageView;
import com.tencent.TIMCustomElem;
import com.tencent.TIMMessage;

import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息类，分享内容及系统通知消息
 */
public class CustomMessage extends Message {
    private String TAG = CustomMessage.class.getSimpleName();

    private int action;
    private String desc;

    private ShareNews shareNews;
    private ShareCard shareCard;
    private ShareOrg shareOrg;
    private ShareHealthPlan shareHealthPlan;
    private ShareVisit shareVisit;
    private SpecialService servInfoObj;

    private Gson gson = new Gson();

    /**
     * Assumes element 0 is a custom element; any other type fails the cast.
     */
    public CustomMessage(TIMMessage message) {
        this.message = message;
        TIMCustomElem elem = (TIMCustomElem) message.getElement(0);
        parse(elem.getData());
    }

    /**
     * Both userAction and desc are required: if either is missing, JSONException is logged and
     * parsing stops. Action then stays 0 when userAction is missing, or desc stays null when only
     * desc is missing.
     */
    private void parse(byte[] data) {
        try {
            // An unsupported charset raises UnsupportedEncodingException, which is an IOException
            // and is caught below.
            String json = new String(data,"UTF-8");
            JSONObject jsonObject = new JSONObject(json);
            action = jsonObject.getInt("userAction");
            desc = jsonObject.getString("desc");
            String str;
            // Only one share field is filled, chosen by the code; for example 102 reads the
            // "orgObj" key into shareOrg. Other codes set no share field.
            switch (action) {
                case 100:
                    // optString returns an empty string when the key is absent, rather than
                    // throwing.
                    str = jsonObject.optString("articleObj");
                    shareNews = gson.fromJson(str, ShareNews.class);
                    break;
                case 101:
                    str = jsonObject.optString("cardObj");
                    shareCard = gson.fromJson(str, ShareCard.class);
                    break;
                case 102:
                    str = jsonObject.optString("orgObj");
                    shareOrg = gson.fromJson(str, ShareOrg.class);
                    break;
                case 103:
                    str = jsonObject.optString("planObj");
                    shareHealthPlan = gson.fromJson(str, ShareHealthPlan.class);
                    break;
                case 104:
                    str = jsonObject.optString("visitObj");
                    shareVisit = gson.fromJson(str, ShareVisit.class);
                    break;
                case 105:
                    str = jsonObject.optString("servInfoObj");
                    servInfoObj = gson.fromJson(str, SpecialService.class);
                    break;
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "parse json error");
        }
    }

    @Override
    public String getSummary() {
        return desc;
    }

    public int getType() {
        return action;
    }

    /**
     * True for any positive code except the notice codes 200, 201 and 300 to 302. For example 103
     * gives true, 201 gives false, and 0 from a failed parse gives false.
     */
    public boolean isNotification() {
        return action > 0 && action != 200 && action != 201 && action != 300 &&
                action != 301 && action != 302;
    }

    /**
     * Only a positive action, which needs a successful read of userAction, marks the message as
     * shown.
     */
    public boolean isShown() {
        return action > 0;
    }

    @Override
    public void save() {
    }

    @Override
    public void showMessage(MessageAdapter.MessageViewHolder holder, Context context) {
        LinearLayout shareView = null;
        Object object = null;
        String mySender=getMessage().getSender();

        switch (action) {
            case 100:
                object = shareNews;
                // Inflated with attachToRoot false, so the card is added to the bubble only after
                // clearView below.
                shareView = (NewsMessageView) LayoutInflater.from(context).inflate(R.layout.layout_message_news, getBubbleView(holder), false);
                ((NewsMessageView)shareView).setShareNews(shareNews);
                break;
            case 101:
                object = shareCard;
                shareView = (CardMessageView) LayoutInflater.from(context).inflate(R.layout.layout_message_card, getBubbleView(holder), false);
                ((CardMessageView)shareView).setShareCard(shareCard);
                break;
            case 102:
                object = shareOrg;
                shareView = (OrgMessageView) LayoutInflater.from(context).inflate(R.layout.layout_message_org, getBubbleView(holder), false);
                ((OrgMessageView)shareView).setShareOrg(shareOrg);
                break;
            case 103:
                object = shareHealthPlan;
                shareView = (HealthPlanMessageView) LayoutInflater.from(context).inflate(R.layout.layout_message_health_plan, getBubbleView(holder), false);
                ((HealthPlanMessageView)shareView).setPlan(shareHealthPlan, mySender,getMessage().getConversation().getPeer());
                break;
            case 104:
                object = shareVisit;
                shareView = (VisitMessageView) LayoutInflater.from(context).inflate(R.layout.layout_message_visit, getBubbleView(holder), false);
                ((VisitMessageView)shareView).bind(shareVisit,getMessage().getConversation().getPeer());
                break;
            case 105:
                object = servInfoObj;
                shareView = (PacketMessageView) LayoutInflater.from(context).inflate(R.layout.layout_message_packet, getBubbleView(holder), false);
                ((PacketMessageView)shareView).bind(servInfoObj,mySender);
                break;
            // A plain system line: both chat panels and the notice layout are hidden, and only the
            // summary text is shown.
            case 200:
                holder.leftPanel.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.noticeLayout.setVisibility(View.GONE);
                holder.systemMessage.setVisibility(View.VISIBLE);
                holder.systemMessage.setText(getSummary());
                break;
            case 201:
                holder.leftPanel.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.systemMessage.setVisibility(View.GONE);
                holder.noticeLayout.setVisibility(View.VISIBLE);
                // Two newlines are appended to the notice text.
                holder.noticeText.setText(getSummary()+"\n\n");
                break;
            case 300:
            case 301:
            case 302:
                holder.leftPanel.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.noticeLayout.setVisibility(View.GONE);
                holder.systemMessage.setVisibility(View.VISIBLE);
                holder.systemMessage.setText(getSummary());
                // The message timestamp is in seconds, so it is scaled to milliseconds. For
                // example, a message sent 20 s ago gives 20000, which is within 30000, so the
                // event is posted; one sent 45 s ago gives 45000, so no event is posted.
                long elapse = System.currentTimeMillis() - message.timestamp()*1000;
                // 仅对30秒内的消息发出事件
                if (elapse <= 30000) {
                    EventBus.getDefault().post(new ImEvent(action));
                }
                break;
        }

        if (isNotification()) {
            // A share code whose payload was not parsed, or a positive code with no case above,
            // leaves object null, so every panel is hidden and the row shows nothing.
            if(object == null) {
                holder.leftPanel.setVisibility(View.GONE);
                holder.rightPanel.setVisibility(View.GONE);
                holder.systemMessage.setVisibility(View.GONE);
                holder.noticeLayout.setVisibility(View.GONE);
                return;
            }
            // Only reached when object is set, and shareView is always set together with it in the
            // cases above.
            if (shareView == null) return;
            holder.rightMessage.setBackgroundResource(R.drawable.ic_bubble_white_right);
            // The bubble is cleared before adding the card so that a reused holder does not keep
            // an earlier view.
            clearView(holder);
            getBubbleView(holder).addView(shareView);
            showStatus(holder);
        }

        // Runs after the card is placed; applies only to the packet card, which gets a small
        // dialog background and a 16-unit margin on both sides, with the right description and
        // left avatar hidden.
        if(action == 105){
            holder.rightDesc.setVisibility(View.GONE);
            holder.rightMessage.setBackgroundResource(R.drawable.bg_general_dialog_small);
            ((RelativeLayout.LayoutParams)holder.rightMessage.getLayoutParams()).leftMargin = ISATApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.divider_16);
            holder.leftAvatar.setVisibility(View.GONE);
            holder.leftMessage.setBackgroundResource(R.drawable.bg_general_dialog_small);
            ((LinearLayout.LayoutParams)holder.leftMessage.getLayoutParams()).rightMargin = ISATApplication.getInstance().getResources().getDimensionPixelOffset(R.dimen.divider_16);
        }
    }

    /**
     * Builds an outgoing message. Its JSON has no desc key, so if the other constructor parses
     * such a message, action is set but desc stays null.
     */
    public CustomMessage(int userAction) {
        message = new TIMMessage();

        JSONObject json = new JSONObject();
        // If building the JSON fails, the element is sent with empty data.
        String data = "";
        try {
            json.put("userAction", userAction);
            json.put("actionParam", "EIMAMSG_InputStatus_Ing");
            data = json.toString();
        } catch (JSONException e) {
            Log.e(TAG, "generate json error");
        }

        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(data.getBytes());
        message.addElement(elem);
    }
}
