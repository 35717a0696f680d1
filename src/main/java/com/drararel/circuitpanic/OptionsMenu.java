/*
 * Runs a slide-up options menu made of a toggle button, four option buttons, a selector highlight
 * and a stretching background stripe, with an OptionsPanel behind them. The toggle's press handler
 * drives a four-state machine (Closed, Opening, Open, Closing), and tick, called each frame,
 * animates whichever state is current. Rendering and ticking are forwarded to every child. The
 * option buttons act only once the panel reports Open; each records the previous and new selection
 * and passes the chosen mode to the panel through closePanel. Opening the menu removes the main
 * menu's listeners, and closing restores them.
 */
package com.drararel.circuitpanic;

import android.opengl.Matrix;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class OptionsMenu extends GameObject 
{
	/**
	 * Indexed 0 settings, 1 customize, 2 leaderboard, 3 achievements; the index also serves as
	 * selectorPosition and as the index into selectorPoints.
	 */
	public Button[] optionButtons = new Button[4];
	public StaticAsset stripePanel;
	public StaticAsset selector;
	public Button openButton;
	/**
	 * Selector y targets, one per option button. Each equals that button's start y plus the 660
	 * units the opening slide moves (-100 + 660 = 560), so the selector lines up with a button
	 * once the menu is open.
	 */
	public float[] selectorPoints = new float[] { 560, 390, 235, 80 };
	public int selectorPosition = 0;
	private VSpriteSheet optionsSheet;
	private OptionsPanel optionsPanel;
	private MainMenu openMainMenu;
	/**
	 * Selection held before the latest option press; tick uses its distance from selectorPosition
	 * to size the selector's step.
	 */
	private int lastPosition;
	private State currentState = State.Closed;
	/**
	 * Presses of the toggle are ignored during Opening and Closing, which last several ticks while
	 * tick slides the children.
	 */
	private enum State
	{
		Opening, Open, Closing, Closed;
	}
	
	public OptionsMenu( VSpriteSheet optionsS, VSpriteSheet hats, VAnimations birdAnimations, VAnimations hatAnimations, MainMenu mainMenu, VSpriteSheet tutorialAssets )
	{			
		optionsSheet = optionsS; //save the sheet with all of our assets
		openMainMenu = mainMenu;
		
		// setPosition takes x before y, so this places the toggle at x 50 + World.offset, y 50,
		// layer 1; the end of Closing puts it back here.
		openButton = new Button( optionsSheet.getSprite( "menu_button_close" ) );
		openButton.setPosition( 0, 50 + World.offset, 50, 1 );
		openButton.minTouchX = openButton.minTouchY = 80;
		
		openButton.setPressedEvent( new VButtonEvent()
		{
			@Override
			public void buttonPressed() 
			{		
				// Only Closed and Open react, so a press during a slide falls through both
				// branches.
				if( currentState == State.Closed )
				{
					Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Appear", 0.19f, 0 );
					Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Forward", 0.43f, 0 );
					
					currentState = State.Opening;
					
					selector.visible = true;
					// The selector restarts on the settings button's start position each time,
					// because the menu always reopens with settings selected.
					selector.setPosition( 0, 92, -100, 1 );
					selectorPosition = 0; //default
					
					openButton.sprite = openButton.normal = optionsSheet.getSprite( "menu_button_open" ); //change to close
					// The swapped sprite can differ in size, so the offset matrix is rebuilt as a
					// translation by minus half its width and height, and updateMatrix is raised.
					Matrix.translateM( openButton.offsetMatrix, 0, GameObject.identityMatrix, 0, -openButton.sprite.spriteWidth/2, -openButton.sprite.spriteHeight/2, 0 );
					// Start y of the opening slide. tick raises it by 84 per frame up to y 690
					// (30, 114, ... 618, then a last step of 72), 660 in total.
					openButton.setPosition( 0, 84 + World.offset, 30, 1 );
					openButton.updateMatrix = true;
					
					for( int i = 0; i < optionButtons.length; i++ )
					{
						optionButtons[ i ].visible = true;
						
						if( i != 0 )
							optionButtons[ i ].alphas[ 0 ] = 0.5f;
						else
							optionButtons[ i ].alphas[ 0 ] = 1; //for settings
					}

					// Keeps touches from reaching the main menu while this one is up; the Open
					// branch calls addListeners to undo this.
					openMainMenu.removeListeners();
				}
				else if( currentState == State.Open )
				{
					currentState = State.Closing;
					// The slide back down in tick waits until the panel reports Closed.
					optionsPanel.closePanel( OptionsPanel.PanelMode.None );
					Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Appear Back", 0.085f, 0 );
					Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Back", 0.43f, 0 );
					
					openMainMenu.addListeners();
				}
			}
			
			@Override
			public void buttonPushed() {}
		});
		
		//settings=0
		optionButtons[ 0 ] = new Button( optionsSheet.getSprite( "settings_button" ) );
		optionButtons[ 0 ].setPosition( 0, 84, -100, 1 );
		optionButtons[ 0 ].setPressedEvent( new VButtonEvent()
		{
			@Override
			public void buttonPressed() 
			{
				// The four handlers differ only in index and panel mode. A press counts only while
				// the panel is fully Open and only on an option that is not already selected.
				if( optionsPanel.currentPanelState == OptionsPanel.PanelState.Open )
				{
					if( selectorPosition != 0 )
					{
						Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Forward", 0.43f, 0 );
						
						lastPosition = selectorPosition;
						selectorPosition = 0;
						optionButtons[ 0 ].alphas[ 0 ] = 1;
						// Dims the option that was selected before, found through lastPosition.
						optionButtons[ lastPosition ].alphas[ 0 ] = 0.5f;
						
						// The selector then glides to its new point in the Open branch of tick.
						optionsPanel.closePanel( OptionsPanel.PanelMode.Settings );
					}
				}
			}
			
			@Override
			public void buttonPushed() {}
		});
		
		//customize=1
		optionButtons[ 1 ] = new Button( optionsSheet.getSprite( "customize_button" ) );
		optionButtons[ 1 ].setPosition( 0, 84, -270, 1 );
		optionButtons[ 1 ].setPressedEvent( new VButtonEvent()
		{
			@Override
			public void buttonPressed() 
			{
				if( optionsPanel.currentPanelState == OptionsPanel.PanelState.Open )
				{
					if( selectorPosition != 1 )
					{
						Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Forward", 0.43f, 0 );
						
						lastPosition = selectorPosition;
						selectorPosition = 1;
						optionButtons[ 1 ].alphas[ 0 ] = 1;
						optionButtons[ lastPosition ].alphas[ 0 ] = 0.5f;
						
						optionsPanel.closePanel( OptionsPanel.PanelMode.Customize );
					}
				}
			}
			
			@Override
			public void buttonPushed() {}
		});
		
		//leaderboard=2
		optionButtons[ 2 ] = new Button( optionsSheet.getSprite( "leaderboards_button" ) );
		optionButtons[ 2 ].setPosition( 0, 84, -425, 1 );
		optionButtons[ 2 ].setPressedEvent( new VButtonEvent()
		{
			@Override
			public void buttonPressed() 
			{
				if( optionsPanel.currentPanelState == OptionsPanel.PanelState.Open )
				{
					if( selectorPosition != 2 )
					{
						Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Forward", 0.43f, 0 );
						
						lastPosition = selectorPosition;
						selectorPosition = 2;
						optionButtons[ 2 ].alphas[ 0 ] = 1;
						optionButtons[ lastPosition ].alphas[ 0 ] = 0.5f;
						
						optionsPanel.closePanel( OptionsPanel.PanelMode.Leaderboard );
					}
				}
			}
			
			@Override
			public void buttonPushed() {}
		});
		
		//achievements=3
		optionButtons[ 3 ] = new Button( optionsSheet.getSprite( "acheivement_button" ) );
		optionButtons[ 3 ].setPosition( 0, 84, -580, 1 );
		optionButtons[ 3 ].setPressedEvent( new VButtonEvent()
		{
			@Override
			public void buttonPressed() 
			{
				if( optionsPanel.currentPanelState == OptionsPanel.PanelState.Open )
				{
					if( selectorPosition != 3 )
					{
						Game.audioManager.player.playAudioFileFromGroup( "Non-random", "Menu Forward", 0.43f, 0 );
						
						lastPosition = selectorPosition;
						selectorPosition = 3;
						optionButtons[ 3 ].alphas[ 0 ] = 1;
						optionButtons[ lastPosition ].alphas[ 0 ] = 0.5f;
						
						optionsPanel.closePanel( OptionsPanel.PanelMode.Achievement );
					}
				}
			}
			
			@Override
			public void buttonPushed() {}
		});
		
		//background
		stripePanel = new StaticAsset( optionsSheet.getSprite( "background_tile" ) ); //add to our background
		stripePanel.visible = false;
		stripePanel.setPosition( 0, 84, 0, 1 );
		// Shifts only x, by minus half the sprite width, so the stripe is centred horizontally
		// while setWidths grows its height during the slide.
		Matrix.translateM( stripePanel.offsetMatrix, 0, GameObject.identityMatrix, 0, -stripePanel.sprite.spriteWidth/2.0f, 0, 0 );
		stripePanel.updateMatrix = true;
		stripePanel.sprite.texCoords[ 0 ].y -= 0.007f;
		stripePanel.sprite.texCoords[ 2 ].y += 0.007f;
		stripePanel.tileTexture = 1; //set texture along y
		stripePanel.tileAmount.x = 1;
		stripePanel.tileAmount.y = 1;
		
		selector = new StaticAsset( optionsSheet.getSprite( "selector" ) );
		selector.visible = false;
		
		optionsPanel = new OptionsPanel( optionsSheet, hats, birdAnimations, hatAnimations, tutorialAssets );
		
		// Gives GameObject a single origin location; the menu's own positioning methods are empty,
		// and the children hold the real positions.
		locations = new VCoord[ 1 ];
		locations[ 0 ] = new VCoord( 0, 0, 0 );
		
		// The option buttons stay registered as listeners while hidden, so their handlers rely on
		// the panel-state check instead.
		for( int i = 0; i < optionButtons.length; i++ )
		{
			MainActivity.input.listeners.add( optionButtons[ i ] );
			optionButtons[ i ].visible = false;
			optionButtons[ i ].minTouchX = 190;
			optionButtons[ i ].minTouchY = 170;
		}
		
		World.addToWorld( this ); //add as normal
		MainActivity.input.listeners.add( openButton );
		
		currentState = State.Closed;
	}
	
	/**
	 * Draws the panel first and the toggle button last, with the other children between them in a
	 * fixed order.
	 */
	public void render()
	{
		optionsPanel.render();	
		stripePanel.render();		
		selector.render();
		
		for( int i = 0; i < optionButtons.length; i++ )
		{
			optionButtons[ i ].render();
		}
		
		openButton.render();
	}
	
	/**
	 * Empty: positioning, instances, rotation, alpha and velocity are not applied to the menu as a
	 * whole.
	 */
	public void setPosition( int instanceNum, float x, float y, float layer ){ }
	public void moveBy( int instanceNum, float x, float y, float layer ){ }
	public void setWidths( int instanceNum, float x, float y ){ }
	public void addInstance( float x, float y, float layer ){}
	public void removeInstance( int instanceNum ){ }
	public void setRotation( int instanceNum, float angle ){ }
	public void setAlpha( int instanceNum, float a ){ }
	public void setVelocity( int instanceNum, float velX, float velY ){ }
	
	/**
	 * Children are ticked every frame before the state step, so their own animations run in every
	 * state, including Closed.
	 */
	public void tick( float delta )
	{
		openButton.tick( delta );
		stripePanel.tick( delta );
		selector.tick( delta );
		optionsPanel.tick( delta );
		
		for( int i = 0; i < optionButtons.length; i++ )
			optionButtons[ i ].tick( delta );
		
		float moveAmount;
		
		//determine what to run
		switch( currentState )
		{
		case Opening:
			
			// Capped at 84 per tick and reduced to the remaining distance to y 690; it is 0 on the
			// tick after arrival, which ends Opening.
			moveAmount = Math.min( 84, 690 - openButton.locations[ 0 ].y );
			
			openButton.moveBy( 0, 0, moveAmount, 0 );
			selector.moveBy( 0, 0, moveAmount, 0 );
			for( int i = 0; i < optionButtons.length; i++ )
				optionButtons[ i ].moveBy( 0, 0, moveAmount, 0 );	
			
			// The first Opening tick only shows the stripe at one tile. Each later tick sets its
			// height to spriteHeight times the current tile count and then increments the count,
			// so the stripe grows one sprite height per tick.
			if( !stripePanel.visible )
			{
				stripePanel.visible = true;
				stripePanel.tileAmount.y = 1;
			}
			else
				stripePanel.setWidths( 0, 169, stripePanel.sprite.spriteHeight * ( stripePanel.tileAmount.y++ ) );
			
			if( moveAmount <= 0 )
			{
				currentState = State.Open;
				// The panel first opens in settings, matching the selectorPosition 0 set on the
				// press.
				optionsPanel.openSettings();
				openButton.setWidths( 0, openButton.sprite.spriteWidth, openButton.sprite.spriteHeight );
			}	
			break;
			
		case Open:
			
			if( selectorPosition != selectorPoints[ selectorPosition ] )
			{
				// The step grows with how far the selection jumped. From 0 to 3 it is 3*10+35 = 65
				// per tick, clamped to the remaining distance so the selector stops exactly on
				// target: 560 to 80 is -480, which is seven steps of -65 and then -25.
				if( selector.locations[ 0 ].y < selectorPoints[ selectorPosition ] )
				{
					moveAmount = Math.min( Math.abs( selectorPosition - lastPosition ) * 10 + 35, selectorPoints[ selectorPosition ] - selector.locations[ 0 ].y );
				}
				else
				{
					moveAmount = Math.max( -( Math.abs( selectorPosition - lastPosition ) * 10 + 35 ), selectorPoints[ selectorPosition ] - selector.locations[ 0 ].y );
				}
				
				selector.moveBy( 0, 0, moveAmount, 0 );
			}
			break;
			
		case Closing:
			
			// Everything holds still until the panel has finished closing.
			if( optionsPanel.currentPanelState == OptionsPanel.PanelState.Closed )
			{
				// Mirror of the opening slide: down at most 84 per tick to y 30, so each button
				// ends back at its start y.
				moveAmount = Math.max( -84, 30 - openButton.locations[ 0 ].y );
				
				openButton.moveBy( 0, 0, moveAmount, 0 );
				selector.moveBy( 0, 0, moveAmount, 0 );
				for( int i = 0; i < optionButtons.length; i++ )
					optionButtons[ i ].moveBy( 0, 0, moveAmount, 0 );	
				
				// The stripe shrinks one sprite height per tick while its scaled height exceeds
				// 84; it then hides and resets to one tile for the next opening.
				if( stripePanel.sprite.spriteHeight * stripePanel.scales[ 0 ].y > 84 )
					stripePanel.setWidths( 0, 169, stripePanel.sprite.spriteHeight * ( stripePanel.tileAmount.y -= 1 ) ); 
				else
				{
					stripePanel.visible = false;
					stripePanel.tileAmount.y = 1;
				}
				
				// A move of zero means the toggle is already at y 30.
				if( moveAmount >= 0 )
				{
					currentState = State.Closed;
					selector.visible = false;
					
					for( int i = 0; i < optionButtons.length; i++ )
					{
						optionButtons[ i ].visible = false;
					}
					
					// Restores the toggle's closed sprite and its constructor position, and
					// rebuilds the offset for the swapped sprite.
					openButton.sprite = openButton.normal = optionsSheet.getSprite( "menu_button_close" ); //change to open
					Matrix.translateM( openButton.offsetMatrix, 0, GameObject.identityMatrix, 0, -openButton.sprite.spriteWidth/2, -openButton.sprite.spriteHeight/2, 0 );
					openButton.setPosition( 0, World.offset + 50, 50, 1 );
					openButton.updateMatrix = true;
				}
			}
			break;
			
		default:
			break;
		}
	}
	
	public void destroy(){ }
	public void reset(){ }
	public void rebuild() { }
	public void closing() { }
	
	public boolean isOpen()
	{
		// True during Opening, Open and Closing, so a menu that is still sliding counts as open.
		return currentState != State.Closed;
	}

	public void signInSuccessful()
	{
		optionsPanel.signInSuccessful();
	}
}
