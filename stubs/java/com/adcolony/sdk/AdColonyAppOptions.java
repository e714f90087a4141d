package com.adcolony.sdk;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for AdColony's AdColonyAppOptions: holds the options that the app sets. */
public class AdColonyAppOptions {

    final Map<String, Object> options = new HashMap<>();

    public AdColonyAppOptions setTestModeEnabled(boolean enabled) {
        options.put("test_mode", enabled);
        return this;
    }

    public AdColonyAppOptions setPrivacyFrameworkRequired(String framework, boolean required) {
        options.put(framework + "_required", required);
        return this;
    }

    public AdColonyAppOptions setPrivacyConsentString(String framework, String consent) {
        options.put(framework + "_consent_string", consent);
        return this;
    }
}
