/*
 * Shows a paged list of evaluations with pull-to-refresh and load-more, either for a doctor or for
 * one service, picked by whether the arguments carry a non-zero service id. Scrolling and refresh
 * set isRefresh and ask the presenter for a page. The results arrive as an OrderEvaluatedEvent on
 * the event bus. onEvent keeps only events from this fragment's own presenter. It hands success to
 * updateEvaluations and failure to the shared error path, and showErrorPage uses isRefresh to
 * choose between a load-more failure footer and a toast.
 */
package com.valdeza.counselor.ui.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.OrderEvaluatedEvent;
import com.valdeza.counselor.model.entity.Evaluated;
import com.valdeza.counselor.model.entity.order.Draw;
import com.valdeza.counselor.ui.adapter.EvaluatedAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.EvaluationPresenter;
import com.valdeza.counselor.ui.widget.recycleview.CommonSwipeRefreshLayout;
import com.valdeza.counselor.ui.widget.recycleview.LoadMoreAdapter;
import com.valdeza.lib.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class EvaluationListFragment extends BaseFragment<EvaluationPresenter> {


	EvaluatedAdapter adapter;

	long docId;
	List<Draw> drawList;

	long servId;
	String title;

	CommonSwipeRefreshLayout swipeRefreshLayout;

	/**
	 * True for a first load or pull-to-refresh and false for load-more; showErrorPage reads it to
	 * choose how a failure is shown, so it must be set before each request.
	 */
	boolean isRefresh = true;

	/**
	 * Reads the arguments once; without a bundle, docId and servId stay 0, so the doctor-wide list
	 * is requested with id 0.
	 */
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			docId = bundle.getLong("docId");
			drawList = bundle.getParcelableArrayList("drawList");
			servId = bundle.getLong("servId");
			title = bundle.getString("title");
		}
	}

	@Override
	public int getLayoutId2() {
		return R.layout.fragment_common_list;
	}

	/**
	 * A service list is titled with the passed title, and the doctor-wide list uses the fixed
	 * all-evaluations string.
	 */
	@Override
	public String getTitle() {
		if (servId != 0) {
			return title;
		}
		return getString(R.string.all_eva);
	}

	@Subscribe
	public void onEvent(OrderEvaluatedEvent event) {
		// Other instances of this fragment get the same bus events, so only replies to this
		// presenter's requests are used.
		if (event.presenter != presenter) {
			return;
		}
		// Both success and failure end the pull-to-refresh spinner.
		swipeRefreshLayout.setRefreshing(false);

		switch (event.eventType) {
			case 1000: {
				List<Evaluated> evaluatedList = event.evaList;

				boolean end = event.end;
				String avgScore = event.getAvgScore();
				int total = event.total;

				updateEvaluations(evaluatedList, end, avgScore, total);

				break;
			}
			case 1001:

				showEventError(event);

				break;
		}
	}

	@Override
	public void loadData() {
		isRefresh = true;
		pageStateLayout.showLoading();
		requestEvaluations();
	}

	@Override
	public void initData() {
		swipeRefreshLayout = (CommonSwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		swipeRefreshLayout.setLayoutManager(layoutManager);
		// The second flag tells the adapter whether it shows a single service's evaluations.
		adapter = new EvaluatedAdapter(true, servId != 0);
		LoadMoreAdapter loadMoreAdapter = new LoadMoreAdapter(adapter, swipeRefreshLayout);
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {

				isRefresh = true;
				requestEvaluations();
			}
		});
		swipeRefreshLayout.setOnLoadMoreListener(new CommonSwipeRefreshLayout.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {

				isRefresh = false;
				requestEvaluations();
			}
		});
		swipeRefreshLayout.setAdapter(loadMoreAdapter);
		super.initData();
	}

	/**
	 * An empty page switches the whole view to the empty state without touching the adapter. For
	 * the doctor-wide list the adapter also gets the average score, draw list and total, and a
	 * service list gets only the evaluations. In both cases the load-more footer is then ended or
	 * reset, by the end flag.
	 */
	public void updateEvaluations(List<Evaluated> evaluatedList, boolean end, String avgScore, int total) {
		if (evaluatedList.size() == 0) {
			pageStateLayout.showEmpty();
		} else {
			pageStateLayout.showContent();
			if (servId == 0) {
				adapter.setData(evaluatedList, avgScore, drawList, total);
			} else {
				adapter.setEvaluations(evaluatedList);
			}
		}

		if (end) {
			swipeRefreshLayout.loadMoreEnd();
		} else {
			swipeRefreshLayout.loadMoreComplete();
		}
	}

	// Without a service id the doctor's evaluations are loaded, otherwise those of the service
	private void requestEvaluations() {
		if (servId == 0) {
			presenter.loadEvaluations(docId, isRefresh);
		} else {
			presenter.loadServiceEvaluations(servId, isRefresh);
		}
	}

	/**
	 * A failed load-more only marks the footer as failed and keeps the rows shown; a failed first
	 * load or refresh shows the message as a toast.
	 */
	@Override
	public void showErrorPage(String errMsg) {
		if (!isRefresh) {
			swipeRefreshLayout.loadMoreFail();
		} else {
			ToastUtil.show(getContext(), errMsg);
		}
	}

	@Override
	public EvaluationPresenter createPresenter() {
		return new EvaluationPresenter();
	}


}
