/*
 * Creates the HUD and the scenes once, then switches the shown scene and sends input to the HUD
 * before that scene. Each frame draws the scene and then the HUD over it, and pausing writes the
 * saved game.
 */
package com.lordalin.nobodies;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;
import com.lordalin.nobodies.stages.HUDStage;
import com.lordalin.nobodies.stages.ScenarioStage;
import com.lordalin.nobodies.stages.hospital.IntranetStage;
import com.lordalin.nobodies.ui.ItemImage;

public class MainGame extends ApplicationAdapter {

	/**
	 * Set in create; scenes use it to switch scenes.
	 */
	public static MainGame game;
	final ObjectMap<String, ScenarioStage> stages = new ObjectMap<>();
	HUDStage hud;
	String shown;

	@Override
	public void create() {
		game = this;
		// The item registry is static, so it is emptied before any item is built; a second create
		// would otherwise mix in the items of the first.
		ItemImage.all.clear();
		// The HUD comes first: restore looks up its inventory items in the registry, and onShow
		// points it at the scene.
		hud = new HUDStage();
		stages.put("intranet", new IntranetStage());
		stages.get("intranet").restore();
		show("intranet");
	}

	/** Leaves the shown stage for the one of that key. */
	public void show(String key) {
		String prev = shown;
		// Leaving a scene saves the game through onHide, before the new scene is entered.
		if (prev != null) stages.get(prev).onHide();
		shown = key;
		// Each switch builds a new multiplexer, so the HUD always gets a tap before the scene
		// does.
		Gdx.input.setInputProcessor(new InputMultiplexer(hud, stages.get(key)));
		stages.get(key).onShow(prev);
	}

	@Override
	public void render() {
		ScreenUtils.clear(0, 0, 0, 1);
		float delta = Gdx.graphics.getDeltaTime();
		stages.get(shown).act(delta);
		stages.get(shown).draw();
		hud.act(delta);
		hud.draw();
	}

	@Override
	public void pause() {
		ScenarioStage.save();
	}
}
