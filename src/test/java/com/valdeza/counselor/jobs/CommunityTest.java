package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.ui.activity.tim.Chat1Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs J38-J44: work notices, articles, organisations and doctors, work team, aide, push centre, rewards. */
/* A tall screen, so that the lists lay out every row of the made-up data. */
@Config(qualifiers = "h4000dp")
public class CommunityTest extends AppTestBase {

    // ---- J38 work notices ----

    @Test
    public void workNoticesListPendingOrdersAndAcceptingOneAuditsItOnTheServer() {
        loginAsDoctor();
        // The messages tab opens the work-notice conversation like this (ChatConversationFragment).
        Intent intent = new Intent(ISATApplication.getInstance(), Chat1Activity.class);
        intent.putExtra("userId", "工作通知");
        intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
        final Activity chat = Robolectric.buildActivity(Chat1Activity.class, intent).setup().get();
        waitFor(() -> rows(chat, R.id.tv_message).size() == 2);
        List<String> shown = texts(chat.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("图文咨询待接诊") && shown.contains("上门血压随访待审核"));

        rows(chat, R.id.tv_message).get(1).findViewById(R.id.btn_right).performClick();
        waitFor(() -> "1".equals(post("servOrderInfoGet.mo", "{\"orderId\":79001}")
                .getAsJsonObject("servOrderObj").get("status").getAsString()));
    }

    // ---- helpers ----
    static void dump(View v, String ind) {
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** The rows of the first list on screen that hold a view with the given id. */
    static List<View> rows(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        List<View> out = new ArrayList<>();
        RecyclerView list = find(activity.getWindow().getDecorView(), RecyclerView.class, id);
        if (list != null) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(id) != null) out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    /** The first shown view of the type whose children hold the id. */
    static <T extends View> T find(View view, Class<T> type, int childId) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (type.isInstance(view) && (childId == 0 || hasChild((ViewGroup) view, childId))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, childId);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean hasChild(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).findViewById(id) != null) return true;
        }
        return false;
    }

    /** Asks the stand-in directly, with the app's session, to see what it holds. */
    JsonObject post(String path, String json) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            conn.setDoOutput(true);
            conn.setRequestProperty("tid", ISATApplication.getTid());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            return JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
