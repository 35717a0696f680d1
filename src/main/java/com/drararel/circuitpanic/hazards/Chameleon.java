/*
 * Chameleon hazard that climbs from below the screen on a random side (x 60 or 1205) to one of
 * three heights, idles for a random 1 to 1.5 seconds, then shoots a tongue across the grid that
 * can drag one bird to the outer column before the chameleon falls away. tick drives the whole
 * sequence as a state machine over the falling, waiting and tongueOut flags and
 * currentAnimationName. onCollisionEnter, reached through the tongue's collider, only captures a
 * bird and reverses tongueSpeed to start the retraction. The hazard generator's counters are
 * released when the body drops off screen or on reset.
 */
package com.drararel.circuitpanic.hazards;

import android.opengl.Matrix;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSprite;

public class Chameleon extends AnimatedAsset implements ICollidable {
    /**
     * Spawn x for the random currentSide: index 0 is the left edge, index 1 the right.
     */
    float[] side = new float[]{60, 1205};
    /**
     * Target y per level; currentLevel indexes it and also becomes the caught bird's grid row in
     * onCollisionEnter.
     */
    float[] level = new float[]{510, 300, 75};
    StaticAsset tongue;
    int currentLevel;
    Bird caughtBird;

    private boolean waiting;
    private boolean tongueOut;
    private boolean falling;
    /**
     * The tongue grows by tongueSpeed once per tick, not scaled by tpf; tongueSpeed turns negative
     * to retract, either above width 800 or on a bird or decoy contact.
     */
    int currentTongueWidth = 21;
    int tongueSpeed = 35;
    float tongueTime = 0;
    Collider collisionBox;

    float rotation = 0;

    /**
     * +1 when spawned on the right, with the tongue growing leftwards; -1 on the left. It drives
     * the collider offset, the bird pull and the fall tilt.
     */
    int direction = 1;

    public Chameleon(VAnimations animations){
        super(animations);


        // Same side and level choice as the two-argument constructor, but with no tongue or
        // collider; it only mirrors, positions and darkens the sprite.
        int currentSide = (int) (Math.random() * 2);
        if (currentSide == 0){
            setWidths(0, -this.animations.get(animationsArrayIndex).animationWidths[animationsIndex], this.animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
        }
        currentLevel = (int)(Math.random() * 3);
        setPosition(0, side[currentSide], -120, 3);
        playAnimation("walk", -1);
        multiplyColor = 1;
        color = new VCoord(0.2f, 0.2f, 0.2f);
    }

    public Chameleon(VAnimations animations, VSprite tongueSprite){
        super(animations);

        int currentSide = (int) (Math.random() * 2);
        tongue = new StaticAsset(tongueSprite);
        tongue.visible = false;
        // On the left side the body and tongue are mirrored with negative widths and the tongue
        // offset is reset. On the right the tongue is shifted back by its own width so it grows
        // leftwards from its anchor.
        if (currentSide == 0){
            setWidths(0, -this.animations.get(animationsArrayIndex).animationWidths[animationsIndex], this.animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
            tongue.setWidths(0, -tongue.sprite.spriteWidth, tongue.sprite.spriteHeight);
            Matrix.setIdentityM(tongue.offsetMatrix, 0);
            tongue.updateMatrix = true;
            direction = -1;
        }
        else{
            Matrix.translateM(tongue.offsetMatrix, 0, GameObject.identityMatrix, 0, -tongue.sprite.spriteWidth, 0, 0);
            tongue.updateMatrix = true;
        }
        currentLevel = (int)(Math.random() * 3);
        // Starts at y -120, below every level height, and climbs in tick.
        setPosition(0, side[currentSide], -120, 3);
        playAnimation("walk", -1);
        minX = -500;
        maxX = 1500;
        minY = -1000;

        // Built here but only registered with World once the tongue starts, so nothing collides
        // during the climb or the wait.
        collisionBox = new Collider(this, (int)locations[0].x, (int)locations[0].y, 50, 50, 0);
    }

    @Override
    public void render(){
        tongue.render();
        super.render();
    }

    @Override
    public void tick(float tpf){
        super.tick(tpf);
        if (locations[0].y != level[currentLevel] && !falling){
            // min stops the climb at the level without overshooting; e.g. at y 290 heading for 300
            // with tpf 0.016 the step is min(10, 1.28) = 1.28. The !falling guard keeps the climb
            // from restarting once the fall moves y away from the level.
            float moveAmount = Math.min(level[currentLevel] - locations[0].y, 80 * tpf);
            moveBy(0, 0, moveAmount, 0);
        }
        else{
            if (!waiting){
                //in the middle of walking animation, so wait for it to finish
                if (currentAnimationName.equals("walk")){
                    playAnimation("idle_trans", 0);
                }
                //otherwise it's finished and wait begins
                else if (!animationPlaying){
                    playAnimation("idle", -1);
                    waiting = true;
                    // Wait is random in [1, 1.5) seconds.
                    tongueTime = (float)(Math.random() * 0.5) + 1;
                }
            }
            else{
                //wait a while before starting animation to shoot the tongue
                if (tongueTime > 0) {
                    tongueTime -= tpf;
                }
                else{
                    if (!falling) {
                        if (!tongueOut) {
                            playAnimation("lick_start", 0);
                            // This local shadows the field: -1 for an unmirrored sprite (positive
                            // x scale) puts the tongue 30 units left of the body, +1 puts it 30
                            // units right.
                            float direction = 1;
                            if (scales[0].x > 0){
                                direction = -1;
                            }
                            tongue.setPosition(0, locations[0].x + 30 * direction, locations[0].y + 47, 2);
                            tongueOut = true;
                            World.collisionBoxes.add(collisionBox);
                            Game.audioManager.player.playAudioFileFromGroup("Non-random", "Chameleon Tongue", 0.35f,0);
                        }
                        //just start this infinitely looping animation
                        else {
                            // Reached from the tick after lick_start, so the tongue first shows
                            // one tick after tongueOut is set.
                            playAnimation("lick_mid", -1);
                            tongue.visible = true;
                        }
                        if (tongue.visible) {
                            tongue.setWidths(0, currentTongueWidth, 6);
                            currentTongueWidth += tongueSpeed;

                            if (caughtBird != null && (caughtBird.currentState == Bird.State.Caught ||
                                    caughtBird.currentState == Bird.State.Shocked)) {
                                // Pulls the caught bird horizontally by at most |tongueSpeed| per
                                // tick toward the x of the column onCollisionEnter assigned, so it
                                // never overshoots; the field direction sends it toward the
                                // chameleon's side.
                                float xMoveAmount = Math.min(Math.abs(caughtBird.locations[0].x - Game.gridLocations[(int) caughtBird.currentGridLocation.x][0].x), Math.abs(tongueSpeed));
                                // Vertical correction toward the assigned cell's y, clamped below
                                // to ±10 per tick; e.g. a gap of -25 gives a step of -10.
                                float yMoveAmount = Game.gridLocations[(int) caughtBird.currentGridLocation.x][(int) caughtBird.currentGridLocation.y].y - caughtBird.locations[0].y;

                                if (yMoveAmount > 0) {
                                    yMoveAmount = Math.min(yMoveAmount, 10);
                                } else {
                                    yMoveAmount = Math.max(yMoveAmount, -10);
                                }

                                caughtBird.moveBy(0, direction * xMoveAmount, yMoveAmount, 0);
                            }

                            //check if the tongue's at its max ->
                            //start pulling it in or stop it if it reaches its end
                            if (currentTongueWidth > 800) {
                                tongueSpeed = -tongueSpeed;
                            } else if (currentTongueWidth < 5) {
                                //the whole tongue thing is over -> the chameleon may fall now
                                tongue.visible = false;
                                // falling hands the next ticks to the fall branch; the tongue
                                // collider stays registered until the body leaves the screen.
                                falling = true;
                                playAnimation("lick_end", 0);
                                // track is 1 or 2, picking one of two fall sounds.
                                int track = (int)(Math.random() * 2) + 1;
                                Game.audioManager.player.playAudioFileFromGroup("Non-random", "Chameleon Fall " + track, 0.34f, 0);
                            }

                            //a little smaller than the tongue itself
                            collisionBox.setProperties((int) (locations[0].x + currentTongueWidth * -direction / 2f - 10f),
                                    (int)locations[0].y + 35, currentTongueWidth - 20, 90, 0);
                        }
                    }
                    else {
                        // Runs once lick_end has finished; the bird is freed here, not when the
                        // tongue retracts.
                        if (!animationPlaying) {
                            playAnimation("fall", -1);
                            setVelocity(0,direction * 2, velocities[0].y);
                            if (caughtBird != null){
                                caughtBird.canMove = true;
                            }
                        }
                        // Tilt grows by 3 per tick up to 80, and the same value sets the outward
                        // horizontal speed, so the body drifts faster as it tips; vertical speed
                        // drops by 50 every tick.
                        rotation = Math.min(80, rotation + 3);
                        setRotation(0, rotation * -direction);
                        setVelocity(0, rotation * direction, velocities[0].y - 50);

                        if (locations[0].y < -100) {
                            removeFromWorld = true;
                            World.removeCollision(collisionBox);
                            Game.hazardGenerator.hazardsActive--;
                            Game.hazardGenerator.chameleonActive = false;
                            setVelocity(0, 0, 0);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCollisionEnter(ICollidable col) {
        // Matched by simple class name. Every bird contact counts toward the objective, even when
        // the bird is not captured.
        if (col.getClass().getSimpleName().equals("Bird")){

            Game.objectiveManager.chameleonCaughtBird();

            //birds in the leftmost/rightmost columns aren't caught
            if (((Bird)col).currentGridLocation.x > 0 && ((Bird)col).currentGridLocation.x < 3 &&
                    caughtBird == null){

                caughtBird = ((Bird)col);
                caughtBird.canMove = false;
                caughtBird.currentState = Bird.State.Caught;

                // The bird goes to the outer column on the chameleon's side, column 3 for
                // direction 1 and column 0 for -1, on the chameleon's level.
                if (direction == 1){
                    caughtBird.currentGridLocation.x = 3;
                    caughtBird.jumpDestination.x = Game.gridLocations[3][0].x;
                }
                else {
                    caughtBird.currentGridLocation.x = 0;
                    caughtBird.jumpDestination.x = Game.gridLocations[0][0].x;
                }
                caughtBird.currentGridLocation.y = currentLevel;
                caughtBird.jumpDestination.y = Game.gridLocations[0][currentLevel].y;
                caughtBird.jumpType = "none";

                //freeze the bird's animation while the tongue pulls it in
                caughtBird.stopAnimation();

                Game.audioManager.player.playAudioFileFromGroup("Non-random", "Tongue Grab", 0.24f, 0);
            }

            // Any bird contact, caught or not, sends the tongue back at speed 35.
            tongueSpeed = -35;
        }
        else if (col.getClass().getSimpleName().equals("Decoy")){
            tongueSpeed = -35;
            Game.objectiveManager.dummyBlockChameleon();
        }
    }

    @Override
    public void reset() {
        // Same cleanup as the end of the fall, usable at any phase, plus releasing a held bird.
        removeFromWorld = true;
        World.removeCollision(collisionBox);
        setVelocity(0, 0, 0);
        Game.hazardGenerator.hazardsActive--;

        if (caughtBird != null){
            caughtBird.canMove = true;
        }
        Game.hazardGenerator.chameleonActive = false;
    }

    @Override
    public void onCollisionLeave(ICollidable col) {

    }
}
