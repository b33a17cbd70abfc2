/*
 * Shows a consultation order row: the contact's name, gender and age on one line, the consultation
 * way, a vertical list of form entries, and a horizontal strip of all their photos. onSetUpView
 * reads the "otherInfo" string attribute, parses it with Gson into an OrderConsultDetail, and
 * guards each level of the nested object before reading it. Both RecyclerViews get new layout
 * managers and adapters on every bind. handleTextMessage handles send-state indicators and read
 * acks like the other group rows.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valdeza.counselor.model.entity.order.OrderConsultDetail;
import com.valdeza.counselor.model.entity.order.OrderFromDataInfo;
import com.hyphenate.easeui.R;
import com.valdeza.counselor.event.ImageAdapter;
import com.valdeza.counselor.ui.adapter.PictureQuestonAdapter;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;

public class EaseChatGroupRow11 extends EaseChatRow {

    private TextView tv_name;
    private TextView tv_sex1;
    private TextView tv_age;
    private TextView tv_type;
    private TextView tv_status1;
    private TextView tv_message;
    private TextView tv_age1;
    private TextView tv_sex;
    RecyclerView recycler_view;
    RecyclerView recycler_view1;

    public EaseChatGroupRow11(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * On the send side, the status icon is visible in CREATE and FAIL and the spinner only in
     * INPROGRESS. SUCCESS clears both.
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
            // An incoming, not-yet-acked single-chat message is acked as read. A failure is
            // printed and ignored.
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
        tv_type = (TextView) findViewById(R.id.tv_type);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        recycler_view1 = (RecyclerView) findViewById(R.id.recycler_view1);
    }



    @Override
    protected void onInflateView() {
        // The same layout serves both directions, so it must hold tv_name, tv_type and both
        // recycler views.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                        R.layout.ease_row_send_groud_card11 : R.layout.ease_row_send_groud_card11,
                this);
    }
    @Override
    public void onSetUpView(){
        message.ext();
        EMTextMessageBody body = ((EMTextMessageBody) message.getBody());
        EaseSmileUtils.getSmiledText(context, body.getMessage());
        try {
            // A missing "otherInfo" attribute throws HyphenateException, which the catch below
            // swallows, so nothing is bound. A JSON null or an empty attribute makes Gson return
            // null, which the checks below handle.
            String otherInfo = message.getStringAttribute("otherInfo");
            Gson gson = new Gson();
            OrderConsultDetail chatDetail = gson.fromJson(otherInfo, OrderConsultDetail.class);
            // The contact line is filled only when the detail, its otherInfo and its contact info
            // are all non-null. Otherwise tv_name and tv_type keep their layout text.
            if(chatDetail!=null&&chatDetail.getOtherInfo()!=null&&chatDetail.getOtherInfo().getContactsInfo()!=null){
                tv_name.setText(chatDetail.getOtherInfo().getContactsInfo().getContactsName());
                // The gender code chooses the middle part. For example, a name "Name", gender 1
                // and age 30 give "Name|男|30岁", gender 0 gives 女, and any other code gives 未知.
                if(chatDetail.getOtherInfo().getContactsInfo().getContactsGender()==1){
                    tv_name.setText(chatDetail.getOtherInfo().getContactsInfo().getContactsName()+"|男|"+chatDetail.getOtherInfo().getContactsInfo().getContactsAge()+"岁");
                }else if(chatDetail.getOtherInfo().getContactsInfo().getContactsGender()==0){
                    tv_name.setText(chatDetail.getOtherInfo().getContactsInfo().getContactsName()+"|女|"+chatDetail.getOtherInfo().getContactsInfo().getContactsAge()+"岁");
                }else{
                    tv_name.setText(chatDetail.getOtherInfo().getContactsInfo().getContactsName()+"|未知"+"|"+chatDetail.getOtherInfo().getContactsInfo().getContactsAge()+"岁");
                }
                tv_type.setText(chatDetail.getAskWayName());
            }
            // The lists are built whenever otherInfo exists, even if contact info is absent.
            if(chatDetail!=null&&chatDetail.getOtherInfo()!=null){
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                recycler_view.setLayoutManager(manager);
                // This local adapter hides the inherited list adapter inside this block.
                // onViewUpdate still uses the inherited field.
                PictureQuestonAdapter adapter = new PictureQuestonAdapter(getContext());
                recycler_view.setAdapter(adapter);
                // Form data is handed over only when present, so a null list leaves the vertical
                // adapter with its own starting state.
                if(chatDetail.getOtherInfo().getFormData()!=null){
                    adapter.setPictureList(chatDetail.getOtherInfo().getFormData());
                }
                LinearLayoutManager manager1 = new LinearLayoutManager(getContext());
                manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
                recycler_view1.setLayoutManager(manager1);
                ImageAdapter adapter1 = new ImageAdapter();
                recycler_view1.setAdapter(adapter1);
                // collect the photos of all form entries into one horizontal strip
                List<String>imgList = new ArrayList<>();
                if(chatDetail.getOtherInfo().getFormData()!=null){
                    List<OrderFromDataInfo>formList = chatDetail.getOtherInfo().getFormData();
                    // Photo lists that are null or empty are skipped. For example, entries holding
                    // 2, 0 and 3 URLs give a strip of 5 images in entry order. An empty form list
                    // never calls setSignList.
                    if(formList.size()>0){
                        for (int i = 0; i < formList.size(); i++) {
                            if(formList.get(i).getPhotoUrls()!=null&&formList.get(i).getPhotoUrls().size()>0){
                                imgList.addAll(formList.get(i).getPhotoUrls());
                            }
                        }
                        adapter1.setSignList(imgList);
                    }
                }
            }
        } catch (HyphenateException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Refreshes the whole chat list through the inherited adapter, not the local ones created
        // in onSetUpView.
        adapter.notifyDataSetChanged();
    }



}
