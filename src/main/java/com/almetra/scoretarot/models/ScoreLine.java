/*
 * Carries one scored line of a tournoi: its row ID, the tournoi number, five player scores, and
 * contratIndex, nbreBout, optionDonne, scoreContrat, scoreAttaque, annonceurIndex and appeleIndex.
 * ScoresDB.create writes every field but the row ID to one row of the Scores table, and
 * ScoresDB.findAll builds a ScoreLine back from each row of the current tournoi. The class only
 * stores values; nothing checks ranges or ties the fields to one another.
 */
package com.almetra.scoretarot.models;

import java.io.Serializable;

public class ScoreLine implements Serializable {

    /**
     * Set from the ID column by ScoresDB.findAll; ScoresDB.create ignores it, so a line built in
     * memory keeps 0 until read back from the database.
     */
    private int ScoreLine_number;
    /**
     * ScoresDB.findAll keeps a row only when this equals GlobalVariable.tournoiEnCoursNumber, so a
     * line saved with the wrong number never comes back from findAll.
     */
    private int TournoiNumber;
    /**
     * Five slots are always written and read by ScoresDB, so a slot never set is saved as 0.
     */
    private int player1Score,player2Score,player3Score,player4Score,player5Score;
    /**
     * annonceurIndex and appeleIndex are stored as plain ints with no bound against the number of
     * players.
     */
    private int annonceurIndex;
    private int appeleIndex;
    private int contratIndex;
    private int nbreBout;
    private int scoreContrat;
    private int scoreAttaque;
    private String optionDonne;

    public ScoreLine() {
        ScoreLine_number = 0;
        TournoiNumber = 0;
        annonceurIndex = 0;
        appeleIndex = 0;
        player1Score = 0;
        player2Score = 0;
        player3Score = 0;
        player4Score = 0;
        player5Score = 0;
        contratIndex = 0;
        nbreBout = 0;
        // Starts as an empty string rather than null, so a line saved without setting it writes ""
        // to the optionDonne column.
        optionDonne = "";
        scoreContrat = 0;
        scoreAttaque = 0;
    }

    public void setTournoi_number(int aTourNumber)
    {
        this.TournoiNumber = aTourNumber;
    }
    public int getTournoi_number()
    {
        return this.TournoiNumber;
    }

    public void setScoreLine_number(int aScoreLine_number)
    {
        this.ScoreLine_number = aScoreLine_number;
    }
    public int getScoreLine_number()
    {
        return this.ScoreLine_number;
    }

    public void setAnnonceurIndex(int aAnnonceurIndex)
    {
        this.annonceurIndex = aAnnonceurIndex;
    }
    public int getAnnonceurIndex()
    {
        return this.annonceurIndex;
    }

    public void setAppeleIndex(int aAppeleIndex)
    {
        this.appeleIndex = aAppeleIndex;
    }
    public int getAppeleIndex()
    {
        return this.appeleIndex;
    }

    public void setPlayer1Score(int aPlayer1Score)
    {
        this.player1Score = aPlayer1Score;
    }
    public int getPlayer1Score()
    {
        return this.player1Score;
    }

    public void setPlayer2Score(int aPlayer2Score)
    {
        this.player2Score = aPlayer2Score;
    }
    public int getPlayer2Score()
    {
        return this.player2Score;
    }

    public void setPlayer3Score(int aPlayer3Score)
    {
        this.player3Score = aPlayer3Score;
    }
    public int getPlayer3Score()
    {
        return this.player3Score;
    }

    public void setPlayer4Score(int aPlayer4Score)
    {
        this.player4Score = aPlayer4Score;
    }
    public int getPlayer4Score()
    {
        return this.player4Score;
    }

    public void setPlayer5Score(int aPlayer5Score)
    {
        this.player5Score = aPlayer5Score;
    }
    public int getPlayer5Score()
    {
        return this.player5Score;
    }

    public void setContratIndex(int aContratIndex)
    {
        this.contratIndex = aContratIndex;
    }
    public int getContratIndex()
    {
        return this.contratIndex;
    }

    public void setNbreBout(int aNbreBout)
    {
        this.nbreBout = aNbreBout;
    }
    public int getNbreBout()
    {
        return this.nbreBout;
    }

    public void setOptionDonne(String aOptionDonne)
    {
        this.optionDonne = aOptionDonne;
    }
    public String getOptionDonne()
    {
        return this.optionDonne;
    }

    public void setScoreContrat(int aScoreContrat)
    {
        scoreContrat = aScoreContrat;
    }
    public int getScoreContrat()
    {
        return this.scoreContrat;
    }

    public void setScoreAttaque(int aScoreAttaque)
    {
        scoreAttaque = aScoreAttaque;
    }
    public int getScoreAttaque()
    {
        return this.scoreAttaque;
    }

}
