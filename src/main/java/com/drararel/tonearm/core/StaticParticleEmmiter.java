package com.drararel.tonearm.core;

import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSprite;

/**
 * A particle emmitter has many particles in to a pool and spawns them as they are available that
 * can be spawned.
 */
public class StaticParticleEmmiter extends GameObject
{
	// The amount of particles spawned so far when not looping
	public int particlesSpawned = 0;
	
	// Array of particles in a pool
	public StaticParticle particlePool[];
	
	// The amount of particles to have in the pool
	public int particlesToSpawn;
	
	// The minimum amount of time until the next particle can be spawned
	public float minTime;
	
	// The maximum amount of time until the next particle can be spawned
	public float maxTime;
	
	// Minimum x speed of a created particle
	public float minXSpeed;
	
	// Maximum x speed of a created particle
	public float maxXSpeed;
	
	// Minimum starting y speed of a created particle
	public float minYSpeed;
	
	// Maximum starting y speed of a created particle
	public float maxYSpeed;
	
	// Half Variance on X after particle creation
	public float xVariance;
	
	// Half Variance on Y after particle creation
	public float yVariance;
	
	// The acceleration due to gravity
	public float gravity;
	
	// The minimum deceleration value of a particle
	public float minDecel;
	
	// The max deceleration value of a particle
	public float maxDecel;
	
	// The minimum acceleration value of a particle
	public float minAccel;
	
	// The max acceleration value of a particle
	public float maxAccel;
	
	// The distance that will be travelled during acceleration
	public float accelDistance;
	
	// The distance that will be travelled during deceleration
	public float decelDistance;
	
	// Minimim scale of a particle
	public float minScale;
	
	// Maximum scale of a particle
	public float maxScale;
	
	// Min time to live of a particle
	public float minTTL;
	
	// Max time to live of a particle
	public float maxTTL;
	
	// Min rotation speed of a particle (deg/s)
	public float minRotation;
	
	// Max rotation speed of a particle (deg/s)
	public float maxRotation;
	
	// Time a particle spends fading out
	public float fadeOutTime;
	
	// Time a particle spends fading in
	public float fadeInTime;
	
	// The minimum angle starting direction for the particle
	public float minInitialAngle;
	
	// The maximum angle starting direction for the particle
	public float maxInitialAngle;

	// Layer on which to display particles
	public int layer;
	
	// Time in seconds that has elapsed since the particle emmitted
	public float timeElapsed;

	// Time between spawns of a particle
	public float nextSpawnTime;

	// Does the emmitter loop particles, rather than spawning a further amount of particles
	public boolean loopParticles = false;
	
	/**
	 * The pool size is fixed here. Every range below is sampled as min + random * |max - min|, so
	 * swapping min and max shifts the range rather than reversing it. For example, minTime 3 and
	 * maxTime 1 gives spawn times from 3 to 5.
	 */
	public StaticParticleEmmiter(VSprite sprite, int particleCount, float minTime, float maxTime,
								 float minXSpeed, float maxXSpeed, float xVarianceRadius,
								 float minYSpeed, float maxYSpeed,  float yVarianceRadius, float gravity,
								 float minDecel, float maxDecel, float decelDistance,
								 float minAccel, float maxAccel, float accelDistance,
								 float minScale, float maxScale,
								 float minTTL, float maxTTL,
								 float minRotation, float maxRotation,
								 float minAngle, float maxAngle,
								 float fadeIn, float fadeOut,
								 boolean loop)
	{
		// Set up particle pool
		this.particlePool = new StaticParticle[particleCount];
		// This equals particlePool.length. tick() loops up to this value instead of the array
		// length, so the two must stay in step.
		this.particlesToSpawn = particleCount;
		
		// Set values
		this.minTime = minTime;
		this.maxTime = maxTime;
		this.minXSpeed = minXSpeed;
		this.maxXSpeed = maxXSpeed;
		this.minYSpeed = minYSpeed;
		this.maxYSpeed = maxYSpeed;
		
		this.xVariance = xVarianceRadius;
		this.yVariance = yVarianceRadius;
		
		this.gravity = gravity;

		this.minDecel = minDecel;
		this.maxDecel = maxDecel;
		
		this.minAccel = minAccel;
		this.maxAccel = maxAccel;

		this.accelDistance = accelDistance;
		this.decelDistance = decelDistance;
		
		this.minScale = minScale;
		this.maxScale = maxScale;
		
		this.minTTL = minTTL;
		this.maxTTL = maxTTL;
		
		this.minRotation = minRotation;
		this.maxRotation = maxRotation;

		// Create space for an emmiters location
		this.locations = new VCoord[1];
		this.locations[0] = new VCoord(0,0);

		this.fadeOutTime = fadeOut;
		this.fadeInTime = fadeIn;
		
		this.loopParticles = loop;
		
		this.minInitialAngle = minAngle;
		this.maxInitialAngle = maxAngle;

		// Set the time until next spawn
		this.nextSpawnTime = (float) Math.random() * Math.abs(maxTime-minTime) + minTime;
		
		// Add particles to the pool
		for (int i = 0; i < particlePool.length; i ++)
		{
			// Every particle is built from the same sprite reference passed to the emitter.
			particlePool[i] = new StaticParticle(sprite);
			particlePool[i].visible = false;
		}
	}

	// Starts the emmitter emmitting particles once and killing after all particles spawned have died
	public void emmitOnce()
	{
		this.loopParticles = false;
		this.timeElapsed = 0;
		resetParticles();
		World.addToWorld(this);
		// Both reset paths set timeElapsed and particlesSpawned back to zero and hide all
		// particles, so an emitter can be started again after it finished.
		this.particlesSpawned = 0;
	}
	
	// Starts the emmitter emmitting particles endlessly
	public void emmitLoop()
	{
		this.loopParticles = true;
		this.timeElapsed = 0;
		resetParticles();
		this.particlesSpawned = 0;
		World.addToWorld(this);
	}
	
	// Clears the values of all particles and hides them
	public void resetParticles()
	{
		for (int i = 0; i < particlePool.length; i ++)
		{
			// The eleventh value is the time to live. Zeroing it marks every particle as dead,
			// which tick() treats as free to respawn.
			particlePool[i].setValues(0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);

			particlePool[i].visible = false;
		}
	}
	
	@Override
	public void render()
	{
		for (int i = 0; i < particlePool.length; i ++)
		{
			particlePool[i].render();
		}
	}
	
	@Override
	public void setPosition(int instanceNum, float x, float y, float layer) 
	{
		// Set static location
		this.locations[instanceNum].x = x;
		this.locations[instanceNum].y = y;
		this.locations[instanceNum].z = layer;
		this.layer = (int) layer;
		// Keep each particle where it is but move it onto the new layer
		for (int i = 0; i < particlePool.length; i ++)
		{
			// Only the layer changes here. Particle x and y are world positions and are not
			// shifted with the emitter.
			particlePool[i].setPosition(0, particlePool[i].locations[0].x, particlePool[i].locations[0].y, layer);
		}
	}

	@Override
	public void moveBy(int instanceNum, float x, float y, float layer) 
	{
		
	}

	@Override
	public void addInstance(float x, float y, float layer)
	{
		// CURRENTLY UNSUPPORTED
	}

	@Override
	public void setWidths(int instanceNum, float x, float y) 
	{
		
	}

	@Override
	public void setAlpha(int instanceNum, float a) {
		
	}

	@Override
	public void setVelocity(int instanceNum, float velX, float velY) 
	{
		
	}
	
	/**
	 * Quickly apply a new set of particles to the particle pool, placing them part way
	 * along their paths
	 */
	public void preloadParticles()
	{
		// (int)(random * 3) is 0, 1 or 2, so each pool slot has about a one in three chance of
		// being filled.
		for (int i = 0; i < particlePool.length; i ++)
		{
			// 1 in 3 chance to create a particle
			if ((int)(Math.random() * 3) == 1)
			{
				// Unlike tick(), the position is pushed forward by xAmount/yAmount * elapsedTime.
				// The particle therefore appears partway along its path instead of at the emitter.
				particlePool[i].setValues((float) Math.random() * Math.abs(maxXSpeed-minXSpeed) + minXSpeed, 
						  				  (float) Math.random() * Math.abs(maxYSpeed-minYSpeed) + minYSpeed, 
						  				  (float) Math.random() * Math.abs(maxAccel-minAccel) + minAccel, 
						  				  (float) Math.random() * Math.abs(maxDecel-minDecel) + minDecel, 
						  				  accelDistance, 
						  				  decelDistance, 
						  				  (float) Math.random() * Math.abs(maxScale-minScale) + minScale, 
						  				  fadeInTime, 
						  				  fadeOutTime, 
						  				  (float) Math.random() * Math.abs(maxRotation-minRotation) + minRotation, 
						  				  (float) Math.random() * Math.abs(maxTTL-minTTL) + minTTL, 
						  				  this.gravity);

				// Put in a random point in this particles time to live to match on the path of where it would be
				particlePool[i].elapsedTime = (float) Math.random() * particlePool[i].timeToLive;

				// Translate individual particles slightly relative to a master location
				particlePool[i].setPosition(0, this.locations[0].x + (float) ((Math.random() * (xVariance * 2)) - xVariance) + (particlePool[i].xAmount * particlePool[i].elapsedTime), 
											   this.locations[0].y + (float) ((Math.random() * (yVariance * 2)) - yVariance) + (particlePool[i].yAmount * particlePool[i].elapsedTime), 
											   this.layer);

				// Random the particles angle within constraints
				particlePool[i].angle = (float) Math.random() * Math.abs(maxInitialAngle-minInitialAngle) + minInitialAngle;

				this.particlePool[i].visible = true;
			}
		}
	}
	
	/**
	 * The spawn timer runs on delta divided by Game.timeModifier. The particles themselves tick on
	 * the raw delta below.
	 */
	@Override
	public void tick(float delta) 
	{
		// Increase timeElapsed by (delta / speed variable)
		this.timeElapsed += (delta / Game.timeModifier);

		// If enough has time has elapsed, spawn more particles
		if (this.timeElapsed > this.nextSpawnTime)
		{
			// Terminate here if no particles will be spawned
			if (loopParticles == false && particlesSpawned >= particlesToSpawn)
			{
				// A particle counts as alive while its time to live is above zero. The emitter
				// flags itself for removal only once none are alive.
				boolean allDied = true;
				// If all particles have died
				for (int i = 0; i < particlesToSpawn; i ++)
				{
					if (particlePool[i].timeToLive > 0)
					{
						allDied = false;
						break;
					}
				}

				// Now kill this emmiter
				if (allDied)
				{
					removeFromWorld = true;
					return;
				}
			}
			// Particles can still be spawned
			else
			{
				// Check for dead particle
				for (int i = 0; i < particlesToSpawn; i ++)
				{
					// In loop mode particlesSpawned never grows, so this branch keeps recycling
					// dead particles without end.
					if (particlePool[i].timeToLive <= 0)
					{
						if (!loopParticles)
							particlesSpawned++;

						particlePool[i].setValues((float) Math.random() * Math.abs(maxXSpeed-minXSpeed) + minXSpeed, 
								  				  (float) Math.random() * Math.abs(maxYSpeed-minYSpeed) + minYSpeed, 
								  				  (float) Math.random() * Math.abs(maxAccel-minAccel) + minAccel, 
								  				  (float) Math.random() * Math.abs(maxDecel-minDecel) + minDecel, 
								  				  accelDistance, 
								  				  decelDistance, 
								  				  (float) Math.random() * Math.abs(maxScale-minScale) + minScale, 
								  				  fadeInTime, 
								  				  fadeOutTime, 
								  				  (float) Math.random() * Math.abs(maxRotation-minRotation) + minRotation, 
								  				  (float) Math.random() * Math.abs(maxTTL-minTTL) + minTTL, 
								  				  this.gravity);
						
						// Translate individual particles slightly relative to a master location
						particlePool[i].setPosition(0, this.locations[0].x + (float) ((Math.random() * (xVariance * 2)) - xVariance), 
													   this.locations[0].y + (float) ((Math.random() * (yVariance * 2)) - yVariance), 
													   this.layer);
						
						// Random the particles angle within constraints
						particlePool[i].angle = (float) Math.random() * Math.abs(maxInitialAngle-minInitialAngle) + minInitialAngle;

						this.particlePool[i].visible = true;

						// Reset time until next particle spawned
						this.timeElapsed = 0;

						// With spawn times set, only one particle is spawned per interval;
						// otherwise every dead particle is respawned at once
						if (this.minTime != 0 || this.maxTime != 0)
							break;
					}
				}
				// Reset next spawn time
				this.nextSpawnTime = (float) Math.random() * Math.abs(maxTime-minTime) + minTime;
			}
		}

		// Update the particles
		for (int i = 0; i < particlesToSpawn; i ++)
			this.particlePool[i].tick(delta);
	}

	@Override
	public void setRotation(int instanceNum, float angle) 
	{
		// EMMITERS DO NOT SUPPORT ROTATION
	}

	@Override
	public void reset() 
	{
		resetParticles();
		// Resetting also takes the emitter out of the world. It must be started again with
		// emmitOnce() or emmitLoop().
		this.removeFromWorld = true;
	}

	@Override
	public void removeInstance(int instanceNum)
	{
		// CURRENTLY UNSUPPORTED
	}
	
	@Override
	public void destroy() 
	{
		for (int i = 0; i < particlePool.length; i ++)
		{
			// Each pooled particle is destroyed in turn; the emitter holds no other resources of
			// its own.
			particlePool[i].destroy();
		}
	}

	@Override
	public void rebuild() {
		
	}

	@Override
	public void closing() {
		
	}
}
