/*
 * Starts the app's screens with Android Intents and builds the extras each screen receives.
 * Generic pages go through startCommonActivity or the buildCommonIntent methods. These target
 * ISatCommonActivity or ISatResizeCommonActivity and pass a fragment class name under "type" plus
 * an optional Bundle under "bundle". Tabbed pages put an ArrayList of Category entries under
 * "categories" with a "title", then open MyOrderNumberFragment or TabsFragment through that same
 * path. Other methods start a dedicated activity with their own extras, short overloads only
 * supply default arguments and delegate, and errorMessageOf turns a failed event into display
 * text.
 */
package com.valdeza.counselor.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valdeza.counselor.AppException;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.R;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.model.entity.Category;
import com.valdeza.counselor.model.entity.family.FamilyInfo;
import com.valdeza.counselor.model.entity.news.OrgInfo;
import com.valdeza.counselor.model.entity.org.AdvPic;
import com.valdeza.counselor.model.entity.sign.SignInfo;
import com.valdeza.counselor.ui.activity.DialogActivity;
import com.valdeza.counselor.ui.activity.DoctorMainActivity;
import com.valdeza.counselor.ui.activity.FamilyDetailActivity;
import com.valdeza.counselor.ui.activity.ISatCommonActivity;
import com.valdeza.counselor.ui.activity.ISatResizeCommonActivity;
import com.valdeza.counselor.ui.activity.LoginActivity;
import com.valdeza.counselor.ui.activity.MinePlanActivity;
import com.valdeza.counselor.ui.activity.MyInstitutionActivity;
import com.valdeza.counselor.ui.activity.NewsSearchActivity;
import com.valdeza.counselor.ui.activity.OrgHomeActivity;
import com.valdeza.counselor.ui.activity.OtherInstitutionActivity;
import com.valdeza.counselor.ui.activity.PlanDetailActivity;
import com.valdeza.counselor.ui.activity.SignListActivity;
import com.valdeza.counselor.ui.activity.WebActivity;
import com.valdeza.counselor.ui.activity.tim.ChatTabActivity;
import com.valdeza.counselor.ui.fragment.user.DistributionFragment;
import com.valdeza.counselor.ui.fragment.user.DistributionFragment3;
import com.valdeza.counselor.ui.fragment.user.DistributionFragment4;
import com.valdeza.counselor.ui.fragment.user.DoctorDetailFragment2;
import com.valdeza.counselor.ui.fragment.user.FocusUserFragment;
import com.valdeza.counselor.ui.fragment.user.LoginFragment;
import com.valdeza.counselor.ui.fragment.TabsFragment;
import com.valdeza.counselor.ui.fragment.MyOrderNumberFragment;
import com.valdeza.counselor.ui.doctorlist.MoreOrgFragment;
import com.valdeza.counselor.ui.news.NewsListFragment;
import com.valdeza.counselor.ui.prereg.PreRegistListFragment;

import java.util.ArrayList;

public class Navigator {
    /**
     * Central launcher for hosted fragments: resizable selects ISatResizeCommonActivity. newTask
     * adds FLAG_ACTIVITY_NEW_TASK, which Android requires when context is not an Activity, such as
     * the application context.
     */
    public static void startCommonActivity(Context context,
            String fragmentName, Bundle bundle, boolean newTask,
            boolean resizable) {
        Intent intent = new Intent(context, resizable ? ISatResizeCommonActivity.class
                : ISatCommonActivity.class);
        intent.putExtra("type", fragmentName);
        intent.putExtra("bundle", bundle);
        if (newTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens a hosted fragment with no arguments, in the current task and in the non-resizable
     * host.
     */
    public static void openCommonPage(Context context, String fragmentName) {
        openCommonPageWithBundle(context, fragmentName, null);
    }

    /**
     * openLoginTabDefault supplies LoginFragment's class name as tabName.
     */
    public static void openLoginTab(Context context, String tabName) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("tabName", tabName);
        context.startActivity(intent);
    }

    /**
     * typeId travels as the long extra "groupType", the same key openMyInstitution uses.
     */
    public static void openOtherInstitution(Context context, long typeId) {
        Intent intent = new Intent(context, OtherInstitutionActivity.class);
        intent.putExtra("groupType", typeId);
        context.startActivity(intent);
    }

    /**
     * Searches with keyType 0; openNewsSearchAt takes any other key type.
     */
    public static void openNewsSearch(Context context, String title) {
        openNewsSearchAt(context, title, 0);
    }

    public static void openDoctorPage(Context context, long drId) {
        // Reuses the patient detail page with type 0, so both pages show DoctorDetailFragment2 and
        // differ only in the type argument.
        openPatientDetail(context, drId, 0L);
    }

    /**
     * Builds four tabs that all show PreRegistListFragment. They are keyed by the strings "0" to
     * "3" and share the trailing 10001L, and they are hosted in MyOrderNumberFragment under the
     * patient_report title. Tab order follows the order the entries are added to the list.
     */
    public static void openPatientReport(Context context) {
        String fragmentName = PreRegistListFragment.class.getName();
        ArrayList<Category> categories = new ArrayList<Category>();
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.all), String.valueOf(0L), fragmentName, 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.unconfirm), String.valueOf(1L), fragmentName, 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.refused), String.valueOf(2L), fragmentName, 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.agreed), String.valueOf(3L), fragmentName, 10001L));

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", categories);
        bundle.putString("title",
                ISATApplication.getInstance().getString(R.string.patient_report));
        Navigator.openCommonPageWithBundle(context, MyOrderNumberFragment.class.getName(),
                bundle);
    }

    /**
     * Non-resizable, same-task variant; most page openers in this class route through here.
     */
    public static void openCommonPageWithBundle(Context context,
            String fragmentName, Bundle bundle) {
        startCommonActivity(context, fragmentName, bundle, false, false);
    }

    /**
     * Plan detail with no doctor or user: both are passed as 0L.
     */
    public static void openPlanDetail(Context context, long planId) {
        openPlanDetailByIds(context, planId, 0L, 0L);
    }

    /**
     * Three collection tabs for account. The organisation tab (MoreOrgFragment) and the news tab
     * (NewsListFragment) both use key "collect". The doctor tab uses FocusUserFragment with key
     * "doctor" and 1000100105L, the same number openFocusCategories uses for its personal tab.
     */
    public static void openMineCollect(Context context, String account) {
        ArrayList<Category> subCategories = new ArrayList<Category>();
        subCategories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.org), "collect", MoreOrgFragment.class.getName(), account));

        subCategories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.doctor), "doctor", FocusUserFragment.class.getName(), 1000100105L, account));

        subCategories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.news), "collect", NewsListFragment.class.getName(), account));

        Bundle data = new Bundle();
        data.putParcelableArrayList("categories", subCategories);
        data.putString("title", ISATApplication.getInstance().getString(R.string.mine_collect));
        openCommonPageWithBundle(context, MyOrderNumberFragment.class.getName(), data);
    }

    /**
     * Lets callers request a new task but always uses the non-resizable host.
     */
    public static void openCommonPageWithMode(Context context,
            String fragmentName, Bundle bundle, boolean newTask) {
        startCommonActivity(context, fragmentName, bundle, newTask, false);
    }

    /**
     * Passes a null account through openMinePlan.
     */
    public static void openMinePlanDefault(Context context) {
        openMinePlan(context, null);
    }

    public static void openMyInstitution(Context context, long typeId) {
        Intent intent = new Intent(context, MyInstitutionActivity.class);
        intent.putExtra("groupType", typeId);
        context.startActivity(intent);
    }

    public static void openLoginTabDefault(Context context) {
        openLoginTab(context, LoginFragment.class.getName());
    }

    public static void openDoctorMain(Context context) {
        // Passes reLogin false and position -1; openDoctorMainAt is the full form.
        openDoctorMainAt(context, false, -1);
    }

    public static void openOrgHome(Context context, long orgId) {
        // Opens the organisation home on tab 0.
        openOrgHomeTab(context, orgId, 0);
    }

    public static void openMinePlan(Context context, String account) {
        Intent intent = new Intent(context, MinePlanActivity.class);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    /**
     * ad and title are separate extras; AdvPic must be a type Intent.putExtra accepts for this to
     * compile.
     */
    public static void openWebPage(Context context, AdvPic ad, String title) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("ad", ad);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * Two FocusUserFragment tabs whose string key equals the long passed last: 1000100105L for
     * personal and 1000100104L for health_number.
     */
    public static void openFocusCategories(Context context) {
        String fragmentName = FocusUserFragment.class.getName();
        ArrayList<Category> categories = new ArrayList<Category>();
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.personal), String.valueOf(1000100105L), fragmentName, 1000100105L));
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.health_number), String.valueOf(1000100104L), fragmentName, 1000100104L));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", categories);
        bundle.putString("title", ISATApplication.getInstance().getString(
                R.string.focus_text));
        Navigator.openCommonPageWithBundle(context, MyOrderNumberFragment.class.getName(),
                bundle);
    }

    /**
     * Result-returning launch. It needs an Activity so the result reaches that activity's
     * onActivityResult with requestCode. It never adds FLAG_ACTIVITY_NEW_TASK and always uses the
     * non-resizable host.
     */
    public static void startCommonActivityForResult(Activity activity,
            String fragmentName, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, ISatCommonActivity.class);
        intent.putExtra("type", fragmentName);
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Hosts its tabs in TabsFragment instead of MyOrderNumberFragment. The first tab shows
     * DistributionFragment with key "0". The other two share key "1" but show
     * DistributionFragment3 and DistributionFragment4.
     */
    public static void openDistribution(Context context) {
        String fragmentName = DistributionFragment.class.getName();
        ArrayList<Category> categories = new ArrayList<Category>();
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.tv_add_wait), String.valueOf(0L), fragmentName, 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.tv_add_on), String.valueOf(1L), DistributionFragment3.class.getName(), 10001L));
        categories.add(Category.createCategory(ISATApplication.getInstance()
                .getString(R.string.tv_add_has), String.valueOf(1L), DistributionFragment4.class.getName(), 10001L));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("categories", categories);
        bundle.putString("title", ISATApplication.getInstance().getString(
                R.string.tv_distribution));
        Navigator.openCommonPageWithBundle(context, TabsFragment.class.getName(),
                bundle);
    }

    public static void openPatientDetail(Context context, long drId, long type) {
        // drId and type go inside the bundle for DoctorDetailFragment2, not as Intent extras, so
        // they arrive within the "bundle" extra.
        Bundle bundle = new Bundle();
        bundle.putLong("type", type);
        bundle.putLong("drId", drId);
        openCommonPageWithBundle(context,
                DoctorDetailFragment2.class.getName(), bundle);
    }

    public static Intent buildCommonIntent(Context context,
            String fragmentName) {
        // Intent builders set the same extras as startCommonActivity without starting anything,
        // leaving flags and the launch call to the caller.
        return buildCommonIntentWithBundle(context, fragmentName, null);
    }

    public static Intent buildCommonIntentWithBundle(Context context,
            String fragmentName, Bundle bundle) {
        return buildCommonIntentWithMode(context, fragmentName, bundle, false);
    }

    public static Intent buildCommonIntentWithMode(Context context,
            String fragmentName, Bundle bundle, boolean resizable) {
        // The boolean here selects the resizable host; unlike startCommonActivity, there is no
        // new-task option.
        Intent intent = new Intent(context, resizable ? ISatResizeCommonActivity.class
                : ISatCommonActivity.class);
        intent.putExtra("type", fragmentName);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    public static void openDoctorMainWithRelogin(Context context,
            boolean reLogin) {
        openDoctorMainAt(context, reLogin, -1);
    }

    public static void openDoctorMainAt(Context context, boolean reLogin,
            int position) {
        // Full form behind openDoctorMain and openDoctorMainWithRelogin, both of which pass
        // position -1.
        Intent intent = new Intent(context, DoctorMainActivity.class);
        intent.putExtra("reLogin", reLogin);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void openNewsSearchAt(Context context, String title,
            int keyType) {
        Intent intent = new Intent(context, NewsSearchActivity.class);
        // The search text is stored under "key", not "title".
        intent.putExtra("key", title);
        intent.putExtra("keyType", keyType);
        context.startActivity(intent);
    }

    public static void openSignList(Context context, int position) {
        Intent intent = new Intent(context, SignListActivity.class);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void openSignPlan(Context context, SignInfo signInfo) {
        Bundle bundle = new Bundle();
        // signInfo must be non-null because its clientName is read for the title, which appends a
        // fixed suffix. "performance" is set to true, and the same MyOrderNumberFragment host is
        // used without a "categories" list.
        bundle.putParcelable("signInfo",
                signInfo);
        bundle.putString("title", signInfo.clientName + "的服务计划");
        bundle.putBoolean("performance", true);
        Navigator.openCommonPageWithBundle(context,
                MyOrderNumberFragment.class.getName(), bundle);
    }

    public static String errorMessageOf(Context context, BaseEvent baseEvent) {
        // Starts from the error_network string and switches to the exception's message only when
        // the event's throwable is an AppException with a non-null message. Any other throwable,
        // or none, keeps the default. baseEvent itself must be non-null.
        String msg = context.getString(R.string.error_network);
        if (baseEvent.throwable != null
                && baseEvent.throwable instanceof AppException) {
            AppException exception = (AppException) baseEvent.throwable;
            if (exception.message != null) {
                msg = exception.message;
            }
        }
        return msg;
    }

    public static void openPlanDetailByIds(Context context, long pid,
            long drId, long userId) {
        // Passes all three ids as long extras; openPlanDetailByAccount sends an account string
        // instead and omits drId and userId.
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("planId", pid);
        intent.putExtra("drId", drId);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    public static void openPlanDetailByAccount(Context context, long pid, String account) {
        Intent intent = new Intent(context, PlanDetailActivity.class);
        intent.putExtra("planId", pid);
        intent.putExtra("account", account);
        context.startActivity(intent);
    }

    public static void openFamilyDetail(Context context, FamilyInfo familyInfo,
            int position) {
        Intent intent = new Intent(context, FamilyDetailActivity.class);
        intent.putExtra("familyInfo", familyInfo);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    public static void openOrgInfo(Context context, OrgInfo orgInfo) {
        // orgInfo must be non-null; only its orgId is used, and the home opens on tab 0.
        openOrgHome(context, orgInfo.orgId);
    }

    public static void openOrgHomeTab(Context context, long orgId, int position) {
        Intent intent = new Intent(context, OrgHomeActivity.class);
        intent.putExtra("orgId", orgId);
        // The tab index travels as "tabPosition", unlike the "position" key used by the doctor
        // main, sign list and family screens.
        intent.putExtra("tabPosition", position);
        context.startActivity(intent);
    }

    public static void openDialog(Context mContext) {
        // Starts DialogActivity with no extras.
        Intent intent = new Intent(mContext, DialogActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * 打开会话主页
     */
    public static void openChatTab(Context context, long uid) {
        Intent intent = new Intent(context, ChatTabActivity.class);
        // uid is sent as the long extra "userId", the same key openPlanDetailByIds uses.
        intent.putExtra("userId", uid);
        context.startActivity(intent);
    }

}
