/*
 * Builds a RemoteConfig from the JSON object ConfigProvider returns and caches it in a static
 * field so later calls reuse it. Each key field holds a property name in encrypted form;
 * TripleDesUtil.decrypt turns it into the JSON property name, and the value is passed to the
 * matching setter only when the property is present. Text properties go through getString and the
 * rest through getBoolean. If ConfigProvider has no config yet, the caller gets defaults and
 * nothing is cached, so a later call tries again.
 */
package com.brivimex.niceappmusic.common;

import com.brivimex.niceappmusic.util.TripleDesUtil;
import com.server.config.remote.ConfigProvider;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigLoader {


    /**
     * Each key below is passed through TripleDesUtil.decrypt before use and the plain property
     * name is never stored here, so a new key has to be added already encrypted with the same
     * scheme.
     */
    public static String moreAppFlagKey = "l92Gg3pCpC2fc+bnDuV++w==";
    public static String moreAppLinkKey = "LoSuwy2YaxU9FLUIycpAXw==";
    public static String albumKey = "KRCsKRLY6ct5jxgAa4C0JQ==";
    public static String moreAppIconKey = "M3YmvcGo4PmAGFJzoWFSKA==";
    public static String updateLinkKey = "Jzlxp12hSvdsCIbfX4cdXw==";
    public static String forceUpdateFlagKey = "UMyDHchDhbU=";
    public static String updateMessageKey = "LHVjJIcKdGY0VoxB2NaWsg==";
    public static String updateButtonTextKey = "sv/2JaQQbL2/BOJXw5QA1A==";
    public static String closeButtonTextKey = "sv/2JaQQbL2paJaEaQDhwqXXxLToin2m";
    public static String updateTitleKey = "sv/2JaQQbL1yAsPch36fU8/Wm+OVbc6LWagZx3tZotA=";
    public static String bitrateKey = "sv/2JaQQbL0r5fOgS5ERrM9lwDkRCkqr";
    public static String sourceKey = "sv/2JaQQbL0r5fOgS5ERrDUDsoNWH2vrPnaRBy1XSPI=";
    public static String labelKey = "sv/2JaQQbL0r5fOgS5ERrOGPBfkiacUQ0SGU3+O06QY=";
    public static String footerKey = "sv/2JaQQbL0r5fOgS5ERrNGnjTo39dSr";
    public static String updateDialogFlagKey = "8TnO4ZKagL0=";
    public static String enabledKey = "pUhZhqYbugYEj9H44Y0pfIhO4omp95/i";
    public static String bannerAdKey = "pUhZhqYbugba9BWrVWtHGsRcLX+DPBXK";
    public static String interstitialKey = "pUhZhqYbugZjCcM3DKE2C7OQKhWSnFv5";
    public static String settingAdKey = "pUhZhqYbugZlshBTmnpIS97nPjLNs1Gq2V7KeaNGUEU=";
    public static String flag8Key =  "pUhZhqYbugZlshBTmnpIS+R7BF77QTEvHXHI6/M++SE=";
    public static String flag9Key = "pUhZhqYbugb1SSGm9Gf2BNxcSDE8IfDmL5iouKnuq9Y=";
    public static String flag11Key = "E3h8hes6GnUjCleQ1lGLwSY59dtgkE0QAMyl0F7HWv0=";
    public static String flag12Key = "E3h8hes6GnUjCleQ1lGLwWIvyCQL4IOeAE9tpGVyTqBrL0cuwcpdWA==";
    public static String flag13Key = "E3h8hes6GnUjCleQ1lGLwVci3/cYSH1z6S/UiuLXd/c=";
    public static String flag14Key = "E3h8hes6GnUjCleQ1lGLwWIvyCQL4IOehe1Tp7qpplTGzCSNtDreXw==";
    public static String flag15Key = "E3h8hes6GnUjCleQ1lGLwaA6tftfM8TJPA3tCY/z89I=";

    public static String flag16Key = "E3h8hes6GnUjCleQ1lGLwU+gvGTnyuGR8inL6LkgGUjYEJBPGMtQaw==";
    public static String flag17Key = "E3h8hes6GnUjCleQ1lGLwf5tUPPy2fbTK1HoldLPaLsYIklqIDB1Vw==";


    public static String flag10Key = "pUhZhqYbugZlshBTmnpIS/4399P0m9fBNGlRwCpFQGo=";
    public static String nativeAdKey = "pUhZhqYbugbOCCGu1p2CcPb5ZHBWgq4O3B/70s85IKM=";
    public static String searchAdKey = "pUhZhqYbugbOCCGu1p2CcGigDCJI10nT9LYlz+N60M8=";
    public static String libraryAdKey = "pUhZhqYbugbOCCGu1p2CcKszNur58GSgJqt5ynNlyGc=";
    public static String downloadAdKey = "pUhZhqYbugbOCCGu1p2CcM3k9SGU+QtNuhROVBSOfL4=";

    /**
     * Null until the first parse starts; once set it is returned on every call without asking
     * ConfigProvider again, even if the remote JSON changes later.
     */
    public static RemoteConfig cachedConfig;

    /**
     * Returns the cached config when there is one. Otherwise it reads the JSON; a null JSON yields
     * a fresh default RemoteConfig that is neither cached nor given the 45000 ms timeout, so its
     * timeoutMillis stays 0 and the next call tries again.
     */
    public static RemoteConfig loadConfig() {
        if (cachedConfig == null) {
            // ConfigProvider.init is called with the Application in its onCreate; a null result
            // here means no config is available at the time of this call.
            JSONObject json = ConfigProvider.getConfig();
            if (json == null) {
                return new RemoteConfig();
            }
            try {
                // The cache is assigned before parsing, so if a later key throws, the fields set
                // up to that point stay in the cache and the rest keep their defaults.
                cachedConfig = new RemoteConfig();
                // Absent properties are skipped and keep RemoteConfig's defaults: empty string for
                // text, true for enabled, false for the other flags.
                if (json.has(TripleDesUtil.decrypt(moreAppFlagKey))) {
                    cachedConfig.setMoreAppFlag(json.getString(TripleDesUtil.decrypt(moreAppFlagKey)));
                }
                if (json.has(TripleDesUtil.decrypt(moreAppLinkKey))) {
                    cachedConfig.setMoreAppLink(json.getString(TripleDesUtil.decrypt(moreAppLinkKey)));
                }
                if (json.has(TripleDesUtil.decrypt(albumKey))) {
                    cachedConfig.setAlbum(json.getString(TripleDesUtil.decrypt(albumKey)));
                }

                if (json.has(TripleDesUtil.decrypt(moreAppIconKey))) {
                    cachedConfig.setMoreAppIcon(json.getString(TripleDesUtil.decrypt(moreAppIconKey)));
                }

                if (json.has(TripleDesUtil.decrypt(updateLinkKey))) {
                    cachedConfig.setUpdateLink(json.getString(TripleDesUtil.decrypt(updateLinkKey)));
                }

                if (json.has(TripleDesUtil.decrypt(forceUpdateFlagKey))) {
                    cachedConfig.setForceUpdateFlag(json.getString(TripleDesUtil.decrypt(forceUpdateFlagKey)));
                }


                if (json.has(TripleDesUtil.decrypt(updateMessageKey))) {
                    cachedConfig.setUpdateMessage(json.getString(TripleDesUtil.decrypt(updateMessageKey)));
                }

                if (json.has(TripleDesUtil.decrypt(updateButtonTextKey))) {
                    cachedConfig.setUpdateButtonText(json.getString(TripleDesUtil.decrypt(updateButtonTextKey)));
                }

                if (json.has(TripleDesUtil.decrypt(closeButtonTextKey))) {
                    cachedConfig.setCloseButtonText(json.getString(TripleDesUtil.decrypt(closeButtonTextKey)));
                }

                if (json.has(TripleDesUtil.decrypt(updateTitleKey))) {
                    cachedConfig.setUpdateTitle(json.getString(TripleDesUtil.decrypt(updateTitleKey)));
                }

                if (json.has(TripleDesUtil.decrypt(bitrateKey))) {
                    cachedConfig.setBitrate(json.getString(TripleDesUtil.decrypt(bitrateKey)));
                }

                if (json.has(TripleDesUtil.decrypt(sourceKey))) {
                    cachedConfig.setSource(json.getString(TripleDesUtil.decrypt(sourceKey)));
                }

                if (json.has(TripleDesUtil.decrypt(labelKey))) {
                    cachedConfig.setLabel(json.getString(TripleDesUtil.decrypt(labelKey)));
                }

                if (json.has(TripleDesUtil.decrypt(footerKey))) {
                    cachedConfig.setFooter(json.getString(TripleDesUtil.decrypt(footerKey)));
                }

                if (json.has(TripleDesUtil.decrypt(updateDialogFlagKey))) {
                    cachedConfig.setUpdateDialogFlag(json.getString(TripleDesUtil.decrypt(updateDialogFlagKey)));
                }

                // From here values are read with getBoolean, so a present value that is neither a
                // boolean nor the string true or false throws JSONException and ends the parse at
                // this key.
                if (json.has(TripleDesUtil.decrypt(enabledKey))) {
                    cachedConfig.setEnabled(json.getBoolean(TripleDesUtil.decrypt(enabledKey)));
                }
                if (json.has(TripleDesUtil.decrypt(bannerAdKey))) {
                    cachedConfig.setBannerAdEnabled(json.getBoolean(TripleDesUtil.decrypt(bannerAdKey)));
                }
                if (json.has(TripleDesUtil.decrypt(interstitialKey))) {
                    cachedConfig.setInterstitialEnabled(json.getBoolean(TripleDesUtil.decrypt(interstitialKey)));
                }

                if (json.has(TripleDesUtil.decrypt(nativeAdKey))) {
                    cachedConfig.setNativeAdEnabled(json.getBoolean(TripleDesUtil.decrypt(nativeAdKey)));
                }

                if (json.has(TripleDesUtil.decrypt(searchAdKey))) {
                    cachedConfig.setSearchAdEnabled(json.getBoolean(TripleDesUtil.decrypt(searchAdKey)));
                }

                if (json.has(TripleDesUtil.decrypt(libraryAdKey))) {
                    cachedConfig.setLibraryAdEnabled(json.getBoolean(TripleDesUtil.decrypt(libraryAdKey)));
                }

                if (json.has(TripleDesUtil.decrypt(downloadAdKey))) {
                    cachedConfig.setDownloadAdEnabled(json.getBoolean(TripleDesUtil.decrypt(downloadAdKey)));
                }

                // Flag9 and flag10 are read before settingAdKey and flag8Key, so after a failure
                // it is this read order, not the field order, that decides which of them were
                // filled.
                if (json.has(TripleDesUtil.decrypt(flag9Key))) {
                    cachedConfig.setFlag9(json.getBoolean(TripleDesUtil.decrypt(flag9Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag10Key))) {
                    cachedConfig.setFlag10(json.getBoolean(TripleDesUtil.decrypt(flag10Key)));
                }

                if (json.has(TripleDesUtil.decrypt(settingAdKey))) {
                    cachedConfig.setSettingAdEnabled(json.getBoolean(TripleDesUtil.decrypt(settingAdKey)));
                }

                if (json.has(TripleDesUtil.decrypt(flag8Key))) {
                    cachedConfig.setFlag8(json.getBoolean(TripleDesUtil.decrypt(flag8Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag11Key))) {
                    cachedConfig.setFlag11(json.getBoolean(TripleDesUtil.decrypt(flag11Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag12Key))) {
                    cachedConfig.setFlag12(json.getBoolean(TripleDesUtil.decrypt(flag12Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag13Key))) {
                    cachedConfig.setFlag13(json.getBoolean(TripleDesUtil.decrypt(flag13Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag14Key))) {
                    cachedConfig.setFlag14(json.getBoolean(TripleDesUtil.decrypt(flag14Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag15Key))) {
                    cachedConfig.setFlag15(json.getBoolean(TripleDesUtil.decrypt(flag15Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag16Key))) {
                    cachedConfig.setFlag16(json.getBoolean(TripleDesUtil.decrypt(flag16Key)));
                }

                if (json.has(TripleDesUtil.decrypt(flag17Key))) {
                    cachedConfig.setFlag17(json.getBoolean(TripleDesUtil.decrypt(flag17Key)));
                }

                // Reached only after every key parsed; the 45000 ms timeout is written on this
                // success path and again below for the failure and cached paths.
                cachedConfig.setTimeoutMillis(45000L);
                return cachedConfig;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (cachedConfig == null) {
            cachedConfig = new RemoteConfig();
        }
        // On a cache hit this rewrites the timeout to 45000 on every call, replacing any value a
        // caller set on the shared object.
        cachedConfig.setTimeoutMillis(45000L);
        return cachedConfig;
    }
}
