package com.drararel.tonearm.io;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.HatInitialization;
import com.drararel.circuitpanic.Keyframe;
import com.drararel.circuitpanic.MainActivity;
import com.drararel.circuitpanic.ObjectiveData;
import com.drararel.circuitpanic.R;
import com.drararel.circuitpanic.RigAnimations;
import com.drararel.tonearm.graphics.ITextureCallback;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLSurfaceView;
import com.drararel.tonearm.graphics.VSprite;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * Loads the game's binary and text assets. All parsing state is held in static fields, so only one
 * load may run at a time.
 */
public final class VAssetLoader {
	
	/**
	 * Must be set before any load method is called. Every method dereferences it directly.
	 */
	public static AssetManager assetManager = null;
	
	/**
	 * The ordinal of each constant is the type byte stored after the signature: Image 0,
	 * SpriteSheet 1, Animation 2. Reordering the constants changes which files are accepted.
	 */
	public static enum VFileType
	{
		Image,
		SpriteSheet,
		Animation
	}
	
	//static 10 byte signature for checking against file signatures
	//to make sure we're loading a valid file.
	private final static byte[] signature = new byte[]
	                                                {
	                                                	(byte) 0xDE, (byte) 0xAD, (byte) 0xd1, (byte) 0x5C, 
	                                                	(byte) 0x0f, (byte) 0x15, (byte) 0x4f, (byte) 0x14, 
	                                                	(byte) 0x5c, (byte) 0x00
	                                                };
	
	private static byte[] fileData = null;
	private static InputStream fileStream = null;
	private static ByteArrayInputStream rawDataStream = null;
	/**
	 * Counts the bytes consumed from rawDataStream. The loaders pass it to decodeByteArray as the
	 * offset where the embedded image begins, so every read helper has to advance it by exactly
	 * what it reads.
	 */
	public  static int streamPosition = 0;
	
	/**
	 * Paired by index with uploadTextureQueue: entry i here receives the texture made from bitmap
	 * i there. Both queues must be appended together.
	 */
	public static ArrayList<ITextureCallback> uploadCallbackQueue = new ArrayList<ITextureCallback>();
	public static ArrayList<Bitmap> uploadTextureQueue = new ArrayList<Bitmap>();
	
	/**
	 * Returns null when the asset cannot be opened. Callers must check for null.
	 */
	public static AssetFileDescriptor getSoundAssetFileDescriptor(String path)
	{
		AssetFileDescriptor afd = null;
		try
		{
			afd = assetManager.openFd(path);
		}
		
		catch (IOException e) 
		{
		}
		return afd;
	}	
	
	/**
	 * Layout after the signature: an animation count, then for each animation a name, a keyframe
	 * count and that many (int, float, float, float) keyframes. Returns null for a wrong
	 * signature, or the partial result if an IOException occurs.
	 */
	public static RigAnimations loadRigData(String path)
	{
		RigAnimations rig = null;
		try
		{
			fileStream = assetManager.open(path, AssetManager.ACCESS_BUFFER);
			
			if (validFile())	
			{
				fileData = readFileData(false);
				streamPosition = 0;
				rawDataStream =  new ByteArrayInputStream(fileData);
				
				int count = 0;
				
				// Rig files have no compression or type byte, so the data begins right after the
				// signature.
				int numAnim = readNextInt();
				
				String[] animNames = new String[numAnim];
				
				Keyframe[][] animFrames = new Keyframe[numAnim][];
				
				for (int i = 0; i < numAnim; i++)
				{
					animNames[i] = readNextString();
					
					count = readNextInt();
					
					animFrames[i] = new Keyframe[count];
					
					for (int j = 0; j < count; j++)
					{
						// Arguments are evaluated left to right, so the four values are read in
						// file order. The second float is stored with its sign inverted.
						animFrames[i][j] = new Keyframe(readNextInt(), readNextFloat(), -readNextFloat(), readNextFloat());
					}
				}
				
				rig = new RigAnimations(animNames, animFrames);
				rawDataStream.close();
			}

			//if not, clean up and return null
			else
			{
				return null;
			}
		}
		
		catch (IOException e)
		{
			Log.d("VAssetLoader", "Error opening file " + path);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}
		return rig;
	}	
	
	/**
	 * Each record is a name followed by four coordinate pairs, eight floats in all. Returns null
	 * for a wrong signature.
	 */
	public static HatInitialization[] loadHatInitializations(String path)
	{
		HatInitialization[] values = null;
		try
		{
			fileStream = assetManager.open(path, AssetManager.ACCESS_BUFFER);
			
			if (validFile())	
			{
				fileData = readFileData(false);
				streamPosition = 0;
				rawDataStream =  new ByteArrayInputStream(fileData);
							
				int count = readNextInt();
				
				values = new HatInitialization[count];
				
				for (int i = 0; i < count; i++)
				{
					values[i] = new HatInitialization(readNextString(), new VCoord(readNextFloat(), readNextFloat()), new VCoord(readNextFloat(), readNextFloat()), 
													  new VCoord(readNextFloat(), readNextFloat()), new VCoord(readNextFloat(), readNextFloat()));
				}
				rawDataStream.close();
			}

			//if not, clean up and return null
			else
			{
				return null;
			}
		}
		
		catch (IOException e)
		{
			Log.d("VAssetLoader", "Error opening file " + path);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}
		return values;
	}		
	
	// loads information from a binary file
	// specified by asset path into a VSpriteSheet.
	public static void loadSpriteSheet(VSpriteSheet emptySheet)
	{
		int bytesRead = 0;
		
		boolean compressed = false;		
		byte fileType = 0;
		
		int numSprites = 0;
		int sheetWidth = 0;
		int sheetHeight = 0;
		
		String sheetTag = null;
		
		String spriteName = null;
		float u1 = 0.0f;
		float v1 = 0.0f;
		float u2 = 0.0f;
		float v2 = 0.0f;
		
		VSprite[] sprites = null;		
		
		try
		{
			//open the uri as input stream access buffer
			fileStream = assetManager.open(emptySheet.path, AssetManager.ACCESS_BUFFER);

			//check the file signature to validate the file, if it's not valid, quit immediately
			if (validFile())
			{
				//get the compression bit
				bytesRead = fileStream.read();
				// Only the value 1 means compressed. Any other byte, including -1 at end of
				// stream, is read as uncompressed.
				compressed = (bytesRead == 1) ? true : false;
				
				//get the file type
				bytesRead = fileStream.read();
				fileType = (byte) bytesRead;
				
				//make sure we're dealing with a sprite sheet file
				if (fileType == (byte)VFileType.SpriteSheet.ordinal())
				{
					fileData = readFileData(compressed);
					streamPosition = 0;
					rawDataStream =  new ByteArrayInputStream(fileData);
					
					// Read only to move past it. Its value does not change parsing.
					int version = readNextInt();
					
					sheetTag = readNextString();
					numSprites = readNextInt();
					sheetWidth = readNextInt();
					sheetHeight = readNextInt();
					
					sprites = new VSprite[numSprites];
					
					for (int i = 0; i < numSprites; i++)
					{
						spriteName = readNextString();
						
						u1 = readNextFloat();
						v1 = readNextFloat();
						u2 = readNextFloat();
						v2 = readNextFloat();
						
						// -1 is passed in the texture slot. The real texture is attached once the
						// queued bitmap has been uploaded.
						sprites[i] = new VSprite(spriteName, -1, sheetWidth, sheetHeight, u1, v1, u2, v2);
					}
					
					BitmapFactory.Options op = new BitmapFactory.Options();
					
					// Decoding begins at streamPosition, so every header read above must have kept
					// it in step with rawDataStream.
					op.inPurgeable = true;
					op.inDither = false;
					op.inTempStorage = new byte[16 * 1024 * 2]; // 32k
					
					Bitmap sheetBMap = BitmapFactory.decodeByteArray(fileData, streamPosition, fileData.length - streamPosition, op);
					
					emptySheet.setAssetName(sheetTag);
					
					emptySheet.setSprites(sprites);													
					
					// The callback is queued before its bitmap so the index pairing holds when the
					// render thread sees the new bitmap.
					uploadCallbackQueue.add(emptySheet);
            		uploadTextureQueue.add(sheetBMap);
            		
            		((VGLSurfaceView) MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
            		
            		// Blocks this thread until the render thread drains the texture queue. If the
            		// game stops first, the loop ends and quitDuringLoad is set so callers can
            		// tell the load did not finish.
            		while (uploadTextureQueue.size() > 0)
            		{
            			if (Game.running==false) 
            			{
            				Game.quitDuringLoad=true;
            				break;
            			}
            		}
            		rawDataStream.close();
				}

				//if not, clean up and return
				else
				{
					return;
				}
			}
		}//end try
		
		catch (IOException e)
		{
			Log.d("VAssetLoader", "Error opening file " + emptySheet.path);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}
	}

	// reloads the texture of a VSpriteSheet
	// from the binary file specified by its asset path.
	public static void reloadSpriteSheet(VSpriteSheet inSheet)
	{
		int bytesRead = 0;
		
		boolean compressed = false;		
		byte fileType = 0;
		
		int numSprites = 0;
		int sheetWidth = 0;
		int sheetHeight = 0;
		
		String spriteName = null;
		float u1 = 0.0f;
		float v1 = 0.0f;
		float u2 = 0.0f;
		float v2 = 0.0f;
		
		try
		{
			//open the uri as input stream access buffer
			fileStream = assetManager.open(inSheet.path, AssetManager.ACCESS_BUFFER);

			//check the file signature to validate the file, if it's not valid, quit immediately
			if (validFile())
			{
				//get the compression bit
				bytesRead = fileStream.read();
				compressed = (bytesRead == 1) ? true : false;
				
				//get the file type
				bytesRead = fileStream.read();
				fileType = (byte) bytesRead;
				
				//make sure we're dealing with a sprite sheet file
				if (fileType == (byte)VFileType.SpriteSheet.ordinal())
				{
					fileData = readFileData(compressed);
					streamPosition = 0;
					rawDataStream =  new ByteArrayInputStream(fileData);
					
					int version = readNextInt();
					
					readNextString();
					numSprites = readNextInt();
					sheetWidth = readNextInt();
					sheetHeight = readNextInt();
					
					// skip past the sprite data to the image
					for (int i = 0; i < numSprites; i++)
					{
						spriteName = readNextString();
						
						u1 = readNextFloat();
						v1 = readNextFloat();
						u2 = readNextFloat();
						v2 = readNextFloat();
						
					}
					
					BitmapFactory.Options op = new BitmapFactory.Options();
					
					op.inPurgeable = true;
					op.inDither = false;
					op.inTempStorage = new byte[16 * 1024 * 2]; // 32k
					
					Bitmap sheetBMap = BitmapFactory.decodeByteArray(fileData, streamPosition, fileData.length - streamPosition, op);
					
					uploadCallbackQueue.add(inSheet);
            		uploadTextureQueue.add(sheetBMap);
            		
            		((VGLSurfaceView) MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
            		
            		// Unlike the first load, stopping here does not set quitDuringLoad.
            		while (uploadTextureQueue.size() > 0)
            		{
            			if (Game.running==false) break;
            		}
            		rawDataStream.close();
				}

				//if not, clean up and return
				else
				{
					return;
				}
			}
		}//end try
		
		catch (IOException e)
		{
			Log.d("VAssetLoader", "Error opening file " + inSheet.path);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}
	}	
	
	// loads information from a binary file
	// specified by asset path into a VAnimations.
	public static void loadAnimations(VAnimations emptyAnimations)
	{
		int bytesRead = 0;
		
		boolean compressed = false;		
		byte fileType = 0;
		
		// sheet variables
		String sheetName = null;		
		int    sheetWidth = 0;
		int    sheetHeight = 0;
		
		// animation variables
		String animName = null;
		int    numFrames = 0;		
		int    fps = 0;
		float[]uvs = null;
		
		try
		{
			//open the uri as input stream access buffer
			fileStream = assetManager.open(emptyAnimations.assetPath, AssetManager.ACCESS_BUFFER);

			//check the file signature to validate the file, if it's not valid, quit immediately
			if (validFile())
			{
				//get the compression bit
				bytesRead = fileStream.read();
				compressed = (bytesRead == 1) ? true : false;
				
				//get the file type
				bytesRead = fileStream.read();
				fileType = (byte) bytesRead;
				
				//make sure we're dealing with an animation file
				if (fileType == (byte)VFileType.Animation.ordinal())
				{
					fileData = readFileData(compressed);
					rawDataStream =  new ByteArrayInputStream(fileData);
					streamPosition = 0;
					
					int numAnim = readNextInt();					
					
					// sheet properties shared by all animations
					sheetName   = readNextString();
					sheetWidth  = readNextInt();
					sheetHeight = readNextInt();
					
					for (int i = 0; i < numAnim; i++)
					{
						// read in the unique animation tag, frame count, and fps
						animName = readNextString();
						numFrames = readNextInt();
						fps = readNextInt();
						
						// 4 uv values per frame
						uvs = new float[numFrames * 4];
						
						for (int j = 0; j < uvs.length; j++)
						{
							uvs[j] = readNextFloat();
						}
						
						// set up the animations with this basic data
						if (i == 0)
						{
							emptyAnimations.setAnimationProperties(sheetName, animName, -1, sheetWidth, sheetHeight, fps, uvs);
						}
						else
						{
							emptyAnimations.addAnimation(animName, fps, uvs);
						}
					}
					
					BitmapFactory.Options op = new BitmapFactory.Options();
					
					op.inPurgeable = true;
					op.inDither = false;
					op.inTempStorage = new byte[16 * 1024 * 2]; // 32k

					Bitmap sheetBMap = BitmapFactory.decodeByteArray(fileData, streamPosition, fileData.length - streamPosition, op);
            		
					uploadCallbackQueue.add(emptyAnimations);
            		uploadTextureQueue.add(sheetBMap);

            		((VGLSurfaceView) MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
            		
            		while (uploadTextureQueue.size() > 0)
            		{
            			if (Game.running==false) 
            			{	
            				Game.quitDuringLoad=true;
            				break;
            			}
            		}
            		rawDataStream.close();
				}

				//if not, clean up and return
				else
				{
					return;
				}
			}
		}//end try
		
		catch (IOException e)
		{
			Log.d("VAssetLoader", "Error opening file " + emptyAnimations.assetPath);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{
			}
		}
	}	
	
	/**
	 * Walks the same layout as loadAnimations to find the image offset and re-uploads only the
	 * texture.
	 */
	public static void reloadAnimations(VAnimations inAnimation)
	{
		int bytesRead = 0;
		
		boolean compressed = false;		
		byte fileType = 0;
		
		// animation variables
		String animName = null;
		int    numFrames = 0;		
		
		try
		{
			//open the uri as input stream access buffer
			fileStream = assetManager.open(inAnimation.assetPath, AssetManager.ACCESS_BUFFER);

			//check the file signature to validate the file, if it's not valid, quit immediately
			if (validFile())
			{
				//get the compression bit
				bytesRead = fileStream.read();
				compressed = (bytesRead == 1) ? true : false;
				
				//get the file type
				bytesRead = fileStream.read();
				fileType = (byte) bytesRead;
				
				//make sure we're dealing with an animation file
				if (fileType == (byte)VFileType.Animation.ordinal())
				{
					fileData = readFileData(compressed);
					rawDataStream =  new ByteArrayInputStream(fileData);
					streamPosition = 0;
					
					int numAnim = readNextInt();					
					
					// skip the sheet properties
					readNextString();
					readNextInt();
					readNextInt();
					
					for (int i = 0; i < numAnim; i++)
					{
						// read in the unique animation tag, frame count, and fps
						animName = readNextString();
						numFrames = readNextInt();
						readNextInt();
						
						// skip the 4 uv values per frame
						for (int j = 0; j < numFrames * 4; j++)
						{
							readNextFloat();
						}
					}
					
					BitmapFactory.Options op = new BitmapFactory.Options();
					
					op.inPurgeable = true;
					op.inDither = false;
					op.inTempStorage = new byte[16 * 1024 * 2]; // 32k

					Bitmap sheetBMap = BitmapFactory.decodeByteArray(fileData, streamPosition, fileData.length - streamPosition, op);
            		
					uploadCallbackQueue.add(inAnimation);
            		uploadTextureQueue.add(sheetBMap);

            		((VGLSurfaceView) MainActivity.activity.findViewById(R.id.m_glView)).requestRender();
            		
            		while (uploadTextureQueue.size() > 0)
            		{
            			if (Game.running==false) break;
            		}
            		rawDataStream.close();
				}

				//if not, clean up and return
				else
				{
					return;
				}
			}
		}//end try
		
		catch (IOException e)
		{
			Log.d("VAssetLoader", "Error opening file " + inAnimation.assetPath);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}
	}
	
	/**
	 * Each record is a fixed sequence of ints and floats read in file field order, so adding or
	 * reordering a field requires the same change here. Returns null for a wrong signature. After
	 * an IOException it returns the list as read so far, which may be empty.
	 */
	public static ArrayList<LevelConfiguration> loadLevelConfigs(String path)
	{
		ArrayList<LevelConfiguration> configs = new ArrayList<LevelConfiguration>();
		try
		{
			fileStream = assetManager.open(path, AssetManager.ACCESS_BUFFER);

			//check the file signature to validate the file, if it's not valid, quit immediately
			if (validFile())
			{
				// no compression
				fileData = readFileData(false);
                // Unlike the other loaders, streamPosition is not reset here. No image offset is
                // taken from it in this method.
                rawDataStream =  new ByteArrayInputStream(fileData);
				
                int numLevelConfigs = readNextInt();
				for (int i = 0; i < numLevelConfigs; i++)
				{
					LevelConfiguration config = new LevelConfiguration();
					
					config.points = readNextInt();
					config.yellowPercentage = readNextInt();
					config.redPercentage = readNextInt();
					config.bluePercentage = readNextInt();
					config.maxNumSurges = readNextInt();
					config.numSurges = readNextInt();
					config.minSpawnSurge = readNextFloat();
					config.maxSpawnSurge = readNextFloat();
					config.minSpeedSurge = readNextFloat();
					config.maxSpeedSurge = readNextFloat();
					config.minSpawnPowerUp = readNextFloat();
					config.maxSpawnPowerUp = readNextFloat();
					config.bandagePercentage = readNextInt();
					config.clockPercentage = readNextInt();
					config.wormPercentage = readNextInt();
					config.decoyPercentage = readNextInt();
					config.bootsPercentage = readNextInt();
					config.revivePercent = readNextInt();
					config.minSpawnMulti = readNextFloat();
					config.maxSpawnMulti = readNextFloat();
					config.minSpeedMulti = readNextFloat();
					config.maxSpeedMulti = readNextFloat();
					config.minSpawnHazard = readNextFloat();
					config.maxSpawnHazard = readNextFloat();
					config.lightningPercentage = readNextInt();
					config.wireSurgePercentage = readNextInt();
					config.chameleonPercentage = readNextInt();
					config.bulbsPercentage = readNextInt();
					config.tucanPercentage = readNextInt();
					config.beachBallPercentage = readNextInt();
					config.surgeParadePercentage = readNextInt();
					config.surgeStaggeredPercentage = readNextInt();
					config.surgeCrossingPercentage = readNextInt();
					config.numSurgesWithHazards = readNextInt();
					config.numHazardsAllowed = readNextInt();
					
					configs.add(config);
				}
				rawDataStream.close();
			}

			//if not, clean up and return null
			else
			{
				return null;
			}
		}
		
		catch (IOException e)
		{
			Log.d("VAssetLoader", "Error opening file " + path);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}
		return configs;
	}
	
	// readNextFloat() - read in the next float value from the current position in the rawDataStream.
	private static float readNextFloat()
	{
		// Reads 4 bytes as a little-endian IEEE float. For example, bytes 00 00 80 3F give 1.0.
		byte[] floatBytes = new byte[4];
		rawDataStream.read(floatBytes, 0, floatBytes.length);

		ByteBuffer byteBuff = ByteBuffer.allocate(4);
		byteBuff.order(ByteOrder.LITTLE_ENDIAN);
		
		byteBuff.put(floatBytes);
		
		byteBuff.rewind();
		
		streamPosition += 4;
		
		return byteBuff.getFloat();		
	}
	
	private static String readNextString()
	{
		String string = "";
		
		// The length is a single unsigned byte, so a string holds at most 255 bytes. The bytes are
		// decoded with the platform default charset.
		int length = rawDataStream.read();
		streamPosition += 1;
		
		if (length > 0)
		{
			byte[] strBytes = new byte[length];
		
			rawDataStream.read(strBytes, 0, strBytes.length);
		
			streamPosition += strBytes.length;
		
			string = new String(strBytes);
		}
		return string;
	}	
	
	/**
	 * Reads 4 bytes as a little-endian signed int. For example, bytes 02 01 00 00 give 258.
	 */
	private static int readNextInt()
	{
		byte[] intBytes = new byte[4];
		rawDataStream.read(intBytes, 0, intBytes.length);

		ByteBuffer byteBuff = ByteBuffer.allocate(4);
		byteBuff.order(ByteOrder.LITTLE_ENDIAN);
		
		byteBuff.put(intBytes);
		
		byteBuff.rewind();
		
		streamPosition += 4;
		
		return byteBuff.getInt();
	}
	
	/**
	 * Loads objective data from a binary asset file.
	 * 
	 * @param objectiveDataPath - asset file to read objective data from.
	 * @param worldSet - The world number to load completion data from.
	 * @return Array of ObjectiveData.
	 */
	public static ObjectiveData[] loadObjectiveData(String objectiveDataPath, int worldSet)
	{
		ObjectiveData[] objectiveData = new ObjectiveData[15];
		try
		{
			fileStream = assetManager.open(objectiveDataPath, AssetManager.ACCESS_BUFFER);
           
			fileData = readFileData(false);
            rawDataStream = new ByteArrayInputStream(fileData);

            // Instantiate the objective data array.
            for (int i = 0; i < 15; i++)
            {
            	// An ordinal outside ObjectiveData.Type throws ArrayIndexOutOfBoundsException,
            	// which the IOException handler does not catch.
            	objectiveData[i] = new ObjectiveData(readNextString(), ObjectiveData.Type.values()[readNextInt()], readNextInt());
            }
            
            // Read in the serialized completed flag for each objective.
            File f = new File(MainActivity.context.getFilesDir(), "objectives.vgs");
            RandomAccessFile raf = new RandomAccessFile(f, "rw");
            
            // Seek to the objective set.
            raf.seek((worldSet - 1) * 15);
            
            // Only a 1 is completed: past the end of a short file read gives -1.
            for (int i = 0; i < 15; i++)
            {
            	objectiveData[i].completed = (raf.read() == 1);
            }
            
            raf.close();
            
            rawDataStream.close();
		}//end try
		
		catch (IOException e)
		{
			Log.e("VAssetLoader", "Error opening file " + objectiveDataPath);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}
		
		return objectiveData;
	}
	
	/**
	 * Trims each line and joins the lines with the delimiter, then splits the result. The
	 * delimiter is used as a regular expression by split, and trailing empty entries are dropped.
	 */
	public static String[] loadTextFile(String path, String delimitter)
	{
		StringBuffer buf = new StringBuffer();
		
		BufferedReader in = null;
		
		try
		{
			fileStream = assetManager.open(path, AssetManager.ACCESS_BUFFER);

			in = new BufferedReader(new InputStreamReader(fileStream));
           
            String str;
            
            while ((str = in.readLine()) != null) 
            {
                // Trimming removes leading and trailing whitespace, so a line's indentation is
                // lost.
                buf.append(str.trim() + delimitter);
            }
            
            in.close();
            if (rawDataStream != null) rawDataStream.close();
		}//end try
		
		catch (IOException e)
		{
			Log.e("VAssetLoader", "Error opening file " + path);
		}
		
		finally
		{
			try
			{			
				if (fileStream != null) fileStream.close();
				if (rawDataStream != null) rawDataStream.close();
			}
			
			catch (IOException e)
			{}
		}

		return buf.toString().split(delimitter);
	}
	// read in a file's data and store it
	// in a byte[] which gets returned
	// potentially decompress it if it's compressed.
	private static byte[] readFileData(boolean compressed) throws IOException
	{
        byte[] currentData = new byte[1024]; //byte array to hold data
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        
        // fileStream is closed below even when this check fails, so a null stream would throw
        // there.
        if (fileStream != null)
        {
            int bytesRead;
            while ((bytesRead = fileStream.read(currentData, 0, currentData.length)) != -1)
            {
                baos.write(currentData, 0, bytesRead);
            }

            baos.flush();

            fileData = baos.toByteArray();

            baos.close();
            
            if (compressed)
            {
            	Inflater decompresser = new Inflater();
            	
            	decompresser.setInput(fileData);
            	
            	try
            	{
            		baos.reset();
            		while ((bytesRead = decompresser.inflate(currentData)) > 0)
            		{
            			baos.write(currentData, 0, bytesRead);
            		}
            		fileData = baos.toByteArray();
            	}
            	
            	catch (DataFormatException e)
            	{
            		Log.d("VAssetLoader", "Could not inflate data");
            		return null;
            	}
            	decompresser.end();
            }
        }
        
        fileStream.close();

		return fileData;
	}

	/**
	 * Consumes the first signature.length bytes of fileStream, so every read after this call
	 * starts just past the signature. A short read leaves zeros in sig, and the comparison fails.
	 */
	private static boolean validFile() throws IOException
	{
		// check to make sure the signature 
		// in the file matches the one in the static signature.
		byte[] sig = new byte[signature.length];
		fileStream.read(sig, 0, sig.length);
		
		if (Arrays.equals(sig, signature))
		{
			return true;
		}
		return false;
	}
}
