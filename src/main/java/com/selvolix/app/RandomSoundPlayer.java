/*
 * Plays one of a set of sounds chosen at random, moving to a neighbouring index when the pick
 * repeats the last one, and can stop them all.
 */
package com.selvolix.app;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;

import java.util.Random;

public final class RandomSoundPlayer {

    private final Sound[] sounds;

    private final String name;

    private int lastIndex;

    public RandomSoundPlayer(String name, Sound... sounds) {
        this.sounds = sounds;
        lastIndex = pickIndex();
        this.name = name;
    }

    private int pickIndex() {
        // A new generator seeded with the current millisecond is made per call; an empty sound
        // array makes nextInt throw.
        return new Random(System.currentTimeMillis()).nextInt(sounds.length);
    }

    public final void playRandom() {
        int index = pickIndex();
        // Avoid playing the same sound twice in a row
        if (index == lastIndex && sounds.length > 1) {
            // With three sounds, a repeated 0 becomes 1 and a repeated 2 becomes 1.
            if (index < sounds.length - 1) {
                index++;
            } else {
                index--;
            }
        }
        Gdx.app.log("SoundsManager", name + " LastIndex: " + lastIndex + " Index: " + index);
        lastIndex = index;
        sounds[index].play();
    }

    public final void stopAll() {
        for (Sound sound : sounds) {
            sound.stop();
        }
    }
}
