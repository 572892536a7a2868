package ru.yandex.contest;

/**
 * Called synchronously for early errors, or from the login thread on success.
 */
public interface ResultListener {
    /**
     * Вызвать по окончании работы операции для получения ее результата
     */
    void onTaskFinished(String result);
}
