/*
 * Lets a MultiTypeAdapter show every ChatMessageData row through one of many view binders.
 * registerBinders registers a one-to-many mapping. The to() list gives the candidate binder
 * instances, each built by a holder's getBinder(context). The ClassLinker then picks, for each
 * row, the class of the binder to use, from the message's msgType and, for many types, from
 * isSendByMe. An experiment value read once at the start decides which pair of invite binders is
 * registered, and the same value steers the type 23 branch, so the two always agree.
 */
package com.yy.im.chatim.ui

import com.yy.appbase.abtest.newab.NAB
import com.yy.appbase.abtest.newab.NewABDefine
import com.yy.base.logger.MLog
import com.yy.im.chatim.IMContext
import com.yy.im.model.ChatMessageData
import com.yy.im.module.room.holder.ChannelInviteReceiverViewHolder
import com.yy.im.module.room.holder.ChannelInviteSenderHolder
import com.yy.im.module.room.holder.ChatChallengeReceivedMessageHolder
import com.yy.im.module.room.holder.ChatChallengeSendMessageHolder
import com.yy.im.module.room.holder.ChatChannelInviteReceiveHolder
import com.yy.im.module.room.holder.ChatChannelInviteSendHolder
import com.yy.im.module.room.holder.ChatFavorMessageHolder
import com.yy.im.module.room.holder.ChatFriendGuideHolder
import com.yy.im.module.room.holder.ChatGameInviteNewReceiveHolder
import com.yy.im.module.room.holder.ChatGameInviteNewSendHolder
import com.yy.im.module.room.holder.ChatGoSettingHolder
import com.yy.im.module.room.holder.ChatLocalSystemMessageHolder
import com.yy.im.module.room.holder.ChatMatchTimeMessageHolder
import com.yy.im.module.room.holder.ChatOutOfLineHolder
import com.yy.im.module.room.holder.ChatProfileHolder
import com.yy.im.module.room.holder.ChatPushNoticeHolder
import com.yy.im.module.room.holder.ChatReceivedMessageHolder
import com.yy.im.module.room.holder.ChatRevokedRevHolder
import com.yy.im.module.room.holder.ChatRovokedSentHolder
import com.yy.im.module.room.holder.ChatSentMessageHolder
import com.yy.im.module.room.holder.ChatSysNoticeHolder
import com.yy.im.module.room.holder.ChatVoiceRoomInviteReceiveHolder
import com.yy.im.module.room.holder.ChatVoiceRoomInviteSendHolder
import com.yy.im.module.room.holder.ChatSharePostReceivedHolder
import com.yy.im.module.room.holder.ChatSharePostSentHolder
import com.yy.im.module.room.holder.ChatSpecialGiftHolder
import com.yy.im.module.room.holder.ChatGameResultReceivedHolder
import com.yy.im.module.room.holder.ChatGameResultSentHolder
import com.yy.im.module.room.holder.ChatEmojiHolder
import com.yy.im.module.room.holder.ChatGroupNoticeHolder
import com.yy.im.module.room.holder.ChatSysEventReceivedHolder
import com.yy.im.module.room.holder.ChatSysEventSentHolder
import com.yy.im.module.room.holder.ChatRedPacketHolder
import com.yy.im.module.room.holder.ChatTopicHolder
import com.yy.im.module.room.holder.ChatAudioHolder
import com.yy.im.module.room.holder.ChatCoinGiftHolder
import com.yy.im.module.room.holder.ChatTemplateHolder
import com.yy.im.module.room.holder.ChatStickerHolder
import com.yy.im.module.room.holder.ChatVoteHolder
import com.yy.im.module.room.holder.ChatMatchResultReceivedHolder
import com.yy.im.module.room.holder.ChatMatchResultSentHolder
import com.yy.im.module.room.holder.ChatInviteReceivedHolder
import com.yy.im.module.room.holder.ChatInviteSentHolder
import com.yy.im.module.room.holder.ChatLinkReceivedHolder
import com.yy.im.module.room.holder.ChatLinkSentHolder
import com.yy.im.module.room.holder.ChatCardReceivedHolder
import com.yy.im.module.room.holder.ChatCardSentHolder
import com.yy.im.module.room.holder.ChatGiftReceivedHolder
import com.yy.im.module.room.holder.ChatPhotoHolder
import com.yy.im.module.room.holder.ChatAlbumHolder
import com.yy.im.module.room.holder.ChatGiftSentHolder
import com.yy.im.module.room.holder.ChatActivityReceivedHolder
import com.yy.im.module.room.holder.ChatActivitySentHolder
import com.yy.im.module.room.holder.ChatVoiceCallReceivedHolder
import com.yy.im.module.room.holder.ChatVoiceCallSentHolder

import me.drakeet.multitype.ClassLinker
import me.drakeet.multitype.ItemViewBinder
import me.drakeet.multitype.MultiTypeAdapter

/**
 * Has no fields, so every instance behaves the same and registerBinders can run on a fresh one;
 * the only per-call state is the local values that the linker captures.
 */
class MessageBinderRegistry {

    // Registers every chat item binder and picks one per message by its type and direction
    fun registerBinders(context: IMContext, mChatMessageAdapter: MultiTypeAdapter) {
        // Kept as a local val so the anonymous linker below captures this exact value in its
        // closure; every later lookup for type 23 reads this captured copy rather than asking the
        // experiment again.
        val playWithFriends = isPlayWithFriendsTest()
        // The chain must run in this order: register names the item class, to() lists the
        // candidate binders, and withClassLinker completes the registration by attaching the
        // function that maps each item to one of those candidates.
        mChatMessageAdapter.register(ChatMessageData::class.java).to(
                ChatGoSettingHolder.getBinder(context), ChatProfileHolder.getBinder(context),
                ChatSentMessageHolder.getBinder(context), ChatReceivedMessageHolder.getBinder(context),
                ChatLocalSystemMessageHolder.getBinder(context), ChatSysNoticeHolder.getBinder(context),
                ChatFavorMessageHolder.getBinder(context), ChatChallengeSendMessageHolder.getBinder(context),
                ChatChallengeReceivedMessageHolder.getBinder(context), ChatPushNoticeHolder.getBinder(context),
                ChatMatchTimeMessageHolder.getBinder(context), ChatOutOfLineHolder.getBinder(context),
                if (playWithFriends) {
                    // For type 23 the linker reuses this experiment choice, so the class it
                    // returns is one of the binders registered in this list.
                    ChannelInviteReceiverViewHolder.getBinder(context)
                } else {
                    // When the experiment value is not B, this voice-room binder fills the receive
                    // slot, and the ChannelInviteReceiverViewHolder binder is not registered at
                    // all.
                    ChatVoiceRoomInviteReceiveHolder.getBinder(context)
                },
                if (playWithFriends) {
                    // This is the sender side of the same switch: exactly one of the two send
                    // binders is registered, and it is the one the type 23 send branch returns.
                    ChannelInviteSenderHolder.getBinder(context)
                } else {
                    ChatVoiceRoomInviteSendHolder.getBinder(context)
                },
                ChatMatchResultReceivedHolder.getBinder(context),
                ChatMatchResultSentHolder.getBinder(context),
                ChatSpecialGiftHolder.getBinder(context),
                ChatGameResultReceivedHolder.getBinder(context),
                ChatGameResultSentHolder.getBinder(context),
                ChatChannelInviteReceiveHolder.getBinder(context),
                ChatChannelInviteSendHolder.getBinder(context),
                ChatFriendGuideHolder.getBinder(context),
                ChatGroupNoticeHolder.getBinder(context),
                ChatSysEventReceivedHolder.getBinder(context),
                ChatVoiceCallSentHolder.getBinder(context),
                ChatVoiceCallReceivedHolder.getBinder(context),
                ChatInviteReceivedHolder.getBinder(context),
                ChatInviteSentHolder.getBinder(context),
                ChatLinkReceivedHolder.getBinder(context),
                ChatLinkSentHolder.getBinder(context),
                ChatCardReceivedHolder.getBinder(context),
                ChatCardSentHolder.getBinder(context),
                ChatTopicHolder.getBinder(context),
                ChatAudioHolder.getBinder(context),
                ChatGameInviteNewReceiveHolder.getBinder(context),
                ChatGameInviteNewSendHolder.getBinder(context),
                ChatTemplateHolder.getBinder(context),
                ChatRedPacketHolder.getBinder(context),
                ChatCoinGiftHolder.getBinder(context),
                ChatPhotoHolder.getBinder(context),
                ChatActivityReceivedHolder.getBinder(context),
                ChatSysEventSentHolder.getBinder(context),
                ChatSharePostReceivedHolder.getBinder(context),
                ChatGiftReceivedHolder.getBinder(context),
                ChatAlbumHolder.getBinder(context),
                ChatGiftSentHolder.getBinder(context),
                ChatSharePostSentHolder.getBinder(context),
                ChatActivitySentHolder.getBinder(context),
                ChatEmojiHolder.getBinder(context),
                ChatRovokedSentHolder.getBinder(context),
                ChatStickerHolder.getBinder(context),
                ChatVoteHolder.getBinder(context),
                ChatRevokedRevHolder.getBinder(context))
                .withClassLinker(object : ClassLinker<ChatMessageData> {
                    // Called by the adapter for an item to choose its binder. Only the returned
                    // class matters, and it has to equal the class of one binder in the to() list.
                    // For example, msgType 9 with isSendByMe false leads to
                    // ChatChallengeReceivedMessageHolder's binder class.
                    override fun index(position: Int, chatMessageData: ChatMessageData): Class<out ItemViewBinder<ChatMessageData, *>> {
                        // Logs the position, type, id and the whole message on each lookup, so
                        // every row the adapter resolves leaves one debug line.
                        MLog.debug("ViewHolderHelper", "position $position, msgType ${chatMessageData.message.msgType}, msgId ${chatMessageData.message.msgId}, ${chatMessageData.message}")
                        // Dispatch is on the integer msgType alone. Each listed value needs its
                        // binder in the to() list above, so a new branch also needs a matching
                        // entry there.
                        return when (chatMessageData.message.msgType) {
                            // Four message types share the plain sent/received pair. For example,
                            // msgType 27 from another user resolves to ChatReceivedMessageHolder
                            // and msgType 66 from this user to ChatSentMessageHolder.
                            0, 14, 27, 66 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    // getBinder is called here only to read its class. The adapter
                                    // then binds with the instance registered through to() whose
                                    // class matches, not with this object.
                                    ChatSentMessageHolder.getBinder(context)::class.java
                                } else {
                                    ChatReceivedMessageHolder.getBinder(context)::class.java
                                }
                            }
                            // Direction is ignored for types 1 and 21; both own and received
                            // messages use the same system notice binder.
                            1, 21 -> {
                                ChatSysNoticeHolder.getBinder(context)::class.java
                            }
                            3 -> {
                                ChatProfileHolder.getBinder(context)::class.java
                            }
                            // Types 5 and 13 share one binder whatever the sender, like the
                            // single-binder branches below.
                            5, 13 -> {
                                ChatFavorMessageHolder.getBinder(context)::class.java
                            }
                            // Challenge messages split by direction: isSendByMe true gives the
                            // send holder, and false gives the received holder.
                            9 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatChallengeSendMessageHolder.getBinder(context)::class.java
                                } else {
                                    ChatChallengeReceivedMessageHolder.getBinder(context)::class.java
                                }
                            }
                            11 -> {
                                ChatPushNoticeHolder.getBinder(context)::class.java
                            }
                            16 -> {
                                ChatMatchTimeMessageHolder.getBinder(context)::class.java
                            }
                            // Type 17 maps to the go-setting binder, which is first in the to()
                            // list; the list position plays no part in the choice, only the class
                            // match does.
                            17 -> {
                                ChatGoSettingHolder.getBinder(context)::class.java
                            }
                            18 -> {
                                ChatOutOfLineHolder.getBinder(context)::class.java
                            }
                            // Game invites split by direction, with the send holder for the user's
                            // own messages and the receive holder otherwise.
                            19 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatGameInviteNewSendHolder.getBinder(context)::class.java
                                } else {
                                    ChatGameInviteNewReceiveHolder.getBinder(context)!!::class.java
                                }
                            }
                            // The only branch whose result depends on state beyond the message
                            // itself: the experiment value seen at registration.
                            23 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    // Worked case: with the experiment at B and isSendByMe true,
                                    // this returns ChannelInviteSenderHolder's class; with any
                                    // other value it returns ChatVoiceRoomInviteSendHolder's
                                    // class. In both cases the class matches the binder placed in
                                    // the send slot above.
                                    if (playWithFriends) {
                                        ChannelInviteSenderHolder.getBinder(context)::class.java
                                    } else {
                                        ChatVoiceRoomInviteSendHolder.getBinder(context)::class.java
                                    }
                                } else {
                                    if (playWithFriends) {
                                        ChannelInviteReceiverViewHolder.getBinder(context)::class.java
                                    } else {
                                        ChatVoiceRoomInviteReceiveHolder.getBinder(context)::class.java
                                    }
                                }
                            }
                            // Game result rows choose between the sent and received variants by
                            // isSendByMe.
                            29 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatGameResultSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatGameResultReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            // Match result rows follow the same sent/received split as type 29.
                            30 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatMatchResultSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatMatchResultReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            // Type 35 channel invites use the ChatChannel pair in both experiment
                            // groups, unlike type 23.
                            35 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatChannelInviteSendHolder.getBinder(context)::class.java
                                } else {
                                    ChatChannelInviteReceiveHolder.getBinder(context)::class.java
                                }
                            }
                            // Type 36 uses one binder for both directions.
                            36 -> {
                                ChatSpecialGiftHolder.getBinder(context)::class.java
                            }
                            40 -> {
                                ChatFriendGuideHolder.getBinder(context)::class.java
                            }
                            41 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatGroupNoticeHolder.getBinder(context)::class.java
                                } else {
                                    ChatSysEventReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            // Voice call records split by isSendByMe between the sent and received
                            // holders.
                            43 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatVoiceCallSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatVoiceCallReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            // Type 52 uses one binder whatever the sender.
                            52 -> {
                                ChatRedPacketHolder.getBinder(context)::class.java
                            }
                            53 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatInviteSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatInviteReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            // Link messages split by isSendByMe between the sent and received link
                            // holders.
                            54 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatLinkSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatLinkReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            55 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatSharePostReceivedHolder.getBinder(context)::class.java
                                } else {
                                    ChatGiftReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            56 -> {
                                ChatAlbumHolder.getBinder(context)::class.java
                            }
                            57 -> {
                                ChatTemplateHolder.getBinder(context)::class.java
                            }
                            58 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatSharePostSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatGiftSentHolder.getBinder(context)::class.java
                                }
                            }
                            // Types 59, 60 and 61 each map to a single binder and ignore
                            // isSendByMe.
                            59 -> {
                                ChatCoinGiftHolder.getBinder(context)::class.java
                            }
                            60 -> {
                                ChatSysEventSentHolder.getBinder(context)::class.java
                            }
                            61 -> {
                                ChatPhotoHolder.getBinder(context)::class.java
                            }
                            // Type 62 still splits by direction, so own and others' rows resolve
                            // to two different holders.
                            62 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatRovokedSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatRevokedRevHolder.getBinder(context)::class.java
                                }
                            }
                            // Card messages split by isSendByMe between the sent and received card
                            // holders.
                            63 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatCardSentHolder.getBinder(context)::class.java
                                } else {
                                    ChatCardReceivedHolder.getBinder(context)::class.java
                                }
                            }
                            64 -> {
                                ChatActivityReceivedHolder.getBinder(context)::class.java
                            }
                            65 -> {
                                if (chatMessageData.message.isSendByMe) {
                                    ChatActivitySentHolder.getBinder(context)::class.java
                                } else {
                                    ChatEmojiHolder.getBinder(context)::class.java
                                }
                            }
                            // Types 68 and 69 each map to one binder; the value 67 between the
                            // listed types matches no branch and goes to the fallback.
                            68 -> {
                                ChatStickerHolder.getBinder(context)::class.java
                            }
                            69 -> {
                                ChatVoteHolder.getBinder(context)::class.java
                            }
                            else -> {
                                // Fallback for any msgType not listed above, such as 2, 4, 67 or a
                                // negative value. For example, msgType 67 lands here and shows as
                                // a local system message row.
                                ChatLocalSystemMessageHolder.getBinder(context)::class.java
                            }
                        }
                    }
                })

    }

    /**
     * Returns true only when the experiment's test value equals NAB.B; any other value yields
     * false, which selects the voice-room invite binders in both the to() list and the type 23
     * branch.
     */
    private fun isPlayWithFriendsTest(): Boolean {
        // Read once per registration; the type-23 lookups reuse that value, so a later change in
        // the test result cannot make the linker return a class that was not registered.
        return NewABDefine.BBS_PLAY_WITH_FRIENDS.test == NAB.B
    }
}
