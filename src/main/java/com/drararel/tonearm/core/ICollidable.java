package com.drararel.tonearm.core;

/**
 * Something that owns a Collider and hears when it starts and stops touching another one.
 */
public interface ICollidable {
    /**
     * Receives the other box's owner; tests also call it directly to stand in for a hit.
     */
    void onCollisionEnter(ICollidable other);
    void onCollisionLeave(ICollidable other);
}
