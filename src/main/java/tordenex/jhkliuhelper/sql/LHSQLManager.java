/*
 * Thin wrapper over the shared connection from LHSQLHelper.getDatabase that turns a table name and
 * an optional where clause and arguments into query, count, insert, delete and update calls.
 * Cursors it returns belong to the caller, who must close them. close() closes the shared
 * connection for every holder and sets db to null, so no other call may follow it on this
 * instance; a later LHSQLHelper.getDatabase call opens a fresh connection.
 */
package tordenex.jhkliuhelper.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class LHSQLManager {
    private SQLiteDatabase db;

    public LHSQLManager(Context context) {
        this.db = LHSQLHelper.getDatabase(context);
    }

    public void close() {
        if (db != null && db.isOpen())
        {
            db.close();
            db = null;
        }
    }
    public Cursor executeCountQuery(String tableName)
            throws SQLException {
        // The table name goes straight into the SQL text; the cursor holds one row with the count
        // in column 0.
        return db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
    }
    public Cursor executeQuery(String tableName)
            throws SQLException {
        // A null column list selects every column in table order, which the positional reads in
        // RecordCodeDB.getRecord rely on.
        return db.query(tableName, null, null, null,
                null, null, null, null);
    }
    public Cursor executeQuery(String tableName, String whereClause)
            throws SQLException {
        return db.query(tableName, null, whereClause, null,
                null, null, null, null);
    }
    public Cursor executeQuery(String tableName, String whereClause, String[] whereArgs)
            throws SQLException {
        return db.query(tableName, null, whereClause, whereArgs,
                null, null, null, null);
    }
    public long executeInsert(String tableName, ContentValues values)
            throws SQLException {
        return db.insert(tableName, null, values);
    }
    public boolean executeDelete(String tableName)
            throws SQLException {
        // execSQL reports no row count, so this returns true even when the table was already
        // empty, unlike the other overloads.
        db.execSQL("delete from " + tableName);
        return true;
    }
    public boolean executeDelete(String tableName, String whereClause)
            throws SQLException {
        // No arguments are bound, so values must already be inside whereClause; the result is true
        // only when at least one row was removed.
        return db.delete(tableName, whereClause, null) > 0;
    }
    public boolean executeDelete(String tableName, String whereClause, String[] whereArgs)
            throws SQLException {
        return db.delete(tableName, whereClause, whereArgs) > 0;
    }
    public boolean executeUpdate(String tableName, ContentValues values, String whereClause)
            throws SQLException {
        // True only when at least one row matched whereClause and was changed.
        return db.update(tableName, values, whereClause, null) > 0;
    }
}
