/*
 * Holds the inventory bar, the selection frame and the message line for whichever scene room
 * points at. Tapping a shown inventory item sets or clears that scene's currentItem, and each act
 * moves the gold frame onto it. Scenes reach the HUD through getInstance, so it must be built
 * before them, and room must be set by onShow before any act or tap.
 */
package com.lordalin.nobodies.stages;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lordalin.nobodies.model.SfxActor;
import com.lordalin.nobodies.stages.ScenarioStage.Inventory;
import com.lordalin.nobodies.ui.ItemImage;
import com.lordalin.nobodies.ui.OverlayerActor;
import com.lordalin.nobodies.utils.AssetsHandler;
import com.lordalin.nobodies.utils.Tools;

/** The inventory bar and the messages, drawn over the shown stage, which it gets input before. */
public class HUDStage extends Stage {

	/**
	 * Set by the constructor to the latest HUD built.
	 */
	static HUDStage instance;
	public SfxActor sfx = new SfxActor();
	/** The stage shown under the HUD. */
	public ScenarioStage room;
	final OverlayerActor selected = new OverlayerActor(0, 0, 0, 0, Color.valueOf("ffd700a0"));
	public final Label message = new Label("", new Label.LabelStyle(AssetsHandler.findBitmapFont("terminal"), Color.WHITE));

	public static HUDStage getInstance() {
		return instance;
	}

	public HUDStage() {
		instance = this;
		addActor(sfx);
		// Translucent black strip 160 layout pixels wide along the left edge, added before the
		// items so it lies under them; about 107 screen pixels at 720 high.
		addActor(new OverlayerActor(0, 0, Tools.getScreenPixels(160), getHeight(), Color.valueOf("00000099")));
		addActor(selected);
		for (Inventory inv : Inventory.values()) {
			// One hidden item per Inventory constant, named after it, so invFind finds it here and
			// the item registry takes it into save and restore.
			final ItemImage item = new ItemImage(inv).hide();
			item.setTouchable(Touchable.enabled);
			// A tap on a shown item selects it, a second one deselects it.
			item.addListener(new InputListener() {
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					// Returning false leaves the event unhandled, so the multiplexer hands the tap
					// on to the scene.
					if (item.isHide()) return false;
					if (room.currentItem == item) room.currentItemNull();
					else room.currentItem = item;
					return true;
				}
			});
			addActor(item);
		}
		message.setBounds(0, Tools.getScreenPixels(20), getWidth(), Tools.getScreenPixels(60));
		message.setAlignment(Align.center);
		addActor(message);
	}

	public void message(String text) {
		message.setText(text);
		message.clearActions();
		message.getColor().a = 1;
		// Alpha is reset and any running fade dropped first, so new text shows at once for 3
		// seconds and then fades over half a second.
		message.addAction(Actions.delay(3, Actions.fadeOut(0.5f)));
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		ItemImage item = room.currentItem;
		selected.setVisible(item != null);
		if (item != null) {
			// An 8 layout pixel margin round the item, about 5.3 screen pixels at 720 high.
			float m = Tools.getScreenPixels(8);
			selected.setBounds(item.getX() - m, item.getY() - m, item.getWidth() + 2 * m, item.getHeight() + 2 * m);
		}
	}
}
