package com.yy.appbase.extension

/** True only for a non-null true. */
fun Boolean?.isTrue(): Boolean = this == true
