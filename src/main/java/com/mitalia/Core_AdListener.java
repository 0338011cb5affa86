/*
 * Mirrors AdListener's two outcome callbacks as a distinct type, the one InterfaceListener.showAd
 * accepts.
 */
package com.mitalia;

/**
 * The game's own listener for an ad or pay result, handed to InterfaceListener.showAd.
 */
public interface Core_AdListener {
    void AdSucceed();

    void AdFailed();
}
