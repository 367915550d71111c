/*
 * Pairs a ScoreLine with five per-player totals and five per-player ScoreLastTournoi values, plus
 * the isScoreLine flag. Nothing here computes the totals; they hold whatever the caller sets. A
 * new instance already owns an empty ScoreLine, has every int at 0 and the flag true. ScoreLine is
 * Serializable too, so a whole instance, nested line included, can be serialized.
 */
package com.almetra.scoretarot.models;

import java.io.Serializable;

public class ScoreTotalLine implements Serializable {

    /**
     * Kept apart from scoreLine.getScoreLine_number(); setting one does not update the other, so
     * the two can differ.
     */
    private int ScoreLine_Number;
    /**
     * Starts as a fresh ScoreLine, so getScoreLine returns null only after setScoreLine(null); the
     * setter keeps the passed reference, so later changes to that ScoreLine show through here.
     */
    private ScoreLine scoreLine;
    /**
     * Slots 1 to 5 line up with the five score slots of ScoreLine; a slot never set stays 0.
     */
    private int player1Total,player2Total,player3Total,player4Total,player5Total;
    /**
     * Stored separately from the totals; no method here adds one to the other.
     */
    private int ScoreLastTournoiP1,ScoreLastTournoiP2,ScoreLastTournoiP3,ScoreLastTournoiP4,ScoreLastTournoiP5;
    private boolean isScoreLine;

    public ScoreTotalLine() {

        ScoreLine_Number = 0;
        scoreLine = new ScoreLine();
        player1Total = 0;
        player2Total = 0;
        player3Total = 0;
        player4Total = 0;
        player5Total = 0;
        ScoreLastTournoiP1 = 0;
        ScoreLastTournoiP2 = 0;
        ScoreLastTournoiP3 = 0;
        ScoreLastTournoiP4 = 0;
        ScoreLastTournoiP5 = 0;
        // Defaults to true, so only entries explicitly passed false through setIsScoreLine read as
        // false.
        isScoreLine = true;
    }

    public void setScoreLine_Number(int aScoreLine_Number)
    {
        this.ScoreLine_Number = aScoreLine_Number;
    }
    public int getScoreLine_Number()
    {
        return this.ScoreLine_Number;
    }

    public void setScoreLine(ScoreLine aScoreLine)
    {
        this.scoreLine = aScoreLine;
    }
    public ScoreLine getScoreLine()
    {
        return this.scoreLine;
    }

    public void setPlayer1Total(int aPlayer1Total)
    {
        this.player1Total = aPlayer1Total;
    }
    public int getPlayer1Total()
    {
        return this.player1Total;
    }

    public void setPlayer2Total(int aPlayer2Total)
    {
        this.player2Total = aPlayer2Total;
    }
    public int getPlayer2Total()
    {
        return this.player2Total;
    }

    public void setPlayer3Total(int aPlayer3Total)
    {
        this.player3Total = aPlayer3Total;
    }
    public int getPlayer3Total()
    {
        return this.player3Total;
    }

    public void setPlayer4Total(int aPlayer4Total)
    {
        this.player4Total = aPlayer4Total;
    }
    public int getPlayer4Total()
    {
        return this.player4Total;
    }

    public void setPlayer5Total(int aPlayer5Total)
    {
        this.player5Total = aPlayer5Total;
    }
    public int getPlayer5Total()
    {
        return this.player5Total;
    }

    public void setScoreLastTournoiP1(int aScoreLastTournoiP1)
    {
        ScoreLastTournoiP1 = aScoreLastTournoiP1;
    }
    public int getScoreLastTournoiP1()
    {
        return ScoreLastTournoiP1;
    }

    public void setScoreLastTournoiP2(int aScoreLastTournoiP2)
    {
        ScoreLastTournoiP2 = aScoreLastTournoiP2;
    }
    public int getScoreLastTournoiP2()
    {
        return ScoreLastTournoiP2;
    }

    public void setScoreLastTournoiP3(int aScoreLastTournoiP3)
    {
        ScoreLastTournoiP3 = aScoreLastTournoiP3;
    }
    public int getScoreLastTournoiP3()
    {
        return ScoreLastTournoiP3;
    }

    public void setScoreLastTournoiP4(int aScoreLastTournoiP4)
    {
        ScoreLastTournoiP4 = aScoreLastTournoiP4;
    }
    public int getScoreLastTournoiP4()
    {
        return ScoreLastTournoiP4;
    }

    public void setScoreLastTournoiP5(int aScoreLastTournoiP5)
    {
        ScoreLastTournoiP5 = aScoreLastTournoiP5;
    }
    public int getScoreLastTournoiP5()
    {
        return ScoreLastTournoiP5;
    }

    public void setIsScoreLine(boolean aIsScoreLine)
    {
        this.isScoreLine = aIsScoreLine;
    }
    public boolean getIsScoreLine()
    {
        return isScoreLine;
    }

}
