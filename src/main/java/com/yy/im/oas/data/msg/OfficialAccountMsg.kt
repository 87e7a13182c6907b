package com.yy.im.oas.data.msg

/** A message of an official account shown as a card: a cover image, a title and a button. */
class OfficialAccountMsg(var title: String = "", var buttonText: String = "", var coverUrl: String = "")
