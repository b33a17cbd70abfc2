package com.valdeza.counselor.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valdeza.counselor.util.ui.ViewUtils;

/**
 * ViewHolder base class.
 */
public class ItemViewHolder {


    /** Context */
    private final Context context;
    /** Views */
    private final SparseArray<View> views;
    /** Item root view. */
    private View rootView;

    /** Index. */
    public int index;

    /**
     * Updated when a recycled view is reused; -1 when the obtain call did not supply a position.
     */
    private int position;

    /**
     * The position argument is not stored here, so a new holder keeps position 0.
     */
    protected ItemViewHolder(Context context, ViewGroup parent, int itemLayoutId, int position) {
        this.context = context;
        this.views = new SparseArray<>();

        this.rootView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        // The holder is tagged on its root view, so obtain can get it back from a recycled
        // convertView.
        this.rootView.setTag(this);
    }

    /**
     * Get a new instance of holder.
     * @param context Context.
     * @param convertView Item root view.
     * @param parent Parent view.
     * @param layoutResId Layout resource id.
     * @return A holder.
     */
    public static ItemViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutResId) {
        return obtain(context, convertView, parent, layoutResId, -1);
    }

    /**
     * Get a new instance of holder.
     * @param context Context.
     * @param convertView Item root view.
     * @param parent Parent view.
     * @param layoutResId Layout resource id.
     * @param position 位置索引
     * @return A holder.
     */
    static ItemViewHolder obtain(Context context, View convertView, ViewGroup parent, int layoutResId,
                                 int position) {

        if (convertView == null) {
            return new ItemViewHolder(context, parent, layoutResId,position);
        } else {
            // The convertView must have been created by this class. Any other tag fails the cast.
            ItemViewHolder holder = (ItemViewHolder) convertView.getTag();

            holder.position=position;



            return holder;
        }
    }



    // ----------------------------------------
    // Accessor
    // ----------------------------------------

    /**
     * Get root view.
     * @return Root view.
     */
    public View getItemView() {
        return this.rootView;
    }

    public<T extends View> T findView(int id) {
        return  getView(id);
    }

    // ----------------------------------------
    // Views
    // ----------------------------------------

    /**
     * Get view with id.
     * @param id ID.
     * @param <T> View type.
     * @return View instance.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T getView(int id) {
        // Found views are cached by id, so findViewById runs once per id for each holder. A
        // missing id caches null and is looked up again next time.
        View v = this.views.get(id);
        if (null == v) {
            v= (T) this.rootView.findViewById(id);
            this.views.put(id, v);
        }
        // The cast is unchecked; a type mismatch only fails at the caller's assignment.
        return (T) v;
    }

    // ----------------------------------------
    // Set view data
    // ----------------------------------------

    public ItemViewHolder setText2(int viewId, CharSequence text) {
        TextView v = this.getView(viewId);
        v.setText(text);
        return this;
    }


    public ItemViewHolder setBackgroundColor2(int viewId, int color) {
        View v = this.getView(viewId);
        v.setBackgroundColor(color);
        return this;
    }

    public ItemViewHolder setImageBitmap2(int viewId, Bitmap bm) {
        ImageView v = this.getView(viewId);
        v.setImageBitmap(bm);
        return this;
    }

    public ItemViewHolder setVisible(int viewId, boolean visible) {
        View v = this.getView(viewId);
        // GONE frees the view's space; use setVisibleOrInvisible to keep the space.
        v.setVisibility(visible ? View.VISIBLE : View.GONE);

        return this;
    }

    /**
     * Set RatingBar's rating.
     * @param viewId View Id.
     * @param rating Rating stars.
     * @return ItemViewHolder.
     */
    public ItemViewHolder setRating2(int viewId, float rating) {
        RatingBar v = this.getView(viewId);
        v.setRating(rating);
        return this;
    }

    public ItemViewHolder setOnClickListener(int viewId, View.OnClickListener onClickListener){
        View v = this.getView(viewId);
        ViewUtils.setOnClickListener(v,onClickListener);
        return this;
    }

    public ItemViewHolder setTextColor2(int viewId, @ColorInt int color){
        ( (TextView)getView(viewId)).setTextColor(color);
        return this;
    }

    public ItemViewHolder setTextColorRes(int viewId, @ColorRes int colorRes){
        ( (TextView)getView(viewId)).setTextColor(context.getResources().getColor(colorRes));
        return this;
    }
    public ItemViewHolder setTextRes(int viewId, @StringRes int strRes){
        ( (TextView)getView(viewId)).setText(strRes);
        return this;
    }

    public ItemViewHolder setImageRes(int viewId, @DrawableRes int drawableRes){
        ( (ImageView)getView(viewId)).setImageResource(drawableRes);
        return this;
    }

    public ItemViewHolder setBackgroundRes(int viewId, @DrawableRes int drawableRes){
        getView(viewId).setBackgroundResource(drawableRes);
        return this;
    }

    public ItemViewHolder setVisibleOrInvisible(int viewId, boolean visible){
        View v = this.getView(viewId);
        v.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }




}
