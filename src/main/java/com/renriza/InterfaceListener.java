/*
 * Calls the game makes on its launcher: sign-in and leaderboard, showAd with an index and a
 * Core_AdListener for the result, score saving, toasts, and getters for configured strings.
 */
package com.renriza;

import com.mitalia.Core_AdListener;

/**
 * What the game calls on its launcher.
 */
public interface InterfaceListener {
    void signIn();

    void signOut();

    void showLeaders();

    void admobInterstitial();

    void showAd(int adIndex, Core_AdListener adLis);

    void saveScore(int score);

    void followLevel(String level);

    void showMeassage(String meassage);

    String getPasswordString();

    String getSignString();

    String getPackageString();

    String getFileString();

    String getYuHuoString();
}
