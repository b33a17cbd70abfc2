/* Stand-in for EaseUI (Hyphenate's chat UI library, not served by any registry): the row of a picture message: the sender above the picture. */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;

/**
 * Shows the sender's username over the picture decoded from the message's local file. The name
 * serves as the avatar view, where EaseUI shows an avatar image, and onViewUpdate just refreshes
 * the adapter.
 */
public class EaseChatRowImage extends EaseChatRow {
    private TextView nameView;
    private ImageView imageView;

    public EaseChatRowImage(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        setOrientation(VERTICAL);
        setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
        nameView = new TextView(context);
        imageView = new ImageView(context);
        int size = (int) (120 * getResources().getDisplayMetrics().density);
        imageView.setAdjustViewBounds(true);
        imageView.setMaxWidth(size);
        imageView.setMaxHeight(size);
        addView(nameView);
        addView(imageView);
    }

    @Override
    protected void onFindViewById() {
        userAvatarView = nameView;
        bubbleLayout = imageView;
    }

    @Override
    protected void onSetUpView() {
        nameView.setText(message.getFrom());
        imageView.setImageBitmap(BitmapFactory.decodeFile(((EMImageMessageBody) message.getBody()).getLocalUrl()));
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        adapter.notifyDataSetChanged();
    }
}
