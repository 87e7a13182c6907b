package com.yy.im.model

/**
 * A stranger's session that the server's strategies put in the list: [noActionPriority] is the priority of a
 * no-action strategy (0 if none), [newGuideStrategyType] the type of a new-user guide strategy (0 if none).
 */
class OfficialSession : ChatSession() {
    var noActionPriority = 0
    var newGuideStrategyType = 0
}
