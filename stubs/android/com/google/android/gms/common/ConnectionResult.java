/*
 * Stand-in for the Play services availability check of play-services-base, whose real check
 * wants Google-signed Play Store and Play services apps that no device here has. It answers from
 * the device: SUCCESS when the package com.google.android.gms is installed and enabled.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
    public static final int SERVICE_VERSION_UPDATE_REQUIRED = 2;
    public static final int SERVICE_DISABLED = 3;
}
