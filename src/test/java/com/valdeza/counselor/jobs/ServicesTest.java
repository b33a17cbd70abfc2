package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.ui.health.MedicineAddFragment;
import com.valdeza.counselor.util.ParcelUtils;
import com.valdeza.counselor.util.Navigator;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/** Jobs J31-J37 (on a phone-sized screen, so the stacked screens leave their lists room): family-doctor service items and teams, health records, service packs, orders, consults. */
@Config(qualifiers = "w411dp-h891dp")
public class ServicesTest extends AppTestBase {

    /** Waits until a shown text view under the root holds the text. */
    static void waitText(final View root, final String text) {
        try {
            waitFor(() -> {
                // a frame passes, so lists lay out what they were given
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return texts(root).contains(text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(root) + ", toast " + lastToast());
        }
    }

    /** Clicks the nearest clickable view holding the shown text (a list row, a button). */
    static void clickText(View root, String text) {
        waitText(root, text);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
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

    /** Asks the stand-in directly, as the app does (a JSON POST), and returns the reply's text. */
    String ask(String path, String json) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            http.setDoOutput(true);
            http.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
            try (Scanner in = new Scanner(http.getInputStream(), "UTF-8")) {
                return in.useDelimiter("\\A").next();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks an item of the screen's toolbar menu. */
    static void menu(Activity activity, int id) {
        ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Builds the activity the screen started for a result, as next() does. */
    static Activity nextForResult(Activity from) {
        assertTrue("nothing started for a result", Shadows.shadowOf(from).peekNextStartedActivityForResult() != null);
        return next();
    }

    /** Hands the finished child's result back to the screen that started it. */
    static void returnResult(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        Shadows.shadowOf(from).receiveResult(Shadows.shadowOf(from).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(child).getResultCode(), Shadows.shadowOf(child).getResultIntent());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Clicks the text in the dialog that shows it (a picker opens when its reply arrives). */
    static void clickInDialog(String text) {
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != null && dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text);
        });
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Home → family doctor → a sign → its plan → a planned item → add a record: executes it with a doctor. */
    @Test
    public void executingAPlannedSignItemRecordsItWithTheChosenDoctor() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_family_doctor);
        Activity signs = next();
        clickText(root(signs), "李华");
        Activity detail = next();
        click(detail, R.id.tv_plan);
        Activity plan = next();
        clickText(root(plan), "血压测量");
        Activity item = next();
        clickText(root(item), item.getString(R.string.performance_add));
        Activity record = next();
        click(record, R.id.tv_right);
        assertEquals(record.getString(R.string.chose_doctor), lastToast());
        click(record, R.id.sil_doctor);
        clickInDialog("陈静");
        type(record, R.id.et_desc, "血压 132/85");
        click(record, R.id.tv_right);
        waitFor(() -> record.isFinishing());
        assertEquals(record.getString(R.string.commit_success), lastToast());
        String items = ask("signItemList.mo", "{\"signId\":76001}");
        assertTrue(items, items.contains("\"exeDr\":10002") && items.contains("血压 132/85"));
    }

    /** Home → family doctor → my teams → the team → edit: names and describes it; both fields are required. */
    @Test
    public void theLeaderRenamesHisTeamAndTheDetailShowsIt() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_family_doctor);
        Activity sign = next();
        click(sign, R.id.tv_home_sign);
        Activity teams = next();
        clickText(root(teams), "张明家庭医生团队");
        Activity detail = next();
        click(detail, R.id.tv_update);
        Activity edit = next();
        type(edit, R.id.et_name, "");
        menu(edit, R.id.action_commit);
        assertEquals(edit.getString(R.string.please_input_team_name), lastToast());
        type(edit, R.id.et_name, "阳光一队");
        type(edit, R.id.et_desc, "");
        menu(edit, R.id.action_commit);
        assertEquals(edit.getString(R.string.please_input_team_desc), lastToast());
        type(edit, R.id.et_desc, "阳光社区东片");
        menu(edit, R.id.action_commit);
        waitFor(() -> edit.isFinishing());
        waitText(root(detail), "阳光一队");
        waitText(root(teams), "阳光一队");
    }

    /** Opens a family member's health record (as the contact list does) on its health tab. */
    static Activity healthRecord(Activity from) {
        FamilyInfo family = new FamilyInfo();
        family.familyId = 30001;
        Navigator.openFamilyDetail(from, family, 1);
        return next();
    }

    /**
     * A client's health record → blood pressure → add a reading from the rulers (each value is required),
     * the page shows it and counts the week's readings by level; its report rates it and is shared, and with no
     * share app here the share ends cancelled. Weight → add (the doctor's own data allow it): the page compares
     * the new weight with the last one.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aBloodPressureReadingAndAWeightAreAddedCountedAndReported() {
        Activity record = healthRecord(loginAsDoctor());
        click(record, R.id.ll_xy);
        Activity pressure = next();
        waitText(root(pressure), "138");
        assertTrue(texts(pressure.findViewById(R.id.re_toHistory)).contains(pressure.getString(R.string.blood_pressure_history)));
        click(pressure, R.id.tv_add);
        Activity add = next();
        assertTrue(add.findViewById(R.id.lin_pre_high).getHeight() > 0);
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.perHigh_empty_tip), lastToast());
        click(add, R.id.lin_pre_high);
        clickInDialog(add.getString(R.string.label_tv_confirm));
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.perLow_empty_tip), lastToast());
        click(add, R.id.lin_pre_low);
        clickInDialog(add.getString(R.string.label_tv_confirm));
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.perPulse_empty_tip), lastToast());
        click(add, R.id.lin_pre_pulse);
        clickInDialog(add.getString(R.string.label_tv_confirm));
        click(add, R.id.tv_save);
        waitFor(() -> add.isFinishing());
        waitText(root(pressure), "110");
        waitText(root(pressure), pressure.getString(R.string.blood_pressure_times_one_week, 1));
        waitText(root(pressure), pressure.getString(R.string.blood_pressure_normal, 1));
        waitText(root(pressure), pressure.getString(R.string.blood_pressure_abnormal_high, 0));

        click(pressure, R.id.tv_report);
        Activity report = next();
        waitText(root(report), "收缩压 110 mmHg，舒张压 80 mmHg：血压正常");
        menu(report, R.id.action_commit);
        clickInDialog(report.getString(R.string.share));
        clickInDialog(report.getString(R.string.label_tv_share_wechat_friend));
        waitFor(() -> report.getString(R.string.share_cancel).equals(lastToast()));

        click(record, R.id.ll_ss);
        Activity weight = next();
        waitText(root(weight), "70.5");
        click(weight, R.id.btn_add);
        Activity addWeight = next();
        click(addWeight, R.id.lin_weight);
        clickInDialog(addWeight.getString(R.string.label_tv_confirm));
        click(addWeight, R.id.tv_save);
        waitFor(() -> addWeight.isFinishing());
        waitText(root(weight), "您比上次减少了20.5");
    }

    /**
     * A client's health record → medication: a reminder (opened as the record screen opens it) needs a
     * name; saved with two doses a day ten minutes early, it lists and sets one alarm per dose.
     */
    @Test
    public void savingAMedicationReminderListsItAndSetsAnAlarmPerDose() {
        Activity record = healthRecord(loginAsDoctor());
        click(record, R.id.ll_mediacation);
        Activity medicines = next();
        Bundle args = new Bundle();
        args.putLong("familyId", 30001);
        Navigator.openCommonPageWithBundle(medicines, MedicineAddFragment.class.getName(), args);
        Activity add = next();
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.please_chose_medical), lastToast());
        type(add, R.id.et_name, "阿司匹林");
        type(add, R.id.et_start, "2030-03-01");
        type(add, R.id.et_num, "2");
        click(add, R.id.tv_notify);
        clickInDialog("提前10分钟");
        click(add, R.id.tv_save);
        waitFor(() -> add.isFinishing());
        waitText(root(medicines), "阿司匹林");

        List<ShadowAlarmManager.ScheduledAlarm> alarms = Shadows.shadowOf(
                (AlarmManager) add.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, alarms.size());
        Set<String> dates = new HashSet<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            dates.add(intent.getStringExtra("clockDate"));
            assertEquals("阿司匹林", ParcelUtils.parseParcelable(intent.getByteArrayExtra("medicineInfo"), MedicineInfo.CREATOR).barName);
        }
        assertEquals(new HashSet<>(Arrays.asList("2030-03-01 07:50:00", "2030-03-01 18:50:00")), dates);
    }

    /** Home → service packs → add: the name (edited on its own page, not empty) is required; the saved pack lists. */
    @Test
    public void aNewServicePackIsNamedSavedAndListed() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_service_pack);
        Activity packs = next();
        waitText(root(packs), "上门血压随访");
        click(packs, R.id.tv_add);
        Activity add = next();
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.please_input_pack_name), lastToast());
        click(add, R.id.ll_name);
        Activity name = nextForResult(add);
        click(name, R.id.tv_save);
        assertEquals(name.getString(R.string.please_input_edit_content), lastToast());
        type(name, R.id.et_content, "居家康复指导");
        click(name, R.id.tv_save);
        returnResult(add, name);
        click(add, R.id.tv_save);
        waitFor(() -> add.isFinishing());
        assertEquals(add.getString(R.string.op_success), lastToast());
        waitText(root(packs), "居家康复指导(已下架)");

        clickText(root(packs), "居家康复指导(已下架)");
        Activity edit = next();
        clickText(root(edit), "上架");
        waitFor(() -> edit.isFinishing());
        waitText(root(packs), "居家康复指导");
    }

    /**
     * Home → service packs: the doctor accepts the order, opens it and its service plan, and adds a plan
     * (date and content are required); the plan list shows it, and so does Home → service schedule on its day.
     */
    @Test
    public void anAcceptedServiceOrderGetsANewPlan() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_service_pack);
        Activity home = next();
        clickText(root(home), home.getString(R.string.confirm));
        waitFor(() -> ask("servOrderInfoGet.mo", "{\"orderId\":79001}").contains("\"status\":3"));
        clickText(root(home), "李华");
        Activity order = next();
        clickText(root(order), order.getString(R.string.service_plan));
        Activity plans = next();
        waitText(root(plans), "上门测量血压");
        click(plans, R.id.iv_add);
        Activity plan = next();
        menu(plan, R.id.action_commit);
        assertEquals(plan.getString(R.string.please_chose_date), lastToast());
        click(plan, R.id.re_date);
        clickText(root(plan), "确定");
        menu(plan, R.id.action_commit);
        assertEquals(plan.getString(R.string.please_input_service_plan_content), lastToast());
        type(plan, R.id.et_content, "复测血压并调整用药");
        menu(plan, R.id.action_commit);
        waitFor(() -> plan.isFinishing());
        waitText(root(plans), "复测血压并调整用药");
        waitText(root(plans), "上门测量血压");

        click(main, R.id.tv_schedule_service);
        Activity schedule = next();
        waitText(root(schedule), schedule.getString(R.string.service_number_for_today, 1));
        waitText(root(schedule), "上门血压随访");
    }

    /**
     * Home → online consults: the waiting tab lists the client's picture consult; a private message opens
     * the helper group chat that the stand-in gave (the chat itself is the IM stand-in). The consult's detail
     * shows its answers, and adding a record there opens the same chat.
     */
    @Test
    public void aWaitingConsultIsListedAndItsPrivateMessageOpensTheHelperChat() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_inquiry);
        Activity inquiry = next();
        waitText(root(inquiry), "餐后血糖偏高怎么办");
        waitText(root(inquiry), "图文咨询x1");
        clickText(root(inquiry), "私信");
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chat = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Chat1Activity.class.getName(), chat.getComponent().getClassName());
        String reply = ask("imHelperOpen.mo", "{\"userId\":20002,\"docId\":10001}");
        assertTrue(reply, reply.contains("\"groupId\":" + chat.getStringExtra("userId")));

        clickText(root(inquiry), "餐后血糖偏高怎么办");
        Activity detail = next();
        waitText(root(detail), "极速问诊");
        waitText(root(detail), "否");
        click(detail, R.id.tv_add_record);
        waitFor(() -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(chat.getStringExtra("userId"), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("userId"));
    }
}
