/*
 * Stores the player's settings, each bird's hat, hat lock states and achievement progress as a
 * fixed sequence of single bytes in "savegame.dat" in the app's files directory. loadConfigs
 * either creates the file with default values, setting the matching fields as it writes them, or
 * reads every value back in the order saveConfigs writes it. A byte's position is its only label,
 * so the default writer, the reader and saveConfigs must list values in the same order. Both
 * methods share static state in Hat and Game.achievementManager, and the manager must already
 * exist because both branches dereference it.
 */
package com.drararel.circuitpanic;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

public class GameConfigs
{
	//Sound channel mute configs
	public boolean musicMuted, sfxMuted;
	
	//Level storyboard display configs
	public boolean displayTrailerStoryboard, displaySuburbiaStoryboard, displayCityStoryboard, displayRuralStoryboard, displayDesertStoryboard, displayJungleStoryboard, displayBeachStoryboard, displayFinalStoryboard;
	
	//Current hat assigned to each of the three birds
	public String[] birdHatNames;
	
	//Should the tutorial be displayed?
	public boolean playTutorial;
	
	public void loadConfigs()
	{
		// The same path is rebuilt in saveConfigs, so both methods always work on one file.
		File f = new File(MainActivity.context.getFilesDir(), "savegame.dat");
		
		try
		{
			if(!f.exists())
			{
				/*The save game does not yet exist.  Create default variables and save.*/
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				raf.seek(0);
				
				/*SAVE VERSION*/
				raf.write(1);
				
				/*HATS*/
				for(int i = 0; i < 3; i++)
					raf.write(-1);
				// Each write(-1) above keeps only the low 8 bits, storing 0xFF, which reads back
				// as -1 into a signed byte and means "none".
				birdHatNames = new String[3];
				for(int i = 0; i < birdHatNames.length; i++)
					birdHatNames[i] = "none";
				
				/*CHANNEL MUTE*/
				raf.write(0);
				raf.write(0);
				musicMuted = sfxMuted = false;
				
				/*TUTORIAL PLAY*/
				playTutorial = true;
				// The tutorial and storyboard flags default to 1, so a new player sees each of
				// them once.
				raf.write(1);
				
				/*STORYBOARD DISPLAY*/
				displayTrailerStoryboard = true;
				raf.write(1);
				displaySuburbiaStoryboard = true;
				raf.write(1);
				displayCityStoryboard = true;
				raf.write(1);
				displayRuralStoryboard = true;
				raf.write(1);
				displayDesertStoryboard = true;
				raf.write(1);
				displayJungleStoryboard = true;
				raf.write(1);
				displayBeachStoryboard = true;
				raf.write(1);
				displayFinalStoryboard = true;
				raf.write(1);
				
				/*HATS*/
				for(int i = 0; i < Hat.locked.length; i++)
				{
					// Hats 14, 17 and 18 start unlocked; every other hat starts locked.
					if(i != 14 && i != 17 && i != 18)
					{
						// One byte per hat, in Hat.locked order; the reader expects exactly
						// Hat.locked.length bytes here.
						Hat.locked[i] = true;
						raf.write(1);
					}
					else
					{
						Hat.locked[i] = false;
						raf.write(0);
					}
				}
				
				/*ACHIEVEMENTS*/
				for(int i = 0; i < Game.achievementManager.achievementsCompleted.length; i++)
				{
					raf.write(0);
					raf.write(0);
				}
				// These sixteen zero bytes are the eight counters and their eight last-pushed
				// copies, matching the sixteen reads in the other branch.
				for(int i = 0; i < 16; i++)
					raf.write(0);
				// The defaults match what a fresh manager holds, so it is marked loaded without
				// reading anything back.
				Game.achievementManager.loaded = true;
				
				raf.close();
			}
			else
			{
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				raf.seek(0);
				
				/*SAVE VERSION*/
				raf.read();
				
				/*HATS*/
				byte[] hatNums = new byte[3];
				// read(byte[]) fills signed bytes: 0xFF becomes -1 ("none"), and any other value
				// is used as an index into Hat.hatNames.
				raf.read(hatNums);
				
				birdHatNames = new String[3];
				for(int i = 0; i < birdHatNames.length; i++)
					if(hatNums[i] == -1)
						birdHatNames[i] = "none";
					else
						birdHatNames[i] = Hat.hatNames[hatNums[i]];
				
				/*CHANNEL MUTE*/
				sfxMuted = raf.read() == 1;
				// The sfx byte comes before the music byte, the same order saveConfigs writes
				// them.
				musicMuted = raf.read() == 1;
				
				/*TUTORIAL PLAY*/
				playTutorial = raf.read() == 1;
				
				/*STORYBOARD DISPLAY*/
				displayTrailerStoryboard = raf.read() == 1;
				displaySuburbiaStoryboard = raf.read() == 1;
				displayCityStoryboard = raf.read() == 1;
				displayRuralStoryboard = raf.read() == 1;
				displayDesertStoryboard = raf.read() == 1;
				displayJungleStoryboard = raf.read() == 1;
				displayBeachStoryboard = raf.read() == 1;
				displayFinalStoryboard = raf.read() == 1;
				
				/*HATS*/
				for(int i = 0; i < Hat.locked.length; i++)
				{
					// Past the end of the file, read() returns -1, which is not 1, so a missing
					// byte loads as unlocked.
					Hat.locked[i] = raf.read() == 1;
				}
				
				/*ACHIEVEMENTS*/
				AchievementManager mgr = Game.achievementManager;
				for(int i = 0; i < mgr.achievementsCompleted.length; i++)
				{
					mgr.achievementsCompleted[i] = raf.read() == 1;
					mgr.achievementsPushed[i] = raf.read() == 1;
				}
				// read() returns each counter as 0 to 255, so any counter saved as one byte comes
				// back as that unsigned value.
				mgr.timesShocked = raf.read();
				mgr.lastPushedTimesShocked = raf.read();
				mgr.bandagesCollected = raf.read();
				mgr.lastPushedBandagesCollected = raf.read();
				mgr.speedBoostsCollected = raf.read();
				mgr.lastPushedSpeedBoostsCollected = raf.read();
				mgr.dummiesCollected = raf.read();
				mgr.lastPushedDummiesCollected = raf.read();
				mgr.clocksCollected = raf.read();
				mgr.lastPushedClocksCollected = raf.read();
				mgr.bootsCollected = raf.read();
				mgr.lastPushedBootsCollected = raf.read();
				mgr.revivesCollected = raf.read();
				mgr.lastPushedRevivesCollected = raf.read();
				mgr.multiLightning = raf.read();
				mgr.lastPushedMultiLightning = raf.read();
				mgr.loaded = true;
				
				//Make sure the loaded achievements are properly displayed
				Game.achievementManager.sync();
				
				raf.close();
			}
		}
		catch(FileNotFoundException e)
		{
			// The exception is only printed, so fields assigned before the failure keep their new
			// values and the rest keep their old ones.
			e.printStackTrace();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
	
	public void saveConfigs()
	{
		File f = new File(MainActivity.context.getFilesDir(), "savegame.dat");
		
		try
		{
			// Nothing is written unless loadConfigs has already created the file.
			if(f.exists())
			{
				RandomAccessFile raf = new RandomAccessFile(f, "rw");
				raf.seek(0);
				
				/*SAVE VERSION*/
				raf.write(1);
				
				/*HATS*/
				for(int i = 0; i < birdHatNames.length; i++)
				{
					// A bird's hat is saved as its index in Hat.hatNames, found by name; "none" is
					// saved as -1, which becomes 0xFF.
					if(!birdHatNames[i].equals("none"))
						for(int r = 0; r < Hat.hatNames.length; r++)
						{
							if(Hat.hatNames[r].equals(birdHatNames[i]))
							{
								raf.write(r);
								break;
							}
						}
					else
						raf.write(-1);
				}
				
				/*CHANNEL MUTE*/
				raf.write(sfxMuted ? 1 : 0);
				raf.write(musicMuted ? 1 : 0);
				
				/*TUTORIAL PLAY*/
				raf.write(playTutorial ? 1 : 0);
				
				/*STORYBOARD DISPLAY*/
				raf.write(displayTrailerStoryboard ? 1 : 0);
				raf.write(displaySuburbiaStoryboard ? 1 : 0);
				raf.write(displayCityStoryboard ? 1 : 0);
				raf.write(displayRuralStoryboard ? 1 : 0);
				raf.write(displayDesertStoryboard ? 1 : 0);
				raf.write(displayJungleStoryboard ? 1 : 0);
				raf.write(displayBeachStoryboard ? 1 : 0);
				raf.write(displayFinalStoryboard ? 1 : 0);
				
				/*HATS*/
				for(int i = 0; i < Hat.locked.length; i++)
				{
					raf.write(Hat.locked[i] ? 1 : 0);
				}
				
				/*ACHIEVEMENTS*/
				AchievementManager mgr = Game.achievementManager;
				for(int i = 0; i < mgr.achievementsCompleted.length; i++)
				{
					raf.write(mgr.achievementsCompleted[i] ? 1 : 0);
					raf.write(mgr.achievementsPushed[i] ? 1 : 0);
				}
				// Each counter takes one byte, so only its low 8 bits survive: a count of 300 is
				// written as 44.
				raf.write(mgr.timesShocked);
				raf.write(mgr.lastPushedTimesShocked);
				raf.write(mgr.bandagesCollected);
				raf.write(mgr.lastPushedBandagesCollected);
				raf.write(mgr.speedBoostsCollected);
				raf.write(mgr.lastPushedSpeedBoostsCollected);
				raf.write(mgr.dummiesCollected);
				raf.write(mgr.lastPushedDummiesCollected);
				raf.write(mgr.clocksCollected);
				raf.write(mgr.lastPushedClocksCollected);
				raf.write(mgr.bootsCollected);
				raf.write(mgr.lastPushedBootsCollected);
				raf.write(mgr.revivesCollected);
				raf.write(mgr.lastPushedRevivesCollected);
				raf.write(mgr.multiLightning);
				raf.write(mgr.lastPushedMultiLightning);
				
				// The file is written over in place from offset 0; because the layout has a fixed
				// length, no stale bytes are left past the end.
				raf.close();
			}
		}
		catch(FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
