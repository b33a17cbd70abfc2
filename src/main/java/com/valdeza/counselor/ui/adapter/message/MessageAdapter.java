/*
 * Binds chat messages to list rows, reusing each inflated row through a holder stored in the row's
 * tag. getView either recycles or inflates a row, sends clicks on both avatars to the listener
 * passed in, and lets the message fill the holder itself. It then loads the other party's avatar,
 * for non-group conversations only, from the url and placeholder stored by setAvatar, and loads
 * the logged-in user's photo into the right avatar. setAvatar changes that shared url and
 * placeholder and redraws every visible row.
 */
package com.valdeza.counselor.ui.adapter.message;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.util.AvatarResources;
import com.valdeza.counselor.model.entity.tim.Message;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.tencent.TIMConversationType;

import java.util.List;

public class MessageAdapter extends ArrayAdapter<Message> {

    /**
     * itemView and holder are overwritten on every getView call, so they only describe the row
     * being bound at that moment, not any fixed position.
     */
    private View itemView;
    private MessageViewHolder holder;
    private int layoutId;
    private String imageUrl;
    private int placeholder;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Caches the child views of one row so a recycled row skips the findViewById lookups; the same
     * instance travels with the row as its tag.
     */
    public class MessageViewHolder {
        public RelativeLayout leftMessage;
        public RelativeLayout rightMessage;
        public RelativeLayout leftPanel;
        public RelativeLayout rightPanel;
        public ProgressBar sendingProgress;
        public ImageView sendError;
        public TextView systemMessage;
        public TextView sender;
        public TextView rightDesc;
        public ImageView leftAvatar, rightAvatar;
        public LinearLayout noticeLayout;
        public TextView noticeText;
    }

    public MessageAdapter(Context context, int layoutId, List<Message> messages,AdapterView.OnItemClickListener itemClickListener) {
        super(context, layoutId, messages);
        this.layoutId = layoutId;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row always carries the holder set as its tag when it was first inflated.
        if (convertView != null) {
            itemView = convertView;
            holder = (MessageViewHolder) itemView.getTag();
        } else {
            itemView = LayoutInflater.from(getContext()).inflate(layoutId, null);
            holder = new MessageViewHolder();
            holder.leftMessage = (RelativeLayout) itemView.findViewById(R.id.leftMessage);
            holder.rightMessage = (RelativeLayout) itemView.findViewById(R.id.rightMessage);
            holder.leftPanel = (RelativeLayout) itemView.findViewById(R.id.leftPanel);
            holder.rightPanel = (RelativeLayout) itemView.findViewById(R.id.rightPanel);
            holder.sendingProgress = (ProgressBar) itemView.findViewById(R.id.sending);
            holder.sendError = (ImageView) itemView.findViewById(R.id.sendError);
            holder.sender = (TextView) itemView.findViewById(R.id.sender);
            holder.rightDesc = (TextView) itemView.findViewById(R.id.rightDesc);
            holder.systemMessage = (TextView) itemView.findViewById(R.id.systemMessage);
            holder.rightAvatar = (ImageView) itemView.findViewById(R.id.rightAvatar);
            holder.leftAvatar = (ImageView) itemView.findViewById(R.id.leftAvatar);
            holder.noticeLayout = (LinearLayout) itemView.findViewById(R.id.ll_notice);
            holder.noticeText = (TextView) itemView.findViewById(R.id.tv_notice);
            itemView.setTag(holder);
        }
        // Set on each bind, before the message fills the row, so a recycled row starts from the
        // blue bubble again.
        holder.rightMessage.setBackgroundResource(R.drawable.ic_bubble_blue);

        // Both avatars report through the constructor's listener with a null AdapterView and id 0,
        // so the listener can only use the clicked view and position; the listener must be
        // non-null, as it is called without a check.
        holder.leftAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(null,v,position,0);
            }
        });
        holder.rightAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onItemClick(null,v,position,0);
            }
        });

        // Only rows inside the current item range get message content and a left avatar.
        if (position < getCount()) {
            final Message msg = getItem(position);
            msg.showMessage(holder, getContext());
            // Group conversations leave the left avatar as it is; otherwise a null url is turned
            // into an empty string first, since Uri.parse does not accept null.
            if (msg.getMessage().getConversation().getType() !=  TIMConversationType.Group) {
                if (imageUrl == null) {
                    imageUrl = "";
                }
                ImageLoaderProvider.getInstance().display(getContext(), holder.leftAvatar, Uri.parse(imageUrl), true, placeholder, placeholder);
            }
        }

        // This local placeholder shadows the field and is chosen from the user's gender; with no
        // user info the right avatar is not loaded at all.
        UserInfo user = ISATApplication.getUserInfo();
        if (user != null) {
            int placeholder = AvatarResources.getGenderAvatar(user.gender);
            ImageLoaderProvider.getInstance().display(getContext(), holder.rightAvatar, Uri.parse(user.getPhotoUrl()), true, placeholder, placeholder);
        }
        return itemView;
    }

    /**
     * Stores the avatar shown on the left in non-group chats; notifyDataSetChanged makes the list
     * call getView again for visible rows so the new image appears.
     */
    public void setAvatar(String url, int placeHolder) {
        this.imageUrl = url;
        this.placeholder = placeHolder;

        notifyDataSetChanged();
    }
}
