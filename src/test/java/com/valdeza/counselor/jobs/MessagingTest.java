package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.tencent.TIMConversationType;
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

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Callable;

/** A tall screen: the list screens stack their menu rows above the list. */
@Config(qualifiers = "w360dp-h1600dp")
public class MessagingTest extends AppTestBase {

    /** The IM loopback lives as long as the process; a new run of the program starts without chats. */
    @After
    public void clearChats() {
        EMClient.getInstance().chatManager().getAllConversations().clear();
    }

    // ---- J10 workbench ----

    @Test
    public void workbenchShowsTheDoctorAndBadgesTheOpenToDos() throws Exception {
        final Activity main = loginAsDoctor();
        waitFor(badged(main, R.id.tv_inquiry));
        waitShown(main.findViewById(R.id.tv_family_doctor).getRootView(), "张明", "主治医师",
                main.getString(R.string.has_authentication));
        for (int id : new int[]{R.id.tv_family_doctor, R.id.tv_report, R.id.tv_service_pack, R.id.tv_inquiry}) {
            assertTrue(badged(main, id).call());
        }
        assertTrue(main.findViewById(R.id.tv_schedule_appoint).isShown());
    }

    @Test
    public void aDoctorOfAnotherTypeGetsNoBadgesNorTheAppointmentSchedule() throws Exception {
        post("doctorUpdate.mo", "{\"userId\":10001,\"drType\":1}");
        final Activity main = loginAsDoctor();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.tv_schedule_appoint).getVisibility() == View.INVISIBLE;
            }
        });
        idle(20);
        assertFalse(badged(main, R.id.tv_inquiry).call());
        assertFalse(badged(main, R.id.tv_family_doctor).call());
    }

    private static Callable<Boolean> badged(final Activity main, final int id) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Object tag = main.findViewById(id).getTag();
                return tag instanceof BadgeView && ((View) tag).getVisibility() == View.VISIBLE;
            }
        };
    }

    // ---- J14 contacts ----

    @Test
    public void contactsTabListsClientsAndCounselors() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        final ContactListFragment clients = fragment(main, ContactListFragment.class);
        final ContactFragment counselors = fragment(main, ContactFragment.class);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return size(clients.getContactList()) == 3 && size(counselors.getContactList()) == 1;
            }
        });
        waitShown(clients.rootView, "李华", "高血压", "王芳", "糖尿病");
        waitShown(counselors.rootView, "陈静");
    }

    // ---- J12 consultation chat ----

    @Test
    public void tappingAClientOpensTheirChatWhereSentTextsShow() {
        Activity chat = openClientChat(loginAsDoctor(), "李华");
        assertTrue(chat instanceof Chat1Activity);
        sendEase(chat, "您好，血压怎么样？");
        sendEase(chat, "请按时服药");
        waitShown(chat.findViewById(R.id.message_list), "您好，血压怎么样？", "请按时服药");
    }

    // ---- J11 conversation list ----

    @Test
    public void messagesTabListsTheChatJustHad() {
        final Activity main = loginAsDoctor();
        Activity chat = openClientChat(main, "王芳");
        sendEase(chat, "明天来复查");
        chat.finish();
        click(main, R.id.tv_tab_message);
        waitShown(main.findViewById(R.id.list), "明天来复查");
        assertEquals(1, EMClient.getInstance().chatManager().getAllConversations().size());
    }

    private Activity openClientChat(Activity main, String name) {
        click(main, R.id.tv_tab_contact);
        final ContactListFragment clients = fragment(main, ContactListFragment.class);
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
                return detail.findViewById(R.id.tv_send_msg) != null && detail.findViewById(R.id.tv_send_msg).isShown();
            }
        });
        click(detail, R.id.tv_send_msg);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowApp().peekNextStartedActivity() != null;
            }
        });
        return next();
    }

    private static void sendEase(Activity chat, String text) {
        ViewGroup menu = (ViewGroup) chat.findViewById(R.id.input_menu);
        EditText input = find(menu, EditText.class);
        input.setText(text);
        find(menu, Button.class).performClick();
        idle(5);
    }

    // ---- J13 TIM chat and calls ----

    @Test
    public void timChatWithAColleagueShowsSentTextAndACallShowsWhoIsCalled() {
        Activity main = loginAsDoctor();
        ChatActivity.startChat(main, "10002", TIMConversationType.C2C, 1003105L);
        Activity chat = next();
        type(chat, R.id.input, "今天的病例讨论几点？");
        click(chat, R.id.btn_send);
        type(chat, R.id.input, "下午三点");
        click(chat, R.id.btn_send);
        waitShown(chat.findViewById(R.id.list), "今天的病例讨论几点？", "下午三点");
        ((ChatActivity) chat).startVideoCall();
        Activity call = next();
        assertTrue(call instanceof CallActivity);
        assertTrue(texts(call.findViewById(android.R.id.content)).contains("10002"));
        click(call, R.id.btn_hangup);
        assertTrue(call.isFinishing());
    }

    // ---- J15 contact groups ----

    @Test
    public void addedContactGroupsShowInTheGroupList() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        click(main, R.id.tv_dispatch_team);
        final Activity groups = next();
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
        waitShown(groups.findViewById(R.id.recycler_view), "家属组", "复诊组", "重点人群");
    }

    @Test
    public void aGroupNameMustBeOneToFiveCharacters() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        click(main, R.id.tv_dispatch_team);
        click(next(), R.id.tv_create);
        Activity edit = next();
        for (String name : new String[]{"", "   ", "高血压随访组"}) {
            type(edit, R.id.et_update, name);
            click(edit, R.id.tv_confirm);
            idle(10);
            assertFalse(edit.isFinishing());
        }
        assertEquals(1, post("imsetlist.mo", "{}").getAsJsonArray("dataList").size());
    }

    // ---- J16 IM group chats ----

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
        waitShown(list.findViewById(android.R.id.content), "全科讨论群（0）", "夜班交接群（0）");
        assertEquals(2, post("imGroupList.mo", "{\"groupType\":2}").getAsJsonArray("dataList").size());
    }

    @Test
    public void aGroupChatCannotBeCreatedWithoutAName() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        click(main, R.id.rl_doctor_group);
        click(next(), R.id.tv_top_commit);
        Activity add = next();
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
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return (T) f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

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
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            if (ISATApplication.isLoggedIn()) {
                c.setRequestProperty("tid", ISATApplication.getUserInfo().tid);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
