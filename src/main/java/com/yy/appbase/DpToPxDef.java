/*
 * Pixel sizes of 5 and 40 dp, worked out once when the class loads.
 */
package com.yy.appbase;

import com.yy.base.utils.ResolutionUtils;

/** Common sizes in pixels. */
public class DpToPxDef {
    public static final int RESOLUTION_5_DP = ResolutionUtils.dip2Px(5);
    public static final int RESOLUTION_40_DP = ResolutionUtils.dip2Px(40);
}
