/*
 * A ListView that holds a ConversationAdapter and a Handler bound to the Looper of the thread that
 * creates the view. A message with what == 0 makes the handler refresh the adapter, and any other
 * what value is ignored. Both constructors read the EaseConversationList styleable once, at
 * inflation.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.valdeza.counselor.R;

public class EaseConversationList extends ListView{
    protected ConversationAdapter conversationAdapter;
    /**
     * With a null adapter, case 0 falls through to default and nothing happens, so a 0 message
     * sent before the adapter is set changes nothing.
     */
    protected Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (conversationAdapter != null) {
                        conversationAdapter.notifyDataSetChanged();
                        break;
                    }
                default:
                    break;
            }
        }
    };
    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public EaseConversationList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }
    /**
     * When an attribute is absent, colors fall back to the primary and secondary list colors from
     * resources and sizes fall back to 0. Recycle then returns the TypedArray to the framework.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseConversationList);
        // the styled colors and sizes are read but not kept

        ta.getColor(0,
                getResources().getColor(R.color.list_itease_primary_color));
        ta.getDimensionPixelSize(1, 0);

        ta.getColor(2,
                getResources().getColor(R.color.list_itease_secondary_color));
        ta.getDimensionPixelSize(3, 0);

        ta.getColor(4,
                getResources().getColor(R.color.list_itease_secondary_color));
        ta.getDimension(5, 0);

        ta.recycle();
    }
    public void setConversationListHelper(ConversationListHelper helper) {
    }


    public interface ConversationListHelper {

    }
}
