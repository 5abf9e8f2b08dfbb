/*
 * Keeps a copy of the daily-challenge save, daily.dat in the internal files directory, as
 * daily_bak.dat in an external daily_backup directory, and restores one from the other. init runs
 * only when external storage is mounted. It opens the preferences, builds the copy listener, then
 * calls initPath, checkData and restoreAndBackupData in that order, because the last two need the
 * paths initPath sets. checkData only logs and reports problems through Flurry42.
 * restoreAndBackupData does the copying and keeps whichever file's parsed Daily lists more passed
 * days. Both files are read as a Parcel that holds one Daily value.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Parcel;
import android.util.Log;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.model.Daily;
import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.CloseUtils;
import com.calvenex.game.solitaire.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class DailyChallengeBackup {
    private static final String TAG = "daily_challenge_backup";
    private static final String SP_NAME = "DailyChallengeBackup";
    private static final String KEY_DAILY_DAT_PATH = "daily_dat_path";
    /**
     * Holds the internal files directory path seen on the last run, so that a change of that
     * directory can be detected.
     */
    private static SharedPreferences sSharedPreferences;
    /**
     * Both paths are set only by initPath and stay null until it runs.
     */
    private static String DailyDatPath;
    private static String DailyDatBackupPath;
    /**
     * Answers true to every replace query that FileUtils.copyFile makes.
     */
    private static FileUtils.OnReplaceListener sOnReplaceListener;

    /**
     * Reports problems but never changes either file; repair is left to restoreAndBackupData,
     * which init calls next.
     */
    static void checkData() {
        Log.d(TAG, "-----检查每日挑战数据-----");
        if (sSharedPreferences.contains(KEY_DAILY_DAT_PATH)) {
            String savedPath = sSharedPreferences.getString(KEY_DAILY_DAT_PATH, null);
            String currentPath = App.getAppContext().getFilesDir().getAbsolutePath();
            // When the directory has moved, the new path is saved and reported, and the file
            // checks are skipped for this run.
            if (!savedPath.equals(currentPath)) {
                Log.e(TAG, "保存目录不同, old: " + savedPath + ", new: " + currentPath);
                sSharedPreferences.edit().putString(KEY_DAILY_DAT_PATH, currentPath).apply();
                Flurry42.logDailyDatPathChanged(savedPath, currentPath);
                return;
            }
        } else {
            Log.d(TAG, "第一次保存目录");
            String currenPath = App.getAppContext().getFilesDir().getAbsolutePath();
            sSharedPreferences.edit().putString(KEY_DAILY_DAT_PATH, currenPath).apply();
        }

        File dat = new File(DailyDatPath);
        File backupDat = new File(DailyDatBackupPath);
        // A backup with no main file means the save was lost; this is only reported here.
        if (backupDat.exists() && !dat.exists()) {
            Log.e(TAG, "数据丢失");
            Flurry42.logDailyDatLost();
            return;
        }

        if (dat.exists()) {
            Parcel parcel = Parcel.obtain();
            int len = 0;
            FileInputStream fis = null;
            try {
                // Opens the same file as DailyDatPath, since both point to daily.dat under
                // getFilesDir.
                fis = App.getAppContext().openFileInput("daily.dat");
                // The buffer is sized by available(), and the whole file is read in one call.
                len = fis.available();
                byte[] buffer = new byte[len];
                fis.read(buffer);
                parcel.unmarshall(buffer, 0, len);
                parcel.setDataPosition(0);
                Daily daily = (Daily) parcel.readValue(Daily.class.getClassLoader());
                if (daily == null) {
                    Log.e(TAG, "数据读取失败, len: " + len);
                    Flurry42.logDailyDatReadError(len);
                    return;
                } else {
                    try {
                        // A missing backup throws FileNotFoundException, which is logged below;
                        // readDailyFromFile closes this stream itself.
                        Daily dailyBackup = readDailyFromFile(new FileInputStream(backupDat));
                        if (dailyBackup != null) {
                            int mainDailyCount = daily.getPassedDays().size();
                            int backupDailyCount = dailyBackup.getPassedDays().size();
                            // Example: main lists 5 passed days and backup lists 7, so the backup
                            // is reported as newer.
                            if (mainDailyCount < backupDailyCount) {
                                Log.e(TAG, "数据比备份少, dailyCount: " + mainDailyCount + ", dailyCountBackup: " + backupDailyCount);
                                Flurry42.logDailyBackupNewer(mainDailyCount, backupDailyCount);
                                return;
                            }
                        }
                    } catch (FileNotFoundException e) {
                        Log.e(TAG, e.toString());
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "数据读取失败, len: " + len);
                Flurry42.logDailyDatReadError(len);
                return;
            } finally {
                parcel.recycle();
                CloseUtils.closeIO(fis);
            }

            Log.d(TAG, "-----检查每日挑战数据正常-----");
        }
    }

    public static void init() {
        File externalFilesDir = App.getAppContext().getExternalFilesDir("daily_backup");
        boolean available = externalFilesDir != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        // Returns before the preferences and paths are set, so the check and backup steps below
        // are skipped.
        if (!available) {
            Log.e(TAG, "外部存储空间不可用");
            return;
        }
        sSharedPreferences = App.getAppContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        sOnReplaceListener = new FileUtils.OnReplaceListener() {
            @Override
            public boolean onReplace() {
                return true;
            }
        };
        initPath();
        checkData();
        restoreAndBackupData();
    }

    static void initPath() {
        DailyDatPath = App.getAppContext().getFilesDir().getAbsolutePath() + "/daily.dat";
        // getExternalFilesDir is non-null here because init checked it before calling this.
        DailyDatBackupPath = App.getAppContext().getExternalFilesDir("daily_backup").getAbsolutePath() + "/daily_bak.dat";
        Log.d(TAG, "DailyDatPath: " + DailyDatPath);
        Log.d(TAG, "DailyDatBackupPath: " + DailyDatBackupPath);
    }

    /**
     * Returns null on any read or parse failure; it always recycles the parcel and closes the
     * stream it is given, so the caller must not reuse that stream.
     */
    static Daily readDailyFromFile(FileInputStream fis) {
        Daily daily = null;
        Parcel parcel = Parcel.obtain();
        try {
            int len = fis.available();
            byte[] buffer = new byte[len];
            fis.read(buffer);
            parcel.unmarshall(buffer, 0, len);
            parcel.setDataPosition(0);
            daily = (Daily) parcel.readValue(Daily.class.getClassLoader());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
            CloseUtils.closeIO(fis);
        }

        return daily;
    }

    static void restoreAndBackupData() {
        Log.d(TAG, "-----备份每日挑战数据-----");
        File dat = new File(DailyDatPath);
        File backupDat = new File(DailyDatBackupPath);
        // With no backup yet, the main file is copied if it exists, and nothing is compared.
        if (!backupDat.exists()) {
            if (dat.exists()) {
                FileUtils.copyFile(dat, backupDat, sOnReplaceListener);
                Log.d(TAG, "第一次备份");
            } else {
                Log.d(TAG, "没有数据可以备份");
            }
            return;
        }
        Daily dailyMain = null;
        Daily dailyBackup = null;
        try {
            dailyMain = readDailyFromFile(new FileInputStream(dat));
        } catch (FileNotFoundException e) {
        }
        try {
            dailyBackup = readDailyFromFile(new FileInputStream(backupDat));
        } catch (FileNotFoundException e) {
        }
        // If only one file parses, it overwrites the other; if neither parses, nothing is copied.
        if (dailyMain == null || dailyBackup == null) {
            if (dailyMain != null) {
                Log.e(TAG, "备份数据丢失，备份");
                FileUtils.copyFile(dat, backupDat, sOnReplaceListener);
            } else if (dailyBackup != null) {
                Log.e(TAG, "主数据丢失，恢复");
                FileUtils.copyFile(backupDat, dat, sOnReplaceListener);
            }
        } else {
            // Example: main 5 days and backup 7 means the backup replaces main; 7 and 7, a tie,
            // copies main over the backup.
            if (dailyMain.getPassedDays().size() < dailyBackup.getPassedDays().size()) {
                Log.e(TAG, "比备份的数据少，恢复");
                FileUtils.copyFile(backupDat, dat, sOnReplaceListener);
            } else {
                Log.d(TAG, "不比备份的数据少，更新备份");
                FileUtils.copyFile(dat, backupDat, sOnReplaceListener);
            }
        }
    }
}
