package com.yy.base.featurelog;

import com.yy.base.logger.MLog;

/** Log lines of one feature, tagged with the feature's name. */
public class FeatureLog {
    public static void i(String feature, String msg) {
        MLog.info("Feature-" + feature, msg);
    }
}
