/*
 * Drives AwesomeAuthClient through its public calls and checks the text each call hands to the
 * listener. Every result goes into one queue per test instance, and next() takes results in
 * arrival order with a five-second bound, so each test must read them in the order the client
 * reports them. The helpers either call login and wait, or run a call on a new thread and then
 * wait. The tests cover session state, the dialog's main-thread rule, and the order and limits of
 * the field checks.
 */
package ru.yandex.contest;

import static org.junit.Assert.assertEquals;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import unnamed.AuthError;

/**
 * Uses AwesomeAuthClient as a caller does. The test thread creates each client, so it is the main
 * thread for showLoginDialog. A login takes about a second.
 */
public class AwesomeAuthClientTest {

    private static final String EMAIL = "user.name+tag@mail.example.org";
    private static final String PASSWORD = "secret";

    private final AwesomeAuthClient client = new AwesomeAuthClient();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    /**
     * The listener only enqueues, so results sent from any thread reach the test thread in the
     * order they were added.
     */
    private final ResultListener listener = results::add;

    /**
     * Waits a bounded time for the next result, and fails on none.
     */
    private String next() throws InterruptedException {
        // poll returns null when nothing arrives within five seconds, which turns a missing
        // callback into a failure instead of a hang.
        String result = results.poll(5, TimeUnit.SECONDS);
        if (result == null) {
            throw new AssertionError("no result");
        }
        return result;
    }

    private String login(String email, String password) throws InterruptedException {
        client.login(email, password, listener);
        return next();
    }

    private String fromOtherThread(Runnable call) throws InterruptedException {
        Thread thread = new Thread(call);
        thread.start();
        // join waits at most five seconds, and the result is then read from the queue, so a call
        // that reports nothing still fails in next().
        thread.join(5000);
        return next();
    }

    @Test
    public void loginSucceedsThenReportsLoggedIn() throws InterruptedException {
        assertEquals("Success", login(EMAIL, PASSWORD));
        assertEquals(AuthError.ALREADY_LOGGED_IN.describe(), login(EMAIL, PASSWORD));
    }

    @Test
    public void simultaneousLoginsStartOnlyOne() throws InterruptedException {
        CountDownLatch start = new CountDownLatch(1);
        Thread[] threads = new Thread[8];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                try {
                    start.await();
                    client.login(EMAIL, PASSWORD, listener);
                }
                catch (InterruptedException ignore) {}
            });
            threads[i].start();
        }
        start.countDown();
        for (Thread thread : threads) {
            thread.join(5000);
        }
        // Seven of the eight logins must get IN_PROGRESS, and the test expects all seven before
        // the single Success, which comes after the login's delay of about a second.
        for (int i = 1; i < threads.length; i++) {
            assertEquals(AuthError.IN_PROGRESS.describe(), next());
        }
        assertEquals("Success", next());
    }

    @Test
    public void loginDialogRunsOnlyOnMainThread() throws InterruptedException {
        assertEquals(AuthError.DIALOG_OFF_MAIN_THREAD.describe(),
                fromOtherThread(() -> client.showLoginDialog(listener)));
        // The test thread created the client, so this call counts as the main thread and goes on
        // to log in.
        client.showLoginDialog(listener);
        assertEquals("Success", next());
    }

    @Test
    public void logoutAllowsNextLogin() throws InterruptedException {
        assertEquals("Success", login(EMAIL, PASSWORD));
        // logout clears the logged-in state, so the second login gets Success rather than
        // ALREADY_LOGGED_IN.
        client.logout();
        assertEquals("Success", login(EMAIL, PASSWORD));
    }

    @Test
    public void fieldChecksRunInOrder() throws InterruptedException {
        assertEquals(AuthError.EMAIL_REQUIRED.describe(), login(null, PASSWORD));
        assertEquals(AuthError.EMAIL_REQUIRED.describe(), login("", PASSWORD));
        // 64 characters plus '@' is 65; with 252 b's and ".org" the address is 321 characters, one
        // over the 320 limit.
        String local = "a".repeat(64) + "@";
        assertEquals(AuthError.EMAIL_TOO_LONG.describe(),
                login(local + "b".repeat(252) + ".org", PASSWORD));
        for (String email : new String[]{"userexample.org", "user@", "@example.org", "user@example",
                "us er@example.org"}) {
            assertEquals(email, AuthError.INCORRECT_EMAIL.describe(), login(email, PASSWORD));
        }
        // The email is checked before the password.
        assertEquals(AuthError.INCORRECT_EMAIL.describe(), login("user@example", ""));
        assertEquals(AuthError.PASSWORD_REQUIRED.describe(), login(EMAIL, null));
        assertEquals(AuthError.PASSWORD_REQUIRED.describe(), login(EMAIL, ""));
        // 17 characters is one past the password limit of 16.
        assertEquals(AuthError.PASSWORD_TOO_LONG.describe(), login(EMAIL, "p".repeat(17)));
        // 320 characters of email and 16 of password are accepted.
        assertEquals("Success", login(local + "b".repeat(251) + ".org", "p".repeat(16)));
    }

    @Test
    public void sessionChecksComeBeforeFieldChecks() throws InterruptedException {
        // The login is left running without waiting, so the empty-field calls below still get
        // IN_PROGRESS, which shows that session state is checked before the fields.
        client.login(EMAIL, PASSWORD, listener);
        assertEquals(AuthError.IN_PROGRESS.describe(), login("", ""));
        client.showLoginDialog(listener);
        assertEquals(AuthError.IN_PROGRESS.describe(), next());
        assertEquals(AuthError.IN_PROGRESS.describe(),
                fromOtherThread(() -> client.showLoginDialog(listener)));
        assertEquals("Success", next());
        // Once logged in, empty fields give ALREADY_LOGGED_IN rather than EMAIL_REQUIRED.
        assertEquals(AuthError.ALREADY_LOGGED_IN.describe(), login("", ""));
        client.showLoginDialog(listener);
        assertEquals(AuthError.ALREADY_LOGGED_IN.describe(), next());
    }
}
