/*
 * Runs on the GL thread and does three things each frame. It first uploads bitmaps queued in
 * VAssetLoader as textures and reports each new ID through ITextureCallback. It then draws a
 * snapshot of World.worldContents. Last, it deletes the textures of callbacks in destroyQueue and
 * tells each one through textureUnloaded. setupGL builds one shader program when the surface is
 * created and stores its attribute and uniform locations in the static fields, which other code
 * reads when it draws. loadedTextures gains each callback whose upload entry was processed and
 * loses it again when it is destroyed.
 */
package com.drararel.tonearm.graphics;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.util.Log;

import com.android.texample2.GLText;
import com.drararel.circuitpanic.MainActivity;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.io.VAssetLoader;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/** 
 * Main renderer instance, pushes data to the screen whether it is a particle 
 * animation or sprite. Also responsible for loading textures onto the GPU.
 * 
 *
 */
public class VGLRenderer implements GLSurfaceView.Renderer {
	public static int shaderOpacity;
	public static int shaderVColor;
	public static int shaderUseColor;
	public static int shaderMultiplyColor;
	public static int shaderTile;
	public static int shaderMinUV;
	public static int shaderMaxUV;
	public static GLText nexaBold, nexaLight;
	public static int shaderPosition;
	public static int shaderTexCoord;
	public static int shaderTexSampler;
	public static int shaderMVPMatrix;
	public static int program = 0;
	
	/**
	 * Last texture ID bound to GL_TEXTURE_2D; it is set after each upload, and -1 means none yet.
	 */
	public static int boundTexture = -1;
	/**
	 * Callbacks whose textures are deleted after drawing in the next onDrawFrame; the list is then
	 * cleared.
	 */
	public static ArrayList<ITextureCallback> destroyQueue = new ArrayList<ITextureCallback>();
	/**
	 * When true, the next frame copies World.worldContents into renderObjects and resets this
	 * flag.
	 */
	public static boolean updateRenderList=true;
	public static ArrayList<ITextureCallback> loadedTextures= new ArrayList<ITextureCallback>();
	/**
	 * Snapshot drawn every frame, so the world list is copied only when updateRenderList asks for
	 * it.
	 */
	private static ArrayList<GameObject> renderObjects = new ArrayList<GameObject>();

	private final String vertexShaderCode =
			"attribute vec3 vPosition;" +
			"attribute vec2 vTexCoord;" +
			"uniform vec2 textureScale;" +
			"uniform mat4 mvpMatrix;" +	
			"varying vec2 TexCoord;" +
			"void main() {" + 
			"  TexCoord = vTexCoord;" +
			"  gl_Position = mvpMatrix * vec4(vPosition, 1.0);" +
			"}";
					
	/**
	 * Uses the flat vColor when useColor > 0; otherwise it samples tex. With tileTexture > 0 it
	 * wraps TexCoord into the minUV..maxUV rectangle: with min 0.5, max 0.75 and coord 0.8,
	 * fract(1.2) * 0.25 + 0.5 = 0.55. multiplyColor adds vColor to the sampled rgb, and opacity is
	 * subtracted from alpha, so 0 leaves the colour opaque as sampled.
	 */
	private final String fragmentShaderCode =
			"precision mediump float;" +
			"varying vec2 TexCoord;" +
	        "uniform sampler2D tex;" +
			"uniform float opacity;" +
	        "uniform vec3 vColor;" +
	        "uniform float useColor;" +
	        "uniform float multiplyColor;" +
	        "uniform float tileTexture;" +
	        "uniform vec2 minUV;" +
	        "uniform vec2 maxUV;" +
			"void main() {" + 
	        "  vec4 color;" +
	        "  if (useColor > 0.0) {" +
	        "     color = vec4(vColor, 1.0);" +
	        "  } else {" +
	        "  \t\tif (tileTexture > 0.0) {" +
	        "  \t\t\tvec2 texUV = vec2(1.0, 1.0);" +
	    	"  \t\t\ttexUV.x = fract((TexCoord.x - minUV.x) / (maxUV.x - minUV.x)) * (maxUV.x - minUV.x) + minUV.x;" +
	        "  \t\t\ttexUV.y = fract((TexCoord.y - minUV.y) / (maxUV.y - minUV.y)) * (maxUV.y - minUV.y) + minUV.y;" +
			"\t\t\tcolor = texture2D(tex, texUV);" +
	        "  \t\t} else { " +
	        "    \t\tcolor = texture2D(tex, TexCoord); " +
	        "    \t}" +
	        "    \tif (multiplyColor > 0.0) {" +
			"\t\t\tcolor = vec4(color.r + vColor.r, color.g + vColor.g, color.b + vColor.b, color.a); " +
	        "    \t}" +
	        "  }" +
			"  color.a = color.a - opacity;" +		
			"  gl_FragColor = color;" +
			"}";
	
	/**
	 * Compiles one shader and returns its handle; compile status is not checked here, and only the
	 * program link log is printed, in setupGL.
	 */
	private int loadShader(int type, String shaderCode) {
		int shader = GLES20.glCreateShader(type);
		GLES20.glShaderSource(shader, shaderCode);
		GLES20.glCompileShader(shader);
		return shader;
	}
	
	/**
	 * Pairs uploadTextureQueue and uploadCallbackQueue by position, so a bitmap and its callback
	 * must sit at the same index. Each non-null bitmap becomes a new linear-filtered, edge-clamped
	 * texture whose ID goes to the matching callback. The loop stops when either queue is empty,
	 * and both are then cleared, so extra entries in the longer queue are dropped.
	 */
	@SuppressLint("NewApi") private void uploadQueuedTextures() {
		int[] textureID = new int[1];
		Bitmap bmp;
		// Check available memory (bytes)
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		ActivityManager activityManager = (ActivityManager) MainActivity.context.getSystemService(Context.ACTIVITY_SERVICE);
		activityManager.getMemoryInfo(mi);
				
		while (VAssetLoader.uploadTextureQueue.size() > 0 && VAssetLoader.uploadCallbackQueue.size() > 0) {
			bmp=VAssetLoader.uploadTextureQueue.get(0);
			if (bmp != null) {
				GLES20.glGenTextures(1, textureID, 0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID[0]);
				boundTexture = textureID[0];
				// Halve the bitmap until the upload succeeds
				do {
					GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bmp, 0);
					if (GLES20.glGetError()==GLES20.GL_NO_ERROR) {
						break;
					}
					bmp = Bitmap.createScaledBitmap(bmp, (int)(bmp.getWidth()*0.5f), (int)(bmp.getHeight()*0.5f), false);
				} while (true);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,GLES20.GL_CLAMP_TO_EDGE);		
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,GLES20.GL_LINEAR);
				GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,GLES20.GL_LINEAR);
				// The callback gets the ID before the bitmap is recycled; texImage2D has already
				// copied the pixels into GL.
				VAssetLoader.uploadCallbackQueue.get(0).textureUploaded(textureID[0]);
				bmp.recycle();
			}
			// The callback is recorded as loaded even when its bitmap was null. Both queue heads
			// are then removed together to keep the two queues aligned.
			loadedTextures.add(VAssetLoader.uploadCallbackQueue.get(0));
			VAssetLoader.uploadCallbackQueue.remove(0);
			VAssetLoader.uploadTextureQueue.remove(0);
		}
		VAssetLoader.uploadCallbackQueue.clear();
		VAssetLoader.uploadTextureQueue.clear();
		System.gc();
	}
	
	public VGLRenderer() {

	}

	@Override
	public void onSurfaceCreated(GL10 unused, EGLConfig config) {
		setupGL();
		nexaLight = new GLText(VAssetLoader.assetManager);
		nexaLight.load("common/fonts/Nexa Light.otf", 100, 10, 10);
		nexaBold = new GLText(VAssetLoader.assetManager);
		nexaBold.load("common/fonts/Nexa Bold.otf", 50, 5, 5);
		Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
	}

	@Override
	@SuppressLint("NewApi") public void onDrawFrame(GL10 unused) {		
		// Uploads run before drawing, so objects drawn in this frame already see the IDs set by
		// textureUploaded.
		if (VAssetLoader.uploadCallbackQueue.size() > 0) {
			uploadQueuedTextures();
		}
		
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		if (updateRenderList) {
			renderObjects.clear();
			renderObjects = new ArrayList<GameObject>(World.worldContents);
			updateRenderList = false;
		}
		for (int i=0; i<renderObjects.size(); i++) {
			GameObject obj = renderObjects.get(i);
			// Null entries and objects flagged removeFromWorld are skipped.
			if (obj!=null && !obj.removeFromWorld) {
				// renderLock is raised only while an object draws; the game thread ticks it under
				// the same lock.
				synchronized (obj) {
				obj.renderLock=true;
				obj.render();
				obj.renderLock=false;
				}
			}
		}
		// Deletion runs after drawing, so an object using a queued texture still draws once more
		// in this frame before its callback's textureUnloaded runs.
		if (destroyQueue.size() > 0) {
			for (int i=0; i<destroyQueue.size(); i++) {
				GLES20.glDeleteTextures(1, new int[] {
					destroyQueue.get(i).getTextureId()
				}, 0);
				destroyQueue.get(i).textureUnloaded();
				loadedTextures.remove(destroyQueue.get(i));
			}
			GLES20.glFlush();
			destroyQueue.clear();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	/**
	 * Needs a current GL context, so it is called from onSurfaceCreated. It builds and activates
	 * the program and enables both vertex attributes once for all later draws. It also stores the
	 * uniform locations and turns on alpha blending over a white clear colour before World sets up
	 * its matrix.
	 */
	public void setupGL() {
		int iVert = loadShader(GLES20.GL_VERTEX_SHADER, vertexShaderCode);
		int iFrag = loadShader(GLES20.GL_FRAGMENT_SHADER,fragmentShaderCode);
		program= GLES20.glCreateProgram();				
		GLES20.glAttachShader(program, iVert);			
		GLES20.glAttachShader(program, iFrag);			
		GLES20.glLinkProgram(program);	
		// The link log is written at error level whatever it contains, even when linking
		// succeeded.
		Log.e("Shader", GLES20.glGetProgramInfoLog(program));
		GLES20.glUseProgram(program);
		shaderPosition          = GLES20.glGetAttribLocation(program, "vPosition");
		GLES20.glEnableVertexAttribArray(shaderPosition);
		shaderTexCoord    	    = GLES20.glGetAttribLocation(program, "vTexCoord");
		GLES20.glEnableVertexAttribArray(shaderTexCoord);
		shaderTexSampler  	    = GLES20.glGetUniformLocation(program, "tex");
		shaderMVPMatrix         = GLES20.glGetUniformLocation(program, "mvpMatrix");
		shaderOpacity			= GLES20.glGetUniformLocation(program, "opacity");
		shaderVColor			= GLES20.glGetUniformLocation(program, "vColor");
		shaderUseColor			= GLES20.glGetUniformLocation(program, "useColor");
		shaderMultiplyColor		= GLES20.glGetUniformLocation(program, "multiplyColor");
		shaderTile 				= GLES20.glGetUniformLocation(program, "tileTexture");
		shaderMinUV				= GLES20.glGetUniformLocation(program, "minUV");
		shaderMaxUV				= GLES20.glGetUniformLocation(program, "maxUV");
		GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glClearColor(1.0f, 1.0f, 1.0f, 1.0f);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
		World.setupWorldMatrix();
	}
}
