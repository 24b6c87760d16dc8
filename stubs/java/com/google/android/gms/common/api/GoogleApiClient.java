// Stand-in for the game-services SDK's client handle, which is not part of this project: only its type is used.
package com.google.android.gms.common.api;

public class GoogleApiClient {
}
