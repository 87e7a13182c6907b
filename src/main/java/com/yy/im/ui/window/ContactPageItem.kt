package com.yy.im.ui.window

import android.view.View

/** A page of the contact pager: its view and its tab title. */
class ContactPageItem(val view: View, val title: CharSequence?)
