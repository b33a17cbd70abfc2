/*
 * Drives the app's patient screens end to end under Robolectric, logged in as a doctor, and checks
 * both what each screen shows and what the BackendServer recorded. Each test walks screens by
 * their shown text. It builds the next started activity with next() or nextController(), and hands
 * activity results back by hand with returnResult(). After every click the main looper is idled,
 * so posted work and server replies land before the next assertion. Server-side effects are read
 * back either through the app's own endpoints via call(), or straight out of the server's private
 * db map via held().
 */
package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.family.FamilyAddFragment;
import com.valdeza.counselor.util.Navigator;

import org.junit.Test;
import server.BackendServer;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * On a phone-sized screen: patient detail, applications, focus, group notes, notices, family file,
 * distribution.
 */
@Config(qualifiers = "w360dp-h640dp")
public class PatientsTest extends AppTestBase {

    /**
     * The decor view tops the window's view tree, so text searches from it cover the toolbar as
     * well as the content.
     */
    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View dialog() {
        // Takes whichever dialog Robolectric saw shown last, so callers must open the dialog they
        // mean before calling this.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.getWindow().getDecorView();
    }

    static void waitText(final View root, final String text) {
        // Polls through waitFor until the strings texts(root) collects include the text exactly,
        // so content that arrives with a server reply is waited for, not assumed.
        waitFor(() -> texts(root).contains(text));
    }

    /** Clicks the nearest clickable view holding the shown text (a list row, a button). */
    static void clickText(View root, String text) {
        // Waiting first means find() has a match to return; find() itself does not wait.
        waitText(root, text);
        View view = find(root, text);
        // The matched TextView inside a row or button usually has no listener of its own, so the
        // walk climbs parents until it reaches the view that reacts to a tap.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idling runs whatever the click posted, such as activity starts, fragment transactions
        // and toasts, before the caller checks for them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the text inside the list row (a direct child of a RecyclerView) that shows rowText. */
    static void clickInRow(View root, String rowText, String text) {
        waitText(root, rowText);
        View row = find(root, rowText);
        // Climbs to the view whose parent is the RecyclerView, which is the whole row, so the
        // second search stays inside that row; with several rows each showing the same button
        // label, only the button in the row showing rowText is clicked.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        clickText(row, text);
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * target exactly; a view that is not VISIBLE prunes its whole subtree, and null means no match
     * anywhere.
     */
    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Comparing the text's string form lets styled or spanned text match by its characters
        // alone.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Presses the toolbar's menu item as a user does. */
    static void menu(Activity activity, int itemId) {
        // Asserting the item is visible first makes a hidden menu item fail here, since a user
        // could not tap it either.
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(itemId).isVisible());
        // performIdentifierAction fires the item with this id, with no flags, as a tap on it
        // would.
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void commit(Activity activity) {
        // The edit screens in these tests save through a toolbar item with this id, so this is
        // their submit.
        menu(activity, R.id.action_commit);
    }

    /** Like next(), but keeps the controller, for screens that reload when they show again. */
    @SuppressWarnings("unchecked")
    static ActivityController<Activity> nextController() {
        // Takes the intent the app started last from the application's queue; taking it removes
        // it, so a later next() sees the one after it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            // The class comes from the intent's component name; a class missing from the classpath
            // ends as an AssertionError, so the test fails instead of skipping.
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and visible; the controller
            // is returned so the caller can later pause and resume the screen to make it reload.
            return (ActivityController<Activity>) Robolectric.buildActivity(type, intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the finished activity's result back to the one that started it, as Android does. */
    static void returnResult(Activity caller, Activity finished) {
        // Robolectric matches the finished activity's own intent against the caller's recorded
        // start-for-result requests to find the request code, then delivers the result code and
        // data the finished activity set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The records the stand-in holds in one collection (for writes no endpoint lists). */
    @SuppressWarnings("unchecked")
    List<JsonObject> held(String collection) {
        try {
            // The server keeps its records in a private field named db, a map from collection name
            // to a list of JSON records; reflection reads it because no endpoint returns these
            // writes.
            Field db = BackendServer.class.getDeclaredField("db");
            db.setAccessible(true);
            List<JsonObject> records = ((Map<String, List<JsonObject>>) db.get(server)).get(collection);
            // A collection never written has no key, so an empty list replaces null; otherwise the
            // server's own list object comes back.
            return records == null ? new ArrayList<JsonObject>() : records;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Asks the stand-in directly, with the logged-in session, as the app would. */
    JsonObject call(String path, String json) {
        try {
            // setDoOutput turns the request into a POST with a JSON body, and the tid header
            // carries the logged-in user's tid from ISATApplication, so the server sees the
            // session the login set up.
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestProperty("tid", ISATApplication.getUserInfo().tid);
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // getInputStream throws on an error status, and the catch below turns that into a test
            // failure.
            try (InputStream in = c.getInputStream()) {
                byte[] buf = new byte[4096];
                // Copies the body in 4 KB chunks until read stops returning bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
            }
            // The body is decoded as UTF-8 so Chinese text compares equal, and it must be a JSON
            // object or getAsJsonObject throws.
            return JsonParser.parseString(body.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Contacts → a client → detail shows the profile and the record tabs; remarks are saved and shown. */
    @Test
    public void patientDetailShowsProfileTabsAndSavesRemarks() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        waitText(root(main), "李华");
        clickText(root(main), "李华");
        Activity detail = next();
        waitText(root(detail), "男");
        assertTrue(texts(root(detail)).containsAll(java.util.Arrays.asList("李华", "基本信息", "诊疗记录", "健康档案", "健康分析")));
        // The tab pages show their content: 基本信息 the profile, 诊疗记录 the visit record.
        View pages = detail.findViewById(R.id.viewpager);
        // The pager's pages fill after posted delays; each poll advances the paused main looper by
        // 20 ms of clock time before looking, since without that the delayed work would never run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(pages).containsAll(java.util.Arrays.asList("李华", "调整用药"));
        });
        click(detail, R.id.re_mark);
        final Activity mark = next();
        type(mark, R.id.et_mark, "老李");
        type(mark, R.id.et_desc, "高血压二级，每周随访");
        commit(mark);
        // The remark screen finishes only once the save reply arrives, so the wait must come
        // before the toast check.
        waitFor(mark::isFinishing);
        assertEquals(mark.getString(R.string.update_success), lastToast());
        // Finishing the detail and reopening it from the contact list forces a fresh load, so the
        // remark must come back from the server, not from the old screen.
        detail.finish();
        clickText(root(main), "李华");
        waitText(root(next()), "高血压二级，每周随访");
    }

    /** The detail's "add tag" → tag screen, two tags chosen → the detail shows both. */
    @Test
    public void tagsChosenForAPatientShowOnTheDetail() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        clickText(root(main), "王芳");
        Activity detail = next();
        clickText(root(detail), "添加标签");
        final Activity tags = next();
        clickText(root(tags), "高血压");
        clickText(root(tags), "糖尿病");
        // A tag of the doctor's own, made on the way, is created with the others.
        clickText(tags.findViewById(R.id.recycler2), tags.getString(R.string.label_ll_add));
        Activity edit = next();
        type(edit, R.id.et_update, "随访中");
        click(edit, R.id.tv_confirm);
        // The tag editor was started for a result; handing it back by hand lets the tag screen add
        // the new tag before the commit sends all three.
        returnResult(tags, edit);
        commit(tags);
        waitFor(tags::isFinishing);
        assertEquals(tags.getString(R.string.op_success), lastToast());
        waitText(root(detail), "高血压");
        assertTrue(texts(root(detail)).containsAll(java.util.Arrays.asList("糖尿病", "随访中")));
        // The chips sit side by side on one line, as the flow layout places them.
        ViewGroup chips = (ViewGroup) detail.findViewById(R.id.flowLayout_tag);
        // The chips are laid out after they are added; until no layout is pending their positions
        // are not final.
        waitFor(() -> !chips.isLayoutRequested());
        // The first and last chip sharing one top means all three tags fit on the first line of
        // the 360dp-wide screen.
        assertEquals(chips.getChildAt(0).getTop(), chips.getChildAt(chips.getChildCount() - 1).getTop());
        // The server's tag list must now hold the doctor's own tag, so it was created there and
        // not only shown.
        assertTrue(call("imTagList.mo", "{}").toString().contains("随访中"));
    }

    /** 咨询师 tab → new friends: one application agreed, one refused with a reason (a reason is required). */
    @Test
    public void applicationsAreAgreedOrRefusedWithAReason() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        clickText(root(main), "咨询师");
        clickText(root(main), main.getString(R.string.new_friend));
        Activity list = next();
        // clickInRow keeps the accept click inside the one applicant's row, since every row has
        // buttons with the same labels.
        clickInRow(root(list), "赵强", "同意");
        waitFor(() -> texts(root(list)).contains(list.getString(R.string.agreed)));
        assertEquals(list.getString(R.string.op_success), lastToast());

        clickInRow(root(list), "王芳", "拒绝");
        // Submitting with an empty reason must only toast and keep the dialog showing, so dialog()
        // still finds the same dialog next.
        clickText(dialog(), "提交");
        assertEquals(list.getString(R.string.please_input_reason), lastToast());
        ((TextView) dialog().findViewById(R.id.et_reason)).setText("本周名额已满");
        clickText(dialog(), "提交");
        waitText(root(list), "拒绝原因:本周名额已满");
        // The raw application list must now hold an auditStatus of -1, the value the refusal
        // leaves on the server.
        assertTrue(call("applyList.mo", "{}").toString().contains("\"auditStatus\":-1"));
    }

    /**
     * Invite patient → by phone → search: empty key refused; unknown number offers an SMS invite; a known one opens
     * the request, sent once a message is typed, and then waits in 新的好友. The phone's contacts show which numbers are
     * registered.
     */
    @Test
    public void addByPhoneSendsARequestOrInvitesBySms() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        clickText(root(main), main.getString(R.string.label_rl_invilte_patient));
        click(next(), R.id.rl_phone);
        Activity add = next();
        // The contacts entry on the add screen must already show its label before any search.
        assertTrue(texts(add.findViewById(R.id.re_contacts)).contains(add.getString(R.string.mine_contacts)));
        click(add, R.id.tv_search);
        final Activity search = next();
        EditText key = (EditText) search.findViewById(R.id.et_search);
        // Fires the keyboard's search action on the field directly while it is still empty, as the
        // keyboard would.
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(search.getString(R.string.please_input_family_account), lastToast());

        key.setText("13700000000");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final TextView tip = (TextView) search.findViewById(R.id.tv_tip);
        // The tip shows only after the search reply, so the wait comes before reading its spans.
        waitFor(tip::isShown);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        // The SMS compose intent goes to the application's started-activity queue; its smsto: data
        // carries the searched number and sms_body the invite text.
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("smsto:13700000000", sms.getDataString());
        assertEquals(search.getString(R.string.sms_invite_content), sms.getStringExtra("sms_body"));

        key.setText("13900000002");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A registered number closes the search screen and opens the request screen instead of a
        // tip.
        waitFor(search::isFinishing);
        final Activity request = next();
        waitText(root(request), "王芳");
        click(request, R.id.tv_send);
        // Sending with an empty message is refused with a toast and the request screen stays open.
        assertEquals(request.getString(R.string.please_input_auth_info), lastToast());
        type(request, R.id.et_auth, "我是社区的张医生");
        click(request, R.id.tv_send);
        waitFor(request::isFinishing);
        assertEquals(request.getString(R.string.send_auth_success), lastToast());
        // The typed message must reach the server's application list, and the 新的好友 list below must
        // show the request as awaiting review.
        assertTrue(call("applyList.mo", "{}").toString().contains("我是社区的张医生"));
        clickText(root(main), "咨询师");
        clickText(root(main), main.getString(R.string.new_friend));
        Activity applies = next();
        waitText(root(applies), applies.getString(R.string.user_aduitting));

        // The contacts screen reads the phone book only with READ_CONTACTS, so the permission is
        // granted before it opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ProviderInfo book = new ProviderInfo();
        book.authority = ContactsContract.AUTHORITY;
        // Registers PhoneBook under the contacts authority, so the app's ContactsContract queries
        // reach it and get its two rows.
        Robolectric.buildContentProvider(PhoneBook.class).create(book);
        click(add, R.id.re_contacts);
        Activity phones = next();
        // The list lays out its matched rows on the next frames.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return texts(root(phones)).contains(phones.getString(R.string.account_user_name, "王芳"));
        });
        // The phone book's other entry must show too, along with the invite summary text.
        assertTrue(texts(root(phones)).containsAll(java.util.Arrays.asList("周敏", phones.getString(R.string.summary_group_invite))));
    }

    /** The host's contacts: one registered number, one not. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded; it holds no state to set up.
            return true;
        }

        /** Columns as asked: name, sort key, contact id, number. */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor takes the caller's projection as its columns, so each row's four values
            // must match it in count and order; selection, arguments and order are ignored and
            // every query returns both rows.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"王芳", "王芳", 1, "13900000002"});
            cursor.addRow(new Object[]{"周敏", "周敏", 2, "13700000001"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Writes and type lookups do nothing here: insert and getType return null, and delete
            // and update report zero rows changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Contacts → followers: the two current followers listed; one added → the stand-in holds it as a patient; the
     * browsing history lists a former follower too. */
    @Test
    public void aFollowerIsAddedAsPatient() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_contact);
        clickText(root(main), main.getString(R.string.focus_mine));
        final Activity focus = next();
        waitText(root(focus), "陈敏");
        // The page lists the current followers with the day each one followed.
        assertTrue(texts(root(focus)).containsAll(java.util.Arrays.asList("刘洋", "2025-01-15关注我的")));
        // A former follower must not be among the current ones; it shows only in the browsing
        // history opened at the end.
        assertFalse(texts(root(focus)).contains("周婷"));
        // The add label must not show anywhere outside the list rows, so it appears only inside
        // each follower's row.
        assertFalse(textsOutsideLists(root(focus)).contains(focus.getString(R.string.label_tv_add)));
        clickInRow(root(focus), "刘洋", "添加");
        // The toast is polled because it appears only once the add reply arrives.
        waitFor(() -> focus.getString(R.string.op_success).equals(lastToast()));
        // The server's patient list must now hold the added follower by its account string.
        assertTrue(call("imPatientList.mo", "{}").toString().contains("\"account\":\"20004\""));
        click(focus, R.id.tv_history_watch);
        waitText(root(next()), "周婷");
    }

    /** Home → group messages → send: needs contacts, then content; two patients chosen → the list shows the note. */
    @Test
    public void aGroupMessageToTwoPatientsShowsInTheList() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_messages_send);
        ActivityController<Activity> notes = nextController();
        // The top commit on the notes list opens the send screen.
        click(notes.get(), R.id.tv_top_commit);
        final Activity send = next();
        commit(send);
        // Sending with no contacts chosen is refused before the content is checked.
        assertEquals(send.getString(R.string.please_chose_contact), lastToast());
        click(send, R.id.tv_contacts);
        final Activity select = next();
        clickText(root(select), "李华");
        clickText(root(select), "赵强");
        commit(select);
        // The selection screen finishes on commit without a server round trip, so no wait is
        // needed before handing its result back.
        assertTrue(select.isFinishing());
        returnResult(send, select);
        // The chosen names join with a comma, in the order they were tapped.
        assertEquals("李华,赵强", ((TextView) send.findViewById(R.id.tv_contacts)).getText().toString());
        commit(send);
        assertEquals(send.getString(R.string.please_input_content), lastToast());
        type(send, R.id.et_content, "明早空腹来测血糖");
        commit(send);
        waitFor(send::isFinishing);
        assertEquals(send.getString(R.string.send_success), lastToast());
        // Pausing and resuming the notes list makes it reload on resume, so it picks up the note
        // the send screen stored.
        notes.pause().resume();
        waitText(root(notes.get()), "明早空腹来测血糖");
        assertTrue(texts(root(notes.get())).contains("李华,赵强"));
    }

    /** Home → notice: empty text refused; the text is cut at 50 characters and sent to the stand-in. */
    @Test
    public void aNoticeToClientsIsSent() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_notice);
        final Activity notice = next();
        click(notice, R.id.tv_save);
        // Saving with no text is refused with a toast and the notice screen stays open.
        assertEquals(notice.getString(R.string.please_input_edit_content), lastToast());
        StringBuilder text = new StringBuilder("本周六上午社区义诊，欢迎家属一同前来。");
        // The base text is 19 characters; full stops pad it to 60, ten more than the screen keeps.
        while (text.length() < 60) {
            text.append('。');
        }
        type(notice, R.id.et_content, text.toString());
        click(notice, R.id.tv_save);
        waitFor(notice::isFinishing);
        assertEquals(notice.getString(R.string.op_success), lastToast());
        // No endpoint lists notices, so held() reads them; the first stored notice must be exactly
        // the first 50 characters.
        assertEquals(text.substring(0, 50), held("notices").get(0).get("notice").getAsString());
    }

    /** Add a family member (name and relation required) → the family file opens on it and the family list holds it. */
    @Test
    public void anAddedFamilyMemberShowsInTheFamilyFile() {
        Activity main = loginAsDoctor();
        // Opens the add-family page directly by fragment class name through Navigator, the way the
        // app opens its common pages.
        Navigator.openCommonPage(main, FamilyAddFragment.class.getName());
        final Activity add = next();
        // The relation row must have a height after layout, so it is on screen to be tapped.
        assertTrue(add.findViewById(R.id.ll_relation).getHeight() > 0);
        click(add, R.id.tv_add);
        assertEquals(add.getString(R.string.please_input_real_name), lastToast());
        type(add, R.id.et_name, "李秀兰");
        click(add, R.id.tv_add);
        assertEquals(add.getString(R.string.please_chose_relation_tip), lastToast());
        // Clicking again until a dialog is showing covers a picker that opens only after its
        // options arrive.
        waitFor(() -> {
            click(add, R.id.ll_relation);
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        clickText(dialog(), "配偶");
        type(add, R.id.et_phone, "13900000011");
        click(add, R.id.tv_add);
        waitFor(add::isFinishing);
        assertEquals(add.getString(R.string.add_success), lastToast());
        // On success the add page opens the family file, which is the next started activity.
        Activity family = next();
        waitText(root(family), "李秀兰");
        // The server's family list must hold the new member as well.
        assertTrue(call("familyList.mo", "{}").toString().contains("李秀兰"));
    }

    /** Distribution → waiting: select all waiting patients, send to both; a quick second send is refused. */
    @Test
    public void waitingPatientsAreSentTheAssignment() {
        Activity main = loginAsDoctor();
        Navigator.openDistribution(main);
        final Activity dist = next();
        waitText(root(dist), "陈敏");
        assertTrue(texts(root(dist)).containsAll(java.util.Arrays.asList("刘洋", "王芳")));
        // The rows' buttons show in the rows only.
        List<String> page = textsOutsideLists(root(dist));
        for (int label : new int[]{R.string.label_tv_add, R.string.label_ll_weixin, R.string.label_ll_phone, R.string.label_ll}) {
            // The page's texts go into the failure message so a failure shows what was found.
            assertFalse(page.toString(), page.contains(dist.getString(label)));
        }
        // A client who is not in this list's seed data must not be shown.
        assertTrue(!texts(root(dist)).contains("赵强"));
        click(dist, R.id.tv_delete_total);
        // tv_send's format takes the number of selected patients; after select-all it must read 2.
        waitText(root(dist), dist.getString(R.string.tv_send, 2));
        click(dist, R.id.tv_top_commit);
        waitFor(() -> dist.getString(R.string.op_success).equals(lastToast()));
        // Records whose userId is 20004 or 20005 must be marked issend 1, and every other
        // lineUsers record must stay at 0.
        for (JsonObject user : held("lineUsers")) {
            long id = user.get("userId").getAsLong();
            assertEquals(id == 20004 || id == 20005 ? 1 : 0, user.get("issend").getAsInt());
        }
        // An immediate second send is refused with the click-limit toast.
        click(dist, R.id.tv_top_commit);
        assertEquals(dist.getString(R.string.tv_click_number), lastToast());
    }
}
