/*
 * Holds one tournoi's setup: its number, player count, five player names with their images,
 * donneurIndex, donneurSequence and the maxDonne and maxPartie limits. A new instance has no
 * players, maxDonne 50, maxPartie 10, donneurSequence "01234" and every image set to
 * GlobalVariable.IMG. The class stores values only and checks none of them against each other.
 */
package com.almetra.scoretarot.models;

import android.graphics.Bitmap;

import com.almetra.scoretarot.GlobalVariable;

import java.io.Serializable;

public class Tournoi implements Serializable {

    /**
     * player_count is not tied to which names are filled; name slots never set stay "".
     */
    private int tournoi_number, player_count, donneurIndex, maxDonne, maxPartie;
    private String donneurSequence, player1, player2, player3, player4, player5;
    // Bitmap is not Serializable, so the images are left out when a Tournoi is serialized.
    private transient Bitmap player1Img, player2Img, player3Img, player4Img, player5Img;

    /**
     * Java deserialization does not run this constructor for a Serializable class, so a
     * deserialized Tournoi has null images, not GlobalVariable.IMG, and the caller must set them
     * again.
     */
    public Tournoi() {
        tournoi_number = 0;
        player_count = 0;
        player1 = "";
        player2 = "";
        player3 = "";
        player4 = "";
        player5 = "";
        // No setter keeps donneurIndex within player_count or within the length of
        // donneurSequence.
        donneurIndex = 0;
        maxDonne  = 50;
        maxPartie  = 10;
        // Defaults to the five characters 0 to 4; setDonneurSequence accepts any string, null
        // included.
        donneurSequence = "01234";
        player1Img = GlobalVariable.IMG;
        player2Img = GlobalVariable.IMG;
        player3Img = GlobalVariable.IMG;
        player4Img = GlobalVariable.IMG;
        player5Img = GlobalVariable.IMG;
    }

    public void setTournoi_number(int aTournoiNumber)
    {
        tournoi_number = aTournoiNumber;
    }
    public int getTournoi_number()
    {
        return tournoi_number;
    }

    public void setPlayer_count(int aPlayer_count)
    {
        player_count = aPlayer_count;
    }
    public int getPlayer_count()
    {
        return player_count;
    }

    public void setPlayer1(String aPlayer1)
    {
        player1 = aPlayer1;
    }
    public String getPlayer1()
    {
        return player1;
    }

    public void setPlayer2(String aPlayer2)
    {
        player2 = aPlayer2;
    }
    public String getPlayer2()
    {
        return player2;
    }

    public void setPlayer3(String aPlayer3)
    {
        player3 = aPlayer3;
    }
    public String getPlayer3()
    {
        return player3;
    }

    public void setPlayer4(String aPlayer4)
    {
        player4 = aPlayer4;
    }
    public String getPlayer4()
    {
        return player4;
    }

    public void setPlayer5(String aPlayer5)
    {
        player5 = aPlayer5;
    }
    public String getPlayer5()
    {
        return player5;
    }

    public void setDonneurIndex(int aDonneurIndex)
    {
        donneurIndex = aDonneurIndex;
    }
    public int getDonneurIndex()
    {
        return donneurIndex;
    }

    public void setMaxDonne(int aMaxDonne)
    {
        maxDonne = aMaxDonne;
    }
    public int getMaxDonne()
    {
        return maxDonne;
    }

    public void setMaxPartie(int aMaxPartie)
    {
        maxPartie = aMaxPartie;
    }
    public int getMaxPartie()
    {
        return maxPartie;
    }

    public void setDonneurSequence(String aDonneurSequence)
    {
        donneurSequence = aDonneurSequence;
    }
    public String getDonneurSequence()
    {
        return donneurSequence;
    }

    /**
     * Image setters keep the passed reference without copying, so later changes to that Bitmap
     * show through this Tournoi.
     */
    public void setPlayer1Img(Bitmap aPlayer1Img)
    {
        player1Img = aPlayer1Img;
    }
    public Bitmap getPlayer1Img()
    {
        return player1Img;
    }

    public void setPlayer2Img(Bitmap aPlayer2Img)
    {
        player2Img = aPlayer2Img;
    }
    public Bitmap getPlayer2Img()
    {
        return player2Img;
    }

    public void setPlayer3Img(Bitmap aPlayer3Img)
    {
        player3Img = aPlayer3Img;
    }
    public Bitmap getPlayer3Img()
    {
        return player3Img;
    }

    public void setPlayer4Img(Bitmap aPlayer4Img)
    {
        player4Img = aPlayer4Img;
    }
    public Bitmap getPlayer4Img()
    {
        return player4Img;
    }

    public void setPlayer5Img(Bitmap aPlayer5Img)
    {
        player5Img = aPlayer5Img;
    }
    public Bitmap getPlayer5Img()
    {
        return player5Img;
    }

}
