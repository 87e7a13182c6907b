/*
 * Asserts that ChatBubbleDrawables picks its five bubble and background drawables from the IM
 * bubble-style AB setting: one set while nothing is stored and another once NAB.B is stored.
 */
package com.yy.im

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChatBubbleDrawablesTest {
    private fun bubbles() = ChatBubbleDrawables.run {
        listOf(receivedBubble, selfBubble, outOfLineBubble, sentBackground, receivedBackground)
    }

    @Test
    fun theBubbleStyleTestChoosesTheDrawables() {
        assertEquals(listOf(R.drawable.im_chat_received_bg_2_new, R.drawable.im_chat_sent_bg_2_new, R.drawable.bg_im_chat_out_of_line,
            R.drawable.im_chat_sent_bg_2_new, R.drawable.im_chat_received_bg_2_new), bubbles())

        // The setting changes between the two reads of the same object, so each read has to
        // reflect the setting stored at that moment.
        NewABDefine.SETTINGS.putString(NewABDefine.IM_BUBBLE_STYLE.key, NAB.B)
        assertEquals(listOf(R.drawable.im_new_bg_c_basic_msg, R.drawable.im_new_bg_c_basic_self_msg, R.drawable.bg_im_chat_out_of_line_new,
            R.drawable.im_chat_sent_bg_new, R.drawable.im_chat_received_bg_new), bubbles())
    }
}
