/*
 * Shows a service-package message whose data is a JSON object stored in the ext map under
 * "servInfoObj". onInflateView picks a layout by message direction and onFindViewById caches the
 * views. onSetUpView then parses the JSON into a SpecialService and fills the recipient, name,
 * description, both prices, and a type badge with an icon. The badge's icon, colour and label come
 * from the service type code, and a server image URL, when present, overrides the icon.
 * handleTextMessage manages send-state indicators and read acks in the same way as the other group
 * rows.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.Item.SpecialService;
import com.hyphenate.easeui.R;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;

public class EaseChatGroupRow1 extends EaseChatRow {

    private TextView tv_accept_name;
    private TextView tv_divide;
    private TextView tv_titles;
    private ImageView iv_img;
    private TextView tv_name;
    private TextView tv_desc;
    private TextView tv_price;
    private TextView tv_price_ori;
    private TextView tv_type_name;
    private String gid;
    private String serid;
    public EaseChatGroupRow1(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * For outgoing messages, the status icon shows in CREATE and FAIL and the spinner only in
     * INPROGRESS. SUCCESS hides both views.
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
            // Incoming single-chat messages that are not yet acked get a read ack. An exception is
            // only printed, so binding goes on.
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
        tv_accept_name = (TextView) findViewById(R.id.tv_accept_name);
        tv_titles = (TextView) findViewById(R.id.tv_titles);
        iv_img = (ImageView) findViewById(R.id.iv_img);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_price_ori = (TextView) findViewById(R.id.tv_price_ori);
        tv_type_name = (TextView) findViewById(R.id.tv_type_name);
        tv_divide = (TextView) findViewById(R.id.tv_divide);
    }



    @Override
    protected void onInflateView() {
        // Receive and send directions use different layouts, and each must define all nine ids
        // used in onFindViewById.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_received_group_card1 : R.layout.ease_row_send_groud_card1,
                this);
    }
    @Override
    public void onSetUpView(){
        // Only the "servInfoObj" key is read. Messages without it leave every view at its layout
        // default.
        Map<String,Object> mapd = message.ext();
        // the service data is carried as JSON under the "servInfoObj" ext key
        for (String key : mapd.keySet()) {
            if(key.equals("servInfoObj")){
                mapd.get(key);
                Gson gson = new Gson();
                // toString() turns the stored value into the JSON text that Gson maps onto
                // SpecialService's public fields.
                SpecialService chatDetail = gson.fromJson(mapd.get(key).toString(), SpecialService.class);
                tv_accept_name.setText(chatDetail.acceptName);
                tv_name.setText(chatDetail.servName);
                tv_desc.setText(chatDetail.desp);
                // The type code picks the badge: 2009101 gives ic_pack_personal on shallow_blue,
                // 2009102 gives ic_pack_team on shallow_green, and any other value (for example 0)
                // falls back to ic_pack_personal on shallow_yellow with the third label.
                long ser = chatDetail.servType;
                if(ser==2009101){
                    Glide.with(context).load(R.drawable.ic_pack_personal).into(iv_img);
                    tv_divide.setBackgroundResource(R.color.shallow_blue);
                    tv_divide.setText("个人");
                }else if(ser==2009102){
                    Glide.with(context).load(R.drawable.ic_pack_team).into(iv_img);
                    tv_divide.setBackgroundResource(R.color.shallow_green);
                    tv_divide.setText("团队");
                }else{
                    Glide.with(context).load(R.drawable.ic_pack_personal).into(iv_img);
                    tv_divide.setBackgroundResource(R.color.shallow_yellow);
                    tv_divide.setText("科室");
                }
                // A server image replaces the type icon only when the URL is at least three
                // characters long. A null or shorter URL keeps the drawable. Glide's later request
                // to the same ImageView supersedes the earlier one.
                if(chatDetail.servImgUrl!=null&&chatDetail.servImgUrl.length()>2){
                    Glide.with(context).load(chatDetail.servImgUrl).into(iv_img);
                }
                // Both prices pass through the price_symbol format string, each value as its
                // single argument, so current and original prices look the same.
                tv_price.setText(context.getString(R.string.price_symbol,chatDetail.price));
                tv_price_ori.setText(context.getString(R.string.price_symbol,chatDetail.priceOri));
            }



        }
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Rebinds the whole list through the inherited adapter whenever the message changes.
        adapter.notifyDataSetChanged();
    }



}
