/*
 * Robolectric tests that drive the app's community screens at a 360×640dp size after
 * loginAsDoctor, checking both what the screens show and, through post, what the test server
 * stored. Each test opens pages by clicking views and takes the page each click opens from next(),
 * using waitFor wherever a reply arrives asynchronously. The static helpers walk the view tree.
 * find picks the first visible RecyclerView whose items hold an id, rows returns that list's
 * attached item views, and rowOrNull scrolls through every adapter position so rows off screen are
 * reached too. showFrame hands the scanner a built camera frame that carries a QR code, and post
 * reads server state with the app's session header.
 */
package com.valdeza.counselor.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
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

import android.app.Dialog;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.valdeza.counselor.ui.activity.CaptureActivity;
import com.valdeza.counselor.ui.doctorlist.DoctorListFragment;
import com.valdeza.counselor.model.entity.im.TeamWorkItem;
import com.valdeza.counselor.util.Navigator;
import com.valdeza.counselor.ui.fragment2.CounselorDetailFragment;
import com.valdeza.counselor.ui.fragment2.WorkStatusResponseFragment;
import com.valdeza.counselor.ui.mind.GiftSendFragment;
import com.valdeza.counselor.ui.order.detail.ConsultDetailFragment;
import com.valdeza.counselor.ui.widget.zxing.camera.CameraManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** On a phone-sized screen: work notices, articles, organisations and doctors, work team, aide, push centre, rewards. */
@Config(qualifiers = "w360dp-h640dp")
public class CommunityTest extends AppTestBase {

    // ---- work notices ----

    @Test
    public void workNoticesListPendingOrdersAndAcceptingOneAuditsItOnTheServer() {
        loginAsDoctor();
        // The messages tab opens the work-notice conversation like this (ChatConversationFragment).
        Intent intent = new Intent(ISATApplication.getInstance(), Chat1Activity.class);
        // The userId extra "工作通知" selects the work-notice conversation, and identify is the chat
        // client's current user.
        intent.putExtra("userId", "工作通知");
        intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
        // setup() drives the activity through create, start and resume, so its list request is
        // already sent when the wait below begins.
        final Activity chat = Robolectric.buildActivity(Chat1Activity.class, intent).setup().get();
        // This row appears only once the list has loaded, so the next assertion checks the other
        // two rows against the same load.
        waitFor(() -> hasRow(chat, R.id.tv_message, "上门血压随访待审核"));
        assertTrue(hasRow(chat, R.id.tv_message, "图文咨询待接诊") && hasRow(chat, R.id.tv_message, "预约挂号待确认"));
        // 待办 takes the page below the tabs: its first pending row shows whole, with its buttons.
        ((TabLayout) chat.findViewById(R.id.tab_layout)).getTabAt(0).select();
        // Advances the main looper's clock by a second so the work posted by the tab selection has
        // run before the layout is measured.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        chat.findViewById(R.id.pager).computeScroll(); // what the next drawn frame does
        View pending = rowWith(chat, R.id.tv_message, "图文咨询待接诊");
        Rect whole = new Rect();
        // getGlobalVisibleRect is true if any part of the row is visible, so comparing the visible
        // height with the full height also rules out a row clipped at the top or bottom.
        assertTrue(pending.getGlobalVisibleRect(whole) && whole.height() == pending.getHeight());
        assertEquals("女", ((TextView) rowWith(chat, R.id.tv_name, "王芳").findViewById(R.id.tv_sex)).getText().toString());

        // The consult row opens its consult; each accepted order changes on the server and leaves the reloaded list.
        rowWith(chat, R.id.tv_message, "图文咨询待接诊").findViewById(R.id.ll).performClick();
        // The click's start is only peeked here, so the next line can still take that intent.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The started intent names the page's fragment class under the "type" extra, which is how
        // this consult's detail page is recognised.
        assertEquals(ConsultDetailFragment.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("type"));
        // clickText is true only when a visible text reading exactly 接受 inside this row took the
        // click.
        assertTrue(clickText(rowWith(chat, R.id.tv_message, "图文咨询待接诊"), "接受"));
        waitFor(() -> hasRow(chat, R.id.tv_message, "上门血压随访待审核") && !hasRow(chat, R.id.tv_message, "图文咨询待接诊"));
        // Reads order 85001 back from the server: the first order in its list must now have status
        // 2.
        assertEquals(2, post("sk/jvAdpOrderList.mo", "{\"servId\":85001}").getAsJsonArray("orderList").get(0).getAsJsonObject().get("status").getAsInt());
        waitFor(() -> hasRow(chat, R.id.tv_message, "上门血压随访待审核"));
        assertTrue(clickText(rowWith(chat, R.id.tv_message, "上门血压随访待审核"), "接受"));
        waitFor(() -> hasRow(chat, R.id.tv_message, "预约挂号待确认") && !hasRow(chat, R.id.tv_message, "上门血压随访待审核"));
        // The second accepted order, 79001, must read status 3 on the server.
        assertEquals(3, post("servOrderInfoGet.mo", "{\"orderId\":79001}").getAsJsonObject("servOrderObj").get("status").getAsInt());
    }


    // ---- articles ----

    @Test
    public void teachingMaterialsListTheFavouriteArticlesAndOpenOne() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_teaching_materials);
        final Activity list = next();
        // Exactly two rows: any extra favourite would fail the test here.
        waitFor(() -> rows(list, R.id.tv_title).size() == 2);
        List<String> shown = texts(list.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("高血压患者的日常饮食") && shown.contains("血压计的正确用法"));

        // The list activity stays alive under the detail page, so its rows can still be clicked
        // after next() returns the detail.
        rowWith(list, R.id.tv_title, "高血压患者的日常饮食").performClick();
        final Activity detail = next();
        waitFor(() -> shows(detail, "每日食盐不超过5克。"));

        // Un-collecting the picture article takes it off the favourites.
        rowWith(list, R.id.tv_title, "血压计的正确用法").performClick();
        final Activity pictures = next();
        // The collect icon starts selected because this article is already a favourite; its
        // deselection below is what removes it.
        waitFor(() -> pictures.findViewById(R.id.iv_collect).isSelected());
        assertTrue(!texts(pictures.getWindow().getDecorView()).contains("顶部"));
        click(pictures, R.id.iv_collect);
        waitFor(() -> !pictures.findViewById(R.id.iv_collect).isSelected());
        // Reopening from the home page makes a fresh list request, so the single row reflects the
        // server's favourites after un-collecting.
        click(main, R.id.tv_teaching_materials);
        final Activity favourites = next();
        waitFor(() -> rows(favourites, R.id.tv_title).size() == 1);
        assertTrue(shows(favourites, "高血压患者的日常饮食"));
    }

    // The health number's 图片 tab lists only its picture articles; at a phone's size its pager takes the page under
    // the header, and no stray 搜索 shows.
    @Test
    public void healthNumberTabsTakeThePageAndListTheirArticles() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_health_number);
        final Activity publisher = next();
        ViewPager tabs = (ViewPager) publisher.findViewById(R.id.viewpager);
        View page = publisher.findViewById(R.id.mLayout);
        // Integer arithmetic: on a page 1000px high the pager must be taller than 750px.
        assertTrue(tabs.getHeight() + " of " + page.getHeight(), tabs.getHeight() > page.getHeight() * 3 / 4);
        assertTrue(texts(page).toString(), !shows(publisher, publisher.getString(R.string.label_tv_search)));
        // Position 3 is the fourth tab, the picture articles.
        tabs.setCurrentItem(3);
        // The adapter is asked for the item at position 3 to reach that page fragment's view,
        // whose list is then searched on its own.
        View images = ((Fragment) tabs.getAdapter().instantiateItem(tabs, 3)).getView();
        waitFor(() -> rows(images, R.id.tv_title).size() > 0);
        assertEquals(1, rows(images, R.id.tv_title).size());
        assertTrue(texts(images).contains("血压计的正确用法"));
    }

    // ---- QR scan ----

    @Test
    public void scanningAnOrganisationsQrCodeOpensItsHomePage() throws Exception {
        Activity main = loginAsDoctor();
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The encoded link carries id=40002, which the scanner must turn into the organisation
        // page.
        showFrame(scan, "https://portal.example/org?id=40002");
        waitFor(() -> scan.isFinishing());
        Activity org = next();
        waitFor(() -> texts(org.getWindow().getDecorView()).contains("河畔医院"));
        // Its doctors tab has no back button or search of its own.
        View doctors = null;
        // Every attached fragment is checked; if several are doctor lists, the last one found is
        // the one tested.
        for (Fragment f : ((FragmentActivity) org).getSupportFragmentManager().getFragments()) {
            if (f instanceof DoctorListFragment) doctors = f.getView();
        }
        assertTrue(doctors.isShown() && !doctors.findViewById(R.id.iv_back).isShown() && !doctors.findViewById(R.id.et_search).isShown());
        // Its doctor's row names the organisation and the department.
        final View doctorList = doctors;
        waitFor(() -> texts(doctorList).contains("河畔医院 | 儿科"));
        // A doctor's row opens that doctor's page.
        rowWith(doctorList, R.id.tv_doctor_name, "刘洋").performClick();
        WebView page = (WebView) next().findViewById(R.id.web_view);
        // The trailing & in the check keeps a longer id such as pevalId=100030 from matching.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("pevalId=10003&"));
        // Its 特色服务 lists its own packs: it has none.
        find(org.getWindow().getDecorView(), ViewPager.class, 0).setCurrentItem(2);
        waitFor(() -> shows(org, org.getString(R.string.no_data)));
        assertTrue(!shows(org, "上门血压随访"));

        // Home, my QR code, the family list's doctor filter: a search by name.
        click(main, R.id.tv_tab_home);
        click(main, R.id.iv_person_card);
        Activity card = next();
        assertTrue(texts(card.findViewById(R.id.rl_phone)).contains(card.getString(R.string.user_add)));
        click(card, R.id.rl_phone);
        Activity add = next();
        assertTrue(texts(add.findViewById(R.id.re_filter)).contains(add.getString(R.string.all_depart_doc)));
        click(add, R.id.re_filter);
        final Activity search = next();
        waitFor(() -> shows(search, "张明"));
        // Typing 陈 and then tapping the search icon must narrow the list so 张明 drops out while 陈静
        // stays.
        type(search, R.id.et_search, "陈");
        click(search, R.id.iv_search);
        waitFor(() -> !shows(search, "张明"));
        assertTrue(shows(search, "陈静"));
    }

    // ---- work team ----

    @Test
    public void answeringAnInvitedQuestionPostsTheAnswerToTheBoard() throws Exception {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_my_workteam);
        final Activity team = next();
        // Both invited questions must be attached rows before the scrolling check starts.
        waitFor(() -> rows(team, R.id.tv_content).size() == 2);
        // The short list asks for its next page as its end comes into view, and not again while it stays there.
        int[] changes = {0}, turns = {0};
        // The observer is registered on the list whose rows hold tv_content. onChanged fires on
        // whole-set changes, so each reload of the list is counted.
        find(team.getWindow().getDecorView(), RecyclerView.class, R.id.tv_content).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override
                    public void onChanged() {
                        // Counted per whole-list change; a repeated next-page load would show up
                        // here as a second change.
                        changes[0]++;
                    }
                });
        // The condition counts its own evaluations and turns true on the 25th, so the list stays
        // on screen across that many of waitFor's checks while changes are counted.
        waitFor(() -> ++turns[0] == 25);
        // Zero changes also passes: the check caps repeat loads at one and does not require a
        // load.
        assertTrue(changes[0] + " changes", changes[0] <= 1);
        List<String> shown = texts(team.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("血压早晚差多少算正常？") && shown.contains("空腹血糖7.8要吃药吗？"));
        // A tap on a question's row opens it.
        rowWith(team, R.id.tv_content, "血压早晚差多少算正常？").performClick();
        assertTrue(shows(next(), "血压早晚差多少算正常？"));

        // The share icon on the second question opens the answer page for that question.
        rowWith(team, R.id.tv_content, "空腹血糖7.8要吃药吗？").findViewById(R.id.iv_share).performClick();
        final Activity publish = next();
        type(publish, R.id.et_desc, "先复查糖化血红蛋白再定");
        assertEquals("发布", ((TextView) publish.findViewById(R.id.tv_right)).getText().toString());
        // A photo from the album goes with the answer.
        RecyclerView photos = (RecyclerView) publish.findViewById(R.id.rv_photos);
        // The photo grid needs at least its first cell laid out before that cell can be clicked.
        waitFor(() -> photos.getChildCount() > 0);
        photos.getChildAt(0).findViewById(R.id.iv_img).performClick();
        // The album pick is captured as an activity started for a result, so the test can answer
        // it directly.
        Intent pick = shadowOf(publish).getNextStartedActivityForResult().intent;
        File picked = new File(publish.getCacheDir(), "化验单.png");
        try (OutputStream out = new FileOutputStream(picked)) {
            // A 16×16 PNG is enough for the upload; PNG is lossless, so the quality argument has
            // no effect.
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Answering the pick with the file's Uri hands the page the photo as if it came from the
        // album.
        shadowOf(publish).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        click(publish, R.id.tv_right);
        waitFor(() -> publish.isFinishing());
        assertEquals(publish.getString(R.string.publish_success), lastToast());
        // Comment list for question 93002 as the server now holds it; the first entry is the new
        // answer.
        JsonObject comments = post("bbs/bbsCommentList", "{\"conId\":93002}").getAsJsonObject("data");
        JsonObject answer = comments.getAsJsonArray("list").get(0).getAsJsonObject();
        assertEquals("先复查糖化血红蛋白再定", answer.get("descdata").getAsString());
        // The stand-in numbers the answer and then its upload in one sequence.
        HttpURLConnection photo = (HttpURLConnection) new URL(server.baseUrl() + "files/" + (answer.get("commentId").getAsLong() + 1) + ".jpg").openConnection();
        // A 200 reply shows the photo was stored under that number.
        assertEquals(200, photo.getResponseCode());

        // 我的社群: a topic posted in the group is listed by its text under 最热 and 最新, and the group's topic
        // count (3: a work note and two questions) goes up by one; its statistics count its members.
        ((ViewPager) team.findViewById(R.id.viewpager)).setCurrentItem(3);
        waitFor(() -> rows(team, R.id.ll_coming).size() == 1);
        // The rows' words (条目, 统计, 即将开始) show only in the rows, not on the pages.
        List<String> words = textsOutsideLists(team.findViewById(R.id.viewpager));
        assertTrue(words.toString(), !words.contains("条目") && !words.contains("统计") && !words.contains("即将开始"));
        // The label keeps two spaces between 话题 and the count, so the text must match exactly.
        assertEquals("话题  3", ((TextView) rows(team, R.id.ll_coming).get(0).findViewById(R.id.tv_teamwork_message)).getText().toString());
        // The click targets the ll_coming view inside the row, not the row itself.
        rows(team, R.id.ll_coming).get(0).findViewById(R.id.ll_coming).performClick();
        final Activity group = next();
        waitFor(() -> rows(group, R.id.tv_content).size() == 2);
        assertEquals("话题  3", ((TextView) group.findViewById(R.id.tv_teamwork_message)).getText().toString());
        // The group's tabs take the page under its header.
        View pager = group.findViewById(R.id.viewpager);
        // The header's parent is the page the pager has to fill.
        View page = (View) group.findViewById(R.id.appbar).getParent();
        assertTrue(pager.getHeight() + " of " + page.getHeight(), pager.getHeight() > page.getHeight() * 3 / 4);
        click(group, R.id.tv_right);
        final Activity post = next();
        type(post, R.id.et_desc, "本周随访名单已更新");
        click(post, R.id.tv_right);
        waitFor(() -> post.isFinishing());
        // The group activity is still alive under the post page, so its header has to update to 4
        // without being reopened.
        waitFor(() -> "话题  4".equals(((TextView) group.findViewById(R.id.tv_teamwork_message)).getText().toString()));
        rows(team, R.id.ll_coming).get(0).findViewById(R.id.ll_coming).performClick();
        final Activity again = next();
        // The three topics' rows show at once on the phone's screen.
        waitFor(() -> rows(again, R.id.tv_content).size() == 3);
        RecyclerView topics = find(again.getWindow().getDecorView(), RecyclerView.class, R.id.tv_content);
        // The whole scroll pass reruns on each wait until three positions bind rows that hold
        // tv_content.
        waitFor(() -> {
            // Scrolled through as a user looks: the list now holds three topic rows.
            int listed = 0;
            for (int p = 0; p < topics.getAdapter().getItemCount(); p++) {
                topics.scrollToPosition(p);
                // 50ms of looper time per position lets the scroll lay out before the holder is
                // looked up.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
                // findViewHolderForAdapterPosition is null for a position that is not laid out,
                // and such a position is not counted.
                RecyclerView.ViewHolder row = topics.findViewHolderForAdapterPosition(p);
                if (row != null && row.itemView.findViewById(R.id.tv_content) != null) listed++;
            }
            return listed == 3;
        });
        // The new topic is listed by its text under both tabs, 最热 and 最新.
        ViewGroup tabs = again.findViewById(R.id.viewpager);
        // The pager's first two children are checked in turn, so the new topic has to appear under
        // each tab.
        for (int i = 0; i < 2; i++) {
            final View tab = tabs.getChildAt(i); // each tab's list fills when its own reply comes
            waitFor(() -> rowOrNull(tab, R.id.tv_content, "本周随访名单已更新") != null);
        }

        rows(team, R.id.ll_statis).get(0).findViewById(R.id.ll_statis).performClick();
        final Activity stats = next();
        // Two members are counted in the group's statistics.
        waitFor(() -> "2".equals(((TextView) stats.findViewById(R.id.tv_total_person)).getText().toString()));
        assertEquals("+0", ((TextView) stats.findViewById(R.id.tv_add_yestoday)).getText().toString());
        assertEquals("+0", ((TextView) stats.findViewById(R.id.tv_add_monthday)).getText().toString());
    }

    // A topic card opens its post; after a look at the group's talk list, a tap on the count likes the post
    // (the post's own state decides, not the last post's).
    @Test
    public void aPostOpenedFromItsCardIsLikedByATapOnItsCount() {
        Activity main = loginAsDoctor();
        // The card names group 91001 and topic 92001 and goes to the page as a Parcelable under
        // "list".
        TeamWorkItem card = new TeamWorkItem();
        card.setGroupId("91001");
        card.setConId("92001");
        Bundle args = new Bundle();
        args.putParcelable("list", card);
        Navigator.openCommonPageWithBundle(main, WorkStatusResponseFragment.class.getName(), args);
        final Activity topic = next();
        TextView count = topic.findViewById(R.id.tv_luck);
        // A like count of 1 shows the topic has loaded before any tap.
        waitFor(() -> "1".equals(count.getText().toString()));
        // ll_teamwork opens the group's talk list, taking the test away from the topic page and
        // back again.
        click(topic, R.id.ll_teamwork);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        final Activity group = next();
        waitFor(() -> shows(group, "本周新增签约两人"));
        // The tap goes to the topic page, which stays alive under the talk list, and must still
        // like that topic.
        click(topic, R.id.tv_luck);
        waitFor(() -> "2".equals(count.getText().toString()));
        // The check searches the whole reply text, so any subject in group 91001 marked
        // "isSupport":true satisfies it.
        assertTrue(post("bbssubjectlist.mo", "{\"groupid\":91001}").toString().contains("\"isSupport\":true"));
    }

    // ---- aide service ----

    @Test
    public void choosingAnAideAndConfirmingKeepsItOnTheServer() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_aide_services);
        final Activity aide = next();
        // The helper field must have a laid-out height before the click can reach it.
        assertTrue(aide.findViewById(R.id.rv_helper).getHeight() > 0);
        click(aide, R.id.rv_helper);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<View> helpers = rows(dialog, R.id.tv_item);
        assertEquals(2, helpers.size());
        // Choosing a row in the dialog must copy the aide's name onto the page before anything is
        // sent.
        rowWith(dialog, R.id.tv_item, "小助手王").performClick();
        assertTrue(texts(aide.getWindow().getDecorView()).contains("小助手王"));

        click(aide, R.id.tv_top_commit);
        // The aide is read back with opstatus -1, and the stored helperId must be 87002.
        waitFor(() -> 87002 == post("imhelper.mo", "{\"docId\":10001,\"opstatus\":-1}").get("helperId").getAsLong());
        // Opened again, the list marks the chosen aide.
        Dialog shown = ShadowDialog.getLatestDialog();
        click(aide, R.id.rv_helper);
        waitFor(() -> ShadowDialog.getLatestDialog() != shown && ShadowDialog.getLatestDialog().isShowing());
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // iv_chose must be visible on the chosen aide's row in the reopened list.
        assertTrue(rowWith(again, R.id.tv_item, "小助手王").findViewById(R.id.iv_chose).isShown());
    }

    // ---- push centre ----

    @Test
    public void pushCentreOpensThePromotionPageAndAPackageLinkOffersItsShare() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_push_center);
        Activity push = next();
        WebView web = (WebView) push.findViewById(R.id.web_view);
        // The promotion page's address must carry the doctor's org and user ids, exactly as
        // written here.
        assertEquals("https://promo.example/promotionCenter?orgId=10001&initUserId=10001&app=1", shadowOf(web).getLastLoadedUrl());

        // The page's package link, as the web page navigates to it, offers the package it names.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "promotedetails://2"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_share_inside).performClick();
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("newsId", 0));

        // The invite link offers the recruitment share.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "addsubordinate://share"));
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.tv_share_wechat_friend).performClick();
        // The wechat-friend choice must end in the share_error toast.
        assertEquals(push.getString(R.string.share_error), lastToast());
    }

    // ---- rewards, income share, gifts ----

    @Test
    public void rewardsShowTheInviteTotalsAndMyDivideListsTheShares() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_mine);
        click(main, R.id.prize_item);
        final Activity prize = next();
        // The invite count is checked through the formatted string resource, so the page must show
        // the same wording filled in with 2.
        waitFor(() -> texts(prize.getWindow().getDecorView()).contains(prize.getString(R.string.invite_number, "2")));
        assertTrue(texts(prize.getWindow().getDecorView()).contains(prize.getString(R.string.current_points, "30")));
        click(prize, R.id.tv_wechat);
        assertEquals(prize.getString(R.string.share_error), lastToast());

        click(main, R.id.tv_tab_home);
        assertTrue(texts(main.findViewById(R.id.re_divide)).contains(main.getString(R.string.mine_divide)));
        click(main, R.id.re_divide);
        final Activity divide = next();
        // rows with id 0 takes the first visible list and all of its attached rows, whatever their
        // content.
        waitFor(() -> rows(divide, 0).size() >= 2);
        List<String> shown = texts(divide.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("李华") && shown.contains("王芳"));

        // A gift's picture opens the gift page, its avatar the doctor's page.
        assertTrue(texts(main.findViewById(R.id.re_mind)).contains(main.getString(R.string.receive_mind)));
        click(main, R.id.re_mind);
        final Activity minds = next();
        // Both gift rows have to be attached before the first one's picture and avatar are
        // clicked.
        waitFor(() -> rows(minds, R.id.iv_gift_pic).size() == 2);
        rows(minds, R.id.iv_gift_pic).get(0).findViewById(R.id.iv_gift_pic).performClick();
        // getNextStartedActivity takes the intent, so the avatar click below is checked on its own
        // intent.
        assertEquals(GiftSendFragment.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("type"));
        rows(minds, R.id.iv_ava).get(0).findViewById(R.id.iv_ava).performClick();
        assertEquals(CounselorDetailFragment.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("type"));
    }


    // ---- rules the jobs rest on ----

    @Test
    public void refusingAServiceOrderAsksFirstAndOnlyConfirmingRefusesIt() {
        loginAsDoctor();
        Intent intent = new Intent(ISATApplication.getInstance(), Chat1Activity.class);
        intent.putExtra("userId", "工作通知");
        intent.putExtra("identify", EMClient.getInstance().getCurrentUser());
        final Activity chat = Robolectric.buildActivity(Chat1Activity.class, intent).setup().get();
        waitFor(() -> hasRow(chat, R.id.tv_message, "上门血压随访待审核"));

        // 拒绝 only opens a confirmation dialog; nothing is sent yet.
        assertTrue(clickText(rowWith(chat, R.id.tv_message, "上门血压随访待审核"), "拒绝"));
        // Choosing 再考虑 (consider) closes the dialog, and the order must still read status 2
        // afterwards.
        clickText(ShadowDialog.getLatestDialog(), chat.getString(R.string.consider));
        assertEquals(2, post("servOrderInfoGet.mo", "{\"orderId\":79001}").getAsJsonObject("servOrderObj").get("status").getAsInt());

        // The same row's refuse button is reached by id this time, and its dialog is confirmed.
        rowWith(chat, R.id.tv_message, "上门血压随访待审核").findViewById(R.id.btn_left).performClick();
        clickText(ShadowDialog.getLatestDialog(), chat.getString(R.string.confirm));
        // After confirming, cancelStatus must read 2 on the server.
        waitFor(() -> 2 == post("servOrderInfoGet.mo", "{\"orderId\":79001}").getAsJsonObject("servOrderObj").get("cancelStatus").getAsInt());
        // The refused order leaves the reloaded list while the consult order stays.
        waitFor(() -> hasRow(chat, R.id.tv_message, "图文咨询待接诊") && !hasRow(chat, R.id.tv_message, "上门血压随访待审核"));
    }

    @Test
    public void aQrCodeWithoutAnOrganisationIdIsAScanFailure() throws Exception {
        loginAsDoctor();
        CaptureActivity scan = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        // The same link without an id parameter must be rejected.
        showFrame(scan, "https://portal.example/org");
        waitFor(() -> scan.isFinishing());
        assertEquals(scan.getString(R.string.scan_fail), lastToast());
        // No page may open: the next started intent must be null.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void anEmptyAnswerIsNotPublished() {
        Activity main = loginAsDoctor();
        click(main, R.id.tv_tab_home);
        click(main, R.id.tv_my_workteam);
        final Activity team = next();
        waitFor(() -> rows(team, R.id.tv_content).size() == 2);
        rowWith(team, R.id.tv_content, "空腹血糖7.8要吃药吗？").findViewById(R.id.iv_share).performClick();
        Activity publish = next();
        // Three spaces count as empty, so the answer must be refused before any request is made.
        type(publish, R.id.et_desc, "   ");
        click(publish, R.id.tv_right);
        assertEquals(publish.getString(R.string.tv_publish_content), lastToast());
        assertTrue(!publish.isFinishing());
        // The question's comment total stays 0, so nothing reached the server.
        assertEquals(0, post("bbs/bbsCommentList", "{\"conId\":93002}").getAsJsonObject("data").get("total").getAsInt());
    }

    // ---- helpers ----
    /** The rows of the first list on screen that hold a view with the given id. */
    static List<View> rows(Activity activity, int id) {
        // The search starts from the window's decor view, so dialogs in their own windows are not
        // searched.
        return rows(activity.getWindow().getDecorView(), id);
    }

    static List<View> rows(View root, int id) {
        // Pending main-looper work runs first, so rows bound by a reply just received are counted.
        shadowOf(Looper.getMainLooper()).idle();
        List<View> out = new ArrayList<>();
        // Only the first visible list whose rows hold the id is searched; with id 0 any visible
        // RecyclerView qualifies.
        RecyclerView list = find(root, RecyclerView.class, id);
        if (list != null) {
            // Only attached child views are returned, not every adapter item; rows scrolled off
            // screen are missing.
            for (int i = 0; i < list.getChildCount(); i++) {
                if (id == 0 || list.getChildAt(i).findViewById(id) != null) out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    /** Clicks the shown text of the dialog, as its buttons carry no id. */
    static void clickText(Dialog dialog, String text) {
        // Fails with "no dialog" when none is open or the dialog is already closed.
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        clickText(dialog.getWindow().getDecorView(), text);
        // Idling afterwards runs whatever the click posted, such as the request or the dialog
        // dismissal.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Searches depth-first and clicks only the first match; the result is performClick's, true
     * when a listener took the click.
     */
    private static boolean clickText(View view, String text) {
        // Only the view's own visibility flag is read, and the text must match exactly, not as a
        // substring.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Whether a shown text holds the words (HTML texts end in blank lines). */
    static boolean shows(Activity activity, String words) {
        // Matches by substring, so a phrase inside a longer text counts.
        for (String text : texts(activity.getWindow().getDecorView())) {
            if (text.contains(words)) return true;
        }
        return false;
    }

    /**
     * Fails the test with an AssertionError when no row shows the text.
     */
    static View rowWith(Activity activity, int id, String text) {
        return rowWith(activity.getWindow().getDecorView(), id, text);
    }

    /** The row whose view with the id shows the text, scrolling the list to it as a user looks for it. */
    static View rowWith(View root, int id, String text) {
        // Matches the text exactly against the id's view after scrolling the list to find it.
        View row = rowOrNull(root, id, text);
        if (row == null) throw new AssertionError("no row " + text);
        return row;
    }

    /**
     * Searches the same way as rowWith but returns false instead of failing.
     */
    static boolean hasRow(Activity activity, int id, String text) {
        return rowOrNull(activity.getWindow().getDecorView(), id, text) != null;
    }

    /**
     * The id's view must be a TextView, as its text is read by cast.
     */
    private static View rowOrNull(View root, int id, String text) {
        List<View> shown = rows(root, id);
        // The list is the parent of the first attached row; with no attached rows there is nothing
        // to scroll and null comes back at once.
        RecyclerView list = shown.isEmpty() ? null : (RecyclerView) shown.get(0).getParent();
        // Scrolls through each adapter position in order. A match already on screen is found at
        // the first step, so a target at position 7 of 10 takes at most 8 steps.
        for (int p = 0; list != null && p < list.getAdapter().getItemCount(); p++) {
            list.scrollToPosition(p);
            // Three short idles of 20ms give the scroll time to lay out and bind before the rows
            // are searched.
            for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            for (View row : rows(list, id)) {
                if (text.equals(((TextView) row.findViewById(id)).getText().toString())) return row;
            }
        }
        return null;
    }

    /**
     * Lets the surface come up and the camera open, then hands the camera one preview frame that
     * shows a QR code of the text inside the scanner's crop rect.
     */
    static void showFrame(CaptureActivity scan, String text) throws Exception {
        // The preview's fake surface holder does not report creation here, so each registered
        // callback gets surfaceCreated directly, before the resolution and crop rect are read
        // below.
        SurfaceView preview = (SurfaceView) scan.findViewById(R.id.capture_preview);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Point size = scan.getCameraManager().getCameraResolution();
        Rect crop = scan.getCropRect();
        // The code is square and as wide as the crop's shorter side, so it fits inside the crop
        // rect.
        int side = Math.min(crop.width(), crop.height());
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // The upright frame is size.y wide and size.x high; the camera sends it turned to landscape.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Every byte starts at 255, making the brightness plane white; only the code's dark
        // modules are set to 0.
        java.util.Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < size.y; y++) {
            for (int x = 0; x < size.x; x++) {
                // Turns each landscape pixel back to upright coordinates: with a 1920×1080
                // resolution, landscape pixel (0,0) is upright column 1079, row 0.
                int col = size.y - y - 1, row = x;
                int cx = col - crop.left, cy = row - crop.top;
                // Only the brightness byte at x + y * size.x is written, for pixels inside the
                // crop whose code module is dark.
                if (cx >= 0 && cy >= 0 && cx < side && cy < side && code.get(cx, cy)) frame[x + y * size.x] = 0;
            }
        }
        // The manager's camera field is read by reflection so that camera's shadow can deliver the
        // frame to the preview callback.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        shadowOf((Camera) field.get(scan.getCameraManager())).invokePreviewCallback(frame);
    }

    /** The first shown view of the type whose children hold the id. */
    static <T extends View> T find(View view, Class<T> type, int childId) {
        // Invisible or gone views are skipped together with everything below them.
        if (view.getVisibility() != View.VISIBLE) return null;
        // With a nonzero childId the match must be a ViewGroup, as the cast requires; childId 0
        // accepts any view of the type.
        if (type.isInstance(view) && (childId == 0 || hasChild((ViewGroup) view, childId))) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, childId);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Only the group's children and their descendants are searched, so a RecyclerView matches by
     * what its rows hold.
     */
    private static boolean hasChild(ViewGroup group, int id) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).findViewById(id) != null) return true;
        }
        return false;
    }

    /** Asks the stand-in directly, with the app's session, to see what it holds. */
    JsonObject post(String path, String json) {
        // setDoOutput makes HttpURLConnection send a POST carrying the JSON body.
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            conn.setDoOutput(true);
            // The tid header carries the app's current session, so the server answers as it would
            // to the app.
            conn.setRequestProperty("tid", ISATApplication.getTid());
            try (OutputStream out = conn.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            // The reply is read as UTF-8 and must be a JSON object.
            return JsonParser.parseReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (Exception e) {
            // Any failure, network or parsing, fails the test with the cause attached.
            throw new AssertionError(e);
        }
    }
}
