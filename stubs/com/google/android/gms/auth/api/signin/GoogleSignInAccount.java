// Stand-in for Google Play services' GoogleSignInAccount: the account read from the extras of the
// stand-in sign-in result Intent ("name", "email", "id", "token", "photo").
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import android.net.Uri;

public class GoogleSignInAccount {

    private final String displayName;
    private final String email;
    private final String id;
    private final String idToken;
    private final String photo;

    GoogleSignInAccount(Intent data) {
        displayName = data.getStringExtra("name");
        email = data.getStringExtra("email");
        id = data.getStringExtra("id");
        idToken = data.getStringExtra("token");
        photo = data.getStringExtra("photo");
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public Uri getPhotoUrl() {
        return photo == null ? null : Uri.parse(photo);
    }
}
