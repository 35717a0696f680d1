package com.drararel.tonearm.core;

import android.opengl.GLES20;
import android.opengl.Matrix;

import com.drararel.circuitpanic.World;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSprite;

import java.util.Arrays;

/**
 * A sprite drawn once per instance. Each instance has its own location, scale, rotation and
 * velocity, and each one's 4x4 matrices sit at offset i*16 in the shared matrix arrays.
 */
public class StaticAsset extends GameObject{
    public VSprite sprite;
    float srtMatrix[] = new float[16];
    float srMatrix[] = new float[16];
    float scaleOffsetMatrix[] = new float[16];
    /**
     * Moves the sprite by half its size so that scaling and rotation happen around its centre.
     */
    public float offsetMatrix[] = new float[16];
    float temp = 0;

	//simple constructor
	public StaticAsset(VSprite s){
        sprite = s;

        //Initialize our matricies
        modelMatricies = new float[16];
        scaleMatricies = new float[16];
        rotationMatricies = new float[16];
        mvpMatricies = new float[16];

        //Initialize our locations, scales, and velocities
        locations = new VCoord[1];
        locations[0] = new VCoord(0,0,1);
        scales = new VCoord[1];
        scales[0] = new VCoord(1,1);
        velocities = new VCoord[1];
        velocities[0] = new VCoord(0,0);

        //Initialize our matricies
        Matrix.setIdentityM(modelMatricies,0);
        Matrix.setIdentityM(scaleMatricies,0);
        Matrix.setIdentityM(rotationMatricies,0);
        Matrix.setIdentityM(offsetMatrix,0);

        // Example: a 64x32 sprite gets an offset of (-32, -16).
        Matrix.translateM(offsetMatrix,0,-sprite.spriteWidth/2,-sprite.spriteHeight/2,0);

        //Set our alphas
        alphas[0] = 1;

        //Set our boundaries
        maxX = 1280 + sprite.spriteWidth/2;
        // Bounds are half a sprite beyond a 1280x720 field, so wrapping happens only once the
        // sprite is fully off screen.
        maxY = 720 + sprite.spriteHeight/2;
        minX = 0 - sprite.spriteWidth/2;
        minY = 0 - sprite.spriteHeight/2;

        //Store the original UV coordinates
        originalUV.x = sprite.texCoords[2].x;
        originalUV.y = sprite.texCoords[2].y;

        //Add an instance
        instances++;
	}

    /**
     * Changes the sprite this asset refers to
     * @param sprite
     */
    public void setSprite(VSprite sprite) {
        this.sprite = sprite;

        // This rebuilds the offset from identity instead of adding to the old one. The constructor
        // translates the array in place because the array starts as identity.
        Matrix.translateM(offsetMatrix,0,identityMatrix,0,-sprite.spriteWidth/2,-sprite.spriteHeight/2,0);
        //Refresh our matricies
        updateMatrix = true;
    }

    @Override
    public void closing() {
        //Mark the spritesheet as destroyed, and it's texture as destroyed
        sprite.parentSheet.destroyed = true;
        sprite.parentSheet.textureID = -1;
    }

    public void rebuild(){
        sprite.rebuild();
    }

    public void destroy(){
        sprite.parentSheet.destroy();
    }

    public void render() {
        //Make sure we have something to render, and that we're visible
        if (sprite.textureID != -1 && visible) {
            //Set the current active texture
            //(only switch textures if we're not already bound to it)
            if (VGLRenderer.boundTexture != sprite.textureID || VGLRenderer.boundTexture == -1) {
                //Enable our texture identifier and bind our texture
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, sprite.textureID);

                //Set our bound texture
                VGLRenderer.boundTexture = sprite.textureID;
            }
            //If we're using tilemapping, set the texture's uv to be what we want

            if (tileTexture != 0) {
                // Example: with U from 0.25 to 0.5 and tileAmount.x = 3, U becomes (0.25 * 3) +
                // 0.25 = 1.0.
                float newX = (sprite.texCoords[2].x-sprite.texCoords[0].x) * tileAmount.x + sprite.texCoords[0].x;
                sprite.vertexData.put(8,newX);
                sprite.vertexData.put(13,newX);

                float newY = (sprite.texCoords[0].y-sprite.texCoords[2].y) * tileAmount.y + sprite.texCoords[2].y;
                sprite.vertexData.put(4,newY);
                sprite.vertexData.put(9,newY);
            }

            //Enable the position array
            GLES20.glEnableVertexAttribArray(VGLRenderer.shaderPosition);
            //Enable the texture array
            GLES20.glEnableVertexAttribArray(VGLRenderer.shaderTexCoord);
            //Add vertex coordinates
            GLES20.glVertexAttribPointer(VGLRenderer.shaderPosition, 3,  //Data is XYZ
                    GLES20.GL_FLOAT,          //Data Type
                    false,                  //Should GL normalize?
                    5 * 4,                  //stride (Size to next vertex to read)
                    sprite.vertexData.position(0));
            //Add texture UV and Sampler
            GLES20.glVertexAttribPointer(VGLRenderer.shaderTexCoord, 2,  //Data is UV
                    GLES20.GL_FLOAT,          //Data Type
                    false,                  //Should GL normalize?
                    5 * 4,                  //stride (Size to next coordinate to read)
                    sprite.vertexData.position(3));

            //Enable texturing
            GLES20.glUniform1i(VGLRenderer.shaderTexSampler, 0);

            GLES20.glUniform1f(VGLRenderer.shaderUseColor, useColor);
            GLES20.glUniform1f(VGLRenderer.shaderTile, tileTexture);

            //Set our texture coordinates
            GLES20.glUniform2f(VGLRenderer.shaderMinUV, sprite.texCoords[0].x, sprite.texCoords[2].y);
            GLES20.glUniform2f(VGLRenderer.shaderMaxUV, sprite.texCoords[2].x, sprite.texCoords[0].y);

            //Draw the vertex buffer
            for (int i = 0; i < instances; i++) {
                //Calculate the sizes we want
                float width = Math.abs(sprite.spriteWidth * scales[i].x);
                float height = Math.abs(sprite.spriteHeight * scales[i].y);

                //Make sure we're in-bounds
                if (locations[i].x + width >= offsetMatrix[12] && locations[i].x - width <= 1280 - offsetMatrix[12] && locations[i].y + height >= offsetMatrix[13] && locations[i].y - height <= 720 - offsetMatrix[13]) {
                    // The shader receives 1 - alpha, so an alpha of 1 (fully visible) is sent as
                    // 0.
                    GLES20.glUniform1f(VGLRenderer.shaderOpacity,1 - alphas[i]);




                    //region Render Matrix
                    //If we need to update our matrix, do so
                    if (updateMatrix) {
                        // Depth is layer divided by 10, so layer 5 gives z = 0.5.
                        Matrix.translateM(modelMatricies,i*16, identityMatrix, 0,locations[i].x,locations[i].y,(locations[i].z/10));
                        Matrix.scaleM(scaleMatricies,i*16, identityMatrix, 0,scales[i].x,scales[i].y, 1);
                        Matrix.rotateM(rotationMatricies,i*16, identityMatrix, 0,rotations[i],0, 0, 1);

                        // Combine offset, scale, rotation and translation into srt, then apply the world matrix
                        Matrix.multiplyMM(scaleOffsetMatrix, 0, scaleMatricies, i*16, offsetMatrix, 0);
                        Matrix.multiplyMM(srMatrix, 0, rotationMatricies, i*16, scaleOffsetMatrix, 0);
                        Matrix.multiplyMM(srtMatrix, 0, modelMatricies, i*16, srMatrix, 0);
                        Matrix.multiplyMM(mvpMatricies,i*16,World.worldMatrix,0,srtMatrix,0);
                    }

                    //endregion




                    //Handle multiplicative coloring
                    GLES20.glUniform1f(VGLRenderer.shaderMultiplyColor, multiplyColor);
                    GLES20.glUniform3f(VGLRenderer.shaderVColor, color.x, color.y, color.z);

                    //Add matrix to our vertex shader
                    GLES20.glUniformMatrix4fv(VGLRenderer.shaderMVPMatrix, 1, false, mvpMatricies, i * 16);

                    //Draw the sprite
                    GLES20.glDrawElements(GLES20.GL_TRIANGLES, 2 * 3, GLES20.GL_UNSIGNED_SHORT, sprite.indexData);
                }
            }

            //region Bind off
            //Bind off our vertex buffer
            GLES20.glBindBuffer(GLES20.GL_ELEMENT_ARRAY_BUFFER, 0);
            GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);

            //endregion

            //Don't update the matrix until we move again, rotate, or scale
            updateMatrix = false;

            //If we're using tilemapping, restore the texture's uv
            if (tileTexture != 0) {
                sprite.vertexData.put(8,sprite.texCoords[2].x);
                sprite.vertexData.put(13,sprite.texCoords[2].x);

                sprite.vertexData.put(4,sprite.texCoords[0].y);
                sprite.vertexData.put(9,sprite.texCoords[1].y);
            }
        }
    }

    /**
     * Sets the position of our object
     */
    public void setPosition(int instanceNum, float x, float y, float layer){
        //Store our new position
        locations[instanceNum].x = x;
        locations[instanceNum].y = y;
        locations[instanceNum].z = layer;

        // This only changes the local variable; the division by 10 happens in render.
        layer = layer/10;

        updateMatrix = true;
    }

    /**
     * Moves our object relative to it's current position
     */
    public void moveBy(int instanceNum, float x,float y, float layer){
        //Make sure we have an object at this position
        if (instanceNum >= 0 && instanceNum <= locations.length-1) {
            //Move our objects position
            locations[instanceNum].x += x;
            locations[instanceNum].y += y;
            locations[instanceNum].z += layer;

            layer = layer/10;

            updateMatrix = true;
        }
    }

    /**
     * The x and y arguments are target sizes in pixels and are turned into scale factors. A sprite
     * size of 0 gives infinite scales.
     */
    public void setWidths(int instanceNum, float x, float y){
        //Set the scale for our object
        //Scale is calculated based on the sprite size
        float scaleX = x/sprite.spriteWidth;
        float scaleY = y/sprite.spriteHeight;

        scales[instanceNum].x = scaleX;
        scales[instanceNum].y = scaleY;

        updateMatrix = true;
    }

    /**
     * Grows every per-instance array by one slot and fills in defaults for the new instance.
     */
    @Override
    public void addInstance(float x, float y, float layer){
        //region Add to Arrays
        locations = Arrays.copyOf(locations, locations.length + 1);
        locations[locations.length-1] = new VCoord(x,y,layer);
        scales = Arrays.copyOf(scales, scales.length + 1);
        scales[scales.length-1] = new VCoord(1,1);
        velocities = Arrays.copyOf(velocities, velocities.length + 1);
        velocities[velocities.length-1] = new VCoord(0,0);

        //region Matrix Construction
        modelMatricies = Arrays.copyOf(modelMatricies, modelMatricies.length + 16);
        // instances is still the old count here, so instances * 16 is the start of the new slot.
        Matrix.setIdentityM(modelMatricies, instances * 16);
        scaleMatricies = Arrays.copyOf(scaleMatricies, scaleMatricies.length + 16);
        Matrix.setIdentityM(scaleMatricies,instances * 16);
        rotationMatricies = Arrays.copyOf(rotationMatricies, rotationMatricies.length + 16);
        Matrix.setIdentityM(rotationMatricies,instances * 16);
        mvpMatricies = Arrays.copyOf(mvpMatricies, mvpMatricies.length + 16);
        Matrix.setIdentityM(mvpMatricies, instances * 16);

        //Translation
        Matrix.translateM(modelMatricies,instances * 16,x,y,(layer/10));

        //Reset our scale matrix
        Matrix.setIdentityM(scaleMatricies,instances * 16);

        //Rotation
        Matrix.setIdentityM(rotationMatricies,instances * 16);

        //endregion

        //endregion

        //Set our alphas
        alphas = Arrays.copyOf(alphas, alphas.length + 1);
        alphas[alphas.length-1] = 1;

        //Update rotation array as well
        rotations = Arrays.copyOf(rotations, rotations.length + 1);
        rotations[rotations.length-1] = 0;

        updateMatrix = true;

        //Increment our instances
        instances++;
    }

    @Override
    public void removeInstance(int instanceNum){
        //Allocate a new array
        instances--;
        float tMatrix[] = new float[instances*16];
        float sMatrix[] = new float[instances*16];
        float rMatrix[] = new float[instances*16];
        float mMatrix[] = new float[instances*16];
        VCoord cordArr[] = new VCoord[instances];
        VCoord scArr[] = new VCoord[instances];
        VCoord vArr[] = new VCoord[instances];
        float alphaArr[] = new float[instances];
        float rotArr[] = new float[instances];

        //Add everything to the new matrix that isn't the specified instanceNum
        int j = 0;
        for(int i = 0; i < instances+1; i++){
            if (i != instanceNum){
                //Add our current matrix values to our new matrix at the correct position
                for(int k = 0; k < 16; k++) {
                    tMatrix[j*16+k] = modelMatricies[i*16 + k];
                    sMatrix[j*16+k] = scaleMatricies[i*16 + k];
                    rMatrix[j*16+k] = rotationMatricies[i*16 + k];
                    mMatrix[j*16+k] = mvpMatricies[i*16 + k];

                    // These per-slot copies sit inside the k loop and are repeated 16 times with
                    // the same value.
                    cordArr[j] = locations[i];
                    scArr[j] = scales[i];
                    vArr[j] = velocities[i];
                    alphaArr[j] = alphas[i];
                    rotArr[j] = rotations[i];
                }
                j++;
            }
        }
        modelMatricies = tMatrix;
        scaleMatricies = sMatrix;
        rotationMatricies = rMatrix;
        mvpMatricies = mMatrix;

        locations = cordArr;
        scales = scArr;
        velocities = vArr;
        alphas = alphaArr;
        rotations = rotArr;
    }

    @Override
    public void setAlpha(int instanceNum, float alpha){
        alphas[instanceNum] = alpha;
    }

    @Override
    public void setVelocity(int instanceNum, float velX, float velY){
        //Set the velocity for our instance
        velocities[instanceNum].x = velX;
        velocities[instanceNum].y = velY;
    }

    @Override
    public void setRotation(int instanceNum, float angle){
        rotations[instanceNum] = angle;
        updateMatrix = true;
    }

    @Override
    public void reset(){

    }

    /**
     * Wraps each instance that is moving past a boundary to the opposite edge, then moves it by
     * velocity times delta.
     */
    @Override
    public void tick(float delta){
        //Iterate through all of our instances moving them
        VCoord loc;
        VCoord vel;
        //Each slot is an instance
        for(int i = 0; i < locations.length; i++){
            loc = locations[i];   //Get our current location
            vel = velocities[i];   //Get our current velocities

            //See if we've passed our boundaries
            //If we have, wrap around to the other side
            if (vel.x < 0 && loc.x < minX){
                //Move our object the other direction
                setPosition(i,maxX,loc.y,loc.z);
            }else if (vel.x > 0 && loc.x > maxX){
                //Move our object the other direction
                setPosition(i,minX,loc.y,loc.z);
            }

            if (vel.y < 0 && loc.y < minY){
                //Move our object the other direction
                setPosition(i,loc.x,maxY,loc.z);
            }else if (vel.y > 0 && loc.y > maxY){
                //Move our object the other direction
                setPosition(i,loc.x,minY,loc.z);
            }

            //Move our object based on it's velocity
            moveBy(i,vel.x*delta,vel.y*delta,0);
        }
    }
}
