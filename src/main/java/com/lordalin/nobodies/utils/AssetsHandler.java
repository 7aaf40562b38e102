/*
 * Loads each asset the first time it is asked for and keeps it in a static cache for later calls:
 * one texture atlas, fonts by name, sounds by Sfx constant and one message bundle. Nothing is
 * loaded until the first request, so the first caller needs a running backend.
 */
package com.lordalin.nobodies.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator.FreeTypeFontParameter;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.ObjectMap;
import com.lordalin.nobodies.stages.ScenarioStage.Sfx;

public class AssetsHandler {

	static TextureAtlas atlas;
	static I18NBundle messages;
	static final ObjectMap<String, BitmapFont> fonts = new ObjectMap<>();
	static final ObjectMap<Sfx, Sound> sounds = new ObjectMap<>();

	public static AtlasRegion findRegion(String name) {
		if (atlas == null) atlas = new TextureAtlas(Gdx.files.internal("images/intranet.atlas"));
		// TextureAtlas.findRegion returns null for a name the atlas lacks.
		return atlas.findRegion(name);
	}

	public static BitmapFont findBitmapFont(String name) {
		if (!fonts.containsKey(name)) {
			FreeTypeFontParameter p = new FreeTypeFontParameter();
			// 40 layout pixels: at 720 high, 40*720/1080 = 26.7, rounded to 27.
			p.size = Math.round(Tools.getScreenPixels(40));
			p.incremental = true;
			// Face 1 of the collection is the monospaced one; the generator stays open for new glyphs.
			fonts.put(name, new FreeTypeFontGenerator(Gdx.files.internal("fonts/" + name + ".ttc"), 1).generateFont(p));
		}
		return fonts.get(name);
	}

	public static Sound sound(Sfx sfx) {
		// The constant's name builds the path, for example sfx/disk_read.wav.
		if (!sounds.containsKey(sfx)) sounds.put(sfx, Gdx.audio.newSound(Gdx.files.internal("sfx/" + sfx + ".wav")));
		return sounds.get(sfx);
	}

	public static String message(String key) {
		// createBundle picks the file for the default locale, falling back to the base file.
		if (messages == null) messages = I18NBundle.createBundle(Gdx.files.internal("i18n/messages"));
		return messages.get(key);
	}
}
