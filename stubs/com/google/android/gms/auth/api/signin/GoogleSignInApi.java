// Stand-in for Google Play services' GoogleSignInApi: the sign-in Intent is a plain Intent; the result
// Intent carries the chosen account as the String extras "name", "email", "id", "token" and "photo"
// (a URI). A result Intent without extras is a failed sign-in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getExtras() == null) {
            return new GoogleSignInResult(null);
        }
        return new GoogleSignInResult(new GoogleSignInAccount(data));
    }
}
