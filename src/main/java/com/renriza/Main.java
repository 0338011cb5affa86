/*
 * Keeps the InterfaceListener given at construction in a final, package-private field for the game
 * code to call back through.
 */
package com.renriza;

import com.badlogic.gdx.ApplicationAdapter;

/**
 * The game's libGDX ApplicationListener. It keeps the launcher it calls into; the game itself is
 * not in these files.
 */
public class Main extends ApplicationAdapter {
    final InterfaceListener listener;

    public Main(InterfaceListener listener) {
        this.listener = listener;
    }
}
