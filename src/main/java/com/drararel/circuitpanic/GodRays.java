/*
 * Draws a fan of one ray sprite around a point and spins it slowly. The constructor places the
 * rays in mirrored pairs at ±22, ±67, ±112 and ±157 degrees, and tick turns the whole fan by
 * adding one shared angle to those offsets. Position changes move every ray together, and the
 * per-instance setters do nothing.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSprite;

public class GodRays extends GameObject
{
	StaticAsset godRays;
	float rotation = 0;
	/**
	 * Added once per tick whatever delta is, so 60 ticks turn the fan 15.
	 */
	final float ROTATION_SPEED = 0.25f;
	
	public GodRays(float x, float y, float z, VSprite ray)
	{
		godRays = new StaticAsset(ray);
		
		godRays.setPosition(0, x, y, z);
		godRays.multiplyColor = 1.f;
		godRays.color = new VCoord(1.f, 1.f, 1.f);
		
		godRays.setRotation(0, 22.f);
		godRays.addInstance(x, y, z);
		godRays.setRotation(1, -22.f);
		godRays.addInstance(x, y, z);
		
		godRays.setRotation(2, 67.f);
		godRays.addInstance(x, y, z);
		godRays.setRotation(3, -67.f);
		godRays.addInstance(x, y, z);
		
		godRays.setRotation(4, 112.f);
		godRays.addInstance(x, y, z);
		godRays.setRotation(5, -112.f);
		godRays.addInstance(x, y, z);
		
		godRays.setRotation(6, 157.f);
		godRays.addInstance(x, y, z);
		godRays.setRotation(7, -157.f);
		
		// Shifting each ray left by half its sprite width makes it turn about its horizontal
		// middle rather than its left edge; updateMatrix marks the matrix as needing an update.
		Matrix.translateM(godRays.offsetMatrix, 0, identityMatrix, 0, -godRays.sprite.spriteWidth/2, 0.f, 0.f);
		godRays.updateMatrix = true;
		
		// A single location stands for the whole fan.
		locations = new VCoord[1];
		locations[0] = new VCoord(x, y, z);
	}

	@Override
	public void render()
	{
		if(visible)
		{
			godRays.render();
		}
	}

	@Override
	public void addInstance(float x, float y, float z)
	{
	}

	@Override
	public void removeInstance(int i)
	{
	}

	@Override
	public void setPosition(int i, float x, float y, float z)
	{
		// The index i is ignored, so every ray lands on the same point.
		for(int a = 0; a < godRays.locations.length; a++)
		{
			godRays.setPosition(a, x, y, z);
		}
	}

	@Override
	public void moveBy(int i, float x, float y, float z)
	{
		for(int a = 0; a < godRays.locations.length; a++)
		{
			godRays.moveBy(a, x, y, z);
		}
	}

	@Override
	public void setRotation(int i, float angle)
	{
	}

	@Override
	public void setWidths(int i, float w, float h)
	{
	}

	@Override
	public void setAlpha(int i, float a)
	{
	}

	@Override
	public void setVelocity(int i, float vX, float vY)
	{
	}

	@Override
	public void tick(float delta)
	{
		godRays.tick(delta);
		
		// Each angle is rebuilt from rotation plus its fixed offset, which keeps every pair
		// mirrored as the fan turns.
		godRays.setRotation(0, rotation + 22);
		godRays.setRotation(1, rotation - 22);
		godRays.setRotation(2, rotation + 67);
		godRays.setRotation(3, rotation - 67);
		godRays.setRotation(4, rotation + 112);
		godRays.setRotation(5, rotation - 112);
		godRays.setRotation(6, rotation + 157);
		godRays.setRotation(7, rotation - 157);
		
		rotation += ROTATION_SPEED;
	}

	@Override
	public void reset()
	{
	}

	@Override
	public void rebuild()
	{
		godRays.rebuild();
	}

	@Override
	public void closing()
	{
		godRays.closing();
	}

	@Override
	public void destroy()
	{
		godRays.destroy();
	}
}
