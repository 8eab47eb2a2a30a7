package com.zentafen.device;

import java.util.UUID;

/**
 * Stand-in for the Google sign-in service (not rebuilt): every sign-in gives a new account, its
 * id and a display name.
 */
public class GoogleSignIn {

    public static String[] signIn() {
        String openId = UUID.randomUUID().toString();
        return new String[]{openId, "Google user"};
    }
}
