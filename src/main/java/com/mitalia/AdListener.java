/*
 * Two argument-free callbacks, so a listener learns only success or failure.
 */
package com.mitalia;

/**
 * What AdManager reports the result of one showAd call to.
 */
public interface AdListener {
    void AdSucceed();

    void AdFailed();
}
