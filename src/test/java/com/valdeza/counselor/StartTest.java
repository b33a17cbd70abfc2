/*
 * Drives the launcher and password log-in through real screens with AppTestBase's launch, type,
 * click, submit and wait helpers against the local backend. Without a session the app must land on
 * log-in, and the seed account must reach the four-tab main screen. A wrong password must show the
 * server's own message. A missing server address must be caught before any request is sent.
 */
package com.valdeza.counselor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.valdeza.counselor.ui.activity.DoctorMainActivity;
import com.valdeza.counselor.ui.activity.LoginActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

public class StartTest extends AppTestBase {

    @Test
    public void withoutSessionTheLauncherShowsLogIn() {
        // Expects a fresh application with no saved session, so launch ends on LoginActivity
        // rather than the main screen.
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void logInWithTheSeedAccountOpensTheFourTabs() {
        Activity main = loginAsDoctor();
        assertTrue(main instanceof DoctorMainActivity);
        assertTrue(ISATApplication.isLoggedIn());
        for (int id : new int[]{R.id.tv_tab_home, R.id.tv_tab_message, R.id.tv_tab_contact, R.id.tv_tab_mine}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        final Activity login = launch();
        submitLogin(login, PHONE, "654321");
        // The server answers on another thread, so the toast is polled instead of read right after
        // submitting.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The expected text is the server's reply message, not an app string resource.
                return "密码错误".equals(lastToast());
            }
        });
        assertFalse(login.isFinishing());
        assertFalse(ISATApplication.isLoggedIn());
    }

    @Test
    public void withoutServerAddressLogInAsksForOneWithoutRequest() {
        Activity login = launch();
        // Unlike submitLogin, these steps leave the server field empty, so the check must fire
        // locally. Because no request is made, the toast can be read at once without waiting.
        type(login, R.id.et_phone, PHONE);
        type(login, R.id.et_pwd, PASSWORD);
        click(login, R.id.btn_login);
        assertEquals(login.getString(R.string.input_servet), lastToast());
        assertFalse(login.isFinishing());
    }
}
