/*
 * Acts as a decoy that absorbs surge hits. The positioned constructor places it, tilts it, scales
 * it to 1.2 times its frame, registers a collider and plays the deploy animation. Each hit from a
 * Surge, WireSurge or LightningStrike is reported to the objective manager and uses up one of its
 * three hits; the last hit plays the destroyed animation and disables the collider. tick loops the
 * idle animation, removes the decoy once the destroyed animation ends, and plays chatter at random
 * intervals. Both constructors set decoyActive, and tick clears it on removal.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.graphics.VAnimations;

public class Decoy extends AnimatedAsset implements ICollidable {
	int soundId;
	public int hits = 3;
	Collider collisionBox;
	float nextAudioTime;

	public Decoy(VAnimations animations) {
		super(animations);
		
		Game.powerUpGenerator.decoyActive = true;
	}
	
	public Decoy(VAnimations animations, float x, float y) {
		super(animations);
		
		Game.powerUpGenerator.decoyActive = true;
		
		setPosition(0, x, 20 + y, 3);
		
		//Tilt up to 15 degrees either way depending on where it sits between the two cable arcs
		float rotation = (((locations[0].x - SurgeGenerator.cableArcs[0].x) / (SurgeGenerator.cableArcs[1].x - SurgeGenerator.cableArcs[0].x)) * 2 - 1) * 15;
		setRotation(0, rotation);
		setWidths(0, this.animations.get(animationsArrayIndex).animationWidths[animationsIndex] * 1.2f, this.animations.get(animationsArrayIndex).animationHeights[animationsIndex] * 1.2f);
		
		// The box is 30 by 150, anchored at y + 10 while the sprite sits at y + 20, and the
		// rotation is truncated to an int.
		collisionBox = new Collider(this, (int)x, (int)y + 10, 30, 150, (int)rotation);
		
		// The first chatter comes after 2 to 19 time units.
		nextAudioTime = (float) (Math.random() * 17) + 2;
		
		World.collisionBoxes.add(collisionBox);
		
		Game.audioManager.player.playAudioFileFromGroup("Non-random", "Box Pop", 0.14f, 0);
		
		playAnimation("decoy_deployed", 0);
	}

	@Override
	public void onCollisionEnter(ICollidable collidable) {
		// Sources are matched by their simple class name.
		if(collidable.getClass().getSimpleName().equals("Surge") ||
				collidable.getClass().getSimpleName().equals("WireSurge") ||
				collidable.getClass().getSimpleName().equals("LightningStrike")) {
			Game.objectiveManager.dummyBlockedSurge();
			hits--;

			//Play the surge impact sound
			Game.audioManager.player.playAudioFileFromGroup("Non-random", "Surge Impact", 0.2f, 0);

			if(hits <= 0) {
				stopAnimation();
				playAnimation("decoy_destroyed", 0);
				
				// soundId holds the id of the last chatter clip, so stopping it cuts off chatter
				// still playing.
				Game.audioManager.player.pool2.stop(soundId);
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Dummy Crumble", 0.4f, 0);
				
				collisionBox.removeCollision = true;

				// A value from 0 to 99 gives a 2% chance of clip 3, 5% of clip 2 and 93% of clip
				// 1.
				int track = (int) (Math.random() * 100);

				if(track < 2)
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Dummy Dying 3", 0.28f, 0);
				else if(track < 7)
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Dummy Dying 2", 0.26f, 0);
				else
					Game.audioManager.player.playAudioFileFromGroup("Non-random", "Dummy Dying 1", 0.205f, 0);
			}
		}
	}

	@Override
	public void onCollisionLeave(ICollidable collidable) {

	}
	
	@Override
	public void tick(float timeDelta) {
		super.tick(timeDelta);

		// Deploy and destroyed play once, and idle loops with -1, so this branch runs after a
		// one-shot animation ends.
		if(!animationPlaying) {
			if(hits > 0) {
				playAnimation("decoy_idle", -1);
			} else {
				removeFromWorld = true;
				Game.powerUpGenerator.decoyActive = false;
				
				Game.audioManager.player.pool2.stop(soundId);
			}
		}
		
		// Chatter fires only while idle, and the timer is not decremented on the tick it fires.
		if(nextAudioTime < 0 && currentAnimationName.equals("decoy_idle")) {
			nextAudioTime = (float) (Math.random() * 16) + 2;
			
			// A value from 0 to 39 gives a 50% chance of clip 1, 45% of clip 2 and 5% of clip 3.
			int nextSound = (int) (Math.random() * 40);
			
			if(nextSound < 20)
				soundId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Dummy 1", 0.1f, 0);
			else if(nextSound < 38)
				soundId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Dummy 2", 0.15f, 0);
			else
				soundId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Dummy 3", 0.215f, 0);
		} else {
			nextAudioTime -= timeDelta;
		}
	}
	
	@Override
	public void reset() {
		removeFromWorld = true;
		visible = false;
		
		World.removeCollision(collisionBox);
	}
}
