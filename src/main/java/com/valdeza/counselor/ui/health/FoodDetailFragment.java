/*
 * Shows one meal record, received as a parcelable Food in the arguments: its date, time and text,
 * plus a three-column grid of its pictures that open in the picture library's full-screen preview.
 * The commit action opens a small two-row popup menu. Sharing captures the scroll view to an image
 * file on a computation thread and hands the path to a share dialog on the main thread. Deleting
 * goes through the presenter, and the result returns as a HealthDelEvent. On success a
 * FoodListEvent is posted so the list screen reloads, and then this screen closes. The mediaList
 * field is rebuilt by loadData and reused by the preview click, so both see the same entries.
 */
package com.valdeza.counselor.ui.health;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.ActionMenuView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.FoodListEvent;
import com.valdeza.counselor.event.HealthDelEvent;
import com.valdeza.counselor.model.entity.document.Food;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.ItemViewHolder;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.FoodPresenter;
import com.valdeza.counselor.ui.widget.dialog.ShareDialog;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorBuilder;
import com.valdeza.counselor.ui.widget.dialog.indicatordialog.IndicatorDialog;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.HealthUtils;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.valdeza.lib.util.ToastUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class FoodDetailFragment extends BaseFragment<FoodPresenter> {
    TextView dateView;
    TextView timeView;
    TextView contentView;
    NestedScrollView scrollView;
    RecyclerView photoList;

    PicturePickerAdapter photoAdapter;

    /**
     * Taken from the "food" argument in onCreate; it stays null when there are no arguments, and
     * then loadData returns without filling any view.
     */
    Food food;
    List<LocalMedia> mediaList;

    boolean editable = true;

    @Override
    public String getTitle() {
        // The title is the meal type's display name from HealthUtils followed by a fixed suffix;
        // it reads food.eatType, so food must already have been set from the arguments.
        return HealthUtils.mealTypeName(food.eatType) + "详情";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            food = bundle.getParcelable("food");
            // Passing the current value as the default keeps true when the caller left the
            // "editable" key out.
            editable = bundle.getBoolean("editable", editable);
        }
    }

    @Override
    public void onCommitClicked() {
        // The commit action works as the menu button here: it opens the share/delete popup rather
        // than saving anything.
        showMenu();
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    /**
     * Backs the popup with exactly two rows in a fixed order, position 0 share and position 1
     * delete; the click listener set in showMenu depends on these same positions.
     */
    BaseItemAdapter menuAdapter = new BaseItemAdapter() {
        @Override
        public void onBindView(ItemViewHolder holder, int position) {
            TextView textView = (TextView) holder.findView(R.id.tv_text);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
            // Drops the layout's left margin and centers the label, so each entry sits in the
            // middle of the narrow popup instead of being offset from the left.
            params.leftMargin = 0;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            if (position == 0) {
                textView.setText(R.string.share);
            } else if (position == 1) {
                textView.setText(R.string.delete_record);
            }
        }

        @Override
        public int getItemCount() {
            return 2;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_filter_text;
        }
    };

    /**
     * Builds a new IndicatorDialog on every call but reuses the single menuAdapter, replacing its
     * click listener each time so that the listener dismisses the dialog just created.
     */
    private void showMenu() {
        IndicatorBuilder builder = new IndicatorBuilder(getActivity());
        // The popup width is 98 dp converted to pixels; the other builder values are passed to
        // IndicatorBuilder exactly as written.
        builder.width(DensityUtil.dp2px(getContext(), 98.0F));
        builder.height(-1);
        builder.arrowDirection(12);
        builder.bgColor(Color.WHITE);
        builder.gravity(689);
        builder.dimEnabled(true);
        builder.arrowRatio(0.9f);
        builder.radius(4);
        builder.layoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        builder.adapter(menuAdapter);
        final IndicatorDialog dialog = builder.create();
        menuAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                if (position == 0) {
                    shareFood();
                } else if (position == 1) {
                    // The delete outcome arrives later through onEvent(HealthDelEvent); the popup
                    // is dismissed immediately whichever row was tapped.
                    presenter.deleteHealthData(food.eatId);
                }
                dialog.dismiss();
            }
        });
        // Anchor the menu to the toolbar's action menu when there is one
        View anchor = toolbar;
        // The loop does not stop at the first match, so the last ActionMenuView child found
        // becomes the anchor.
        for (int i = 0, size = toolbar.getChildCount(); i < size; i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof ActionMenuView) {
                anchor = view;
            }
        }
        dialog.setCanceledOnTouchOutside(true);
        dialog.show(anchor);
    }

    @Subscribe
    public void onEvent(HealthDelEvent event) {
        // Code 1000 is handled as success and 1001 as failure; any other code is ignored.
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.delete_success);
                // Code 1002 makes FoodListFragment reset to its first page and reload, so the
                // deleted record drops out of that list before this screen finishes.
                EventBus.getDefault().post(new FoodListEvent(1002));
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    private void shareFood() {
        // showLoading is paired with dismissProgress in both the success and the error callback,
        // so the loading state is cleared however the capture ends.
        showLoading();
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // The capture runs on a computation thread; only the result handling is moved back
                // to the main thread, where the toast and dialog are created.
                String filePath = ImageUtil.captureView(getActivity(), scrollView);
                subscriber.onNext(filePath);
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String filePath) {
                        // An empty path only adds a failure toast; the share dialog below still
                        // opens with that same path.
                        if (TextUtils.isEmpty(filePath)) {
                            ToastUtil.show(getContext(), R.string.screen_shot_fail);
                        }
                        dismissProgress();
                        new ShareDialog(getActivity(), getString(R.string.share_content, getString(R.string.food)), filePath)
                                .showAtBottom();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dismissProgress();
                        ToastUtil.show(getContext(), R.string.screen_shot_fail);
                    }
                });
    }

    @Override
    public void loadData() {
        if (food == null) return;
        dateView.setText(food.logDate);
        timeView.setText(food.getShortTime());
        contentView.setText(food.content);
        List<String> imgList = food.imgList;
        // A fresh list on every call keeps the preview click, which reads mediaList, in step with
        // what the adapter was just given; a null or empty imgList gives an empty grid.
        mediaList = new ArrayList<>();
        if (imgList != null && imgList.size() > 0) {
            for (String fileName : imgList) {
                LocalMedia media = new LocalMedia();
                // Each stored file name becomes an image-typed LocalMedia whose path is that name,
                // the form the picture adapter and the previewer both take.
                media.setMimeType(PictureMimeType.ofImage());
                media.setPath(fileName);
                mediaList.add(media);
            }
        }
        photoAdapter.setMedias(mediaList);
    }

    @Override
    public void initData() {
        int margin = DensityUtil.dp2px(getContext(), 80.0F);
        // Three cells share the screen width left after the margin; for example, if the margin
        // came to 240 px on a 1080 px screen, each cell would be (1080 - 240) / 3 = 280 px.
        int itemWidth = (DeviceUtils.getScreenWidth(getActivity()) - margin) / 3;
        scrollView = (NestedScrollView) rootView.findViewById(R.id.scrollView);
        dateView = (TextView) rootView.findViewById(R.id.tv_date);
        timeView = (TextView) rootView.findViewById(R.id.tv_time);
        photoList = (RecyclerView) rootView.findViewById(R.id.rv_photos);
        contentView = (TextView) rootView.findViewById(R.id.tv_content);

        photoAdapter = new PicturePickerAdapter(null, itemWidth);
        // Turns off the adapter's add entry, so the grid shows only the existing pictures.
        photoAdapter.setAddEnabled(false);
        photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder view, View v, int position) {
                // Opens the previewer at the tapped index over mediaList, so grid positions and
                // list positions must line up.
                PictureSelector.create(getActivity()).externalPicturePreview(position, mediaList);
            }
        });
        GridLayoutManager layout = new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(layout);
        photoList.setAdapter(photoAdapter);
        // With nested scrolling off, the grid moves with the surrounding NestedScrollView instead
        // of scrolling by itself.
        photoList.setNestedScrollingEnabled(false);
        super.initData();
    }

    @Override
    public FoodPresenter createPresenter() {
        return new FoodPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_food_detail;
    }
}
