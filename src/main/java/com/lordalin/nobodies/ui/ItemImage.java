/*
 * An Image of the atlas region named after an enum constant, placed by that region's offsets and
 * entered in a static registry by name. Showing and hiding set alpha at once, fading animates it,
 * and the show flag records the intended state for saving. Each item carries string data that is
 * saved with it.
 */
package com.lordalin.nobodies.ui;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.ObjectMap;
import com.lordalin.nobodies.utils.AssetsHandler;
import com.lordalin.nobodies.utils.Tools;

public class ItemImage extends Image {

	/** Every item by name, the last made of each: find() and the saved game go through it. */
	public static final ObjectMap<String, ItemImage> all = new ObjectMap<>();
	/**
	 * Saved as name.key entries and read back by restore.
	 */
	public final ObjectMap<String, String> data = new ObjectMap<>();
	/**
	 * Set when a fade starts, so isShow gives the end state while alpha is still changing.
	 */
	boolean show = true;
	/**
	 * Fade times in seconds.
	 */
	float in = 0.5f, out = 0.5f;

	public ItemImage(Enum<?> item) {
		this(item, AssetsHandler.findRegion(item.name()));
	}

	// The region's offsets place it in the 1920x1080 layout.
	ItemImage(Enum<?> item, AtlasRegion r) {
		super(r);
		setName(item.name());
		// At 720 high an offsetX of 960 layout pixels gives 960*720/1080 = 640 screen pixels.
		setBounds(Tools.getScreenPixels(r.offsetX), Tools.getScreenPixels(r.offsetY),
			Tools.getScreenPixels(r.packedWidth), Tools.getScreenPixels(r.packedHeight));
		setTouchable(Touchable.disabled);
		// A later item of the same name replaces this one in the registry.
		all.put(item.name(), this);
	}

	// Hidden means transparent, not invisible: a hidden item still takes taps.
	public ItemImage show() {
		return set(true, 1);
	}

	public ItemImage hide() {
		return set(false, 0);
	}

	ItemImage set(boolean show, float alpha) {
		// Stops a running fade, which would otherwise overwrite the alpha set here.
		clearActions();
		this.show = show;
		getColor().a = alpha;
		return this;
	}

	public void fadeIn() {
		clearActions();
		show = true;
		addAction(Actions.fadeIn(in));
	}

	public void fadeOut() {
		clearActions();
		show = false;
		addAction(Actions.fadeOut(out));
	}

	public ItemImage fadeSpeed(float in, float out) {
		this.in = in;
		this.out = out;
		return this;
	}

	public boolean isShow() {
		return show;
	}

	public boolean isHide() {
		return !show;
	}

	public boolean is(Enum<?> item) {
		return getName().equals(item.name());
	}

	public void data(String key, String value) {
		data.put(key, value);
	}

	public String dataStr(String key) {
		return data.get(key);
	}
}
