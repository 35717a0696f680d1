/*
 * Builds the in-game pause overlay and switches it on and off through the global Game, World and
 * MainActivity.input state. The constructor creates every overlay piece once, but only the pause
 * button is put into the world and the input listeners. All other pieces are added when the game
 * pauses and flagged with removeFromWorld when it resumes. Pressing pause while Running opens the
 * overlay, halves the music and pauses the sound pools. Pressing it again, or pressing exit,
 * closes the overlay and starts a Countdown. In Story mode the panel has two tabs: one lists three
 * objectives, the other holds sound, music, restart and home.
 */
package com.drararel.circuitpanic;

import com.drararel.tonearm.core.GameObject;
import com.drararel.tonearm.core.StaticAsset;
import com.drararel.tonearm.core.VButtonEvent;
import com.drararel.tonearm.core.VText;
import com.drararel.tonearm.graphics.VCoord;
import com.drararel.tonearm.graphics.VGLRenderer;
import com.drararel.tonearm.graphics.VSpriteSheet;

import java.util.ArrayList;

public class PauseMenu extends GameObject {

    /**
     * Source of every sprite used here; destroy, rebuild, closing and closeWithoutOpening act on
     * this sheet directly.
     */
    VSpriteSheet GUI;

    /**
     * The only member registered with input while the game runs; its handler both opens and closes
     * the overlay.
     */
    public Button pause;
    /**
     * gear is placed at the same position as the settings tab and check at the same position as
     * the challenges tab, so each one draws over its tab.
     */
    StaticAsset background;
    StaticAsset gear;
    StaticAsset check;

    /**
     * Both tab buttons exist in Story mode; in other modes challenges stays null and settings has
     * no press handler.
     */
    public Button challenges;
    public Button settings;

    /**
     * Objective lines are created only in Story mode, so every use of them sits behind a Story
     * check.
     */
    VText challenge1;
    VText challenge2;
    VText challenge3;

    public Button exit;

    Button sfx;
    Button music;

    Button restart;
    Button home;

    /**
     * The same gameType test decides which members are built here and which members the handlers
     * touch later, so the handlers rely on gameType matching what it was at construction.
     */
    public PauseMenu(final VSpriteSheet GUISheet) {
        GUI = GUISheet;

        pause = new Button(GUI.getSprite("pause_button"));
        // Sets the pause button's two half-widths to 0.55 of its sprite's width and height.
        pause.setWidths(0, pause.sprite.spriteWidth * 0.55f, pause.sprite.spriteHeight * 0.55f);

        pause.minTouchX = pause.minTouchY = 80;

        pause.setPressedEvent(new VButtonEvent() {
            @Override
            public void buttonPressed() {
                // One button toggles the menu: from Running it opens the overlay, and from any
                // other state it tries to close it.
                if (Game.currentState == Game.GameState.Running) {
                    Game.currentState = Game.GameState.Paused;
                    // Halves the music on both channels, e.g. musicVolume 0.8 plays at 0.4 while
                    // paused; the close paths set it back to the full musicVolume.
                    Game.audioManager.player.music.setVolume(Game.audioManager.player.musicVolume * 0.5f, Game.audioManager.player.musicVolume * 0.5f);

                    // Both sound pools are paused so no effects keep playing under the menu.
                    Game.audioManager.player.pool1.autoPause();
                    Game.audioManager.player.pool2.autoPause();

                    // Turned off here; the exit handler sets it back to true, while the pause
                    // button's close path leaves it unchanged.
                    Game.audioManager.playRandomSounds = false;

                    Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Forward", 0.43f, 0);

                    World.addToWorld(background);
                    World.addToWorld(settings);
                    World.addToWorld(gear);

                    // In Story mode the overlay always opens on the challenges tab, and the
                    // objective text is refreshed because objectives may have changed since
                    // construction.
                    if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
                        World.addToWorld(challenges);
                        World.addToWorld(check);

                        World.addToWorld(challenge1);
                        World.addToWorld(challenge2);
                        World.addToWorld(challenge3);

                        // Assigning normal as well as the current sprite keeps both sprite states
                        // on the selected-tab look (state_down) or the other-tab look (state_up).
                        challenges.setSprite(challenges.normal = GUI.getSprite("state_down"));
                        settings.setSprite(settings.normal = GUI.getSprite("state_up"));

                        challenge1.visible = challenge2.visible = challenge3.visible = true;
                        // The settings-tab buttons are still added to the world and listeners
                        // below; only their visible flag hides them while the challenges tab is
                        // shown.
                        home.visible = music.visible = sfx.visible = restart.visible = false;

                        displayNewObjectives();

                        MainActivity.input.listeners.add(challenges);
                        MainActivity.input.listeners.add(settings);
                    }


                    // These five are added and registered in every game mode.
                    World.addToWorld(home);
                    World.addToWorld(sfx);
                    World.addToWorld(music);
                    World.addToWorld(restart);
                    World.addToWorld(exit);

                    MainActivity.input.listeners.add(home);
                    MainActivity.input.listeners.add(sfx);
                    MainActivity.input.listeners.add(music);
                    MainActivity.input.listeners.add(restart);
                    MainActivity.input.listeners.add(exit);
                }
                else if (!Countdown.isOpen && !ChallengeDisplay.isOpen) {

                    Game.audioManager.player.music.setVolume(Game.audioManager.player.musicVolume, Game.audioManager.player.musicVolume);

                    Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Back", 0.43f, 0);

                    // Pieces are only flagged here, not removed at once. The same objects are
                    // added back when the menu next opens, so they are never rebuilt.
                    exit.removeFromWorld = gear.removeFromWorld = background.removeFromWorld = settings.removeFromWorld = background.removeFromWorld = home.removeFromWorld =  restart.removeFromWorld = sfx.removeFromWorld = music.removeFromWorld = true;

                    // The Story-only members are null in other modes, so flagging and
                    // unregistering them needs the same mode check.
                    if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
                        MainActivity.input.listeners.remove(settings);
                        MainActivity.input.listeners.remove(challenges);

                        challenges.removeFromWorld = check.removeFromWorld =  challenge1.removeFromWorld = challenge2.removeFromWorld = challenge3.removeFromWorld = true;
                    }

                    MainActivity.input.listeners.remove(home);
                    MainActivity.input.listeners.remove(sfx);
                    MainActivity.input.listeners.remove(music);
                    MainActivity.input.listeners.remove(restart);
                    MainActivity.input.listeners.remove(exit);

                    if (Game.configs.sfxMuted)
                        Game.audioManager.player.stopAll();

                    // currentState stays Paused here; this handler never sets Running itself and
                    // leaves the resume to the Countdown.
                    World.addToWorld(new Countdown());
                }
            }

            @Override
            public void buttonPushed() {

            }
        });
        pause.setPosition(0, 1235, 40, 1);

        background = new StaticAsset(GUI.getSprite("background"));
        background.setPosition(0, 640, 360, 0);

        // Story mode lays out two tabs side by side at x 540 and 740; the other branch centres a
        // single settings tab at x 640.
        if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
            gear = new StaticAsset(GUI.getSprite("options"));
            gear.setPosition(0, 740, 500, 0);

            check = new StaticAsset(GUI.getSprite("check"));
            check.setPosition(0, 540, 500, 0);

            challenges = new Button(GUI.getSprite("state_down"));
            challenges.setPosition(0, 540, 500, 0);
            challenges.setPressedEvent(new VButtonEvent() {
                @Override
                public void buttonPressed() {
                    // challenge1.visible serves as the marker that the challenges tab is already
                    // showing, so a repeat tap plays no sound and changes nothing.
                    if (!PauseMenu.this.challenge1.visible) {
                        Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
                        challenges.setSprite(challenges.normal = GUI.getSprite("state_down"));
                        settings.setSprite(settings.normal = GUI.getSprite("state_up"));
                        challenge1.visible = challenge2.visible  = challenge3.visible = true;
                        sfx.visible = music.visible = restart.visible = home.visible = false;
                    }
                }

                @Override
                public void buttonPushed() {
                }
            });

            settings = new Button(GUI.getSprite("state_up"));
            settings.setPosition(0, 740, 500, 0);
            settings.setPressedEvent(new VButtonEvent() {
                @Override
                public void buttonPressed() {
                    // sfx.visible plays the same marker role for the settings tab.
                    if (!PauseMenu.this.sfx.visible) {
                        Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);
                        challenges.setSprite(challenges.normal = GUI.getSprite("state_up"));
                        settings.setSprite(settings.normal = GUI.getSprite("state_down"));
                        challenge1.visible = challenge2.visible = challenge3.visible = false;
                        sfx.visible = music.visible = restart.visible = home.visible = true;
                    }
                }

                @Override
                public void buttonPushed() {
                }
            });

            challenge1 = new VText(VGLRenderer.nexaBold, 5);
            challenge2 = new VText(VGLRenderer.nexaBold, 5);
            challenge3 = new VText(VGLRenderer.nexaBold, 5);

            // The three lines are stacked 75 units apart, at y 370, 295 and 220.
            challenge1.setPosition(0, 640, 370, 0);
            challenge2.setPosition(0, 640, 295, 0);
            challenge3.setPosition(0, 640, 220, 0);

            // The text objects are marked to tick while the game is paused, since they are only
            // shown then.
            challenge1.tickOnPause = challenge2.tickOnPause = challenge3.tickOnPause = true;
            challenge1.multiplyColor = challenge2.multiplyColor = challenge3.multiplyColor = 1;

            displayNewObjectives();
        }
        else {
            gear = new StaticAsset(GUI.getSprite("options"));
            gear.setPosition(0, 640, 500, 0);

            settings = new Button(GUI.getSprite("state_down"));
            settings.setPosition(0, 640, 500, 0);
        }

        exit = new Button(GUI.getSprite("exit"));
        exit.setPosition(0, 1060, 600, 0);
        exit.setPressedEvent(new VButtonEvent() {
            @Override
            public void buttonPressed() {
                // Closes the overlay the same way as the pause button's close path, but without
                // the Countdown or ChallengeDisplay check, and it also turns random sounds back
                // on.
                Game.audioManager.player.music.setVolume(Game.audioManager.player.musicVolume, Game.audioManager.player.musicVolume);
                Game.audioManager.playRandomSounds = true;

                Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Back", 0.43f, 0);

                exit.removeFromWorld = gear.removeFromWorld = background.removeFromWorld = settings.removeFromWorld = background.removeFromWorld = home.removeFromWorld =  restart.removeFromWorld = sfx.removeFromWorld = music.removeFromWorld = true;

                if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
                    MainActivity.input.listeners.remove(settings);
                    MainActivity.input.listeners.remove(challenges);

                    challenges.removeFromWorld = check.removeFromWorld =  challenge1.removeFromWorld = challenge2.removeFromWorld = challenge3.removeFromWorld = true;
                }

                MainActivity.input.listeners.remove(home);
                MainActivity.input.listeners.remove(sfx);
                MainActivity.input.listeners.remove(music);
                MainActivity.input.listeners.remove(restart);
                MainActivity.input.listeners.remove(exit);

                if (Game.configs.sfxMuted)
                    Game.audioManager.player.stopAll();

                World.addToWorld(new Countdown());
            }

            @Override
            public void buttonPushed() {

            }
        });

        // The sprite name is built from the saved flag, giving "sound_off" when effects are muted
        // and "sound_on" otherwise, so the icon matches the setting on first display.
        sfx = new Button(GUI.getSprite("sound_" + (Game.configs.sfxMuted ? "off" : "on")));
        sfx.setPosition(0, 745, 290, 0);
        sfx.setPressedEvent(new VButtonEvent() {
            @Override
            public void buttonPressed() {
                // The tap sound plays only after unmuting, so muting itself is silent.
                if (Game.configs.sfxMuted) {//unmuted
                    Game.configs.sfxMuted = false;
                    Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);

                    // Unlike the tab buttons, the sprite field is assigned directly here together
                    // with normal.
                    sfx.sprite = sfx.normal = GUI.getSprite("sound_on");
                }
                else {
                    Game.configs.sfxMuted = true;
                    sfx.sprite = sfx.normal = GUI.getSprite("sound_off");

                    // Muting pauses both effect pools at once rather than waiting for the current
                    // sounds to end.
                    Game.audioManager.player.pool1.autoPause();
                    Game.audioManager.player.pool2.autoPause();

                }
            }

            @Override
            public void buttonPushed() {

            }
        });

        music = new Button(GUI.getSprite("music_" + (Game.configs.musicMuted ? "off" : "on")));
        music.setPosition(0, 910, 290, 0);
        music.setPressedEvent(new VButtonEvent() {
            @Override
            public void buttonPressed() {

                // The tap sound plays before the toggle, so it is heard in both directions
                // regardless of the music setting.
                Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Tap", 0.17f, 0);

                if (Game.configs.musicMuted) {//unmute
                    Game.configs.musicMuted = false;

                    music.sprite = music.normal = GUI.getSprite("music_on");

                    // pause() and start() keep the track's position, so unmuting resumes where the
                    // music stopped.
                    Game.audioManager.player.music.start();
                }
                else {
                    Game.configs.musicMuted = true;

                    music.sprite = music.normal = GUI.getSprite("music_off");

                    Game.audioManager.player.music.pause();
                }
            }

            @Override
            public void buttonPushed() {

            }
        });

        restart = new Button(GUI.getSprite("retry_button"));
        restart.setPosition(0, 575, 290, 0);
        restart.setPressedEvent(new VButtonEvent() {
            @Override
            public void buttonPressed() {

                // Clearing every listener also drops pause; it is added back further down.
                MainActivity.input.listeners.clear();

                // Resets each object in the world in place. The three characters and the objective
                // manager are reset separately below.
                for (int i = 0; i < World.worldContents.size(); i++) {
                    World.worldContents.get(i).reset();
                }

                Game.lankyLarry.reset();
                Game.grumpyGus.reset();
                Game.regularRob.reset();

                Game.objectiveManager.reset();

                Game.audioManager.player.stopAll();
                // The music is rewound to the start and given its full volume again, undoing the
                // pause-time halving.
                Game.audioManager.player.music.seekTo(0);
                Game.audioManager.player.music.setVolume(Game.audioManager.player.musicVolume, Game.audioManager.player.musicVolume);

                Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Back", 0.43f, 0);

                exit.removeFromWorld = gear.removeFromWorld = background.removeFromWorld = settings.removeFromWorld = background.removeFromWorld = home.removeFromWorld =  restart.removeFromWorld = sfx.removeFromWorld = music.removeFromWorld = true;

                if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
                    challenges.removeFromWorld = check.removeFromWorld =  challenge1.removeFromWorld = challenge2.removeFromWorld = challenge3.removeFromWorld = true;
                }

                // pause must be re-registered because the clear above removed it. The remove calls
                // that follow find nothing, since the list was already emptied.
                MainActivity.input.listeners.add(Game.pauseMenu.pause);
                MainActivity.input.listeners.remove(home);
                MainActivity.input.listeners.remove(sfx);
                MainActivity.input.listeners.remove(music);
                MainActivity.input.listeners.remove(restart);
                MainActivity.input.listeners.remove(exit);

                Game.audioManager.onRestart();

                World.addToWorld(new Countdown());
            }

            @Override
            public void buttonPushed() {

            }
        });

        home =new Button(GUI.getSprite("home_button"));
        home.setPosition(0, 410, 290, 0);
        home.setPressedEvent(new VButtonEvent() {
            @Override
            public void buttonPressed() {
                Game.audioManager.player.stopAll();

                Game.audioManager.player.playAudioFileFromGroup("Non-random", "Menu Back", 0.43f, 0);

                Game.audioManager.destroyAll();

                Game.audioManager.player.stopBackgroundMusic();

                // The world contents are copied before clearList, so each object can still be
                // destroyed afterwards from a list the world no longer changes.
                ArrayList<GameObject> gameObjects = new ArrayList<>(World.worldContents);
                World.clearList();

                Game.loadingScreen.displayScreen(LoadingScreen.LoadLevel.Menu);

                for (int i = 0; i < gameObjects.size(); i++) {
                    gameObjects.get(i).destroy();
                }
                gameObjects.clear();

                // Pending touches are dropped along with the listeners so no queued input reaches
                // the destroyed buttons.
                MainActivity.input.listeners.clear();
                MainActivity.input.touches.clear();

                World.collisionBoxes.clear();

                Game.grumpyGus.destroy();
                Game.regularRob.destroy();
                Game.lankyLarry.destroy();

                // Registers the main menu as the world's load callback before the menu load starts
                // below.
                World.callbackOnLoad = Game.mainMenu;

                // Survival always loads menu 0; otherwise the index is the objective manager's
                // world plus one, e.g. world 2 loads menu 3.
                if (Game.endGameManager.gameType == EndGameManager.GameType.Survival) {
                    Game.mainMenu.loadMenu(0);
                }
                else {
                    Game.mainMenu.loadMenu(Game.objectiveManager.world + 1);
                }
            }

            @Override
            public void buttonPushed() {

            }
        });

        // Registers only the pause button; the rest of the overlay waits until the game is paused.
        showPause();

        // A single location at (0, 0, 50) is set for the inherited locations array, while drawing
        // is left to the separate pieces.
        locations = new VCoord[1];
        locations[0] = new VCoord(0, 0, 50);
    }

    public void showPause() {
        // The indexOf check makes repeat calls, such as the one from reset, add and register pause
        // at most once.
        if (World.worldContents.indexOf(pause) == -1) {
            World.addToWorld(pause);

            MainActivity.input.listeners.add(pause);
        }
    }

    public void openMenu() {

    }

    /**
     * This object draws and moves nothing itself; every visible piece is its own world object, so
     * these overrides are empty.
     */
    @Override
    public void render() {

    }

    @Override
    public void setPosition(int instanceNum, float x, float y, float z) {

    }

    @Override
    public void moveBy(int instanceNum, float x, float y, float z) {

    }

    @Override
    public void setWidths(int instanceNum, float halfwidthHorizontal, float halfWidthVertical) {

    }

    @Override
    public void addInstance(float x, float y, float z) {

    }

    @Override
    public void removeInstance(int instanceNum) {

    }

    @Override
    public void setRotation(int instanceNum, float degrees) {

    }

    @Override
    public void setAlpha(int instanceNum, float alpha) {

    }

    @Override
    public void setVelocity(int instanceNum, float xVelocity, float yVelocity) {

    }

    /**
     * Requires Story mode, because the three texts exist only there, and objectives and completed
     * each need at least three entries.
     */
    public void displayNewObjectives() {

        // Base widths of 60 by 70 are set before measuring, so each call starts from the same size
        // whatever scale an earlier call left.
        challenge1.setWidths(0, 60, 70);
        challenge2.setWidths(0, 60, 70);
        challenge3.setWidths(0, 60, 70);

        // Shrink each line so it fits within 750 units
        float width1 = 750f / challenge1.getLength(Game.objectiveManager.objectives[0].objectiveName);
        width1 = Math.min(width1, 1);

        float width2 = 750f / challenge2.getLength(Game.objectiveManager.objectives[1].objectiveName);
        width2 = Math.min(width2, 1);

        float width3 = 750f / challenge3.getLength(Game.objectiveManager.objectives[2].objectiveName);
        width3 = Math.min(width3, 1);

        challenge1.setWidths(0, 60 * width1, 70 * width1);
        challenge2.setWidths(0, 60 * width2, 70 * width2);
        challenge3.setWidths(0, 60 * width3, 70 * width3);

        challenge1.setDisplayString(Game.objectiveManager.objectives[0].objectiveName);
        challenge2.setDisplayString(Game.objectiveManager.objectives[1].objectiveName);
        challenge3.setDisplayString(Game.objectiveManager.objectives[2].objectiveName);

        // Completed objectives are drawn grey at 0.4 per channel and open ones white, so finished
        // challenges look dimmed.
        if (Game.objectiveManager.completed[0]) {
            challenge1.color = new VCoord(0.4f, 0.4f, 0.4f);
        }
        else
            challenge1.color = new VCoord(1, 1, 1);

        if (Game.objectiveManager.completed[1]) {
            challenge2.color = new VCoord(0.4f, 0.4f, 0.4f);
        }
        else
            challenge2.color = new VCoord(1, 1, 1);

        if (Game.objectiveManager.completed[2]) {
            challenge3.color = new VCoord(0.4f, 0.4f, 0.4f);
        }
        else
            challenge3.color = new VCoord(1, 1, 1);
    }

    @Override
    public void tick(float delta) {

    }

    /**
     * A reset re-registers the pause button and recolours the objective lines from the completed
     * flags, but keeps their text until displayNewObjectives runs again.
     */
    @Override
    public void reset() {
        showPause();

        if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
            if (Game.objectiveManager.completed[0]) {
                challenge1.color = new VCoord(0.4f, 0.4f, 0.4f);
            }
            else
                challenge1.color = new VCoord(1, 1, 1);

            if (Game.objectiveManager.completed[1]) {
                challenge2.color = new VCoord(0.4f, 0.4f, 0.4f);
            }
            else
                challenge2.color = new VCoord(1, 1, 1);

            if (Game.objectiveManager.completed[2]) {
                challenge3.color = new VCoord(0.4f, 0.4f, 0.4f);
            }
            else
                challenge3.color = new VCoord(1, 1, 1);
        }
    }

    @Override
    public void destroy() {
        // After this, Game.pauseMenu is null, so code reaching it through Game needs a new
        // PauseMenu first.
        GUI.destroy();
        Game.pauseMenu = null;
    }

    @Override
    public void rebuild() {
        GUI.rebuild();
    }

    /**
     * Marks the sprite sheet as destroyed with texture id -1 without opening the overlay.
     */
    public void closeWithoutOpening() {
        GUI.destroyed = true;
        GUI.textureID = -1;
    }

    @Override
    public void closing() {
        // The sheet is marked the same way as in closeWithoutOpening before the overlay may be
        // opened.
        GUI.destroyed = true;
        GUI.textureID = -1;

        // Opens the overlay when the game is not Paused, or is Paused with a Countdown running,
        // e.g. Running opens it and Paused with no countdown skips it. Unlike the pause button, no
        // menu sound is played.
        if (Game.currentState != Game.GameState.Paused || Countdown.isOpen) {

            Game.currentState = Game.GameState.Paused;
            Game.audioManager.player.music.setVolume(Game.audioManager.player.musicVolume * 0.5f, Game.audioManager.player.musicVolume * 0.5f);

            Game.audioManager.player.pool1.autoPause();
            Game.audioManager.player.pool2.autoPause();

            Game.audioManager.playRandomSounds = false;

            World.addToWorld(background);
            World.addToWorld(settings);
            World.addToWorld(gear);

            if (Game.endGameManager.gameType == EndGameManager.GameType.Story) {
                World.addToWorld(challenges);
                World.addToWorld(check);

                World.addToWorld(challenge1);
                World.addToWorld(challenge2);
                World.addToWorld(challenge3);

                challenges.setSprite(challenges.normal = GUI.getSprite("state_down"));
                settings.setSprite(settings.normal = GUI.getSprite("state_up"));

                challenge1.visible = challenge2.visible = challenge3.visible = true;
                home.visible = music.visible = sfx.visible = restart.visible = false;

                displayNewObjectives();

                MainActivity.input.listeners.add(challenges);
                MainActivity.input.listeners.add(settings);
            }

            World.addToWorld(home);
            World.addToWorld(sfx);
            World.addToWorld(music);
            World.addToWorld(restart);
            World.addToWorld(exit);

            MainActivity.input.listeners.add(home);
            MainActivity.input.listeners.add(sfx);
            MainActivity.input.listeners.add(music);
            MainActivity.input.listeners.add(restart);
            MainActivity.input.listeners.add(exit);
        }
    }
}
