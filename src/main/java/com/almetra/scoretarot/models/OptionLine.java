/*
 * Holds seven boolean option flags (PABAttaque, PABDefense, PoigneeAttaque, PoigneeDefense, Chlem,
 * ChlemAnnonce, ChlemReussi) and the int PoigneeSDT. Each field has a plain getter and setter, and
 * a new instance has every flag false and PoigneeSDT 0.
 */
package com.almetra.scoretarot.models;

import java.io.Serializable;

/**
 * Serializable with only primitive fields, so every value survives Java serialization unchanged.
 */
public class OptionLine implements Serializable {

    /**
     * The flags are set one by one; nothing here keeps ChlemAnnonce or ChlemReussi in line with
     * Chlem, or a Poignee flag in line with PoigneeSDT.
     */
    private boolean PABAttaque,PABDefense,PoigneeAttaque,PoigneeDefense,Chlem,ChlemAnnonce,ChlemReussi;
    /**
     * Any int is accepted, negatives included; it starts at 0.
     */
    private int PoigneeSDT;

    public OptionLine() {
        PABAttaque = false;
        PABDefense = false;
        PoigneeAttaque = false;
        PoigneeDefense = false;
        PoigneeSDT = 0;
        Chlem = false;
        ChlemAnnonce = false;
        ChlemReussi = false;

    }

    public void setPABAttaque(boolean aPABAttaque)
    {
        PABAttaque = aPABAttaque;
    }
    public boolean getPABAttaque()
    {
        return PABAttaque;
    }

    public void setPABDefense(boolean aPABDefense)
    {
        PABDefense = aPABDefense;
    }
    public boolean getPABDefense()
    {
        return PABDefense;
    }

    public void setPoigneeAttaque(boolean aPoigneeAttaque)
    {
        PoigneeAttaque = aPoigneeAttaque;
    }
    public boolean getPoigneeAttaque()
    {
        return PoigneeAttaque;
    }

    public void setPoigneeDefense(boolean aPoigneeDefense)
    {
        PoigneeDefense = aPoigneeDefense;
    }
    public boolean getPoigneeDefense()
    {
        return PoigneeDefense;
    }

    public void setPoigneeSDT(int aPoigneeSDT)
    {
        PoigneeSDT = aPoigneeSDT;
    }
    public int getPoigneeSDT()
    {
        return PoigneeSDT;
    }

    public void setChlem(boolean aChlem)
    {
        Chlem = aChlem;
    }
    public boolean getChlem()
    {
        return Chlem;
    }

    public void setChlemAnnonce(boolean aChlemAnnonce)
    {
        ChlemAnnonce = aChlemAnnonce;
    }
    public boolean getChlemAnnonce()
    {
        return ChlemAnnonce;
    }

    public void setChlemReussi(boolean aChlemReussi)
    {
        ChlemReussi = aChlemReussi;
    }
    public boolean getChlemReussi()
    {
        return ChlemReussi;
    }

}
