package com.yy.appbase.abtest.newab

/** The groups of an A/B test. */
object NAB {
    const val A = "A"
    const val B = "B"
    const val D = "D"
}
