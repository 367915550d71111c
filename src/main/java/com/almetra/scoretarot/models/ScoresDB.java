/*
 * Stores score lines of every tournoi in one SQLite table, Scores, one row per ScoreLine with an
 * autoincrement ID and the tournoi number in the Tournoi column. findAll returns only rows of
 * GlobalVariable.tournoiEnCoursNumber; create, createAtIndex and editScoreLine write a ScoreLine
 * as a row, and the remove methods delete by ID, by tournoi or everything. populateDB replaces the
 * whole table with a list. Each method opens a writable database itself; most catch exceptions and
 * report failure as false or null.
 */
package com.almetra.scoretarot.models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.almetra.scoretarot.GlobalVariable;

import java.util.ArrayList;
import java.util.List;

public class ScoresDB extends SQLiteOpenHelper {

    private Context context;

    private static String dbName = "ScoresDB";

    /**
     * Column order fixes the cursor positions findAll reads: ID 0, Tournoi 1, player scores 2 to
     * 6, contratIndex 7, nbreBout 8, optionDonne 9, scoreContrat 10, scoreAttaque 11,
     * annonceurIndex 12, appeleIndex 13.
     */
    private static String tableName = "Scores";
    private static String COL_1 = "ID";
    private static String COL_2 = "Tournoi";
    private static String COL_3 = "player1Scores";
    private static String COL_4 = "player2Scores";
    private static String COL_5 = "player3Scores";
    private static String COL_6 = "player4Scores";
    private static String COL_7 = "player5Scores";
    private static String COL_8 = "contratIndex";
    private static String COL_9 = "nbreBout";
    private static String COL_10 = "optionDonne";
    private static String COL_11 = "scoreContrat";
    private static String COL_12 = "scoreAttaque";
    private static String COL_13 = "annonceurIndex";
    private static String COL_14 = "appeleIndex";

    public ScoresDB(Context context) {
        super(context, dbName, null, 1);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column but ID is declared text, so SQLite stores the ints as text; findAll's
        // getInt calls turn them back, e.g. a score of -25 is stored as "-25" and read as -25.
        db.execSQL("create table "+ tableName +
                "(" +  COL_1 +" integer primary key autoincrement, " +
                COL_2+ " text, " +
                COL_3+ " text, " +
                COL_4+ " text, " +
                COL_5+ " text, " +
                COL_6+ " text, " +
                COL_7+ " text, " +
                COL_8+ " text, " +
                COL_9+ " text, " +
                COL_10+ " text, " +
                COL_11+ " text, " +
                COL_12+ " text, " +
                COL_13+ " text, " +
                COL_14+ " text" +
                " )");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // Raising the version in the constructor leads here: every tournoi's scores are dropped
        // and onCreate rebuilds the table empty.
        db.execSQL("drop table if exists " + tableName);
        onCreate(db);
    }

    // score lines of the current tournoi only
    public List<ScoreLine> findAll() {

        try{
            List<ScoreLine> list = new ArrayList<ScoreLine>();
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + tableName,null );
            // An empty table, or one with no row of the current tournoi, gives an empty list.
            if (cursor.moveToFirst()) {
                do {
                    // Uses the value of GlobalVariable.tournoiEnCoursNumber at call time; e.g.
                    // with it at 3, rows whose Tournoi is "3" are kept and rows with "2" are
                    // skipped.
                    if(cursor.getInt(1) == GlobalVariable.tournoiEnCoursNumber){
                        ScoreLine newScoreLine = new ScoreLine();
                        newScoreLine.setScoreLine_number(cursor.getInt(0));
                        newScoreLine.setTournoi_number(cursor.getInt(1));
                        newScoreLine.setPlayer1Score(cursor.getInt(2));
                        newScoreLine.setPlayer2Score(cursor.getInt(3));
                        newScoreLine.setPlayer3Score(cursor.getInt(4));
                        newScoreLine.setPlayer4Score(cursor.getInt(5));
                        newScoreLine.setPlayer5Score(cursor.getInt(6));
                        newScoreLine.setContratIndex(cursor.getInt(7));
                        newScoreLine.setNbreBout(cursor.getInt(8));
                        newScoreLine.setOptionDonne(cursor.getString(9));
                        newScoreLine.setScoreContrat(cursor.getInt(10));
                        newScoreLine.setScoreAttaque(cursor.getInt(11));
                        newScoreLine.setAnnonceurIndex(cursor.getInt(12));
                        newScoreLine.setAppeleIndex(cursor.getInt(13));
                        list.add(newScoreLine);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return list;
        }catch (Exception e){
        }
        // Reached only after a caught exception, so null means the read failed while an empty list
        // means no lines.
        return null;
    }

    public boolean create(ScoreLine newScoreLine) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // ID is not put, so SQLite picks the next autoincrement value; getScoreLine_number()
            // is ignored and the new ID is not written back into newScoreLine.
            values.put(COL_2,newScoreLine.getTournoi_number());
            values.put(COL_3,newScoreLine.getPlayer1Score());
            values.put(COL_4,newScoreLine.getPlayer2Score());
            values.put(COL_5,newScoreLine.getPlayer3Score());
            values.put(COL_6,newScoreLine.getPlayer4Score());
            values.put(COL_7,newScoreLine.getPlayer5Score());
            values.put(COL_8,newScoreLine.getContratIndex());
            values.put(COL_9,newScoreLine.getNbreBout());
            values.put(COL_10,newScoreLine.getOptionDonne());
            values.put(COL_11,newScoreLine.getScoreContrat());
            values.put(COL_12,newScoreLine.getScoreAttaque());
            values.put(COL_13,newScoreLine.getAnnonceurIndex());
            values.put(COL_14,newScoreLine.getAppeleIndex());


            long result = db.insert(tableName, null, values );
            db.close();
            // insert returns the new row ID, or -1 on failure; IDs start at 1, so result > 0 means
            // success.
            if(result>0){return true;}
        }catch (Exception e){
        }
        return false;
    }

    public boolean createAtIndex(ScoreLine newScoreLine,int index) {
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The ID is given explicitly; if a row already has it, insert hits a conflict and
            // returns -1, so this returns false and the old row stays as it was.
            values.put(COL_1,index);
            values.put(COL_2,newScoreLine.getTournoi_number());
            values.put(COL_3,newScoreLine.getPlayer1Score());
            values.put(COL_4,newScoreLine.getPlayer2Score());
            values.put(COL_5,newScoreLine.getPlayer3Score());
            values.put(COL_6,newScoreLine.getPlayer4Score());
            values.put(COL_7,newScoreLine.getPlayer5Score());
            values.put(COL_8,newScoreLine.getContratIndex());
            values.put(COL_9,newScoreLine.getNbreBout());
            values.put(COL_10,newScoreLine.getOptionDonne());
            values.put(COL_11,newScoreLine.getScoreContrat());
            values.put(COL_12,newScoreLine.getScoreAttaque());
            values.put(COL_13,newScoreLine.getAnnonceurIndex());
            values.put(COL_14,newScoreLine.getAppeleIndex());

            long result = db.insert(tableName, null, values );
            db.close();
            if(result>0){return true;}
        }catch (Exception e){
        }
        return false;
    }

    public boolean editScoreLine(String newNumber,ScoreLine newScoreLine){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            // ID is set to newNumber, the same value matched in the where clause, so the row keeps
            // its ID; newNumber must be the text of an existing ID.
            values.put(COL_1,newNumber);
            values.put(COL_2,newScoreLine.getTournoi_number());
            values.put(COL_3,newScoreLine.getPlayer1Score());
            values.put(COL_4,newScoreLine.getPlayer2Score());
            values.put(COL_5,newScoreLine.getPlayer3Score());
            values.put(COL_6,newScoreLine.getPlayer4Score());
            values.put(COL_7,newScoreLine.getPlayer5Score());
            values.put(COL_8,newScoreLine.getContratIndex());
            values.put(COL_9,newScoreLine.getNbreBout());
            values.put(COL_10,newScoreLine.getOptionDonne());
            values.put(COL_11,newScoreLine.getScoreContrat());
            values.put(COL_12,newScoreLine.getScoreAttaque());
            values.put(COL_13,newScoreLine.getAnnonceurIndex());
            values.put(COL_14,newScoreLine.getAppeleIndex());
            db.update(tableName, values,"ID" +" = ?",new String[] { newNumber });

            // The count from update is not read, so true means only that nothing threw; a
            // newNumber matching no row also returns true.
            return true;
        }catch (Exception e){
        }
        return false;
    }

    public void removeSingleScoreLine(int ScoreLine_Number){
        SQLiteDatabase db = this.getWritableDatabase();
        // The int goes in as a quoted literal; SQLite applies the ID column's integer affinity, so
        // '7' still matches the row with ID 7. No try/catch here, so errors reach the caller.
        db.execSQL("DELETE FROM " + tableName + " WHERE ID= '" +  ScoreLine_Number + "'" );
        db.close();
    }
    public void removeScoreLineByTournoiKey(int tournoi_ID){
        SQLiteDatabase db = this.getWritableDatabase();
        // Tournoi is a text column, so '3' matches rows stored from the int 3 as "3"; all lines of
        // that tournoi go in one statement.
        db.execSQL("DELETE FROM " + tableName + " WHERE Tournoi= '" +  tournoi_ID + "'" );
        db.close();
    }
    /**
     * Removes every row of every tournoi, one delete per ID, on the database that the cursor
     * reads. An exception is swallowed and stops the remaining deletes.
     */
    public void removeAllTournois(){
        try{
            SQLiteDatabase db = this.getWritableDatabase();
            Cursor cursor = db.rawQuery("select * from " + tableName,null );
            if (cursor.moveToFirst()) {
                do {
                    db.delete(tableName, "ID = ?", new String[] { String.valueOf(cursor.getInt(0)) });
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        }catch (Exception e){
        }
    }
    public void populateDB(List<ScoreLine> allScoreLines){

        // Clears the table first, rows of other tournois included, so afterwards only the lines in
        // allScoreLines remain.
        removeAllTournois();

        // Each create opens and closes the database and gets a fresh autoincrement ID;
        // AUTOINCREMENT does not reuse deleted IDs, so after rows 1 to 5 are cleared three lines
        // come back as 6, 7 and 8. A false from create is ignored, and an empty list leaves the
        // table empty.
        for(int i=0;i<allScoreLines.size();i++){
            create(allScoreLines.get(i));
        }
    }




}
