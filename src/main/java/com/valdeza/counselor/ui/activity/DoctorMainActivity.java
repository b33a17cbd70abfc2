/*
 * onCreate first checks the session, then builds or recovers the four tab fragments in one
 * transaction with all of them hidden. It shows the tab from the "position" extra, or the first
 * tab, and counts unread messages. It then registers for IM status events and starts the IM
 * log-in. Tab switches are tracked by current, so each fragment keeps its state while hidden. An
 * IMStatusEvent restarts the activity in re-login mode, and onDestroy undoes the registration and
 * the presenter's subscriptions.
 */
package com.valdeza.counselor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.IMStatusEvent;
import com.valdeza.counselor.model.entity.user.UserInfo;
import com.valdeza.counselor.ui.contact.ContactTabsFragment;
import com.valdeza.counselor.ui.doctorlist.HomeDoctorFragment;
import com.valdeza.counselor.ui.fragment.user.ChatConversationFragment;
import com.valdeza.counselor.ui.fragment.user.DoctorMineFragment;
import com.valdeza.counselor.ui.presenter.AccountBasePresenter;
import com.valdeza.counselor.util.Navigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher and main screen. Without a logged-in user it opens the log-in screen and closes;
 * otherwise it shows the four main tabs (workbench, messages, contacts, mine), switched by
 * show/hide, and logs in to IM with the signature of the log-in reply.
 */
public class DoctorMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Fragment tags by tab index. They let onCreate find fragments the FragmentManager restored
     * after recreation instead of adding duplicates.
     */
    private static final String[] TAGS = {"home", "message", "contact", "mine"};

    /**
     * Indexed like TAGS and tabViews: 0 home, 1 message, 2 contact, 3 mine.
     */
    private final Fragment[] fragments = new Fragment[4];
    private TextView[] tabViews;
    private TextView unreadView;
    /**
     * -1 until the first selectTab, so that first call has nothing to hide.
     */
    private int current = -1;
    /**
     * Set only when loginIm finds a signature; null otherwise.
     */
    private AccountBasePresenter accountPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "reLogin" asks for the log-in screen again, e.g. after IM forced this user offline.
        if (!ISATApplication.isLoggedIn() || getIntent().getBooleanExtra("reLogin", false)) {
            Navigator.openLoginTabDefault(this);
            finish();
            // Returns before setContentView, so no views are set up and nothing is registered.
            // onDestroy copes with this through its two checks.
            return;
        }
        setContentView(R.layout.activity_doctor_main);
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.tv_tab_home),
                (TextView) findViewById(R.id.tv_tab_message),
                (TextView) findViewById(R.id.tv_tab_contact),
                (TextView) findViewById(R.id.tv_tab_mine)};
        unreadView = (TextView) findViewById(R.id.tv_unread);
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Restored fragments are reused and missing ones are added. All are hidden so that only
        // the tab chosen below shows, even if the system restored several as visible.
        for (int i = 0; i < fragments.length; i++) {
            fragments[i] = fm.findFragmentByTag(TAGS[i]);
            if (fragments[i] == null) {
                fragments[i] = createTab(i);
                ft.add(R.id.container, fragments[i], TAGS[i]);
            }
            ft.hide(fragments[i]);
        }
        // commitNow runs synchronously, so the fragments are in the manager before selectTab
        // queues its show.
        ft.commitNow();

        // Example: position 2 opens contacts, while a missing extra or -1 falls back to 0. Values
        // above 3 are out of range for fragments.
        int position = getIntent().getIntExtra("position", -1);
        selectTab(position >= 0 ? position : 0);
        updateUnread();

        EventBus.getDefault().register(this);
        loginIm();
    }

    /**
     * Index 3 and any other value give DoctorMineFragment.
     */
    private Fragment createTab(int index) {
        switch (index) {
            case 0:
                return new HomeDoctorFragment();
            case 1:
                return new ChatConversationFragment();
            case 2:
                return new ContactTabsFragment();
            default:
                return new DoctorMineFragment();
        }
    }

    /** Logs in to IM with the signature that the log-in reply gave. */
    private void loginIm() {
        UserInfo userInfo = ISATApplication.getUserInfo();
        // Without a signature the IM log-in is skipped.
        if (!TextUtils.isEmpty(userInfo.imUserSign)) {
            accountPresenter = new AccountBasePresenter();
            accountPresenter.loginIm(userInfo.userId, userInfo.imUserSign);
        }
    }

    public void selectTab(int index) {
        // Re-selecting the tab already shown does nothing.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(fragments[current]);
            tabViews[current].setSelected(false);
        }
        ft.show(fragments[index]);
        // commit applies the change later, but the selected state and current change at once.
        ft.commit();
        tabViews[index].setSelected(true);
        current = index;
    }

    /** Shows the number of unread chat messages on the messages tab. */
    public void updateUnread() {
        int count = 0;
        // Sums the unread counts of every conversation the chat manager holds, e.g. 2 + 3 shows
        // "5"; a total of 0 hides the badge.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        unreadView.setText(String.valueOf(count));
        unreadView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabViews.length; i++) {
            // Matches the clicked view against the four tab views by identity.
            if (tabViews[i] == v) {
                selectTab(i);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent pointing at the newest intent. Without a position extra the
        // current tab stays.
        setIntent(intent);
        int position = intent.getIntExtra("position", -1);
        if (position >= 0) {
            selectTab(position);
        }
    }

    /** IM signed this user out (signature expired or logged in elsewhere): log in again. */
    @Subscribe
    public void onEvent(IMStatusEvent event) {
        // onCreate sends the user to the log-in screen whenever the intent carries reLogin set to
        // true.
        Navigator.openDoctorMainWithRelogin(this, true);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The check is needed because the not-logged-in path in onCreate never registers.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The presenter exists only if loginIm found a signature.
        if (accountPresenter != null) {
            accountPresenter.clearSubscriptions();
        }
        super.onDestroy();
    }
}
