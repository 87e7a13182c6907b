package com.yy.im.parse.item;

/** Window types (AbstractWindow.getWindowType) that a push toast can be kept off. */
public interface SceneDef {
    int MESSAGE_WINDOW_ID = 120;
    int CREATE_GROUP_WINDOW_ID = 121;
}
