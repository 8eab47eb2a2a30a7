package io.rong.push;

/**
 * Part of the stand-in for the RongCloud push SDK: the channel a push came through.
 */
public enum PushType {
    RONG, GOOGLE_FCM
}
