/*
 * Shows a scrollable help panel on the right side of the screen: a title, a button that restarts
 * the tutorial level, and six power-up icons, each with three lines of explanation. showTutorial
 * places every part and registers the panel for input, and hideTutorial hides the parts and
 * unregisters it. onMove turns vertical drags made over x > 560 into a per-frame delta. tick
 * applies that delta once, moving the content at twice the drag and the bar the opposite way,
 * clamped so currentPosition stays between 0 and 280. The button's handler tears down the current
 * world and starts loading the tutorial level.
 */
package com.drararel.circuitpanic;

import com.drararel.circuitpanic.worlds.tutorial.TutorialLevel;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VInputListener;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VGLSurfaceView;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

public class TutorialPanel extends GameObject implements VInputListener {

	/**
	 * moveAmount holds the latest drag delta in 720-high units, waiting for tick. lastY is -1
	 * until the first move event of a drag gives a baseline. currentPosition is the scroll room
	 * left: 280 at the top and 0 at the bottom.
	 */
	private float moveAmount = 0, lastY = -1, currentPosition = 0;
	public boolean isOpen = false;
	
	private Button startTutorialButton;
	
	private VText tutorial, pressToPlay, powerups;
	
	private StaticAsset[] powerUps;
	private VText[] explanationText;
	
	private Overlay bar;
	
	/**
	 * Content moves 2 units per unit of drag, while the bar moves 1 unit the other way.
	 */
	private final float SCROLL_RATIO = 2;
	
	public TutorialPanel(VSpriteSheet assets)
	{
		startTutorialButton = new Button(assets.getSprite("tutorial_button"));
		// Shrinks the button to 75% of its sprite size.
		startTutorialButton.setWidths(0, startTutorialButton.sprite.spriteWidth * 0.75f, startTutorialButton.sprite.spriteHeight * 0.75f);
		startTutorialButton.setPressedEvent(new VButtonEvent() {

			@Override
			public void buttonPushed() {
				
			}

			@Override
			public void buttonPressed() {
				//	Stop the music
				Game.audioManager.player.stopBackgroundMusic();
				Game.audioManager.player.stopAll();
				
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Game Select", 0.25f, 0);
				
				//	Clear the world contents
				ArrayList<GameObject> toDestroy = new ArrayList<GameObject>(World.worldContents);
				// worldContents is copied before clearList empties it, so the old objects can
				// still be destroyed after the loading screen has been asked to show.
				World.clearList();
				World.collisionBoxes.clear();
				
				//	Clear the input listeners
				MainActivity.input.listeners.clear();
				// The listener list cleared just above includes this panel, so the panel gets no
				// more input after the press.
				MainActivity.input.touches.clear();
				MainActivity.input.allowMultiTouch = true;
				
				//	Destroy all the audio
				Game.audioManager.destroyAll();
				
				// switch to the loading screen
				Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Suburbia);
				((VGLSurfaceView)MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
				
				//	Destroy everything in the scene
				for(int i = 0; i < toDestroy.size(); i++)
					toDestroy.get(i).destroy();
				
				//	Create the TutorialLevel world
				TutorialLevel tutorialLevel = new TutorialLevel();
				// The level loads its content before it is stored as World.callbackOnLoad, and the
				// switch to the Loading state comes last.
				tutorialLevel.loadTutorial();
				
				//	The level is notified once loading is done
				World.callbackOnLoad = tutorialLevel;
				
				//	Set the current state to loading
				Game.currentState = Game.GameState.Loading;
			}
		});
		
		tutorial = new VText(VGLRenderer.nexaLight, 5);
		tutorial.setWidths(0, 90, 90);
		tutorial.setDisplayString("TUTORIAL");
		
		pressToPlay = new VText(VGLRenderer.nexaLight, 5);
		pressToPlay.setWidths(0, 45, 45);
		pressToPlay.setDisplayString("Tap above to replay the tutorial");
		
		powerups = new VText(VGLRenderer.nexaLight, 5);
		powerups.setWidths(0, 75, 75);
		powerups.setDisplayString("Powerups");
		powerups.color = new VCoord(0.39f, 0.5f, 0.47f);
		
		// pressToPlay and tutorial share this one VCoord instance, and all 18 explanation lines
		// share explanationColor.
		VCoord textColor = new VCoord(1,1,1);
		pressToPlay.color = textColor;
		tutorial.color = textColor;
		
		powerups.multiplyColor = 1;
		pressToPlay.multiplyColor = 1; tutorial.multiplyColor = 1;
		
		powerups.visible = false;
		
		// Every part starts hidden, and only showTutorial makes them visible.
		pressToPlay.visible = startTutorialButton.visible = tutorial.visible = false;
		
		// The order matters: icon i pairs with explanationText[3i] to [3i+2] and with the layout
		// in showTutorial.
		powerUps = new StaticAsset[6]; 
		powerUps[0] = new StaticAsset(assets.getSprite("boots"));
		powerUps[1] = new StaticAsset(assets.getSprite("bandage"));
		powerUps[2] = new StaticAsset(assets.getSprite("heart"));
		powerUps[3] = new StaticAsset(assets.getSprite("clock"));
		powerUps[4] = new StaticAsset(assets.getSprite("dummy"));
		powerUps[5] = new StaticAsset(assets.getSprite("speed"));
		
		for(int i = 0; i < powerUps.length; i++)
			powerUps[i].visible = false;
		
		//	Create the explanation text
		explanationText = new VText[18];
		VCoord explanationColor = new VCoord(0.22f, 0.28f, 0.26f);
		for(int i = 0; i < explanationText.length; i++)
		{
			explanationText[i] = new VText(VGLRenderer.nexaLight, 5);
			explanationText[i].setWidths(0, 35, 35);
			explanationText[i].multiplyColor = 1;
			explanationText[i].color = explanationColor;
			explanationText[i].visible = false;
		}
		
		//	Boots:
		explanationText[0].setDisplayString("Boots will shield your");
		explanationText[1].setDisplayString("bird from getting shocked.");
		explanationText[2].setDisplayString("Careful, it only works once.");
		
		//	Bandage:
		explanationText[3].setDisplayString("Heal your bird with a");
		explanationText[4].setDisplayString("bandage. Your bird will");
		explanationText[5].setDisplayString("get its feathers back.");
		
		//	Heart:
		explanationText[6].setDisplayString("The Heart revives a");
		explanationText[7].setDisplayString("bird that was shocked");
		explanationText[8].setDisplayString("too many times.");
		
		//	Clock:
		explanationText[9].setDisplayString("The Clock slows down");
		explanationText[10].setDisplayString("time to help you avoid");
		explanationText[11].setDisplayString("the hazards.");
		
		//	Dummy:
		explanationText[12].setDisplayString("This Dummy bird will");
		explanationText[13].setDisplayString("block 3 surges for you.");
		explanationText[14].setDisplayString("Yellow, red, or blue!");
		
		//	Speed:
		explanationText[15].setDisplayString("The Energy Drink gives");
		explanationText[16].setDisplayString("all your birds a");
		explanationText[17].setDisplayString("little speed boost.");
		
		bar = new Overlay(1270, 600, 5, 410, 0.39f, 0.5f, 0.47f, 1, 0);
		bar.visible = false;
	}
	
	public void showTutorial()
	{
		bar.visible = true;
		powerups.visible = true;
		pressToPlay.visible = true;
		startTutorialButton.visible = true;
		tutorial.visible = true;
		
		// The bar starts at y 495, the top of its travel. tick moves it down 1 unit per unit of
		// scroll, so it reaches 215 when currentPosition hits 0.
		bar.setPosition(0, 1275, 495, 0);
		
		for(int i = 0; i < powerUps.length; i++)
		{
			powerUps[i].visible = true;
			// Resets the opacity of the first instance to full each time the panel opens.
			powerUps[i].alphas[0] = 1;
		}
		
		for(int i = 0; i < explanationText.length; i++)
		{	
			explanationText[i].visible = true;
			explanationText[i].alphas[0] = 1;
		}
		
		// The panel stays registered until hideTutorial removes it.
		MainActivity.input.listeners.add(this);
		
		// Positions below are absolute, so reopening the panel always starts scrolled to the top,
		// whatever scroll was left when it was hidden.
		currentPosition = 280;
		
		moveAmount = 0;
		lastY = -1;
		
		pressToPlay.setPosition(0, 950, 500, 0);
		powerups.setPosition(0, 950, 425, 0);
		tutorial.setPosition(0, 950, 625, 0);
		// The button sits at the same point as the TUTORIAL title, so tapping the title starts the
		// tutorial.
		startTutorialButton.setPosition(0, 950, 625, 0);
		
		//	Power-up icons, two per row
		powerUps[0].setPosition(0, 750, 300, 0);			
		powerUps[1].setPosition(0, 1100, 300, 0);
		powerUps[2].setPosition(0, 750, 0, 0);			
		powerUps[3].setPosition(0, 1100, 0, 0);
		powerUps[4].setPosition(0, 750, -300, 0);
		powerUps[5].setPosition(0, 1100, -300, 0);
		
		// Text for icon i starts 100 units below it (120 for the bottom row), and each further
		// line is 40 lower. For example, explanationText[4] sits at (1100, 160) under the bandage
		// icon at (1100, 300).
		int lineSpace = -40;
		
		//	Three lines of explanation beneath each icon
		explanationText[0].setPosition(0, 750, 200, 0);
		explanationText[1].setPosition(0, 750, 200 + lineSpace, 0);
		explanationText[2].setPosition(0, 750, 200 + lineSpace*2, 0);
		explanationText[3].setPosition(0, 1100, 200, 0);
		explanationText[4].setPosition(0, 1100, 200 + lineSpace, 0);
		explanationText[5].setPosition(0, 1100, 200 + lineSpace*2, 0);
		explanationText[6].setPosition(0, 750, -100, 0);
		explanationText[7].setPosition(0, 750, -100 + lineSpace, 0);
		explanationText[8].setPosition(0, 750, -100 + lineSpace*2, 0);
		explanationText[9].setPosition(0, 1100, -100, 0);
		explanationText[10].setPosition(0, 1100, -100 + lineSpace, 0);
		explanationText[11].setPosition(0, 1100, -100 + lineSpace*2, 0);
		explanationText[12].setPosition(0, 750, -420, 0);
		explanationText[13].setPosition(0, 750, -420 + lineSpace, 0);
		explanationText[14].setPosition(0, 750, -420 + lineSpace*2, 0);
		explanationText[15].setPosition(0, 1100, -420, 0);
		explanationText[16].setPosition(0, 1100, -420 + lineSpace, 0);
		explanationText[17].setPosition(0, 1100, -420 + lineSpace*2, 0);
		
		// Other code can read isOpen to know whether the panel is showing.
		isOpen = true;
	}
	
	public void hideTutorial()
	{
		bar.visible = false;
		powerups.visible = false;
		pressToPlay.visible = false;
		startTutorialButton.visible = false;
		tutorial.visible = false;
		
		for(int i = 0; i < powerUps.length; i++)
			powerUps[i].visible = false;
		
		for(int i = 0; i < explanationText.length; i++)
			explanationText[i].visible = false;
		
		// Parts are only hidden here; their scrolled positions are reset by the next showTutorial.
		MainActivity.input.listeners.remove(this);
		isOpen = false;
	}
	
	/**
	 * These transform hooks change nothing, because the panel places its parts itself in
	 * showTutorial and tick.
	 */
	@Override
	public void addInstance(float x, float y, float layer) {

	}

	@Override
	public void removeInstance(int i) {

	}

	@Override
	public void setPosition(int instance, float x, float y, float layer) {

	}

	@Override
	public void moveBy(int instance, float x, float y, float layer) {

	}

	@Override
	public void setRotation(int instance, float rot) {

	}

	@Override
	public void setWidths(int instance, float width, float height) {

	}

	@Override
	public void setAlpha(int instance, float alpha) {

	}

	@Override
	public void setVelocity(int instance, float dX, float dY) {

	}

	@Override
	public void render() {
		// The bar and the Powerups header are drawn after all the scrolling content.
		startTutorialButton.render();
		tutorial.render();
		pressToPlay.render();
		for(int i = 0; i < powerUps.length; i++)
			powerUps[i].render();
		for(int i = 0; i < explanationText.length; i++)
			explanationText[i].render();
		
		bar.render();
		
		powerups.render();
	}

	@Override
	public void tick(float elapsed) 
	{
		// Each drag step is applied once and then cleared, so the content stops when the finger
		// is held still.
		if(moveAmount != 0)
		{
			// Trace: with currentPosition 250 and moveAmount -50, the clamp max(-50, 250-280)
			// gives -30. The content moves -60, the bar moves +30, and currentPosition returns to
			// 280, the top limit.
			if(moveAmount < 0)
			{
				//	We were scrolling upwards
				float currentMove = Math.max(moveAmount, currentPosition - 280);
				
				bar.moveBy(0, 0, -currentMove, 0);
				pressToPlay.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				powerups.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				tutorial.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				startTutorialButton.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				for(int i = 0; i < powerUps.length; i++)
					powerUps[i].moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				for(int i = 0; i < explanationText.length; i++)
					explanationText[i].moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				// currentMove is negative here, so currentPosition grows, but never above 280.
				currentPosition -= currentMove;
			}
			else
			{
				//	We were scrolling downwards
				float currentMove = Math.min(moveAmount, currentPosition);
				
				// Trace: with currentPosition 280 and moveAmount 30, min(30, 280) gives 30. The
				// content moves +60, the bar moves -30, and currentPosition drops to 250. It can
				// never drop below 0.
				bar.moveBy(0, 0, -currentMove, 0);
				pressToPlay.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				powerups.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				tutorial.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				startTutorialButton.moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				for(int i = 0; i < powerUps.length; i++)
					powerUps[i].moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				for(int i = 0; i < explanationText.length; i++)
					explanationText[i].moveBy(0, 0, currentMove * SCROLL_RATIO, 0);
				
				currentPosition -= currentMove;
			}
			// Clearing the delta makes each drag step apply once, even across several ticks.
			moveAmount = 0;
		}// end if
	}

	@Override
	public void reset() {

	}

	@Override
	public void rebuild() {

	}

	@Override
	public void destroy() {

	}

	@Override
	public void closing() {

	}

	@Override
	public boolean onSwipeRight(float x, float y) {
		return false;
	}

	@Override
	public boolean onSwipeLeft(float x, float y) {
		return false;
	}

	@Override
	public boolean onSwipeTop(float x, float y) {
		return false;
	}

	@Override
	public boolean onSwipeBottom(float x, float y) {
		return false;
	}

	@Override
	public boolean onTap(float x, float y) {
		// The tap counts as handled only when the button reports it handled.
		return startTutorialButton.onTap(x, y);
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		return false;
	}

	@Override
	public boolean onTouchUp(float startX, float startY, float endX, float endY) {
		// Without this reset, the next drag would be measured from the old finger position and
		// jump.
		lastY = -1;
		moveAmount = 0;
		return false;
	}

	@Override
	public boolean onMove(float startX, float startY, float currentX, float currentY) {
		//	Map the touch position on to our game-coordinate space.
        float scaledStartX = startX * (1280f/World.screenWidth);
        // Scales raw x to the 1280-wide game space. For example, x 1500 on a 1920-pixel screen
        // becomes 1000.
        float scaledCurrentX = currentX * (1280f/World.screenWidth);
        float glStartX = 0;
        float glCurrentX = 0;
        
        // The World.offset correction is zero at the centre x 640 and full at the edges. Points on
        // the left half are shifted right and points on the right half shifted left, so scaled x
        // 320 gains half the offset.
        if(scaledStartX < 640)
        {
        	glStartX = scaledStartX + (World.offset * (1f - scaledStartX/640));
        }
        else
        {
        	glStartX = scaledStartX - (World.offset * (scaledStartX/640 - 1f));
        }
        
        if(scaledCurrentX < 640)
        {
        	glCurrentX = scaledCurrentX + (World.offset * (1f - scaledCurrentX/640));
        }
        else
        {
        	glCurrentX = scaledCurrentX - (World.offset * (scaledCurrentX/640 - 1f));
        }
		
        // Y is scaled to the 720-high game space, for example 540 on a 1080-pixel screen becomes
        // 360.
        float scaledStartY = startY * (720f/World.screenHeight);
        float scaledCurrentY = currentY * (720f/World.screenHeight);
        
        // Both the start and the current point must lie past x 560, so a drag that began elsewhere
        // never scrolls the panel.
        if(glStartX > 560 && glCurrentX > 560)
        {
        	//	Only scroll while the drag stays over the panel
        	if(lastY == -1)
        	{
        		// The first move event only records a baseline and scrolls nothing.
        		lastY = scaledCurrentY;
        	}
        	else
        	{
        		//	Use the last drag amount to scroll
        		moveAmount = scaledCurrentY - lastY;
        		
        		// moveAmount is replaced, not added to, so if two move events arrive before a
        		// tick, only the later delta is applied.
        		lastY = scaledCurrentY;
        	}
        }
        
		return false;
	}

}
