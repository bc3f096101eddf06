package m.naeimabadi.wizlock;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hash of a downloaded file, compared with the hash the backend sends beside each image URL
 * (ad DS[22], DS[23], DS[24]); a mismatch makes the caller download the file again.
 */
public class ImagehashCode {

    public static String GenerateHash(byte[] fileBytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(fileBytes);
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
