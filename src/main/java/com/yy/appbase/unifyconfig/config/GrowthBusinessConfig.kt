package com.yy.appbase.unifyconfig.config

/** The growth business's config. */
class GrowthBusinessConfig {
    var data = Data()

    class Data {
        var whoHasSeenMe = WhoHasSeenMe()
    }

    /** The "who has seen me" entrance is hidden for everyone, or only for the uids in blacklist. */
    class WhoHasSeenMe {
        var hideEntrance = false
        var blacklist: List<Long> = emptyList()
    }

    override fun toString() =
        "GrowthBusinessConfig(hideEntrance=${data.whoHasSeenMe.hideEntrance}, blacklist=${data.whoHasSeenMe.blacklist})"
}
