/*
 * Collects a phone number, an SMS verification code and an ID card number, and submits them
 * through AccountPresenter.bindPhoneCard. Requesting a code calls sendVerifyCode. The
 * SendCodeEvent that comes back either stores the returned key in code and starts a 60-second
 * countdown, or makes the button clickable again. Binding validates the card and falls back to a
 * stored key; it then asks for confirmation when familyId is 0 and submits directly otherwise. The
 * PhoneCardBindEvent result shows an AuthResultDialog, whose dismissal may finish the activity or
 * reload the family screen.
 */
package com.valdeza.counselor.ui.fragment.user;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.MyInfoEvent;
import com.valdeza.counselor.event.PhoneCardBindEvent;
import com.valdeza.counselor.event.SendCodeEvent;
import com.valdeza.counselor.ui.activity.FamilyDetailActivity;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AccountPresenter;
import com.valdeza.counselor.ui.widget.dialog.AuthResultDialog;
import com.valdeza.counselor.ui.widget.dialog.CustomDialog;
import com.valdeza.counselor.util.IdCardValidator;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.PrefsHelper;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PhoneCardBindFragment extends BaseFragment<AccountPresenter> implements View.OnClickListener {
    EditText phoneEdit;
    EditText codeEdit;
    Button getCodeButton;
    Button bindButton;
    ImageView clearPhoneView;
    ImageView clearCodeView;

    EditText  cardEdit;
    ImageView clearCardView;

    LinearLayout topLayout;
    LinearLayout imageLayout;
    TextView tipView;
    LinearLayout contentLayout;

    /**
     * Key delivered with the send-code event and passed to bindPhoneCard next to the typed code.
     * It is separate from the local variable of the same name in updateButtons.
     */
    String code;
    String idCard;
    /**
     * 0, which is also the value when the argument is missing, selects the confirm-dialog path and
     * finishes the activity after a type-1000 result. Any other value submits without confirmation
     * and refreshes FamilyDetailActivity instead.
     */
    long familyId;
    boolean sync;
    /**
     * Every change to any of the three fields reruns updateButtons. This includes the setText
     * calls from loadData and from the clear icons.
     */
    TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtons();
        }
    };

    /**
     * Ticks once a second for 60 seconds. The label shows whole seconds left, truncated, so 42500
     * ms shows "42s". The button becomes clickable again only in onFinish.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCodeButton.setClickable(false);
            getCodeButton.setText((millisUntilFinished / 1000) + "s");
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            getCodeButton.setText(R.string.get_phone_code);
        }
    };

    /**
     * The message shows the card field's text, which is the same value passed in as card. The
     * positive button dismisses the dialog, shows loading and submits with the current phone and
     * typed code.
     */
    private void showConfirmDialog(final String card) {
        final CustomDialog dialog = new CustomDialog(getContext());
        dialog.show();
        dialog.setMessage("你确定要绑定身份证\n(" + cardEdit.getText().toString() + ")", null);
        dialog.setNegativeButton(getString(R.string.consider), ContextCompat.getColor(getContext(), R.color.black), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setPositiveButton(getString(R.string.confirm), ContextCompat.getColor(getContext(), R.color.colorPrimary), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showLoading();
                presenter.bindPhoneCard(card, phoneEdit.getText().toString(), codeEdit.getText().toString(), code, familyId);
            }
        });
    }

    private void updateButtons() {
        String phone = getText(phoneEdit);
        String code = getText(codeEdit);
        String card = getText(cardEdit);

        clearPhoneView.setVisibility(TextUtils.isEmpty(phone) ? View.INVISIBLE : View.VISIBLE);
        clearCodeView.setVisibility(TextUtils.isEmpty(code) ? View.INVISIBLE : View.VISIBLE);
        clearCardView.setVisibility(TextUtils.isEmpty(card) ? View.INVISIBLE : View.VISIBLE);

        // Binding is enabled only when all three fields are non-empty; the card's format is
        // checked later, in onClick.
        boolean enabled = !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && !TextUtils.isEmpty(card);
        bindButton.setEnabled(enabled);
    }

    @Override
    public String getTitle() {
        return getString(R.string.user_auth);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bind:
                final String card = cardEdit.getText().toString();
                IdCardValidator icv = new IdCardValidator();
                // Any result other than the exact string YES counts as invalid and stops here.
                String validateString = icv.validate(card);
                if (!validateString.equals("YES")) {
                    ToastUtil.show(getContext(), R.string.please_input_correct_idcard);
                    return;
                }

                // When no key has arrived on this instance, the key stored in preferences under
                // codeKey is tried. If both are empty, the user is told to request a code first.
                if (TextUtils.isEmpty(code))
                    code = PrefsHelper.loadString(ISATApplication.getInstance(), "codeKey");
                if (TextUtils.isEmpty(code)) {
                    ToastUtil.show(ISATApplication.getInstance(), R.string.get_code_first);
                    return;
                }

                if (familyId == 0) {
                    showConfirmDialog(card);
                } else {
                    showLoading();
                    presenter.bindPhoneCard(card, phoneEdit.getText().toString(), codeEdit.getText().toString(), code, familyId);
                }
                break;

            case R.id.btn_code:
                // The button is made unclickable only if the presenter accepted the request. The
                // SendCodeEvent then either starts the countdown or makes the button clickable
                // again.
                if (presenter.sendVerifyCode(getText(phoneEdit), 1000100114L)) {
                    getCodeButton.setClickable(false);
                }
                break;
            case R.id.iv_card_clear:
                cardEdit.setText("");
                break;
            case R.id.iv_code_clear:
                codeEdit.setText("");
                break;
            case R.id.iv_phone_clear:
                phoneEdit.setText("");
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            idCard = args.getString("idcard");
            // Missing arguments leave familyId at 0 and sync at false, which are Bundle's
            // defaults.
            familyId = args.getLong("familyId");
            sync = args.getBoolean("sync");
        }
    }

    @Subscribe
    public void onEvent(SendCodeEvent event) {
        switch (event.eventType) {
            // Case 1000 stores the key and starts the countdown, and case 1001 shows the error.
            // Other event types are ignored.
            case 1000:
                countDownTimer.start();
                code = event.key;
                ToastUtil.show(getContext(), R.string.code_send_success);
                break;
            case 1001:
                getCodeButton.setClickable(true);
                showEventError(event);
                break;
        }
    }

    @Override
    public void loadData() {
        // Prefills the card field from the idcard argument; the watcher then updates the clear
        // icon and the bind button.
        if (!TextUtils.isEmpty(idCard))
            cardEdit.setText(idCard);
    }

    public void refresh() {
        // Does nothing when detached or when hosted by any activity other than
        // FamilyDetailActivity. Otherwise the family is reloaded with the card just entered.
        if (getActivity() == null) return;
        if (getActivity() instanceof FamilyDetailActivity)
            ((FamilyDetailActivity) getActivity()).reloadFamily(cardEdit.getText().toString());
    }

    @Override
    public void initData() {
        cardEdit = (EditText) rootView.findViewById(R.id.et_card);
        phoneEdit = (EditText) rootView.findViewById(R.id.et_phone);
        codeEdit = (EditText) rootView.findViewById(R.id.et_code);
        getCodeButton = (Button) rootView.findViewById(R.id.btn_code);
        bindButton = (Button) rootView.findViewById(R.id.btn_bind);
        clearPhoneView = (ImageView) rootView.findViewById(R.id.iv_phone_clear);
        clearCodeView = (ImageView) rootView.findViewById(R.id.iv_code_clear);
        clearCardView= (ImageView) rootView.findViewById(R.id.iv_card_clear);
        getCodeButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        clearCodeView.setOnClickListener(this);
        clearPhoneView.setOnClickListener(this);
        clearCardView.setOnClickListener(this);
        phoneEdit.addTextChangedListener(inputWatcher);
        codeEdit.addTextChangedListener(inputWatcher);
        cardEdit.addTextChangedListener(inputWatcher);
        bindButton.setEnabled(false);
        topLayout = (LinearLayout) rootView.findViewById(R.id.lin_top);
        imageLayout = (LinearLayout) rootView.findViewById(R.id.ll_image);
        tipView = (TextView) rootView.findViewById(R.id.tv_tip);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_content);
        // For a non-zero familyId or a sync request, the image and tip are hidden and the
        // content's top margin is removed. The top block is hidden only when familyId is non-zero,
        // so sync alone keeps it.
        if (familyId != 0 || sync) {
            imageLayout.setVisibility(View.GONE);
            tipView.setVisibility(View.GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.topMargin = 0;
            if (familyId != 0)
                topLayout.setVisibility(View.GONE);
        }
        super.initData();
    }

    public String getText(EditText editText) {
        return editText.getText().toString();
    }

    @Override
    public AccountPresenter createPresenter() {
        return new AccountPresenter();
    }

    private void showResultDialog(final int type, String msg) {
        // The dismiss listener acts only for type 1000: with familyId 0 the activity finishes,
        // otherwise refresh reloads the family. Any other type just closes the dialog.
        final Dialog dialog = new AuthResultDialog(getContext(), type, msg, familyId);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (type == 1000) {
                    if (familyId == 0)
                        finishActivity();
                    else
                        refresh();
                }
            }
        });
    }

    @Subscribe
    public void onEvent(PhoneCardBindEvent event) {
        // Events posted for another presenter instance are ignored, so only this fragment's own
        // bind request is handled.
        if (event.presenter != presenter)
            return;
        dismissProgress();
        String msg = Navigator.errorMessageOf(ISATApplication.getInstance(), event);
        showResultDialog(event.eventType, msg);
        // Whatever the result type, a MyInfoEvent with 1002 is posted after the dialog is shown.
        EventBus.getDefault().post(new MyInfoEvent(1002));
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_phone_card_bind;
    }
}
