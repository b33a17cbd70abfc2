/*
 * Drives the app's messaging screens end to end under Robolectric at a phone-sized configuration.
 * Each test logs in as a doctor, taps views, takes each newly started activity with next(), and
 * polls with waitFor or waitShown until the expected texts appear. Several tests also call the
 * HTTP server directly through post() to check that what the screens did reached the backend. The
 * IM conversation store outlives each test, so clearChats empties it after every one. The helpers
 * at the end walk view trees for texts, pictures and widgets, and idle advances the main looper
 * and real time together so that network replies and layout can both land.
 */
package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.activity.tim.CallActivity;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.ui.activity.tim.ChatActivity;
import com.valdeza.counselor.ui.contact.ContactFragment;
import com.valdeza.counselor.ui.contact.ContactListFragment;
import com.valdeza.counselor.ui.widget.badgeview.BadgeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/** On a phone-sized screen: workbench, conversations, chats, contacts, contact groups, group chats. */
@Config(qualifiers = "w360dp-h640dp")
public class MessagingTest extends AppTestBase {

    /** The IM loopback lives as long as the process; a new run of the program starts without chats. */
    @After
    public void clearChats() {
        // Without this, messagesTabListsTheChatJustHad, which expects exactly one conversation,
        // would also count chats left behind by tests that ran before it.
        EMClient.getInstance().chatManager().getAllConversations().clear();
    }

    // ---- workbench ----

    @Test
    public void workbenchShowsTheDoctorAndBadgesTheOpenToDos() throws Exception {
        final Activity main = loginAsDoctor();
        // Only the inquiry badge is waited for; once it shows, the other entries' badges are
        // checked at once with call() and are not polled.
        waitFor(badged(main, R.id.tv_inquiry));
        waitShown(main.findViewById(R.id.tv_family_doctor).getRootView(), "张明", "主治医师",
                main.getString(R.string.has_authentication));
        // Every one of these seven workbench entries must carry a visible BadgeView as its tag.
        for (int id : new int[]{R.id.tv_family_doctor, R.id.tv_report, R.id.tv_service_pack, R.id.tv_inquiry,
                R.id.tv_schedule_appoint, R.id.tv_schedule_visit, R.id.tv_schedule_service}) {
            assertTrue(badged(main, id).call());
        }
        assertTrue(main.findViewById(R.id.tv_schedule_appoint).isShown());
    }

    @Test
    public void aDoctorOfAnotherTypeGetsNoBadgesNorTheAppointmentSchedule() throws Exception {
        // Changes the doctor's drType on the server before logging in, so the main screen loads a
        // doctor of another type; if nobody is logged in yet, post sends no tid header.
        post("doctorUpdate.mo", "{\"userId\":10001,\"drType\":1}");
        final Activity main = loginAsDoctor();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.tv_schedule_appoint).getVisibility() == View.INVISIBLE;
            }
        });
        // The schedule entry turning INVISIBLE shows the doctor data has loaded; 20 more rounds
        // (400 ms of looper time plus as much real time) give any badge time to appear before the
        // test asserts that none did.
        idle(20);
        assertFalse(badged(main, R.id.tv_inquiry).call());
        assertFalse(badged(main, R.id.tv_family_doctor).call());
    }

    /**
     * Returns a check rather than a value so waitFor can poll it and tests can also call it once.
     * It is true only for a VISIBLE BadgeView tag, so a missing tag, a tag of another type or a
     * hidden badge all count as no badge.
     */
    private static Callable<Boolean> badged(final Activity main, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object tag = main.findViewById(id).getTag();
                return tag instanceof BadgeView && ((View) tag).getVisibility() == View.VISIBLE;
            }
        };
    }

    // ---- contacts ----

    /** On a phone: each contact list takes the room below its shortcut rows, with no row words on the page; 我的机构 too. */
    @Test
    public void contactsTabListsClientsAndCounselors() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        // fragment() throws at once if either list fragment is not yet attached after the tab
        // click.
        final ContactListFragment clients = fragment(main, ContactListFragment.class);
        final ContactFragment counselors = fragment(main, ContactFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // size() treats a not-yet-loaded null list as empty, so polling before the load
                // simply returns false until there are three clients and one counselor.
                return size(clients.getContactList()) == 3 && size(counselors.getContactList()) == 1;
            }
        });
        waitShown(clients.rootView, "李华", "高血压", "王芳", "糖尿病");
        RecyclerView clientList = clients.rootView.findViewById(R.id.recycler_view);
        // RecyclerView only creates views for rows in the viewport, so the last client must be
        // scrolled into view before its name can be found.
        clientList.scrollToPosition(clientList.getAdapter().getItemCount() - 1);
        waitShown(clients.rootView, "赵强");
        waitShown(counselors.rootView, "陈静");
        // For each list page, the list must reach the page's bottom, and the load-more label must
        // not appear anywhere outside the list rows.
        for (View page : new View[]{clients.rootView, counselors.rootView}) {
            assertTrue(reachesBottom(page.findViewById(R.id.recycler_view), page));
            List<String> words = textsOutsideLists(page);
            assertFalse(words.toString(), words.contains("加载更多"));
        }
        assertFalse(textsOutsideLists(counselors.rootView).contains(main.getString(R.string.label_rl_invilte_patient)));

        // The organisation page opened from the contacts tab must follow the same layout rules.
        click(main, R.id.tv_my_institution);
        Activity org = next();
        View page = org.findViewById(android.R.id.content);
        waitShown(org.findViewById(R.id.recycler_view), "陈静");
        assertTrue(reachesBottom(org.findViewById(R.id.recycler_view), page));
        assertFalse(textsOutsideLists(page).contains("加载更多"));
    }

    // ---- consultation chat ----

    /** Texts, a colleague's card (+ → 名片), a picture from the album and one from the camera show in the chat. */
    @Test
    public void tappingAClientOpensTheirChatWhereSentTextsShow() throws Exception {
        // Opening a client goes through their detail page (see openClientChat), and the chat it
        // leads to must be a Chat1Activity.
        Activity chat = openClientChat(loginAsDoctor(), "李华");
        assertTrue(chat instanceof Chat1Activity);
        sendEase(chat, "您好，血压怎么样？");
        sendEase(chat, "请按时服药");
        View messages = chat.findViewById(R.id.message_list);
        waitShown(messages, "您好，血压怎么样？", "请按时服药");

        View menu = chat.findViewById(R.id.input_menu);
        // The + button opens the extended menu, whose card item starts a doctor picker; choosing a
        // doctor asks for confirmation in a dialog, and confirming finishes the picker and puts
        // the card in the chat.
        PatientsTest.clickText(menu, "+");
        PatientsTest.clickText(menu, chat.getString(R.string.calling_card));
        Activity picker = next();
        RecyclerView doctors = (RecyclerView) picker.findViewById(R.id.recycler_view);
        waitShown(doctors, "陈静");
        clickRow(doctors, "陈静");
        PatientsTest.dialog().findViewById(R.id.btn_right).performClick();
        waitFor(picker::isFinishing);
        waitShown(messages, "陈静", "副主任医师", "内科");

        PatientsTest.clickText(menu, chat.getString(R.string.album));
        // Robolectric starts no real gallery, so the test takes the intent the chat started for a
        // result and answers it itself with a file URI.
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(chat.getCacheDir(), "舌苔.png");
        // picture closes the stream it is given, so the file is complete before the result is
        // delivered.
        picture(new FileOutputStream(picked));
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        PatientsTest.clickText(menu, chat.getString(R.string.camera));
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera writes the file that the app's provider gives out under "external" (res/xml/file_paths).
        String output = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
        // EXTRA_OUTPUT's path starts with "/external/"; removing that prefix and resolving the
        // rest under external storage writes the picture where the app will read it.
        picture(new FileOutputStream(new File(Environment.getExternalStorageDirectory(), output.substring("/external/".length()))));
        // The camera result carries no data intent, because the picture is already at
        // EXTRA_OUTPUT.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        // Exactly two bitmaps must show in the message list, one from the album and one from the
        // camera.
        waitFor(() -> pictures(messages) == 2);
    }

    /** Writes a small picture, as the gallery holds one or the camera takes one. */
    private static void picture(OutputStream out) throws Exception {
        try (OutputStream file = out) {
            // A 16×16 ARGB bitmap written as PNG, which is lossless, so the quality value of 100
            // does not change the output.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
    }

    /** The pictures the view shows. */
    private static int pictures(View view) {
        if (view instanceof ImageView) {
            // An ImageView is a leaf here and counts only when it holds a BitmapDrawable, so other
            // drawables count as 0.
            return ((ImageView) view).getDrawable() instanceof BitmapDrawable ? 1 : 0;
        }
        int n = 0;
        // Putting the instanceof test in the loop condition makes a view that is not a group add 0
        // without a separate branch.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            n += pictures(((ViewGroup) view).getChildAt(i));
        }
        return n;
    }

    // ---- conversation list ----

    @Test
    public void messagesTabListsTheChatJustHad() {
        final Activity main = loginAsDoctor();
        Activity chat = openClientChat(main, "王芳");
        sendEase(chat, "明天来复查");
        // The chat is finished before switching tabs. The count of exactly one conversation below
        // depends on clearChats having run after earlier tests.
        chat.finish();
        click(main, R.id.tv_tab_message);
        waitShown(main.findViewById(R.id.list), "王芳", "明天来复查");
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
    }

    private Activity openClientChat(Activity main, String name) {
        click(main, R.id.tv_tab_contact);
        final ContactListFragment clients = fragment(main, ContactListFragment.class);
        // Waits for all three clients, so the row search does not run against a list that is only
        // partly loaded.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return size(clients.getContactList()) == 3;
            }
        });
        RecyclerView list = (RecyclerView) clients.rootView.findViewById(R.id.recycler_view);
        waitShown(list, name);
        clickRow(list, name);
        // A client opens their detail page, whose "send message" opens the chat.
        final Activity detail = next();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // findViewById returns null until the detail page has inflated its button, so the
                // null check must come before isShown.
                return detail.findViewById(R.id.tv_send_msg) != null && detail.findViewById(R.id.tv_send_msg).isShown();
            }
        });
        click(detail, R.id.tv_send_msg);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The chat starts some time after the tap, so the test polls until Robolectric
                // records a started activity, then next() takes it.
                return shadowApp().peekNextStartedActivity() != null;
            }
        });
        return next();
    }

    /**
     * find returns the first match in depth-first order, so this fills the menu's first EditText
     * and clicks its first Button; five idle rounds let the message reach the list.
     */
    private static void sendEase(Activity chat, String text) {
        ViewGroup menu = (ViewGroup) chat.findViewById(R.id.input_menu);
        EditText input = find(menu, EditText.class);
        input.setText(text);
        find(menu, Button.class).performClick();
        idle(5);
    }

    // ---- TIM chat and calls ----

    /**
     * A sign's team members → 陈静: the chat stays open, shows sent texts, and a call shows who is called; the menu's
     * 收藏 opens 我的收藏, whose 机构 tab lists the favourite organisation over the page, and its 服务包 search lists the
     * packs found.
     */
    @Test
    public void timChatWithAColleagueShowsSentTextAndACallShowsWhoIsCalled() {
        Activity main = loginAsDoctor();
        // The path runs from the workbench's family-doctor entry to the sign list, a client, the
        // team members, and then a colleague, ending in the TIM chat.
        click(main, R.id.tv_family_doctor);
        Activity signs = next();
        PatientsTest.clickText(PatientsTest.root(signs), "李华");
        click(next(), R.id.tv_members);
        PatientsTest.clickText(PatientsTest.root(next()), "陈静");
        Activity chat = next();
        waitShown(chat.findViewById(android.R.id.content), "陈医生");
        // The chat must not close itself when it opens.
        assertFalse(chat.isFinishing());
        type(chat, R.id.input, "今天的病例讨论几点？");
        click(chat, R.id.btn_send);
        waitShown(chat.findViewById(R.id.list), "今天的病例讨论几点？");
        // A text row shows the text, not the notice row's label.
        assertFalse(texts(chat.findViewById(R.id.list)).contains(chat.getString(R.string.label_tv_notice)));
        type(chat, R.id.input, "下午三点");
        click(chat, R.id.btn_send);
        waitShown(chat.findViewById(R.id.list), "下午三点");
        // textsOnScreen requires both messages to be visible at the same time, not just present in
        // the list.
        assertTrue(textsOnScreen(chat.findViewById(R.id.list)).containsAll(java.util.Arrays.asList("今天的病例讨论几点？", "下午三点")));
        ((ChatActivity) chat).startVideoCall();
        Activity call = next();
        assertTrue(call instanceof CallActivity);
        // The call screen must show the called colleague's account, 10002.
        assertTrue(texts(call.findViewById(android.R.id.content)).contains("10002"));
        click(call, R.id.btn_hangup);
        assertTrue(call.isFinishing());

        ((ChatActivity) chat).onMenuAction(1);
        Activity collect = next();
        ViewPager pager = (ViewPager) collect.findViewById(R.id.viewpager);
        // instantiateItem on page 0 returns the adapter's fragment for the first tab, which gives
        // its view without swiping the pager.
        View orgs = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        waitShown(orgs, "阳光社区卫生服务中心");
        View list = orgs.findViewById(R.id.swipeRefreshLayout);
        // The list must fill more than three quarters of the pager, for example more than 375 px
        // of a 500 px pager; the failure message shows both heights.
        assertTrue(list.getHeight() + " of " + pager.getHeight(), list.getHeight() > pager.getHeight() * 3 / 4);

        // 服务包 → its search: the packs that match are listed over the page.
        ((ChatActivity) chat).onMenuAction(105);
        Activity packs = next();
        ((android.support.v7.widget.Toolbar) packs.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_commit, 0);
        // The toolbar's commit action on the packs page opens the search page.
        Activity search = next();
        // The user taps the box: it takes the focus.
        shadowOf(search).setCurrentFocus(search.findViewById(R.id.et_search));
        type(search, R.id.et_search, "血压");
        click(search, R.id.iv_search);
        View results = search.findViewById(R.id.recycler_view);
        waitShown(results, "上门血压随访");
        View content = search.findViewById(android.R.id.content);
        // Same three-quarter rule as above, measured against the search page's content view.
        assertTrue(results.getHeight() + " of " + content.getHeight(), results.getHeight() > content.getHeight() * 3 / 4);
    }

    // ---- contact groups ----

    @Test
    public void addedContactGroupsShowInTheGroupList() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        click(main, R.id.tv_dispatch_team);
        final Activity groups = next();
        // Waiting for each edit page to finish means its create request has completed before the
        // next group is created.
        for (String name : new String[]{"家属组", "复诊组"}) {
            click(groups, R.id.tv_create);
            final Activity edit = next();
            type(edit, R.id.et_update, name);
            click(edit, R.id.tv_confirm);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return edit.isFinishing();
                }
            });
        }
        // 重点人群 is already on the server, so the list must show three groups.
        waitShown(groups.findViewById(R.id.recycler_view), "家属组", "复诊组", "重点人群");
        // The group menu's and the rows' words show only in the menu dialog and the rows.
        List<String> shown = texts(groups.findViewById(android.R.id.content));
        for (String label : new String[]{"菜单一", "菜单二", "菜单三", "删除标签", "科室"}) {
            assertFalse(shown.contains(label));
        }
    }

    @Test
    public void aGroupNameMustBeOneToFiveCharacters() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        click(main, R.id.tv_dispatch_team);
        click(next(), R.id.tv_create);
        Activity edit = next();
        // Empty, blank-only and six-character names are all rejected, so the edit page stays open
        // each time.
        for (String name : new String[]{"", "   ", "高血压随访组"}) {
            type(edit, R.id.et_update, name);
            click(edit, R.id.tv_confirm);
            idle(10);
            assertFalse(edit.isFinishing());
        }
        // The server still holds only the one group it started with, so no rejected name was
        // saved.
        assertEquals(1, post("imsetlist.mo", "{}").getAsJsonArray("dataList").size());
    }

    // ---- IM group chats ----

    @Test
    public void createdGroupChatsShowInTheDoctorGroupList() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        click(main, R.id.rl_doctor_group);
        final Activity list = next();
        for (String name : new String[]{"全科讨论群", "夜班交接群"}) {
            click(list, R.id.tv_top_commit);
            final Activity add = next();
            type(add, R.id.et_name, name);
            click(add, R.id.btn_commit);
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return add.isFinishing();
                }
            });
        }
        View shown = list.findViewById(android.R.id.content);
        // Each row shows the group name with its member count in full-width brackets; newly
        // created groups show 0.
        waitShown(shown, "全科讨论群（0）", "夜班交接群（0）", "心内科会诊群（2）");
        // A count of 3 from the server confirms that both creations reached it.
        assertEquals(3, post("imGroupList.mo", "{\"groupType\":2}").getAsJsonArray("dataList").size());

        // The creator renames the group and disbands it.
        Activity detail = openGroupDetail(list, "全科讨论群（0）");
        // For the creator, the bottom button reads disband; for a member it reads exit group, as
        // checked further down.
        assertEquals(detail.getString(R.string.disband_group), ((TextView) detail.findViewById(R.id.tv_commit)).getText().toString());
        click(detail, R.id.item_group_name);
        final Activity rename = next();
        type(rename, R.id.et_update, "全科病例讨论群");
        click(rename, R.id.tv_confirm);
        waitFor(rename::isFinishing);
        // The new name is checked in the list page behind the details, so that list must refresh
        // after the rename.
        waitShown(shown, "全科病例讨论群（0）");
        click(detail, R.id.tv_commit);
        assertTrue(texts(PatientsTest.dialog()).contains("确定要解散该群组吗？"));
        PatientsTest.clickText(PatientsTest.dialog(), detail.getString(R.string.confirm));
        waitFor(detail::isFinishing);
        assertFalse(post("imGroupList.mo", "{\"groupType\":2}").toString().contains("全科病例讨论群"));

        // A member of a colleague's group leaves it.
        detail = openGroupDetail(list, "心内科会诊群（2）");
        assertEquals(detail.getString(R.string.exit_group), ((TextView) detail.findViewById(R.id.tv_commit)).getText().toString());
        click(detail, R.id.tv_commit);
        PatientsTest.clickText(PatientsTest.dialog(), detail.getString(R.string.confirm));
        waitFor(detail::isFinishing);
        // After the member leaves, the server's info for group 80002 must no longer list account
        // 10001.
        assertFalse(post("imGroupInfoGet.mo", "{\"groupId\":\"80002\"}").toString().contains("\"account\":\"10001\""));
    }

    /** A group chat of the list → its chat → the title's details. */
    private static Activity openGroupDetail(Activity list, String row) {
        PatientsTest.clickText(list.findViewById(android.R.id.content), row);
        Activity chat = next();
        // The title bar's ellipsis button opens the group details.
        PatientsTest.clickText(chat.findViewById(R.id.title_bar), "\u2026");
        Activity detail = next();
        // The text before the full-width bracket must show on the details page, for example
        // "全科讨论群（0）" gives "全科讨论群"; a row with no bracket would make indexOf return -1 and
        // substring throw.
        waitShown(detail.findViewById(android.R.id.content), row.substring(0, row.indexOf('（')));
        return detail;
    }

    @Test
    public void aGroupChatCannotBeCreatedWithoutAName() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        click(main, R.id.rl_doctor_group);
        click(next(), R.id.tv_top_commit);
        Activity add = next();
        // The commit button starts disabled, and after text is typed and then cleared it must be
        // disabled again, so it follows the text as it changes.
        assertFalse(add.findViewById(R.id.btn_commit).isEnabled());
        type(add, R.id.et_name, "群");
        type(add, R.id.et_name, "");
        assertFalse(add.findViewById(R.id.btn_commit).isEnabled());
    }

    // ---- helpers ----

    private static org.robolectric.shadows.ShadowApplication shadowApp() {
        return org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
    }

    /** Lets replies arrive and the screen lay out (layout passes wait for the next frame). */
    private static void idle(int rounds) {
        for (int i = 0; i < rounds; i++) {
            // Each round runs 20 ms of scheduled main-looper work, then sleeps 20 ms of real time
            // so work on other threads, such as HTTP replies, can finish; an interrupt becomes an
            // AssertionError.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits until the view shows every one of the texts. */
    private static void waitShown(View view, String... wanted) {
        List<String> shown = null;
        // At most 300 rounds, about 6 s of looper time and 6 s of real time; on timeout, the error
        // lists the texts last seen.
        for (int i = 0; i < 300; i++) {
            idle(1);
            shown = texts(view);
            if (shown.containsAll(java.util.Arrays.asList(wanted))) {
                return;
            }
        }
        throw new AssertionError("shown: " + shown);
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        // Only the activity's own support fragment manager is searched, not nested child
        // fragments, and the first match wins; an activity that is not a FragmentActivity throws
        // ClassCastException.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search that checks the view itself before its children; returns null when
     * nothing matches, which callers here do not guard against.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(RecyclerView list, String text) {
        // Only attached child rows are searched, so the row must already be laid out; callers wait
        // for it or scroll to it first.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (texts(row).contains(text)) {
                row.performClick();
                idle(1);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Calls the stand-in as the logged-in app would and returns its reply. */
    private JsonObject post(String path, String json) {
        try {
            // Each call opens a new connection; when a user is logged in, the tid header makes the
            // server answer as that user.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (ISATApplication.isLoggedIn()) {
                c.setRequestProperty("tid", ISATApplication.getUserInfo().tid);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The reply must be a JSON object; any failure, including an error status that makes
            // getInputStream throw, becomes an AssertionError.
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
