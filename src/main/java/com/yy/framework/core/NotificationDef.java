package com.yy.framework.core;

/** Ids of the app-wide notifications. */
public interface NotificationDef {
    int N_FOREGROUND_CHANGE = 101;
    int N_STARTUP_FINISHED_AFTER_10_SECONDS = 102;
    int N_PARTY_SDK_BACK_ROOT_WINDOW = 103;
}
