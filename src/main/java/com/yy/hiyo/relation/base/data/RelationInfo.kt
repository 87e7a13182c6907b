package com.yy.hiyo.relation.base.data

import com.yy.base.event.kvo.KvoSource

/** The relation with user [uid]; the relation service sets "relation" with setValue. */
class RelationInfo(val uid: Long) : KvoSource() {
    var relation = Relation.NONE
        private set

    /** This user follows [uid]. */
    val isFollow: Boolean
        get() = relation.isFollow
}
