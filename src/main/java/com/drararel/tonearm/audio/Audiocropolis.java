package com.drararel.tonearm.audio;

import com.drararel.circuitpanic.Game;

import java.util.ArrayList;

/// Audiocropolis loads whole audio groups into the AudioPlayer
/// and plays audios from the groups randomly to give the impression
/// that there is life on screen, this is used to play ambient sounds

public class Audiocropolis {

    /**
     * One entry per group registered with addRandomGroup; tick walks them in insertion order.
     */
    public ArrayList<GroupRandomInfo> randomInfo;
    /**
     * Looped at their initial volume by onRestart; emptied by destroyAll.
     */
    public ArrayList<VAudioPlayer.AudioInfo> restartSounds;
    public VAudioPlayer player;

    public boolean playRandomSounds; /// Enable/disable random sounds

    public Audiocropolis()
    {
        player = new VAudioPlayer();
        randomInfo = new ArrayList<>();
        restartSounds = new ArrayList<>();
        playRandomSounds = true;
    }

    /// Adds a group to this random audio list
    /// minNextTime is the minimum amount of time that the engine will
    /// wait before playing another sound of this group,
    /// maxNextTime is the maximum. The wait is randomized
    /// between the min and max

    /// volume and loop are used to play the sound, read AudioGroup.playRandomSound for more details
    public void addRandomGroup(String groupName, float minNextTime, float maxNextTime, float volume, int loop)
    {
        GroupRandomInfo info = new GroupRandomInfo();
        info.groupName = groupName;
        info.minNextTime = minNextTime;
        info.maxNextTime = maxNextTime;
        info.loop = loop;
        info.volume = volume;
        // Sets the first wait and resets idleTime, so a group never plays the moment it is added.
        info.newNextPlayTime();

        randomInfo.add(info);
    }

    /**
     * delta is added to every group's idleTime, so it must use the same time unit as minNextTime
     * and maxNextTime.
     */
    public void tick(float delta)
    {
        // Outside the Running state no time accrues, so a paused game does not bring sounds
        // closer.
        if(Game.currentState != Game.GameState.Running) return;

        for(int i = 0; i < randomInfo.size(); i++)
        {
            // Idle time keeps growing while playRandomSounds is false, so any overdue group plays
            // on the first tick after it is turned back on.
            randomInfo.get(i).idleTime += delta;

            if(randomInfo.get(i).idleTime > randomInfo.get(i).nextPlayTime && playRandomSounds)
            {
                player.playRandomClipFromGroup(randomInfo.get(i).groupName, randomInfo.get(i).volume, randomInfo.get(i).loop);
                // Only a group that played picks a new wait, which also resets its idleTime to 0.
                randomInfo.get(i).newNextPlayTime();
            }
        }
    }

    public void destroyAll()
    {
        // Each group releases its clips before it is removed, so the pools unload every sound this
        // player loaded.
        while(player.audioGroups.size() > 0)
        {
            player.audioGroups.get(0).releaseAll();
            player.audioGroups.remove(0);
        }
        randomInfo.clear();
        restartSounds.clear();
    }

    public void onRestart() {
        // Play ambient sounds of new game
        for(int i = 0; i < restartSounds.size(); i++)
        {
            // Each sound loops until stopped (loop -1).
            player.playAudioFile(restartSounds.get(i));
        }
    }

    private class GroupRandomInfo
    {
        String groupName;
        float minNextTime;
        float maxNextTime;
        float nextPlayTime;
        float idleTime;
        int loop;
        float volume;

        public void newNextPlayTime()
        {
            idleTime = 0;
            // Uniform in [minNextTime, maxNextTime); with min 5 and max 15, a random value of 0.3
            // gives 5 + 0.3 * 10 = 8.
            nextPlayTime = (float)((Math.random() * (maxNextTime - minNextTime)) + minNextTime);
        }
    }
}
