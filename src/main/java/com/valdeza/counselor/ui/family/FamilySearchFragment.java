/*
 * Looks up an account by the text in the search box and, on a hit, opens FamilyRequestFragment for
 * that user. The search runs when the keyboard's search action fires; the keyboard is hidden, and
 * the presenter's result comes back as a UserSearchEvent. A null user reveals a tip whose trailing
 * link sends an SMS invite to the typed text. groupType from the arguments is passed on to the
 * request page and, when 3, changes the input hint.
 */
package com.valdeza.counselor.ui.family;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.event.UserSearchEvent;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.FamilyPresenter;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.SmsSender;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;

public class FamilySearchFragment extends BaseFragment<FamilyPresenter> {
    EditText searchEdit;
    TextView tipText, cancelText;
    LinearLayout tipLayout;
    /**
     * Passed unchanged into the request page's arguments.
     */
    long groupType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            groupType = arguments.getLong("groupType");
        }
    }

    @Override
    public FamilyPresenter createPresenter() {
        return new FamilyPresenter();
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_family_search_1;
    }

    @Override
    public void loadData() {
        // Only value 3 changes the hint; every other group keeps the layout's own hint.
        if (groupType == 3)
            searchEdit.setHint(R.string.please_input_user_account);
    }

    @Override
    public void initData() {
        searchEdit = (EditText) rootView.findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to the editor's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();  //响应事件
                    return true;
                }
                return false;
            }
        });
        tipLayout = (LinearLayout) rootView.findViewById(R.id.lin_tip);
        tipText = (TextView) rootView.findViewById(R.id.tv_tip);
        SpannableStringBuilder ssb = new SpannableStringBuilder(getString(R.string.search_empty));
        // The link runs from character 7 to the end of the search_empty text, so that string must
        // be at least seven characters long. A tap sends the invite SMS using whatever is in the
        // search box at that moment.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                SmsSender.sendSms(getContext(), searchEdit.getText().toString(), getString(R.string.sms_invite_content));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, 7, ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        tipText.setMovementMethod(LinkMovementMethod.getInstance());
        tipText.setText(ssb);
        cancelText = (TextView) rootView.findViewById(R.id.tv_cancel);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        super.initData();
    }

    private void search() {
        //搜索
        String keyworld = searchEdit.getText().toString();
        // Empty text shows a prompt and sends nothing.
        if (TextUtils.isEmpty(keyworld)) {
            ToastUtil.show(getContext(), R.string.please_input_family_account);
            return;
        }
        // The keyboard is hidden only if some view in the activity has focus.
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        presenter.searchUser(keyworld);
    }

    @Subscribe
    public void onEvent(UserSearchEvent event) {
        if (event.presenter != presenter)
            return;
        switch (event.eventType) {
            case 1000:
                UserInfo userInfo = event.userObj;
                // A successful search can still carry no user; in that case the tip with the
                // invite link is shown instead of navigating.
                if (userInfo != null) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("userId", userInfo.userId);
                    bundle.putLong("groupType", groupType);
                    Navigator.openCommonPageWithBundle(getContext(), FamilyRequestFragment.class.getName(), bundle);
                    // The search screen closes after opening the request page, so going back skips
                    // it.
                    finishActivity();
                } else {
                    tipLayout.setVisibility(View.VISIBLE);
                }
                break;
            case 1001:
                showEventError(event);
                break;
        }
    }

    @Override
    public String getTitle() {
        return null;
    }
}
