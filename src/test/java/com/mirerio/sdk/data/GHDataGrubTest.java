/*
 * Checks GHDataGrub's static app, device and network details under Robolectric, with expected
 * hashes computed by hex(). modeFor installs a connected network with a given type name and extra
 * info as the active one, then returns the access mode GHDataGrub reports for it. The tests that
 * read app or device details call init(context) first; the hash test uses getMD5String without it.
 */
package com.mirerio.sdk.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GHDataGrubTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String hex(String algorithm, String text) throws Exception {
        // getBytes uses the default charset; the inputs here are ASCII.
        byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes());
        // Two hex digits per byte, zero-padded (32 for MD5, 40 for SHA-1), so leading zero bytes
        // dropped by BigInteger reappear; signum 1 keeps the value positive.
        return String.format("%0" + digest.length * 2 + "x", new BigInteger(1, digest));
    }

    private String modeFor(String typeName, String extra) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, 0, 0, true, true);
        // NetworkInfo has no public setter for the type name, so the field is set by reflection.
        ReflectionHelpers.setField(info, "mTypeName", typeName);
        // Extra info carries the APN name that tells mobile modes apart.
        shadowOf(info).setExtraInfo(extra);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        return GHDataGrub.getNetworkAccessMode();
    }

    @Test
    public void detailsAfterInit() throws Exception {
        // The device ID is derived from this android_id.
        Settings.Secure.putString(context.getContentResolver(), "android_id", "a1b2c3");
        GHDataGrub.init(context);
        assertEquals("甘肃路况", GHDataGrub.getAppName());
        assertEquals("1.0", GHDataGrub.getAppVersion());
        assertEquals("com.brinedex.ui2", GHDataGrub.getPackageName());
        // MD5 hex of android_id followed by "MireRio".
        assertEquals(hex("MD5", "a1b2c3MireRio"), GHDataGrub.getDeviceIDString());
        assertEquals("wifi", modeFor("WIFI", null));
        // Permissions are numbered query parameters, with INTERNET first.
        assertTrue(GHDataGrub.getPermissionsString().startsWith("&p1=android.permission.INTERNET&p2="));
    }

    @Test
    public void initWithoutPhoneStatePermission() {
        // init must still work without READ_PHONE_STATE.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        GHDataGrub.init(context);
        assertEquals("com.brinedex.ui2", GHDataGrub.getPackageName());
    }

    @Test
    public void networkModeFromApnName() {
        GHDataGrub.init(context);
        // For MOBILE the APN name picks the mode: 3GNET is 3g, cmwap is 2g, and no APN is other.
        assertEquals("3g", modeFor("MOBILE", "3GNET"));
        assertEquals("2g", modeFor("MOBILE", "cmwap"));
        assertEquals("other", modeFor("MOBILE", null));
    }

    @Test
    public void md5StringIsSha1Hex() throws Exception {
        // getMD5String returns SHA-1 hex despite its name; null in gives null out.
        assertEquals(hex("SHA-1", "ad-slot"), GHDataGrub.getMD5String("ad-slot"));
        assertNull(GHDataGrub.getMD5String(null));
    }
}
