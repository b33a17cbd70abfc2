/*
 * Checks two behaviours of ISATApplication under Robolectric. First, onCreate must restore a user
 * saved through SessionManager into the static login state. Second, onLocationChanged must keep
 * the city code and location from the last successful fix and ignore a failed one.
 */
package com.valdeza.counselor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amap.api.location.AMapLocation;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.model.entity.user.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ISATApplicationTest {

    @Test
    public void restoresTheUserThatSessionManagerSaved() throws Exception {
        ISATApplication app = (ISATApplication) RuntimeEnvironment.getApplication();
        UserInfo user = new UserInfo();
        user.userId = 42;
        user.tid = "tid-42";
        new SessionManager().saveUser(user);
        // Polls getCurrentUser up to 100 times at 50 ms, about 5 s in all, so onCreate runs only
        // after the saved user can be read back.
        for (int i = 0; i < 100 && new SessionManager().getCurrentUser() == null; i++) {
            Thread.sleep(50);
        }
        // Clears the in-memory user, so the assertions below can pass only if onCreate reloads it
        // from the session.
        app.setUserInfo(null);

        app.onCreate();

        assertTrue(ISATApplication.isLoggedIn());
        assertEquals(42, ISATApplication.getLoginUserId());
    }

    @Test
    public void successfulFixSetsCityCodeAndFailedFixKeepsIt() {
        ISATApplication app = (ISATApplication) RuntimeEnvironment.getApplication();
        AMapLocation fix = new AMapLocation("gps");
        // Error code 0 counts as success, so the adcode is taken. 110105 must yield city code
        // 110100, which is the adcode with its last two digits zeroed.
        fix.setErrorCode(0);
        fix.setAdCode("110105");
        app.onLocationChanged(fix);
        assertEquals("110100", app.getCityCode());

        AMapLocation failed = new AMapLocation("gps");
        // With a nonzero error code neither the city code nor the stored location may change, so
        // getLocation still returns the first fix.
        failed.setErrorCode(12);
        failed.setAdCode("310104");
        app.onLocationChanged(failed);
        assertEquals("110100", app.getCityCode());
        assertEquals(fix, app.getLocation());
    }
}
