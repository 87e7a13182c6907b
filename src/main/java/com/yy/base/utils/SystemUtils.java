package com.yy.base.utils;

public class SystemUtils {
    /** Uids of the simulated (AI) chat partners are given out from this reserved range. */
    public static final long AI_UID_START = 9_000_000_000L;
    public static final long AI_UID_END = 10_000_000_000L;

    public static boolean isAI(long uid) {
        return uid >= AI_UID_START && uid < AI_UID_END;
    }
}
