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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.R;
import com.valdeza.counselor.model.entity.MedicineInfo;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.ui.health.MedicineAddFragment;
import com.valdeza.counselor.ui.health.MotionDataFragment;
import com.valdeza.counselor.ui.service.SpecialServiceSearchFragment;
import com.valdeza.counselor.util.ParcelUtils;
import com.valdeza.counselor.util.Navigator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

/** On a phone-sized screen: family-doctor service items and teams, health records, service packs, orders, consults. */
@Config(qualifiers = "w360dp-h640dp")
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
        // The record's photo list shows its add cell whole, once scrolled to.
        android.support.v7.widget.RecyclerView photos = (android.support.v7.widget.RecyclerView) record.findViewById(R.id.rv_photos);
        waitFor(() -> photos.getChildCount() > 0);
        View add = photos.getChildAt(0);
        add.requestRectangleOnScreen(new android.graphics.Rect(0, 0, add.getWidth(), add.getHeight()), true);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(add.getGlobalVisibleRect(shown) && shown.height() == add.getHeight());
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
        // A member's tap opens that member's page.
        clickText(root(detail), "陈静");
        WebView page = (WebView) next().findViewById(R.id.web_view);
        assertTrue(Shadows.shadowOf(page).getLastLoadedUrl(), Shadows.shadowOf(page).getLastLoadedUrl().contains("pevalId=10002&"));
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

    /** A client's mood page (opened as the health document opens it): a tag tapped again is unchosen and not saved. */
    @Test
    public void aMoodTagTappedTwiceIsNotSaved() {
        Bundle args = new Bundle();
        args.putLong("familyId", 30001);
        Navigator.openCommonPageWithBundle(loginAsDoctor(), MotionDataFragment.class.getName(), args);
        Activity mood = next();
        waitText(root(mood), "焦虑");
        TagFlowLayout tags = (TagFlowLayout) mood.findViewById(R.id.flowLayout_tag);
        for (int tag : new int[]{0, 1, 0}) {
            View chip = tags.getChildAt(tag);
            tags.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, chip.getLeft() + 1, chip.getTop() + 1, 0));
            tags.performClick();
        }
        click(mood, R.id.tv_confirm);
        waitFor(() -> mood.getString(R.string.add_success).equals(lastToast()));
        String saved = ask("userMoodList.mo", "{\"familyId\":30001}");
        assertTrue(saved, saved.contains("\"moodId\":2") && !saved.contains("\"moodId\":1"));
    }

    /** Opens a family member's health record (as the contact list does) on its health tab. */
    static Activity healthRecord(Activity from) {
        return healthRecord(from, 30001, 0);
    }

    /** The same for another member; with its user (as adding a family opens it) the hospital record tab shows. */
    static Activity healthRecord(Activity from, long familyId, long userId) {
        FamilyInfo family = new FamilyInfo();
        family.familyId = familyId;
        family.userId = userId;
        Navigator.openFamilyDetail(from, family, 1);
        return next();
    }

    /** A client's health record → blood pressure → history → 列表, 全部: the list shows both readings and the count. */
    @Test
    public void theBloodPressureHistoryListsAllReadings() {
        Activity record = healthRecord(loginAsDoctor());
        click(record, R.id.ll_xy);
        Activity pressure = next();
        waitText(root(pressure), "138");
        click(pressure, R.id.re_toHistory);
        Activity history = next();
        click(history, R.id.tv_all);
        click(history, R.id.tv_list);
        View list = history.findViewById(R.id.recycler);
        waitText(list, "150");
        assertTrue(texts(list).containsAll(Arrays.asList("95", "138", "88")));
        assertTrue(texts(root(history)).contains(history.getString(R.string.blood_pressure_times_all, 2)));
    }

    /**
     * 王芳's health record → blood sugar: of the week's readings, 7.8 is high before breakfast and normal after it
     * (HealthUtils' rule); the seed's older reading is not counted.
     */
    @Test
    public void theBloodSugarPageCountsTheWeeksReadingsByLevel() {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (String type : new String[]{"1025102", "1025103"}) {
            ask("bloodSugarAdd.mo", "{\"familyId\":30002,\"bsType\":" + type + ",\"bsValue\":7.8,\"logDate\":\"" + today
                    + "\",\"timeTest\":\"" + today + " 00:00:00\"}");
        }
        Activity record = healthRecord(loginAsDoctor(), 30002, 0);
        click(record, R.id.ll_xt);
        Activity sugar = next();
        waitText(root(sugar), sugar.getString(R.string.blood_pressure_times_one_week, 2));
        waitText(root(sugar), sugar.getString(R.string.blood_pressure_normal, 1));
        waitText(root(sugar), sugar.getString(R.string.blood_pressure_abnormal_high, 1));
        waitText(root(sugar), sugar.getString(R.string.blood_pressure_abnormal_low, 0));
    }

    /**
     * 王芳's record: the diary and the hospital record that her family keeps list on the diary page and the hospital
     * record tab, each only on its own (busiType), whether shared or not; her sport record shows its day.
     */
    @Test
    public void herDiaryHospitalRecordAndSportListWithTheirDays() {
        ask("healthDiaryPub.mo", "{\"familyId\":30002,\"busiType\":1000105101,\"isPublic\":0,\"content\":\"晚饭后散步半小时\","
                + "\"timePublish\":\"2025-02-03 20:00:00\"}");
        ask("healthDiaryPub.mo", "{\"familyId\":30002,\"busiType\":1000105102,\"isPublic\":1,\"medicaRecord\":\"2型糖尿病复诊\","
                + "\"consultTypeName\":\"复诊\",\"timePublish\":\"2025-02-04 09:00:00\"}");
        ask("sportAdd.mo", "{\"familyId\":30002,\"sportType\":3001101,\"lenSec\":1800,\"lenMetre\":2500,"
                + "\"logDate\":\"2025-02-03\",\"timeStart\":\"2025-02-03 18:30:00\"}");
        Activity record = healthRecord(loginAsDoctor(), 30002, 20002);
        click(record, R.id.ll_diary);
        Activity diaries = next();
        waitText(root(diaries), "晚饭后散步半小时");
        assertTrue(!texts(root(diaries)).contains("2型糖尿病复诊"));
        click(record, R.id.ll_yd);
        Activity sports = next();
        waitText(root(sports), "2025-02-03");
        ((ViewPager) record.findViewById(R.id.viewpager)).setCurrentItem(2);
        waitText(root(record), "2型糖尿病复诊");
        assertTrue(!texts(root(record)).contains("晚饭后散步半小时"));
    }

    /**
     * A client's health record → blood pressure → add a reading from the rulers (each value is required),
     * the page shows it and counts the week's readings by level; its report rates it and is shared, and with no
     * share app here the share ends cancelled. Weight → add (the doctor's own data allow it): the page compares
     * the new weight with the last one.
     */
    @Test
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
     * A client's health record → blood sugar → 个人录入: the type row offers the seven periods; one is chosen, a value is
     * required and is set by dragging the ring's ball; the saved reading shows on the blood-sugar page with its type.
     */
    @Test
    public void aBloodSugarReadingOfAChosenPeriodIsAddedAndShown() {
        Activity record = healthRecord(loginAsDoctor());
        click(record, R.id.ll_xt);
        Activity sugar = next();
        click(sugar, R.id.tv_add);
        Activity add = next();
        clickText(root(add), add.getString(R.string.breakfast_before));
        assertEquals(add.getString(R.string.normal_section_empty), ((TextView) add.findViewById(R.id.tv_section)).getText().toString());
        click(add, R.id.tv_save);
        assertEquals(add.getString(R.string.sugar_empty_tip), lastToast());
        // The ball starts at the ring's top; it is dragged clockwise to 86.4 degrees, 6.0 mmol/L on a 25 mmol/L ring.
        View ring = add.findViewById(R.id.pieChart);
        float cx = ring.getWidth() / 2f, cy = ring.getHeight() / 2f;
        assertTrue(ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, cx, 0, 0)));
        double angle = Math.toRadians(86.4);
        for (float r = cx; r > 0 && !ring.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE,
                (float) (cx + r * Math.sin(angle)), (float) (cy - r * Math.cos(angle)), 0)); r -= 8) {
        }
        click(add, R.id.tv_save);
        waitFor(() -> add.isFinishing());
        waitText(root(sugar), "6.0" + sugar.getString(R.string.blood_sugar_unit));
        waitText(root(sugar), sugar.getString(R.string.breakfast_before));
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
        click(add, R.id.ll_price);
        Activity price = nextForResult(add);
        type(price, R.id.et_content, "60");
        click(price, R.id.tv_save);
        returnResult(add, price);
        // A content item keeps its price when its times are left blank (they count as once).
        click(add, R.id.tv_add_content);
        Activity content = nextForResult(add);
        type(content, R.id.et_name, "用药指导");
        type(content, R.id.et_price, "30");
        click(content, R.id.tv_save);
        returnResult(add, content);
        assertTrue(texts(root(add)).contains("30.0元"));
        click(add, R.id.tv_save);
        waitFor(() -> add.isFinishing());
        assertEquals(add.getString(R.string.op_success), lastToast());
        waitText(root(packs), "居家康复指导(已下架)");
        // Each row counts its pack's clients; the new pack's struck-through price is its price.
        List<String> rows = texts(root(packs));
        assertTrue(rows.toString(), rows.contains("推荐 1 人") && Collections.frequency(rows, "￥60") == 2);

        clickText(root(packs), "居家康复指导(已下架)");
        Activity edit = next();
        clickText(root(edit), "上架");
        waitFor(() -> edit.isFinishing());
        waitText(root(packs), "居家康复指导");
    }

    /** A pack search that fills a page (ten) lists the next page as the list's end comes into view. */
    @Test
    public void aPackSearchListsItsNextPageAtTheEnd() {
        Activity main = loginAsDoctor();
        for (int i = 1; i <= 10; i++) {
            ask("servInfoContrl.mo", "{\"contrlType\":1,\"servName\":\"血压套餐" + i + "\",\"price\":\"20\",\"orgId\":40001,\"status\":1}");
        }
        Bundle args = new Bundle();
        args.putLong("orgId", 40001);
        Navigator.openCommonPageWithBundle(main, SpecialServiceSearchFragment.class.getName(), args);
        Activity search = next();
        Shadows.shadowOf(search).setCurrentFocus(search.findViewById(R.id.et_search));
        type(search, R.id.et_search, "血压");
        click(search, R.id.iv_search);
        RecyclerView results = search.findViewById(R.id.recycler_view);
        waitText(results, "血压套餐10");
        results.scrollToPosition(results.getAdapter().getItemCount() - 1);
        waitText(results, "上门血压随访");
    }

    /**
     * Home → service packs: the doctor accepts the order, opens it and its service plan, and adds a plan
     * (date and content are required); the plan list shows it, and so does Home → service schedule on its day,
     * whose row leads to the order's plans, where swipe 编辑 edits the plan in place.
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
        assertTrue(texts(root(order)).contains(order.getString(R.string.complete_order)));
        Activity plans = next();
        waitText(root(plans), "上门测量血压");
        // The plan starts on the day the order was accepted.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(texts(root(plans)).contains("开始日期：" + today));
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
        scrollTo(plans, R.id.recycler_view, "复测血压并调整用药");
        waitText(root(plans), "上门测量血压");

        click(main, R.id.tv_schedule_service);
        Activity schedule = next();
        waitText(root(schedule), schedule.getString(R.string.service_number_for_today, 1));
        scrollTo(schedule, R.id.list, "上门血压随访");

        // The schedule's row → the order's plans (each shows its day) → swipe 编辑 on the new plan: the editor opens
        // on its day, and saving updates that plan, which the schedule still shows under its order.
        clickText(root(schedule), "上门血压随访");
        Activity orderPlans = next();
        scrollTo(orderPlans, R.id.recycler_view, "复测血压并调整用药");
        waitText(root(orderPlans), today);
        swipeMenu(orderPlans, "复测血压并调整用药", 0);
        Activity edit = next();
        assertEquals(today, ((TextView) edit.findViewById(R.id.tv_date)).getText().toString());
        type(edit, R.id.et_content, "复测血压，调整降压药");
        menu(edit, R.id.action_commit);
        waitFor(() -> edit.isFinishing());
        scrollTo(orderPlans, R.id.recycler_view, "复测血压，调整降压药");
        assertTrue(!texts(root(orderPlans)).contains("复测血压并调整用药"));
        waitText(root(schedule), schedule.getString(R.string.service_number_for_today, 1));
        scrollTo(schedule, R.id.list, "上门血压随访");
    }

    /** Scrolls the page's list down, as a user does on a small screen, until a row shows the text. */
    static void scrollTo(Activity activity, int listId, String text) {
        RecyclerView list = (RecyclerView) activity.findViewById(listId);
        waitFor(() -> {
            list.scrollBy(0, 20);
            return texts(list).contains(text);
        });
    }

    /** Swipes open the right menu of the list row that shows the text and clicks the menu's item at index. */
    static void swipeMenu(Activity activity, String text, int index) {
        waitText(root(activity), text);
        View row = find(root(activity), text);
        while (!(row instanceof SwipeMenuLayout)) {
            row = (View) row.getParent();
        }
        ((SwipeMenuLayout) row).smoothOpenRightMenu(0);
        row.computeScroll(); // what the next drawn frame does
        ((ViewGroup) row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right)).getChildAt(index).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** With a second consult chat opened over hers, 王芳's chat still starts her own consult order. */
    @Test
    public void aConsultChatStartsItsOwnOrderAfterAnotherConsultChatOpened() {
        loginAsDoctor();
        Activity first = consultChat("20002", "王芳");
        Activity second = consultChat("20001", "李华");
        second.finish();
        click(first, R.id.tv_open);
        waitFor(() -> ask("sk/jvAdpOrderList.mo", "{\"servId\":85001}").contains("\"status\":2"));
    }

    /** Opens the client's chat as a tapped 图文咨询 service does, and waits for its consult status. */
    static Activity consultChat(String userId, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Chat1Activity.class).putExtra("identify", EMClient.getInstance().getCurrentUser())
                .putExtra("userId", userId).putExtra("username", name).putExtra("intype", 1003104L).putExtra("detailsId", "1");
        Activity chat = Robolectric.buildActivity(Chat1Activity.class, intent).setup().get();
        waitFor(() -> "启动\n问诊".equals(((TextView) chat.findViewById(R.id.tv_open)).getText().toString()));
        return chat;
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
