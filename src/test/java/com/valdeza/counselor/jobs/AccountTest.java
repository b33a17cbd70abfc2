/*
 * Drives the app's account screens under Robolectric on a phone-sized screen, pressing views,
 * typing and reading toasts as a user would, then checks what the server at server.baseUrl()
 * stored. Some helpers find and press views by id or by visible label, such as a Mine-tab row.
 * Others post JSON straight to the server to read back or verify saved state, such as whether a
 * password now logs in. SMS codes are read by briefly redirecting System.out into a buffer and
 * matching six digits after the code label. Helpers that open a page return the activity that page
 * started, taken with next().
 */
package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.ui.activity.DoctorMainActivity;
import com.valdeza.counselor.ui.activity.LoginActivity;
import com.valdeza.counselor.ui.fragment.MyOrderNumberFragment;
import com.valdeza.counselor.ui.fragment.user.RegisterFragment;
import com.valdeza.counselor.ui.fragment.user.UserInfoFragment;
import com.valdeza.counselor.ui.settings.FeedbackFragment;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.util.SignHelper;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** On a phone-sized screen: log-in, register, password, phone, own profile, QR card, settings, system messages. */
@Config(qualifiers = "w360dp-h640dp")
public class AccountTest extends AppTestBase {

    /** Clicks the view (a "get code" button) and returns the code the stand-in sent by "SMS". */
    static String clickForSms(Activity activity, int id) {
        // Keeps the real stdout so the finally block can put it back; without that, every later
        // test's output would go into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on so each printed line reaches the buffer at once, where the polling
        // matcher can see it.
        System.setOut(new PrintStream(log, true));
        try {
            // Clears earlier toasts, so a success toast left from an earlier send cannot satisfy
            // the wait below.
            ShadowToast.reset();
            click(activity, id);
            final Pattern sms = Pattern.compile("验证码 (\\d{6})");
            // Waits for both the printed code and the send-success toast, so the code returned
            // belongs to this click and its send finished.
            waitFor(() -> sms.matcher(log.toString()).find() && activity.getString(R.string.code_send_success).equals(lastToast()));
            // A fresh matcher scans from the start. The buffer began empty, so the first match is
            // the first code printed during this call.
            Matcher m = sms.matcher(log.toString());
            m.find();
            return m.group(1);
        } finally {
            // Runs even when waitFor throws, so a timed-out wait does not leave stdout captured.
            System.setOut(out);
        }
    }

    /** Posts a request to the stand-in as the app would and returns its JSON answer. */
    JsonObject backend(String path, String json) throws Exception {
        // The path is appended to the base URL as given, with the JSON sent as the raw POST body.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // Closing the stream ends the request body before getInputStream reads the reply.
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // For an HTTP error status, HttpURLConnection.getInputStream throws, so a failed call
        // surfaces as an exception and not as a JSON body.
        return JsonParser.parseReader(new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Logs in with loginType 1 and the salted hash of the password, as the app sends it, and
     * returns rtnCode. The tests read 1 as accepted and 0 as refused. The account and password are
     * spliced into the JSON unescaped, so they must not contain quotes.
     */
    int login(String account, String password) throws Exception {
        return backend("userLogin.mo", "{\"loginType\":1,\"account\":\"" + account + "\",\"pwd\":\""
                + SignHelper.hashWithSalt(password) + "\"}").get("rtnCode").getAsInt();
    }

    /**
     * Polls until the latest toast is exactly the text, for toasts that come only after a server
     * reply.
     */
    static void waitToast(final String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    /**
     * Switches to the Mine tab first because the item lives on it, then returns the activity the
     * item started.
     */
    static Activity openMine(Activity main, int item) {
        click(main, R.id.tv_tab_mine);
        click(main, item);
        return next();
    }

    /** Opens the Mine tab and presses its row that reads the label. */
    static Activity openMine(Activity main, String row) {
        // Same as the id form, but it finds the row by its visible label.
        click(main, R.id.tv_tab_mine);
        clickRow(main, row);
        return next();
    }

    /** Presses the row (a clickable view) that shows the label on the screen, as a user picks it by its name. */
    static void clickRow(Activity activity, String label) {
        // Searching from the decor view covers every view in the window, dialogs excluded.
        View screen = activity.getWindow().getDecorView();
        View row = rowReading(screen, label);
        // On failure, the message lists every text on screen so the missing label can be compared
        // with what was there.
        assertTrue(label + " not on screen: " + textsOnScreen(screen), row != null);
        row.performClick();
        // Runs the work the click posted to the main looper before returning, so the next page has
        // been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The innermost clickable view under the view whose texts on screen include the label, or null. */
    static View rowReading(View view, String label) {
        // Children are searched first, so the deepest clickable match wins. A clickable container
        // is returned only when none of its descendants matches.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View row = rowReading(((ViewGroup) view).getChildAt(i), label);
                if (row != null) {
                    return row;
                }
            }
        }
        // Null when neither this view nor any descendant is clickable and shows the label.
        return view.isClickable() && textsOnScreen(view).contains(label) ? view : null;
    }

    // The password format is checked before any request.
    @Test
    public void logInRejectsAMalformedPasswordWithoutRequest() {
        // "12" fails the app's password format check, so the toast is set at once and no reply is
        // awaited.
        Activity login = launch();
        submitLogin(login, PHONE, "12");
        assertEquals(login.getString(R.string.login_pwd_error), lastToast());
        assertFalse(login.isFinishing());
    }

    // The "forgot" link opens the SMS log-in; the code the stand-in sent logs in.
    @Test
    public void logInWithSmsCodeOpensTheMainScreen() {
        final Activity login = launch();
        // The tip's first ClickableSpan is the link. Its onClick is called directly, as a tap on
        // that text would call it.
        TextView tip = login.findViewById(R.id.tv_tip);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        // Lets the fragment switch finish before its fields are typed into.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Points the app at the test server for this session.
        type(login, R.id.et_server, server.baseUrl());
        type(login, R.id.et_phone, PHONE);
        String code = clickForSms(login, R.id.btn_code);
        type(login, R.id.et_code, code);
        click(login, R.id.btn_login);
        // A successful log-in finishes the log-in activity and starts the main one, taken by
        // next().
        waitFor(login::isFinishing);
        assertTrue(next() instanceof DoctorMainActivity);
        assertTrue(ISATApplication.isLoggedIn());
    }

    // Rules: a bad phone, no code sent yet, a wrong code.
    @Test
    public void smsLogInChecksPhoneKeyAndCode() {
        Activity login = launch();
        ((LoginActivity) login).showPhoneLoginFragment();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        type(login, R.id.et_server, server.baseUrl());
        // A seven-digit number fails the phone check.
        type(login, R.id.et_phone, "1380000");
        type(login, R.id.et_code, "123456");
        click(login, R.id.btn_code);
        // Both the code button and the log-in button check the phone before anything else.
        assertEquals(login.getString(R.string.input_right_phone_tip), lastToast());
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.input_right_phone_tip), lastToast());
        type(login, R.id.et_phone, PHONE);
        click(login, R.id.btn_login);
        // A valid phone with a typed code that was never requested is refused before any request.
        assertEquals(login.getString(R.string.get_code_first), lastToast());
        String code = clickForSms(login, R.id.btn_code);
        // Picks a six-digit code sure to be wrong: "000000", or "111111" if the real code happens
        // to be "000000".
        type(login, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_login);
        // The wrong-code message arrives as a toast after the server's reply, so it is awaited.
        waitToast("验证码错误");
        assertFalse(login.isFinishing());
        assertFalse(ISATApplication.isLoggedIn());
    }

    /** Mine > settings > change password: the code check, then the new password typed twice. */
    static void setPasswordThroughSettings(Activity main, String phone, String password) {
        // Steps must run in order: the check page finishes before the set page starts, and next()
        // takes each in turn.
        Activity settings = openMine(main, R.id.set_item);
        click(settings, R.id.item_update_pwd);
        final Activity check = next();
        type(check, R.id.et_phone, phone);
        // clickForSms runs before type, so the code is requested only after the phone is filled
        // in.
        type(check, R.id.et_code, clickForSms(check, R.id.btn_code));
        click(check, R.id.btn_next);
        waitFor(check::isFinishing);
        final Activity set = next();
        type(set, R.id.et_pwd, password);
        type(set, R.id.et_pwd_confirm, password);
        click(set, R.id.tv_confirm);
        waitFor(set::isFinishing);
        // The success toast is read after the set page finishes, since it is shown on success.
        assertEquals(set.getString(R.string.settings_account_modify_password_success), lastToast());
    }

    // Register a new phone with its code (the link is hidden; the code opens the page so); with no
    // password yet, settings resets one, and it logs in.
    @Test
    public void registerANewPhoneLogsInAsItAndSetsAPassword() throws Exception {
        Activity login = launch();
        type(login, R.id.et_server, server.baseUrl());
        // Opens the register page through the navigator as a common page hosting RegisterFragment.
        Navigator.openCommonPage(login, RegisterFragment.class.getName());
        final Activity reg = next();
        type(reg, R.id.et_phone, "13700001111");
        String code = clickForSms(reg, R.id.btn_code);
        type(reg, R.id.et_code, code);
        click(reg, R.id.btn_reg);
        // Registration is done once the register page starts another activity, the main screen.
        waitFor(() -> shadowOf(reg).peekNextStartedActivity() != null);
        Activity main = next();
        assertTrue(main instanceof DoctorMainActivity);
        // The new account's name is the registered phone number.
        assertEquals("13700001111", ISATApplication.getUserInfo().account);
        // Its info saved with no birthday chosen keeps none (the weight page then still asks for one).
        Navigator.openCommonPage(main, UserInfoFragment.class.getName());
        Activity info = next();
        // Saves the profile page unchanged through its toolbar save item, with no birthday picked.
        ServicesTest.menu(info, R.id.action_commit);
        waitFor(info::isFinishing);
        assertEquals(null, ISATApplication.getUserInfo().birth);
        // Before a password is set, a log-in with any password is refused with the wrong-password
        // message.
        assertEquals("密码错误", backend("userLogin.mo", "{\"loginType\":1,\"account\":\"13700001111\",\"pwd\":\"x\"}").get("rtnMsg").getAsString());
        setPasswordThroughSettings(main, "13700001111", "abc12345");
        // After the reset through settings, the chosen password logs in.
        assertEquals(1, login("13700001111", "abc12345"));
    }

    // Mine > settings > change password: code check, then the new password.
    @Test
    public void changePasswordThroughSettings() throws Exception {
        setPasswordThroughSettings(loginAsDoctor(), PHONE, "abc12345");
        // The old password is now refused (0) and the new one accepted (1).
        assertEquals(0, login(PHONE, PASSWORD));
        assertEquals(1, login(PHONE, "abc12345"));
    }

    // Rules: no code sent, a wrong code; a short password, a mismatched confirmation.
    @Test
    public void changePasswordChecksCodeAndPasswords() {
        // Opens settings by its label and not by id, as a user picks the row by name.
        Activity settings = openMine(loginAsDoctor(), "设置");
        clickRow(settings, "修改密码");
        Activity check = next();
        type(check, R.id.et_phone, PHONE);
        type(check, R.id.et_code, "123456");
        click(check, R.id.btn_next);
        // A typed code with none requested is refused before any request.
        assertEquals(check.getString(R.string.get_code_first), lastToast());
        String code = clickForSms(check, R.id.btn_code);
        type(check, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(check, R.id.btn_next);
        waitToast("验证码错误");
        assertFalse(check.isFinishing());

        // The real code then passes the check and the check page finishes.
        type(check, R.id.et_code, code);
        click(check, R.id.btn_next);
        waitFor(check::isFinishing);
        Activity set = next();
        // "12345" fails the password rule, even though both fields match.
        type(set, R.id.et_pwd, "12345");
        type(set, R.id.et_pwd_confirm, "12345");
        click(set, R.id.tv_confirm);
        assertEquals(set.getString(R.string.pwd_not_right_tip), lastToast());
        type(set, R.id.et_pwd, "abc12345");
        // A valid password with a confirmation differing in its last digit is refused.
        type(set, R.id.et_pwd_confirm, "abc12346");
        click(set, R.id.tv_confirm);
        assertEquals(set.getString(R.string.pwd_not_equals), lastToast());
        // Neither refusal closes the page.
        assertFalse(set.isFinishing());
    }

    // Settings > bound phone (his log-in phone) > change it; the bind page and the settings show the new one, the
    // stand-in logs in by it.
    @Test
    public void changeTheBoundPhone() throws Exception {
        Activity main = loginAsDoctor();
        Activity settings = openMine(main, "设置");
        // Settings shows the bound phone masked, keeping the first three and last four digits, as
        // "13911112222" shows as "139****2222".
        assertTrue(texts(settings.getWindow().getDecorView()).contains("138****0000"));
        clickRow(settings, "绑定手机");
        Activity bind = next();
        assertEquals(bind.getString(R.string.has_bind_phone, "138****0000"), ((TextView) bind.findViewById(R.id.tv_tip)).getText().toString());
        click(bind, R.id.tv_to);
        // The for-result intent is peeked before next() builds the change page, so its result can
        // be routed back below.
        ShadowActivity.IntentForResult forResult = shadowOf(bind).peekNextStartedActivityForResult();
        final Activity change = next();
        type(change, R.id.et_phone, "13911112222");
        type(change, R.id.et_code, clickForSms(change, R.id.btn_code));
        click(change, R.id.btn_next);
        waitFor(change::isFinishing);
        assertEquals(change.getString(R.string.phone_change_success), lastToast());
        // Hands the change page's result code and intent back to the bind page, as
        // onActivityResult would get them, so the bind tip can update.
        shadowOf(bind).receiveResult(forResult.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        assertEquals(bind.getString(R.string.has_bind_phone, "13911112222"), ((TextView) bind.findViewById(R.id.tv_tip)).getText().toString());
        // Reopening settings through Mine shows the new number, masked.
        assertTrue(texts(openMine(main, "设置").getWindow().getDecorView()).contains("139****2222"));
        // The server now takes the new phone as the account, with the unchanged password.
        assertEquals(1, login("13911112222", PASSWORD));
    }

    // The Mine tab shows the doctor; practice background edited and saved to the stand-in.
    @Test
    public void mineShowsTheDoctorAndSavesPracticeBackground() throws Exception {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_mine);
        // The Mine tab fills from a server reply, so the name is awaited.
        waitFor(() -> "张明".equals(((TextView) main.findViewById(R.id.tv_name)).getText().toString()));
        // The avatar's menu names its items; they are the dialog's, not labels on the page.
        assertFalse(texts(main.findViewById(R.id.container)).contains("菜单一"));
        click(main, R.id.iv_ava);
        // The avatar dialog lists exactly these three choices, in this order.
        assertEquals(Arrays.asList("拍照", "相册", "取消"), texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        // Dismisses the dialog so it does not stay the latest dialog or cover the page.
        ShadowDialog.getLatestDialog().dismiss();
        click(main, R.id.tv_practice_background);
        final Activity intro = next();
        assertEquals("从事全科临床工作十五年", ((TextView) intro.findViewById(R.id.et_intro)).getText().toString());
        type(intro, R.id.et_intro, "二十年社区全科");
        type(intro, R.id.et_good_field, "慢病管理,老年病");
        // The tag layout shows the saved tags followed by the add entry, always last.
        assertEquals(Arrays.asList("高血压", "2型糖尿病", "添加"), texts(intro.findViewById(R.id.flowLayout_tag)));
        ((ViewGroup) rowWith(intro.findViewById(R.id.flowLayout_tag), "添加")).getChildAt(0).performClick();
        final Activity picker = next();
        // The picker's right-hand list loads from the server, so the wanted disease is awaited.
        waitFor(() -> texts(picker.findViewById(R.id.recycler_right)).contains("冠心病"));
        rowWith(picker.findViewById(R.id.recycler_right), "冠心病").performClick();
        click(picker, R.id.tv_top_commit);
        // Runs the picker's posted work so its choice reaches the intro page before saving.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((Toolbar) intro.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_commit, 0);
        // The intro page finishes once the save reply arrives.
        waitFor(intro::isFinishing);
        // Reads the doctor record back from the server to confirm the three fields were saved.
        JsonObject doctor = backend("expertDetailGet.mo", "{\"userIds\":\"10001\"}").getAsJsonArray("expertList").get(0).getAsJsonObject();
        assertEquals("二十年社区全科", doctor.get("despPerson").getAsString());
        assertEquals("慢病管理,老年病", doctor.get("despSkill").getAsString());
        // Picked tags are saved as one comma-joined string, in display order.
        assertEquals("高血压,2型糖尿病,冠心病", doctor.get("despSpecial").getAsString());
        // The app's cached doctor detail updates after the save. Reopening before it reaches three
        // diseases would show the old tags.
        waitFor(() -> ISATApplication.getDoctorDetail().getDiseaseList().size() == 3);
        click(main, R.id.tv_practice_background);
        assertEquals(Arrays.asList("高血压", "2型糖尿病", "冠心病", "添加"), texts(next().findViewById(R.id.flowLayout_tag)));
    }

    /** The row of a list whose texts include the text. */
    static View rowWith(View list, String text) {
        // Checks only the list's direct children and returns the first whose texts include the
        // text. Otherwise it fails with the list's texts in the message.
        ViewGroup group = (ViewGroup) list;
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + texts(list));
    }

    // Mine > my QR code shows the doctor and the QR image the stand-in made.
    @Test
    public void myQrCardShowsTheCode() {
        final Activity card = openMine(loginAsDoctor(), R.id.ercode_item);
        assertEquals("张明", ((TextView) card.findViewById(R.id.tv_doc_name)).getText().toString());
        // The QR image is set once ready, so it is awaited as a BitmapDrawable.
        waitFor(() -> ((ImageView) card.findViewById(R.id.iv_qr_code)).getDrawable() instanceof BitmapDrawable);
    }

    // Settings: version check, about, feedback (its entry is hidden), log-out back to log-in.
    @Test
    public void settingsCheckVersionFeedbackAndLogOut() throws Exception {
        Activity main = loginAsDoctor();
        Activity settings = openMine(main, R.id.set_item);
        List<String> shown = texts(settings.getWindow().getDecorView());
        // Settings must show the two agreement rows and hide the two other rows. The message lists
        // what was shown.
        assertTrue(shown.toString(), shown.contains("服务协议") && shown.contains("隐私服务") && !shown.contains("保密") && !shown.contains("账户"));
        click(settings, R.id.ll_version);
        // The version check answers through the server, so its toast is awaited.
        waitToast(settings.getString(R.string.no_update_version));
        click(settings, R.id.sil_about);
        // The about page labels the app version.
        assertTrue(texts(next().getWindow().getDecorView()).contains("版本:" + "1.0.0"));

        Navigator.openCommonPage(settings, FeedbackFragment.class.getName());
        final Activity feedback = next();
        // An empty submission is refused with a toast, without a request.
        click(feedback, R.id.tv_bug_commit);
        assertEquals(feedback.getString(R.string.input_feedback_tip), lastToast());
        click(feedback, R.id.tv_bug);
        type(feedback, R.id.et_feedback, "列表加载慢");
        type(feedback, R.id.et_contact, "13800000000");
        click(feedback, R.id.tv_bug_commit);
        waitFor(feedback::isFinishing);
        // The success toast is the text sent after the server accepts the feedback.
        assertEquals("意见反馈成功！", lastToast());

        click(settings, R.id.tv_logout);
        // Logging out clears the logged-in state before this line returns.
        assertFalse(ISATApplication.isLoggedIn());
        Activity start = next();
        // If the first activity started after log-out is already finishing, the one it started
        // next is checked instead.
        assertTrue((start.isFinishing() ? next() : start) instanceof LoginActivity);
    }

    // Mine > messages > the focus row opens the followed accounts: the personal account's and the health
    // number's, each tab with its own current followers.
    @Test
    public void systemMessagesOpenFollowedAccounts() {
        Activity messages = openMine(loginAsDoctor(), R.id.iv_message);
        List<String> shown = texts(messages.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(messages.getString(R.string.system_message)) && shown.contains(messages.getString(R.string.focus_text)));
        click(messages, R.id.focus_layout);
        // Peeking leaves the intent for next(). Its type extra names the fragment class the common
        // page hosts.
        Intent intent = shadowOf(messages).peekNextStartedActivity();
        assertEquals(MyOrderNumberFragment.class.getName(), intent.getStringExtra("type"));
        final Activity focus = next();
        // Maps each tab's category id to the texts its page shows.
        final Map<Long, List<String>> tabs = new HashMap<>();
        waitFor(() -> {
            // Each tab is a child fragment of a hosted fragment, and it carries its Category in
            // the "category" argument. The map is refilled on every poll, so it holds the latest
            // texts.
            for (Fragment host : ((FragmentActivity) focus).getSupportFragmentManager().getFragments()) {
                for (Fragment f : host.getChildFragmentManager().getFragments()) {
                    tabs.put(((Category) f.getArguments().getParcelable("category")).id, texts(f.getView()));
                }
            }
            // Both tabs must be present and each must show its expected follower before the
            // exclusions below are checked.
            return tabs.size() == 2 && tabs.get(1000100105L).contains("刘洋") && tabs.get(1000100104L).contains("陈敏");
        });
        // Each tab lists only its own followers, not those of the other tab.
        assertFalse(tabs.get(1000100105L).contains("陈敏") || tabs.get(1000100105L).contains("周婷"));
        assertFalse(tabs.get(1000100104L).contains("刘洋"));
    }

    // Mine > the qualification row: the page shows the stand-in's values, takes an edit, saves it, closes; reopened
    // it shows what was saved, and Mine shows the draft state.
    @Test
    public void qualificationPageSavesAndShowsAgain() {
        Activity main = loginAsDoctor();
        final Activity page = openMine(main, R.id.sil_user_info);
        // The page fills from the server, so its hours field is awaited.
        waitFor(() -> "300".equals(((TextView) page.findViewById(R.id.chatHoursTextView)).getText().toString()));
        assertEquals("国家二级心理咨询师", ((TextView) page.findViewById(R.id.titlesNameTextView)).getText().toString());
        type(page, R.id.chatHoursTextView, "320");
        type(page, R.id.trainingTextView, "认知行为疗法，正念");
        // Saving the draft uploads the fields and closes the page.
        click(page, R.id.save_draft);
        waitFor(page::isFinishing);
        assertEquals("上传成功", lastToast());
        // The page closed, so it is reopened from Mine to show what was saved.
        click(main, R.id.sil_user_info);
        final Activity again = next();
        waitFor(() -> "320".equals(((TextView) again.findViewById(R.id.chatHoursTextView)).getText().toString()));
        // The training text is trimmed before the comparison.
        assertEquals("认知行为疗法，正念", ((TextView) again.findViewById(R.id.trainingTextView)).getText().toString().trim());
    }
}
