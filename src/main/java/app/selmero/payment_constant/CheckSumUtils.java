package app.selmero.payment_constant;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The PhonePe request checksum, in the form of the X-VERIFY header of the status call:
 * SHA-256 hex of (base64 data + API end point + salt), then "###" and the salt index.
 */
public class CheckSumUtils {

    public static String getCheckSum(String base64Data, String apiEndPoint, String salt, int saltIndex) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest((base64Data + apiEndPoint + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
            }
            return sb.toString() + "###" + saltIndex;
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
