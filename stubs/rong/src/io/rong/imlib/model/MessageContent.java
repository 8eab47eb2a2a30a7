package io.rong.imlib.model;

/**
 * Part of the stand-in for the RongCloud IM SDK: what a message carries; each kind is a subclass.
 */
public abstract class MessageContent {
}
