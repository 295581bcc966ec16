package com.obranex.game.gui.tab;

/**
 * One row of the player list, as the native library sends it through SAMP.setTabStat.
 */
public class PlayerData
{
    public final int id;
    public final String nick;
    public final int score;
    public final int ping;

    public PlayerData(Integer id, String nick, Integer score, Integer ping)
    {
        this.id = id;
        this.nick = nick;
        this.score = score;
        this.ping = ping;
    }
}
