package com.drararel.tonearm.core;

/**
 * Called once the assets queued for loading are in (World.callbackOnLoad).
 */
public interface ILoadedListener {
    /**
     * Levels implement this and are set as World.callbackOnLoad around loadLevel.
     */
    void onLoadComplete();
}
