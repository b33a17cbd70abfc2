/*
 * Lets the user write a text post with up to three pictures for the group id given in the
 * arguments. Pictures are picked through PictureSelector; the result comes back in
 * onActivityResult and replaces selectedMedia, which the grid adapter shows. Send checks the text
 * and calls presenter.addContent. On an AddContentEvent of type 1000, each picked picture is
 * encoded and uploaded under the id in rtnMsg, or the screen closes when there are none. A
 * WorkStatusLuckEvent of type 1000 then shows success and closes the activity.
 */
package com.valdeza.counselor.ui.fragment2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.AddContentEvent;
import com.valdeza.counselor.event.WorkStatusEvent;
import com.valdeza.counselor.event.WorkStatusLuckEvent;
import com.valdeza.counselor.util.ImageUtil;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.config.AppPaths;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PicturePickerAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.CounselorRequestPresenter;
import com.valdeza.lib.util.ToastUtil;
import com.valdeza.counselor.util.DeviceUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PublishFragment extends BaseFragment<CounselorRequestPresenter> implements View.OnClickListener {

	EditText contentEdit;
	RecyclerView photoList;
	PicturePickerAdapter photoAdapter;
	/**
	 * Current picks; passed to the selector so earlier choices stay selected, and replaced
	 * wholesale by each selector result.
	 */
	private List<LocalMedia> selectedMedia = new ArrayList();
	/**
	 * Encoded pictures, rebuilt from selectedMedia on every successful AddContentEvent.
	 */
	private List<String> uploadPaths = new ArrayList<>();
	private List<String> mediaUrls = new ArrayList<>();
	/**
	 * Read from "groupid"; Bundle.getLong yields 0 when the key is missing.
	 */
	long groupId;

	private PicturePickerAdapter.OnAddPicClickListener photoListener  = new PicturePickerAdapter.OnAddPicClickListener() {
		@Override
		public void onAddPicClick(int type, int position) {
			// Type 0 is the add tile, which opens the picker; type 1 removes the picture at the
			// given position.
			if (type == 0) {
				// Request code 188 must match the check in onActivityResult, and maxSelectNum(3)
				// matches the adapter's setMaxCount(3).
				PictureSelector.create(getActivity())
						.openGallery(PictureMimeType.ofImage())
						.maxSelectNum(3)
						.imageSpanCount(4)
						.isCamera(true)
						.setOutputCameraPath(AppPaths.CAMERA_PATH)
						.selectionMedia(selectedMedia)
						.previewEggs(true)
						.forResult(188);
			} else if(type == 1){
				selectedMedia.remove(position);
				photoAdapter.notifyDataSetChanged();
			}
		}
	};

	private void initViews(){
		int itemPadding = DensityUtil.dp2px(getContext(),48.0F);
		// Example: if 48dp is 144 px on a 1080 px wide screen, each of the three cells is (1080 -
		// 144) / 3 = 312 px wide.
		int itemWidth = (DeviceUtils.getScreenWidth(getActivity()) - itemPadding) / 3;
		contentEdit = (EditText) rootView.findViewById(R.id.et_desc);
		photoList = (RecyclerView) rootView.findViewById(R.id.rv_photos);
		TextView sendView = (TextView) rootView.findViewById(R.id.tv_right);
		sendView.setOnClickListener(this);
		photoAdapter = new PicturePickerAdapter(photoListener,itemWidth);
		photoAdapter.setAddIconRes(R.drawable.ic_add_image);
		photoAdapter.setMaxCount(3);
		photoAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				// Previews the tapped picture from the same list the adapter displays.
				PictureSelector.create(getActivity())
						.externalPicturePreview(position, selectedMedia);

			}
		});
		GridLayoutManager manager = new GridLayoutManager(getContext(),3,LinearLayoutManager.VERTICAL,false);
		photoList.setLayoutManager(manager);
		photoList.setAdapter(photoAdapter);
		// Nested scrolling is turned off so the grid scrolls with its parent instead of on its
		// own.
		photoList.setNestedScrollingEnabled(false);
	}

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_posted;
	}

	@Override
	public String getTitle()
	{
		return getString(R.string.publish_posted);
	}

	@Override
	public void onActivityResult(int requestCode , int resultCode ,Intent data)
	{
		super.onActivityResult( requestCode , resultCode , data ) ;

		// Results from other request codes or from cancelled picks are ignored.
		if( resultCode == Activity.RESULT_OK && requestCode == 188){
			selectedMedia = PictureSelector.obtainMultipleResult(data);
			photoAdapter.setMedias(selectedMedia);
			photoAdapter.notifyDataSetChanged();

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_right) {
			long userid = ISATApplication.getLoginUserId();
			String content = contentEdit.getText().toString().trim();
			// Text made only of whitespace counts as empty after trim, so it gets the toast and no
			// request is sent.
			if (content.equals("")){
				ToastUtil.show(getContext(), R.string.tv_publish_content);
				return;
			}
			showLoading();
			presenter.addContent(groupId,userid,content,uploadPaths);

		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			groupId = bundle.getLong("groupid");	
		}
	}
	@Subscribe
	public void onEvent(final WorkStatusLuckEvent event){
		// Progress is dismissed before the presenter check, so a WorkStatusLuckEvent from any
		// sender hides it.
		dismissProgress();
		if (event.presenter != presenter) {
			return;
		}
		switch (event.eventType) {
			case 1000:
				ToastUtil.show(getContext(), R.string.publish_success);
				finishActivity();
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}


	@Override
	public void initData() {
		initViews();
		super.initData();
	}

	@Override
	public CounselorRequestPresenter createPresenter() {
		return new CounselorRequestPresenter();
	}

	@Subscribe
	public void onEvent(final AddContentEvent event) {
		if (event.presenter != presenter) {
			return;
		}


		switch (event.eventType) {
			case 1000:

				// Clearing first keeps a repeated success from uploading the same pictures twice.
				mediaUrls.clear();
				uploadPaths.clear();
				if (selectedMedia != null && selectedMedia.size() > 0) {
					for (LocalMedia media : selectedMedia) {
						String path = media.getPath();
						PictureMimeType.isHttp(path);

						// Each local path is replaced by the string ImageUtil.encodeImage returns
						// for it, and that string is what gets uploaded.
						path = ImageUtil.encodeImage(path);
						uploadPaths.add(path);
					}
				}
				if (uploadPaths == null || uploadPaths.size() <= 0) {
					ToastUtil.show(getContext(), R.string.publish_success);
					finishActivity();
				} else {
					// rtnMsg must be a decimal id here; Long.valueOf throws NumberFormatException
					// otherwise.
					final long pid = Long.valueOf(event.rtnMsg);
					presenter.uploadPictures(pid,uploadPaths);
				}
				// Posted on both branches, whether or not pictures are uploaded.
				EventBus.getDefault().postSticky(new WorkStatusEvent(1002));
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}

}
