/*
 * getSpannableString lets each block, in array order, append its text to one shared builder and
 * style only the range it added.
 */
package com.yy.base.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/** Builds one text from blocks, each block styled on its own. */
public class SpannableStringUtil {
    public interface ISpannableBlock {
        void appendTo(SpannableStringBuilder builder);
    }

    public static class SpannableStringBlock implements ISpannableBlock {
        private final String text;
        private final int color;

        public SpannableStringBlock(String text, int color) {
            this.text = text;
            this.color = color;
        }

        @Override
        public void appendTo(SpannableStringBuilder builder) {
            // The start is taken before appending: with 5 characters already built, a block "abc"
            // spans 5 to 8.
            int start = builder.length();
            builder.append(text);
            // Exclusive ends keep text later inserted at either edge, such as the next block, from
            // taking on this color.
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    public static SpannableStringBuilder getSpannableString(ISpannableBlock[] blocks) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (ISpannableBlock block : blocks) {
            block.appendTo(builder);
        }
        return builder;
    }
}
