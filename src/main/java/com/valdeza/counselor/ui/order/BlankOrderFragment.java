/*
 * Extends the base fragment for the order-plan presenter, with a layout id of zero, no title and
 * no presenter; the order list opens this page to pay.
 */
package com.valdeza.counselor.ui.order;

import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.OrderPlanPresenter;

public class BlankOrderFragment extends BaseFragment<OrderPlanPresenter> {
	@Override
	public int getLayoutId2() {
		return 0;
	}

	@Override
	public String getTitle() {
		return null;
	}

	@Override
	public OrderPlanPresenter createPresenter() {
		return null;
	}
}
