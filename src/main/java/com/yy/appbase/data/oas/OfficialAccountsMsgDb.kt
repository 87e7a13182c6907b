package com.yy.appbase.data.oas

/** A message of an official account: its text, its JSON payload and the page a tap opens. */
class OfficialAccountsMsgDb(var text: String = "", var payload: String = "", var jumpUrl: String = "")
