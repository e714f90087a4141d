package com.adcolony.sdk;

/** Stand-in for AdColony's AdColonyAppOptions: the stand-in SDK has no use for the options. */
public class AdColonyAppOptions {

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        return this;
    }

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        return this;
    }
}
