/*
 * Shows a service's details and collects a star rating and a text evaluation for one order. servId
 * and orderId come from the arguments. loadData fetches the service through ServiceInfoPresenter,
 * and the ServInfoEvent result fills the header views through bindService. Tapping commit requires
 * non-empty text, then submits it with the rating as an int. A successful EvaEvent shows a toast,
 * posts a ServiceOrderOpEvent carrying the order and new evaluation ids, and closes the screen.
 */
package com.valdeza.counselor.ui.service;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.EvaEvent;
import com.valdeza.counselor.event.ServInfoEvent;
import com.valdeza.counselor.event.ServiceOrderOpEvent;
import com.valdeza.counselor.image.ImageLoaderProvider;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.ServiceInfoPresenter;
import com.valdeza.counselor.util.DensityUtil;
import com.valdeza.counselor.util.ServiceHelper;
import com.valdeza.lib.util.ToastUtil;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ServiceEvaluateFragment extends BaseFragment<ServiceInfoPresenter> implements View.OnClickListener {
	TextView titlesView;
	ImageView imageView;
	TextView nameView;
	TextView priceView;
	TextView descView;
	TextView oriPriceView;
	TextView acceptNameView;
	TextView typeNameView;
	RatingBar ratingBar;
	TagFlowLayout tagLayout;
	EditText tipEdit;
	TextView commitView;

	long servId;
	long orderId;
	/**
	 * Horizontal padding for the tag labels: 2dp, converted to pixels once in onCreate.
	 */
	int padding;

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_service_eva;
	}

	@Override
	public String getTitle() {
		return getString(R.string.eva);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			servId = bundle.getLong("servId");
			orderId = bundle.getLong("orderId");
		}
		padding = DensityUtil.dp2px(ISATApplication.getInstance(), 2);
	}


	@Override
	public void loadData() {
		presenter.loadServiceInfo(servId);
	}

	@Override
	public void onClick(View v) {
		String content = tipEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtil.show(getContext(), R.string.please_input_eva_content);
			return;
		}
		// This is matched by dismissProgress in the EvaEvent handler, which runs for both
		// outcomes.
		showLoading();
		// getRating returns a float and the cast truncates it, so 3.5 stars is submitted as 3.
		presenter.submitEvaluation(orderId, servId, content, (int) ratingBar.getRating());
	}

	private void bindService(SpecialService service) {
		UserInfo user = service.basUserObj;
		// The title text stays empty when the service has no user object.
		String docInfo = "";
		if (user != null) {
			docInfo = user.titlesName;
		}
		titlesView.setText(docInfo);
		// The icon for the service type is used as both the placeholder and the error image.
		int icon = ServiceHelper.getPackIcon(service.servType);
		ImageLoaderProvider.getInstance().display(getContext(), imageView, Uri.parse(service.getServImgUrl()), true, icon, icon);
		nameView.setText(service.servName);
		descView.setText(service.desp);
		priceView.setText(getString(R.string.price_symbol, service.price));
		oriPriceView.setText(getString(R.string.price_symbol, service.priceOri));
		acceptNameView.setText(service.acceptName);
		typeNameView.setText(service.getTypeName());
		typeNameView.setBackgroundResource(service.getTypeBg());

		// Setting the flags replaces the paint's existing flags with strike-through plus
		// anti-aliasing, so the original price is drawn crossed out.
		oriPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		String tags = service.tags;
		// With null or empty tags, no adapter is set on the tag layout.
		if (!TextUtils.isEmpty(tags)) {
			// Full-width commas are normalized so that either separator splits the tags. For
			// example, "a，b,c" gives the three tags a, b and c.
			tags = tags.replaceAll("，", ",");
			String[] tagArry = tags.split(",");
			tagLayout.setAdapter(new TagAdapter<String>(tagArry) {
				@Override
				public View getView(FlowLayout parent, int position, String tag) {
					TextView textView = new TextView(getContext());
					textView.setPadding(padding, 0, padding, 0);
					// mutate gives this tag its own drawable state, so setting its stroke colour
					// does not change other users of the same resource.
					GradientDrawable drawable = (GradientDrawable) (getResources().getDrawable(R.drawable.bg_general_frame_white).mutate());
					// The border and text colour are chosen by the tag's position and parsed from
					// the colour string that ServiceHelper returns.
					int color = Color.parseColor(ServiceHelper.getColorForIndex(position));
					drawable.setStroke(getResources().getDimensionPixelOffset(R.dimen.divider), color);
					textView.setBackgroundDrawable(drawable);
					LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					layoutParams.rightMargin = DensityUtil.dp2px(getContext(), 3);
					textView.setLayoutParams(layoutParams);
					textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
					textView.setTextColor(color);
					textView.setText(tag);
					return textView;
				}
			});
		}
	}


	@Subscribe
	public void onEvent(ServInfoEvent event) {
		if (event.presenter != presenter) {
			return;
		}
		switch (event.eventType) {
			case 1000:
				bindService(event.servObj);
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}

	/**
	 * Posts to the default bus, so any subscriber to ServiceOrderOpEvent receives this orderId and
	 * the new evaluation id with type 2.
	 */
	public void postEvaluation(long evaId) {
		ServiceOrderOpEvent opEvent = new ServiceOrderOpEvent();
		opEvent.eventType = 2;
		opEvent.orderId = orderId;
		opEvent.evaId = evaId;
		EventBus.getDefault().post(opEvent);
	}

	@Subscribe
	public void onEvent(EvaEvent event) {
		if (event.presenter != presenter) {
			return;
		}
		dismissProgress();
		switch (event.eventType) {
			case 1000:
				ToastUtil.show(getContext(), R.string.eva_success);
				// The event is posted before finishActivity, while this fragment is still running.
				postEvaluation(event.evaId);
				finishActivity();
				break;
			case 1001:
				showEventError(event);
				break;
		}
	}

	@Override
	public void initData() {
		acceptNameView = rootView.findViewById(R.id.tv_accept_name);
		titlesView = rootView.findViewById(R.id.tv_titles);
		typeNameView = rootView.findViewById(R.id.tv_type_name);
		imageView = rootView.findViewById(R.id.iv_img);
		nameView = rootView.findViewById(R.id.tv_name);
		priceView = rootView.findViewById(R.id.tv_price);
		descView = rootView.findViewById(R.id.tv_desc);
		oriPriceView = rootView.findViewById(R.id.tv_price_ori);
		tagLayout = rootView.findViewById(R.id.tag_layout);
		tipEdit = rootView.findViewById(R.id.et_tip);
		commitView = rootView.findViewById(R.id.tv_commit);
		commitView.setOnClickListener(this);
		ratingBar = rootView.findViewById(R.id.rb_type);
		super.initData();
	}

	@Override
	public ServiceInfoPresenter createPresenter() {
		return new ServiceInfoPresenter();
	}
}
