/*
 * Spawns power-ups onto the game grid at random intervals, choosing each type by weighted chance
 * from a level configuration. The constructor loads the sound effects, applies the configuration
 * through setNewConfigs and keeps the sprite resources. Each tick adds to a timer, and when the
 * drawn delay passes, tick picks a type, finds a free grid cell through birdInGrid and adds a new
 * PowerUp to the World. The generator draws nothing itself, and it owns the animation and particle
 * sheets that destroy, rebuild and closing pass on to.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.graphics.VAnimations;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;
import com.drararel.tonearm.io.LevelConfiguration;

/**
 * In charge of deploying power ups
 */
public class PowerUpGenerator extends GameObject
{
    public float elapsedTime;
    public float nextSpawnTime;
    public float maxNextTime;
    public float minNextTime;
    public VAnimations animations;
    public boolean decoyActive;
    public int decoyX;
    public int decoyY;
    public int healthPercent;
    public int clockPercent;
    public int wormPercent;
    public int decoyPercent;
    public int bootsPercent;
    public VAnimations decoyAnimations;
    public int revivePercent;
    public VSpriteSheet particleEffects;

    /**
     * Sound effects are registered in the "Non-random" group, each under the short name given as
     * the third argument.
     */
    public PowerUpGenerator(LevelConfiguration configs, VSpriteSheet particles, VAnimations animations, VAnimations decoyAnimation)
    {
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Powerup Appear v3.ogg", "Powerup Appear", false, -1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Revive.ogg", "Revive", false, -1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Power-up Glow v6.ogg", "Powerup Glow", false, -1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Health Pickup v8.ogg", "Health Pickup", false, -1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Boots Pickup.ogg", "Boots Pickup", false, -1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Boots Shocked v4.ogg", "Boots Shocked", false, -1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Clock Real Time.ogg", "Clock", false, -1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Clock Slow Down.ogg", "Clock Slow", false, -1, 1);

        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Box Pop v2.ogg", "Box Pop", false, 1, 1);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/desert/Dummy Talk 1.ogg", "Dummy 1", false, 1, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/desert/Dummy Talk 2.ogg", "Dummy 2", false, 1, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/desert/Dummy Talk 3 - Rare.ogg", "Dummy 3", false, 1, 2);

        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Dummy Dying 1.ogg", "Dummy Dying 1", false, 1, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Dummy Dying 2.ogg", "Dummy Dying 2", false, 1, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Dummy Dying 3.ogg", "Dummy Dying 3", false, 1, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/desert/Dummy Surge Impact.ogg", "Surge Impact", false, 1, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/desert/Dummy Crumble v2.ogg", "Dummy Crumble", false, 1, 2);
        Game.audioManager.player.loadAudioFileIntoGroup("Non-random", "sfx/common/Speed Boost v1.ogg", "Speed Boost", false, 1, 2);
        // Configuration is applied before the sprite resources are stored, which also draws the
        // first spawn delay.
        setNewConfigs(configs);
        this.animations = animations;
        particleEffects = particles;
        if(decoyAnimation != null)
        decoyAnimations = decoyAnimation;

        // Sets up a single location entry, since the generator has no drawn instances of its own.
        locations = new VCoord[1];
        locations[0] = new VCoord(0,0,50);
    }

    /**
     * The configuration's minimum goes into maxNextTime and its maximum into minNextTime, but the
     * delay formula spans the gap between the two in either order. For example, bounds 5 and 10
     * give 10 - 5r, which lies in (5, 10].
     */
    public void setNewConfigs(LevelConfiguration configs)
    {
        maxNextTime = configs.minSpawnPowerUp;
        minNextTime = configs.maxSpawnPowerUp;
        healthPercent = configs.bandagePercentage;
        clockPercent = configs.clockPercentage;
        wormPercent = configs.wormPercentage;
        decoyPercent = configs.decoyPercentage;
        bootsPercent = configs.bootsPercentage;
        revivePercent = configs.revivePercent;
        nextSpawnTime = (float) Math.random() * (maxNextTime - minNextTime) + minNextTime;
    }

    /**
     * The generator is never drawn or moved, so all of the instance and transform overrides are
     * left empty.
     */
    @Override
    public void render()
    {

    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float layer)
    {

    }

    @Override
    public void moveBy(int instanceNum, float x, float y, float layer)
    {

    }

    @Override
    public void setWidths(int instanceNum, float width, float height)
    {

    }

    @Override
    public void addInstance(float x, float y, float layer)
    {

    }

    @Override
    public void setRotation(int instanceNum, float rotation)
    {

    }

    @Override
    public void setAlpha(int instanceNum, float alpha)
    {

    }

    @Override
    public void setVelocity(int instanceNum, float directionX, float directionY)
    {

    }

    /**
     * Spawning happens at most once per tick, and a run of early returns can leave stretches of
     * play with no new power-up.
     */
    @Override
    public void tick(float delta)
    {
        elapsedTime += delta;

        if(elapsedTime > nextSpawnTime)
        {
            //reset
            elapsedTime = 0.0f;
            nextSpawnTime = (float) Math.random() * (maxNextTime - minNextTime) + minNextTime;

            PowerUp.Type nextType = null;
            int nextX;
            int nextY;
            int percentage = 0;

            // The type weights add up to a total, and a roll between 1 and that total picks the
            // first type whose running sum reaches it. With weights 30, 20, 10, 10 and 20, the
            // total is 90, and a roll of 55 passes 50 and stops at 60, giving Worm.
            percentage += healthPercent;
            percentage += clockPercent;
            percentage += wormPercent;
            percentage += decoyPercent;
            percentage += bootsPercent;

            //only include revive in the total if atleast one bird is dead
            if(Game.lankyLarry.currentState == Bird.State.Dead || Game.grumpyGus.currentState == Bird.State.Dead || Game.regularRob.currentState == Bird.State.Dead)
                percentage += revivePercent;

            // If every weight is zero the roll is 1, no branch matches, and nextType stays null,
            // so nothing is added.
            int random = (int) (Math.random() * percentage) + 1;

            if(random <= healthPercent)
                nextType = PowerUp.Type.Health;

            else if(random <= healthPercent + clockPercent)
            {
                //skip while a clock effect is still active
                if(Game.timeModifier == 1)
                    nextType = PowerUp.Type.Clock;
                else
                    return;
            }
            else if(random <= healthPercent + clockPercent + wormPercent)
            {
                //skip while the game time is still modified
                if(Game.timeModifier == 1)
                    nextType = PowerUp.Type.Worm;
                else
                    return;
            }
            else if(random <= healthPercent + clockPercent + wormPercent + decoyPercent)
            {
                // Only one decoy may be active at a time, so a Decoy roll is discarded while
                // decoyActive is set.
                if(!decoyActive)
                nextType = PowerUp.Type.Decoy;
                else
                    return;
            }
            else if(random <= healthPercent + clockPercent + wormPercent + decoyPercent + bootsPercent)
            {
                nextType = PowerUp.Type.Boots;
            }
            else if(random <= healthPercent + clockPercent + wormPercent + decoyPercent + bootsPercent + revivePercent)
            {
                nextType = PowerUp.Type.Life;
            }

            // The cell is drawn uniformly from the grid, using the first column's length as the
            // height for every column.
            nextX = (int) (Math.random() * Game.gridLocations.length);
            nextY = (int) (Math.random() * Game.gridLocations[0].length);

            //make sure there is no occupant (birds, decoy or tucans on the grid)
            while(birdInGrid(nextX,nextY))
            {
                nextX = (int) (Math.random() * Game.gridLocations.length);
                nextY = (int) (Math.random() * Game.gridLocations[0].length);
            }

            //keep track of decoy location
            if(nextType == PowerUp.Type.Decoy)
            {
                decoyX = nextX;
                decoyY = nextY;
            }

            // The PowerUp gets the cell's pixel position, cast to int, along with its grid
            // indices.
            if(nextType != null)
            World.addToWorld(new PowerUp(animations, (int) Game.gridLocations[nextX][nextY].x, (int) Game.gridLocations[nextX][nextY].y, nextX, nextY, nextType));
        }
    }

    /**
     * Returns true when the cell holds a visible bird or the active decoy, or when it is the
     * target cell of any tucan in the hazard generator's active list. Hidden birds and an inactive
     * decoy never block a cell.
     */
    private boolean birdInGrid(int nextX, int nextY)
    {
        if(
                (Game.lankyLarry.visible && Game.lankyLarry.currentGridLocation.x == nextX && Game.lankyLarry.currentGridLocation.y == nextY) ||
                (Game.grumpyGus.visible &&Game.grumpyGus.currentGridLocation.x == nextX && Game.grumpyGus.currentGridLocation.y == nextY) ||
                (Game.regularRob.visible && Game.regularRob.currentGridLocation.x == nextX && Game.regularRob.currentGridLocation.y == nextY) ||
                (decoyActive && nextX == decoyX && nextY == decoyY)
                )
        {
            return true;
        }

        for(int i = 0; i < Game.hazardGenerator.tucansActive.size(); i++)
        {
            if(Game.hazardGenerator.tucansActive.get(i).targetX == nextX && Game.hazardGenerator.tucansActive.get(i).targetY == nextY)
                return true;
        }

        return false;
    }

    /**
     * Clears the timer and the decoy flag but keeps the current nextSpawnTime, so the first spawn
     * after a reset uses the delay already drawn.
     */
    @Override
    public void reset()
    {
        elapsedTime = 0.0f;
        decoyActive = false;
        removeFromWorld = false;
    }

    @Override
    public void removeInstance(int instanceNum)
    {

    }

    /**
     * Frees all of the sprite resources, with the decoy animations skipped when none were
     * supplied.
     */
    @Override
    public void destroy()
    {
        animations.destroy();
        if(decoyAnimations != null)
        decoyAnimations.destroy();
        particleEffects.destroy();

    }

    /**
     * Rebuilds the same resources that destroy frees, with the same null check on the decoy
     * animations.
     */
    @Override
    public void rebuild()
    {
        animations.rebuild();
        if(decoyAnimations != null)
        decoyAnimations.rebuild();
        particleEffects.rebuild();

    }

    /**
     * Marks each sheet as destroyed and clears its texture ID without calling destroy on it.
     */
    @Override
    public void closing()
    {
        animations.destroyed = true;
        animations.textureID = -1;
        if(decoyAnimations != null)
        {
            decoyAnimations.destroyed = true;
            decoyAnimations.textureID = -1;
        }
        particleEffects.destroyed = true;
        particleEffects.textureID = -1;
    }
}
