/*
 * Fills the About screen with the installed version name and the app icon. If the phone and email
 * texts are Spannable, a span across their whole length turns off any underline. The presenter is
 * only created here and never called.
 */
package com.valdeza.counselor.ui.settings;

import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;
import android.widget.ImageView;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.BaseFragment;
import com.valdeza.counselor.ui.presenter.AppUpdatePresenter;
import com.valdeza.counselor.util.AppIconProvider;
import com.valdeza.counselor.util.DeviceUtils;

public class AboutFragment extends BaseFragment<AppUpdatePresenter> {
    @Override
    public String getTitle() {
        return getString(R.string.about);
    }

    @Override
    public int getLayoutId2() {
        return R.layout.fragment_about;
    }

    @Override
    public void initData() {
        TextView phoneView = (TextView) rootView.findViewById(R.id.tv_phone);
        TextView emailView = (TextView) rootView.findViewById(R.id.tv_email);
        TextView versionView = (TextView) rootView.findViewById(R.id.tv_version);
        versionView.setText("版本:" + DeviceUtils.getVersionName(getContext()));
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ic_app_icon);
        imageView.setImageResource(AppIconProvider.getIcon());
        // Only Spannable text can take a span, so plain text is left unchanged; the span runs from
        // 0 to the text length.
        if (phoneView.getText() instanceof Spannable) {
            Spannable s = (Spannable) phoneView.getText();
            s.setSpan(new NoUnderlineSpan(), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        if (emailView.getText() instanceof Spannable) {
            Spannable s = (Spannable) emailView.getText();
            s.setSpan(new NoUnderlineSpan(), 0, s.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        super.initData();
    }

    @Override
    public AppUpdatePresenter createPresenter() {
        return new AppUpdatePresenter();
    }

    /**
     * Calls the UnderlineSpan drawing first and then clears the underline flag, so text under this
     * span draws without an underline.
     */
    private static class NoUnderlineSpan extends UnderlineSpan {

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
