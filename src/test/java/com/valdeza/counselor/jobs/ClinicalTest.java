/*
 * Exercises clinical screens under Robolectric on a phone-sized screen: report review, a day's
 * appointments, patient records, follow-up templates, health plans and family-doctor contracts.
 * Tests press views as a user would, then confirm the server's stored state through get(), which
 * fails the test on any rtnCode other than 1. Lists fill from server replies off the main thread,
 * so most steps go through settle, which advances the main looper in small time steps, or through
 * waitShown and row, which poll until a text shows. findRow scrolls each visible RecyclerView
 * through every position, so rows beyond the screen are still found.
 */
package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.user.LineUser;
import com.valdeza.counselor.ui.activity.PatientDetailActivity;
import com.valdeza.counselor.ui.fragment.appoint.AppointTodayFragment;
import com.valdeza.counselor.ui.fragment.appoint.HealthReportFragment2;
import com.valdeza.counselor.ui.widget.SignItemLayout;
import com.valdeza.counselor.util.Navigator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Clinical work and family-doctor contracts. */
@Config(qualifiers = "w360dp-h640dp")
public class ClinicalTest extends AppTestBase {

    /**
     * Two pending reports: one is agreed, the other refused, first with an empty reason and then
     * with one.
     */
    @Test
    public void reportsAgreeOneAndRefuseAnotherWithReason() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_report);
        final Activity tabs = next();
        // The pending tab's label carries its count, here two.
        waitShown(tabs, "待确认(2)");
        // The tab's list takes the page under the tabs and shows the reports; no stray 完成 button shows.
        ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewpager);
        // instantiateItem for the current position returns the page already shown, so its list can
        // be measured.
        View list = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView().findViewById(R.id.recycler_view);
        // Waits for a row first, so the list has laid out before it is measured.
        row(list, "赵强");
        // The list must take over three quarters of the pager. For a pager 400 high, that means
        // more than 300, using integer division.
        assertTrue(list.getHeight() + " of " + pager.getHeight(), list.getHeight() > pager.getHeight() * 3 / 4);
        assertTrue("a stray 完成 shows", !tabs.findViewById(R.id.tv_top_commit).isShown());
        Activity detail = openRow(tabs, "王芳");
        waitShown(detail, "血糖控制不佳，希望复诊");
        click(detail, R.id.tv_agree);
        waitShown(tabs, "已同意(1)");
        // An agreed report is stored with auditStatus "2".
        assertEquals("2", get("perRegistGet.mo", "{\"perId\":82001}").getAsJsonObject("perRegistObj").get("auditStatus").getAsString());

        detail = openRow(tabs, "赵强");
        waitShown(detail, "咳嗽一周");
        click(detail, R.id.tv_refuse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The empty reason is refused with a toast, and the dialog stays open.
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals(detail.getString(R.string.please_input_reason), lastToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_reason)).setText("本周已满");
        dialog.findViewById(R.id.tv_commit).performClick();
        waitShown(tabs, "已拒绝(1)");
        // The refused report offers no agree or refuse; its evaluation scrolls into view.
        assertTrue(!detail.findViewById(R.id.tv_agree).isShown() && !detail.findViewById(R.id.tv_refuse).isShown());
        View eva = detail.findViewById(R.id.tv_eva);
        // Asks the scrolling parents to bring the whole evaluation view on screen at once.
        eva.requestRectangleOnScreen(new android.graphics.Rect(0, 0, eva.getWidth(), eva.getHeight()), true);
        settle();
        android.graphics.Rect shown = new android.graphics.Rect();
        // Fully visible means the visible rectangle is as tall as the view itself.
        assertTrue(eva.isShown() && eva.getGlobalVisibleRect(shown) && shown.height() == eva.getHeight());
        JsonObject refused = get("perRegistGet.mo", "{\"perId\":82002}").getAsJsonObject("perRegistObj");
        // A refused report is stored with auditStatus "-1", and its reason is stored in auditDesp.
        assertEquals("-1", refused.get("auditStatus").getAsString());
        assertEquals("本周已满", refused.get("auditDesp").getAsString());
        // The answers leave the patients' complaints as they were.
        assertEquals("咳嗽一周", refused.get("desp").getAsString());
        assertEquals("血糖控制不佳，希望复诊", get("perRegistGet.mo", "{\"perId\":82001}").getAsJsonObject("perRegistObj").get("desp").getAsString());
    }

    @Test
    public void appointmentsOfADayAcceptOneAndCancelAnother() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_schedule_appoint);
        Activity schedule = next();
        // The day's header shows zero people for today before any day is picked.
        waitShown(schedule, "0人");
        // The day's header holds the count alone, not an order row's buttons.
        assertFalse(texts(schedule.getWindow().getDecorView()).contains(schedule.getString(R.string.label_btn_accept)));
        // The schedule shows the week (from Sunday) of the day selected, today; ‹ goes back a week at a time, to the
        // week of Monday 3 February 2025, then a tap on its second cell. Robolectric draws nothing: draw it once.
        View week = ((ViewGroup) schedule.findViewById(R.id.calendarView)).getChildAt(1);
        assertTrue(week.isShown());
        LocalDate today = LocalDate.now();
        // Counts the weeks between the fixed Sunday and the Sunday that starts this week.
        // getValue()%7 gives days back to Sunday: a Wednesday (3) steps back 3 days, and a Sunday
        // (7) steps back 0. Each ‹ press moves back one week.
        for (long w = ChronoUnit.WEEKS.between(LocalDate.of(2025, 2, 2), today.minusDays(today.getDayOfWeek().getValue() % 7)); w > 0; w--) {
            click(schedule, R.id.btn_left);
        }
        assertEquals("2025年2月", ((TextView) schedule.findViewById(R.id.tv_date)).getText().toString());
        week.draw(new Canvas(Bitmap.createBitmap(week.getWidth(), week.getHeight(), Bitmap.Config.ARGB_8888)));
        // Taps the middle of the second of seven columns: for a week 700 wide, x is 150, inside
        // the 100–200 column.
        touch(week, MotionEvent.ACTION_UP, week.getWidth() * 1.5f / 7, week.getHeight() / 2f);
        waitShown(schedule, "1人");
        row(schedule, "李华");
        // The list's head row names the day's total and holds nothing of an order row.
        assertEquals(Arrays.asList("合计", "1人", "今日预约 1 人"), texts(row(schedule, "合计")));
        // The schedule's total row opens the day's list the same way, for the day picked on the calendar.
        Bundle args = new Bundle();
        // The day is passed in yyyy-MM-dd form, the same day as the calendar tap above.
        args.putString("day", "2025-02-10");
        Navigator.openCommonPageWithBundle(schedule, AppointTodayFragment.class.getName(), args);
        Activity day = next();
        waitShown(day, "李华");
        // The day's three orders show at once at a phone's size.
        waitFor(() -> texts(day.getWindow().getDecorView()).containsAll(Arrays.asList("李华", "赵强", "王芳")));
        // Each row names its period's hours.
        assertTrue(texts(row(day, "赵强")).contains("2025-02-10  上午09:00-12:00"));
        // Accepting an order changes its stored status to "1".
        clickInRow(day, "赵强", R.id.btn_accept);
        waitFor(() -> "1".equals(appoint(83002)));
        waitShown(day, day.getString(R.string.op_success));
        // Cancelling an order changes its stored status to "4".
        clickInRow(day, "王芳", R.id.btn_cancel);
        waitFor(() -> "4".equals(appoint(83003)));
        // The lists reload: the accepted order now offers completing it.
        waitFor(() -> row(day, "赵强").findViewById(R.id.btn_complete).isShown());
        // Completing it with a record: the order moves to the 完成 tab, the record to the patient's own list.
        clickInRow(day, "赵强", R.id.btn_complete);
        Activity record = next();
        // The record only needs an age here before it is saved.
        type(record, R.id.et_age, "45");
        commit(record);
        // Saving the record completes the order, whose status becomes "2".
        waitFor(() -> "2".equals(appoint(83002)));
        waitFor(() -> !row(day, "赵强").findViewById(R.id.btn_complete).isShown());
        // The record lands in that patient's own list, found by the patient's user id.
        assertEquals(1, get("imRecordsQuery.mo", "{\"userid\":20003}").getAsJsonArray("data").size());
    }

    @Test
    public void medicalRecordAddedForAPatientAndDeleted() {
        Activity main = loginAsDoctor();
        // The distribution lists open a patient's pages this way.
        LineUser user = new LineUser();
        user.setUserId(20001);
        user.setName("李华");
        Intent intent = new Intent(main, PatientDetailActivity.class);
        intent.putExtra("list", user);
        // setup() takes the activity through create, start and resume, so its tabs and pages
        // exist.
        Activity patient = Robolectric.buildActivity(PatientDetailActivity.class, intent).setup().get();
        ((TabLayout) patient.findViewById(R.id.tabs)).getTabAt(2).select();
        // The third tab lists the patient's existing record, which is awaited before adding.
        waitShown(patient, "调整用药");
        settle();
        // The add button sits in the HealthReportFragment2 page, so each fragment of that type
        // gets the click.
        for (Fragment page : ((FragmentActivity) patient).getSupportFragmentManager().getFragments()) {
            if (page instanceof HealthReportFragment2) {
                page.getView().findViewById(R.id.btn_add).performClick();
            }
        }
        Activity add = next();
        type(add, R.id.et_name, "李华");
        commit(add);
        // A name alone is not enough to save, so the count stays at the one existing record.
        assertEquals(1, records());
        type(add, R.id.et_age, "69");
        // The sex row must be laid out, with non-zero height, before it can be clicked.
        assertTrue(add.findViewById(R.id.ll_sex).getHeight() > 0);
        add.findViewById(R.id.ll_sex).performClick();
        // The sex choice comes from a dialog listing the options.
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), add.getString(R.string.male)).performClick();
        type(add, R.id.et_content, "低盐饮食，一周后复查");
        commit(add);
        waitShown(patient, "低盐饮食，一周后复查");
        assertEquals(2, records());

        Activity detail = openRow(patient, "低盐饮食，一周后复查");
        // The record's page, which holds the app's script bridge, loads over https.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.web_view)).getLastLoadedUrl().startsWith("https://"));
        click(detail, R.id.tv_delete);
        waitFor(detail::isFinishing);
        // Deleting the record closes its page and removes it from the server.
        assertEquals(1, records());
    }

    // A record's picture that cannot be fetched again stops the save instead of being dropped from the record.
    @Test
    public void editingARecordWhosePictureCannotBeFetchedKeepsThePicture() {
        Activity main = loginAsDoctor();
        get("imrecordsupdate.mo", "{\"recordsid\":84001,\"imgList\":[\"" + server.baseUrl() + "files/gone.jpg\"]}");
        LineUser user = new LineUser();
        user.setUserId(20001);
        Intent intent = new Intent(main, PatientDetailActivity.class).putExtra("list", user);
        // setup() builds the patient's page directly, with the user in the "list" extra.
        Activity patient = Robolectric.buildActivity(PatientDetailActivity.class, intent).setup().get();
        ((TabLayout) patient.findViewById(R.id.tabs)).getTabAt(2).select();
        Activity detail = openRow(patient, "调整用药");
        // The detail page's save item opens the record for editing.
        commit(detail);
        Activity edit = next();
        // Clears toasts so the wait sees only the toast from this save.
        ShadowToast.reset();
        commit(edit);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertFalse(edit.isFinishing());
        // The record still holds its one picture after the failed save.
        assertEquals(1, get("imRecordsQuery.mo", "{\"userid\":20001}").getAsJsonArray("data").get(0).getAsJsonObject().getAsJsonArray("imgList").size());
    }

    @Test
    public void followUpTemplateOpenedFromMineIsDeleted() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_follow_up);
        Activity profile = next();
        // The template count is formatted into the label: two before the delete, one after.
        waitShown(profile, profile.getString(R.string.mine_programme, 2));
        Activity edit = openRow(profile, "自定义：糖尿病月度随访");
        click(edit, R.id.tv_remove);
        // Confirms the delete in the dialog by its button text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), edit.getString(R.string.confirm));
        waitShown(profile, profile.getString(R.string.mine_programme, 1));
        // The server keeps one template after the delete.
        assertEquals(1, get("visitTempList.mo", "{}").getAsJsonArray("dataList").size());
    }

    @Test
    public void newFollowUpTemplateNeedsNameItemAndACompleteGroup() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_follow_up);
        Activity profile = next();
        assertTrue(texts(profile.findViewById(R.id.rl_follow_up_add)).contains(profile.getString(R.string.temp_detail_create)));
        click(profile, R.id.rl_follow_up_add);
        Activity edit = next();
        // An empty template name is refused first, then an empty item name.
        commit(edit);
        assertEquals(edit.getString(R.string.please_input_temp_name), toastText());
        type(edit, R.id.et_name, "冠心病随访");
        commit(edit);
        assertEquals(edit.getString(R.string.please_input_item_name), toastText());
        type(edit, R.id.et_item_name, "电话回访");
        // The add row's icon adds a group only once the group before it is complete.
        RecyclerView groups = (RecyclerView) edit.findViewById(R.id.recycler);
        // The second group's holder exists only once it is laid out, so the list is scrolled there
        // and settled first. Otherwise findViewHolderForAdapterPosition would return null.
        groups.scrollToPosition(1);
        settle();
        groups.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_img).performClick();
        assertEquals(edit.getString(R.string.please_complete_temp), toastText());
        commit(edit);
        // Saving with no complete group is refused.
        assertEquals(edit.getString(R.string.default_plan_empty), toastText());
        // The refusals saved nothing, so the server still holds two templates.
        assertEquals(2, get("visitTempList.mo", "{}").getAsJsonArray("dataList").size());
    }

    @Test
    public void planFromTheLibraryIsAddedToMineAndRemoved() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_health_plan);
        Activity mine = next();
        // The Mine plans label shows the one plan before any is added.
        waitShown(mine, mine.getString(R.string.mine_plan_lib, 1));
        click(mine, R.id.rl_plan_lib);
        Activity library = next();
        waitShown(library, "高血压自我管理方案");
        Activity detail = openRow(library, "糖尿病运动方案");
        waitShown(detail, detail.getString(R.string.add_to_mine_collect));
        click(detail, R.id.tv_menu);
        // After the add, the same menu offers removal, and the server holds two plans.
        waitShown(detail, detail.getString(R.string.remove_plan));
        assertEquals(2, get("userPlanList.mo", "{\"status\":-1}").getAsJsonArray("dataList").size());
        click(detail, R.id.tv_menu);
        // Removing asks for confirmation in a dialog, then closes the detail page.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), detail.getString(R.string.remove));
        waitFor(detail::isFinishing);
        assertEquals(1, get("userPlanList.mo", "{\"status\":-1}").getAsJsonArray("dataList").size());
    }

    @Test
    public void contractSignedWithTeamClientInfoAndPackage() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_family_doctor);
        Activity home = next();
        click(home, R.id.tv_sign_team);
        Activity team = next();
        waitShown(team, "张明家庭医生团队");
        // The team page's next step opens the client info form.
        click(team, R.id.tv_next);
        Activity info = next();
        // Each row of the form says what it holds; the client's nation is picked from the list that loads with the page.
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("民族", "姓名", "身份证号", "联系电话", "联系地址")));
        click(info, R.id.sil_nation);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        settle();
        // Picks a nation from the dialog list after it has opened and laid out.
        row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "汉族").performClick();
        settle();
        // The ID card photo goes to OCR, which has no service here: the form stays for typing.
        click(info, R.id.tv_card_user);
        // Advances the main looper 1100 ms, so work the click posted with a delay runs and starts
        // the camera screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // getNextStartedActivity takes the intent off the queue, unlike peek, so next() does not
        // build the camera screen.
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // Returns the result the camera screen would send for the front of an ID card.
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("contentType", "IDCardFront"));
        settle();
        assertEquals("", ((SignItemLayout) info.findViewById(R.id.sil_name)).getValue());
        click(info, R.id.tv_next);
        // The form checks its fields in order: ID card, then name, then guardian ID card, then
        // contact phone.
        assertEquals(info.getString(R.string.please_input_correct_idcard), lastToast());
        ((SignItemLayout) info.findViewById(R.id.sil_idcard)).setValue("110101195001010025");
        click(info, R.id.tv_next);
        assertEquals(info.getString(R.string.please_input_card_name), lastToast());
        ((SignItemLayout) info.findViewById(R.id.sil_name)).setValue("孙丽");
        click(info, R.id.tv_next);
        assertEquals(info.getString(R.string.please_input_correct_guardian_idcard), lastToast());
        // Marking the client an adult hides the guardian fields and drops the guardian ID check.
        click(info, R.id.rb_adult);
        assertTrue(!info.findViewById(R.id.sil_name_guardian).isShown() && !info.findViewById(R.id.tv_card_guardian).isShown());
        click(info, R.id.tv_next);
        assertEquals(info.getString(R.string.please_input_link_phone), lastToast());
        ((SignItemLayout) info.findViewById(R.id.sil_link_phone)).setValue("13900000009");
        ((SignItemLayout) info.findViewById(R.id.sil_link_address)).setValue("阳光路9号");
        click(info, R.id.tv_next);
        // The next step offers the person types, whose packages are then chosen.
        Activity packs = next();
        waitShown(packs, "慢病患者");
        // The first type that fits the client is ticked; its tab shows its free pack, chosen.
        clickText(packs.findViewById(R.id.tab_layout), "普通人群");
        // The common-population tab shows its basic pack.
        waitShown(packs, "基础包");
        click(packs, R.id.tv_commit);
        // Committing the pack starts the contract page once the server replies.
        waitFor(() -> shadowOf(packs).peekNextStartedActivity() != null);
        Activity contract = next();
        assertEquals(contract.getString(R.string.signature), ((TextView) contract.findViewById(R.id.tv_sign)).getText().toString());
        click(contract, R.id.tv_sign);
        Activity pad = next();
        View signature = pad.findViewById(R.id.signature_pad);
        // Draws one stroke: down at (10,10), then five moves of 20 right and 10 down, reaching
        // (110,60), then up there.
        touch(signature, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 1; i <= 5; i++) {
            touch(signature, MotionEvent.ACTION_MOVE, 10 + 20 * i, 10 + 10 * i);
        }
        touch(signature, MotionEvent.ACTION_UP, 110, 60);
        commit(pad);
        // With the signature saved, the sign button submits the contract and closes the page.
        click(contract, R.id.tv_sign);
        waitFor(contract::isFinishing);
        Activity success = next();
        click(success, R.id.tv_scan_sign);
        Activity list = next();
        waitShown(list, "孙丽");
        // The new client's row shows a price of 0 for the free pack.
        assertTrue(texts(row(list, "孙丽")).contains(list.getString(R.string.price_symbol, "0")));
    }

    @Test
    public void contractsConfirmedListedAndSearched() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_family_doctor);
        Activity home = next();
        // The list arrives from the stand-in on another thread.
        waitFor(() -> {
            settle();
            // The row of the client awaiting confirmation shows "女".
            return findRow(home.getWindow().getDecorView(), "女") != null;
        });
        clickInRow(home, "女", R.id.tv_confirm);
        // A confirmed contract is stored with status "3".
        waitFor(() -> "3".equals(get("signInfoGet.mo", "{\"signId\":76002}").getAsJsonObject("signObj").get("status").getAsString()));
        click(home, R.id.tv_sign_manager);
        Activity manage = next();
        assertTrue(texts(manage.findViewById(R.id.lin_all)).contains(manage.getString(R.string.all)));
        click(manage, R.id.lin_all);
        Activity list = next();
        // The all-contracts list shows a total of two.
        waitShown(list, "2");
        // Both contracts show at once on the phone's screen.
        assertTrue(texts(list.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("慢病包", "基础包")));
        row(list, "慢病包");
        row(list, "基础包");
        type(list, R.id.et_search, "王芳");
        ((TextView) list.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Searching by the client's name narrows the list to one contract.
        waitShown(list, "1");
        row(list, "基础包");
    }

    // ---- helpers ----

    private int records() {
        // Settles first, so calls the page's last action started can finish before the count is
        // read.
        settle();
        return get("imRecordsQuery.mo", "{\"userid\":20001}").getAsJsonArray("data").size();
    }

    /** Presses the screen's save item in its toolbar. */
    private static void commit(Activity activity) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_commit, 0);
        // Settles so the save's posted work and its toast happen before the caller checks.
        settle();
    }

    /**
     * Toasts built from a custom view have no plain text. The fallback takes the last text in that
     * view, and it needs a toast to have been shown.
     */
    private static String toastText() {
        String text = lastToast();
        if (text == null || text.isEmpty()) {
            List<String> shown = texts(ShadowToast.getLatestToast().getView());
            text = shown.isEmpty() ? "" : shown.get(shown.size() - 1);
        }
        return text;
    }

    /**
     * Clicks each shown TextView whose text matches exactly, searching the whole tree, so several
     * matches each get a click.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            root.performClick();
            settle();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    /**
     * Lists the day's orders of every status ("-1") and returns the stored status of the order, or
     * null if it is not listed.
     */
    private String appoint(long orderId) {
        for (com.google.gson.JsonElement e : get("docOderList.mo", "{\"subscribe_day\":\"2025-02-10\",\"status\":\"-1\"}").getAsJsonArray("docOderList")) {
            if (e.getAsJsonObject().get("orderid").getAsLong() == orderId) {
                return e.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    private static void touch(View view, int action, float x, float y) {
        // The event's down and event times are both 0. The caller gives coordinates in the view's
        // own space.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        // Settles so the touch's effects, such as a day change, finish before the next step.
        settle();
    }

    /** Lets the main looper run its frames too, so lists lay out their rows. */
    private static void settle() {
        // Five 20 ms steps advance the looper 100 ms in all, letting frames and short delays run.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void waitShown(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                settle();
                // A text shown only as a toast also counts as shown.
                return texts(activity.getWindow().getDecorView()).contains(text) || text.equals(lastToast());
            }
        });
    }

    /** The shown list row that shows the text. */
    private static View row(Activity activity, String text) {
        return row(activity.getWindow().getDecorView(), text);
    }

    /** Waits for the list row that shows the text (replies fill lists after their counts). */
    private static View row(View root, String text) {
        settle();
        // A one-element array lets the polled lambda hand back the row it found.
        View[] found = new View[1];
        waitFor(() -> (found[0] = findRow(root, text)) != null);
        return found[0];
    }

    /** Scrolls each shown list through its rows, as a user looks for one, to the row that shows the text. */
    private static View findRow(View view, String text) {
        // Hidden subtrees are skipped, so a row in a hidden page is never returned.
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
            // Scrolls to each adapter position and checks the rows now attached. The row returned
            // is the attached view at that moment.
            for (int p = 0; p < list.getAdapter().getItemCount(); p++) {
                list.scrollToPosition(p);
                settle();
                for (int i = 0; i < list.getChildCount(); i++) {
                    if (texts(list.getChildAt(i)).contains(text)) {
                        return list.getChildAt(i);
                    }
                }
            }
        }
        // Descends into children too, including a RecyclerView's, for nested lists.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row that shows the text and builds the screen it opens. */
    private static Activity openRow(Activity activity, String text) {
        // Settles after the click so the started activity is queued before next() takes it.
        row(activity, text).performClick();
        settle();
        return next();
    }

    private static void clickInRow(Activity activity, String text, int id) {
        View button = row(activity, text).findViewById(id);
        // The button must be visible in its row before it is pressed.
        assertTrue("not shown", button.isShown());
        button.performClick();
        settle();
    }

    /** Calls the stand-in as the app does, logged in as the seed doctor, and returns its reply. */
    private JsonObject get(String path, String body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setDoOutput(true);
            c.setRequestMethod("POST");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // The \A delimiter makes Scanner return the whole body as one token.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
                // Any reply whose rtnCode is not 1 fails the test, with the reply text in the
                // message.
                assertEquals(reply.toString(), 1, reply.get("rtnCode").getAsInt());
                return reply;
            }
        } catch (java.io.IOException e) {
            // Turns I/O failures into test failures, so callers need not declare exceptions.
            throw new AssertionError(e);
        }
    }
}
