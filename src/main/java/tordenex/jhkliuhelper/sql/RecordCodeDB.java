/*
 * Maps LiuHelperResult objects to and from rows of the one record table that LHSQLHelper.onCreate
 * builds from CREATE_RECORD_RESULT_TABLE. Each method takes an open LHSQLManager, builds a where
 * clause on the id or input-word column, and passes it down; reads convert each cursor row with
 * getRecord and close the cursor. The column order in the create statement fixes the indexes
 * getRecord reads, and insert and update must write the same columns, so any column change has to
 * touch all three places.
 */
package tordenex.jhkliuhelper.sql;

import android.content.ContentValues;
import android.database.Cursor;

import com.welrevan.android.util.JHKPrint;

import java.util.ArrayList;
import java.util.Collections;

import tordenex.jhkliuhelper.liuhelper.LiuHelperResult;

public class RecordCodeDB {

    private final static String sqlRCName = "RC_table";
    private final static String sqlRCID = "RC_id";
    private final static String sqlRCInputWord = "RC_input_word";
    private final static String sqlRCInputError = "RC_input_error";
    private final static String sqlRCLiuResult1 = "RC_Liu_Result1"; // 結果1
    private final static String sqlRCLiuResult2 = "RC_Liu_Result2"; // 結果2
    private final static String sqlRCLiuResult3 = "RC_Liu_Result3"; // 結果3
    private final static String sqlRCLiuResult4 = "RC_Liu_Result4"; // 結果4
    private final static String sqlRCLiuResult5 = "RC_Liu_Result5"; // 結果5
    private final static String sqlRCLiuResult6 = "RC_Liu_Result6"; // 結果6
    private final static String sqlRCLiuResult7 = "RC_Liu_Result7"; // 結果7
    private final static String sqlRCLiuResult8 = "RC_Liu_Result8"; // 結果8
    private final static String sqlRCLiuResult9 = "RC_Liu_Result9"; // 結果9
    private final static String sqlRCLiuResult10 = "RC_Liu_Result10"; // 結果10
    private final static String sqlRCSpecialLiuResult1 = "RC_Special_Liu_Result1"; // 結果1
    private final static String sqlRCSpecialLiuResult2 = "RC_Special_Liu_Result2"; // 結果2
    private final static String sqlRCSpecialLiuResult3 = "RC_Special_Liu_Result3"; // 結果3
    private final static String sqlRCSpecialLiuResult4 = "RC_Special_Liu_Result4"; // 結果4
    private final static String sqlRCIsTop = "RC_is_top"; // 最愛
    /**
     * Column order gives the cursor indexes: id 0, input word 1, input error 2, ten results 3 to
     * 12, four special results 13 to 16, favourite flag 17.
     */
    public static final String CREATE_RECORD_RESULT_TABLE ="create table if not exists "
            + sqlRCName + " (" +
            sqlRCID + " integer primary key autoincrement, " +
            sqlRCInputWord + " text, " +
            sqlRCInputError + " text, " +
            sqlRCLiuResult1 + " text, " +
            sqlRCLiuResult2 + " text, " +
            sqlRCLiuResult3 + " text, " +
            sqlRCLiuResult4 + " text, " +
            sqlRCLiuResult5 + " text, " +
            sqlRCLiuResult6 + " text, " +
            sqlRCLiuResult7 + " text, " +
            sqlRCLiuResult8 + " text, " +
            sqlRCLiuResult9 + " text, " +
            sqlRCLiuResult10 + " text, " +
            sqlRCSpecialLiuResult1 + " text, " +
            sqlRCSpecialLiuResult2 + " text, " +
            sqlRCSpecialLiuResult3 + " text, " +
            sqlRCSpecialLiuResult4 + " text, " +
            sqlRCIsTop + " Integer" +
            ")";
    /* 刪除 start */
    public boolean deleteAll(LHSQLManager dm) {
        // Returns true whether or not any rows existed.
        return dm.executeDelete(sqlRCName);
    }
    public boolean delete(LHSQLManager dm, long rowID) {
        // The id is written into the clause as a number, e.g. rowID 7 gives "RC_id=7".
        String sRC = sqlRCID + "=" + rowID;
        return dm.executeDelete(sqlRCName, sRC);
    }
    public boolean delete(LHSQLManager dm, String word) {
        // The word is bound as a parameter; every row holding that word is removed, true if at
        // least one was.
        String sRC = sqlRCInputWord + "=?";
        return dm.executeDelete(sqlRCName, sRC, new String[]{word});
    }
    public int getCount(LHSQLManager dm) {
        int RC_count = 0;
        // Returns 0 when the cursor is null, has no row, or reading it throws; the cursor is
        // closed in every case.
        Cursor cursor = dm.executeCountQuery(sqlRCName);
        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    RC_count = cursor.getInt(0);
                }
            } catch (Exception e) {
                JHKPrint.printError("record_result_getCount", e);
            }
            finally
            {
                cursor.close();
            }
        }

        return RC_count;
    }
    /**
     * Reads by position from the cursor's current row; the caller must have moved to a row first,
     * and the result arrays must already hold 10 and 4 slots.
     */
    private LiuHelperResult getRecord(Cursor cursor)
    {
        LiuHelperResult result = new LiuHelperResult();
        result.id = cursor.getLong(0); // ID
        result.inputWord = cursor.getString(1);
        result.inputError = cursor.getString(2);
        result.liuResult[0] = cursor.getString(3); // 結果1
        result.liuResult[1] = cursor.getString(4); // 結果2
        result.liuResult[2] = cursor.getString(5); // 結果3
        result.liuResult[3] = cursor.getString(6); // 結果4
        result.liuResult[4] = cursor.getString(7); // 結果5
        result.liuResult[5] = cursor.getString(8); // 結果6
        result.liuResult[6] = cursor.getString(9); // 結果7
        result.liuResult[7] = cursor.getString(10); // 結果8
        result.liuResult[8] = cursor.getString(11); // 結果9
        result.liuResult[9] = cursor.getString(12); // 結果10
        result.specialLiuResult[0] = cursor.getString(13); // 特殊結果1
        result.specialLiuResult[1] = cursor.getString(14); // 結果2
        result.specialLiuResult[2] = cursor.getString(15); // 結果3
        result.specialLiuResult[3] = cursor.getString(16); // 結果4
        result.isTop = cursor.getLong(17); //最愛
        return result;
    }
    /* 搜尋 start */
    public LiuHelperResult get(LHSQLManager dm, String word) {

        // Returns null when no row has this word; when several do, only the first one the query
        // returns is used.
        LiuHelperResult result = null;
        String sRC = sqlRCInputWord + "=?";
        Cursor cursor = dm.executeQuery(sqlRCName, sRC, new String[]{word});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = getRecord(cursor);
            }
            cursor.close();
        }

        return result;
    }
    public LiuHelperResult get(LHSQLManager dm, long rowID) {

        LiuHelperResult result = null;
        // Same numeric clause as delete by id, e.g. rowID 12 gives "RC_id=12"; null when that id
        // does not exist.
        String sRC = sqlRCID + "=" + String.valueOf(rowID);
        Cursor cursor = dm.executeQuery(sqlRCName, sRC);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = getRecord(cursor);
            }
            cursor.close();
        }

        return result;
    }
    public ArrayList<LiuHelperResult> getAll(LHSQLManager dm) {

        // The query has no ORDER BY, so rows come in whatever order SQLite returns them.
        ArrayList<LiuHelperResult> records = new ArrayList<>();

        Cursor cursor = dm.executeQuery(sqlRCName);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    records.add(getRecord(cursor));
                }
            } catch (Exception e) {
                // On an error the rows read before it are still returned, after the error is
                // logged.
                JHKPrint.printError("record_result_getAll", e);
            }
            finally
            {
                cursor.close();
            }
        }
        return records;
    }
    public ArrayList<LiuHelperResult> getAllReverse(LHSQLManager dm) {

        // Builds on getAll and reverses its list in place; an empty list is returned as it is.
        ArrayList<LiuHelperResult> records = getAll(dm);
        if (records != null && records.size() > 0) {
            Collections.reverse(records);
        }
        return records;
    }
    public long insert(LHSQLManager dm, LiuHelperResult result) {
        // The id column is left out so SQLite assigns the next autoincrement value; the arrays
        // need at least 10 and 4 entries.
        ContentValues cv = new ContentValues();

        cv.put(sqlRCInputWord, result.inputWord);
        cv.put(sqlRCInputError, result.inputError);
        cv.put(sqlRCLiuResult1, result.liuResult[0]); // 結果1
        cv.put(sqlRCLiuResult2, result.liuResult[1]); // 結果2
        cv.put(sqlRCLiuResult3, result.liuResult[2]); // 結果3
        cv.put(sqlRCLiuResult4, result.liuResult[3]); // 結果4
        cv.put(sqlRCLiuResult5, result.liuResult[4]); // 結果5
        cv.put(sqlRCLiuResult6, result.liuResult[5]); // 結果6
        cv.put(sqlRCLiuResult7, result.liuResult[6]); // 結果7
        cv.put(sqlRCLiuResult8, result.liuResult[7]); // 結果8
        cv.put(sqlRCLiuResult9, result.liuResult[8]); // 結果9
        cv.put(sqlRCLiuResult10, result.liuResult[9]); // 結果10
        cv.put(sqlRCSpecialLiuResult1, result.specialLiuResult[0]); // 結果1
        cv.put(sqlRCSpecialLiuResult2, result.specialLiuResult[1]); // 結果2
        cv.put(sqlRCSpecialLiuResult3, result.specialLiuResult[2]); // 結果3
        cv.put(sqlRCSpecialLiuResult4, result.specialLiuResult[3]); // 結果4
        cv.put(sqlRCIsTop,  result.isTop); //最愛
        // Returns the new row id, or -1 when SQLiteDatabase.insert fails.
        return dm.executeInsert(sqlRCName, cv);
    }
    public boolean update(LHSQLManager dm, LiuHelperResult result) {
        // Writes the same columns as insert except the favourite flag, so an update never changes
        // it.
        ContentValues cv = new ContentValues();
        cv.put(sqlRCInputWord, result.inputWord);
        cv.put(sqlRCInputError, result.inputError);
        cv.put(sqlRCLiuResult1, result.liuResult[0]); // 結果1
        cv.put(sqlRCLiuResult2, result.liuResult[1]); // 結果2
        cv.put(sqlRCLiuResult3, result.liuResult[2]); // 結果3
        cv.put(sqlRCLiuResult4, result.liuResult[3]); // 結果4
        cv.put(sqlRCLiuResult5, result.liuResult[4]); // 結果5
        cv.put(sqlRCLiuResult6, result.liuResult[5]); // 結果6
        cv.put(sqlRCLiuResult7, result.liuResult[6]); // 結果7
        cv.put(sqlRCLiuResult8, result.liuResult[7]); // 結果8
        cv.put(sqlRCLiuResult9, result.liuResult[8]); // 結果9
        cv.put(sqlRCLiuResult10, result.liuResult[9]); // 結果10
        cv.put(sqlRCSpecialLiuResult1, result.specialLiuResult[0]); // 結果1
        cv.put(sqlRCSpecialLiuResult2, result.specialLiuResult[1]); // 結果2
        cv.put(sqlRCSpecialLiuResult3, result.specialLiuResult[2]); // 結果3
        cv.put(sqlRCSpecialLiuResult4, result.specialLiuResult[3]); // 結果4
        // Targets the row by result.id, e.g. id 3 gives "RC_id=3"; false when no row has that id.
        String sRC = sqlRCID + "=" + result.id;
        return dm.executeUpdate(sqlRCName, cv, sRC);
    }

}
