/*
 * Holds the values read from remote config as plain fields with setters and getters, filled in by
 * ConfigLoader and shared through its static cache. It does no parsing or validation; every setter
 * stores its argument as given. Defaults matter because ConfigLoader only calls a setter when the
 * JSON has the property, so an unset field keeps its initial value.
 */
package com.brivimex.niceappmusic.common;

public class RemoteConfig {
    /**
     * Text values start empty rather than null, so readers of a missing property get an empty
     * string.
     */
    private String moreAppFlag = "";
    private String moreAppLink = "";
    private String album = "";
    private String moreAppIcon = "";
    private String updateLink = "";
    /**
     * Flags such as this are text, not booleans; any meaning of their content is left to the code
     * that reads them.
     */
    private String forceUpdateFlag = "";
    private String updateMessage = "";
    private String updateButtonText = "";
    private String closeButtonText = "";
    private String updateTitle = "";
    private String bitrate = "";
    private String source = "";
    private String label = "";

    private String footer = "";

    private String updateDialogFlag = "";

    /**
     * The only boolean that defaults to true: it stays true when the config lacks the property, or
     * when no config could be loaded.
     */
    private boolean enabled = true;
    /**
     * These and all flags below default to false, so each reads false unless the config explicitly
     * sends true.
     */
    private boolean bannerAdEnabled;
    private boolean interstitialEnabled;
    private boolean nativeAdEnabled;
    private boolean searchAdEnabled;
    private boolean libraryAdEnabled;
    private boolean downloadAdEnabled;

    private boolean settingAdEnabled;
    private boolean flag8;
    private boolean flag9;
    private boolean flag10;
    private boolean flag11;
    private boolean flag12;
    private boolean flag13;
    private boolean flag14;
    private boolean flag15;
    private boolean flag16;
    private boolean flag17;
    /**
     * Zero until ConfigLoader sets it to 45000; stays zero on the RemoteConfig returned when
     * ConfigProvider has no config.
     */
    private long timeoutMillis = 0L;

    /**
     * Setters store the value without checks; a null passed in would replace the empty-string
     * default.
     */
    public void setMoreAppFlag(String moreAppFlag) {
        this.moreAppFlag = moreAppFlag;
    }

    public void setMoreAppLink(String moreAppLink) {
        this.moreAppLink = moreAppLink;
    }

    public void setAlbum(String album) {
        this.album = album;
    }

    public void setMoreAppIcon(String moreAppIcon) {
        this.moreAppIcon = moreAppIcon;
    }

    public void setUpdateLink(String updateLink) {
        this.updateLink = updateLink;
    }

    public void setForceUpdateFlag(String forceUpdateFlag) {
        this.forceUpdateFlag = forceUpdateFlag;
    }

    public void setUpdateMessage(String updateMessage) {
        this.updateMessage = updateMessage;
    }

    public void setUpdateButtonText(String updateButtonText) {
        this.updateButtonText = updateButtonText;
    }

    public void setCloseButtonText(String closeButtonText) {
        this.closeButtonText = closeButtonText;
    }

    public void setUpdateTitle(String updateTitle) {
        this.updateTitle = updateTitle;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setUpdateDialogFlag(String updateDialogFlag) {
        this.updateDialogFlag = updateDialogFlag;
    }

    /**
     * Writing false here is the only way this field leaves its true default.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBannerAdEnabled(boolean bannerAdEnabled) {
        this.bannerAdEnabled = bannerAdEnabled;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }

    public void setSettingAdEnabled(boolean settingAdEnabled) {
        this.settingAdEnabled = settingAdEnabled;
    }

    public void setFlag9(boolean flag9) {
        this.flag9 = flag9;
    }

    public void setFlag10(boolean flag10) {
        this.flag10 = flag10;
    }


    public void setDownloadAdEnabled(boolean downloadAdEnabled) {
        this.downloadAdEnabled = downloadAdEnabled;
    }

    public void setFlag11(boolean flag11) {
        this.flag11 = flag11;
    }

    public void setFlag12(boolean flag12) {
        this.flag12 = flag12;
    }

    public void setFlag13(boolean flag13) {
        this.flag13 = flag13;
    }

    public void setFlag14(boolean flag14) {
        this.flag14 = flag14;
    }

    public void setFlag15(boolean flag15) {
        this.flag15 = flag15;
    }

    public void setFlag16(boolean flag16) {
        this.flag16 = flag16;
    }

    public void setFlag17(boolean flag17) {
        this.flag17 = flag17;
    }

    public void setFlag8(boolean flag8) {
        this.flag8 = flag8;
    }

    /**
     * ConfigLoader calls this on every loadConfig return path except the no-JSON one, so a value
     * set elsewhere is overwritten on the next load.
     */
    public void setTimeoutMillis(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setNativeAdEnabled(boolean nativeAdEnabled) {
        this.nativeAdEnabled = nativeAdEnabled;
    }

    public void setSearchAdEnabled(boolean searchAdEnabled) {
        this.searchAdEnabled = searchAdEnabled;
    }

    public void setLibraryAdEnabled(boolean libraryAdEnabled) {
        this.libraryAdEnabled = libraryAdEnabled;
    }

    /**
     * Getters return the stored field directly; because ConfigLoader hands out one cached
     * instance, any setter call is seen by every later reader.
     */
    public String getMoreAppFlag() {
        return moreAppFlag;
    }

    public String getMoreAppLink() {
        return moreAppLink;
    }

    public String getMoreAppIcon() {
        return moreAppIcon;
    }

    public String getUpdateLink() {
        return updateLink;
    }

    public String getForceUpdateFlag() {
        return forceUpdateFlag;
    }

    public String getUpdateMessage() {
        return updateMessage;
    }

    public String getUpdateButtonText() {
        return updateButtonText;
    }

    public String getCloseButtonText() {
        return closeButtonText;
    }

    public String getUpdateTitle() {
        return updateTitle;
    }

    public String getBitrate() {
        return bitrate;
    }

    public String getSource() {
        return source;
    }

    public String getLabel() {
        return label;
    }

    public String getFooter() {
        return footer;
    }

    public String getUpdateDialogFlag() {
        return updateDialogFlag;
    }

    /**
     * True unless the loaded config carried this property as false.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public boolean isBannerAdEnabled() {
        return bannerAdEnabled;
    }

    public boolean isSettingAdEnabled() {
        return settingAdEnabled;
    }

    public boolean isFlag9() {
        return flag9;
    }

    public boolean isFlag10() {
        return flag10;
    }

    public boolean isInterstitialEnabled() {
        return interstitialEnabled;
    }

    public boolean isNativeAdEnabled() {
        return nativeAdEnabled;
    }

    public boolean isSearchAdEnabled() {
        return searchAdEnabled;
    }

    public boolean isLibraryAdEnabled() {
        return libraryAdEnabled;
    }

    /**
     * Like the other ad flags, false when the property was absent or the config could not be
     * loaded.
     */
    public boolean isDownloadAdEnabled() {
        return downloadAdEnabled;
    }
}
