/*
 * Moves one surge along a quadratic Bézier curve across a wire level, rocking its sprite and
 * clipping its texture near each endpoint. The constructor sets animation, hit count and travel
 * time from the colour, registers a collider and starts hidden. tick waits out startDelay, then
 * shows the surge, starts its sound and advances the curve parameter. setPosition keeps the
 * collider on the sprite once visible. Bird and Decoy contacts go through removeHealth, and either
 * reaching the end or running out of hits removes the surge, stops its sound and updates the
 * generator's counts.
 */
package com.drararel.circuitpanic;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;

public class Surge extends AnimatedAsset implements ICollidable
{
	/**
	 * Colours differ in hit count (1, 2, 3) and in travel time (full, 80%, 70%).
	 */
	public static enum SurgeType
	{
		Yellow, Red, Blue
	}
	
	/**
	 * Added to World.collisionBoxes at construction; the end of the path, death, reset and destroy
	 * each take it out again.
	 */
	public Collider collisionBox;
	
	public SurgeType intensity;
	
	/**
	 * The three Bézier control points. SurgeGenerator passes entries of its static cableArcs
	 * array, so they are shared with every surge on the same level.
	 */
	public VCoord startPosition, endPosition, arcCoord;
	/**
	 * rotationSine starts at -totalTime and grows by 2 per unit of delta, so the phase
	 * rotationSine / totalTime runs from -1 to +1 over the trip. For example, totalTime 20 gives
	 * -20 at the start and +20 at the end.
	 */
	public float timeElapsed = 0f, startDelay, totalTime, rotationSine;
	/**
	 * hits is the remaining damage the surge can take. maxAngle's sign is flipped for leftward
	 * travel.
	 */
	public int angle = 0, maxAngle = 15, hits = 0, level, streamId;
	public boolean moving = true;

	public Surge(VAnimations surgeAnims, VCoord startPos, VCoord endPos, VCoord arcPoint, float travelTime, SurgeType type, float delay, int lineLevel)
	{
		super(surgeAnims);
		
		intensity = type;
		startPosition = startPos;
		endPosition = endPos;
		arcCoord = arcPoint;
		totalTime = travelTime;
		rotationSine = -totalTime;
		level = lineLevel;
		
		// Mirrors the rocking for right-to-left surges, so the tilt leans the same way relative to
		// travel.
		if (startPos.x > endPos.x)
			maxAngle = -maxAngle;
		
		if (type == SurgeType.Yellow)
		{
			playAnimation("surge_moving_yellow", -1);
			hits = 1;
		}
		else if (type == SurgeType.Red)
		{
			playAnimation("surge_moving_red", -1);
			hits = 2;
			// With travelTime 20, totalTime becomes 16 and rotationSine -16, so the phase still
			// starts at -1.
			totalTime *= 0.8f;
			rotationSine = -travelTime * 0.8f;
		}
		else if (type == SurgeType.Blue)
		{
			playAnimation("surge_moving_blue", -1);
			hits = 3;
			totalTime *= 0.7f;
			rotationSine = -travelTime * 0.7f;
		}
		
		// Initial box is 80% of the frame width and 25% of its height; setPosition later resizes
		// it to 70% width.
		collisionBox = new Collider(this, (int)startPos.x, (int)startPos.y, (int)(animations.get(animationsArrayIndex).animationWidths[animationsIndex] * 0.8f), (int)(animations.get(animationsArrayIndex).animationHeights[animationsIndex] * 0.25f), 0);
		World.collisionBoxes.add(collisionBox);
		setPosition(0, startPos.x, startPos.y, 4f);
		setRotation(0, maxAngle);
		startDelay = delay;
		// Hidden until the delay ends; while hidden, setPosition leaves the collider where it is.
		visible = false;
	}
	
	@Override
	public void render()
	{
		if (animations.get(animationsArrayIndex).textureID != -1)
		{
			if (visible)
			{
				// Distance from each endpoint in units of 75% of the frame width. A value below 1
				// means the sprite overlaps that wire end and must be clipped.
				float startMask = Math.abs(locations[0].x - startPosition.x) / (animations.get(0).animationWidths[animationsIndex] * 0.75f);
				float endMask = Math.abs(locations[0].x - endPosition.x) / (animations.get(0).animationWidths[animationsIndex] * 0.75f);
				
				// UVs below are read at (currentFrame - 1) * 4, with u0 at +0 and u1 at +2, so
				// currentFrame is 1-based here.
				animations.get(animationsArrayIndex).setAnimationFrame(animationsIndex, currentFrame);
				
				// After the swap, startMask always measures distance from the right-hand endpoint
				// and endMask from the left-hand one.
				if (startPosition.x < endPosition.x)
				{
					float temp = startMask;
					startMask = endMask;
					endMask = temp;
				}
				
				// Near the right end, the x of vertices 1 and 2 (floats 5, 10) and their u (8, 13)
				// shrink. With mask 0.5, half the width shows with u stopping halfway from u0 to
				// u1.
				if (startMask < 1f)
				{
					float newU = animations.get(animationsArrayIndex).animationUVs.get(animationsIndex)[(currentFrame - 1) * 4] + (animations.get(animationsArrayIndex).animationUVs.get(animationsIndex)[(currentFrame - 1) * 4 + 2] - animations.get(animationsArrayIndex).animationUVs.get(animationsIndex)[(currentFrame - 1) * 4]) * startMask;
					animations.get(animationsArrayIndex).vertexData.put(5, animations.get(animationsArrayIndex).animationWidths[animationsIndex] * startMask);
					animations.get(animationsArrayIndex).vertexData.put(8, newU);
					animations.get(animationsArrayIndex).vertexData.put(10, animations.get(animationsArrayIndex).animationWidths[animationsIndex] * startMask);
					animations.get(animationsArrayIndex).vertexData.put(13, newU);
				}
				else if (endMask < 1f)
				{
					// Near the left end, the x of vertices 0 and 3 (floats 0, 15) move in by (1 -
					// mask) of the width, and u starts the same fraction short of u1.
					float newU = animations.get(animationsArrayIndex).animationUVs.get(animationsIndex)[(currentFrame - 1) * 4 + 2] - (animations.get(animationsArrayIndex).animationUVs.get(animationsIndex)[(currentFrame - 1) * 4 + 2] - animations.get(animationsArrayIndex).animationUVs.get(animationsIndex)[(currentFrame - 1) * 4]) * endMask;
					animations.get(animationsArrayIndex).vertexData.put(0, animations.get(animationsArrayIndex).animationWidths[animationsIndex] - animations.get(animationsArrayIndex).animationWidths[animationsIndex] * endMask);
					animations.get(animationsArrayIndex).vertexData.put(3, newU);
					animations.get(animationsArrayIndex).vertexData.put(15, animations.get(animationsArrayIndex).animationWidths[animationsIndex] - animations.get(animationsArrayIndex).animationWidths[animationsIndex] * endMask);
					animations.get(animationsArrayIndex).vertexData.put(18, newU);
				}

				GLES20.glEnableVertexAttribArray(VGLRenderer.shaderTexCoord);
				
				// VGLRenderer.boundTexture caches the bound texture across objects, so the bind is
				// skipped when it already matches.
				if (VGLRenderer.boundTexture != animations.get(animationsArrayIndex).textureID || VGLRenderer.boundTexture == -1)
				{
					GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, animations.get(animationsArrayIndex).textureID);
					
					VGLRenderer.boundTexture = animations.get(animationsArrayIndex).textureID;
				}
				
				// Each vertex is 5 floats (20 bytes): position x, y, z from offset 0, then u, v
				// from offset 3.
				GLES20.glVertexAttribPointer(VGLRenderer.shaderPosition, 3, GLES20.GL_FLOAT, false, 20, animations.get(animationsArrayIndex).vertexData.position(0));
				GLES20.glVertexAttribPointer(VGLRenderer.shaderTexCoord, 2, GLES20.GL_FLOAT, false, 20, animations.get(animationsArrayIndex).vertexData.position(3));
				
				GLES20.glUniform1i(VGLRenderer.shaderTexSampler, 0);
				GLES20.glUniform1f(VGLRenderer.shaderUseColor, useColor);
				GLES20.glUniform1f(VGLRenderer.shaderTile, tileTexture);
				GLES20.glUniform2f(VGLRenderer.shaderMinUV, animations.get(animationsArrayIndex).texCoords[0].x, animations.get(animationsArrayIndex).texCoords[2].y);
				GLES20.glUniform2f(VGLRenderer.shaderMaxUV, animations.get(animationsArrayIndex).texCoords[2].x, animations.get(animationsArrayIndex).texCoords[0].y);
		        
		        // Instances are drawn only inside the 1280×720 area inset by the offset matrix's
		        // translation.
		        for (int i = 0; i < instances; i++)
		        {
		        	//out of bounds check
		        	if (locations[i].x > offsetMatrix[12] && locations[i].x < 1280f - offsetMatrix[12] && locations[i].y > offsetMatrix[13] && locations[i].y < 720f - offsetMatrix[13])
		    		{
		    			// alphas hold transparency, so opacity is its complement.
		    			GLES20.glUniform1f (VGLRenderer.shaderOpacity, 1.0f - alphas[i]);
		    		
			        	// Composes world × translate × rotate × scale × offset into the cached
			        	// MVP, and only when updateMatrix is set.
			        	if (updateMatrix == true)
			        	{
			        		Matrix.translateM(modelMatricies, i * 16, GameObject.identityMatrix, 0, locations[i].x, locations[i].y, locations[i].z / 10f);
			        		Matrix.scaleM(scaleMatricies, i * 16, identityMatrix, 0, scales[i].x, scales[i].y, 1.0f);
			    			Matrix.rotateM(rotationMatricies, i * 16, GameObject.identityMatrix, 0, rotations[i], 0.0f, 0.0f, 1.0f);
			    			
			    			Matrix.multiplyMM(scaleOffsetMatrix, 0, scaleMatricies, i * 16, offsetMatrix, 0);
			    			Matrix.multiplyMM(srMatrix, 0, rotationMatricies, i * 16, scaleOffsetMatrix, 0);
							Matrix.multiplyMM(srtMatrix, 0, modelMatricies, i * 16, srMatrix, 0);
							Matrix.multiplyMM(mvpMatricies, i * 16, World.worldMatrix, 0, srtMatrix, 0);
			        	}
		
						GLES20.glUniform1f (VGLRenderer.shaderMultiplyColor, multiplyColor);
						GLES20.glUniform3f (VGLRenderer.shaderVColor, color.x, color.y, color.z);
						GLES20.glUniformMatrix4fv (VGLRenderer.shaderMVPMatrix, 1, false, mvpMatricies, i * 16);
			
						GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, animations.get(animationsArrayIndex).indexData);
		    		}
		        }
			}
		}
	}
	
	@Override
	public void tick(float delta)
	{
		super.tick(delta);
		
		// super.tick still runs during the delay; only movement waits.
		if (startDelay > 0f)
			startDelay -= delta;
		else
		{
			if (moving)
			{
				// Runs once, on the first moving frame. It reveals the sprite and keeps the
				// sound's stream id.
				if (visible == false)
				{
					visible = true;
					
					if (intensity == SurgeType.Yellow)
						streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Surge Yellow", 0.117f, -1);
					else if (intensity == SurgeType.Red)
						streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Surge Red", 0.117f, -1);
					else if (intensity == SurgeType.Blue)
						streamId = Game.audioManager.player.playAudioFileFromGroup("Non-random", "Surge Blue", 0.157f, -1);
				}
				
				// The clamp makes the last frame land exactly on endPosition, which the t == 1f
				// check below depends on. At t 0.5, x = 0.25·start + 0.5·arc + 0.25·end, e.g.
				// 0.25·48 + 0.5·640 + 0.25·1210 = 634.5 on the top wire.
				float t = timeElapsed / totalTime;
				t = Math.min(t, 1f);
				float xPosition = ((1 - t) * (1 - t) * startPosition.x) + ((1 - t) * 2 * t * arcCoord.x) + (t * t * endPosition.x);
				float yPosition = ((1 - t) * (1 - t) * startPosition.y) + ((1 - t) * 2 * t * arcCoord.y) + (t * t * endPosition.y);
				
				// Cast truncates to whole degrees; with maxAngle 15 and phase 1, sin gives about
				// 12.6, stored as 12.
				angle = (int)(maxAngle * Math.sin(rotationSine / totalTime));
				// angle is updated before this call because setPosition passes it to the collider.
				setPosition(0, xPosition, yPosition, 4f);
				setRotation(0, angle);
				
				// Decrementing numSurges frees a slot under the generator's maxNumSurges.
				if (t == 1f)
				{
					World.removeCollision(collisionBox);
					removeFromWorld = true;
					
					stopAudio();
					
					if (Game.surgeGenerator != null)
					{
						Game.surgeGenerator.numSurges--;
						Game.surgeGenerator.activeSurges.remove(this);
					}
				}
				
				// Advanced after the end check, so the next frame uses the new time.
				rotationSine += 2f * delta;
				timeElapsed += delta;
			}
		}
	}
	
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer)
	{
		// Collider follows only while visible, sized at 70% width and rotated by the current
		// angle.
		super.setPosition(instanceNum, x, y, layer);
		
		if (visible)
			collisionBox.setProperties((int)x, (int)y, (int)(animations.get(animationsArrayIndex).animationWidths[animationsIndex] * 0.7f), (int)(animations.get(animationsArrayIndex).animationHeights[animationsIndex] * 0.25f), angle);
	}

	@Override
	public void onCollisionEnter(ICollidable col)
	{
		// Colliders are told apart by class simple name.
		if (col.getClass().getSimpleName().equals("Bird"))
		{
			// A bird with grace time left takes no part in the collision.
			if (((Bird)col).gracePeriod <= 0f)
			{
				if (((Bird)col).currentState == Bird.State.Jump)	//jumping over the surge
				{
					if (((Bird)col).jumpType.endsWith("hop"))
					{
						//no collision
					}
					else if (((Bird)col).jumpType.endsWith("down"))
					{
						// Hits only if the bird's landing point (jump destination minus half its
						// frame height) is within 35 units of the surge's y.
						if (Math.abs((((Bird)col).jumpDestination.y - ((Bird)col).animations.get(((Bird)col).animationsArrayIndex).animationHeights[((Bird)col).animationsIndex] / 2f) - locations[0].y) < 35f)
							removeHealth();
					}
					else if (((Bird)col).jumpType.endsWith("up"))
					{
						// A rising bird is hit once it has reached or passed its destination
						// height.
						if (((Bird)col).locations[0].y >= ((Bird)col).jumpDestination.y)
							removeHealth();
					}
					else
						removeHealth();
				}
				else
					removeHealth();
			}
		}
		else if (col.getClass().getSimpleName().equals("Decoy"))
		{
			// Zeroing hits first makes any Decoy destroy the surge in one call, whatever its
			// colour.
			hits = 0;
			removeHealth();
		}
	}
	
	public void removeHealth()
	{
		// A Blue surge (3 hits) therefore survives two calls and is removed on the third.
		hits--;
		
		if (hits < 1)
		{
			stopAnimation();
			// Flags the collider for removal rather than calling World.removeCollision.
			collisionBox.removeCollision = true;
			removeFromWorld = true;
			
			stopAudio();
			
			if (Game.surgeGenerator != null)
			{
				Game.surgeGenerator.numSurges--;
				Game.surgeGenerator.activeSurges.remove(this);
			}
		}
	}
	
	private void stopAudio()
	{
		// Stops by sound name, not by streamId; any colour other than Yellow or Blue falls to Red.
		if (intensity == SurgeType.Yellow)
			Game.audioManager.player.stopAudioFileFromGroup("Non-random", "Surge Yellow");
		else if (intensity == SurgeType.Blue)
			Game.audioManager.player.stopAudioFileFromGroup("Non-random", "Surge Blue");
		else	//red
			Game.audioManager.player.stopAudioFileFromGroup("Non-random", "Surge Red");
	}

	/**
	 * Contact ending has no effect; damage is applied only on entry.
	 */
	@Override
	public void onCollisionLeave(ICollidable col)
	{

	}

	@Override
	public void reset()
	{
		// Unlike the end-of-path and death branches, reset and destroy leave the generator's
		// counters alone.
		World.removeCollision(collisionBox);
		removeFromWorld = true;
		visible = false;
		
		stopAudio();
    }
	
    @Override
    public void destroy()
    {
    	super.destroy();
    	
    	visible = false;
		World.removeCollision(collisionBox);
		removeFromWorld = true;
    	
		stopAudio();
    }
}
