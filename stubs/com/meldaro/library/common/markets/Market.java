/*
 * Stand-in for the publisher's own library (not served by any registry): the stores the app can be
 * sold on, with the public link forms of each. The publisher's page is a placeholder.
 */
package com.meldaro.library.common.markets;

public enum Market {
    GOOGLE_PLAY("GooglePlay", "market://details?id=", "https://play.google.com/store/apps/details?id=",
            "https://market.android.com/details?id=",
            "https://play.google.com/store/apps/developer?id=Example+Studio", false),
    SAMSUNG_STORE("SamsungStore", "samsungapps://ProductDetail/", "https://galaxystore.samsung.com/detail/",
            "https://apps.samsung.com/appquery/appDetail.as?appId=",
            "https://galaxystore.samsung.com/sellerApps/examplestudio", true),
    CHINA("China", null, "http://www.kidsmathapps.example/apps/", "http://www.kidsmathapps.example/apps/",
            "http://www.kidsmathapps.example/apps", false);

    public final String name;
    /** Prefix of the store app's link to a package; null where the store has no app. */
    public final String linkPrefix;
    /** Web prefix of a package's page. */
    public final String webLinkPrefix;
    /** Another web prefix of a package's page, tried when the store link cannot be opened. */
    public final String alternativeLinkToAllApps;
    /** The publisher's page with all its apps. */
    public final String linkToAllApps;
    /** True where the full version is unlocked by the key package. */
    public final boolean usesKey;

    Market(String name, String linkPrefix, String webLinkPrefix, String alternativeLinkToAllApps,
           String linkToAllApps, boolean usesKey) {
        this.name = name;
        this.linkPrefix = linkPrefix;
        this.webLinkPrefix = webLinkPrefix;
        this.alternativeLinkToAllApps = alternativeLinkToAllApps;
        this.linkToAllApps = linkToAllApps;
        this.usesKey = usesKey;
    }
}
