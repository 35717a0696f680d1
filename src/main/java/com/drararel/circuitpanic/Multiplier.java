/*
 * Runs one multiplier balloon pickup: a coloured balloon, its string and an "NX" label that start
 * at y -80 in one of four grid columns and move at the given vertical speed. Each tick advances
 * the three parts, keeps the label and collider on the balloon, and removes the object once the
 * pop animation ends or the balloon reaches y 1600. A Bird that touches it pops it and raises the
 * scoreboard multiplier. Every removal path clears the generator's activeMultiplier slot, and the
 * generator waits for that before it spawns another.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.AnimatedAsset;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;

public class Multiplier extends GameObject implements ICollidable
{
	public AnimatedAsset balloon, string;
	Collider collisionBox;
	
	/**
	 * The multiplier value: it is shown as the label text, chooses the colours and is reported to
	 * the objective manager on pickup.
	 */
	int amount;
	
	VText text;
	
	public Multiplier(int amount, float speed, VAnimations multiplierAnimations)
	{
		// Picks a random column: Math.random() * 4 truncated gives 0 to 3, so a draw of 0.73 picks
		// column 2.
		this(amount, (int)(Math.random() * 4), speed, multiplierAnimations);
	}
	public Multiplier(int amount, int xLocation, float speed, VAnimations multiplierAnimations)
	{
		this.amount = amount;
		locations = new VCoord[1];
		// Only the column's x is used; every balloon starts at y -80 on layer 2.
		locations[0] = new VCoord(Game.gridLocations[xLocation][0].x, -80, 2);
		
		text = new VText(VGLRenderer.nexaBold, 5);
		text.setWidths(0, 50, 50);
		text.setPosition(0, locations[0].x, locations[0].y, 2);
		text.multiplyColor = 1;
		text.setDisplayString(amount+"X");
		
		balloon = new AnimatedAsset(multiplierAnimations);
		string = new AnimatedAsset(multiplierAnimations);
		balloon.playAnimation("balloon_idle", -1);
		string.playAnimation("string_idle", -1);
		
		balloon.setPosition(0, locations[0].x, locations[0].y, 2);
		// The string hangs below the balloon, offset by 0.9 of its current frame height, and sits
		// on layer 3.
		string.setPosition(0, locations[0].x, locations[0].y - (0.9f * string.animations.get(string.animationsArrayIndex).animationHeights[string.animationsIndex]), 3);
		// Balloon and string get the same speed so they move as one until popBalloon gives them
		// different velocities.
		balloon.setVelocity(0, 0, speed);
		string.setVelocity(0, 0, speed);
		
		balloon.maxY = 1800;
		balloon.minY = -600;
		string.maxY = 1800;
		string.minY = -600;
		
		balloon.multiplyColor = 1;
		
		// Only 2, 4, 8, 16 and 32 get colours; any other amount keeps the default text and balloon
		// colours.
		switch(amount)
		{
			case 2:
				text.color = new VCoord(0.98f, 0.76f, 0.42f);
				balloon.color = new VCoord(0.09f, 0.54f, 0.25f);
				break;
			case 4:
				text.color = new VCoord(0.98f, 0.76f, 0.42f);
				balloon.color = new VCoord(0f, 0.44f, 0.73f);
				break;
			case 8:
				text.color = new VCoord(0.99f, 0.93f, 0.01f);
				balloon.color = new VCoord(0.69f, 0.12f, 0.15f);
				break;
			case 16:
				text.color = new VCoord(0.75f, 0.15f, 0.18f);
				balloon.color = new VCoord(0.9f, 0.69f, 0.19f);
				break;
			case 32:
				text.color = new VCoord(0.59f, 0.91f, 0.78f);
				balloon.color = new VCoord(1, 0.41f, 0.65f);
				break;
		}
		
		// The hit box is 80% of the balloon's current frame size and is registered in the world's
		// shared collider list.
		collisionBox = new Collider(this,
				(int)locations[0].x,
				(int)locations[0].y,
				(int)(0.8f * balloon.animations.get(balloon.animationsArrayIndex).animationWidths[balloon.animationsIndex]),
				(int)(0.8f * balloon.animations.get(balloon.animationsArrayIndex).animationHeights[balloon.animationsIndex]),
				0);
		
		World.collisionBoxes.add(collisionBox);
	}

	@Override
	public void render()
	{
		string.render();
		balloon.render();
		text.render();
	}

	/**
	 * These hooks are deliberately empty because movement comes from the velocities on balloon and
	 * string, not from outside calls.
	 */
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) {}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) {}

	@Override
	public void setWidths(int instanceNum, float x, float y) {}

	@Override
	public void addInstance(float x, float y, float layer) {}

	@Override
	public void setRotation(int instanceNum, float angle) {}

	@Override
	public void setAlpha(int instanceNum, float alpha) {}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY) {}

	@Override
	public void tick(float delta)
	{
		balloon.tick(delta);
		string.tick(delta);
		text.tick(delta);
		
		// Only balloon and string move by themselves, so the label and collider are snapped to the
		// balloon each tick; the size is re-read each time because the current frame may change,
		// for example during the pop.
		text.setPosition(0, balloon.locations[0].x, balloon.locations[0].y, 2);
		collisionBox.setProperties((int)balloon.locations[0].x,
				(int)balloon.locations[0].y,
				(int)(0.8f * balloon.animations.get(balloon.animationsArrayIndex).animationWidths[balloon.animationsIndex]),
				(int)(0.8f * balloon.animations.get(balloon.animationsArrayIndex).animationHeights[balloon.animationsIndex]),
				0);
		
		// Remove once the pop animation has finished or the balloon has floated off screen
		if(!balloon.animationPlaying || balloon.locations[0].y >= 1600)
		{
			// Clearing the slot lets the generator spawn the next balloon; the null check covers
			// the case where no generator exists.
			if(Game.multiplierGenerator != null) Game.multiplierGenerator.activeMultiplier = null;
			World.removeCollision(collisionBox);
			removeFromWorld = true;
		}
	}
	
	@Override
	public void reset()
	{
		// Reset removes the balloon at once, with no pop animation.
		removeFromWorld = true;
		World.removeCollision(collisionBox);
		Game.multiplierGenerator.activeMultiplier = null;
	}

	@Override
	public void rebuild() {}

	@Override
	public void closing() {}

	@Override
	public void onCollisionEnter(ICollidable col)
	{
		// Matches by simple class name, so only objects of a class named exactly Bird pop the
		// balloon.
		if(col.getClass().getSimpleName().equals("Bird"))
		{
			popBalloon();
			Game.scoreBoard.upMultiplier();
			
			if(Game.objectiveManager != null) Game.objectiveManager.multiplierCollected(amount);
		}
	}

	@Override
	public void onCollisionLeave(ICollidable col) {}

	@Override
	public void removeInstance(int instanceNum) {}

	@Override
	public void destroy()
	{
		// Destroys the three assets this object created; the shared animations belong to the
		// generator and are left alone.
		string.destroy();
		balloon.destroy();
		text.destroy();
		if(Game.multiplierGenerator != null) Game.multiplierGenerator.activeMultiplier = null;
	}

	public void popBalloon()
	{
		// Removing the collider first stops a second contact from popping the balloon again or
		// raising the multiplier twice.
		World.removeCollision(collisionBox);
		// Unlike the idle animations started with -1, the pop is started with 0; tick removes the
		// object once animationPlaying turns false.
		balloon.playAnimation("balloon_pop", 0);
		Game.audioManager.player.playAudioFileFromGroup("Non-random", "Balloon Pop", 0.33f, 0);
		balloon.setVelocity(0, 0, 0);
		// The balloon stops where it is while the string moves at -30, the opposite direction to
		// the balloon's spawn speed, and the label is hidden.
		string.setVelocity(0, 0, -30);
		text.visible = false;
		if(Game.multiplierGenerator != null) Game.multiplierGenerator.activeMultiplier = null;
	}
}
