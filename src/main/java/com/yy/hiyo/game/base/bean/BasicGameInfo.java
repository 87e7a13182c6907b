package com.yy.hiyo.game.base.bean;

/** What the game list tells of a game: filled from the server's game list. */
public class BasicGameInfo {
    public String gid;
    private String gname;
    private String iconUrl;
    private String imIconUrl;
    private int gameMode;
    private String modulerVer;

    public String getGid() {
        return gid;
    }

    public String getGname() {
        return gname;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    /** The icon shown in the IM game panel. */
    public String getImIconUrl() {
        return imIconUrl;
    }

    /** 7 is a 2v2 game, matched with a friend. */
    public int getGameMode() {
        return gameMode;
    }

    /** The version of the game's package, sent with an accept so both sides play the same one. */
    public String getModulerVer() {
        return modulerVer;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setImIconUrl(String imIconUrl) {
        this.imIconUrl = imIconUrl;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public void setModulerVer(String modulerVer) {
        this.modulerVer = modulerVer;
    }

    @Override
    public String toString() {
        return "GameInfo(" + gid + ", " + gname + ")";
    }
}
