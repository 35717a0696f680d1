/*
 * Keeps the score and score multiplier for a round and draws both as text beside the scoreboard
 * sprite. Game time advances in tick only while Game.currentState is Running. While running,
 * pointIncrements times multiplier is awarded whenever more than half a second has passed. Game
 * time, score and time held at 32x are reported to Game.objectiveManager when one exists.
 * multiplier is the factor applied to points and displayMultiplier is the shown value, with
 * multiplier cut to 0.4 or 0.2 of it when birds are lost. upMultiplier starts a shrinking
 * animation on the multiplier text that tick plays out.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSprite;

public class Scoreboard extends StaticAsset{
	
	public float gameTime;
	public float timeSinceLastPoint;
	public final float TIME_BETWEEN_POINTS = 0.5F;
	public long pointIncrements = 50;
	public long score = 0;
	public float multiplier = 1;
	public int displayMultiplier = 1;
	public int birdsAlive = 3;
	public float currentMultiTime = 0;
	public float scaleTime = 0.7F;
	public boolean scaleMulti = false;
	public VText scoreText;
	public VText multiText;

	public Scoreboard(VSprite scoreSprite){
		super(scoreSprite);
		scoreText = new VText(VGLRenderer.nexaBold, 5F);
		scoreText.setWidths(0, 35, 45);
		scoreText.setPosition(0, 640, 695, 1);
		scoreText.multiplyColor = 1;
		scoreText.color = new VCoord(0.25F,0.48F,0.48F);
		scoreText.setDisplayString("0");
		
		multiText = new VText(VGLRenderer.nexaBold, 5F);
		multiText.setWidths(0, 30, 35);
		multiText.setPosition(0, 640, 658, 1);
		multiText.multiplyColor =  1;
		multiText.color = new VCoord(0.25F,0.48F,0.48F);
		multiText.setDisplayString("1x");
		
		
		tickOnPause = true;
		setPosition(0, 640, 675, 1);
	}
	
	public void tick(float delta){
		multiText.tick(delta);
		scoreText.tick(delta);
		if(Game.currentState == Game.GameState.Running){
			// Game time is delta divided by Game.timeModifier, so with a modifier of 0.5 a 0.016
			// frame counts as 0.032 seconds.
			delta = delta/Game.timeModifier;
			gameTime += delta;
			
			if(Game.objectiveManager != null)
				Game.objectiveManager.updateGameTime((int)gameTime);
			
			// The objective manager is told the score before this award is added, so it sees the
			// value from the previous interval.
			if(timeSinceLastPoint > TIME_BETWEEN_POINTS){
				if(Game.objectiveManager != null)
					Game.objectiveManager.updateScore(score);
				
				// Compound assignment truncates the float product to long; with 2 birds at 1x, 50
				// * 0.4 adds 20.
				score += pointIncrements * multiplier;
				timeSinceLastPoint = 0;
			}
			timeSinceLastPoint += delta;
			
			// Time is only counted while the shown multiplier is exactly 32x, and it keeps growing
			// until resetMultiplier or reset clears it.
			if(displayMultiplier == 32){
				currentMultiTime += delta;
		
				if(Game.objectiveManager != null)
					Game.objectiveManager.maxMultiplierTime(currentMultiTime);
			}
		}
		
		
		scoreText.setDisplayString(String.valueOf(score));
		if(scaleMulti){
			if(scaleTime <= 0){
				scaleMulti = false;
				multiText.setWidths(0, 40, 40);
			}else{
				// Width and height shrink from 68 at scaleTime 0.4 down to 40, using the raw
				// delta, so the animation also runs outside the Running state.
				multiText.setWidths(0, (int)(scaleTime*70) + 40, (int)(scaleTime*70) + 40);
				scaleTime -= delta;
			}
			multiText.setDisplayString(String.valueOf(displayMultiplier) + "x");
		}
	}
	
	public void addScore(int addPoints){
		// The points are scaled by multiplier and truncated, so 25 points at multiplier 0.2 add 5.
		score += addPoints * multiplier;
		if(Game.objectiveManager != null)
			Game.objectiveManager.updateScore(score);
	}
	
	public void render(){
		super.render();
		scoreText.render();
		multiText.render();
	}

	public void reset(){
		score = 0;
		timeSinceLastPoint = 0;
		multiplier = 1;
		displayMultiplier = 1;
		birdsAlive = 3;
		gameTime = 0;
		currentMultiTime = 0;
		scoreText.setDisplayString("0");
		multiText.setDisplayString(String.valueOf(displayMultiplier) + "x");
	}
	
	public void resetMultiplier(){
		currentMultiTime = 0;
		displayMultiplier = 1;
		// Three birds restore 1, two give 0.4, and any other count gives 0.2.
		if(birdsAlive == 3)
			multiplier = 1;
		else if(birdsAlive == 2)
			multiplier = 0.4F;
		else
			multiplier = 0.2F;
		
		multiText.setWidths(0, 40, 40); 
		multiText.setDisplayString(String.valueOf(displayMultiplier) + "x");
		if(Game.multiplierGenerator != null && Game.multiplierGenerator.activeMultiplier != null)
			Game.multiplierGenerator.activeMultiplier.popBalloon();
	}
	
	public void upMultiplier(){
		// Both values double, so with two birds 0.4 at 2x becomes 0.8 at 4x, keeping the 0.4
		// ratio.
		multiplier = multiplier * 2;
		displayMultiplier = displayMultiplier * 2;
		multiText.setDisplayString(String.valueOf(displayMultiplier) + "x");
		scaleTime = 0.4F;
		scaleMulti = true;
	}
	
	public void birdDied(){
		birdsAlive--;
		
		// Any remaining count other than 2 falls to 0.2 of the shown multiplier.
		if(birdsAlive == 2)
			multiplier = 0.4F * displayMultiplier;
		else
			multiplier = 0.2F * displayMultiplier;
	}
	
	public void birdRevived(){
		birdsAlive++;
		
		// Any count other than 2 after reviving restores the full shown multiplier.
		if(birdsAlive == 2)
			multiplier = 0.4F * displayMultiplier;
		else
			multiplier = 1 * displayMultiplier;
	}
}
