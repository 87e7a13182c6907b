package com.yy.base.utils;

/** Named switches of the app's settings. */
public class SettingFlagBaseKeys {
    public static final String NOTIFY_TOAST_PRIORITY = "key_notify_toast_priority";

    /** Whether in-app notification toasts are shown by priority; on unless switched off. */
    public static boolean isNotifyToastPriorityEnable() {
        return SettingFlags.getBoolValue(NOTIFY_TOAST_PRIORITY, true);
    }
}
