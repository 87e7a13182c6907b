/*
 * Plain getters and setters hold the toast's fields, while the extras map and the three shield
 * lists are filled only through their add or set methods and are never cleared. Each shield check
 * is a membership test on one list, so the window-type, window-name and home-tab rules stay
 * independent of one another. Because the class is Serializable, every value placed in the extras
 * must itself be serializable for the object to be written. If it is not, Java serialization
 * throws NotSerializableException.
 */
package com.yy.appbase.notify;

import com.yy.appbase.service.home.PageType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A push shown as a toast at the top of the app: its texts, what a tap does (jumpType, jumpUri, targetUid),
 * extras, and the windows (by type or name) and home tabs it is not shown over.
 */
public class NotifyPushToastInfo implements Serializable {
    private int pushType;
    private String imgUrl;
    private String pushTittle;
    private String pushContent;
    private String buttonText;
    private int jumpType;
    private String jumpUri;
    private long targetUid;
    private int source;
    private String extraString1;
    private String extraString2;
    /**
     * Extras are keyed by string, and a key set twice keeps only its last value.
     */
    private final HashMap<String, Object> ext = new HashMap<>();
    /**
     * Holds boxed window types, which contains compares by value. Duplicates are kept and change
     * nothing.
     */
    private final ArrayList<Integer> shieldWindows = new ArrayList<>();
    private final ArrayList<String> shieldWindowNames = new ArrayList<>();
    private final ArrayList<PageType> shieldHomeTabs = new ArrayList<>();

    public int getPushType() { return pushType; }
    public void setPushType(int pushType) { this.pushType = pushType; }
    public String getImgUrl() { return imgUrl; }
    public void setImgUrl(String imgUrl) { this.imgUrl = imgUrl; }
    public String getPushTittle() { return pushTittle; }
    public void setPushTittle(String pushTittle) { this.pushTittle = pushTittle; }
    public String getPushContent() { return pushContent; }
    public void setPushContent(String pushContent) { this.pushContent = pushContent; }
    public String getButtonText() { return buttonText; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public int getJumpType() { return jumpType; }
    public void setJumpType(int jumpType) { this.jumpType = jumpType; }
    public String getJumpUri() { return jumpUri; }
    public void setJumpUri(String jumpUri) { this.jumpUri = jumpUri; }
    public long getTargetUid() { return targetUid; }
    public void setTargetUid(long targetUid) { this.targetUid = targetUid; }
    public int getSource() { return source; }
    public void setSource(int source) { this.source = source; }
    public String getExtraString1() { return extraString1; }
    public void setExtraString1(String extraString1) { this.extraString1 = extraString1; }
    public String getExtraString2() { return extraString2; }
    public void setExtraString2(String extraString2) { this.extraString2 = extraString2; }

    public void setExt(String key, Object value) {
        ext.put(key, value);
    }

    /** The extra set under key, or def when none is. */
    public Object getExt(String key, Object def) {
        // Uses containsKey, so a key stored with a null value returns null rather than def. For
        // example, after setExt("a", null), getExt("a", 5) gives null.
        return ext.containsKey(key) ? ext.get(key) : def;
    }

    /**
     * Appends each type in array order. A null array throws a NullPointerException at the loop.
     */
    public void addShieldWindow(int[] windowTypes) {
        for (int type : windowTypes) {
            shieldWindows.add(type);
        }
    }

    public void addShieldWindow(List<Integer> windowTypes) {
        shieldWindows.addAll(windowTypes);
    }

    public void addShieldWindowName(List<String> windowNames) {
        shieldWindowNames.addAll(windowNames);
    }

    public void addShieldHomeTab(List<PageType> tabs) {
        shieldHomeTabs.addAll(tabs);
    }

    /**
     * Boxes windowType before contains, so a type shields the toast whichever overload added it.
     */
    public boolean shield(int windowType) {
        return shieldWindows.contains(windowType);
    }

    public boolean shield(String windowName) {
        return shieldWindowNames.contains(windowName);
    }

    /**
     * Compares by enum equality. For example, after addShieldHomeTab(List.of(PageType.FOLLOW)),
     * DISCOVERY returns false.
     */
    public boolean shieldHomeTab(PageType tab) {
        return shieldHomeTabs.contains(tab);
    }
}
