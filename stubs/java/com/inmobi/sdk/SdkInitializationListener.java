package com.inmobi.sdk;

/** Stand-in for InMobi's SdkInitializationListener: a null error means success. */
public interface SdkInitializationListener {
    void onInitializationComplete(Error error);
}
