package unnamed;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.regex.Pattern;

/**
 * Checks that AwesomeAuthClient runs before a login starts. All methods are static.
 */
public class Validator {

    private static final int MAX_EMAIL_LENGTH = 320; // 64 для локальной части, 1 для '@', 255 для домена
    private static final int MAX_PASSWORD_LENGTH = 16;

    /**
     * A local part, one '@', and a domain with at least one dot. No whitespace anywhere.
     */
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s.]+(\\.[^@\\s.]+)+");

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    public static boolean isEmailTooLong(String email) {
        return email.length() > MAX_EMAIL_LENGTH;
    }

    public static boolean isPasswordTooLong(String password) {
        return password.length() > MAX_PASSWORD_LENGTH;
    }

    public static boolean isValidEmail(String email) {
        return EMAIL.matcher(email).matches();
    }

    /**
     * True when at least one network interface is up and is not loopback. Contacts no address.
     */
    public static boolean isNetworkAvailable() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    return true;
                }
            }
        }
        catch (SocketException e) {
            return false;
        }
        return false;
    }
}
