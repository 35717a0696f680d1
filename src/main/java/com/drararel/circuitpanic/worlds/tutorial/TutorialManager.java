/*
 * Drives the scripted tutorial as a timed sequence of checkpoints run from tick. Each checkpoint
 * waits for its entry in timeCheckpoints, then runs a one-time setup in the first switch that
 * places prompts, spawns surges, balloons or a power-up, and unlocks one bird input. Setups that
 * need no player action advance at once; the others leave the timer frozen, and the second switch,
 * run on every tick the timer has not fired, polls the bird and spawned objects to finish those
 * steps or animate fades. quit and the check button lead to checkpoint 13, which fades out, tears
 * down the world and loads the main menu. The same text, arrow and finger objects are reused
 * across steps by flagging them for removal and adding them again.
 */
package com.drararel.circuitpanic.worlds.tutorial;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Bulb;
import com.drararel.circuitpanic.Button;
import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.LoadingScreen;
import com.drararel.circuitpanic.MainActivity;
import com.drararel.circuitpanic.Multiplier;
import com.drararel.circuitpanic.Overlay;
import com.drararel.circuitpanic.PowerUp;
import com.drararel.circuitpanic.Surge;
import com.drararel.circuitpanic.SurgeGenerator;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

/**
 * State between ticks lives in currentCheckpoint, timeElapsed and cont; the other fields are
 * reusable prompts or handles on objects the script spawned and later polls.
 */
public class TutorialManager extends GameObject{    
    
    VSpriteSheet assets;
    
    /**
     * Replaced by each surge-spawning step (1, 6, 8); the polling for steps 3 and 7 stops,
     * restarts and watches this surge.
     */
    Surge currentSurge;
    /**
     * The balloon multiplier of step 5; it is replaced with a fresh one whenever its balloon rises
     * above y 600.
     */
    Multiplier multi;
    
    //time to wait before each checkpoint runs
    float[] timeCheckpoints = {1.0f, 1.5f, 4.0f, 1.5f, 1.0f, 1.0f, 1.0f, 3.3f, 1.0f, 4.0f, 3.0f, 3.0f, 3.0f, 1.0f, 0.0f};
    /**
     * Indexes both timeCheckpoints and the two switches in tick; it only moves forward one step at
     * a time, except that the check button sets it straight to 13.
     */
    int currentCheckpoint = 0;
    /**
     * Delta summed since the last checkpoint fired; it goes back to zero each time one fires.
     */
    float timeElapsed = 0.0f;
    
    /**
     * While false the timer is frozen at zero, and since no threshold is negative the strict test
     * in tick can't fire, so a step waiting on the player is never skipped by the clock.
     */
    boolean cont = true;
    
    /**
     * Edge flag for step 12, so a jump is handled once rather than on every tick the bird stays in
     * its jump state.
     */
    boolean jumped = false;
    
    boolean fade = false;
    
    /**
     * Set by quit when the player leaves before step 12.
     */
    public boolean quitting = false;
    
    /**
     * Holds the wire sprites whose alphas the polling for step 11 fades in.
     */
    TutorialLevel level;
    
    VAnimations tutorialAnimations;
    
    StaticAsset whiteArrow;
    VText currentText1, currentText2;
    
    StaticAsset swipeArrow, upArrow, finger;
    
    StaticAsset tapEffect;
    
    /**
     * Confirmation button for the replay notice; it is registered as an input listener only while
     * the notice shows, by quit or at the end of step 12.
     */
    Button check;
    StaticAsset box;
    VText tutorialBoxText1, tutorialBoxText2;
    
    Overlay fadeOverlay;
    
    /**
     * Indices 2 and 3 are lit here, so the array must hold at least four bulbs.
     */
    Bulb[] bulbs;
    
    /**
     * Builds every prompt up front but adds none to World; the steps add and flag them as needed.
     */
    public TutorialManager(VSpriteSheet tutorialAssets, VAnimations tutorialAnimations, Bulb[] bulbs, TutorialLevel level){
        this.level = level;
        this.tutorialAnimations = tutorialAnimations;
        whiteArrow = new StaticAsset(tutorialAssets.getSprite("white_arrow"));
        currentText1 = new VText(VGLRenderer.nexaBold, 5.0f);
        currentText2 = new VText(VGLRenderer.nexaBold, 5.0f);
        swipeArrow = new StaticAsset(tutorialAssets.getSprite("swipe_arrow"));
        upArrow = new StaticAsset(tutorialAssets.getSprite("up_arrow"));
        finger = new StaticAsset(tutorialAssets.getSprite("finger"));
        tapEffect = new StaticAsset(tutorialAssets.getSprite("tap_effect"));
        check = new Button(tutorialAssets.getSprite("check"));
        check.setPosition(0, 640.0f, 250.0f, 0.0f);
        // Pressing check closes the notice and sends the script to the fade-out of step 13,
        // whether the notice came from quit or from the end of step 12.
        check.setPressedEvent(new VButtonEvent() {
            @Override
            public void buttonPressed() {
                Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);
                MainActivity.input.listeners.remove(check);
                
                // Sprites and texts are removed through the removeFromWorld flag, not through
                // World directly.
                check.removeFromWorld = true;
                tutorialBoxText2.removeFromWorld = true;
                tutorialBoxText1.removeFromWorld = true;
                box.removeFromWorld = true;
                
                // The overlay enters World here with its starting alpha; step 13 raises it.
                World.addToWorld(fadeOverlay);
                
                // If cont is still true at this point, the timer can fire once more after
                // timeCheckpoints[13]; no setup case matches 13, so that only resets and freezes
                // the timer.
                currentCheckpoint = 13;
                // Set for the fade of step 13, since the quit path leaves Game.currentState as
                // Paused.
                tickOnPause = true;
            }

            @Override
            public void buttonPushed() {

            }
            
        });
        
        box = new StaticAsset(tutorialAssets.getSprite("box"));
        box.setPosition(0, 640.0f, 360.0f, 0.0f);
        
        tutorialBoxText1 = new VText(VGLRenderer.nexaBold, 5.0f);
        tutorialBoxText1.setDisplayString("You can replay the tutorial by");
        tutorialBoxText1.setPosition(0, 640.0f, 450.0f, 0.0f);
        tutorialBoxText2 = new VText(VGLRenderer.nexaBold, 5.0f);
        tutorialBoxText2.setDisplayString("selecting it in the options menu");
        tutorialBoxText2.setPosition(0, 640.0f, 375.0f, 0.0f);
        
        // Chained assignment: all four texts get multiplier 1.0 and the very same white VCoord
        // instance, so changing the components of one text's color changes all four.
        currentText1.multiplyColor = 
        currentText2.multiplyColor = 
        tutorialBoxText1.multiplyColor = 
        tutorialBoxText2.multiplyColor = 1.0f;
        currentText1.color =
        currentText2.color =
        tutorialBoxText1.color =
        tutorialBoxText2.color = new VCoord(1, 1, 1);
        
        // A 1280 by 720 overlay centred at 640,360, the span the prompts are placed in; step 13
        // raises its alpha.
        fadeOverlay = new Overlay(640.0f, 360.0f, 1280, 720, 0, 0, 0, 0.0f, 0);
        
        this.bulbs = bulbs;
        
        // All bird inputs start locked; each step unlocks only the gesture it teaches, and the
        // polling locks it again once used.
        Game.regularRob.canSwipeDown = 
        Game.regularRob.canSwipeLeft =
        Game.regularRob.canSwipeRight =
        Game.regularRob.canSwipeUp =
        Game.regularRob.canTap = false;
        
        // The manager keeps a single location at the origin; it draws nothing of its own.
        locations = new VCoord[1];
        locations[0] = new VCoord(0.0f, 0.0f, 0);
        
    }
    
    /**
     * Shows the replay notice and pauses only before step 12; from 12 on it does nothing, as step
     * 12 shows the same notice itself.
     */
    public void quit(){
        if(currentCheckpoint < 12){
            quitting = true;
            
            World.addToWorld(box);
            World.addToWorld(tutorialBoxText1);
            World.addToWorld(tutorialBoxText2);
            World.addToWorld(check);
            // Registering check as a listener is what lets the notice be dismissed; the button
            // callback unregisters it again.
            MainActivity.input.listeners.add(check);
            
            Game.currentState = Game.GameState.Paused;
        }
    }
    
    
    
    /**
     * Like the transform overrides below, this is a no-op: the manager has no visuals, and all it
     * shows are separate objects added to World.
     */
    @Override
    public void render() {
    }

    @Override
    public void setPosition(int instance, float x, float y, float layer) {
        
    }

    @Override
    public void moveBy(int instance, float x, float y, float layer) {
        
    }

    @Override
    public void setWidths(int instance, float wid, float len) {
        
    }

    @Override
    public void addInstance(float x, float y, float layer) {
        
    }

    @Override
    public void removeInstance(int instance) {
        
    }

    @Override
    public void setRotation(int instance, float angle) {
        
    }

    @Override
    public void setAlpha(int instance, float a) {
        
    }

    @Override
    public void setVelocity(int instance, float velX, float velY) {
        
    }

    /**
     * Each tick either fires the current step's setup once timeElapsed strictly passes its wait,
     * or advances the timer and runs that step's polling. From the start, the timer passes 1.0 and
     * step 0 fires; it sets cont and advances, so step 1 fires after a further 1.5, and step 2
     * removes the bulb prompt 4.0 after the surge appears. The delta of the tick that fires is not
     * added.
     */
    @Override
    public void tick(float delta) {
        if(timeElapsed > timeCheckpoints[currentCheckpoint]){
            // Stays frozen until the setup below advances itself or the polling branch finishes
            // the step.
            cont = false;
            timeElapsed = 0.0f;
            
            switch(currentCheckpoint){
                
                //points at the light bulb
                case 0:
                    whiteArrow.setPosition(0, 220.0f, 420.0f, 0.0f);
                    whiteArrow.setRotation(0, 120.0f);
                    
                    currentText1.setPosition(0, 590.0f, 540.0f, 0);
                    currentText1.setDisplayString("This light bulb lets you know");
                    currentText2.setPosition(0, 590.0f, 490.0f, 0);
                    currentText2.setDisplayString("that a surge is coming");
                    
                    World.addToWorld(currentText1);
                    World.addToWorld(currentText2);
                    World.addToWorld(whiteArrow);
                    cont = true;
                    currentCheckpoint++;
                    break;
                //creates the surge
                case 1:
                    // Bulb 2 warns of the surge sent along cable arcs 3, 4 and 5; step 8 repeats
                    // this pair of calls with 2 in place of 4.
                    bulbs[2].lightUp(Surge.SurgeType.Yellow, true, 0.5f, 4);
                    
                    currentSurge =  new Surge(tutorialAnimations, SurgeGenerator.cableArcs[3], SurgeGenerator.cableArcs[4], SurgeGenerator.cableArcs[5], 3.0f, Surge.SurgeType.Yellow, 4.0f, 1);
                    World.addToWorld(currentSurge);
                    
                    cont = true;
                    currentCheckpoint++;
                    break;
                //removes the text and arrow
                case 2:
                    currentText1.removeFromWorld = true;
                    currentText2.removeFromWorld = true;
                    whiteArrow.removeFromWorld = true;

                    cont = true;
                    currentCheckpoint++;
                    break;
                //stops the surge and brings up the finger tap thing
                case 3:
                    // This setup ends without advancing and leaves cont false, so the surge stays
                    // stopped until the polling sees the bird jump.
                    currentSurge.moving = false;
                    currentText1.setDisplayString("Tap the bird to hop");
                    currentText1.setPosition(0, 775.0f, 450.0f, 0.0f);
                    
                    finger.setPosition(0, 810.0f, 225.0f, 0.0f);
                    tapEffect.setPosition(0, 765.0f, 325.0f, 0.0f);
                    
                    World.addToWorld(currentText1);
                    World.addToWorld(tapEffect);
                    World.addToWorld(finger);
                    
                    // The bird is registered for input with tap as the only gesture unlocked.
                    MainActivity.input.listeners.add(Game.regularRob);
                    Game.regularRob.canTap = true;
                    break;
                //spawns the multiplier
                case 4:
                    // Step 5 rebuilds the multiplier with these same arguments when its balloon
                    // escapes.
                    multi = new Multiplier(2, 1, 80.0f, tutorialAnimations);
                    World.addToWorld(multi);

                    cont = true;
                    currentCheckpoint++;
                    break;
                //lets the user swipe and this is when he does it
                case 5:
                    // Left swipe stays open until the polling sees the bird in a side jump.
                    Game.regularRob.canSwipeLeft = true;
                    
                    swipeArrow.setPosition(0, 600.0f, 320.0f, 5.0f);
                    currentText1.setDisplayString("Swipe bird to collect ballons,");
                    currentText1.setPosition(0, 500.0f, 500.0f, 5.0f);
                    currentText2.setDisplayString("and multiply your score");
                    currentText2.setPosition(0, 450.0f, 450.0f, 5.0f);
                    
                    // Three finger instances at x 880, 840 and 800, with alphas 0.4 and 0.6 on the
                    // first two, trace the leftward swipe.
                    finger.setPosition(0, 880.0f, 220.0f, 2.0f);
                    finger.addInstance(840.0f, 225.0f, 2.0f);
                    finger.addInstance(800.0f, 230.0f, 2.0f);
                    finger.setAlpha(0, 0.4f);
                    finger.setAlpha(1, 0.6f);
                    
                    World.addToWorld(currentText1);
                    World.addToWorld(currentText2);
                    World.addToWorld(swipeArrow);
                    World.addToWorld(finger);
                    break;
                //brings up the surge again
                case 6:
                    // Bulb 3 lights, and the first two cable arcs swap order compared with step 1.
                    bulbs[3].lightUp(Surge.SurgeType.Yellow, true, 0.5f, 2);
                    
                    currentSurge =  new Surge(tutorialAnimations, SurgeGenerator.cableArcs[4], SurgeGenerator.cableArcs[3], SurgeGenerator.cableArcs[5], 3.0f, Surge.SurgeType.Yellow, 2.0f, 1);
                    World.addToWorld(currentSurge);

                    cont = true;
                    currentCheckpoint++;
                    break;
                //the user will have to jump over this one yo
                case 7:
                    // Stopped once the 3.3 wait passes, so the bird must jump before it moves on;
                    // right swipe is unlocked at the end of this setup.
                    currentSurge.moving = false;
                    
                    currentText1.setDisplayString("Jump over the surge");
                    currentText1.setPosition(0, 640.0f, 500.0f, 0.0f);
                    
                    // The width is negated from the sprite's own width rather than the current
                    // one, so repeating this in step 12 leaves the arrow the same way round
                    // instead of flipping it back.
                    swipeArrow.setWidths(0, -swipeArrow.sprite.spriteWidth, swipeArrow.sprite.spriteHeight);
                    swipeArrow.setPosition(0, 640.0f, 320.0f, 7.0f);
                    
                    finger.setPosition(0, 430.0f, 215.0f, 2.0f);
                    finger.addInstance(480.0f, 220.0f, 2.0f);
                    finger.addInstance(530.0f, 225.0f, 2.0f);
                    finger.setAlpha(0, 0.4f);
                    finger.setAlpha(1, 0.6f);
                    
                    World.addToWorld(currentText1);
                    World.addToWorld(swipeArrow);
                    World.addToWorld(finger);
                    
                    Game.regularRob.canSwipeRight = true;
                    break;
                //sends a surge the other way
                case 8:
                    bulbs[2].lightUp(Surge.SurgeType.Yellow, true, 0.5f, 2);
                    
                    currentSurge =  new Surge(tutorialAnimations, SurgeGenerator.cableArcs[3], SurgeGenerator.cableArcs[4], SurgeGenerator.cableArcs[5], 3.0f, Surge.SurgeType.Yellow, 2.0f, 1);
                    World.addToWorld(currentSurge);

                    cont = true;
                    currentCheckpoint++;
                    break;
                //explains the electrocution
                case 9:
                    
                    currentText1.setPosition(0, 540.0f, 510.0f, 0.0f);
                    currentText1.setDisplayString("The bird was just electrocuted");
                    currentText2.setPosition(0, 560.0f, 450.0f, 0.0f);
                    currentText2.setDisplayString("If it's zapped again, it gets fried");
                    
                    World.addToWorld(currentText1);
                    World.addToWorld(currentText2);
                    
                    // Advances at once; step 10 then fires after its 3.0 wait and only advances.
                    cont = true;
                    currentCheckpoint++;
                    break;
                //a pause after the electrocution
                case 10:


                    // Gives the electrocution text 3.0 on screen, since no polling runs for step
                    // 10, before the fade of step 11 starts.
                    cont = true;
                    currentCheckpoint++;
                    break;
                //a power-up appears
                case 11:
                    currentText1.setDisplayString("This is a power-up");
                    currentText1.setPosition(0, 600.0f, 570.0f, 0.0f);
                    // The polling faded this text toward zero during the wait, so full alpha is
                    // restored before it is shown again; currentText2 stays faded.
                    currentText1.setAlpha(0, 1.0f);
                    
                    whiteArrow.setRotation(0, - 90.0f);
                    whiteArrow.setPosition(0, 890.0f, 570.0f, 0.0f);
                    
                    World.addToWorld(currentText1);
                    World.addToWorld(whiteArrow);
                    
                    cont = true;
                    currentCheckpoint++;
                    
                    // Placed at grid cell 3,0, using that cell's world position from
                    // Game.gridLocations.
                    PowerUp powerUp = new PowerUp(tutorialAnimations, (int)Game.gridLocations[3][0].x, (int)Game.gridLocations[3][0].y, 3, 0, PowerUp.Type.Health);
                    powerUp.infinite = true;
                    World.addToWorld(powerUp);
                    break;
                //teaches jumping up
                case 12:
                    whiteArrow.removeFromWorld = true;
                    
                    upArrow.setPosition(0, 790.0f, 410.0f, 7.0f);
                    // Enlarged to 1.6 times the sprite's own size.
                    upArrow.setWidths(0, upArrow.sprite.spriteWidth * 1.6f, upArrow.sprite.spriteHeight * 1.6f);
                    currentText1.setDisplayString("Jump up");
                    currentText1.setPosition(0, 600.0f, 360.0f, 7.0f);
                    
                    // After step 7's trim leaves one instance, these two additions give the three
                    // instances that the polling for step 12 repositions by index 0 to 2.
                    finger.setPosition(0, 840.0f, 125.0f, 0.0f);
                    finger.addInstance(840.0f, 175.0f, 0.0f);
                    finger.addInstance(840.0f, 225.0f, 0.0f);
                    finger.setAlpha(0, 0.4f);
                    finger.setAlpha(1, 0.6f);
                    
                    World.addToWorld(upArrow);
                    World.addToWorld(currentText1);
                    World.addToWorld(finger);
                    
                    Game.regularRob.canSwipeUp = true;
                    break;
            }
            
        } else {
            // The checks below also run during a step's wait, before its setup has fired.
            if(cont)
                timeElapsed += delta;
           
            switch(currentCheckpoint){
                
                case 3:
                    // Requiring the stopped surge ties this check to the setup of step 3, which
                    // stops it; both tests must hold.
                    if(!currentSurge.moving && Game.regularRob.currentState == Bird.State.Jump){
                        currentSurge.moving = true;
                        Game.regularRob.jumpedSurge = true;
                        Game.regularRob.surgePoints = 100;

                        // The shared text and sprites are flagged for removal; they are
                        // positioned and added again in later checkpoints.
                        currentText1.removeFromWorld = true;
                        tapEffect.removeFromWorld = true;
                        finger.removeFromWorld = true;
                        
                        cont = true;
                        // Advances with cont set and the timer at zero, so step 4 fires 1.0 after
                        // the jump.
                        currentCheckpoint++;
                    }

                    break;

                case 5:
                    // A balloon above y 600 is popped and a fresh multiplier spawned, so the step
                    // repeats until a multiplier ends up flagged for removal.
                    if(multi.balloon.locations[0].y > 600.0f){
                        multi.popBalloon();
                        multi = new Multiplier(2, 1, 80.0f, tutorialAnimations);
                        World.addToWorld(multi);
                        
                    } else {
                        // A multiplier flagged for removal ends the step; finger is trimmed back
                        // to one instance so later setups can add two and get three again.
                        if(multi.removeFromWorld){
                            //stoppo ung mga finger na nag iistay sa screen
                            while(finger.locations.length > 1)
                                finger.removeInstance(0);
                            
                            swipeArrow.removeFromWorld = true;                            
                            currentText2.removeFromWorld = true;
                            currentText1.removeFromWorld = true;
                            finger.removeFromWorld = true;

                            // Tap, open since step 3, is locked here.
                            Game.regularRob.canTap = false;
                            
                            cont = true;
                            currentCheckpoint++;
                            
                        } else if(Game.regularRob.currentState == Bird.State.Jump && Game.regularRob.jumpType.endsWith("side")){
                            
                            Game.regularRob.canSwipeLeft = false;
                            
                        }
                    }
                    
                    break;
                    
                case 7:
                    // Runs on every tick the bird is jumping, not just the first; each statement
                    // sets the same value when repeated.
                    if(Game.regularRob.currentState == Bird.State.Jump){
                        Game.regularRob.canSwipeRight = false;
                        
                        finger.removeFromWorld = true;
                        swipeArrow.removeFromWorld = true;
                        
                        currentSurge.moving = true;
                        
                        currentText1.removeFromWorld = true;
                        
                        Game.regularRob.jumpedSurge = true;
                        Game.regularRob.surgePoints = 100;
                        
                        while(finger.locations.length > 1)
                            finger.removeInstance(0);
                        
                    }
                    
                    // The step ends when this surge is flagged for removal, whether or not the
                    // bird jumped; step 8 then fires 1.0 later.
                    if(currentSurge.removeFromWorld){
                        cont = true;
                        currentCheckpoint++;
                    }
                    break;
                    
                case 11:
                    // Runs during the 3.0 wait of step 11, before its setup; changes are 0.01 per
                    // tick, not scaled by delta, so a full fade from 1 to 0 takes 100 ticks,
                    // clamped at the ends.
                    currentText1.setAlpha(0, Math.max(currentText1.alphas[0] - 0.01f, 0.0f));
                    currentText2.setAlpha(0, Math.max(currentText2.alphas[0] - 0.01f, 0.0f));
                    
                    // Every wire piece reads wiresL's instance 0 as its source, so the outer wires
                    // and their ends fade in together from 0 toward 1; the middle wire's ends
                    // (instances 1 and 4) stay showing, as TutorialLevel left them.
                    level.wiresL.setAlpha(0, Math.min(1.0f, level.wiresL.alphas[0] + 0.01f));
                    level.wiresL.setAlpha(2, Math.min(1.0f, level.wiresL.alphas[0] + 0.01f));
                    level.wiresR.setAlpha(0, Math.min(1.0f, level.wiresL.alphas[0] + 0.01f));
                    level.wiresR.setAlpha(2, Math.min(1.0f, level.wiresL.alphas[0] + 0.01f));
                    level.wireEnds.alphas[0] = 
                    level.wireEnds.alphas[2] = 
                    level.wireEnds.alphas[3] = 
                    level.wireEnds.alphas[5] = Math.min(1.0f, level.wiresL.alphas[0] + 0.01f);
                    
                    break;
                    
                case 12:
                    // Only the tick on which a jump is first seen acts; jumped clears once the
                    // bird leaves the jump state, arming the next jump.
                    if(Game.regularRob.currentState == Bird.State.Jump){
                        if(!jumped){
                            jumped = true;
                            Game.regularRob.canSwipeUp = false;
                            // Right swipe is still locked from step 7 at the first jump, so this
                            // branch is the first stage; unlocking it sends the next jump to the
                            // else branch.
                            if(!Game.regularRob.canSwipeRight){
                                Game.regularRob.canSwipeRight = true;
                                // The two moves shift the text 180 to the right in total, split
                                // around the string change.
                                currentText1.moveBy(0, 80.0f, 0.0f, 0.0f);
                                currentText1.setDisplayString("Now right");
                                currentText1.moveBy(0, 100.0f, 0.0f, 0.0f);
                                
                                upArrow.removeFromWorld = true;
                                
                                swipeArrow.setPosition(0, 870.0f, 600.0f, 7.0f);
                                swipeArrow.setWidths(0, -swipeArrow.sprite.spriteWidth, swipeArrow.sprite.spriteHeight);
                                
                                // Moves the three finger instances from this step's setup to trace
                                // a rightward swipe.
                                finger.setPosition(0, 760.0f, 440.0f, 7.0f);
                                finger.setPosition(1, 790.0f, 445.0f, 7.0f);
                                finger.setPosition(2, 820.0f, 450.0f, 7.0f);
                                
                                // currentText1 and finger are still in World from the setup, so
                                // only the arrow, flagged in step 7, is added again.
                                World.addToWorld(swipeArrow);
                            } else {
                                // The second jump ends the interactive part; the notice and check
                                // button take over, and step 13 follows from the button.
                                swipeArrow.removeFromWorld = true;
                                
                                currentText1.removeFromWorld = true;
                                finger.removeFromWorld = true;
                                
                                Game.regularRob.canSwipeRight = false;
                                
                                World.addToWorld(box);
                                World.addToWorld(tutorialBoxText1);
                                World.addToWorld(tutorialBoxText2);
                                World.addToWorld(check);
                                MainActivity.input.listeners.add(check);
                            }
                        }
                    } else
                        jumped = false;
                    break;
                    
                case 13:
                    // Fading waits until the bird is idle, then raises the overlay by 0.01 per
                    // tick, about 100 ticks to reach full.
                    if(Game.regularRob.currentState == Bird.State.Idle){
                        fadeOverlay.alpha += 0.01f;
                        
                        if(fadeOverlay.alpha >= 1.0f){
                            Game.audioManager.player.stopAll();
                            Game.audioManager.destroyAll();
                            Game.audioManager.player.stopBackgroundMusic();
                            
                            // World contents are copied before the list is cleared, so each object
                            // can still be destroyed after World has let go of them.
                            ArrayList<GameObject> worldObjects = new ArrayList<>(World.worldContents);
                            World.clearList();
                            
                            Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Menu);
                            
                            for(int i = 0; i < worldObjects.size(); i++)
                                worldObjects.get(i).destroy();
                            MainActivity.input.listeners.clear();
                            MainActivity.input.touches.clear();
                            World.collisionBoxes.clear();
                            
                            for(int i = 0; i < Game.regularRob.animations.size(); i++)
                                Game.regularRob.animations.get(i).destroy();
                            Game.regularRob = null;
                            
                            Game.configs.playTutorial = false;
                            World.callbackOnLoad = Game.mainMenu;
                            Game.mainMenu.loadMenu(2);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void reset() {
                
    }

    @Override
    public void destroy() {
        // Frees the animation set handed to every surge, multiplier and power-up this script
        // builds.
        tutorialAnimations.destroy();
    }

    @Override
    public void rebuild() {
        tutorialAnimations.rebuild();
    }

    @Override
    public void closing() {
        // Marks the animation set as destroyed and drops its texture id without calling destroy on
        // it.
        tutorialAnimations.destroyed = true;
        tutorialAnimations.textureID = -1;
    }

    
}
