/*
 * Drives one light bulb that either flashes in a surge color or plays a break-and-respawn
 * sequence. lightUp picks the color, sound and timing, and tick then switches between the colored
 * and normal sprite until timeToStayOn passes. breakBulb hides the bulb, and tick then runs a
 * chain of white, yellow and filled shake layers, a pop with a shard burst, and a poof after more
 * than five seconds. The poof brings the bulb back and lowers the shared hazard count. The glow,
 * base, shards and animation layers share the bulb's position, and rebuild, closing and destroy
 * also cover the broken-part sheets.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.StaticParticleEmmiter;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSprite;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class Bulb extends StaticAsset {
	/**
	 * Stream of the latest light sound; it is stopped when the lit period ends.
	 */
	public int streamId;
	public boolean lit = false;
	/**
	 * Seconds since the last lightUp, compared against both flashTime and timeToStayOn.
	 */
	private float timeOn;
	/**
	 * flashIncrement and timeToStayOn are overwritten by every lightUp call, so the initial
	 * values only hold until the first one.
	 */
	public float flashTime, flashIncrement = .5f;
	public int timeToStayOn = 2;
	/**
	 * currentType and playBulbSound are kept from lightUp so that each return to the colored
	 * sprite in tick can replay the matching sound.
	 */
	private Surge.SurgeType currentType;
	private boolean playBulbSound;
	/**
	 * currentOnSprite is the colored sprite chosen by the last lightUp, and tick alternates it
	 * with normalSprite.
	 */
	public VSprite normalSprite, currentOnSprite, yellowSprite, redSprite, blueSprite;
	public StaticAsset glow, base;
	public boolean broken = false;
    /**
     * The four shake and pop layers exist only when the broken animations contain bulb_white, and
     * the code checks bulbShakeNormal for null to tell which break path to run.
     */
    public AnimatedAsset bulbShakeNormal, bulbShakeYellow, bulbShakeWhite, bulbPop, poof;
    public boolean popped = false;
	/**
	 * Seconds counted after the pop; the respawn starts once this exceeds 5.
	 */
	public float brokenTime = 0;
	public StaticParticleEmmiter shards;
	VAnimations brokenAnimations;
	VSpriteSheet brokenAssets;
	float nextStatic1Time, nextStatic2Time;

	public Bulb(VSpriteSheet sheet, VSpriteSheet brokenParts, VAnimations brokenAnims, float x,
			float y, float z, boolean tutorial) {
		// When tutorial is true, blueSprite and redSprite stay null, so only the yellow sprite is
		// loaded besides the normal one.
		super(sheet.getSprite("bulb_normal"));

		brokenAnimations = brokenAnims;
		brokenAssets = brokenParts;
		normalSprite = sprite;
		yellowSprite = sheet.getSprite("bulb_yellow");

		glow = new StaticAsset(sheet.getSprite("bulb_glow"));
		// The base layer is optional, and having one also places the glow 20 units higher further
		// down.
		if (sheet.getSprite("bulb_base") != null) {
			base = new StaticAsset(sheet.getSprite("bulb_base"));
			base.setPosition(0, x, y, z);
		}
		if (!tutorial) {
			blueSprite = sheet.getSprite("bulb_blue");
			redSprite = sheet.getSprite("bulb_red");
		}

		// All break visuals come from brokenAnims. The poof sits 25 units above the bulb, starts
		// hidden, and is tinted light grey.
		if (brokenAnimations != null) {
			poof = new AnimatedAsset(brokenAnims);
			poof.setPosition(0, x, y + 25, z);
			poof.visible = false;
			poof.multiplyColor = 1;
			poof.color = new VCoord(.9f, .9f, .9f);
			
			// Only animation sets with bulb_white get the shake and pop layers; without them a
			// break goes straight to shards and poof.
			if(brokenAnims.animationNames.contains("bulb_white")){
				bulbShakeNormal = new AnimatedAsset(brokenAnims);
				bulbShakeNormal.setPosition(0, x, y, z);
	
				bulbShakeYellow = new AnimatedAsset(brokenAnims);
				bulbShakeYellow.setPosition(0, x, y, z);
	
				bulbShakeWhite = new AnimatedAsset(brokenAnims);
				bulbShakeWhite.setPosition(0, x, y, z);
	
				bulbPop = new AnimatedAsset(brokenAnims);
				bulbPop.setPosition(0, x, y, z);
				bulbPop.visible = false;
			}			
			shards = new StaticParticleEmmiter(brokenParts.getSprite("shard"), 6, 0, .1f, -2, 2, 0,
					0, 3, 0, -.1f, .5f, .5f, 1, .2f, .2f, .1f, 1, 1.5f, 3, 3, 1, 3, 0, 360, 0, .5f,
					false);
			// The shards are raised by 25, to the poof's height, only when the shake layers exist.
			if(brokenAnims.animationNames.contains("bulb_white"))
				shards.setPosition(0, x, y + 25, z);
			else
				shards.setPosition(0, x, y, z);
			shards.visible = false;
		}

		setPosition(0, x, y, z);
		if (sheet.getSprite("bulb_base") != null)
			glow.setPosition(0, x, y + 20, z);
		else
			glow.setPosition(0, x, y, z);
		glow.visible = false;
		glow.multiplyColor = 1;
		// The glow is drawn at twice its sprite's size around the bulb.
		glow.setWidths(0, glow.sprite.spriteWidth * 2, glow.sprite.spriteHeight * 2);
	}

	@Override
	public void tick(float deltaTime) {
		if (lit) {
			timeOn += deltaTime;
			// Each time timeOn passes flashTime the sprite toggles and the next toggle moves
			// flashIncrement later, for example 0.5, 1.0, 1.5 seconds.
			if (timeOn > flashTime) {
				if (sprite == normalSprite) {
					sprite = currentOnSprite;
					// The sound replays each time the colored sprite comes back, never when it
					// switches back to normal.
					if (playBulbSound) {

						if (currentType == Surge.SurgeType.Red) {
							streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random",  "Red Light", .23f, 0);
						} else if (currentType == Surge.SurgeType.Blue) {
							streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random",  "Blue Light", .17f, 0);
						} else if (currentType == Surge.SurgeType.Yellow) {
							streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random",  "Yellow Light", .16f, 0);
						}
					}
					glow.visible = true;
				} else {
					sprite = normalSprite;
					glow.visible = false;
				}
				flashTime += flashIncrement;
			}

			// This ends the lit period whatever the flash phase. With increment 0.5 and 2 seconds,
			// the bulb starts colored, goes normal at 0.5, colored at 1.0 and normal at 1.5. Once
			// timeOn passes 2 it is forced back to normal and its sound stream is stopped.
			if (timeOn > timeToStayOn) {
				sprite = normalSprite;
				Game.audioManager.player.pool1.stop(streamId);
				lit = false;
				glow.visible = false;
			}
		} else if(broken) {
			if(bulbShakeNormal != null){
				bulbShakeNormal.tick(deltaTime);
				bulbShakeYellow.tick(deltaTime);
				bulbShakeWhite.tick(deltaTime);
				bulbPop.tick(deltaTime);
				poof.tick(deltaTime);

				// The white shake was started with 15. Once its loopAnimation is below 14, the
				// yellow layer starts on the same frame so the two colors overlap, and the glow
				// turns amber.
				if (bulbShakeNormal.animationPlaying) {
					if (!bulbShakeYellow.animationPlaying && bulbShakeNormal.loopAnimation < 14) {
						bulbShakeYellow.playAnimation("bulb_yellow", 13);
						glow.visible = true;
						glow.color = new VCoord(.93f, .65f, 0f);
						bulbShakeYellow.currentFrame = bulbShakeNormal.currentFrame;
						bulbShakeYellow.visible = true;
					}
				} else {
					bulbShakeNormal.visible = false;
				}
				if (bulbShakeYellow.animationPlaying) {
					// The yellow layer fades in as (frame + (13 - loop) * 4) / 12, capped at 1.
					// For example loop 12 at frame 2 gives 6/12 = 0.5, and the glow copies that
					// alpha.
					if (bulbShakeYellow.loopAnimation > 9) {
						bulbShakeYellow
								.setAlpha(
										0,
										Math.min(
												(bulbShakeYellow.currentFrame + (13 - bulbShakeYellow.loopAnimation) * 4) / 12f, 1f));
						glow.alphas[0] = bulbShakeYellow.alphas[0];
					} else {
						// At loop 9 or below the yellow layer is opaque. Below 9 the filled layer
						// starts on the matching frame.
						glow.alphas[0] = bulbShakeYellow.alphas[0] = 1;
						if (bulbShakeYellow.loopAnimation < 9 && !bulbShakeWhite.animationPlaying) {
							bulbShakeWhite.playAnimation("bulb_filled", 8);
							bulbShakeWhite.visible = true;
							bulbShakeWhite.currentFrame = bulbShakeYellow.currentFrame;
						}
					}
				} else {
					bulbShakeYellow.visible = false;
				}
				if (bulbShakeWhite.animationPlaying) {
					// The same fade is used with 8 as the start value, so loop 7 at frame 0 gives
					// 4/12, about 0.33.
					if (bulbShakeWhite.loopAnimation > 5) {
						bulbShakeWhite
								.setAlpha(
										0,
										Math.min(
												(bulbShakeWhite.currentFrame + (8 - bulbShakeWhite.loopAnimation) * 4) / 12f, 1f));
					} else
						bulbShakeWhite.alphas[0] = 1;
				} else {
					bulbShakeWhite.visible = false;
				}

				// The sequence advances only after every shake layer and the pop have stopped. The
				// first such pass plays the pop and the shard burst once, guarded by popped.
				if (!bulbShakeWhite.animationPlaying && !bulbShakeYellow.animationPlaying
						&& !bulbShakeNormal.animationPlaying && !bulbPop.animationPlaying) {
					if (!popped) {
						bulbPop.playAnimation("bulb_pop", 0);
						bulbPop.visible = true;
						glow.visible = false;
						popped = true;
						shards.emmitOnce();
					} else {
						bulbPop.visible = false;
						// After more than 5 seconds, the first pass with no poof playing starts
						// the poof, shows the bulb again and decrements hazardsActive. The next
						// pass after the poof ends clears the broken state.
						if(brokenTime > 5){
						if (!poof.animationPlaying) {
							if (visible) {
								broken = false;
								popped = false;
								brokenTime = 0;
								poof.visible = false;
							} else {
								poof.playAnimation("poof", 0);
								poof.visible = true;
								visible = true;
								glow.visible = false;
								Game.hazardGenerator.hazardsActive--;
								Game.audioManager.player.playAudioFileFromGroup("Non-random",  "Lightbulb Appear", .3f, 0);
							}
						}
						}
						else
							brokenTime += deltaTime;
					}
				}
			}
			else{
				// Without shake layers, the break goes straight to the shard burst and then uses
				// the same 5-second wait and poof respawn.
				poof.tick(deltaTime);
				if (!popped) {
					glow.visible = false;
					popped = true;
					shards.emmitOnce();
				} else {
					if(brokenTime > 5){
					if (!poof.animationPlaying) {
						if (visible) {
							broken = false;
							popped = false;
							brokenTime = 0;
							poof.visible = false;
						} else {
							poof.playAnimation("poof", 0);
							poof.visible = true;
							visible = true;
							glow.visible = false;
							Game.hazardGenerator.hazardsActive--;
							Game.audioManager.player.playAudioFileFromGroup("Non-random",  "Lightbulb Appear", .3f, 0);
						}
					}
					}else
						brokenTime+=deltaTime;
				}
			}
		}
	}

	/**
	 * Hides the bulb and glow and starts the white shake when the layers exist. tick carries the
	 * rest of the sequence from there.
	 */
	public void breakBulb() {
		broken = true;
		visible = false;
		glow.visible = false;
		if (bulbShakeNormal != null) {
			bulbShakeNormal.playAnimation("bulb_white", 15);
			bulbShakeNormal.visible = true;

			nextStatic1Time = (float) (Math.random() * 1);
			nextStatic2Time = (float) (Math.random() * 1);
		}
		Game.audioManager.player.playAudioFileFromGroup("Non-random", "Lightbulb Overheat", .14f, 0);
	}

	@Override
	public void render() {
		// The glow draws first whenever it is visible. While broken, the shake and pop layers draw
		// before the bulb sprite, and the base always draws last.
		glow.render();
		if (broken) {
			if(bulbShakeNormal != null){
				bulbShakeNormal.render();
				bulbShakeYellow.render();
				bulbShakeWhite.render();
				bulbPop.render();
			}
			poof.render();
		}
		super.render();
		if (base != null)
			base.render();
	}

	/**
	 * Ignored while broken. Sets the sprite, glow color and optional sound for the surge type,
	 * then restarts timing so the first switch comes flashIncrement seconds later. Any other type
	 * keeps the current sprite but still marks the bulb lit.
	 */
	public void lightUp(Surge.SurgeType type, boolean sound, float flashIncrement, int howLongLit) {
		if (!broken) {
			if (type == Surge.SurgeType.Blue) {
				sprite = blueSprite;
				glow.color = new VCoord(0, .49f, .96f);
				if (sound) {

					streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Blue Light", .17f, 0);
				}
			} else if (type == Surge.SurgeType.Yellow) {
				sprite = yellowSprite;
				glow.color = new VCoord(.97f, .94f, .31f);
				if (sound) {
					streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Yellow Light", .16f, 0);
				}
			} else if (type == Surge.SurgeType.Red) {
				sprite = redSprite;
				glow.color = new VCoord(.96f, .23f, .18f);
				if (sound) {
					streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Red Light", .23f, 0);

				}
			}
			timeOn = 0;
			playBulbSound = sound;
			currentType = type;
			glow.visible = true;
			this.flashIncrement = flashIncrement;
			flashTime = flashIncrement;
			timeToStayOn = howLongLit;
			lit = true;
			// currentOnSprite is read after the switch above, so the flashing in tick returns to
			// this color.
			currentOnSprite = sprite;
		}
	}

	/**
	 * Returns the bulb to its unlit, unbroken, visible state. Running animations and sound streams
	 * are left as they are.
	 */
	@Override
	public void reset() {
		lit = false;
		currentOnSprite = normalSprite;
		sprite = normalSprite;
		glow.visible = false;
		broken = false;
		visible = true;
		brokenTime = 0;
		popped = false;
	}

	@Override
	public void rebuild() {
		super.rebuild();
		if (brokenAssets != null)
			brokenAssets.rebuild();
		if (brokenAnimations != null)
			brokenAnimations.rebuild();
	}

	@Override
	public void closing() {
		// Alongside super.closing, both broken-part sheets are marked destroyed and their texture
		// ids are set to -1.
		super.closing();
		if (brokenAnimations != null) {
			brokenAnimations.destroyed = true;
			brokenAnimations.textureID = -1;
		}
		if (brokenAssets != null) {
			brokenAssets.destroyed = true;
			brokenAssets.textureID = -1;
		}
	}

	@Override
	public void destroy() {
		super.destroy();
		if (brokenAssets != null)
			brokenAssets.destroy();
		if (brokenAnimations != null)
			brokenAnimations.destroy();
	}
}
