package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.fragment.appoint.AppointTodayFragment;
import com.valdeza.counselor.util.Navigator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** Clinical work and family-doctor contracts: jobs J24 to J30. */
public class ClinicalTest extends AppTestBase {

    @Test
    public void reportsAgreeOneAndRefuseAnotherWithReason() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_report);
        final Activity tabs = next();
        waitShown(tabs, "待确认(2)");
        Activity detail = openRow(tabs, "王芳");
        waitShown(detail, "血糖控制不佳，希望复诊");
        click(detail, R.id.tv_agree);
        waitShown(tabs, "已同意(1)");
        assertEquals("2", get("perRegistGet.mo", "{\"perId\":82001}").getAsJsonObject("perRegistObj").get("auditStatus").getAsString());

        detail = openRow(tabs, "赵强");
        waitShown(detail, "咳嗽一周");
        click(detail, R.id.tv_refuse);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_commit).performClick();
        assertEquals(detail.getString(R.string.please_input_reason), lastToast());
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_reason)).setText("本周已满");
        dialog.findViewById(R.id.tv_commit).performClick();
        waitShown(tabs, "已拒绝(1)");
        JsonObject refused = get("perRegistGet.mo", "{\"perId\":82002}").getAsJsonObject("perRegistObj");
        assertEquals("-1", refused.get("auditStatus").getAsString());
        assertEquals("本周已满", refused.get("auditDesp").getAsString());
    }

    @Test
    public void appointmentsOfADayAcceptOneAndCancelAnother() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_schedule_appoint);
        Activity schedule = next();
        waitShown(schedule, "0人");
        // The schedule's total row opens the day's list the same way, for the day picked on the calendar.
        Bundle args = new Bundle();
        args.putString("day", "2025-02-10");
        Navigator.openCommonPageWithBundle(schedule, AppointTodayFragment.class.getName(), args);
        Activity day = next();
        waitShown(day, "李华");
        clickInRow(day, "赵强", R.id.btn_accept);
        waitFor(() -> "1".equals(appoint(83002)));
        waitShown(day, day.getString(R.string.op_success));
        clickInRow(day, "王芳", R.id.btn_cancel);
        waitFor(() -> "4".equals(appoint(83003)));
        // The lists reload: the accepted order now offers completing it.
        waitFor(() -> row(day, "赵强").findViewById(R.id.btn_complete).isShown());
    }

    // ---- helpers ----

    private String appoint(long orderId) {
        for (com.google.gson.JsonElement e : get("docOderList.mo", "{\"subscribe_day\":\"2025-02-10\",\"status\":\"-1\"}").getAsJsonArray("docOderList")) {
            if (e.getAsJsonObject().get("orderid").getAsLong() == orderId) {
                return e.getAsJsonObject().get("status").getAsString();
            }
        }
        return null;
    }

    /** Lets the main looper run its frames too, so lists lay out their rows. */
    private static void settle() {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    private static void waitShown(final Activity activity, final String text) {
        try { waitFor0(activity, text); } catch (AssertionError e) { dump(activity.getWindow().getDecorView(), ""); throw e; }
    }
    private static void waitFor0(final Activity activity, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                settle();
                return texts(activity.getWindow().getDecorView()).contains(text) || text.equals(lastToast());
            }
        });
    }

    /** The shown list row that shows the text. */
    private static View row(Activity activity, String text) {
        settle();
        View found = findRow(activity.getWindow().getDecorView(), text);
        if (found == null) dump(activity.getWindow().getDecorView(), "");
        assertTrue("no row " + text, found != null);
        return found;
    }

    private static void dump(View v, String ind) {
        System.out.println("DD" + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? " items=" + ((RecyclerView) v).getAdapter().getItemCount() : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** Scrolls each shown list through its rows, as a user looks for one, to the row that shows the text. */
    private static View findRow(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            RecyclerView list = (RecyclerView) view;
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
        row(activity, text).performClick();
        settle();
        return next();
    }

    private static void clickInRow(Activity activity, String text, int id) {
        View button = row(activity, text).findViewById(id);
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
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                JsonObject reply = JsonParser.parseString(s.next()).getAsJsonObject();
                assertEquals(reply.toString(), 1, reply.get("rtnCode").getAsInt());
                return reply;
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
