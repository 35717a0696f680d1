package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;

/**This class represents the hat objects that appear on gus,larry, or rob heads. It is basically an AnimatedAsset with the functionality to set an offset directly on this object for it to have so it can appear neatly on each bird's location when a bird has one of these virtually equipped. Also AnimatedAsset does not have the capability to chain animations so this class allows for that.
 * @see AnimatedAsset */
public class Hat extends AnimatedAsset
{
	/** All the hat names available keep this updated! */
	public static String[] hatNames = new String[]{"bandage","baseball","bunny","construction","copter","cowboy","fruit","hermes","jelly","medic","mexican","pirate","robot","soldier","turban","viking","wizard","android","party","straw","crown"};
	
	/** A list of locked hats in the game */
	public static boolean[] locked = new boolean[]{true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true,true};
	
	/** The hatName of this hat */
	String hatName;
	
	/** The birdName this hat is worn by */
	String birdName;
	
	/** rigAnimationPlaying is boolean for whether there is a chained animation currently playing */
	boolean rigAnimationPlaying = false;
	/** currentRigFrame is the frame we are on in the current playing chained animation */
	int currentRigFrame = 0, keyFrameIndex = 0, currentRigAnimationIndex = 0;
	/** rigDuration is the length in seconds of a single frame of the chained animation */
	float rigDuration = 0;
	/** timeSinceLastRigFrame basically a counter used to determine when to go to next frame */
	float timeSinceLastRigFrame = 0;
	/** xTranslateAmount is amount to move on x axis every frame */
	float xTranslateAmount;
	/** yTranslateAmount is amount to move up and down on y axis every frame */
	float yTranslateAmount;
	/** rotateAmount is amount to rotate per frame */
	float rotateAmount;
	/** angle is amount that this hat is rotated*/
	float angle = 0.f;
	/** rig data list */
	RigAnimations rigData;
	/** loopRigAnimation is how many more times to loop the chained animation, -1 means play indefinitely */
	int loopRigAnimation;
	/** currentLocalPosition represents the local translation for this hat. Keep track of this becuase we have to revert it back to 0,0 when we want to stop a rigAnimation because sometimes it may not end all the way at the position it started */
	VCoord currentLocalPosition;
	/** The initialization data for this hat containing the anchor point and all birds anchor points as well */
	public HatInitialization initialization;
	/** The offet you should render this hat at based on what bird we're attached to */
	public VCoord birdOffset;
	/** nextKey is the next Keyframe this rig animation has coming up */
	Keyframe nextKey;
	
	/**
	 * Throws a NullPointerException in the offset setup if no HatInitialization has this hat's
	 * name. birdOffset stays null for any bird name other than Rob, Larry or Gus, and setPosition
	 * then fails.
	 */
	public Hat(VAnimations hatAnims, String name, String birdName, RigAnimations rigData, HatInitialization[] hats)
	{
		super(hatAnims);
		
		hatName = name;
		this.birdName = birdName;
		
		this.rigData = rigData;
		
		animationsIndex = animations.get(animationsArrayIndex).indexOfAnimation(name);
		idleAnimationsIndex = animationsIndex;
		
		for(int i = 0; i < hats.length; i++)
		{
			if(hats[i].hatName.equals(hatName))
			{
				initialization = hats[i];
				
				if(birdName.equals("Rob"))
				{
					birdOffset = initialization.robOffset;
				}
				else if(birdName.equals("Larry"))
				{
					birdOffset = initialization.larryOffset;
				}
				else if(birdName.equals("Gus"))
				{
					birdOffset = initialization.gusOffset;
				}
				break;
			}
		}
		
		currentLocalPosition = new VCoord(0.f, 0.f);
		
		Matrix.setIdentityM(offsetMatrix, 0);
		// Moves the sprite so the anchor point becomes its origin. The anchor's y is measured from
		// the top, so it is subtracted from the idle animation height.
		Matrix.translateM(offsetMatrix, 0, -initialization.anchor.x,-(animations.get(animationsArrayIndex).animationHeights[idleAnimationsIndex]-initialization.anchor.y) ,0.f);
	}
	

	@Override
	public void tick(float delta)
	{
		//update frames
		if(animationPlaying && animations.get(animationsArrayIndex).textureID != -1)
		{
			if(timeSinceLastFrame > (duration))
			{
				timeSinceLastFrame = 0;
				currentFrame++;
				// Each frame takes four UV entries, so a 16-entry array means 4 frames. The frame
				// count starts at 1, so it wraps after the last frame.
				if(currentFrame > animations.get(animationsArrayIndex).animationUVs.get(animationsIndex).length/4)
				{
					currentFrame = 1;
					
					if(loopAnimation > 0)
					{
						loopAnimation--;
					}
					
					// A loopAnimation of 0 stops the animation and returns to the idle frame. A
					// negative value never reaches 0 and so loops forever.
					if(loopAnimation == 0)
					{
						animationPlaying = false;
						currentAnimationName = "NONE";
						animationsIndex = idleAnimationsIndex;
						currentFrame = idleFrame;
					}
				}
			}

			timeSinceLastFrame+=delta;
		}
		
		//update rig
		//If rigAnimation is playing then update its positions and stuff
		if(rigAnimationPlaying)
		{
			
			//See if it's time to move on to next frame
			if(timeSinceLastRigFrame> (rigDuration))
			{
				timeSinceLastRigFrame = 0;
				currentRigFrame++;
				
				//Update the location and rotation for this frame
				currentLocalPosition.x += xTranslateAmount;
				currentLocalPosition.y += yTranslateAmount;
				angle += rotateAmount;
				moveBy(0, xTranslateAmount, yTranslateAmount, 0.f);
				setRotation(0, angle);
				
				//If we've hit the last keyframe, restart animation if it's indefinite or stop if it has duration
				if(currentRigFrame > rigData.animationKeyframes[currentRigAnimationIndex][rigData.animationKeyframes[currentRigAnimationIndex].length-1].frame)
				{
					currentRigFrame=1;

					//Set position/rotation of sprite back to what it was when the anim started
					moveBy(0, -currentLocalPosition.x, -currentLocalPosition.y, 0.f);
					setRotation(0, 0);

					currentLocalPosition.x = currentLocalPosition.y = angle = 0;

					// A positive count drops by one per pass, 0 stops the animation, and -1
					// matches neither test and so plays forever.
					if(loopRigAnimation > 0)
					{
						loopRigAnimation--;
					}
					else if(loopRigAnimation == 0)
					{
						rigAnimationPlaying = false;
					}
				}
				//Check if we're hitting the next keyframe
				if(nextKey.frame == currentRigFrame)
				{
					int nextKeyFrameIndex = keyFrameIndex + 1;
					if(nextKeyFrameIndex >= rigData.animationKeyframes[currentRigAnimationIndex].length)
					{
						nextKeyFrameIndex = 0;
					}

					// Spreads the next keyframe's delta evenly over the frames between the two
					// keys. For example, a translation of 10 between frames 1 and 6 gives 2 per
					// frame. The Math.max keeps a zero frame gap from dividing by zero.
					if(rigData.animationKeyframes[currentRigAnimationIndex].length>1)
					{
						xTranslateAmount =  rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].localTranslationX/Math.max(rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].frame-rigData.animationKeyframes[currentRigAnimationIndex][keyFrameIndex].frame, 1);
						yTranslateAmount =  rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].localTranslationY/Math.max(rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].frame-rigData.animationKeyframes[currentRigAnimationIndex][keyFrameIndex].frame, 1);
						rotateAmount =  rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].localRotation/Math.max(rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].frame-rigData.animationKeyframes[currentRigAnimationIndex][keyFrameIndex].frame, 1);
					}
					else
					{
						xTranslateAmount =  rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].localTranslationX;
						yTranslateAmount =  rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].localTranslationY;
						rotateAmount =  rigData.animationKeyframes[currentRigAnimationIndex][nextKeyFrameIndex].localRotation;
						
						moveBy(0, (scales[0].x<0) ? (-1*xTranslateAmount) : (xTranslateAmount), yTranslateAmount, 0.f);
						setRotation(0, (scales[0].x>0) ? (-1*angle) : (angle));
						
						currentLocalPosition.x += (scales[0].x<0) ? (-1*xTranslateAmount) : (xTranslateAmount);
						currentLocalPosition.y += yTranslateAmount;
						angle += (scales[0].x>0) ? (-1*rotateAmount) : (rotateAmount);
					}
					
					// Mirrors the motion to match the sprite's facing. Translation flips when the
					// x scale is negative, and rotation flips when it is positive.
					xTranslateAmount *= (scales[0].x<0) ? (-1) : (1);
					rotateAmount *= (scales[0].x>0) ? (-1) : (1);
					
					keyFrameIndex = nextKeyFrameIndex;
					nextKey = rigData.animationKeyframes[currentRigAnimationIndex][keyFrameIndex];
				}
			}

			timeSinceLastRigFrame+=delta;
		}
	}
	
	public void playRig(String rigName, int numLoops)
	{
		//If there is already an animation playing do a quick and dirty reset of things
		if(rigAnimationPlaying)
		{
			currentRigFrame = 1;
		}
		currentRigFrame = 1;
		
		//Find the index in the rig master data for this rig based on its name
		int index = -1;
		for(int i = 0; i < rigData.animationNames.length; i++)
		{
			if(rigData.animationNames[i].equals(rigName))
			{
				index = i;
				break;
			}
		}
		
		// An unknown rig name leaves the current rig state untouched.
		if(index != -1)
		{
			//set current rig and timeSinceLast to reset then update position and rotation of this hat to the first keyframe's position/rotation
			currentRigAnimationIndex = index;
			timeSinceLastRigFrame = 0;
			rigAnimationPlaying = true;
			loopRigAnimation = numLoops;
			//rig animations run at 30 frames per second
			rigDuration = 1.f/30;
			// keyFrameIndex starts at 1 because keyframe 0 is applied at once below, so the next
			// key to reach is index 1.
			keyFrameIndex = 1;
			
			//Set position of sprite back to what it was when the anim started
			moveBy(0, -currentLocalPosition.x, -currentLocalPosition.y, 0.f);
			
			// Puts the hat at keyframe 0's pose at once, mirrored to match the x scale.
			moveBy(0, (scales[0].x<0) ? (-1*rigData.animationKeyframes[index][0].localTranslationX) : (rigData.animationKeyframes[index][0].localTranslationX), rigData.animationKeyframes[index][0].localTranslationY, 0.f);
			setRotation(0, (scales[0].x>0) ? (-1*rigData.animationKeyframes[index][0].localRotation) : (rigData.animationKeyframes[index][0].localRotation));
			
			currentLocalPosition.x=(scales[0].x<0) ? (-1*rigData.animationKeyframes[index][0].localTranslationX) : (rigData.animationKeyframes[index][0].localTranslationX);
			currentLocalPosition.y = rigData.animationKeyframes[index][0].localTranslationY;
			angle = (scales[0].x>0) ? (-1*rigData.animationKeyframes[index][0].localRotation) : (rigData.animationKeyframes[index][0].localRotation);
			
			if(rigData.animationKeyframes[index].length > 1)
			{
				nextKey = rigData.animationKeyframes[index][1];
				// This assumes the first interval starts at frame 1. If keyframe 1 is also at
				// frame 1, the division is by zero and gives infinity or NaN.
				xTranslateAmount =  rigData.animationKeyframes[index][1].localTranslationX/(rigData.animationKeyframes[index][1].frame-1.f);
				yTranslateAmount =  rigData.animationKeyframes[index][1].localTranslationY/(rigData.animationKeyframes[index][1].frame-1.f);
				rotateAmount =  rigData.animationKeyframes[index][1].localRotation/(rigData.animationKeyframes[index][1].frame-1.f);
			}
			else
			{
				nextKey = rigData.animationKeyframes[index][0];
				xTranslateAmount =  rigData.animationKeyframes[index][0].localTranslationX;
				yTranslateAmount =  rigData.animationKeyframes[index][0].localTranslationY;
				rotateAmount =  rigData.animationKeyframes[index][0].localRotation;
			}
			
			xTranslateAmount *= (scales[0].x<0) ? (-1) : (1);
			rotateAmount *= (scales[0].x>0) ? (-1) : (1);
		}
	}
	
	public void stopRig()
	{
		currentRigFrame = 1;
		rigAnimationPlaying = false;
		// The position tracker is cleared, but the sprite keeps any offset or rotation it already
		// has.
		currentLocalPosition.x = currentLocalPosition.y = 0;
	}
	
	@Override
	public void setWidths(int i, float w, float h)
	{
		// Every hat is drawn 11% larger than the size it is asked for.
		super.setWidths(i, w*1.11f, h*1.11f);
	}
	
	@Override
	public void setPosition(int i, float x, float y, float z)
	{
		// The bird offset is mirrored when the sprite faces left, and the current rig offset is
		// added on top so the rig motion follows the bird.
		super.setPosition(i, ((scales[0].x<0) ? (-1*birdOffset.x) : (birdOffset.x)) + currentLocalPosition.x + x, y + birdOffset.y + currentLocalPosition.y, z);
	}
	@Override
	public void playAnimation(String name,int numLoops)
	{
		//If there is already an animation playing do a quick and dirty reset of things
		if(animationPlaying)
		{
			stopAnimation();
		}
		currentFrame = 1;
		
		int index = animations.get(animationsArrayIndex).indexOfAnimation(name);
		
		if(index != -1)
		{
			animationsIndex = index;
			timeSinceLastFrame = 0;
			animationPlaying = true;
			loopAnimation = numLoops;
			// Frame duration in seconds comes from the animation's fps. For example, 12 fps gives
			// about 0.083 s per frame.
			duration = 1.f/animations.get(animationsArrayIndex).fps[animationsIndex];
			currentAnimationName = name;
		}
	}
	
	public float getWidth()
	{
		return animations.get(animationsArrayIndex).animationWidths[idleAnimationsIndex];
	}
	
	public float getHeight()
	{
		return animations.get(animationsArrayIndex).animationHeights[idleAnimationsIndex];
	}
	
	/**
	 * The locked array must stay the same length as hatNames and in the same order. An unknown
	 * name changes nothing.
	 */
	public static void unlock(String name)
	{
		for(int i = 0; i < locked.length; i++)
		{
			if(hatNames[i].equals(name))
			{
				locked[i] = false;
				break;
			}
		}
	}
}
