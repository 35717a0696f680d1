/*
 * Lightning hazard that shows a warning on one of four grid columns, waits timeBetween seconds,
 * then strikes down that column with a thin collider and removes itself. tick switches on
 * currentAnimationName. During the warning and strike animations it only tints the Farm
 * background, hills and the three birds frame by frame. In any other state it runs the countdown,
 * swaps to the strike sheet, or removes the hazard. The constructor adds the strike to World
 * itself, and both reset and destroy release the collider and the generator's hazard count.
 */
package com.drararel.circuitpanic.hazards;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.R;
import com.drararel.circuitpanic.World;
import com.drararel.circuitpanic.worlds.rural.RuralLevel;
import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;

public class LightningStrike extends AnimatedAsset implements ICollidable {

    /**
     * Seconds between warning and strike; after the strike the value is already negative, so the
     * next countdown check removes the hazard.
     */
    public float timeBetween = 0;
    float xLocation;
    Collider collisionBox;
    int collisionCount;

    public LightningStrike(VAnimations animations) {
        super(animations);

    }

    public LightningStrike(VAnimations warningAnimation, VAnimations strikeAnimations) {
        super(warningAnimation);
        // Appended so setCurrentSheet can switch to it by asset name.
        animations.add(strikeAnimations);

        // Integer division: 0.05 s shorter per full 50000 points, floored at 0; e.g. score 420000
        // gives 8 steps and 2.1 s, and 2500000 or more gives 0.
        timeBetween = Math.max(2.5f - 0.05f * (Game.scoreBoard.score / 50000L), 0);

        // Random column out of four, using row 0's x.
        xLocation = Game.gridLocations[(int)(Math.random() * 4)][0].x;
        setPosition(0, xLocation, 360, 2);
        setWidths(0, 300, 760);

        playAnimation("lightning_warning", 4);

        Game.audioManager.player.playAudioFileFromGroup("Thunder", "Quiet Thunder", 1.0f, 0);
        World.addToWorld(this);
    }

    @Override
    public void tick(float tpf) {
        super.tick(tpf);
        if (currentAnimationName.equals("lightning_warning")){
            if (Game.currentWorld.equals("Farm")) {
                // Background tint 0.2 on frames 3 and 5 and 0.4 on frame 4; any other frame drops
                // it.
                if (currentFrame == 3 || currentFrame == 5) {
                    RuralLevel.background.multiplyColor = 1;
                    RuralLevel.background.color = new VCoord(0.2f, 0.2f, 0.2f);
                } else if (currentFrame == 4) {
                    RuralLevel.background.multiplyColor = 1;
                    RuralLevel.background.color = new VCoord(0.4f, 0.4f, 0.4f);
                } else {
                    RuralLevel.background.multiplyColor = 0;
                }
            }
        }
        else if (currentAnimationName.equals("lightning_strike")){
            if (Game.currentWorld.equals("Farm")) {
                // From frame 4 the hills lose the frame-3 tint, and frames 4 to 8 fade the
                // background by 0.4 - (f - 4)/8: 0.4, 0.275, 0.15, 0.025, -0.1.
                if (currentFrame >= 4) {
                    RuralLevel.hill1.multiplyColor = 0;
                    RuralLevel.hill2.multiplyColor = 0;
                    RuralLevel.hill3.multiplyColor = 0;
                    if (currentFrame < 9) {
                        RuralLevel.background.multiplyColor = 1;
                        RuralLevel.background.color = new VCoord(0.4f - (5 - (9 - currentFrame)) / 8f,
                                0.4f - (5 - (9 - currentFrame)) / 8f,
                                0.4f - (5 - (9 - currentFrame)) / 8f);
                        if (currentFrame < 6){
                            // Birds get f/10 - 0.7, i.e. -0.3 and -0.2 on frames 4 and 5; from
                            // frame 6 their tint is dropped.
                            Game.regularRob.color = Game.grumpyGus.color = Game.lankyLarry.color = new VCoord(currentFrame / 10f - 0.70f,currentFrame / 10f - 0.70f,currentFrame / 10f - 0.70f);
                            Game.regularRob.multiplyColor = Game.grumpyGus.multiplyColor = Game.lankyLarry.multiplyColor = 1;
                        } else {
                            Game.regularRob.multiplyColor = Game.grumpyGus.multiplyColor = Game.lankyLarry.multiplyColor = 0;
                        }
                    } else {
                        RuralLevel.background.multiplyColor = 0;
                    }
                } else if (currentFrame == 2) {
                    RuralLevel.background.multiplyColor = 1;
                    RuralLevel.background.color = new VCoord(0.4f, 0.4f, 0.4f);
                } else if (currentFrame == 3) {
                    RuralLevel.hill1.multiplyColor = RuralLevel.hill2.multiplyColor = RuralLevel.hill3.multiplyColor = 1;
                    RuralLevel.hill1.color = RuralLevel.hill2.color = RuralLevel.hill3.color = new VCoord(0.1f, 0.1f, 0.1f);
                    RuralLevel.background.multiplyColor = 0;
                }

            }
        }
        else{
            // Hidden once the current animation stops; the countdown runs either way.
            if (!animationPlaying){
                visible = false;
            }
            timeBetween -= tpf;
            if (timeBetween < 0) {
                // Already on the strike sheet means the strike is over; on Farm the window then
                // flickers 8 times.
                if (animations.get(animationsArrayIndex).assetName.equals("Lightning Strike")) {
                    removeFromWorld = true;
                    World.removeCollision(collisionBox);
                    Game.hazardGenerator.hazardsActive--;
                    if (Game.currentWorld.equals("Farm")){
                        RuralLevel.window.flickerTimes = 8;
                    }
                } else {
                    // Warning over: switch sheets, strike once, and only now build the collider, 3
                    // wide and as tall as the strike animation.
                    visible = true;
                    setCurrentSheet("Lightning Strike");
                    playAnimation("lightning_strike", 0);
                    Game.audioManager.player.playAudioFileFromGroup("Thunder", "Loud Thunder", 0.30f, 0);
                    collisionBox = new Collider(this, (int) locations[0].x, (int) locations[0].y,
                            3, animations.get(animationsArrayIndex).animationHeights[animationsIndex], 0);
                    World.collisionBoxes.add(collisionBox);
                }
            }
        }
        // Cleared once when no surges remain, unless the strike has already removed itself.
        if (!removeFromWorld && (Game.surgeGenerator.surgesRemaining == 0 && Game.surgeGenerator.activeSurges.size() == 0)){
            reset();
        }
    }

    @Override
    public void reset() {
        super.reset();
        removeFromWorld = true;
        // Null until the strike has begun.
        if (collisionBox != null) {
            World.removeCollision(collisionBox);
        }
        Game.hazardGenerator.hazardsActive--;

        if (Game.currentWorld.equals("Farm")){
            RuralLevel.background.multiplyColor = 0;
        }

        // Bird tints are cleared in every world, not only Farm.
        Game.lankyLarry.multiplyColor = 0;
        Game.grumpyGus.multiplyColor = 0;
        Game.regularRob.multiplyColor = 0;
    }

    @Override
    public void destroy() {
        super.destroy();
        // Same teardown as reset, without clearing tints.
        removeFromWorld = true;
        if (collisionBox != null) {
            World.removeCollision(collisionBox);
        }
        Game.hazardGenerator.hazardsActive--;
    }

    @Override
    public void onCollisionEnter(ICollidable col) {
        if (col.getClass().getSimpleName().equals("Bird")){
            // From the third bird hit on, each hit reports the objective and adds one achievement
            // step.
            collisionCount++;
            if (collisionCount >= 3){
                Game.objectiveManager.allStruckByOneLightning();
                Game.achievementManager.incrementAchievement(R.string.achievement_thunder_struck, 1);
            }
        }
    }

    @Override
    public void onCollisionLeave(ICollidable col) {

    }
}
