/*
 * Creates a floating Score text and staggers it against live scores nearby. Any score within 60 on
 * x and 20 on y counts as nearby. The new one waits TIME_TO_LIVE minus the smallest elapsedTime
 * among them.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.graphics.VGLRenderer;

import java.util.ArrayList;

public class Scorer{

	
	public static ArrayList<Score> currentScores = new ArrayList<Score>();
	public static void displayScore(String stringScore, float xPos, float yPos, float layer, float R, float G, float B){
		Score s = new Score(VGLRenderer.nexaBold, 5F, stringScore, xPos, yPos, layer, R, G, B);
		float shortestTime = s.TIME_TO_LIVE;
		//See if there is anything close to this proposed score
		for(int i = 0; i < currentScores.size(); i++){
			if(Math.abs(s.locations[0].x - currentScores.get(i).locations[0].x) < 60 && Math.abs(s.locations[0].y - currentScores.get(i).locations[0].y) < 20){
				if(currentScores.get(i).elapsedTime < shortestTime){
					shortestTime = currentScores.get(i).elapsedTime;
				}
			}
		}
		
		// With no nearby score, shortestTime stays TIME_TO_LIVE and the delay is 0.
		s.startDelay = s.TIME_TO_LIVE - shortestTime;
		currentScores.add(s);
	}

}
