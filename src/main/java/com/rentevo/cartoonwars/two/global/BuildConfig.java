package com.rentevo.cartoonwars.two.global;

/** Field containing simple information about the app.
 *
 */


public final class BuildConfig {
    public final static boolean DEBUG = true;
}
