package com.inmobi.ads;

/** Stand-in for InMobi's AdMetaInfo, handed to a successful load. */
public class AdMetaInfo {
}
