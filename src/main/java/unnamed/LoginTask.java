package unnamed;

import ru.yandex.contest.AwesomeAuthClient;
import ru.yandex.contest.ResultListener;

public class LoginTask implements Runnable {

    final ResultListener listener;
    final AwesomeAuthClient client;

    public LoginTask(AwesomeAuthClient client, ResultListener listener) {
        this.client = client;
        this.listener = listener;
    }

    /**
     * This runs on its own thread. An interrupt only shortens the one-second wait, and the task
     * still reports success.
     */
    @Override
    public void run() {
        try {
            Thread.sleep(1000); // такое у нас залогинивание
        }
        catch (InterruptedException ignore) {}
        // State is updated under the client's lock before the listener runs, so the listener
        // already sees a logged-in client.
        synchronized (client) {
            AwesomeAuthClient.setPendingTask(client, null);
            AwesomeAuthClient.setLoggedIn(client, true);
        }
        listener.onTaskFinished("Success");
    }
}
