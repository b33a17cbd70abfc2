/*
 * Subclasses call the window helpers from onCreate or from fragments, and wrap requests in
 * showLoading and hideLoading. The dialog is created lazily once and then reused. onDestroy
 * dismisses it so a finishing activity does not leave it showing. showPages is the shared layout
 * for tabbed pages.
 */
package com.valdeza.counselor.ui.activity;

import android.app.ProgressDialog;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.widget.CustomizedProgressDialog;

/**
 * Base of the app's activities: the window and status-bar settings that hosted fragments ask for,
 * and a progress dialog while a request runs. The screens carry their own toolbars.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Null until the first showLoading. It is package-private, so subclasses in this package can
     * reach it.
     */
    ProgressDialog progressDialog;

    /** Hides the window's action bar, for fragments that draw the whole page themselves. */
    public void hideTitleBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    /** Lets the page draw under a see-through status bar. */
    public void setTranslucentStatus() {
        // FLAG_TRANSLUCENT_STATUS exists from KitKat (API 19) on; older devices keep the normal
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Colours the status bar with the colour resource colorRes. */
    public void setStatusBarColor(int colorRes) {
        // Window.setStatusBarColor needs Lollipop (API 21) and takes effect only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set, which is why the flag is added first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    public void showLoading() {
        // Repeated calls reuse one dialog, so calling show on a dialog that is already showing
        // does not open a second one.
        if (progressDialog == null) {
            progressDialog = new CustomizedProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideLoading() {
        // Does nothing when showLoading never ran or the dialog is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Lays the activity out as a tab page: the toolbar with the title and a back arrow, and tabs
     * over a pager that shows the adapter's pages. Returns the pager.
     */
    protected ViewPager showPages(String title, PagerAdapter adapter) {
        // Replaces any content view already set, so call this once from onCreate before looking up
        // other views.
        setContentView(R.layout.activity_tab_pager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_blue);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_center_title)).setText(title);
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        return viewPager;
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it does not outlive the activity's
        // window.
        hideLoading();
        super.onDestroy();
    }
}
