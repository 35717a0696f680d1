package com.drararel.tonearm.audio;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

import com.drararel.circuitpanic.Game;
import com.drararel.tonearm.io.VAssetLoader;

import java.util.ArrayList;

/// This class reads and plays audios from assets using the SoundPool class

public class VAudioPlayer implements SoundPool.OnLoadCompleteListener {

    public SoundPool pool1;
    public SoundPool pool2; //Second pool to load more audios
    public MediaPlayer music;
    public float musicVolume;
    public boolean musicPlaying;

    public ArrayList<AudioGroup> audioGroups; /// A group links to a set of AudioInfo objects

    public VAudioPlayer() {
        musicPlaying = false;
        music = new MediaPlayer();
        audioGroups = new ArrayList<>();
        // The first SoundPool argument is the most streams that pool plays at once: 10 here and 8
        // in pool2. A further play in a full pool ends a stream of lower or equal priority.
        pool1 = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        // Both pools report to the same onLoadComplete, which tells them apart by the pool passed
        // in.
        pool1.setOnLoadCompleteListener(this);
        pool2 = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
        pool2.setOnLoadCompleteListener(this);
    }

    /// Loads an audio file and links it to an AudioGroup, creates the group if needed
    /// pool number defines which pool the sound is going to be loaded into, pool 1
    /// can hold more objects than pool 2.
    public AudioInfo loadAudioFileIntoGroup(String groupName, String assetName, String audioName, boolean loopOnLoad, float initialVolume, int poolNumber) {
        int index = -1;

        // Find group on the arrayList
        for(int i = 0; i < audioGroups.size(); i++)
        {
            if(audioGroups.get(i).groupName.equals(groupName))
            {
                index = i;
                break;
            }
        }

        // Create group if needed
        if(index == -1)
        {
            // A new group goes at the end, so its index is size - 1.
            audioGroups.add(new AudioGroup(groupName));
            index = audioGroups.size() - 1;
        }

        // Returns null when the group already has a clip with this audioName; the earlier clip is
        // kept.
        return audioGroups.get(index).loadAudioFile(assetName, audioName, loopOnLoad, initialVolume, poolNumber);
    }

    /// Plays an AudioClip that is part of an AudioGroup based on its name. Check AudioGroup.playAudioClip for more information
    public int playAudioFileFromGroup(String groupName, String clipName, float volume, int loop) {
        for(int i = 0; i < audioGroups.size(); i++)
        {
            if(audioGroups.get(i).groupName.equals(groupName))
            {
                return audioGroups.get(i).playAudioClip(clipName, volume, loop);
            }
        }

        // -1 means no group has this name; the group's own failures can also return -1 or 0.
        return -1;
    }

    /// Plays an already loaded AudioInfo looping at its initial volume
    public void playAudioFile(AudioInfo file) {
        if(Game.configs.sfxMuted) return;

        if(file.poolNumber == 1) {
            // Arguments are left volume, right volume, priority 1, loop -1 (loop forever) and rate
            // 1 (normal speed).
            file.streamID = pool1.play(file.soundID, file.initialVolume, file.initialVolume, 1, -1, 1);
        } else {
            file.streamID = pool2.play(file.soundID, file.initialVolume, file.initialVolume, 1, -1, 1);
        }
    }

    /// Plays an AudioClip that is in a specific AudioGroup based on its name. Check AudioGroup.playRandomSound for more information
    public void playRandomClipFromGroup(String groupName, float volume, int loop) {
        for(int i = 0; i < audioGroups.size(); i++)
        {
            if(audioGroups.get(i).groupName.equals(groupName))
            {
                audioGroups.get(i).playRandomSound(volume, loop);
                break;
            }
        }
    }

    /// Prepares an audio file so it can play as the background music, music plays
    /// through a MediaPlayer rather than a SoundPool. Uses another thread to prepare the file
    public void prepareBackgroundMusic(String assetPath) {
        //Get asset file descriptor
        try {
            AssetFileDescriptor assetFileDescriptor = VAssetLoader.getSoundAssetFileDescriptor(assetPath);
            try {
                // Back to idle whatever track it holds, so setDataSource can take the new one.
                music.reset();
                music.setAudioStreamType(AudioManager.STREAM_MUSIC);
                music.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // The MediaPlayer must finish preparing before playBackgroundMusic can start it; this
                // call returns before that happens.
                music.prepareAsync(); // Starts on background thread
            } finally {
                // The descriptor is closed once setDataSource has taken it or a step failed; any
                // failure is only printed, leaving music unprepared.
                assetFileDescriptor.close();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /// Same as prepareBackgroundMusic, but does the prepare in the same thread
    public void prepareBackgroundMusicSync(String assetPath) {
        //Get asset file descriptor
        try {
            AssetFileDescriptor assetFileDescriptor = VAssetLoader.getSoundAssetFileDescriptor(assetPath);
            try {
                music.reset();
                music.setAudioStreamType(AudioManager.STREAM_MUSIC);
                music.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                music.prepare(); // Starts on this thread
            } finally {
                assetFileDescriptor.close();
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /// Releases an AudioFile from a group based on its name
    public void releaseAudioFileFromGroup(String groupName, String clipName)
    {
        for(int i = 0; i < audioGroups.size(); i++)
        {
            if(audioGroups.get(i).groupName.equals(groupName))
            {
                audioGroups.get(i).release(clipName);

                // A group left with no clips is removed, so a later load with the same name
                // creates it again.
                if(audioGroups.get(i).audioFiles.size() <= 0) //Remove the group
                {
                    audioGroups.remove(audioGroups.get(i));
                }
                break;
            }
        }
    }

    /// Play the prepared file
    public void playBackgroundMusic(float volume) {
        // When music is muted, nothing starts and musicPlaying stays false.
        if(Game.configs.musicMuted) return;
        musicVolume = volume;
        music.setLooping(true);
        music.setVolume(volume,volume);
        music.start();
        musicPlaying = true;
    }

    public void stopBackgroundMusic() {
        if(musicPlaying == false) return;
        // reset returns the MediaPlayer to its idle state, so prepareBackgroundMusic must run
        // again before the next playBackgroundMusic.
        music.reset();

        musicPlaying = false;
    }

    public void stopAll()
    {
        for(int i = 0; i < audioGroups.size(); i++)
        {
            for(int j = 0; j < audioGroups.get(i).audioFiles.size(); j++)
            {
                // Resetting the count makes the next looping request start a fresh stream instead
                // of only raising the volume.
                audioGroups.get(i).audioFiles.get(j).tracksPlaying = 0;
                // The clip's pool is not checked, so stop is sent to both pools with the same
                // stream id.
                pool1.stop(audioGroups.get(i).audioFiles.get(j).streamID);
                pool2.stop(audioGroups.get(i).audioFiles.get(j).streamID);
            }
        }
    }

    public void stopAudioFileFromGroup(String groupName, String audioName)
    {
        for(int i = 0; i < audioGroups.size(); i++)
        {
            if(audioGroups.get(i).groupName.equals(groupName))
            {
                audioGroups.get(i).stopAudioClip(audioName);
                break;
            }
        }
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        for(int i = 0; i < audioGroups.size(); i++)
        {
            for(int j = 0; j < audioGroups.get(i).audioFiles.size(); j++)
            {
                // Sample ids are per pool, so the pool has to match too
                if(audioGroups.get(i).audioFiles.get(j).soundID == sampleId
                        && (soundPool == pool1) == (audioGroups.get(i).audioFiles.get(j).poolNumber == 1))
                {
                    audioGroups.get(i).audioFiles.get(j).loaded = true;
                    if (audioGroups.get(i).audioFiles.get(j).loopOnLoad) {
                        // loopOnLoad clips start looping (-1) at their initialVolume as soon as
                        // they are decoded.
                        playAudioFileFromGroup(audioGroups.get(i).groupName, audioGroups.get(i).audioFiles.get(j).audioName,
                                audioGroups.get(i).audioFiles.get(j).initialVolume, -1);
                    }
                }
            }
        }
    }

    public class AudioGroup
    {
        String groupName;
        public ArrayList<AudioInfo> audioFiles;

        public AudioGroup(String groupName) {
            audioFiles = new ArrayList<>();
            this.groupName = groupName;
        }

        /// Loads an audio file and links it to this group
        /// Create object of type AudioGroup first
        /// assetName defines the file inside the assets folder
        /// audioName defines how to access this file later
        /// loopOnLoad defines if this sound has to be played looping as soon as it is loaded
        /// initialVolume defines how loud the sound will be (range 0 to 1)
        /// poolNumber defines in which pool this audio will sit, the amount of sounds
        /// you can load in each pool is limited
        /// this audio can be played individually using AudioGroup.playAudioClip or playing a random using group.playRandomSound
        public AudioInfo loadAudioFile(String assetName, String audioName, boolean loopOnLoad, float initialVolume, int poolNumber){
            for(int i = 0; i < audioFiles.size(); i++)
            {
                if(audioFiles.get(i).audioName.equals(audioName))
                {
                    // A duplicate audioName is rejected with null, not replaced.
                    return null;
                }
            }

            AudioInfo audioFile = new AudioInfo();
            AssetFileDescriptor assetFileDescriptor = VAssetLoader.getSoundAssetFileDescriptor(assetName);
            if(poolNumber == 1)
            {
                // The load is asynchronous; loaded stays false until onLoadComplete sees this
                // soundID.
                audioFile.soundID = pool1.load(assetFileDescriptor, 1);
            }
            else
            {
                audioFile.soundID = pool2.load(assetFileDescriptor, 1);
            }
            // The pool keeps its own copy of the descriptor, so this one is closed here.
            try {
                assetFileDescriptor.close();
            }catch(Exception e)
            {
                e.printStackTrace();
            }

            audioFile.audioName = audioName;
            audioFile.loaded = false;
            audioFile.loopOnLoad = loopOnLoad;
            audioFile.initialVolume = initialVolume;
            audioFile.poolNumber = poolNumber;
            audioFiles.add(audioFile);

            return audioFile;
        }

        /// Plays an audio file from this group
        /// volume is the starting volume, a looping clip requested again gets slightly louder
        /// loop is the amount of times this audio should be played in a loop
        /// this function returns an ID, you can use it to stop this sound again
        public int playAudioClip(String clipName, float volume, int loop){
            if(Game.configs.sfxMuted) return -1;

            for(int i = 0; i < audioFiles.size(); i++)
            {
                // A clip that is still loading is skipped, so the call falls through to return -1.
                if(audioFiles.get(i).audioName.equals(clipName) && audioFiles.get(i).loaded)
                {
                    // Stored so that release knows whether the stream loops and must be stopped
                    // first.
                    audioFiles.get(i).loopAmount = loop;

                    // Looping requests are counted. Only the first starts a stream; later ones
                    // raise the volume of that stream.
                    if(loop == -1)
                    {

                        if(audioFiles.get(i).tracksPlaying <= 0) {
                            audioFiles.get(i).tracksPlaying = 0;
                            if (audioFiles.get(i).poolNumber == 1) {
                                audioFiles.get(i).streamID = pool1.play(audioFiles.get(i).soundID, volume, volume, 1, loop, 1);
                            } else {
                                audioFiles.get(i).streamID = pool2.play(audioFiles.get(i).soundID, volume, volume, 1, loop, 1);
                            }

                            audioFiles.get(i).initialVolume = volume;
                        }
                        else
                        {
                            // With initialVolume 0.5 and 3 tracks playing, vol = 0.5 + 3 * 0.002 =
                            // 0.506.
                            float vol = audioFiles.get(i).initialVolume + audioFiles.get(i).tracksPlaying * 0.002f;
                            if(audioFiles.get(i).poolNumber == 1) {
                                pool1.setVolume(audioFiles.get(i).streamID, vol, vol);
                            } else {
                                pool2.setVolume(audioFiles.get(i).streamID, vol, vol);
                            }
                        }

                        // Each looping request must be matched by one stopAudioClip before the
                        // stream stops.
                        audioFiles.get(i).tracksPlaying++;

                    }
                    else
                    {
                        // Non-looping requests always start a new stream and overwrite streamID,
                        // so only the latest stream can be stopped by name.
                        if (audioFiles.get(i).poolNumber == 1) {
                            audioFiles.get(i).streamID = pool1.play(audioFiles.get(i).soundID, volume, volume, 1, loop, 1);
                        } else {
                            audioFiles.get(i).streamID =pool2.play(audioFiles.get(i).soundID, volume, volume, 1, loop, 1);
                        }
                    }

                    // SoundPool.play returns 0 when it cannot start the stream; that 0 is still
                    // returned to the caller.
                    if(audioFiles.get(i).streamID == 0)
                    {
                        Log.e("AudioPlayer", "Error playing file: " + audioFiles.get(i).audioName);
                    }

                    return audioFiles.get(i).streamID;
                }
            }
            return -1;
        }

        /// Plays a random audio file from this group
        /// Check playAudioClip for volume and loop details
        public void playRandomSound(float volume, int loop)
        {
            if(Game.configs.sfxMuted) return;

            // The index is in [0, size); it indexes audioFiles directly, so the group needs at
            // least one clip.
            int nextClip = (int)(Math.random() * audioFiles.size());

            // If the chosen clip is not loaded yet, nothing plays and no other clip is tried.
            if(audioFiles.get(nextClip).loaded)
            {
                if (audioFiles.get(nextClip).poolNumber == 1) {
                    audioFiles.get(nextClip).streamID = pool1.play(audioFiles.get(nextClip).soundID, volume, volume, 1, loop, 1);
                } else {
                    audioFiles.get(nextClip).streamID = pool2.play(audioFiles.get(nextClip).soundID, volume, volume, 1, loop, 1);
                }

                if(audioFiles.get(nextClip).streamID == 0)
                {
                    Log.e("AudioPlayer", "Error playing file: " + audioFiles.get(nextClip).audioName);
                }
            }
        }

        public void stopAudioClip(String audioName) {
            for(int i = 0; i < audioFiles.size(); i++) {
                // A streamID of -1 means the clip was never played.
                if (audioFiles.get(i).audioName.equals(audioName) && audioFiles.get(i).streamID != -1) {
                    audioFiles.get(i).tracksPlaying--;
                    // The stream stops only when the last counted request is gone; until then only
                    // its volume drops back.
                    if(audioFiles.get(i).tracksPlaying <= 0)
                    {
                        if (audioFiles.get(i).poolNumber == 1) {
                            pool1.stop(audioFiles.get(i).streamID);
                        } else {
                            pool2.stop(audioFiles.get(i).streamID);
                        }
                    }
                    else
                    {
                        float vol = audioFiles.get(i).initialVolume + audioFiles.get(i).tracksPlaying * 0.002f;
                        if(audioFiles.get(i).poolNumber == 1) {
                            pool1.setVolume(audioFiles.get(i).streamID, vol, vol);
                        } else {
                            pool2.setVolume(audioFiles.get(i).streamID, vol, vol);
                        }
                    }
                }
            }
        }

        /// Release frees up this audioClip from the player, stopping it first if it loops,
        /// to load it again call loadAudioFile as always
        public void release(String clipName)
        {
            for(int i = 0; i < audioFiles.size(); i++)
            {
                if(audioFiles.get(i).audioName.equals(clipName))
                {
                    if(audioFiles.get(i).soundID != -1)
                    {
                        if(audioFiles.get(i).poolNumber == 1) {

                            // Only looping streams are stopped; a one-shot sound is left running
                            // while its sample is unloaded.
                            if(audioFiles.get(i).loopAmount == -1)
                            {
                                pool1.stop(audioFiles.get(i).streamID);
                            }
                            pool1.unload(audioFiles.get(i).soundID);
                        } else {

                            if(audioFiles.get(i).loopAmount == -1)
                            {
                                pool2.stop(audioFiles.get(i).streamID);
                            }
                            pool2.unload(audioFiles.get(i).soundID);
                        }
                        // Removing while iterating is safe only because of the break that follows.
                        audioFiles.remove(audioFiles.get(i));
                        break;
                    }
                }
            }
        }

        public void releaseAll() {
            while(audioFiles.size() > 0)
            {
                // Each pass releases the first clip, relying on release to remove it from the
                // list.
                release(audioFiles.get(0).audioName);
            }
        }
    }

    public class AudioInfo
    {
        String audioName;
        int soundID;
        float initialVolume;
        boolean loaded;
        boolean loopOnLoad;
        int loopAmount;
        int poolNumber;
        /**
         * -1 until the clip is first played.
         */
        int streamID = -1;
        /**
         * Raised by each looping playAudioClip, lowered by stopAudioClip, and set to 0 by stopAll.
         */
        int tracksPlaying; //How many loops of this sound are currently playing
    }
}
