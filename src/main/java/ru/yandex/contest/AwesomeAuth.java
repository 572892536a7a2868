package ru.yandex.contest;

/**
 * Login API. Every login or dialog call reports through the listener, with either "Success" or an
 * AuthError description. Logout reports nothing.
 */
public interface AwesomeAuth {
    /**
     * Попытка залогиниться
     * listener.onTaskFinished("Success") - в случае удачи;
     * listener.onTaskFinished(e.describe()) - в случае ошибки, где e - AuthError
     */
    void login(String login, String password, ResultListener listener);

    /**
     * Показать диалог логина
     * listener.onTaskFinished("Success") - в случае удачи;
     * listener.onTaskFinished(e.describe()) - в случае ошибки, где e - AuthError
     */
    void showLoginDialog(ResultListener listener);

    /**
     * Логаут
     */
    void logout();
}
