package com.yy.im.model

/** The two models of the plain chat sessions of the list, whose rows SessionListPresenter binds. */
class SessionModelA : ChatSession()

class SessionModelB : ChatSession()
