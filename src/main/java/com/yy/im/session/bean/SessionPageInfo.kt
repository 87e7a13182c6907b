package com.yy.im.session.bean

/** Where a presenter's rows are shown: the session page ([page]) and the row kind there ([viewType]). */
class SessionPageInfo(val page: Int, val viewType: Int)
