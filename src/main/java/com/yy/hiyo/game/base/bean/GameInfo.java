package com.yy.hiyo.game.base.bean;

import java.util.Map;

/** A game the app can play, with its download state on this device. */
public class GameInfo extends BasicGameInfo {
    public transient GameDownloadInfo downloadInfo = new GameDownloadInfo();
    private Map<String, Object> ext;

    /** Extra key-values of the game, handed on to its match and play contexts; may be null. */
    public Map<String, Object> getExt() {
        return ext;
    }

    public void setExt(Map<String, Object> ext) {
        this.ext = ext;
    }
}
