package com.drararel.circuitpanic.worlds.rural;

import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.graphics.VSprite;

/**
 * The lit farmhouse window. Setting flickerTimes makes the light go out and come back on that many
 * times, after which it stays lit as it was.
 */
public class Window extends StaticAsset
{
    public int flickerTimes;

    VSprite lit, unlit;
    float nextSwitch;

    public Window(VSprite lit, VSprite unlit)
    {
        super(lit);

        this.lit = lit;
        this.unlit = unlit;
    }

    @Override
    public void tick(float delta)
    {
        super.tick(delta);

        // nextSwitch is not reset when a run of flickers ends, so a new run first waits out what
        // is left of the last delay.
        if (flickerTimes > 0) {
            nextSwitch -= delta;

            if (nextSwitch < 0) {
                // One flicker is the light going out and coming back on, so the count only drops
                // on the way back to lit.
                if (sprite == lit) {
                    setSprite(unlit);
                } else {
                    setSprite(lit);
                    flickerTimes--;
                }
                // Math.random() is in [0, 1), so each on or off phase lasts from 0.04 to just
                // under 0.12 seconds.
                nextSwitch = (float)(Math.random() * 0.08f) + 0.04f;
            }
        }
    }

    @Override
    public void reset()
    {
        flickerTimes = 0;
        nextSwitch = 0;
        setSprite(lit);
    }
}
