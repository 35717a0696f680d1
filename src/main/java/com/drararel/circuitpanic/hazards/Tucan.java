package com.drararel.circuitpanic.hazards;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.core.StaticParticleEmmiter;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;

/**
 * The Jungle hazard: a toucan that swoops in from above one side onto the grid cell it has claimed
 * (targetX, targetY, which birds and power-ups keep off while it is in tucansActive), perches
 * there with a collider the birds bounce off, then flies on off the other side. If a bird has
 * taken the cell by the time it arrives, it is blocked and flies straight on.
 */
public class Tucan extends AnimatedAsset implements ICollidable {

    public enum State {Arriving, Perched, Leaving}

    static final float FLIGHT_TIME = 1.5f;

    public int targetX, targetY;
    public State state = State.Arriving;
    public float perchTime;
    Collider collisionBox;
    StaticParticleEmmiter feathers;

    // Flight along a quadratic Bezier curve, as the frisbee and the birds' jumps do.
    VCoord start, arc, end;
    float elapsed = 0;
    /** 1 when flying to the right, -1 to the left; the art faces right. */
    int direction;

    public Tucan(VAnimations animations, VSpriteSheet particles, int targetX, int targetY) {
        super(animations, animations.indexOfAnimation("idle"));
        this.targetX = targetX;
        this.targetY = targetY;

        // Even odds of coming from the left or the right.
        direction = Math.random() < 0.5 ? 1 : -1;
        VCoord cell = Game.gridLocations[targetX][targetY];
        // Starts off screen above one side; the control point above the cell makes it glide in
        // level, then drop onto the wire.
        start = new VCoord(direction == 1 ? -100 : 1380, 820);
        end = new VCoord(cell.x, cell.y);
        arc = new VCoord(cell.x, 820);

        playAnimation("fly", -1);
        setPosition(0, start.x, start.y, 2);
        // The width carries direction's sign, so the right-facing art turns the way it flies.
        setWidths(0, direction * animations.animationWidths[animationsIndex], animations.animationHeights[animationsIndex]);

        // Registered only while perched.
        collisionBox = new Collider(this, (int)cell.x, (int)cell.y, (int)(animations.animationWidths[idleAnimationsIndex] * 0.5f), (int)(animations.animationHeights[idleAnimationsIndex] * 0.7f), 0);

        feathers = new StaticParticleEmmiter(particles.getSprite("feather"), 6, 0f, 0.1f, -3f, 3f,
                0f, 0f, 6f, 0f, -0.1f, 0.5f, 0.5f, 1f, 0.2f, 0.2f, 0.1f, 0.5f, 1f, 3f, 3f, 1f, 3f, 0f, 360f, 0f, 0.5f, false);
    }

    /**
     * A visible, living bird stands on the cell or is already jumping to it.
     */
    public static boolean birdOn(int x, int y) {
        Bird[] birds = {Game.lankyLarry, Game.grumpyGus, Game.regularRob};
        for (int i = 0; i < birds.length; i++) {
            // currentGridLocation already holds the cell a jumping bird is heading for.
            if (birds[i].visible && birds[i].currentState != Bird.State.Dead &&
                    birds[i].currentGridLocation.x == x && birds[i].currentGridLocation.y == y) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves along the current flight and returns true on the tick it arrives.
     */
    private boolean fly(float tpf) {
        elapsed += tpf;
        // For example, at t = 0.5 from x = -100 to a cell at x = 600 with the arc over the cell, x
        // is 0.25·-100 + 0.5·600 + 0.25·600 = 425.
        float t = Math.min(elapsed / FLIGHT_TIME, 1);
        setPosition(0, (1 - t) * (1 - t) * start.x + 2 * (1 - t) * t * arc.x + t * t * end.x,
                (1 - t) * (1 - t) * start.y + 2 * (1 - t) * t * arc.y + t * t * end.y, 2);
        // The exact match works because Math.min returns 1 itself once the flight time has passed.
        return t == 1;
    }

    /**
     * Gives up the cell and flies on, the same way, off the other side: up first, then across.
     */
    private void leave() {
        state = State.Leaving;
        // Frees the cell at once, so a new toucan or power-up may claim it while this one flies
        // off.
        Game.hazardGenerator.tucansActive.remove(this);
        World.removeCollision(collisionBox);

        // With elapsed reset, leaving also takes FLIGHT_TIME.
        elapsed = 0;
        start = new VCoord(locations[0].x, locations[0].y);
        end = new VCoord(direction == 1 ? 1380 : -100, 820);
        arc = new VCoord(locations[0].x, 820);
        playAnimation("fly", -1);
    }

    @Override
    public void tick(float tpf) {
        super.tick(tpf);

        switch (state) {
            case Arriving:
                if (fly(tpf)) {
                    if (birdOn(targetX, targetY)) {
                        Game.objectiveManager.blockedToucanLand();
                        leave();
                    } else {
                        state = State.Perched;
                        playAnimation("land", 0);
                        // The collider is only registered while perched, so birds pass through a
                        // toucan in flight.
                        World.collisionBoxes.add(collisionBox);
                        // Stays 5 to 8 seconds.
                        perchTime = (float)(Math.random() * 3) + 5;
                    }
                }
                break;
            case Perched:
                // Idles once the one-shot landing has finished.
                if (!animationPlaying) {
                    playAnimation("idle", -1);
                }
                perchTime -= tpf;
                if (perchTime <= 0) {
                    leave();
                }
                break;
            case Leaving:
                // fly keeps returning true after it arrives, so this flag makes the count go down
                // only once.
                if (fly(tpf) && !removeFromWorld) {
                    removeFromWorld = true;
                    Game.hazardGenerator.hazardsActive--;
                }
                break;
        }
    }

    @Override
    public void onCollisionEnter(ICollidable col) {
        // The bird bounces itself back (Bird.onCollisionEnter); the toucan only loses some
        // feathers.
        if (col.getClass().getSimpleName().equals("Bird") && state == State.Perched) {
            Game.objectiveManager.bumpedToucan();
            feathers.setPosition(0, locations[0].x, locations[0].y, 1);
            // Each bump sheds 3 feathers.
            feathers.particlesToSpawn = 3;
            feathers.emmitOnce();
        }
    }

    @Override
    public void onCollisionLeave(ICollidable col) {

    }

    @Override
    public void reset() {
        // No count is taken off here; the generator's reset zeroes hazardsActive.
        removeFromWorld = true;
        World.removeCollision(collisionBox);
        Game.hazardGenerator.tucansActive.remove(this);
    }
}
