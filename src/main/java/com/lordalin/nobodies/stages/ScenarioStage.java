/*
 * Base of each scene: its listener turns a press and release into a tap on an item, a use of the
 * selected item on another, or a tap on empty space, and subclasses answer these by overriding the
 * hooks. It reaches the HUD for the inventory, messages and the looping sound. Item states and
 * data are written to and read from one Preferences file through the static item registry.
 */
package com.lordalin.nobodies.stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ObjectMap;
import com.lordalin.nobodies.MainGame;
import com.lordalin.nobodies.ui.ItemImage;
import com.lordalin.nobodies.utils.AssetsHandler;
import com.lordalin.nobodies.utils.Tools;

import java.util.Map;

public abstract class ScenarioStage extends Stage {

	/**
	 * The constant names of these enums double as atlas region names, item names and saved-game
	 * keys; Sfx names also build the sound file paths.
	 */
	public enum FeedBack {hit};
	public enum Sfx {disk_read, terminal_ok, terminal_error, fax_print, key_down, key_up,
		paper_flip_i1, paper_flip_i2, lamp, loop_disk};
	public enum Inventory {inv_desk_cert_green, inv_desk_cert_red, inv_operating_uv_lamp};

	/** The inventory item selected in the HUD, or null. */
	public ItemImage currentItem;
	/**
	 * Null for the first scene shown, which makes goBack end the game.
	 */
	String prevStageKey;

	public ScenarioStage() {
		// Called from the superclass constructor, so fields a subclass initialises in their
		// declarations are not yet set while it runs.
		setItems();
		addListener(new InputListener() {
			// The item under the last press, compared with the one under the release.
			ItemImage down;

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				onHitDown(down = itemAt(event));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				ItemImage up = itemAt(event);
				onHitUp(up);
				// Press and release must land on the same item, or both on empty space; dragging
				// from one item to another only reaches onHitDown and onHitUp.
				if (up != down) return;
				if (up == null) onHitOut(event, x, y);
				else if (currentItem == null) onHit(up, FeedBack.hit);
				else onUse(currentItem, up);
			}
		});
	}

	// Only items made by itemCbkHit are touchable.
	ItemImage itemAt(InputEvent event) {
		Actor a = hit(event.getStageX(), event.getStageY(), true);
		return a instanceof ItemImage ? (ItemImage) a : null;
	}

	/** Builds the stage, once, before it is first shown. */
	protected abstract void setItems();

	public Group backgroundGroup(String name) {
		Group group = new Group();
		group.setName(name);
		// Centres the 1920-wide layout: at 1280x720 the layout is 1920*720/1080 = 1280 pixels
		// wide, the same as the stage, so x is 0.
		group.setBounds((getWidth() - Tools.getLayoutWidth()) / 2, 0, Tools.getLayoutWidth(), getHeight());
		Image image = new Image(AssetsHandler.findRegion(name));
		image.setSize(group.getWidth(), group.getHeight());
		group.addActor(image);
		return group;
	}

	public ItemImage itemCbkHit(Enum<?> item) {
		// Hidden but touchable, so a transparent item still takes taps.
		ItemImage image = new ItemImage(item).hide();
		image.setTouchable(Touchable.enabled);
		return image;
	}

	public ItemImage find(Enum<?> item) {
		ItemImage image = ItemImage.all.get(item.name());
		// A new item registers itself under its name, so later finds return that same one; it
		// belongs to no stage until added.
		return image != null ? image : new ItemImage(item).hide();
	}

	public Group findGroup(String name) {
		return getRoot().findActor(name);
	}

	public void currentItemNull() {
		currentItem = null;
	}

	public void onHitDown(ItemImage item) {
	}

	public void onHitUp(ItemImage item) {
	}

	protected void onHitOut(InputEvent event, float x, float y) {
		// By default, tapping empty space with an item selected is a use of that item on nothing.
		if (currentItem != null) onUse(currentItem);
	}

	protected Boolean onHit(ItemImage item, FeedBack fb) {
		return false;
	}

	protected Boolean onUse(ItemImage selected) {
		return false;
	}

	public Boolean onUse(ItemImage selected, ItemImage item) {
		return false;
	}

	public ItemImage invFind(Inventory item) {
		// Inventory items live in the HUD, found there by their constant's name.
		return HUDStage.getInstance().getRoot().findActor(item.name());
	}

	public void invPick(Inventory item) {
		invFind(item).show();
	}

	public void invPickAnimation(ItemImage item) {
		item.fadeOut();
	}

	public boolean onMsg(String key) {
		HUDStage.getInstance().message(AssetsHandler.message(key));
		return true;
	}

	public void onSound(Sfx... sfx) {
		// MathUtils.random(n) includes n, so with two sounds the index is 0 or 1 and either can
		// play.
		AssetsHandler.sound(sfx[MathUtils.random(sfx.length - 1)]).play();
	}

	public void sfxIdle(Sfx sfx) {
		// Replaces whatever loop the HUD is playing.
		HUDStage.getInstance().sfx.loop(AssetsHandler.sound(sfx));
	}

	public void onShow(String prevStageKey) {
		this.prevStageKey = prevStageKey;
		// Points the HUD at this scene, so inventory taps and the selection frame act on its
		// currentItem.
		HUDStage.getInstance().room = this;
	}

	public void onHide() {
		save();
	}

	/** Shows the stage the player came from; with none, the game ends. */
	public void goBack() {
		if (prevStageKey == null) Gdx.app.exit();
		else MainGame.game.show(prevStageKey);
	}

	/** The saved game: each item's shown state under its name, its data under name.key. */
	public static Preferences prefs() {
		return Gdx.app.getPreferences("savegame");
	}

	public static void save() {
		Preferences prefs = prefs();
		for (ItemImage item : ItemImage.all.values()) {
			// Every registered item is written, the HUD's inventory included.
			prefs.putBoolean(item.getName(), item.isShow());
			// A code of 7475 on inv_desk_cert_red is stored as inv_desk_cert_red.code = 7475.
			for (ObjectMap.Entry<String, String> e : item.data) prefs.putString(item.getName() + "." + e.key, e.value);
		}
		prefs.flush();
	}

	public void restore() {
		for (Map.Entry<String, ?> e : prefs().get().entrySet()) {
			// Splitting at the first dot only: inv_desk_cert_red.code gives the item name and the
			// data key code, while a key without a dot gives one part, the shown state.
			String[] key = e.getKey().split("\\.", 2);
			ItemImage item = ItemImage.all.get(key[0]);
			String value = e.getValue().toString();
			// Keys that are not item names, such as ambience or the note flags, are skipped here.
			if (item == null) continue;
			if (key.length == 2) item.data(key[1], value);
			else if (Boolean.parseBoolean(value)) item.show();
			else item.hide();
		}
	}
}
