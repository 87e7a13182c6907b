package com.yy.base.utils;

import android.content.SharedPreferences;

/** A settings store that reads like SharedPreferences and writes like its Editor. */
public interface ISettingFlag extends SharedPreferences, SharedPreferences.Editor {
}
