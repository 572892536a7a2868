/*
 * Implements the auth interface by running precondition checks under the instance lock and, when
 * they pass, starting a background LoginTask thread that later clears the pending task and marks
 * the client logged in through the two static setters. Both login paths share the session check;
 * login then validates email and password, while the dialog path requires the constructing thread.
 * Each failure sends one AuthError description to the listener and returns, so only the first
 * failing check is reported.
 */
package ru.yandex.contest;

import unnamed.AuthError;
import unnamed.LoginTask;
import unnamed.Validator;

/**
 * Allows one login at a time. pendingTask is non-null while a LoginTask runs, and loggedIn blocks
 * new attempts until logout. Both are read and changed only under the client's lock.
 */
public class AwesomeAuthClient implements AwesomeAuth {

    private boolean loggedIn;
    private Runnable pendingTask;
    private long mainThreadId; // можете прочитать о Looper.getMainLooper() и Looper.myLooper()

    public AwesomeAuthClient() {
        // The constructing thread is taken as the main thread, so showLoginDialog succeeds only
        // when called on that same thread.
        mainThreadId = Thread.currentThread().getId();
    }

    @Override
    public synchronized void login(String login, String password, ResultListener listener) {
        AuthError error = checkSessionState();
        if (error != null) {
            listener.onTaskFinished(error.describe());
            return;
        }
        error = validateEmail(login);
        if (error != null) {
            listener.onTaskFinished(error.describe());
            return;
        }
        error = validatePassword(password);
        if (error != null) {
            listener.onTaskFinished(error.describe());
            return;
        }
        startLogin(listener);
    }

    @Override
    public synchronized void showLoginDialog(ResultListener listener) {
        AuthError error = checkSessionState();
        if (error != null) {
            listener.onTaskFinished(error.describe());
            return;
        }
        if (Thread.currentThread().getId() != mainThreadId) {
            listener.onTaskFinished(AuthError.DIALOG_OFF_MAIN_THREAD.describe());
            return;
        }
        startLogin(listener);
    }

    @Override
    public synchronized void logout() {
        // Clearing pendingTask lets a new attempt start at once.
        pendingTask = null;
        loggedIn = false;
    }

    private AuthError checkSessionState() {
        if (loggedIn) {
            return AuthError.ALREADY_LOGGED_IN;
        }
        if (pendingTask != null) {
            return AuthError.IN_PROGRESS;
        }
        // The network is checked last, so a logged-in or busy client reports that state even when
        // offline.
        if (!Validator.isNetworkAvailable()) {
            return AuthError.NETWORK_UNAVAILABLE;
        }
        return null;
    }

    private AuthError validateEmail(String email) {
        if (Validator.isEmpty(email)) {
            return AuthError.EMAIL_REQUIRED;
        }
        if (Validator.isEmailTooLong(email)) {
            return AuthError.EMAIL_TOO_LONG;
        }
        if (!Validator.isValidEmail(email)) {
            return AuthError.INCORRECT_EMAIL;
        }
        return null;
    }

    private AuthError validatePassword(String password) {
        if (Validator.isEmpty(password)) {
            return AuthError.PASSWORD_REQUIRED;
        }
        if (Validator.isPasswordTooLong(password)) {
            return AuthError.PASSWORD_TOO_LONG;
        }
        return null;
    }

    private void startLogin(ResultListener listener) {
        // pendingTask is assigned under the lock before the thread starts, so a concurrent caller
        // already gets IN_PROGRESS.
        pendingTask = new LoginTask(this, listener);
        new Thread(pendingTask).start();
    }

    /**
     * These setters take no lock themselves; LoginTask calls them inside synchronized (client), as
     * the class comment requires.
     */
    public static Runnable setPendingTask(AwesomeAuthClient client, Runnable pendingTask) {
        client.pendingTask = pendingTask;
        return pendingTask;
    }

    public static boolean setLoggedIn(AwesomeAuthClient client, boolean loggedIn) {
        client.loggedIn = loggedIn;
        return loggedIn;
    }
}
