/*
 * Stand-in for the ads SDK's banner size, which is not served here.
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * BANNER holds no dimensions here, while the SDK's BANNER is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
