/*
 * Checks the request-signing and URL helpers of SystemUtils and how it reads country and operator
 * codes from the SIM. md5 computes the expected signature independently, as 32 lower-case hex
 * digits.
 */
package us.renbenix.matrix.model.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
        // Signum 1 reads the digest as a positive number, and %032x pads leading zeros so the
        // string always has 32 digits.
        return String.format("%032x", new BigInteger(1, d));
    }

    @Test
    public void signatureIsMd5OfSortedPairsAndSecret() throws Exception {
        // The pairs are sorted, so "a=1" comes before "b=2". They are joined with no separator,
        // and the secret is appended before hashing.
        assertEquals(md5("a=1b=2secret"),
                SystemUtils.getSigByParamList(new ArrayList<>(Arrays.asList("b=2", "a=1")), "secret"));
        // An empty list gives an empty string, not the hash of the secret alone.
        assertEquals("", SystemUtils.getSigByParamList(new ArrayList<String>(), "secret"));
        // Map values are URL-encoded before signing, so "a b&" becomes "a+b%26".
        assertEquals(md5("k=a+b%26secret"),
                SystemUtils.getSigByParamMap(Collections.singletonMap("k", "a b&"), "secret"));
    }

    @Test
    public void urlGetsOneSeparatorAndEncodedPairs() throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("a", "x y");
        params.put("b", null);
        // A trailing "?" with no params is dropped.
        assertEquals("http://h/p", SystemUtils.getUrl("http://h/p?", null));
        assertEquals("http://h/p?a=x+y&b=", SystemUtils.getUrl("http://h/p", params));
        // An existing query gets one "&" before the new pairs, a trailing "&" is not doubled, and
        // a null value becomes an empty one.
        assertEquals("http://h/p?q=1&a=x+y&b=", SystemUtils.getUrl("http://h/p?q=1", params));
        assertEquals("http://h/p?q=1&a=x+y&b=", SystemUtils.getUrl("http://h/p?q=1&", params));
    }

    @Test
    public void countryAndOperatorCodesComeFromAFiveDigitSimOperator() {
        Context app = RuntimeEnvironment.getApplication();
        // "46000" splits into MCC "460" (first three digits) and MNC "00", and isMainLandUser
        // holds for this MCC.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46000");
        assertEquals("460", SystemUtils.getMCC(app));
        assertEquals("00", SystemUtils.getMNC(app));
        assertTrue(SystemUtils.isMainLandUser(app));
    }
}
