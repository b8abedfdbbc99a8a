/*
 * Opens the app's SQLite database file and hands out one shared writable connection to it.
 * getDatabase builds a helper with the fixed file name and version and caches the connection in a
 * static field, so every caller gets the same object. SQLiteOpenHelper calls onCreate the first
 * time the file is opened, which creates the record table, and calls onUpgrade when the stored
 * version is lower than VERSION.
 */
package tordenex.jhkliuhelper.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;


public class LHSQLHelper extends SQLiteOpenHelper {

    private static SQLiteDatabase database;
    private static final String DATABASE_NAME = "lhall.db";
    private static final int VERSION = 1;


    public LHSQLHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
       super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //new 空db
        db.execSQL(RecordCodeDB.CREATE_RECORD_RESULT_TABLE);
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        boolean result = false;
        // Steps the version up one at a time, each step in its own transaction that is committed
        // only when a case handled it; only version 1 has a case, which moves to 2 with no schema
        // change. If the loop body never runs, result stays false and onCreate recreates the table
        // with "if not exists".
        while(newVersion > oldVersion){
            db.beginTransaction();
            boolean upgraded = false;
            switch(oldVersion)
            {
                case 1:
                    // v1 to v2
                    oldVersion++;
                    upgraded = true;
                    break;
            }
            if (upgraded)
            {
                db.setTransactionSuccessful();
            }
            db.endTransaction();
            result = true;
        }
        if (!result)
        {
            onCreate(db);
        }
    }
    public static synchronized SQLiteDatabase getDatabase(Context context) {
        // A closed connection is replaced, not only a missing one, because LHSQLManager.close()
        // closes this same shared object.
        if (database == null || !(database.isOpen())) {
            LHSQLHelper helper = new LHSQLHelper(context, DATABASE_NAME ,null, VERSION);
            database = helper.getWritableDatabase();
        }

        return database;
    }

}
