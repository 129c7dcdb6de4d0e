package fr.pelnenia.impact.application;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The descriptive fields sent with a support package, kept in the order given.
 */
public class SupportPackageMetaData {

    private static final String KEY_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final List<String> fields;

    public SupportPackageMetaData(String... fields) {
        // The array is cloned, so later writes to the caller's array do not reach the fields; the
        // list is read-only.
        this.fields = Collections.unmodifiableList(Arrays.asList(fields.clone()));
    }

    /** A random key of upper-case letters and digits, of the given length. */
    public static String GenerateAlphaNumericKey(short length) {
        // The length must not be negative: the StringBuilder constructor throws on it. A length of
        // 0 gives an empty key.
        final StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(KEY_CHARACTERS.charAt(RANDOM.nextInt(KEY_CHARACTERS.length())));
        }
        return sb.toString();
    }
}
