/*
 * A single-instance sprite particle that fades in, holds, then fades out over its lifetime. Its
 * horizontal step ramps toward a target and later back toward zero, gravity adds to its vertical
 * step, and it spins. setValues loads the parameters and resets the running state. tick first runs
 * the inherited velocity move, then applies these steps to instance 0. Once timeToLive is used up,
 * the particle goes transparent and invisible.
 */
package com.drararel.tonearm.core;

import com.drararel.tonearm.graphics.VSprite;

public class StaticParticle extends StaticAsset {
    public float initialTime;
    public float timeToLive;
    public float xAmount;
    public float yAmount;
    public float accel;
    public float decel;
    public float gravity;
    public float scale;
    public float fadeInTime;
    public float fadeOutTime;
    public float zPos;
    public float xTargetAmount;
    public float yTargetAmount;
    public float angle;
    public float rotationSpeed;
    public float elapsedTime;
    public float decelDist;
    public float accelDist;

    public StaticParticle(VSprite sprite) {
        super(sprite);
    }

    public StaticParticle(VSprite sprite, float xAmount, float yAmount, float accel, float decel,
                          float accelDist, float decelDist, float scale, float fadeInTime,
                          float fadeOutTime, float rotationSpeed, float timeToLive, float gravity){
        super(sprite);
        // Gives the particle a fresh single alpha slot, which setValues sets to 0 so it starts
        // transparent and fades in.
        alphas = new float[1];
        setValues(xAmount,yAmount,accel,decel,accelDist,decelDist,scale,fadeInTime,fadeOutTime,rotationSpeed,timeToLive,gravity);
    }

    public void setValues(float xTargetAmount, float yTargetAmount, float accel, float decel,
                          float accelDist, float decelDist, float scale, float fadeInTime,
                          float fadeOutTime, float rotationSpeed, float timeToLive, float gravity){
        this.xTargetAmount = xTargetAmount;
        this.yTargetAmount = yTargetAmount;

        // xAmount starts at 0 and is pushed toward xTargetAmount in tick, while yAmount starts at
        // its target and afterwards changes only by gravity.
        xAmount = 0;
        yAmount = this.yTargetAmount;
        this.fadeInTime = fadeInTime;
        this.fadeOutTime = fadeOutTime;
        this.accelDist = accelDist;
        this.decelDist = decelDist;

        // Signs are chosen so accel pushes toward the target's side and decel pushes back: target
        // -5 with accel 1 and decel 1 gives accel -1 and decel +1.
        if (this.xTargetAmount < 0){
            this.accel = -accel;
            this.decel = decel;
        }else{
            this.accel = accel;
            this.decel = -decel;
        }

        this.scale = scale;
        this.timeToLive = timeToLive;
        // initialTime keeps the full lifetime so accelDist and decelDist act as fractions of it.
        this.initialTime = timeToLive;

        // A 32-wide sprite at scale 1.5 asks for width 48, which setWidths turns back into a scale
        // factor of 1.5; the int cast truncates fractional sizes.
        setWidths(0,(int)(sprite.spriteWidth*scale), (int)(sprite.spriteHeight*scale));

        this.rotationSpeed = rotationSpeed;
        this.angle = 0;
        this.gravity = gravity;
        elapsedTime = 0;

        alphas[0] = 0;
    }

    @Override
    public void tick(float deltaTime){
        super.tick(deltaTime);
        if (timeToLive > 0) {
            timeToLive -= deltaTime;
            elapsedTime += deltaTime;
            // With fadeInTime 0.5 and elapsedTime 0.25, alpha is 0.5; fade-in takes priority if it
            // overlaps the fade-out window.
            if (elapsedTime < fadeInTime) {
                alphas[0] = elapsedTime/fadeInTime;
            } else if (timeToLive < fadeOutTime) {
                alphas[0] = timeToLive/fadeOutTime;
            } else {
                alphas[0] = 1;
            }

            //Adjust our acceleration/deceleration
            //Are we still accelerating?
            if (elapsedTime < initialTime*accelDist){
                if (accel > 0) {
                    if (xAmount < xTargetAmount) {
                        xAmount += accel;
                    }
                }else if (accel < 0) {
                    if (xAmount > xTargetAmount) {
                        xAmount += accel;
                    }
                }else{xAmount = xTargetAmount;}
                //Are we decelerating?
            }else if(elapsedTime > initialTime*decelDist){
                if (decel > 0) {
                    if (xAmount < -decel) {
                        xAmount += decel;
                    }
                }else if (decel < 0) {
                    if (xAmount > -decel) {
                        xAmount += decel;
                    }
                }else{xAmount = xTargetAmount;}
            }

            //rotate our sprite and apply gravity
            angle += rotationSpeed;
            yAmount += gravity;

            //rotate our item
            setRotation(0, angle);
            // These steps are added once per tick, not scaled by deltaTime, on top of the velocity
            // move done by super.tick.
            moveBy(0, xAmount,yAmount,0);
        } else {
            elapsedTime = 0;
            alphas[0] = 0;
            visible = false;
        }
    }

}
