/*
 * Checks Utils' backups of AdRecordInfo objects under files/guohe/<name>: a record written by one
 * Utils instance is read back by another, and backups rotate through ten slot files. Each record's
 * style width serves as its label, read back by width() through Java deserialization. touchAll
 * sets every file's modification time, so the test controls whether the next backup may write over
 * an old slot.
 */
package com.mirerio.sdk.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static AdRecordInfo record(int width) {
        AdRecordInfo record = new AdRecordInfo();
        record.setStyleWidth(width);
        return record;
    }

    /**
     * Slot files hold a serialized AdRecordInfo.
     */
    private static int width(File file) throws Exception {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return ((AdRecordInfo) in.readObject()).getStyleWidth();
        }
    }

    private static void touchAll(File dir, long time) {
        for (File file : dir.listFiles()) file.setLastModified(time);
    }

    @Test
    public void backedUpRecordIsRestored() {
        AdRecordInfo record = record(320);
        // The params map must survive the round trip along with the width.
        HashMap params = new HashMap();
        params.put("slot", "top");
        record.setParamsHash(params);
        new Utils(context).backupAdRecord(record, "app");
        // A new Utils instance, so the record comes from the stored file and not from memory.
        AdRecordInfo restored = new Utils(context).restoreAdRecord("app");
        assertEquals(320, restored.getStyleWidth());
        assertEquals("top", restored.getParamsHash().get("slot"));
    }

    @Test
    public void ringKeepsTenAndWrapsOnlyOverOldRecords() throws Exception {
        Utils utils = new Utils(context);
        for (int i = 0; i < 11; i++)
            utils.backupAdRecord(record(i), "app");
        File dir = new File(context.getFilesDir(), "guohe/app");
        // Still ten files after eleven backups.
        assertEquals(10, dir.list().length);
        // Slot 0 keeps width 0, so the eleventh backup did not replace it while the files were
        // new.
        assertEquals(0, width(new File(dir, "MirerioRecord0")));
        assertEquals(9, width(new File(dir, "MirerioRecord9")));

        touchAll(dir, System.currentTimeMillis());
        // Files touched just now count as fresh, so record 41 does not take slot 0 either.
        new Utils(context).backupAdRecord(record(41), "app");
        assertEquals(0, width(new File(dir, "MirerioRecord0")));

        // Aged by 2 * 24 * 3600 * 1000 = 172,800,000 ms, two days.
        touchAll(dir, System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        new Utils(context).backupAdRecord(record(42), "app");
        // With old files, record 42 goes into slot 0 while slot 1 keeps width 1.
        assertEquals(42, width(new File(dir, "MirerioRecord0")));
        assertEquals(1, width(new File(dir, "MirerioRecord1")));
    }
}
