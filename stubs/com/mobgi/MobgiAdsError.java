/* Stand-in for the Mobgi ad SDK: why an ad failed. */
package com.mobgi;

public enum MobgiAdsError { NO_AD_READY }
