/*
 * Swings the bell sprite after a random idle wait and plays a bell sound each time the swing
 * reaches an end. While ringing, the angle moves by changeAngle*dt and reverses at -12 or 11. The
 * first reversal doubles the speed and the last one halves it. Once the bell passes zero after its
 * final swing, it resets and picks a new ring count and wait.
 */
package com.drararel.circuitpanic.worlds.suburbia;

import android.opengl.Matrix;

import com.drararel.circuitpanic.Game;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VSprite;

public class Bell extends StaticAsset
{
	public float nextRingTime = 20.0f;
	public float elapsedTime = 0.0f;
	public float changeAngle = 6.0f;
	public float angle = 0.0f;
	public int directionChanges = 0;
	public int numberOfRings = 1;
	public boolean ringing = false;

	public Bell(VSprite sprite)
	{
		super(sprite);
		// The offset is half the sprite width and its full height, so position and rotation refer
		// to that point and not to the sprite's corner.
		Matrix.translateM(offsetMatrix, 0, identityMatrix, 0, -sprite.spriteWidth/2, -sprite.spriteHeight, 0);
		// The cast gives a whole number from 45 to 59.
		nextRingTime = (int)(Math.random() * 15f) + 45;
	}

	@Override
	public void tick(float dt)
	{
		super.tick(dt);
		if (ringing)
		{
			angle += changeAngle * dt;
			this.setRotation(0, angle);
			if (angle < -12f || angle > 11f)
			{
				// With numberOfRings 1 and changeAngle 6, the first hit at 11 gives -12 and the
				// second hit at -12 gives 6 again.
				if (directionChanges == 0)
					changeAngle = -(changeAngle * 2);
				else if (directionChanges == (numberOfRings*2) - 1)
					changeAngle = -(changeAngle / 2);
				else
					changeAngle = -changeAngle;
				if (angle < -12f)
					angle = -12f;
				else if (angle > 11f)
					angle = 11f;
				
				directionChanges++;
				Game.audioManager.player.playAudioFileFromGroup("Non-random", "Church Bells", 0.55f, 0);
			}
			// At -12 after the last reversal this fails, so the bell swings back until the angle
			// is just above zero.
			if (directionChanges >= numberOfRings*2 && angle > 0)
			{
				this.setRotation(0, 0f);
				ringing = false;
				numberOfRings = (int)(Math.random() * 6) + 1;
				nextRingTime = (int)(Math.random() * 15f) + 45;
				directionChanges = 0;
				angle = 0;
				elapsedTime = 0;
			}
		}
		else
		{
			if (elapsedTime > nextRingTime)
			{
				ringing = true;
			}
			else
			{
				elapsedTime += dt;
			}
		}
	}
}
