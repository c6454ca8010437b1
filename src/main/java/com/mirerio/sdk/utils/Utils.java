/*
 * Gives the SDK its SharedPreferences handles, an external cache folder path and a small store of
 * AdRecordInfo objects saved with Java serialization. The constructor sets the static folderPath
 * under the app's private files folder. genetrateRecordFolder then fixes adRecordDirFile for one
 * package, and it must succeed before getAdRecordCount, backupAdRecord or restoreAdRecord touch
 * that folder. backupAdRecord writes through a cursor, startFileNumber and endFileNumber, that it
 * shares with isNeedCoveredRecord, and restoreAdRecord reads one stored record back at random.
 */
package com.mirerio.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * Keeps the SDK's SharedPreferences handles and a ring of at most MAX_COUNT_OF_RECORD serialized
 * AdRecordInfo files per package, named MirerioRecord0 to MirerioRecord9.
 */
public class Utils {
	public static final String SHAREDPREFERENCES_NAME = "SP";
	public static final String AD_RECORD_INFO_SP_NAME = "GHAdRecords";
	public static final String PRELOAD_SP_NAME = "Preload_SP";
	public static final String CLIENT = "2";
	public static final String GHVER = "1.2.13";
	public static final String CACHE_NAME_FILE = "0820";
	public static final int REQUEST_TIMEOUT = 30 * 1000;
    public static final int SO_TIMEOUT = 30 * 1000;
	/**
	 * Bounds the record ring: file names take the cursor modulo this value, and getAdRecordCount
	 * stops listing the folder once the count reaches it.
	 */
	public static final int MAX_COUNT_OF_RECORD = 10;
    public static final String KEY_APP_ACTIVITY = "app_activity1";
    public static final String KEY_DAY_ACTIVITY = "day_activity";
   
    public static final String KEY_LAST_USERINFO_UPDATE_PRE = "luu";
    public static final String KEY_AU_END_URL = "kaeu";
	
    /**
     * These network type codes are boxed Integer objects, so compare them with equals rather than
     * ==.
     */
    public static final Integer TYPE_ADMOB = 1;

    public static final Integer TYPE_MILLENNIAL = 6;

    public static final Integer TYPE_BAIDU = 19;
    
    public static final Integer TYPE_DOMOB = 92;

    public static final Integer TYPE_WIYUN = 93;
    
    public static final Integer TYPE_SMARTMAD = 94;
    
    public static final Integer TYPE_YOUMI = 95;
    
    public static final Integer TYPE_WOOBOO = 96;
    
    public static final Integer TYPE_ADCHINA = 97;
    
    public static final Integer TYPE_CASEE = 98;
    
    public static final Integer TYPE_VPON = 90;

    public static final Integer TYPE_ADWO = 100;

    public static final Integer TYPE_INMOBI = 101;

    public static final Integer TYPE_MOBWIN = 106;

    public static final Integer TYPE_MOBISAGE = 103;

    public static final Integer TYPE_ADMARKET = 109;

    public SharedPreferences sp;
    private SharedPreferences preloadSp;
    private File adRecordDirFile;
    /**
     * Static, so each new Utils overwrites it for every instance; null means no record folder can
     * be made.
     */
    private static String folderPath;
    /**
     * Starts true; once isNeedCoveredRecord sets it false it stays false for this instance, and a
     * full folder is then never overwritten.
     */
    private boolean isNeedCoveredRecord = true;
    /**
     * Cached file count; once it equals MAX_COUNT_OF_RECORD the folder is not listed again.
     */
    private int adRecordCount = 0;
    /**
     * Write cursor and its exclusive limit for backupAdRecord; -1 means not yet set.
     */
    private int startFileNumber = -1;
    private int endFileNumber = -1;
    
    public Utils(Context context) {
        if (sp == null)
            sp = context.getSharedPreferences(SHAREDPREFERENCES_NAME,
                    Context.MODE_PRIVATE);
        // Any exception while building the path leaves folderPath null, which makes
        // genetrateRecordFolder return false.
        try {
            if (null == adRecordDirFile)
                folderPath = new StringBuilder(context.getFilesDir().getPath())
                        .append("/guohe/").toString();
        } catch (Exception e) {
            folderPath = null;
        }
    }

    /**
     * Returns null when external storage is not mounted. Otherwise the three folders are made
     * parent first, because mkdir creates only the last folder of a path. The path is returned
     * even when a mkdir fails.
     */
    public static String getCacheDir() {
        String location = null;
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED))
            return location;
        location = Environment.getExternalStorageDirectory().getPath()
                + "/MireRio/.Pro/cache/";
        File file = new File(location);
        if (!file.exists()) {
            File rootFolder = new File(Environment
                    .getExternalStorageDirectory().getPath()
                    + "/MireRio/");
            if (!rootFolder.exists()) {
                boolean result = rootFolder.mkdir();
                Logger.i("Create cache dir : " + rootFolder.getPath()
                        + (result ? " suc" : " failed"));
            }
            File proFolder = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/MireRio/.Pro/");
            if (!proFolder.exists()) {
                boolean result = proFolder.mkdir();
                Logger.i("Create cache dir : " + proFolder.getPath()
                        + (result ? " suc" : " failed"));
            }
            boolean result = file.mkdir();
            Logger.i("Create cache dir "
                    + file.getPath() + (result ? " suc" : " failed"));
        }
        return location;
    }

    /**
     * Formats to the day only, in the default time zone, so two times on the same local day give
     * equal strings; a new formatter per call means no instance is shared between threads.
     */
    public static String getStringDateFromDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }

    /**
     * Writes go round the ring. With 3 files present, startFileNumber becomes 3 and endFileNumber
     * 13, so the writes land on MirerioRecord3..9 and then 0..2, and one instance writes at most
     * ten times.
     */
    public void backupAdRecord(AdRecordInfo record, String pkg) {
        if (!genetrateRecordFolder(pkg, true))
            return;
        int count = getAdRecordCount();
        // count is -1 when listing failed. When the folder is full, isNeedCoveredRecord runs here
        // first and may already set startFileNumber to 10, so the writes begin at MirerioRecord0.
        if ((count == -1) || ((count >= MAX_COUNT_OF_RECORD) && !isNeedCoveredRecord()))
            return;
        File file = null;
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            // Set here only when isNeedCoveredRecord has not set it already; listFiles counts
            // every entry in the folder, not just record files.
            if (startFileNumber == -1) {
                startFileNumber = adRecordDirFile.listFiles().length;
            }
            if (endFileNumber == -1) {
                endFileNumber = startFileNumber + MAX_COUNT_OF_RECORD;
            }
            if (startFileNumber < endFileNumber) {
                // FileOutputStream truncates an existing file, so once the modulo wraps, each
                // write replaces an older record.
                String fileName = "MirerioRecord" + startFileNumber
                        % MAX_COUNT_OF_RECORD;
                startFileNumber++;
                file = new File(adRecordDirFile.getPath(), fileName);

                fos = new FileOutputStream(file);
                oos = new ObjectOutputStream(fos);
                oos.writeObject(record);
            }
        } catch (Exception e) {
            Logger.w("An error occured while backup AD record...");
        } finally {
            // The object stream is closed first so its buffered bytes reach the file before the
            // file stream closes.
            try {
                if (oos != null)
                    oos.close();
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                Logger.w("An error occured while backup AD record...");
            }
        }
    }

    /**
     * Resolves the folder once per instance from folderPath and pkg; after that, every call
     * returns true whatever pkg it passes. With needToCreateFolder false, a missing folder gives
     * false instead of being made.
     */
    public boolean genetrateRecordFolder(String pkg, boolean needToCreateFolder) {
        if (null == adRecordDirFile) {
            try {
                if (null == folderPath) {
                    return false;
                } else {
                    adRecordDirFile = new File(new StringBuilder(folderPath)
                            .append(pkg).append("/").toString());
                }
                if (!adRecordDirFile.exists()) {
                    if (needToCreateFolder)
                        adRecordDirFile.mkdirs();
                    else
                        return false;
                }
            } catch (Exception e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Needs adRecordDirFile set by genetrateRecordFolder. If listing fails (listFiles returns null
     * for a path that is not a readable folder), the count is cached as MAX_COUNT_OF_RECORD and -1
     * is returned, so the next call returns 10 without listing.
     */
    public int getAdRecordCount() {
        try {
            if (adRecordCount == MAX_COUNT_OF_RECORD)
                return adRecordCount;
            adRecordCount = adRecordDirFile.listFiles().length;
            return adRecordCount;
        } catch (Exception e) {
            adRecordCount = MAX_COUNT_OF_RECORD;
            return -1;
        }
    }

    /**
     * Opened lazily on first use.
     */
    public SharedPreferences getPreloadSp(Context context) {
        // The context is used only on the first call; later calls return the cached handle.
        if (preloadSp == null)
            preloadSp = context.getSharedPreferences(PRELOAD_SP_NAME, Context.MODE_PRIVATE);
        return preloadSp;
    }

    /**
     * True only when the file at listFiles index endFileNumber - 11 was last changed on a
     * different day than today. With an unset cursor, start becomes 10 and end 20, so index 9 is
     * checked and the next write goes to MirerioRecord0. A same-day result or any exception sets
     * the flag false for good.
     */
    public boolean isNeedCoveredRecord() {
        try {
            if (!isNeedCoveredRecord)
                return isNeedCoveredRecord;
            if (startFileNumber == -1)
                startFileNumber = MAX_COUNT_OF_RECORD;
            if (endFileNumber == -1)
                endFileNumber = startFileNumber + MAX_COUNT_OF_RECORD;
            isNeedCoveredRecord = !getStringDateFromDate(
                    new Date(adRecordDirFile
                            .listFiles()[(endFileNumber - MAX_COUNT_OF_RECORD - 1)]
                            .lastModified())).equals(
                    getStringDateFromDate(new Date()));
            return isNeedCoveredRecord;
        } catch (Exception e) {
            isNeedCoveredRecord = false;
            return isNeedCoveredRecord;
        }
    }

    /**
     * Picks one of MirerioRecord0..count-1 at random, which assumes the names are contiguous from
     * 0. A missing or unreadable file is logged and gives null.
     */
    public AdRecordInfo restoreAdRecord(String pkg) {
        if (!genetrateRecordFolder(pkg, true))
            return null;

        AdRecordInfo adRecordInfo = null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            int count = adRecordDirFile.listFiles().length;
            if (count == 0)
                return null;
            String fileName = "MirerioRecord" + new Random().nextInt(count);
            File file = new File(adRecordDirFile.getPath(), fileName);

            fis = new FileInputStream(file);
            ois = new ObjectInputStream(fis);
            // A file holding another type throws ClassCastException, which is caught like any read
            // failure and leaves the result null.
            adRecordInfo = (AdRecordInfo) ois.readObject();
        } catch (Exception e) {
            Logger.w("An error occured while backup AD record...");
        } finally {
            try {
                fis.close();
                ois.close();
            } catch (Exception e) {
                Logger.w("An error occured while backup AD record...");
            }
        }
        return adRecordInfo;
    }
}
