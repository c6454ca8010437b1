/*
 * Collects device, app, network and locale details through static methods that share one Context,
 * which init stores. init must run before any method that reads mContext. getInstalledAppList
 * takes its own Context, and the Build, Locale, TimeZone and date getters need none. init also
 * hashes the IMEI, IMSI and serial number into deviceIDHash, which getDeviceIDString later
 * overwrites with a hash based on android_id. Digests become lower-case hex through convertToHex,
 * and most failures are swallowed and answered with defaults such as -1, "other", "Unknown", "" or
 * null.
 */
package com.mirerio.sdk.data;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.mirerio.sdk.utils.Logger;

import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GHDataGrub {
  /**
   * Holds the latest device hash in lower-case hex. init and getDeviceIDString each replace it,
   * and it keeps this initial value if init's hashing hits one of the two exceptions it catches.
   */
  private static String deviceIDHash = "00000000000000000000000000000000";
  private static String model = "Unknow Device";
  
  /**
   * Set only by init. Every method that reads it needs init to have run first.
   */
  private static Context mContext;
  
  /**
   * Emits two lower-case hex digits per byte, high nibble first, so a 16-byte MD5 digest becomes
   * 32 characters and a 20-byte SHA-1 digest becomes 40.
   */
  private static String convertToHex(byte data[]) {
    StringBuffer sb = new StringBuffer();
    for (int i = 0; i < data.length; i++) {
      int halfbyte = (data[i] >>> 4) & 0x0F;
      int two_halfs = 0;
      // The loop runs exactly twice, because two_halfs is 0 on the first test and 1 on the second.
      do {
        if ((0 <= halfbyte) && (halfbyte <= 9))
          sb.append((char) ('0' + halfbyte));
        else
          sb.append((char) ('a' + (halfbyte - 10)));
        halfbyte = data[i] & 0x0F;
      } while (two_halfs++ < 1);
    }
    return sb.toString();
  }
  
  /**
   * Loads the app's display label from its own ApplicationInfo through the stored context's
   * PackageManager.
   */
  public static String getAppName() {
    PackageInfo packageInfo = getPackageInfo();
    String app_name = packageInfo.applicationInfo
        .loadLabel(mContext.getPackageManager()).toString();
    return app_name;
  }
  
  public static String getAppVersion() {
    PackageInfo packageInfo = getPackageInfo();
    return packageInfo.versionName;
  }
  
  public static int getCellId() {
    int cellId = -1;
    try {
      TelephonyManager telephonyManager = (TelephonyManager) mContext
          .getSystemService(Context.TELEPHONY_SERVICE);
      // The location is cast to GsmCellLocation. If it is another type, or the lookup throws (for
      // example without permission), the exception is swallowed and -1 is returned.
      GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager
          .getCellLocation();
      if (cellLocation == null)
        return -1;
      cellId = cellLocation.getCid();
    } catch (Exception e) {
    }
    return cellId;
  }
  
  /**
   * Builds a new formatter on each call, using the default locale and time zone. An invalid
   * pattern throws IllegalArgumentException to the caller.
   */
  public static String getCurTimeAsFormat(String format) {
    SimpleDateFormat sdf = new SimpleDateFormat(format);
    return sdf.format(new Date());
  }
  
  /**
   * Returns the raw source string, not a hash: IMEI, IMSI and serial number, skipping any that are
   * null or empty, then "gh". With none available the result is just "gh". init does the hashing.
   */
  private static String getDeviceIDHash() {
    StringBuffer sb = new StringBuffer();
    TelephonyManager tm = (TelephonyManager) mContext
        .getSystemService(Context.TELEPHONY_SERVICE);
    // Without phone-state permission this can throw SecurityException, which init catches.
    String imei = tm.getDeviceId();
    if ((imei != null) && (imei.length() > 0))
      sb.append(imei);
    String imsi = tm.getSubscriberId();
    if ((imsi != null) && (imsi.length() > 0))
      sb.append(imsi);
    String serialnum = getSerialNum();
    if ((serialnum != null) && (serialnum.length() > 0))
      sb.append(serialnum);
    sb.append("gh");
    return sb.toString();
  }
  
  /**
   * MD5 of android_id plus "MireRio", in hex. It overwrites the hash init stored. If the lookup
   * throws, only the suffix is hashed. A null id is appended as "null".
   */
  public static String getDeviceIDString() {
    
    String device_id;
    MessageDigest messageDigest = null;
    try {
      messageDigest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    }
    
    StringBuffer devIDStr = new StringBuffer();
    try {
      devIDStr.append(android.provider.Settings.Secure.getString(mContext.getContentResolver(), "android_id"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    device_id = devIDStr.append("MireRio").toString();
    messageDigest.update(device_id.getBytes());
    device_id = convertToHex(messageDigest.digest());
    
    deviceIDHash = device_id;
    return device_id;
  }
  
  /**
   * Returns a raw List of two-element String arrays, holding label and process name, for each
   * installed package whose FLAG_SYSTEM bit is clear.
   */
  public static List getInstalledAppList(final Context context) {
    List list = new ArrayList();
    List<PackageInfo> packList = context.getPackageManager().getInstalledPackages(0);
      PackageManager pm = context.getPackageManager();  

        for (PackageInfo  pack : packList) {  

               ApplicationInfo  appInfo = pack.applicationInfo;
              // The AND is either 0 or the flag's positive bit, so <= 0 means the system bit is
              // not set.
              if((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0)
              {
            	  list.add(new String[]{appInfo.loadLabel(pm).toString(), appInfo.processName});
              }
              
              
        }  
        
        return list;
  }
  
  public static String getLocale() {
    Locale li = Locale.getDefault();
    // Gives the form language_COUNTRY, for example "en_US".
    return li.toString();
    
  }
  
  /**
   * Null input gives null. Otherwise returns the 40-character SHA-1 hex of the content's bytes in
   * the platform default charset, or "" if hashing throws.
   */
  public static String getMD5String(String content) {
    String hash;
    if (content == null) {
      return null;
    }
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
      messageDigest.update(content.getBytes());
      hash = convertToHex(messageDigest.digest());
      return hash;
    } catch (Exception e) {
    }
    return "";
  }
  
  public static String getModel() {
    // Also refreshes the cached model field.
    model = android.os.Build.MODEL;
    
    return model;
  }
  
  /**
   * Returns "Unknown" without permission or a ConnectivityManager, and "wifi" for Wi-Fi. Otherwise
   * it maps the extra info (the access point name) to "3g" or "2g", and anything else gives
   * "other".
   */
  public static String getNetworkAccessMode() {
    String mode = "other";
    try {
      PackageManager pm = mContext.getPackageManager();
      int perm = pm.checkPermission(
          "android.permission.ACCESS_NETWORK_STATE", mContext.getPackageName());
      if (perm != PackageManager.PERMISSION_GRANTED)
        return "Unknown";
      ConnectivityManager connectivity = (ConnectivityManager) mContext
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      if (connectivity == null)
        return "Unknown";
      NetworkInfo info = connectivity.getActiveNetworkInfo();
      // If there is no active network, or no extra info, the null dereference throws into the
      // catch, which logs a warning and returns "other".
      String netTypeName = info.getTypeName();
      String netTypeExtName = info.getExtraInfo();
      // Wi-Fi is tested before the extra info is lower-cased, so a Wi-Fi link never depends on it.
      if (netTypeName.toLowerCase().equals("wifi"))
        return "wifi";
      netTypeExtName = netTypeExtName.toLowerCase();
      if ((netTypeExtName.equals("3gnet")) || (netTypeExtName.equals("3gwap")))
        return "3g";
      if ((netTypeExtName.equals("cmnet")) || (netTypeExtName.equals("ctnet")))
          return "3g";
      if ((netTypeExtName.equals("cmwap")) || (netTypeExtName.equals("ctwap")))
          return "2g";
      if ((netTypeExtName.equals("uniwap")) || (netTypeExtName.equals("uninet")))
        return "2g";
    } catch (Exception e) {
      Logger.w("getNetworkAccessMode Error");
    }
    return mode;
  }
  
  /**
   * Returns null after logging when the lookup fails.
   */
  private static PackageInfo getPackageInfo() {
    PackageInfo info;
    try {
      info = mContext.getPackageManager().getPackageInfo(
          mContext.getPackageName(), 0);
    } catch (Exception e) {
      Logger.e("get packageInfo error, package name not found");
      return null;
    }
    return info;
  }
  
  public static String getPackageName() {
    PackageInfo pi = getPackageInfo();
    return pi.packageName;
  }
  
  /**
   * Builds a 1-based query fragment, for example
   * "&p1=android.permission.INTERNET&p2=android.permission.CAMERA". It returns "" when package
   * info or requested permissions are missing.
   */
  public static String getPermissionsString() {
    StringBuffer sb = new StringBuffer();
    try {
      
      // The flag-0 lookup acts as a guard before the second lookup that asks for GET_PERMISSIONS.
      if (getPackageInfo() == null)
          return sb.toString();
      
      String[] pi = mContext.getPackageManager().getPackageInfo(
          mContext.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
      
      if (pi == null)
        return sb.toString();
      
      int length = pi.length;
      for (int i = 0; i < length; i++)
      {
          sb.append("&p").append(i + 1).append("=").append(pi[i]);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return sb.toString();
  }
  
  public static String getSDKVersion() {
    String version = android.os.Build.VERSION.RELEASE;
    return version;
  }
  
  /**
   * Reads ro.serialno by reflection through SystemProperties.get(key, default). The "unknown"
   * default, or any reflection failure, becomes null.
   */
  private static String getSerialNum() {
    String serialnum, ret;
    try {
      Class systemProperties = Class.forName("android.os.SystemProperties");
      Method get = systemProperties.getMethod("get", new Class[] { String.class,
          String.class });
      // The receiver passed to invoke is ignored because get is static.
      ret = (String) get.invoke(systemProperties, new Object[] { "ro.serialno", "unknown" } );
      if (ret.equals("unknown"))
        serialnum = null;
      else
        serialnum = ret;
    } catch (Exception e) {
      serialnum = null;
    }
    return serialnum;
  }
  
  public static String getTimeZone() {
    TimeZone timeZone = TimeZone.getDefault();
    // Returns a zone ID such as "Europe/Berlin".
    return timeZone.getID();
  }
  
  /**
   * Stores the context first, because getDeviceIDHash reads it for the telephony service.
   */
  public static void init(Context context) {
    mContext = context;
    
    try {
      MessageDigest messageDigest = MessageDigest.getInstance("MD5");
      // MD5 of the concatenated identifiers, taken in the platform default charset and stored as
      // 32 hex characters.
      deviceIDHash = convertToHex(messageDigest.digest(getDeviceIDHash().getBytes()));
    } catch (NoSuchAlgorithmException e) {
        e.printStackTrace();
    } catch (SecurityException e) {
        // no phone-state permission: the hash keeps its default
        e.printStackTrace();
    }
    
    model = android.os.Build.MODEL;
    
  }
  
}
