/*
 * Maps Android layout resource ids and view tags to data binding classes for the instant-messaging
 * screens, and maps binding property ids back to their names. When a layout is inflated,
 * getDataBinder turns the resource id into a small local number through INTERNAL_LAYOUT_ID_LOOKUP.
 * It then checks the root view's tag against the one tag string expected for that layout and
 * builds the matching binding class. getLayoutId does the reverse lookup from tag string to
 * resource id, and convertBrIdToString reads property names from a fixed table. All tables are
 * static and are filled once in static initializers, so lookups never change them.
 */
package com.yy.im;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.yy.im.databinding.ImAddFriendsEntranceBinding;
import com.yy.im.databinding.ImAddFriendsHeaderBinding;
import com.yy.im.databinding.ImBindFbHeaderBinding;
import com.yy.im.databinding.ImChannelEntraceSessionItemBinding;
import com.yy.im.databinding.ImChannelEntraceSessionItemNewBinding;
import com.yy.im.databinding.ImConnectContactQuizEnterBinding;
import com.yy.im.databinding.ImContactFooterBinding;
import com.yy.im.databinding.ImContactTimeDivisionBinding;
import com.yy.im.databinding.ImContactTitleItemBinding;
import com.yy.im.databinding.ImContactUserItemBinding;
import com.yy.im.databinding.ImCreateChannelEntranceBinding;
import com.yy.im.databinding.ImFbTipsComponentBinding;
import com.yy.im.databinding.ImFriendItemBinding;
import com.yy.im.databinding.ImFriendListComponentBinding;
import com.yy.im.databinding.ImFriendListPageBinding;
import com.yy.im.databinding.ImItemSuggestFriendBinding;
import com.yy.im.databinding.ImSearchFriendPageBinding;
import com.yy.im.databinding.ImSearchFriendTitleItemBinding;
import com.yy.im.databinding.ImSessionAdItemBinding;
import com.yy.im.databinding.ImSessionItemBinding;
import com.yy.im.databinding.ImSessionItemStrangerBinding;
import com.yy.im.databinding.ImSessionListBinding;
import com.yy.im.databinding.ChatSessionItemBindingImpl;
import com.yy.im.databinding.ImSessionWemeetItemBinding;
import com.yy.im.databinding.ImSfTipsComponentBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout numbers run from 1 to 25 with no gaps or repeats. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder treats 0 as "not a layout of
   * this mapper". Any new layout needs an unused positive number, an entry in
   * INTERNAL_LAYOUT_ID_LOOKUP, a case in the switch and an entry in InnerLayoutIdLookup.
   */
  private static final int LAYOUT_IMADDFRIENDSENTRANCE = 1;

  private static final int LAYOUT_IMADDFRIENDSHEADER = 2;

  private static final int LAYOUT_IMBINDFBHEADER = 3;

  private static final int LAYOUT_IMCHANNELENTRACESESSIONITEM = 4;

  private static final int LAYOUT_IMCHANNELENTRACESESSIONITEMNEW = 5;

  private static final int LAYOUT_IMCONNECTCONTACTQUIZENTER = 6;

  private static final int LAYOUT_IMCONTACTFOOTER = 7;

  private static final int LAYOUT_IMCONTACTTIMEDIVISION = 8;

  private static final int LAYOUT_IMCONTACTTITLEITEM = 9;

  private static final int LAYOUT_IMCONTACTUSERITEM = 10;

  private static final int LAYOUT_IMCREATECHANNELENTRANCE = 11;

  private static final int LAYOUT_IMFBTIPSCOMPONENT = 12;

  private static final int LAYOUT_IMFRIENDITEM = 13;

  private static final int LAYOUT_IMFRIENDLISTCOMPONENT = 14;

  private static final int LAYOUT_IMFRIENDLISTPAGE = 15;

  private static final int LAYOUT_IMITEMSUGGESTFRIEND = 16;

  private static final int LAYOUT_IMSEARCHFRIENDPAGE = 17;

  private static final int LAYOUT_IMSEARCHFRIENDTITLEITEM = 18;

  private static final int LAYOUT_IMSESSIONADITEM = 19;

  private static final int LAYOUT_IMSESSIONITEM = 20;

  private static final int LAYOUT_IMSESSIONITEMSTRANGER = 21;

  private static final int LAYOUT_IMSESSIONLIST = 22;

  private static final int LAYOUT_IMSESSIONNEWSTRANGE = 23;

  private static final int LAYOUT_IMSESSIONWEMEETITEM = 24;

  private static final int LAYOUT_IMSFTIPSCOMPONENT = 25;

  /**
   * Keys are R.layout resource ids and values are the local numbers above. The 25 passed in is
   * only the starting capacity, which matches the number of entries put in below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(25);

  static {
    // Each of the 25 layouts gets one entry here. A layout left out of this block makes
    // getDataBinder return null for it, even when its switch case and tag entry exist.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_add_friends_entrance, LAYOUT_IMADDFRIENDSENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_add_friends_header, LAYOUT_IMADDFRIENDSHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_bind_fb_header, LAYOUT_IMBINDFBHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_channel_entrace_session_item, LAYOUT_IMCHANNELENTRACESESSIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_channel_entrace_session_item_new, LAYOUT_IMCHANNELENTRACESESSIONITEMNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_connect_contact_quiz_enter, LAYOUT_IMCONNECTCONTACTQUIZENTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_contact_footer, LAYOUT_IMCONTACTFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_contact_time_division, LAYOUT_IMCONTACTTIMEDIVISION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_contact_title_item, LAYOUT_IMCONTACTTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_contact_user_item, LAYOUT_IMCONTACTUSERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_create_channel_entrance, LAYOUT_IMCREATECHANNELENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_fb_tips_component, LAYOUT_IMFBTIPSCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_friend_item, LAYOUT_IMFRIENDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_friend_list_component, LAYOUT_IMFRIENDLISTCOMPONENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_friend_list_page, LAYOUT_IMFRIENDLISTPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_item_suggest_friend, LAYOUT_IMITEMSUGGESTFRIEND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_search_friend_page, LAYOUT_IMSEARCHFRIENDPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_search_friend_title_item, LAYOUT_IMSEARCHFRIENDTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_session_ad_item, LAYOUT_IMSESSIONADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_session_item, LAYOUT_IMSESSIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_session_item_stranger, LAYOUT_IMSESSIONITEMSTRANGER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_session_list, LAYOUT_IMSESSIONLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_session_new_strange, LAYOUT_IMSESSIONNEWSTRANGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_session_wemeet_item, LAYOUT_IMSESSIONWEMEETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.im_sf_tips_component, LAYOUT_IMSFTIPSCOMPONENT);
  }

  /**
   * Builds the binding for a view with a single root. For example, R.layout.im_friend_item maps to
   * 13, which selects the LAYOUT_IMFRIENDITEM case. If the root's tag equals
   * "layout/im_friend_item_0", that case returns a new ImFriendItemBinding. An unknown layoutId
   * maps to 0 and falls through to return null. A known id with a null or different tag throws
   * instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId that isn't a key here reads as 0, so the check below rejects it without a
    // separate contains test.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for layouts known to this mapper. Views from other layouts are never
      // required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Every case either returns a binding or throws, so no known layout reaches the final return
      // null.
      switch(localizedLayoutId) {
        case  LAYOUT_IMADDFRIENDSENTRANCE: {
          // The match is exact string equality on the tag. A tag from another layout, or one with
          // another suffix, falls through to the IllegalArgumentException, whose message includes
          // the tag that was received.
          if ("layout/im_add_friends_entrance_0".equals(tag)) {
            return new ImAddFriendsEntranceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_add_friends_entrance is invalid. Received: " + tag);
        }
        case  LAYOUT_IMADDFRIENDSHEADER: {
          if ("layout/im_add_friends_header_0".equals(tag)) {
            return new ImAddFriendsHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_add_friends_header is invalid. Received: " + tag);
        }
        case  LAYOUT_IMBINDFBHEADER: {
          if ("layout/im_bind_fb_header_0".equals(tag)) {
            return new ImBindFbHeaderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_bind_fb_header is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCHANNELENTRACESESSIONITEM: {
          if ("layout/im_channel_entrace_session_item_0".equals(tag)) {
            return new ImChannelEntraceSessionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_channel_entrace_session_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCHANNELENTRACESESSIONITEMNEW: {
          if ("layout/im_channel_entrace_session_item_new_0".equals(tag)) {
            return new ImChannelEntraceSessionItemNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_channel_entrace_session_item_new is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCONNECTCONTACTQUIZENTER: {
          if ("layout/im_connect_contact_quiz_enter_0".equals(tag)) {
            return new ImConnectContactQuizEnterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_connect_contact_quiz_enter is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCONTACTFOOTER: {
          if ("layout/im_contact_footer_0".equals(tag)) {
            return new ImContactFooterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_contact_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCONTACTTIMEDIVISION: {
          if ("layout/im_contact_time_division_0".equals(tag)) {
            return new ImContactTimeDivisionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_contact_time_division is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCONTACTTITLEITEM: {
          if ("layout/im_contact_title_item_0".equals(tag)) {
            return new ImContactTitleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_contact_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCONTACTUSERITEM: {
          if ("layout/im_contact_user_item_0".equals(tag)) {
            return new ImContactUserItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_contact_user_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMCREATECHANNELENTRANCE: {
          if ("layout/im_create_channel_entrance_0".equals(tag)) {
            return new ImCreateChannelEntranceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_create_channel_entrance is invalid. Received: " + tag);
        }
        case  LAYOUT_IMFBTIPSCOMPONENT: {
          if ("layout/im_fb_tips_component_0".equals(tag)) {
            return new ImFbTipsComponentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_fb_tips_component is invalid. Received: " + tag);
        }
        case  LAYOUT_IMFRIENDITEM: {
          if ("layout/im_friend_item_0".equals(tag)) {
            return new ImFriendItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_friend_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMFRIENDLISTCOMPONENT: {
          if ("layout/im_friend_list_component_0".equals(tag)) {
            return new ImFriendListComponentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_friend_list_component is invalid. Received: " + tag);
        }
        case  LAYOUT_IMFRIENDLISTPAGE: {
          if ("layout/im_friend_list_page_0".equals(tag)) {
            return new ImFriendListPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_friend_list_page is invalid. Received: " + tag);
        }
        case  LAYOUT_IMITEMSUGGESTFRIEND: {
          if ("layout/im_item_suggest_friend_0".equals(tag)) {
            return new ImItemSuggestFriendBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_item_suggest_friend is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSEARCHFRIENDPAGE: {
          if ("layout/im_search_friend_page_0".equals(tag)) {
            return new ImSearchFriendPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_search_friend_page is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSEARCHFRIENDTITLEITEM: {
          if ("layout/im_search_friend_title_item_0".equals(tag)) {
            return new ImSearchFriendTitleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_search_friend_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSESSIONADITEM: {
          if ("layout/im_session_ad_item_0".equals(tag)) {
            return new ImSessionAdItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_session_ad_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSESSIONITEM: {
          if ("layout/im_session_item_0".equals(tag)) {
            return new ImSessionItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_session_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSESSIONITEMSTRANGER: {
          if ("layout/im_session_item_stranger_0".equals(tag)) {
            return new ImSessionItemStrangerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_session_item_stranger is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSESSIONLIST: {
          if ("layout/im_session_list_0".equals(tag)) {
            return new ImSessionListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_session_list is invalid. Received: " + tag);
        }
        // In this case the binding class name doesn't follow the layout name, unlike the other
        // cases. Renaming either the layout or the class must keep this pairing and the tag entry
        // in InnerLayoutIdLookup in step.
        case  LAYOUT_IMSESSIONNEWSTRANGE: {
          if ("layout/im_session_new_strange_0".equals(tag)) {
            return new ChatSessionItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for im_session_new_strange is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSESSIONWEMEETITEM: {
          if ("layout/im_session_wemeet_item_0".equals(tag)) {
            return new ImSessionWemeetItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_session_wemeet_item is invalid. Received: " + tag);
        }
        case  LAYOUT_IMSFTIPSCOMPONENT: {
          if ("layout/im_sf_tips_component_0".equals(tag)) {
            return new ImSfTipsComponentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for im_sf_tips_component is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layoutId wasn't found in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  /**
   * Handles the case of several root views. A null or empty array returns null at once. For a
   * known layout, only the first view's tag is checked, and the method throws if that tag is null.
   * Every path that doesn't throw returns null, because no case here builds a binding from several
   * roots.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is inspected. Tags on the other roots aren't read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverses the tag mapping. For example, "layout/im_session_list_0" gives
   * R.layout.im_session_list. A null tag, or a tag missing from InnerLayoutIdLookup, gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an absent key. The ternary turns that into 0 instead of letting
    // unboxing throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a binding property id. For example, 13 gives "data" and 0 gives "_all".
   * Ids outside 0 to 61 have no entry, so SparseArray.get returns null and that null is passed
   * straight back.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh one-element list on every call, holding a new base-adapters
   * DataBinderMapperImpl. This lets the data binding framework also consult that mapper for
   * layouts and ids it owns.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the table of property names behind convertBrIdToString. It is loaded lazily, the first
   * time that method touches sKeys.
   */
  private static class InnerBrLookup {
    /**
     * There are 62 entries, ids 0 through 61, each mapped to exactly one name. The constructor
     * argument is the initial capacity only.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(62);

    static {
      // Ids are dense and in alphabetical order of name. Adding a name in the middle changes the
      // id of every name after it, so the table must match the property ids used by the bindings.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "addState");
      sKeys.put(3, "address");
      sKeys.put(4, "avatarType");
      sKeys.put(5, "avatarUrl");
      sKeys.put(6, "avatarUrls");
      sKeys.put(7, "backListener");
      sKeys.put(8, "bbsLogo");
      sKeys.put(9, "bgColor");
      sKeys.put(10, "birthday");
      sKeys.put(11, "canShowDuring");
      sKeys.put(12, "contactNick");
      sKeys.put(13, "data");
      sKeys.put(14, "dataNew");
      sKeys.put(15, "defaultAvatar");
      sKeys.put(16, "distance");
      sKeys.put(17, "expiredTime");
      sKeys.put(18, "facebookTag");
      sKeys.put(19, "from");
      sKeys.put(20, "fromDiscoveryPage");
      sKeys.put(21, "fromTag");
      sKeys.put(22, "func");
      sKeys.put(23, "gameLabel");
      sKeys.put(24, "isNew");
      sKeys.put(25, "lastMessage");
      sKeys.put(26, "name");
      sKeys.put(27, "needShoWUpdate");
      sKeys.put(28, "needShowDefault");
      sKeys.put(29, "needShowFamily");
      sKeys.put(30, "nick");
      sKeys.put(31, "offlineTime");
      sKeys.put(32, "onlineState");
      sKeys.put(33, "removable");
      sKeys.put(34, "removeSelected");
      sKeys.put(35, "sessionId");
      sKeys.put(36, "sessionType");
      sKeys.put(37, "sex");
      sKeys.put(38, "showDiv");
      sKeys.put(39, "showDivider");
      sKeys.put(40, "showIgnore");
      sKeys.put(41, "showIv");
      sKeys.put(42, "smallIcon");
      sKeys.put(43, "state");
      sKeys.put(44, "subTitle");
      sKeys.put(45, "timeStamp");
      sKeys.put(46, "timeStr");
      sKeys.put(47, "tips");
      sKeys.put(48, "tips1Text");
      sKeys.put(49, "tips2Text");
      sKeys.put(50, "title");
      sKeys.put(51, "titleBold");
      sKeys.put(52, "txt");
      sKeys.put(53, "uid");
      sKeys.put(54, "unReadCounts");
      sKeys.put(55, "unReadType");
      sKeys.put(56, "unreadText");
      sKeys.put(57, "userOnlineDBBean");
      sKeys.put(58, "vid");
      sKeys.put(59, "viewState");
      sKeys.put(60, "viewType");
      sKeys.put(61, "vm");
    }
  }

  /**
   * Holds the tag-to-resource table behind getLayoutId. It is loaded the first time that method
   * reads sKeys, and is not used by getDataBinder.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 25 entries, one per layout in INTERNAL_LAYOUT_ID_LOOKUP. The 25 is only the
     * HashMap's starting capacity, so adding keys still works but may trigger a resize.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(25);

    static {
      // Each key is the same string that the matching switch case in getDataBinder compares
      // against. If the two copies differ, getLayoutId and getDataBinder disagree about which tag
      // belongs to a layout.
      sKeys.put("layout/im_add_friends_entrance_0", R.layout.im_add_friends_entrance);
      sKeys.put("layout/im_add_friends_header_0", R.layout.im_add_friends_header);
      sKeys.put("layout/im_bind_fb_header_0", R.layout.im_bind_fb_header);
      sKeys.put("layout/im_channel_entrace_session_item_0", R.layout.im_channel_entrace_session_item);
      sKeys.put("layout/im_channel_entrace_session_item_new_0", R.layout.im_channel_entrace_session_item_new);
      sKeys.put("layout/im_connect_contact_quiz_enter_0", R.layout.im_connect_contact_quiz_enter);
      sKeys.put("layout/im_contact_footer_0", R.layout.im_contact_footer);
      sKeys.put("layout/im_contact_time_division_0", R.layout.im_contact_time_division);
      sKeys.put("layout/im_contact_title_item_0", R.layout.im_contact_title_item);
      sKeys.put("layout/im_contact_user_item_0", R.layout.im_contact_user_item);
      sKeys.put("layout/im_create_channel_entrance_0", R.layout.im_create_channel_entrance);
      sKeys.put("layout/im_fb_tips_component_0", R.layout.im_fb_tips_component);
      sKeys.put("layout/im_friend_item_0", R.layout.im_friend_item);
      sKeys.put("layout/im_friend_list_component_0", R.layout.im_friend_list_component);
      sKeys.put("layout/im_friend_list_page_0", R.layout.im_friend_list_page);
      sKeys.put("layout/im_item_suggest_friend_0", R.layout.im_item_suggest_friend);
      sKeys.put("layout/im_search_friend_page_0", R.layout.im_search_friend_page);
      sKeys.put("layout/im_search_friend_title_item_0", R.layout.im_search_friend_title_item);
      sKeys.put("layout/im_session_ad_item_0", R.layout.im_session_ad_item);
      sKeys.put("layout/im_session_item_0", R.layout.im_session_item);
      sKeys.put("layout/im_session_item_stranger_0", R.layout.im_session_item_stranger);
      sKeys.put("layout/im_session_list_0", R.layout.im_session_list);
      sKeys.put("layout/im_session_new_strange_0", R.layout.im_session_new_strange);
      sKeys.put("layout/im_session_wemeet_item_0", R.layout.im_session_wemeet_item);
      sKeys.put("layout/im_sf_tips_component_0", R.layout.im_sf_tips_component);
    }
  }
}
