/*
 * Shows a card message whose fields come from a JSON object stored in the message's ext map under
 * "cardObj". The base row drives the sequence: onInflateView picks a layout from the message
 * direction, onFindViewById caches the four text views and the bubble, and onSetUpView parses the
 * JSON with Gson into a CardItem and copies four of its fields into those views. handleTextMessage
 * keeps the progress spinner and status icon in step with an outgoing message's send state, and
 * sends a read ack for an incoming one-to-one message.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Item.CardItem;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;

public class EaseChatGroupRow extends EaseChatRow {

    private TextView tv_name;
    private TextView tvGroupName;
    private TextView tvIntroduce;
    private TextView tvdepart;
    private String gid;

    public EaseChatGroupRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Only outgoing messages touch the indicators. The status icon is visible in CREATE and FAIL
     * and hidden on SUCCESS, and the spinner shows only during INPROGRESS. Any other status leaves
     * both views as they are.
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
            // The read ack is skipped once the message is acked, and it is sent only for single
            // chats, never for groups or chat rooms. A failed ack is printed and ignored, so the
            // row still renders.
            if(!message.isAcked() && message.getChatType() == EMMessage.ChatType.Chat){
                try {
                    EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }

        }
    }
    @Override
    protected void onFindViewById() {
        tv_name = (TextView) findViewById(R.id.tv_name);
        tvGroupName = (TextView) findViewById(R.id.tv_titles);
        tvIntroduce = (TextView) findViewById(R.id.tv_org_name);
        tvdepart = (TextView) findViewById(R.id.tv_depart);
        // Fills the inherited bubbleLayout field with this layout's bubble view.
        bubbleLayout = findViewById(R.id.bubble);

    }



    @Override
    protected void onInflateView() {
        // The layout is chosen once, from the message direction. Both card layouts must contain
        // every id that onFindViewById looks up.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_send_group_card : R.layout.ease_row_received_group_card,
                this);
    }
    @Override
    public void onSetUpView(){
        // Every ext key is scanned, but only "cardObj" is used. Without it, the views keep
        // whatever text the layout gives them.
        Map<String,Object> mapd = message.ext();
        // the card data is carried as JSON under the "cardObj" ext key
        for (String key : mapd.keySet()) {
            if(key.equals("cardObj")){
                mapd.get(key);
                Gson gson = new Gson();
                // The value goes through toString() before parsing, so a stored JSON string passes
                // through unchanged. Gson maps the JSON fields onto CardItem's fields.
                CardItem chatDetail = gson.fromJson(mapd.get(key).toString(), CardItem.class);
                tv_name.setText(chatDetail.getNameCn());
                tvGroupName.setText(chatDetail.getTitlesName());
                tvIntroduce.setText(chatDetail.getOrgNames());
                tvdepart.setText(chatDetail.getDepartmentName());
            }



        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Any update to the message rebinds the whole list through the shared adapter, not just
        // this row.
        adapter.notifyDataSetChanged();
    }



}
