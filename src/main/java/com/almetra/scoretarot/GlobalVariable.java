/*
 * Process-wide static state shared between screens: the tournament list and current tournament,
 * the score lines, edit flags and indexes, and the player count and names. Nothing here
 * synchronizes or persists, so each reader sees whatever the last writer stored. StatsActivity
 * reads player_number, the five names and ScoreList.
 */
package com.almetra.scoretarot;

import android.graphics.Bitmap;

import com.almetra.scoretarot.models.ScoreLine;
import com.almetra.scoretarot.models.Tournoi;

import java.util.ArrayList;
import java.util.List;

public class GlobalVariable {
    public static List<Tournoi> TournoisItemList = new ArrayList<>();
    public static Tournoi tournoiEnCours;
    public static int tournoiEnCoursNumber;
    public static List<ScoreLine> ScoreList = new ArrayList<>();
    public static  boolean ScoreEditFromDetails;
    public static  int choosenPlayerIndexInDetails;
    public static int maxPartie;
    public static int maxDonne;
    public static Bitmap IMG;
    public static boolean NewScoreInput;
    public static boolean LineDeleted;
    public static ScoreLine ScoreLineEdited;
    public static int ScoreLineEditedIndex;
    public static  ArrayList<String> partieWinnerList= new ArrayList<>();
    public static int player_number;
    public static String player1;
    public static String player2;
    public static String player3;
    public static String player4;
    public static String player5;
}
