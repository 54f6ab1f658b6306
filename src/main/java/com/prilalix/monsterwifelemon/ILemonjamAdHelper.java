/*
 * Contract for an ad helper: SDK setup, showing an ad, and exit.
 */
package com.prilalix.monsterwifelemon;

public interface ILemonjamAdHelper {
    void initSDK();

    void exit();

    void showAd();
}
