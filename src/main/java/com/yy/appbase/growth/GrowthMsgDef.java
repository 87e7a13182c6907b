package com.yy.appbase.growth;

/** Ids of the growth module's dispatcher messages. */
public interface GrowthMsgDef {
    /** Download the game of data "game_id" for a new user's shadow AI match; obj = IGameDownloadCallback. */
    int NEW_USER_SHADOW_AI_GAME_DOWNLOAD = 4201;
}
