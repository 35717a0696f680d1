/*
 * Draws a gold star icon with a star count next to it. The count is fixed when the object is
 * constructed. Every movement, sizing and instance method is empty, so the icon and text stay
 * where the constructor placed them. tick only advances the text.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class StarCount extends GameObject{

	StaticAsset star;
	VText countText;
	public StarCount(int starCount, VSpriteSheet assets){
		star = new StaticAsset(assets.getSprite("star_gold"));
		star.setPosition(0, 1240, 685, 1);
		
		countText = new VText(VGLRenderer.nexaBold, 5F);
		countText.setDisplayString(String.valueOf(starCount));
		// Right-aligns the count so its end sits at x 1220, left of the star at 1240: setPosition
		// centres the text, so it is shifted by half its length.
		countText.setPosition(0, 1220 - countText.getLength(String.valueOf(starCount)) / 2f, 682, 1);
		
		// One coordinate at the origin is set here but is not used for drawing the star or text.
		locations = new VCoord[1];
		locations[0] = new VCoord(0,0,1);
	}
	
	public void setPosition(int instance, float x, float y, float layer){}

	public void moveBy(int instance, float x, float y, float layer){}

	public void setWidths(int instance, float width, float height){}
	
	public void addInstance(float x, float y, float layer){}

	public void removeInstance(int instance){}
	
	public void setRotation(int instance, float rotation){}

	public void setAlpha(int instance, float alpha){}
	
	public void setVelocity(int instance, float vX, float vY){}

	/**
	 * Only the text is ticked; the star asset receives no tick calls from this object.
	 */
	public void tick(float delta){
		countText.tick(delta);
	}

	public void reset(){}

	public void destroy(){}
	
	public void render(){
		star.render();
		countText.render();
	}
	
	public void rebuild(){}

	public void closing(){}

}
