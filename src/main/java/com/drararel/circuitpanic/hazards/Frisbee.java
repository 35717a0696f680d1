/*
 * Frisbee hazard that blinks a warning at the screen edge for two seconds, then flies along a
 * quadratic Bezier curve through one of three lanes and removes itself. The constructor picks
 * direction and lane, registers the collider and starts the looping flight sound. tick then runs
 * the warning countdown and afterwards the flight. A bird or decoy hit rewrites start, arc and end
 * so the same curve code sends the frisbee spinning off the bottom.
 */
package com.drararel.circuitpanic.hazards;

import com.drararel.circuitpanic.Bird;
import com.drararel.circuitpanic.Game;
import com.drararel.circuitpanic.World;
import com.drararel.tonearm.core.Collider;
import com.drararel.tonearm.core.ICollidable;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VSpriteSheet;

public class Frisbee extends StaticAsset implements ICollidable {

    int[] levels = new int[]{540, 330, 130};
    VCoord arc;
    Collider collisionBox;

    int streamId;

    StaticAsset warning;
    int direction;
    VCoord start;
    VCoord end;

    public Frisbee(VSpriteSheet sheet){
        super(sheet.getSprite("frisbee"));

        warning = new StaticAsset(sheet.getSprite("warning"));
        warning.multiplyColor = 1;
        warning.color = new VCoord(1, 1, 1);

        //choose start and end location
        direction = ((int)(Math.random() * 2)) == 1 ? 1 : -1;
        int level = (int)(Math.random() * 3);

        // Direction 1 flies left to right from x -150 to 1350, with the warning mirrored near the
        // left edge.
        if (direction == 1) {
            start = new VCoord(-150, levels[level]);
            end = new VCoord(1350, levels[level]);
            warning.setPosition(0, 60, levels[level], 2);
            warning.setWidths(0, -warning.sprite.spriteWidth, warning.sprite.spriteHeight);
        }
        else{
            end = new VCoord(-150, levels[level]);
            start = new VCoord(1350, levels[level]);
            warning.setPosition(0, 1220, levels[level], 2);
        }

        //set up some stuff
        collisionBox = new Collider(this, 0, 0, 0, 0, 0);
        // Control point 20 above the lane, so the path rises slightly; e.g. lane 540 reaches y 550
        // at t 0.5.
        arc = new VCoord(640, levels[level] + 20);
        // The setPosition override dereferences collisionBox, so the collider must exist before
        // this call.
        setPosition(0, start.x, start.y, 3);

        World.collisionBoxes.add(collisionBox);

        // The totalTime field (1.7) is set before this body runs; each dead bird shortens the
        // flight by 0.2, down to 1.1 with all three dead.
        if (Game.grumpyGus.currentState == Bird.State.Dead){
            totalTime -= 0.2f;
        }
        if (Game.lankyLarry.currentState == Bird.State.Dead){
            totalTime -= 0.2f;
        }
        if (Game.regularRob.currentState == Bird.State.Dead){
            totalTime -= 0.2f;
        }

        minX = -800;
        maxX = 1500;
        minY = -1500;

        streamId = Game.audioManager.player.playAudioFileFromGroup("Frisbee", "Frisbee Flying", 0.11f, -1);

        World.addToWorld(warning);
    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float layer) {
        super.setPosition(instanceNum, x, y, layer);

        // The collider follows each move at 70% of the sprite size.
        collisionBox.setProperties((int)x, (int)y, (int)(sprite.spriteWidth * 0.7f), (int)(sprite.spriteHeight * 0.7f), 0);
    }

    float elapsed, toggle;
    boolean collided = false;
    float delay = 2;

    float totalTime = 1.7f;
    @Override
    public void tick(float tpf){
        super.tick(tpf);

        if (delay <= 0){
            float t = elapsed / totalTime;
            t = Math.min(t, 1);

            // E.g. t 0.5 from x -150 via 640 to 1350 gives 0.25*-150 + 0.5*640 + 0.25*1350 = 620.
            float xPosition = (1 - t) * (1 - t) * start.x + 2 * (1 - t) * t * arc.x + t * t * end.x;
            float yPosition = (1 - t) * (1 - t) * start.y + 2 * (1 - t) * t * arc.y + t * t * end.y;

            setPosition(0, xPosition, yPosition, 3);

            if (!collided) {
                // Wobbles between -9 and 3 in flight; after a hit it spins instead.
                setRotation(0, ((float) Math.sin(elapsed * 30)) * 6 - 3);
            }
            else{
                setRotation(0, ((float) Math.sin(elapsed) * 400) * direction);
            }

            // Advanced after positioning, so the first flight frame is drawn at start.
            elapsed += tpf;

            // t is clamped, so this is the first tick with elapsed at or past totalTime; only an
            // unhit frisbee counts as dodged.
            if (t == 1){
                removeFromWorld = true;
                Game.hazardGenerator.hazardsActive--;
                World.removeCollision(collisionBox);
                if (!collided){
                    Game.objectiveManager.dodgedFrisbee();
                }
                Game.audioManager.player.stopAudioFileFromGroup("Frisbee", "Frisbee Flying");
            }
        }
        else{
            delay -= tpf;
            toggle += tpf;
            if (toggle > 0.3f){
                warning.visible = !warning.visible;
                toggle = 0;
            }

            // Checked in the same tick the countdown ends: the warning goes and the flight sound
            // is raised from 0.11 to 0.18.
            if (delay <= 0){
                warning.removeFromWorld = true;
                Game.audioManager.player.pool2.setVolume(streamId, 0.18f, 0.18f);
            }
        }
    }

    @Override
    public void onCollisionEnter(ICollidable col) {
        if (col.getClass().getSimpleName().equals("Bird") || col.getClass().getSimpleName().equals("Decoy")){
            if (col.getClass().getSimpleName().equals("Bird")) {
                Game.objectiveManager.hitByFrisbee();
            }

            //replace the old trajectory info
            collided = true;
            // E.g. direction 1 hit at (600, 540) gives end (450, -250) and control point (500,
            // 840). totalTime returns to 1.7, dropping any dead-bird speed-up.
            elapsed = 0;
            start.x = locations[0].x;
            start.y = locations[0].y;
            end.x = locations[0].x + -direction * 150;
            end.y = -250;
            arc.x = end.x + direction * 50;
            arc.y = start.y + 300;
            totalTime = 1.7f;
            // Without the collider the frisbee can be hit only once.
            World.removeCollision(collisionBox);
            Game.audioManager.player.stopAudioFileFromGroup("Frisbee", "Frisbee Flying");
            Game.audioManager.player.playAudioFileFromGroup("Frisbee", "Frisbee Impact", 0.65f, 0);
        }
    }

    @Override
    public void onCollisionLeave(ICollidable col) {}

    @Override
    public void reset() {
        removeFromWorld = true;
        warning.removeFromWorld = true;
        World.removeCollision(collisionBox);
    }
}
