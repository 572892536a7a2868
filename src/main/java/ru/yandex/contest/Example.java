package ru.yandex.contest;

/**
 * Logs in with an email and a password given as the two arguments, or shows the login dialog when
 * there are none, and prints what the listener receives.
 */
public class Example {

    public static void main(String[] args) {
        AwesomeAuth auth = new AwesomeAuthClient();
        ResultListener listener = System.out::println;
        if (args.length == 2) {
            auth.login(args[0], args[1], listener);
        }
        else {
            auth.showLoginDialog(listener);
        }
    }
}
