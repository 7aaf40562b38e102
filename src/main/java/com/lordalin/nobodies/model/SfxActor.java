/*
 * Keeps one looping sound and its instance id; loop swaps it, and fadeOut sets a time over which
 * act lowers the volume from 1 to 0, then stops the sound and clears it.
 */
package com.lordalin.nobodies.model;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.lordalin.nobodies.stages.ScenarioStage;

/** Plays the looping sound of the HUD, and fades it out in act(). */
public class SfxActor extends Actor {

	public Sound sound;
	long id;
	float volume, fade;

	public static boolean isAmbienceOn() {
		return ScenarioStage.prefs().getBoolean("ambience", true);
	}

	public void loop(Sound loop) {
		if (sound != null) sound.stop(id);
		sound = loop;
		id = loop.loop();
		volume = 1;
		fade = 0;
	}

	public void fadeOut(float seconds) {
		fade = seconds;
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (sound == null || fade <= 0) return;
		// With a fade of 2 s and frames of 0.02 s, the volume drops by 0.01 a frame and the sound
		// stops after 100 frames.
		volume -= delta / fade;
		if (volume > 0) sound.setVolume(id, volume);
		else {
			sound.stop(id);
			sound = null;
		}
	}
}
