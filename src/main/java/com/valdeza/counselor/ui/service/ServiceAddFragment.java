/*
 * Edits a SpecialService in memory and saves it whole through SpecialServicePresenter2. Each text
 * field opens ServiceEditFragment for a result, and content items open CustomPackContentFragment.
 * onActivityResult writes the returned values into the service and redraws. For an existing
 * package loadData also fetches the server copy, and its ServInfoEvent replaces the local object.
 * Save and status requests show a loader until ServiceAddUpdateEvent closes the page on success.
 */
package com.valdeza.counselor.ui.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.ServInfoEvent;
import com.valdeza.counselor.event.ServiceAddUpdateEvent;
import com.valdeza.counselor.model.entity.Dict;
import com.valdeza.counselor.model.entity.PackContentItem;
import com.valdeza.counselor.model.entity.org.SpecialService;
import com.valdeza.counselor.ui.adapter.BaseItemAdapter;
import com.valdeza.counselor.ui.adapter.PackContentAdapter;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.SpecialServicePresenter2;
import com.valdeza.counselor.ui.widget.dialog.DictChooseDialog;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Adds a service package, or edits the one passed under "service". The text fields are edited one
 * at a time in ServiceEditFragment, custom content items in CustomPackContentFragment, and the
 * whole package is saved with servInfoContrl.mo.
 */
public class ServiceAddFragment extends BaseFragment<SpecialServicePresenter2> implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell a field result from a content-item result.
     */
    static final int REQUEST_FIELD = 1;
    static final int REQUEST_CONTENT = 2;

    /**
     * Never null after onCreate; every edit goes into this object until save, and a ServInfoEvent
     * with data replaces it.
     */
    SpecialService service;

    TextView nameText;
    TextView markText;
    TextView rangeText;
    TextView descText;
    TextView processText;
    TextView priceText;
    TextView typeText;
    TextView statusText;
    PackContentAdapter contentAdapter;

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_service_add;
    }

    @Override
    public String getTitle() {
        return getString(R.string.special_service_packet);
    }

    @Override
    public SpecialServicePresenter2 createPresenter() {
        return new SpecialServicePresenter2();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            service = args.getParcelable("service");
        }
        // Without a service the page adds a new one (servId 0).
        if (service == null) {
            service = new SpecialService();
        }
    }

    @Override
    public void initData() {
        nameText = (TextView) rootView.findViewById(R.id.tv_name);
        markText = (TextView) rootView.findViewById(R.id.tv_mark);
        rangeText = (TextView) rootView.findViewById(R.id.tv_range);
        descText = (TextView) rootView.findViewById(R.id.tv_desc);
        processText = (TextView) rootView.findViewById(R.id.tv_process);
        priceText = (TextView) rootView.findViewById(R.id.tv_price);
        typeText = (TextView) rootView.findViewById(R.id.tv_type);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        rootView.findViewById(R.id.ll_name).setOnClickListener(this);
        rootView.findViewById(R.id.ll_mark).setOnClickListener(this);
        rootView.findViewById(R.id.ll_range).setOnClickListener(this);
        rootView.findViewById(R.id.ll_desc).setOnClickListener(this);
        rootView.findViewById(R.id.ll_process).setOnClickListener(this);
        rootView.findViewById(R.id.ll_price).setOnClickListener(this);
        rootView.findViewById(R.id.ll_type).setOnClickListener(this);
        rootView.findViewById(R.id.tv_add_content).setOnClickListener(this);
        rootView.findViewById(R.id.tv_save).setOnClickListener(this);
        statusText.setOnClickListener(this);

        RecyclerView contentRecycler = (RecyclerView) rootView.findViewById(R.id.recycle_content);
        contentRecycler.setNestedScrollingEnabled(false);
        contentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        // A package without items starts with the adapter's preset item.
        contentAdapter = new PackContentAdapter(service.servItemList == null);
        if (service.servItemList != null) {
            contentAdapter.setItems(service.servItemList);
        }
        contentAdapter.setOnItemClickListener(new BaseItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View v, int position) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("item", contentAdapter.getItem(position));
                bundle.putInt("position", position);
                // The position goes along so the returned item can replace the one that was
                // tapped.
                openForResult(CustomPackContentFragment.class.getName(), bundle, REQUEST_CONTENT);
            }
        });
        contentRecycler.setAdapter(contentAdapter);
        super.initData();
    }

    @Override
    public void loadData() {
        // The type dictionary loads in the background; showTypeDialog asks for it again if it has
        // not arrived.
        presenter.loadServiceDicts();
        if (service.servId != 0) {
            // Only a saved package (servId not 0) is fetched, and the passed copy is drawn first
            // and redrawn when the event arrives.
            presenter.loadServInfo(service.servId);
        }
        showService();
    }

    private void showService() {
        nameText.setText(service.servName);
        markText.setText(service.tags);
        rangeText.setText(service.scopeCustom);
        descText.setText(service.desp);
        processText.setText(service.useProcess);
        priceText.setText(service.price);
        typeText.setText(service.ptName);
        // Only a saved package can be put on or taken off the shelf.
        statusText.setVisibility(service.servId != 0 ? View.VISIBLE : View.GONE);
        // Status 1 shows one label and any other value shows the other.
        statusText.setText(service.status == 1 ? "下架" : "上架");
    }

    private void openForResult(String fragmentName, Bundle bundle, int requestCode) {
        Intent intent = Navigator.buildCommonIntentWithBundle(getContext(), fragmentName, bundle);
        startActivityForResult(intent, requestCode);
    }

    // The edit types are the ones ServiceEditFragment titles: 1 name, 2 mark, 3 range, 4 desc,
    // 5 use process, 6 price.
    private void editField(int type, String content) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("content", content);
        openForResult(ServiceEditFragment.class.getName(), bundle, REQUEST_FIELD);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_name:
                editField(1, service.servName);
                break;
            case R.id.ll_mark:
                editField(2, service.tags);
                break;
            case R.id.ll_range:
                editField(3, service.scopeCustom);
                break;
            case R.id.ll_desc:
                editField(4, service.desp);
                break;
            case R.id.ll_process:
                editField(5, service.useProcess);
                break;
            case R.id.ll_price:
                editField(6, service.price);
                break;
            case R.id.ll_type:
                showTypeDialog();
                break;
            case R.id.tv_add_content:
                // With a null bundle the editor gets no item or position, so its result is handled
                // as a new item.
                openForResult(CustomPackContentFragment.class.getName(), null, REQUEST_CONTENT);
                break;
            case R.id.tv_status:
                // The loader stays until the presenter's reply event dismisses it.
                showLoading();
                presenter.updateServiceStatus(service);
                break;
            case R.id.tv_save:
                save();
                break;
        }
    }

    private void showTypeDialog() {
        // The type dictionary has not arrived yet, so it is asked for again.
        if (presenter.getDicts() == null) {
            presenter.loadServiceDicts();
            ToastUtil.show(getContext(), R.string.get_data_tip);
            return;
        }
        // The dialog title is the current type name, and a choice sets both ptId and ptName on the
        // service.
        new DictChooseDialog(getContext(), service.ptName, presenter.getDicts(), new DictChooseDialog.DictSelectListener() {
            @Override
            public void onDictSelected(Dict dict, int position) {
                service.ptId = dict.dictId;
                service.ptName = dict.dictName;
                typeText.setText(dict.dictName);
            }
        }).showAtBottom();
    }

    private void save() {
        // The name is the only text field required before saving.
        if (TextUtils.isEmpty(service.servName)) {
            ToastUtil.show(getContext(), R.string.please_input_pack_name);
            return;
        }
        if (!contentAdapter.hasSelection()) {
            ToastUtil.show(getContext(), R.string.please_chose_service_item);
            return;
        }
        // Only the selected content items are saved, replacing the service's item list.
        service.servItemList = contentAdapter.getSelectedItems();
        showLoading();
        presenter.saveService(service);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, leaves the service unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_FIELD) {
            // The edited text comes back under the extra "time", and the field under "type"; an
            // unknown type changes nothing but still redraws.
            String text = data.getStringExtra("time");
            switch (data.getIntExtra("type", 0)) {
                case 1:
                    service.servName = text;
                    break;
                case 2:
                    service.tags = text;
                    break;
                case 3:
                    service.scopeCustom = text;
                    break;
                case 4:
                    service.desp = text;
                    break;
                case 5:
                    service.useProcess = text;
                    break;
                case 6:
                    service.price = text;
                    break;
            }
            showService();
        } else if (requestCode == REQUEST_CONTENT) {
            PackContentItem item = data.getParcelableExtra("item");
            int position = data.getIntExtra("position", -1);
            // position falls back to -1 when the extra is missing; the presenter updates or adds
            // the item in the adapter's list and returns the index that is then selected.
            int addIndex = presenter.updateContentItem(item, contentAdapter.getItems(), position);
            contentAdapter.selectPosition(addIndex);
        }
    }

    @Subscribe
    public void onEvent(ServInfoEvent event) {
        // Only replies to this fragment's own presenter are handled.
        if (event.presenter != presenter) return;
        switch (event.eventType) {
            case 1000:
                // A success without a service object keeps the local copy and its edits.
                if (event.servObj != null) {
                    service = event.servObj;
                    // A null item list keeps whatever items the adapter already shows.
                    if (service.servItemList != null) {
                        contentAdapter.setItems(service.servItemList);
                    }
                    showService();
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Subscribe
    public void onEvent(ServiceAddUpdateEvent event) {
        if (event.presenter != presenter) return;
        // The loader from save or the status toggle is dismissed for both outcomes.
        dismissProgress();
        switch (event.eventType) {
            case 1000:
                ToastUtil.show(getContext(), R.string.op_success);
                finishActivity();
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }
}
