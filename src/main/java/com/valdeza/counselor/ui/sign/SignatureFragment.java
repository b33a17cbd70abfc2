/*
 * Lets the user draw a signature and, on the confirm menu action, posts it as a bitmap and an SVG
 * string in a SignatureEvent on the EventBus, then closes the screen; no presenter is used.
 */
package com.valdeza.counselor.ui.sign;

import android.graphics.Bitmap;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.SignatureEvent;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.BasePresenter;
import com.valdeza.lib.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SignatureFragment extends BaseFragment{
    private SignaturePad signaturePad;
    /**
     * Set by the pad's first listener callback; it is reset when the pad is cleared, so a cleared
     * pad counts as unsigned.
     */
    boolean hasSigned = false;
    @Override
    public int getLayoutId2() {
        return R.layout.fragment_signature;
    }

    @Override
    public int getMenuId() {
        return R.menu.menu_confirm;
    }

    @Override
    public BasePresenter createPresenter() {
        return null;
    }

    @Override
    public String getTitle() {
        return getString(R.string.signature);
    }

    @Override
    public void initData() {
        signaturePad = (SignaturePad) rootView.findViewById(R.id.signature_pad);

        // The listener keeps hasSigned in step with the pad, so commit can refuse an empty pad.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                hasSigned = true;
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                hasSigned = false;
            }
        });
        super.initData();
    }

    @Override
    public void onCommitClicked() {
        // If there has been no stroke since the last clear, a toast asks for a signature and
        // nothing is posted.
        if(!hasSigned) {
            ToastUtil.show(getContext(), R.string.please_signed_first);
            return;
        }
        sendEvent(signaturePad.getSignatureBitmap(), signaturePad.getSignatureSvg());
    }

    private void sendEvent(Bitmap bitmap, String svg) {
        SignatureEvent event = new SignatureEvent(1);
        event.signatureBitmap = bitmap;
        event.svg = svg;
        // The event is posted before finishActivity, so the signature is sent out even though the
        // screen closes right after.
        EventBus.getDefault().post(event);
        finishActivity();
    }
}
