/*
 * Holds the game's shared static state: the list of active GameObjects ordered by z, the
 * colliders, sprite sheets and animations waiting to load, the 1280×720 projection matrix and the
 * screen size. Every change to worldContents sets VGLRenderer.updateRenderList and
 * Game.updateWorldContents so the renderer and game loop rebuild from it. callbackOnLoad holds the
 * ILoadedListener that a level registers while loading.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ILoadedListener;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

public class World
{
	public static ArrayList<GameObject> worldContents = new ArrayList<GameObject>();
	public static ArrayList<Collider> collisionBoxes = new ArrayList<Collider>();
	public static ArrayList<VSpriteSheet> spriteSheetsToLoad = new ArrayList<VSpriteSheet>();
	public static ArrayList<VAnimations> animationsToLoad = new ArrayList<VAnimations>();
	public static float[] worldMatrix = new float[16];
	
	public static int screenWidth, screenHeight;
	
	public static float offset;
	
	public static ILoadedListener callbackOnLoad;
	
	public static void setupWorldMatrix()
	{
		offset = Math.abs(((float)screenHeight * ((float)16/(float)9)) - 1280.0f*(1-(((float)screenHeight * ((float)16/(float)9))/(float)screenWidth)));
		
		offset = 0;
		
		// Maps x 0 to 1280 and y 0 to 720, with the origin at the bottom left and depth from -2 to
		// 1, so game coordinates do not depend on screen pixels.
		Matrix.orthoM(worldMatrix, 0, 0.0f, 1280.0f, 0.0f, 720.0f, -2.0f, 1.0f);
	}
	
	public static boolean adding = false;
	public static boolean beingCleared = false;
	public static boolean isAdding()
	{
		return adding;
	}
	
	public static boolean isClearing()
	{
		return beingCleared;
	}
	
	public static void addToWorld(GameObject go)
	{
		while(isAdding())
		{
			//	Wait for the add to end
		}
		adding = true;
		if(worldContents.size() > 0)
		{
			boolean added = false;
			// The list stays sorted by z from high to low. Trace: with z values [3, 1], an object
			// with z 2 goes before 1, giving [3, 2, 1]. An object with equal z goes after the
			// existing ones.
			for(int i = 0; i < worldContents.size(); i++)
			{
				if(worldContents.get(i).locations[0].z < go.locations[0].z)
				{
					worldContents.add(i, go);
					added = true;
					break;
				}
			}
			
			if(!added)
			{
				worldContents.add(go);
			}
		}
		else
			worldContents.add(go);
		adding = false;
		
		VGLRenderer.updateRenderList = true;
		Game.updateWorldContents = true;
		// Clears the removal flag so an object that left earlier, such as a banner re-added by
		// redisplayCurrent, stays in the world.
		go.removeFromWorld = false;
	}
	
	public static void removeFromWorld(GameObject go)
	{
		while(isAdding())
		{
			//	Wait for the add to end
		}
		adding = true;
		worldContents.remove(go);
		adding = false;
		
		VGLRenderer.updateRenderList = true;
		Game.updateWorldContents = true;
	}
	
	public static void clearList()
	{
		while(isAdding())
		{
			//	Wait for the add to end
		}
		adding = true;
		worldContents.clear();
		adding = false;
		
		VGLRenderer.updateRenderList = true;
		Game.updateWorldContents = true;
	}
	
	public static void queueForLoad(VSpriteSheet sheet)
	{
		spriteSheetsToLoad.add(sheet);
		// The loading screen keeps its own list of the same sheets and animations.
		Game.loadingScreen.spriteSheetsBeingLoaded.add(sheet);
	}
	
	public static void queueForLoad(VAnimations animations)
	{
		animationsToLoad.add(animations);
		Game.loadingScreen.animationsBeingLoaded.add(animations);
	}
	
	public static void removeCollision(Collider col)
	{
		// Each collider this one was touching has its owner told via onCollisionLeave before this
		// collider is dropped from collisionBoxes.
		for(int i = 0; i < col.previousCollisions.size(); i++)
		{
			col.previousCollisions.get(i).owner.onCollisionLeave(col.owner);
		}
		collisionBoxes.remove(col);
	}
}
