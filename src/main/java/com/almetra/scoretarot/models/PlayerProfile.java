/*
 * Holds one player's ID, name and image; a new profile starts with ID 0, an empty name and the
 * shared GlobalVariable.IMG bitmap. PlayerProfileDB fills one from each row in findAll and reads
 * its name and image in create and editProfile.
 */
package com.almetra.scoretarot.models;

import android.graphics.Bitmap;

import com.almetra.scoretarot.GlobalVariable;

import java.io.Serializable;

public class PlayerProfile implements Serializable {

    private int idNumber;
    private String playerName;
    private Bitmap playerImg;

    public PlayerProfile() {

        idNumber = 0;
        playerName = "";
        playerImg = GlobalVariable.IMG;
    }

    public void setIdNumber(int aIdNumber)
    {
        this.idNumber = aIdNumber;
    }
    public int getIdNumber()
    {
        return this.idNumber;
    }

    public void setPlayerName(String aPlayerName)
    {
        this.playerName = aPlayerName;
    }
    public String getPlayerName()
    {
        return this.playerName;
    }

    public void setPlayerImg(Bitmap aPlayerImg)
    {
        this.playerImg = aPlayerImg;
    }
    public Bitmap getPlayerImg()
    {
        return this.playerImg;
    }

}
