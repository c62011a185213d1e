// Stand-in for Google Play services' Api: the type of Auth.GOOGLE_SIGN_IN_API handed to GoogleApiClient.Builder.addApi.
package com.google.android.gms.common.api;

public class Api<O> {
}
