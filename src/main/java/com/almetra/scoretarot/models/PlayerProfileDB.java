/*
 * Stores player profiles in one SQLite table, Players, in the PlayersDB database, each row holding
 * an autoincrement ID, a name and the image as PNG bytes. findAll reads every row back into
 * PlayerProfile objects, create inserts a new row and lets SQLite pick the ID, and editProfile
 * rewrites the row whose ID matches. Images pass through getBytes on the way in and getImage on
 * the way out. findAll, create and editProfile each open the database themselves and swallow
 * exceptions, reporting failure as null or false.
 */
package com.almetra.scoretarot.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class PlayerProfileDB extends SQLiteOpenHelper {

    private Context context;

    private static String dbName = "PlayersDB";

    private static String tableName = "Players";
    private static String COL_1 = "ID";
    private static String COL_2 = "playerName";
    private static String COL_3 = "playerImage";


    public PlayerProfileDB(Context context) {
        // Version 1 with no cursor factory; a higher version number makes the helper call
        // onUpgrade.
        super(context, dbName, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table "+ tableName +
                "(" +  COL_1 +" integer primary key autoincrement, " +
                COL_2+ " text, " +
                COL_3+ " BLOB" +
                " )");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // No migration: the table is dropped with every stored profile and onCreate rebuilds it
        // empty.
        db.execSQL("drop table if exists " + tableName);
        onCreate(db);
    }

    //read all players from the db
    public List<PlayerProfile> findAll() {

        try{
            List<PlayerProfile> list = new ArrayList<PlayerProfile>();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + tableName,null );
            // On an empty table moveToFirst is false, so the loop is skipped and an empty list,
            // not null, is returned.
            if (cursor.moveToFirst()) {
                do {
                    PlayerProfile newPlayer = new PlayerProfile();
                    // Cursor positions 0, 1 and 2 follow the column order in onCreate: ID,
                    // playerName, playerImage; changing that order means changing these reads.
                    newPlayer.setIdNumber(cursor.getInt(0));
                    newPlayer.setPlayerName(cursor.getString(1));
                    // A null blob makes getImage throw on image.length, and the catch below turns
                    // the whole read into null; a blob that does not decode gives a null bitmap
                    // instead.
                    newPlayer.setPlayerImg(getImage(cursor.getBlob(2)));
                    list.add(newPlayer);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }catch (Exception e){
        }
        // Reached only after a caught exception, so callers must tell null (read failed) apart
        // from an empty list (no players).
        return null;
    }

    public boolean create(PlayerProfile newPlayer) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // ID is not put, so SQLite assigns the next autoincrement value and newPlayer's
            // idNumber is ignored.
            values.put(COL_2,newPlayer.getPlayerName());
            values.put(COL_3, getBytes(newPlayer.getPlayerImg()));
            long result = db.insert(tableName, null, values );
            db.close();
            // insert returns the new row ID, or -1 when it fails; autoincrement IDs start at 1, so
            // result > 0 means a row was written.
            if(result>0){return true;}
        }catch (Exception e){
        }
        return false;
    }
    public boolean editProfile(String newNumber,PlayerProfile aPlayer){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // ID is set to the same value matched in the where clause, so the row keeps its ID;
            // newNumber must be the decimal text of an existing ID, and aPlayer.getIdNumber() is
            // not consulted.
            values.put(COL_1,newNumber);
            values.put(COL_2,aPlayer.getPlayerName());
            values.put(COL_3, getBytes(aPlayer.getPlayerImg()));
            db.update(tableName, values,"ID" +" = ?",new String[] { newNumber });
            db.close();
            Log.d(ContentValues.TAG, "editProfile: sucess");
            // The row count from update is not read, so true means only that no exception was
            // thrown; a newNumber matching no row also gives true.
            return true;
        }catch (Exception e){
        }
        return false;
    }

    // convert from bitmap to byte array
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless and ignores the quality argument 0, so full detail is kept; a null
        // bitmap throws NullPointerException, which create and editProfile catch and report as
        // false.
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, stream);
        return stream.toByteArray();
    }

    // convert from byte array to bitmap
    public static Bitmap getImage(byte[] image) {
        // decodeByteArray returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(image, 0, image.length);
    }
}
