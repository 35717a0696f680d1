/*
 * Drives one player bird that jumps between the cells of a wire grid in Game.gridLocations,
 * carrying optional hat, boots and dazed-star sprites with it. Swipe and tap handlers test the
 * touch against the bird's padded hit box, set a start point, a destination and an arc point, and
 * switch the state to Jump. tick then moves the bird along a quadratic curve through those three
 * points and runs the other states of the machine. onCollisionEnter reacts to other objects by
 * their simple class name: it bounces the bird back, burns or kills it, applies power-ups, or
 * stuns it. Score, objective and achievement events go out through the static managers on Game,
 * and reset puts the bird back on a random free cell.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.core.StaticParticleEmmiter;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;

public class Bird extends AnimatedAsset implements VInputListener, ICollidable {
    
    /**
     * The states of the bird's state machine; tick handles each in its own switch case, and the
     * input handlers accept gestures only in Idle.
     */
    public enum State {Idle, Jump, Shocked, Soot, Dead, Caught};

    /**
     * Extra touch margin around the hit box, scaled from a 1280 by 720 reference layout to the
     * real screen; on a 1920 by 1080 screen it comes to 97 across and 52 down.
     */
    private final int TOUCH_PADDING_X = (int)(65 * ((float)World.screenWidth / 1280));
    private final int TOUCH_PADDING_Y = (int)(35 * ((float)World.screenHeight / 720));
    
    /**
     * Seconds spent idle since the last shuffle; tick compares it with nextIdleAnimation.
     */
    private float idleTimer = 0f;
    /**
     * Seconds counted in Soot before turning to Dead, then counted again from zero in Dead to
     * drive the fade in and fade out.
     */
    private float deadDelay = 0;
    /**
     * Delay before the next idle shuffle, a whole number of seconds from 4 to 13, drawn again
     * after each shuffle.
     */
    private float nextIdleAnimation = (int)(Math.random() * 10) + 4;
    /**
     * Length in seconds of the current jump; each input handler sets it, 0.3 for moves and 0.8 for
     * the hop in place.
     */
    private float jumpTime = 0.3f;
    private final float DEAD_DELAY = 0.75f;
    private float jumpTimeElapsed = 0;
    /**
     * Height added above a reference point to place the arc control point; the curve only gets
     * halfway to that point, so a side jump rises 50 units, not 100.
     */
    private static float jumpHeight = 100;

    /**
     * Per-bird speed factor multiplied into deltaTime in tick after any global slowdown has been
     * undone; reset sets it back to 1.
     */
    public float timeModifier = 1;

    /**
     * Points for the surge being jumped over: 100 for yellow, 250 for red and 500 for blue, picked
     * by the surge scan in the Jump case.
     */
    public int surgePoints;
    /**
     * Set when a jump passes over a surge; landing awards surgePoints and clears it, and each new
     * jump or shock also clears it.
     */
    public boolean jumpedSurge = false;
    /**
     * When false, the side, up and tap handlers still consume a gesture on the bird but start no
     * jump, while the down swipe rejects it; a surge hit and reset set it back to true, and Caught
     * waits for it.
     */
    public boolean canMove = true;
    /**
     * Per-gesture switches tested first by each input handler; the constructor and reset turn all
     * five on.
     */
    public boolean canSwipeDown;
    public boolean canSwipeRight;
    public boolean canTap;
    public boolean canSwipeUp;
    public boolean canSwipeLeft;

    private float rotation = 0;
    /**
     * Bumps counted during the current jump; at four bumps against another bird that bird is
     * shoved sideways, and landing clears the count.
     */
    public int bounceCounter = 0;
    
    // ---------- These properly handle the animation startup and played animations ----------
    public String jumpType = "none";        // For jump animations which get called 
    /**
     * jumpType holds a prefix such as jump_side, to which tick appends _mid and _end; its ending
     * (side, hop, up or down) also decides surge clearance and bouncing, and it is none between
     * jumps. bootsJumpType is the matching prefix for the boots.
     */
    public String bootsJumpType = "none";
    /**
     * Seconds left in which surge, lightning and wire surge hits are ignored: 1.5 after a shock
     * wears off, or 3 after a bandage repairs a burned bird. tick counts it down and flashes the
     * sprite while it lasts.
     */
    public float gracePeriod = 0;

    /**
     * Time since the last alpha toggle of the flash; the next toggle comes once it passes
     * FLASH_SPEED.
     */
    public float timeSinceFlash = 0;
    public final float FLASH_SPEED = 0.05f;
    //----------------------------------------------------------------
    
    // ------------ Jump stuff for gracefully jumping -----------------
    public VCoord jumpStartPosition;        // Where the animasset will start jumping from
    public VCoord jumpDestination;          // Where the animasset will arrive at
    public VCoord jumpArcCoord;                 // Coordinates I make up to make an arc from the start and destination points and use it to make a arc
    /**
     * Grid cell the bird stands on or is jumping to, with x as the column and y as the row into
     * Game.gridLocations; the input handlers change it before the jump starts, so in the air it
     * already names the destination.
     */
    public VCoord currentGridLocation;
    //---------------------------------------------------------------

    public StaticParticleEmmiter smokeEmitter;
    /**
     * Neither emitter is created here; reset calls reset on both, so they must be assigned before
     * reset is first called, and the shock and bandage handlers fire them once at the bird.
     */
    public StaticParticleEmmiter featherEmitter;

    /**
     * Optional hat set through setBirdsHat; when present it follows the bird's moves, animations,
     * flips and flash alpha.
     */
    Hat hat;
    /**
     * Created only when boots animations are passed; hidden until a boots power-up is collected,
     * and a surge hit removes them instead of burning the bird.
     */
    public AnimatedAsset boots;
    /**
     * Created only when star animations are passed; shown and added to the world while a frisbee
     * stun lasts.
     */
    public AnimatedAsset dazedStars;

    public Collider collisionBox;           // Collision data for colliding with other objects
    public String name;
    
    public State currentState;             // Current state of stateMachine.
    /**
     * Seconds of stun left after a frisbee hit; while above zero it blocks the idle shuffle and
     * every input handler, and it only counts down in Idle, so a stun taken mid-jump waits until
     * landing.
     */
    private float stunTime;

    //- - - - - - - -- - - - - - Constructors - - - - - - - - - - - - - - - - -

    public Bird(VAnimations newAnimation, VAnimations newBoots, VAnimations newStars, int gridX, int gridY, boolean right, String assetName)
    {
        // The collider has to exist before setPosition runs, because setPosition calls
        // changeHitBox on it.
        super(newAnimation);
        
        if (newBoots != null) {
            boots = new AnimatedAsset(newBoots);
            boots.visible = false;
        }
        if (newStars != null) {
            dazedStars = new AnimatedAsset(newStars);
        }

        name = assetName;
        currentGridLocation = new VCoord(gridX, gridY);
        VCoord currentPos = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y];
        collisionBox = new Collider(this, (int)currentPos.x, (int)currentPos.y, animations.get(animationsArrayIndex).animationWidths[animationsIndex], animations.get(animationsArrayIndex).animationHeights[animationsIndex], 0);
        setPosition(0, currentPos.x, currentPos.y, 2);
        jumpDestination = new VCoord(currentPos.x, currentPos.y);
        jumpStartPosition = new VCoord(currentPos.x, currentPos.y);
        jumpArcCoord = new VCoord(currentPos.x, currentPos.y);
        currentState = State.Idle;
        idleAnimationsIndex = animations.get(idleAnimationArrayIndex).indexOfAnimation("idle_main");
        animationsIndex = idleAnimationsIndex;

        // Shifts the drawing back by half the idle frame's size so the sprite is centred on its
        // location; a 200 by 160 frame gets an offset of (-100, -80).
        Matrix.translateM(offsetMatrix, 0, GameObject.identityMatrix, 0, -newAnimation.animationWidths[idleAnimationsIndex] / 2, -newAnimation.animationHeights[idleAnimationsIndex] / 2, 0);
        
        // A negative width mirrors the sprite, so a bird created with right false faces left, and
        // its boots are mirrored to match.
        if (!right) {
            setWidths(0, -animations.get(animationsArrayIndex).animationWidths[animationsIndex], animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
            if (boots != null) {
                boots.setWidths(0, -boots.animations.get(boots.animationsArrayIndex).animationWidths[boots.animationsIndex], boots.animations.get(boots.animationsArrayIndex).animationHeights[boots.animationsIndex]);
            }
        }
       
        canSwipeDown = true;
        canSwipeRight = true;
        canTap = true;
        canSwipeUp = true;
        canSwipeLeft = true;
        canMove = true;

        // The collider is registered last, once the bird is fully placed.
        World.collisionBoxes.add(collisionBox);
    }
    
    /**
     * The hat copies the bird's facing from the sign of its x scale and is moved onto the bird;
     * reset calls this again after it picks a random facing.
     */
    public void setBirdsHat(Hat newHat) {
        hat = newHat;
        if (this.scales[0].x < 0) {
            hat.setWidths(0, -hat.getWidth(), hat.getHeight());
        } else {
            hat.setWidths(0, hat.getWidth(), hat.getHeight());
        }
        hat.setPosition(0, this.locations[0].x, this.locations[0].y, this.locations[0].z);
    }
    
    @Override
    public void render() {
        // Boots and hat are rendered after the bird, and the boots only while visible.
        super.render();
        if (boots != null && boots.visible) {
            boots.render();
        }
        if (hat != null) {
            hat.render();
        }
    }
    
    //- - - - - - - - - - - - - - - - Input - - - - - - - - - - - - - - - - - - - -

    public int touchInHitBox(float startX, float startY, float scalar) {
		// convert the incoming screen coordinate to world coordinates
		startX = (startX *((float)1280 / World.screenWidth));
		// The touch is already scaled into the 1280-wide reference space; this shifts it by
		// World.offset, fully at the edges and not at all at the centre. With an offset of 40, x
		// 320 becomes 340 and x 960 becomes 940.
		if (startX < 640) {
			startX += World.offset * (1-(startX / 640));
		} else {
			startX -= World.offset * ((startX / 640 - 1));
		}
		
		// The vertical position is only scaled into the 720-high reference space, with no offset.
		startY = (startY *((float)720 / World.screenHeight));

		// ignore touches while paused
		if (!(Game.currentState == Game.GameState.Paused)) {
			// While paused, the loop is skipped and -1 comes back. Otherwise the first location
			// whose padded box holds the touch is returned.
			for (int index = 0; index < locations.length; index++) {
				
                // The size comes from the animation now playing. scalar splits the side padding:
                // the left margin is TOUCH_PADDING_X times scalar and the right margin is
                // TOUCH_PADDING_X times 2 minus scalar, so 1.4 gives 1.4 and 0.6 of the padding,
                // and 1 gives equal margins.
                int halfWidth = animations.get(animationsArrayIndex).animationWidths[animationsIndex] / 2;
                int halfHeight = animations.get(animationsArrayIndex).animationHeights[animationsIndex] / 2;

				// check if the touch event is inside the interactable area
				if ((startX > (this.locations[index].x - halfWidth - TOUCH_PADDING_X * scalar)) && (startX < (this.locations[index].x + halfWidth + TOUCH_PADDING_X * (2 - scalar)))
						&& (startY > (this.locations[index].y - halfHeight - TOUCH_PADDING_Y)) && (startY < (this.locations[index].y + halfHeight + TOUCH_PADDING_Y))) {
					return index;
				}
			}
		}
		// Each input handler treats -1 as a touch that missed this bird.
		return -1;
	}
    
    /**
     * Boots and stars are moved only while visible, so code that shows them must place them first,
     * as the boots and frisbee handlers do; the collider is then refitted to the new location.
     */
    public void setPosition(int index, float x, float y, float z)
	{
        super.setPosition(index, x, y, z);
        if (boots != null && boots.visible) {
            boots.setPosition(0, x, y, z);
        }
        if (dazedStars != null && dazedStars.visible) {
            dazedStars.setPosition(0, x, y, z);
        }
        if (hat != null) {
            hat.setPosition(0, x, y, z);
        }
        changeHitBox();
	}

	/**
	 * Follows the same rule as setPosition: hidden boots and stars stay behind, and the collider
	 * is refitted after the move.
	 */
	public void moveBy(int index, float x, float y, float z)
	{
        super.moveBy(index, x, y, z);
        if (boots != null && boots.visible) {
            boots.moveBy(0, x, y, z);
        }
        if (dazedStars != null && dazedStars.visible) {
            dazedStars.moveBy(0, x, y, z);
        }
        if (hat != null) {
            hat.moveBy(0, x, y, z);
        }
        changeHitBox();
	}
    
    //- - - - - - - - - - - - - - - - Update - - - - - - - - - - - - - - - - - - - - 

    @Override
    public void tick(float deltaTime) {
        
        // Compensate for a global slowdown, then apply this bird's own time modifier.
        if (Game.timeModifier < 1) {
            // Dividing by the global factor undoes a slowdown for this bird: with
            // Game.timeModifier at 0.5, a delta of 0.01 becomes 0.02 before the bird's own factor
            // is applied.
            deltaTime /= Game.timeModifier;
        }
        deltaTime *= timeModifier;
        
        // Hat and boots tick with the same adjusted time, so their animations stay in step with
        // the bird.
        super.tick(deltaTime);
        if (hat != null) {
            hat.tick(deltaTime);
        }
        if (boots != null && boots.visible) {
            boots.tick(deltaTime);
        }
        
        // If the bird has just been repaired. Flicker them to show they just transformed and gracePeriod off of electric hazards
        if (gracePeriod > 0) {
            // Alpha switches between 1.0 and 0.4 about every FLASH_SPEED seconds, on both the bird
            // and its hat.
            if (timeSinceFlash > FLASH_SPEED) {
                timeSinceFlash = 0;
                if (alphas[0] == 1.0f) {
                    alphas[0] = 0.4f;
                    if (hat != null) {
                        hat.alphas[0] = 0.4f;
                    }
                } else {
                    alphas[0] = 1.0f;
                    if (hat != null) {
                        hat.alphas[0] = 1.0f;
                    }
                }
            }
            timeSinceFlash += deltaTime;
            gracePeriod -= deltaTime;
            
            // When the grace period ends, full alpha is restored, so the bird never stays on the
            // dim half of the flash.
            if (gracePeriod <= 0) {
                alphas[0] = 1.0f;
                if (hat != null) {
                    hat.alphas[0] = 1.0f;
                }
            }
        }

        // A state change made in a case takes effect on the next tick, except for the stun block
        // below, which checks the state after the switch.
        switch (currentState) {
            case Idle: { 
                // Counts seconds and when it's time to chose an animation to idle too.
                idleTimer += deltaTime;
                // A shuffle only starts from the main idle loop and not while stunned; the timer
                // then resets and a new 4 to 13 second delay is drawn.
                if (idleTimer > nextIdleAnimation && stunTime <= 0 && currentAnimationName.equals("idle_main")) {
                    if (animationPlaying) 
                        stopAnimation();
                    
                    playAnimation("idle_shuffle", 0);
                    if (hat != null) {
                        hat.playRig("idle_shuffle", 0);
                    }

                    idleTimer = 0;
                    nextIdleAnimation = (int)(Math.random() * 10) + 4;
                } else { // By default if no other animation was played just play the regular idle animation..
                    // When a shuffle or a jump's _end animation finishes, animationPlaying is
                    // false and the idle loop restarts; the stun test leaves the dazed animation
                    // in place.
                    if (!animationPlaying && stunTime <= 0) {
                        playAnimation("idle_main", -1);
                        if (hat != null) {
                            hat.playRig("idle_main", -1);
                        }
                    }
                }
                // Visible boots keep their own loop going.
                if (boots != null && boots.visible && !boots.animationPlaying) {
                    boots.playAnimation("boots_main", -1);
                
                }
            }
            break;
            case Jump: {
                // Once the start animation has finished, loop the mid-jump animation
                if (!animationPlaying) {
                    // The _start animation set by the input handler is followed by the looping
                    // _mid one, then the _end one on landing, all named from jumpType.
                    playAnimation(jumpType + "_mid", -1);
                    if (hat != null) {
                        hat.playRig(jumpType + "_mid", -1);
                    }
                    if (boots != null && boots.visible) 
                        boots.playAnimation(bootsJumpType + "_mid", -1);
                }

                // Quadratic Bezier curve from the start through the arc point to the destination
                float t = Math.min(jumpTimeElapsed / jumpTime, 1);
                // For a side jump from (400, 300) to (600, 300) with the arc point at (500, 400),
                // t of 0.5 gives (500, 350). t is capped at 1, so the last frame lands exactly on
                // the destination.
                float qx = (1 - t) * (1 - t) * jumpStartPosition.x + 2 * (1 - t) * t * jumpArcCoord.x + t * t * jumpDestination.x;
                float qy = (1 - t) * (1 - t) * jumpStartPosition.y + 2 * (1 - t)  * t * jumpArcCoord.y + t * t * jumpDestination.y;
                setPosition(0, qx, qy, 2);
                // Elapsed time grows after positioning, so t reaches 1 on the frame after the
                // elapsed time passes jumpTime.
                jumpTimeElapsed += deltaTime;

                // if we are at the end of or jump then state becomes idle
                if (t == 1) {
                    // On the landing frame the _end animations play, the jump fields are cleared
                    // and the state returns to Idle.
                    playAnimation(jumpType + "_end", 0);
                    if (hat != null) {
                        hat.playRig(jumpType + "_end", 0);
                    }
                    if (boots != null && boots.visible)
                        boots.playAnimation(bootsJumpType + "_end", 0);

                    jumpTimeElapsed = 0;
                    idleTimer += 1;  // force this to play the idle animation right away after the jump..
                    
                    jumpType = "none";
                    bootsJumpType = "none";
                    
                    bounceCounter = 0;
                    currentState = State.Idle;
                    
                    // Points are only awarded on landing. The shown figure is surgePoints times
                    // the current multiplier, for example +500 for a red surge at multiplier 2,
                    // and the matching objective is reported.
                    if (jumpedSurge) {
                        Game.scoreBoard.addScore(surgePoints);
                        if (surgePoints == 100) {
                            Scorer.displayScore("+" + (int)(surgePoints * (Game.scoreBoard == null ? 1 : Game.scoreBoard.multiplier)), locations[0].x, locations[0].y + 100, 1f, 0.97f, 0.94f, 0.63f);
                            if (Game.objectiveManager != null) {
                                Game.objectiveManager.jumpedSurge(Surge.SurgeType.Yellow);
                            }
                        } else if (surgePoints == 250) {
                            Scorer.displayScore("+" + (int)(surgePoints * Game.scoreBoard.multiplier), locations[0].x, locations[0].y + 100, 1f, 0.96f, 0.44f, 0.53f);
                            Game.objectiveManager.jumpedSurge(Surge.SurgeType.Red);
                        } else if (surgePoints == 500) {
                            Scorer.displayScore("+" + (int)(surgePoints * Game.scoreBoard.multiplier), locations[0].x, locations[0].y + 100, 1f, 0.59f, 0.81f, 1.0f);
                            Game.objectiveManager.jumpedSurge(Surge.SurgeType.Blue);
                        }
                        jumpedSurge = false;
                    }
                }

                // Checks if its going to collide with a surge hazard. if it does skim over it and set proper score
                if (Game.surgeGenerator != null) {
                    // Scans every active surge on each jump frame; up and down jumps never count.
                    for (int index = 0; index < Game.surgeGenerator.activeSurges.size(); index++) {
                        if (jumpType.endsWith("up") || jumpType.endsWith("down")) {
                            continue;
                        }                            
                        
                        // A surge counts when it is within 80 units across and the bird is above
                        // it by less than 200; a surge at (500, 300) with the bird at (540, 420)
                        // qualifies. When several match, the last one sets surgePoints.
                        if (Math.abs(Game.surgeGenerator.activeSurges.get(index).locations[0].x - locations[0].x) < 80 &&
                            locations[0].y > Game.surgeGenerator.activeSurges.get(index).locations[0].y && locations[0].y - Game.surgeGenerator.activeSurges.get(index).locations[0].y < 200) {
                            jumpedSurge = true;
                            if (Game.surgeGenerator.activeSurges.get(index).intensity == Surge.SurgeType.Yellow) {
                                surgePoints = 100;
                            } else if (Game.surgeGenerator.activeSurges.get(index).intensity == Surge.SurgeType.Red) {
                                surgePoints = 250;
                            } else if (Game.surgeGenerator.activeSurges.get(index).intensity == Surge.SurgeType.Blue) {
                                surgePoints = 500;
                            }
                        }
                    }
                }
            }
            break;
            case Shocked: {
                // Watches the animation and once its over return to idle
                if (!animationPlaying) {
                    // Shocked ends when its animation does, and the bird then gets 1.5 seconds of
                    // grace.
                    gracePeriod = 1.5f;
                    // If the bird was hit mid jump, put them back in jump
                    if (Math.abs(jumpDestination.x - locations[0].x) > 5 || Math.abs(jumpDestination.y - locations[0].y) > 5) {
                        // Being more than 5 units from jumpDestination on either axis means the
                        // shock came mid-jump, so the jump resumes from the unchanged
                        // jumpTimeElapsed.
                        currentState = State.Jump;
                    } else {
                        currentState = State.Idle;
                    }
                }
            }
            break;
            case Soot: {
                // Struckdown
                if (!animationPlaying && idleAnimationsIndex != animations.get(animationsArrayIndex).indexOfAnimation("sootify")) {
                    
                    // Sootify if you are not sootified yet
                    playAnimation("sootify", 0);
                    if (hat != null) {
                        hat.playRig("sootify", 0);
                    }
                    idleFrame = animations.get(animationsArrayIndex).animationUVs.get(animationsIndex).length / 4;
                    // Making sootify the idle animation also marks that this branch has run, so
                    // the test above lets it fire only once.
                    idleAnimationsIndex = animations.get(animationsArrayIndex).indexOfAnimation("sootify");
                    // The width keeps the sign of the current x scale, so the bird keeps its
                    // facing.
                    if (scales[0].x > 0) {
                        setWidths(0, animations.get(animationsArrayIndex).animationWidths[animationsIndex], animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
                    } else {
                        setWidths(0, -animations.get(animationsArrayIndex).animationWidths[animationsIndex], animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
                    }
                    // Tilt to match the slope of the wire
                    float qx = (locations[0].x - SurgeGenerator.cableArcs[0].x)/(SurgeGenerator.cableArcs[1].x - SurgeGenerator.cableArcs[0].x);
                    // qx is the bird's x as a fraction of the way between the first two cableArcs
                    // x values; the angle runs from -15 at qx 0 to 15 at qx 1, so qx 0.25 gives
                    // -7.5.
                    float angle = 15 * (2 * qx - 1);
                    
                    setRotation(0, angle);
                } else if (!animationPlaying) {
                    // Once its done soot away for a moment
                    if (hat != null) {
                        // After sootify ends, the hat is stopped and hidden; DEAD_DELAY seconds
                        // later the bird turns to Dead with deadDelay cleared for the fade.
                        hat.stopRig();
                        hat.visible = false;
                    }
                    if (deadDelay > DEAD_DELAY) {
                        currentState = State.Dead;
                        deadDelay = 0;
                    } else {
                        deadDelay += deltaTime;
                    }
                } else {
                    // max out at the height our birds feet should be at on the wire
                    if (currentAnimationName.equals("sootify"))
                        moveBy(0, 0, -Math.min(Math.abs(jumpStartPosition.y - jumpDestination.y) * 0.10f, locations[0].y - jumpDestination.y), 0);
                }
            }
            break;
            case Dead: {
                // Just float up lol
                if (visible == true) {
                    // Play a ghost animation and start moving up.
                    if (!animationPlaying) {
                        // On the first Dead tick the ghost animation starts and the tilt is
                        // cleared. The bird shifts sideways by 20 times its x scale, so the shift
                        // follows its facing, and it gets a vertical speed of 15.
                        playAnimation("ghost", -1);
                        idleFrame = 1; // guess ghost anims an idle...
                        setRotation(0, 0);
                        setPosition(0, locations[0].x + 20 * scales[0].x, locations[0].y, 2);
                        setVelocity(0, 0, 15);
                    }
                    // Fade out after 3 seconds and then disable the animasset.
                    if (deadDelay > 3) {
                        // deadDelay starts at zero here. Alpha rises as half of deadDelay for 2
                        // seconds, holds through the third second, then drops 0.025 per tick,
                        // about 40 ticks from full to none.
                        setAlpha(0, alphas[0] - 0.025f);

                        // Once fully faded, the bird is hidden and stopped; with visible false
                        // this case does nothing more until reset.
                        if (alphas[0] <= 0) {
                            visible = false;
                            
                            stopAnimation();
                            setVelocity(0, 0, 0);
                        }
                    } else if (deadDelay < 2) {
                        setAlpha(0, deadDelay * 0.5f);
                    }
                    deadDelay += deltaTime;  
                }
            }
            break;
            case Caught: {
                // Idle when no longer stopped.
                if (canMove) {
                    // Caught only waits for canMove, which this class sets back to true on reset
                    // and on a surge hit.
                    currentState = State.Idle;
                }
            }
            break;
        }
        
        // The stun counts down only in Idle, and the dazed loop is requested on every tick while
        // it lasts.
        if (stunTime > 0 && currentState == State.Idle) {
            playAnimation("dazed", -1);
            if (hat != null) {
                hat.playRig("dazed", -1);
            }
            
            stunTime -= deltaTime;
            
            // When the stun runs out, the stars are hidden and flagged for removal, and stopping
            // the animation lets the Idle case restart idle_main on the next tick.
            if (stunTime <= 0) {
                dazedStars.visible = false;
                dazedStars.removeFromWorld = true;
                stopAnimation();
            }
        }
    }

    public void changeHitBox()
	{
        // The collider is centred on the bird and sized from the idle animation at 90 percent of
        // its width and 70 percent of its height; a 120 by 100 idle frame gives 108 by 70. Using
        // the idle animation keeps jump frames from resizing it.
        collisionBox.setProperties((int) locations[0].x, (int) locations[0].y,
            (int)(animations.get(idleAnimationArrayIndex).animationWidths[idleAnimationsIndex] * 0.9f),
            (int)(animations.get(idleAnimationArrayIndex).animationHeights[idleAnimationsIndex] * 0.7f),
            (int)rotation);
    }

	//- - - - - - - - - - - - - - - - Clean Up - - - - - - - - - - - - - - - - - - - 

	@Override
	public void destroy()
	{
        // Takes the bird out of collisions, flags it for removal from the world and unregisters it
        // from input.
        World.removeCollision(this.collisionBox);
		removeFromWorld = true;
		MainActivity.input.listeners.remove(this);
    }
    
    @Override
    public void closing() {
        // Closing is passed on to each attachment that exists.
        super.closing();
        if (boots != null) {
            boots.closing();
        }
        if (hat != null) {
            hat.closing();
        }
        if (dazedStars != null) {
            dazedStars.closing();
        }
    }

    /**
     * Returns the bird to play on a random free cell in Idle, fully visible, with its grace,
     * timers, switches and boots reset. The collider and input listener are removed first and
     * added back at the end.
     */
    public void reset() {
        // prep collision
        World.removeCollision(this.collisionBox);
        MainActivity.input.listeners.remove(this);
        
        // Set starting animations
        animationsArrayIndex = 0;
        animationsIndex = 0;

        idleAnimationArrayIndex = 0;
        // idle_main is looked up again because the shock handler may have switched sheets.
        idleAnimationsIndex = animations.get(idleAnimationArrayIndex).indexOfAnimation("idle_main");
        idleFrame = 1;

        featherEmitter.reset();
        smokeEmitter.reset();
        
        // A column from 0 to 3 and a row from 0 to 2 are drawn again until spaceFree accepts the
        // pair.
        int x = (int)(Math.random() * 4);
        int y = (int)(Math.random() * 3);
        while (!spaceFree(x, y)) {
            x = (int)(Math.random() * 4);
            y = (int)(Math.random() * 3);
        }
        currentGridLocation = new VCoord(x, y);
        VCoord currentPos = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y];
        setPosition(0, currentPos.x, currentPos.y, 2);
        setRotation(0, 0);
        setVelocity(0, 0, 0);
        jumpDestination = new VCoord(currentPos.x, currentPos.y);
        jumpStartPosition = new VCoord(currentPos.x, currentPos.y);
        jumpArcCoord = new VCoord(currentPos.x, currentPos.y);
        currentState = State.Idle;
        // Picks the sheet named by the first animation set's asset name minus its last seven
        // characters, which is the length of the " Burned" suffix the shock handler appends.
        setCurrentSheet(animations.get(animationsArrayIndex).assetName.substring(0, animations.get(animationsArrayIndex).assetName.length() - 7));
        playAnimation("idle_main", -1);
        
        // Half the time the bird is mirrored to face left; the hat is fitted after this, so it
        // takes the chosen facing.
        if ((int)(Math.random() * 2) == 1) {
            setWidths(0, -animations.get(animationsArrayIndex).animationWidths[animationsIndex], animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
        }
        
        if (hat != null) {
            setBirdsHat(hat);
            hat.visible = true;
            hat.playRig("idle_main", -1);
            hat.alphas[0] = 1;
        }
        
        // Clears the flag set on the death path, so the collider takes part in collisions again.
        collisionBox.removeCollision = false;
        World.collisionBoxes.add(collisionBox);
        MainActivity.input.listeners.add(this);
        
        // The smoke emitter moves to the new cell, and below the boots are hidden and every input
        // switch is opened again.
        smokeEmitter.setPosition(0, currentPos.x, currentPos.y, 2);
        visible = true;
        alphas[0] = 1;
        deadDelay = 0;
        idleTimer = 0;
        gracePeriod = 0;
        jumpTimeElapsed = 0;
        canSwipeDown = true;
        canSwipeRight = true;
        canTap = true;
        canSwipeUp = true;
        canSwipeLeft = true;
        if (boots != null) {
            boots.visible = false;
        }
        canMove = true;
        timeModifier = 1;
    }
    
    /**
     * A cell is taken when any of the three named birds stands on it, an active decoy occupies it,
     * or an active tucan targets it.
     */
    private boolean spaceFree(int x, int y) {
        if (x == Game.grumpyGus.currentGridLocation.x && y == Game.grumpyGus.currentGridLocation.y) {
            return false;
        }
        if (x == Game.lankyLarry.currentGridLocation.x && y == Game.lankyLarry.currentGridLocation.y) {
            return false;
        }
        if (x == Game.regularRob.currentGridLocation.x && y == Game.regularRob.currentGridLocation.y) {
            return false;
        }
        if (Game.powerUpGenerator.decoyActive) {
            if (Game.powerUpGenerator.decoyX == x && Game.powerUpGenerator.decoyY == y) {
                return false;
            }
        }
        for (int i = 0; i < Game.hazardGenerator.tucansActive.size(); i++) {
            if (Game.hazardGenerator.tucansActive.get(i).targetX == x && Game.hazardGenerator.tucansActive.get(i).targetY == y) {
                return false;
            }
        }
        return true;
    }
    
    /**
     * Snaps the bird straight to a cell with no jump and keeps its current depth.
     */
    public void setToGrid(int x, int y) {
        currentGridLocation.x = x;
        currentGridLocation.y = y;
        setPosition(0, Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x, Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y, locations[0].z);
    }

    @Override
    public void rebuild() {
        // Rebuild is passed on to each attachment that exists.
        super.rebuild();
        if (hat != null) {
            hat.rebuild();
        }
        if (boots != null) {
            boots.rebuild();
        }
        if (dazedStars != null) {
            dazedStars.rebuild();
        }
    }

	// - - - - - - - - - - - - - - - - - - - Input Events TapListener Stuff - - - - - - - - - - - - - - - - - - - - - - -

    public boolean onTouchDown(float startX, float startY) { return false; }
    
    /**
     * Raw touch, release and move events are ignored and always report false.
     */
    public boolean onTouchUp(float startX, float startY, float endX, float endY) { return false; }
    
    public boolean onMove(float startX, float startY, float currentX, float currentY) { return false; }
    
    /**
     * A right swipe on the idle, unstunned bird returns true even at the last column or when the
     * bird cannot move, so the gesture is consumed without a jump.
     */
    public boolean onSwipeRight(float startX, float startY) {
        // Scalar 1.4 makes the left margin 1.4 times the padding and the right margin 0.6 times.
        if (canSwipeRight && currentState == State.Idle && stunTime <= 0 && touchInHitBox(startX, startY, 1.4f) != -1) {
            if (canMove && currentGridLocation.x < Game.gridLocations.length - 1) {
                
                Game.achievementManager.unlockAchievement(R.string.achievement_one_small_step);

                // The bird is flipped only if it faces left, and the hat and boots are flipped
                // with it.
                if (animationPlaying) stopAnimation();
                if (scales[0].x < 0) {
                    setWidths(0, animations.get(animationsArrayIndex).animationWidths[animationsIndex], animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
                    if (hat != null) {
                        hat.setWidths(0, hat.getWidth(), hat.getHeight());
                    }
                    if (boots != null) {
                        boots.setWidths(0, boots.animations.get(boots.animationsArrayIndex).animationWidths[boots.animationsIndex], boots.animations.get(boots.animationsArrayIndex).animationHeights[boots.animationsIndex]);
                    }
                }
                // The jump starts from the cell's grid point, not the current location, and the
                // column is advanced before the destination is read.
                this.jumpStartPosition.x = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
                this.jumpStartPosition.y =  Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                currentGridLocation.x++;
                jumpDestination.x =  Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
                jumpDestination.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                // The arc point sits halfway across and jumpHeight above the start.
                jumpArcCoord.x = jumpStartPosition.x + (jumpDestination.x - jumpStartPosition.x) * 0.5f;
                jumpArcCoord.y = jumpStartPosition.y + jumpHeight;
                
                playAnimation("jump_side_start", 0);
                if (hat != null) {
                    hat.playRig("jump_side_start", 0);
                }
                if (boots != null && boots.visible) {
                    boots.playAnimation("boots_jump_side_start", 0);
                }
                jumpType = "jump_side";
                bootsJumpType ="boots_jump_side";
                // Entering Jump hands the movement over to tick.
                jumpTime = 0.30f;
                jumpTimeElapsed = 0;
                currentState = State.Jump;
                // Cleared so a surge counted on an earlier jump cannot score on this one.
                jumpedSurge = false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Mirror of onSwipeRight: scalar 0.6 gives a narrow left margin and a wide right one, the bird
     * turns left, and the column drops by one, which is refused at column 0.
     */
    public boolean onSwipeLeft(float startX, float startY) {
        if (canSwipeLeft && currentState == State.Idle && stunTime <= 0 && touchInHitBox(startX, startY, 0.6f) != -1) {
            if (canMove && currentGridLocation.x > 0) {
                
                Game.achievementManager.unlockAchievement(R.string.achievement_one_small_step);

                if (animationPlaying) stopAnimation();
                if (scales[0].x > 0) {
                    setWidths(0, -animations.get(animationsArrayIndex).animationWidths[animationsIndex], animations.get(animationsArrayIndex).animationHeights[animationsIndex]);
                    if (hat != null) {
                        hat.setWidths(0, -hat.getWidth(), hat.getHeight());
                    }
                    if (boots != null) {
                        boots.setWidths(0, -boots.animations.get(boots.animationsArrayIndex).animationWidths[boots.animationsIndex], boots.animations.get(boots.animationsArrayIndex).animationHeights[boots.animationsIndex]);
                    }
                }
                this.jumpStartPosition.x = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
                this.jumpStartPosition.y =  Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                currentGridLocation.x--;
                jumpDestination.x =  Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
		        jumpDestination.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                // The same halfway point as the right swipe, measured from the other end.
                jumpArcCoord.x = jumpStartPosition.x - (jumpStartPosition.x - jumpDestination.x) * 0.5f;
                jumpArcCoord.y = jumpStartPosition.y + jumpHeight;

                
                playAnimation("jump_side_start", 0);
                if (hat != null) {
                    hat.playRig("jump_side_start", 0);
                }
                if (boots != null && boots.visible) {
                    boots.playAnimation("boots_jump_side_start", 0);
                }
                jumpType = "jump_side";
                bootsJumpType ="boots_jump_side";
                jumpTime = 0.30f;
                jumpTimeElapsed = 0;
                currentState = State.Jump;
                jumpedSurge = false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * An up swipe moves to the row one lower in index, which is refused at row 0.
     */
    public boolean onSwipeTop(float startX, float startY) {
        if (canSwipeUp && currentState == State.Idle && stunTime <= 0 && touchInHitBox(startX, startY, 1f) != -1) {
            if (canMove && currentGridLocation.y > 0) {

                Game.achievementManager.unlockAchievement(R.string.achievement_one_small_step);

                if (animationPlaying) stopAnimation();

                jumpStartPosition.x = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
                jumpStartPosition.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;   
                currentGridLocation.y--;
                jumpDestination.x = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
		        jumpDestination.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                jumpArcCoord.x = jumpStartPosition.x;
                // The arc point sits 150 above the destination, with x at the start. For a jump
                // from y 300 to 450 the arc point is at 600, and at t of 0.75 the bird is near
                // 497, above its target before it settles.
                jumpArcCoord.y = jumpDestination.y + (jumpHeight * 1.5f);

                playAnimation("jump_up_start", 0);
                if (hat != null) {
                    hat.playRig("jump_up_start", 0);
                }
                if (boots != null && boots.visible) {
                    boots.playAnimation("boots_jump_up_start", 0);
                }
                jumpType = "jump_up";
                bootsJumpType ="boots_jump_up";
                jumpTime = 0.30f; 
                jumpTimeElapsed = 0;
                currentState = State.Jump;
                jumpedSurge = false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Here canMove is part of the first test, so a bird that cannot move returns false and the
     * gesture is not consumed; the row rises by one, up to the last row.
     */
    public boolean onSwipeBottom(float startX, float startY) {
        if (canSwipeDown && currentState == State.Idle && stunTime <= 0 && touchInHitBox(startX, startY, 1f) != -1 && canMove) {
            if (currentGridLocation.y < (Game.gridLocations[0].length - 1)) {
                
                Game.achievementManager.unlockAchievement(R.string.achievement_one_small_step);

                if (animationPlaying) stopAnimation();
                
                jumpStartPosition.x = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
                jumpStartPosition.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                currentGridLocation.y++;
                jumpDestination.x = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
	            jumpDestination.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                jumpArcCoord.x = jumpStartPosition.x;
                // The arc point is jumpHeight above the start with x fixed, so the bird first
                // rises and then drops to the destination row.
                jumpArcCoord.y = jumpStartPosition.y + jumpHeight;

                playAnimation("jump_down_start", 0);
                if (hat != null) {
                    hat.playRig("jump_down_start", 0);
                }
                if (boots != null && boots.visible) {
                    boots.playAnimation("boots_jump_down_start", 0);
                }
                jumpType = "jump_down";
                bootsJumpType ="boots_jump_down";
                jumpTime = 0.30f; 
                jumpTimeElapsed = 0;
                currentState = State.Jump;
                jumpedSurge = false;
            }
            return true;
        }
        return false;
    }
    
    /**
     * A tap hops in place, so the start and the destination are the same cell.
     */
    public boolean onTap(float startX, float startY) {
        if (canTap && currentState == State.Idle && stunTime <= 0 && touchInHitBox(startX, startY, 1f) != -1) {
            if (canMove) {
                if (animationPlaying) stopAnimation();
                
                jumpStartPosition.x = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
                jumpStartPosition.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                jumpDestination.x =  Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
		        jumpDestination.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;
                jumpArcCoord.x = jumpStartPosition.x;
                // With the arc 120 above the cell, the hop peaks 60 above it at t of 0.5, and it
                // lasts 0.8 seconds instead of 0.3.
                jumpArcCoord.y = jumpStartPosition.y + jumpHeight * 1.2f;

                playAnimation("jump_hop_start", 0);
                if (hat != null) {
                    hat.playRig("jump_hop_start", 0);
                }
                if (boots != null && boots.visible) {
                    boots.playAnimation("boots_jump_hop_start", 0);
                }
                jumpType = "jump_hop";
                bootsJumpType ="boots_jump_hop";
                jumpTime = 0.80f; 
                jumpTimeElapsed = 0;
                currentState = State.Jump;
                jumpedSurge = false;
            }
            return true;
        }
        return false;
    }

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - Collisions TapListener Stuff - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
	public void onCollisionEnter(ICollidable other)
	{
        // If the bird has collided with another bird, a decoy, a tucan or a chameleon...
        if (other.getClass().getSimpleName().equals("Bird") || 
            other.getClass().getSimpleName().equals("Decoy") ||
            other.getClass().getSimpleName().equals("Tucan") ||
            other.getClass().getSimpleName().equals("Chameleon")) {
            // Bounce off recording who we bumped into...
            if (other.getClass().getSimpleName().equals("Bird")) {
                // Bird, decoy, tucan and chameleon contacts all count as bumps, but only bird and
                // decoy bumps are reported.
                Game.objectiveManager.birdsBumped();
                Game.achievementManager.birdsBumped();
            } else if (other.getClass().getSimpleName().equals("Decoy")) {
                Game.objectiveManager.birdBumpedDummy();
            }
            
            // Only a jumping bird bounces; bounceCounter grows for every bump in a jump, hops
            // included.
            if (currentState == State.Jump) {
                bounceCounter++;
                // Dont bounce if hoping
                if (!jumpType.endsWith("hop")) {
                    // Bounce off of other bird...
                    if (Math.abs(jumpStartPosition.x - jumpDestination.x) < 25) {
                        // Start and destination within 25 across mean a vertical jump. In every
                        // branch the grid index steps back to the cell the jump left: the row is
                        // raised after an up jump, lowered after a down jump, and the column is
                        // undone the same way for side jumps.
                        if (jumpStartPosition.y < jumpDestination.y) {
                            if (locations[0].y > jumpDestination.y && !other.getClass().getSimpleName().equals("Tucan")) { // Resolve the collision it already happened Tucans not included
                                return;
                            }
                            currentGridLocation.y++;
                            jumpArcCoord.y = locations[0].y - 10;  // jump slightly behind the other bird to avoid trouble
                            jumpTimeElapsed = jumpTime - jumpTimeElapsed;
                        }  else {
                            currentGridLocation.y--;
                        }
                    } else {
                        if (jumpStartPosition.x < jumpDestination.x) {
                            currentGridLocation.x--;
                        } else {
                            currentGridLocation.x++;
                        }
                    }
                    // The old destination becomes the start and the cell just restored becomes the
                    // destination, while the arc point stays as it is.
                    jumpStartPosition.x = jumpDestination.x;
                    jumpStartPosition.y = jumpDestination.y;
                    jumpDestination.x =  Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].x;
		            jumpDestination.y = Game.gridLocations[(int)currentGridLocation.x][(int)currentGridLocation.y].y;

                    // With the end points swapped, the curve at t equals the old curve at 1 minus
                    // t. Elapsed time 0.1 of 0.3 becomes 0.2, so t is 0.67 on the new path, the
                    // same point as t 0.33 on the old one.
                    jumpTimeElapsed = jumpTime - jumpTimeElapsed;
                    
                    // After 4 bounces, the other bird is pushed sideways, away from this one. Its
                    // own location, turned into screen pixels, is passed as the touch point, so its
                    // hit-box test passes.
                    if (bounceCounter >= 4 && other.getClass().getSimpleName().equals("Bird")) {
                        // Dividing by the reference-to-screen ratio turns world units into screen
                        // pixels; world x 640 on a 1920-wide screen becomes 960.
                        if (locations[0].x < ((Bird)other).locations[0].x) {
                            ((Bird)other).onSwipeRight(((Bird)other).locations[0].x / (1280.0f / World.screenWidth), ((Bird)other).locations[0].y / (720.0f / World.screenHeight));
                        } else {
                            ((Bird)other).onSwipeLeft(((Bird)other).locations[0].x / (1280.0f / World.screenWidth), ((Bird)other).locations[0].y / (720.0f / World.screenHeight));
                        }
                        bounceCounter = 0;
                    }

                    // jump_fail replaces the running animation; once it ends, the Jump case starts
                    // the _mid loop again.
                    playAnimation("jump_fail", 0);
                    if (hat != null) {
                        hat.playRig("jump_fail", 0);
                    }
                }
            }
            
        // If the bird hit a surge coming off of a wire
        } else if (other.getClass().getSimpleName().equals("Surge") ||
                    other.getClass().getSimpleName().equals("LightningStrike") ||
                    other.getClass().getSimpleName().equals("WireSurge")) {
            // Fry if the bird has received no grace period
            if (gracePeriod <= 0 && 
                (currentState == State.Idle || currentState == State.Jump || currentState == State.Caught)) {
                // A hit that gets this far sets canMove to true, so a Caught bird turns to Idle on
                // the next tick.
                canMove = true;
                // If they are flying over the surge set proper score and skip this.
                if (currentState == State.Jump && (other.getClass().getSimpleName().equals("Surge") || 
                    other.getClass().getSimpleName().equals("WireSurge"))) {
                    // Only mid-jump (jumpType is stale otherwise). Side steps and hops clear the
                    // hit when the surge is below the bird, on its own wire. Down jumps clear it
                    // when the surge is more than 20 units above the landing spot. Up jumps clear
                    // it while the bird is below its destination.
                    if (jumpType.endsWith("side") || jumpType.endsWith("hop")) {
                        if (((AnimatedAsset)other).locations[0].y < locations[0].y) {
                            return;
                        }
                    } else if (jumpType.endsWith("down")) {
                        if (((AnimatedAsset)other).locations[0].y > jumpDestination.y + 20) {
                            return;
                        }
                    } else if (jumpType.endsWith("up")) {
                        if (locations[0].y < jumpDestination.y) {
                            return;
                        }
                    }                            
                }
                
                if (other.getClass().getSimpleName().equals("LightningStrike")) {
                    Game.objectiveManager.struckByLightning(this);
                }
                if (other.getClass().getSimpleName().equals("WireSurge")) {
                    Game.objectiveManager.struckByWireSurge(this);
                }

                // Surge hits pass the surge itself to the achievement manager, while lightning and
                // wire surges pass null.
                if (other.getClass().getSimpleName().equals("Surge")) {
                    Game.achievementManager.birdShocked(((Surge)other));
                } else {
                    Game.achievementManager.birdShocked(null);
                }
                
                jumpedSurge = false;
                // If this bird has boots just destroy the boots
                if (boots != null && boots.visible) {
                    // Boots absorb the hit: they vanish, the state and sheet stay, and no grace
                    // period is given.
                    boots.visible = false;
                    Game.audioManager.player.playAudioFileFromGroup("Non-random", "Boots Shocked", 0.35f, 0);
                    Game.objectiveManager.shockedWithBoots();
                } else {
                    // Without boots the multiplier is reset and the bird is burned: the first hit
                    // swaps to the burned sheet and the second one kills it.
                    Game.scoreBoard.resetMultiplier();
                    if (Game.objectiveManager != null) {
                        Game.objectiveManager.birdFried(this);
                    }
                    if (!animations.get(animationsArrayIndex).assetName.endsWith("Burned")) {
                        // The burned sheet's name is the current sheet's name with " Burned"
                        // appended; idle_main is looked up again because indices belong to one
                        // sheet.
                        setCurrentSheet(animations.get(animationsArrayIndex).assetName + " Burned");
                        idleAnimationsIndex = animations.get(idleAnimationArrayIndex).indexOfAnimation("idle_main");
                        playAnimation("shocked", 4);
                        if (hat != null) {
                            hat.playRig("shocked", 4);
                        }
                        
                        // Shocked hands back to Idle or Jump once the animation ends.
                        currentState = State.Shocked;
                        
                        // Sputter feathers
                        featherEmitter.setPosition(0, locations[0].x, locations[0].y, locations[0].z);
                        // A burn sputters six feathers and a death three.
                        featherEmitter.particlesToSpawn = 6;
                        featherEmitter.emmitOnce();
                    } else {
                        // OBJECTIVE: DIE...
                        Game.objectiveManager.birdDied();
                        Game.scoreBoard.birdDied();
                        
                        // A bird killed mid-jump falls onto its wire instead of landing on the
                        // cell.
                        if (currentState == State.Jump) {
                            // qx is again the bird's x as a fraction of the way between the first
                            // two cableArcs x values.
                            float qx = (locations[0].x - SurgeGenerator.cableArcs[0].x)/(SurgeGenerator.cableArcs[1].x - SurgeGenerator.cableArcs[0].x);
                            jumpStartPosition.y = locations[0].y;
                            // Each row's wire curve uses three cableArcs entries: row*3 as the
                            // start, row*3+2 as the control point and row*3+1 as the end, so row 1
                            // uses entries 3, 5 and 4.
                            jumpDestination.y = (1 - qx) * (1 - qx) * SurgeGenerator.cableArcs[(int)currentGridLocation.y * 3].y + 2 * (1 - qx) * qx * SurgeGenerator.cableArcs[(int)currentGridLocation.y * 3 + 2].y + qx * qx * SurgeGenerator.cableArcs[(int)currentGridLocation.y * 3 + 1].y;
                            // Lifting the target by 40 percent of the sootify height places the
                            // bird on the wire. Soot then lowers the bird by a tenth of the gap
                            // between jumpStartPosition.y and this value on each tick, capped so
                            // it stops exactly on it; from 500 to 400 it drops 10 per tick.
                            jumpDestination.y += animations.get(animationsArrayIndex).animationHeights[animations.get(animationsArrayIndex).indexOfAnimation("sootify")] * 0.4f;
                        }
                        
                        // The flag and the listener removal take a dying bird out of collisions
                        // and input, and reset undoes both.
                        collisionBox.removeCollision = true;
                        MainActivity.input.listeners.remove(this);

                        // Sputter sooty feathers
                        featherEmitter.setPosition(0, locations[0].x, locations[0].y, locations[0].z);
                        featherEmitter.particlesToSpawn = 3;
                        featherEmitter.emmitOnce();
                        
                        // Soot plays the shocked animation first, then sootify once it ends.
                        currentState = State.Soot;
                        playAnimation("shocked", 4);
                        if (hat != null) {
                            hat.playRig("shocked", 4);
                        }
                    }
                    Game.audioManager.player.playAudioFileFromGroup("Non-random", "Bird Shock", 0.23f, 0);
                }
            }
        } else if (other.getClass().getSimpleName().equals("PowerUp")) {
            // If the object was a health powerup convert the bird
            if (((PowerUp)other).powerUpType == PowerUp.Type.Health) {
                // A bandage is always reported, but only a burned bird is repaired.
                if (Game.objectiveManager != null) {
                    Game.objectiveManager.bandageCollected(this);
                }

                if (animations.get(animationsArrayIndex).assetName.endsWith(" Burned")) {
                    // Cutting seven characters strips the " Burned" suffix from the sheet name.
                    setCurrentSheet(animations.get(animationsArrayIndex).assetName.substring(0, animations.get(animationsArrayIndex).assetName.length() - 7));
                    // The playing animation and the idle one are looked up by name in the restored
                    // sheet, because indices belong to one sheet.
                    animationsIndex = animations.get(animationsArrayIndex).indexOfAnimation(currentAnimationName);
                    idleAnimationsIndex = animations.get(animationsArrayIndex).indexOfAnimation("idle_main");
                    currentFrame = 1; // guess they are on the fist frame.
                    // Smoke appears at jumpDestination, the cell the bird is on or heading to, and
                    // 3 seconds of grace follow.
                    smokeEmitter.setPosition(0, jumpDestination.x, jumpDestination.y, 1);
                    smokeEmitter.emmitOnce();
                    gracePeriod = 3f;
                }
            } else if (((PowerUp)other).powerUpType == PowerUp.Type.Boots) {
                // If the object was boots give them some boots
                if (boots != null) {
                    // The boots are placed and mirrored here because setPosition and moveBy only
                    // carry them while visible.
                    boots.visible = true;
                    
                    boots.setPosition(0, locations[0].x, locations[0].y, locations[0].z);
                    if (scales[0].x < 0) {
                        boots.setWidths(0, -boots.animations.get(boots.animationsArrayIndex).animationWidths[boots.animationsIndex], boots.animations.get(boots.animationsArrayIndex).animationHeights[boots.animationsIndex]);
                    } else {
                        boots.setWidths(0, boots.animations.get(boots.animationsArrayIndex).animationWidths[boots.animationsIndex], boots.animations.get(boots.animationsArrayIndex).animationHeights[boots.animationsIndex]);
                    }
                }
                // Collecting boots is reported even when the bird has no boots sprite.
                Game.objectiveManager.bootsCollected(this);
            } 
        } else if (other.getClass().getSimpleName().equals("Frisbee")) {
            //stun
            stunTime = 1.5f;
            // The stun lasts 1.5 seconds. The stars sit above jumpDestination by half the current
            // animation's height, so after a hit in mid-jump they appear over the landing cell.
            dazedStars.setPosition(0, jumpDestination.x, jumpDestination.y + (this.animations.get(animationsArrayIndex).animationHeights[animationsIndex]/2.0f), 1);
            dazedStars.playAnimation("daze", -1);
            dazedStars.visible = true;
            // The stars join the world here and are flagged for removal when the stun ends in
            // tick.
            World.addToWorld(dazedStars);
            
        }
	}

	/**
	 * Leaving a collision needs no handling.
	 */
	public void onCollisionLeave(ICollidable other)
	{

	}
}
