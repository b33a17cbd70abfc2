/*
 * Drives the login, verify-code and visit-template presenters without screens, against the test
 * server that AppTestBase holds. Each presenter reports its result by posting a BaseEvent subclass
 * on the default EventBus. An Events collector registered before each test gathers these events.
 * next waits for an event of a given type from a given presenter, then removes it, so a later call
 * only sees newer results. The tests then check the event code (1000 success, 1001 failure), the
 * server's error text, and what ended up stored in the app and the session.
 */
package com.valdeza.counselor.ui.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.valdeza.counselor.AppException;
import com.valdeza.counselor.AppTestBase;
import com.valdeza.counselor.ISATApplication;
import com.valdeza.counselor.UserSession;
import com.valdeza.counselor.data.session.SessionManager;
import com.valdeza.counselor.event.BaseEvent;
import com.valdeza.counselor.event.LoginEvent;
import com.valdeza.counselor.event.SendCodeEvent;
import com.valdeza.counselor.event.TempAddEvent;
import com.valdeza.counselor.event.TempListEvent;
import com.valdeza.counselor.util.SignHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The presenters and the requester against the backend stand-in, without screens. */
public class PresenterTest extends AppTestBase {

    /** Collects what the presenters post on the EventBus. */
    public static class Events {
        /**
         * Events stay here until next takes them; ones never asked for are kept for the rest of
         * the test.
         */
        final List<BaseEvent> got = new ArrayList<>();

        /**
         * EventBus matches by event class hierarchy by default, so every BaseEvent subclass such
         * as LoginEvent is delivered to this one method.
         */
        @Subscribe
        public void onEvent(BaseEvent event) {
            got.add(event);
        }

        /** Waits for the next event of the type from the presenter, and takes it. */
        <T extends BaseEvent> T next(final Class<T> type, final BasePresenter from) {
            // The lookup serves as the wait condition, which only says yes or no, so the event is
            // fetched again below.
            waitFor(() -> find(type, from) != null);
            T event = find(type, from);
            // Removing it makes a second call for the same type and presenter wait for a newer
            // event, which the two-attempt login tests rely on.
            got.remove(event);
            return event;
        }

        private <T extends BaseEvent> T find(Class<T> type, BasePresenter from) {
            for (BaseEvent e : got) {
                // Matches the posting presenter by identity, so another presenter of the same
                // class never supplies the event; the oldest match wins.
                if (type.isInstance(e) && e.presenter == from) return type.cast(e);
            }
            return null;
        }
    }

    private final Events events = new Events();

    @Before
    public void useStandIn() {
        // The session must point at the test server before any presenter sends a request.
        UserSession.getInstance().setServerUrl(server.baseUrl());
        // Registered anew for each test, because JUnit makes a fresh test instance and so a fresh
        // Events.
        EventBus.getDefault().register(events);
    }

    @Test
    public void passwordLogInKeepsTheUserAndAWrongOneGivesTheServersMessage() {
        LoginPresenter presenter = new LoginPresenter();
        // A different password, hashed the same way, so the server must reject it.
        presenter.imLogin(PHONE, SignHelper.hashWithSalt("654321"));
        LoginEvent wrong = events.next(LoginEvent.class, presenter);
        // A failure carries the server's text in AppException.message and must leave the app
        // logged out.
        assertEquals(1001, wrong.eventType);
        assertEquals("密码错误", ((AppException) wrong.throwable).message);
        assertFalse(ISATApplication.isLoggedIn());

        presenter.imLogin(PHONE, SignHelper.hashWithSalt(PASSWORD));
        final LoginEvent ok = events.next(LoginEvent.class, presenter);
        assertEquals(1000, ok.eventType);
        assertEquals(10001, ok.userObj.userId);
        assertFalse(ok.tid.isEmpty());
        assertEquals(ok.tid, ISATApplication.getUserInfo().tid);
        // Storing the user in SessionManager may lag behind the event, so the test polls until it
        // appears.
        waitFor(() -> new SessionManager().getCurrentUser() != null);
        assertEquals(ok.tid, new SessionManager().getCurrentUser().tid);
    }

    @Test
    public void codeLogInTakesOnlyTheCodeThatWasSent() {
        LoginPresenter presenter = new LoginPresenter();
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // The server prints the SMS it would send; stdout is captured while the code is requested
        // and restored in finally even if the wait fails.
        System.setOut(new PrintStream(log, true));
        SendCodeEvent sent;
        try {
            assertTrue(presenter.sendVerifyCode(PHONE, 1000100102L));
            sent = events.next(SendCodeEvent.class, presenter);
        } finally {
            System.setOut(out);
        }
        Matcher sms = Pattern.compile("SMS to " + PHONE + ": 验证码 (\\d{6})").matcher(log.toString());
        assertTrue(sms.find());
        String code = sms.group(1);

        // Picks a six-digit code sure to differ from the real one: 000000, or 111111 when 000000
        // was the code sent.
        presenter.loginWithCode(PHONE, code.equals("000000") ? "111111" : "000000", sent.key);
        LoginEvent wrong = events.next(LoginEvent.class, presenter);
        assertEquals(1001, wrong.eventType);
        assertEquals("验证码错误", ((AppException) wrong.throwable).message);

        // The key from SendCodeEvent ties this login to that code request.
        presenter.loginWithCode(PHONE, code, sent.key);
        LoginEvent ok = events.next(LoginEvent.class, presenter);
        assertEquals(1000, ok.eventType);
        assertEquals(PHONE, ok.userObj.account);
        // The app keeps the very user object carried by the event, not a copy.
        assertSame(ok.userObj, ISATApplication.getUserInfo());
        waitFor(() -> new SessionManager().getCurrentUser() != null);
    }

    /** Ten new templates on top of the seed ones: page 1 shows the newest ten, page 2 the rest. */
    @Test
    public void addedTemplatesAppearInTheListThatPagesWithTotalAndEnd() {
        TempListPresenter lister = new TempListPresenter();
        lister.loadTemps(true, 0);
        // The total before any additions counts the seeded templates, whatever their number.
        int seeded = events.next(TempListEvent.class, lister).total;
        VisitTempPresenter adder = new VisitTempPresenter();
        for (int i = 1; i <= 10; i++) {
            // Each save is awaited before the next, so the tenth one added is the newest.
            adder.saveTemp(0, 40001, 0, "随访模板" + i, new ArrayList<>());
            assertEquals(1000, events.next(TempAddEvent.class, adder).eventType);
        }
        lister.loadTemps(true, 0);
        TempListEvent first = events.next(TempListEvent.class, lister);
        assertEquals(seeded + 10, first.total);
        assertEquals(10, first.dataList.size());
        assertEquals("随访模板10", first.dataList.get(0).title);
        // The ten new templates fill page 1 exactly, newest first, so all seeded ones fall on page
        // 2.
        assertFalse(first.end);

        // false asks for the next page. The event's list holds every row loaded so far, seeded +
        // 10, so index 9 is the oldest new one, "随访模板1".
        lister.loadTemps(false, 0);
        TempListEvent second = events.next(TempListEvent.class, lister);
        assertEquals(seeded + 10, second.dataList.size());
        assertEquals("随访模板1", second.dataList.get(9).title);
        assertTrue(second.end);
    }
}
