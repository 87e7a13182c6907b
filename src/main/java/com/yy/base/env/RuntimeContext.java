package com.yy.base.env;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Process-wide state of the app: its context and the flags the start sets.
 */
public class RuntimeContext {
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
    public static boolean sIsForeground = true;
    public static boolean sIsAppStartFinished;

    public static void init(Context context) {
        sApplicationContext = context.getApplicationContext();
        sIsDebuggable = (sApplicationContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return sIsDebuggable;
    }

    public static boolean isLocalBuild() {
        return sIsDebuggable;
    }

    /** This build is the full app, not the party SDK embedded in another app. */
    public static boolean isHagoPartySdk() {
        return false;
    }

    public static boolean useOldRoom() {
        return false;
    }
}
