/*
 * Stores tournament records in one local SQLite table through Android's SQLiteOpenHelper, and adds
 * two static helpers that turn a Bitmap into PNG bytes and back. Tournoi objects go in through
 * create or editSingleTournoi as ContentValues keyed by the COL_ names. They come out through
 * findAll, which rebuilds them by column position and keeps only rows whose player count equals
 * GlobalVariable.player_number. onCreate defines the schema, and onUpgrade rebuilds it from
 * scratch.
 */
package com.almetra.scoretarot.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.almetra.scoretarot.GlobalVariable;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class TournoisDB extends SQLiteOpenHelper {
    private static  String dbName = "TournoisDB";
    private static  String tableName = "Tournoi";

    /**
     * The order of these columns in onCreate fixes the positions 0 to 10 that findAll reads with
     * getInt and getString, so adding or reordering a column here means changing those indices
     * too.
     */
    private static  String COL_1 = "ID";
    private static  String COL_2 = "playerCount";
    private static  String COL_3 = "player1";
    private static  String COL_4 = "player2";
    private static  String COL_5 = "player3";
    private static  String COL_6 = "player4";
    private static  String COL_7 = "player5";
    private static  String COL_8 = "donneurIndex";
    private static  String COL_9 = "maxDonne";
    private static  String COL_10 = "maxPartie";
    private static  String COL_11 = "donneurSequence";
    private Context context;

    public TournoisDB(Context context) {
        // The schema version is 1; raising it makes the framework call onUpgrade on existing
        // installs.
        super(context, dbName, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Every column except ID has TEXT affinity, so SQLite stores the integers put by create as
        // text, and findAll's getInt converts them back to numbers.
        String req = "create table " + tableName + "("
                + "" + COL_1 + " integer primary key autoincrement, "
                + "" + COL_2 + " text, "
                + "" + COL_3 + " text, "
                + "" + COL_4 + " text, "
                + "" + COL_5 + " text, "
                + "" + COL_6 + " text, "
                + "" + COL_7 + " text, "
                + "" + COL_8 + " text, "
                + "" + COL_9 + " text, "
                + "" + COL_10 + " text, "
                + "" + COL_11 + " text )";
        sqLiteDatabase.execSQL(req);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Dropping and recreating the table discards every saved tournament on any version change;
        // no rows are carried over.
        sqLiteDatabase.execSQL("drop table if exists " + tableName);
        onCreate(sqLiteDatabase);
    }

    /**
     * Counts every row in the table, whatever its player count, unlike findAll. It returns 0 if
     * opening or querying the database throws.
     */
    public int elementNumber() {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            String selectAll = "select * from " + tableName;
            Cursor c = db.rawQuery(selectAll, null);
            int count = c.getCount();
            c.close();
            return count;
        } catch (Exception e) {
            return 0;
        }
    }

    public List<Tournoi> findAll() {
        try {
            List<Tournoi> list = new ArrayList<>();
            SQLiteDatabase db = this.getWritableDatabase();
            String selectAll = "select * from " + tableName;
            Cursor c = db.rawQuery(selectAll, null);
            // If moveToFirst is false the table is empty, and the method returns an empty list
            // rather than null.
            if (c.moveToFirst()) {
                do {
                    // The data is split by players count
                    if (c.getInt(1) == GlobalVariable.player_number) {
                        Tournoi tournoi = new Tournoi();
                        tournoi.setTournoi_number(c.getInt(0));
                        tournoi.setPlayer_count(c.getInt(1));
                        tournoi.setPlayer1(c.getString(2));
                        tournoi.setPlayer2(c.getString(3));
                        tournoi.setPlayer3(c.getString(4));
                        tournoi.setPlayer4(c.getString(5));
                        tournoi.setPlayer5(c.getString(6));
                        tournoi.setDonneurIndex(c.getInt(7));
                        tournoi.setMaxDonne(c.getInt(8));
                        tournoi.setMaxPartie(c.getInt(9));
                        tournoi.setDonneurSequence(c.getString(10));
                        list.add(tournoi);
                    }
                } while (c.moveToNext());
            }
            c.close();
            db.close();
            return list;
        } catch (Exception e) {
            // Callers must handle null here, which means the read failed, as distinct from an
            // empty list, which means no matching rows.
            return null;
        }
    }

    public boolean create(Tournoi tournoi) {
        boolean ok = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(COL_2, tournoi.getPlayer_count());
            cv.put(COL_3, tournoi.getPlayer1());
            cv.put(COL_4, tournoi.getPlayer2());
            cv.put(COL_5, tournoi.getPlayer3());
            cv.put(COL_6, tournoi.getPlayer4());
            cv.put(COL_7, tournoi.getPlayer5());
            cv.put(COL_8, tournoi.getDonneurIndex());
            cv.put(COL_9, tournoi.getMaxDonne());
            cv.put(COL_10, tournoi.getMaxPartie());
            cv.put(COL_11, tournoi.getDonneurSequence());
            long res = db.insert(tableName, null, cv);
            db.close();
            // insert returns the new row ID, or -1 on failure. Autoincrement IDs start at 1, so
            // any successful insert gives a value above 0.
            if (res>0)
                ok = true;
        } catch (Exception e) {
            ok = false;
        }
        return ok;
    }

    public boolean editSingleTournoi(String tournoiNumber, Tournoi tournoi) {
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues args = new ContentValues();
            // Writing ID with the same value as the WHERE argument leaves the key unchanged while
            // every other column is overwritten.
            args.put(COL_1, tournoiNumber);
            args.put(COL_2, tournoi.getPlayer_count());
            args.put(COL_3, tournoi.getPlayer1());
            args.put(COL_4, tournoi.getPlayer2());
            args.put(COL_5, tournoi.getPlayer3());
            args.put(COL_6, tournoi.getPlayer4());
            args.put(COL_7, tournoi.getPlayer5());
            args.put(COL_8, tournoi.getDonneurIndex());
            args.put(COL_9, tournoi.getMaxDonne());
            args.put(COL_10, tournoi.getMaxPartie());
            args.put(COL_11, tournoi.getDonneurSequence());
            db.update(tableName, args, COL_1 + " = ?", new String[]{tournoiNumber});
            // Returns true whenever no exception is thrown, whether the update changed one row or
            // none.
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public void removeSingleTournoi(int tournoiNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The int is quoted as text, and SQLite converts it to an integer when comparing it with
        // the ID column, so the right row still matches.
        db.execSQL("DELETE FROM " + tableName + " WHERE ID= '" + tournoiNumber + "'");
        db.close();
    }

    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument of 0 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    public static Bitmap getImage(byte[] image) {
        // BitmapFactory returns null when the bytes cannot be decoded as an image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
