/*
 * Draws its bounds as a single tinted rectangle by stretching a 1x1 white texture. The texture is
 * made on the first draw and then shared by every instance.
 */
package com.lordalin.nobodies.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;

/** A filled rectangle in its colour, alpha included. */
public class OverlayerActor extends Actor {

	static Texture white;

	public OverlayerActor(float x, float y, float width, float height, Color color) {
		setBounds(x, y, width, height);
		setColor(color);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (white == null) {
			Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
			p.setColor(Color.WHITE);
			p.fill();
			white = new Texture(p);
			p.dispose();
		}
		Color c = getColor();
		// The parent's alpha multiplies the colour's own, so the rectangle fades with its group.
		batch.setColor(c.r, c.g, c.b, c.a * parentAlpha);
		batch.draw(white, getX(), getY(), getWidth(), getHeight());
		// The batch colour is reset so later draws are not tinted.
		batch.setColor(Color.WHITE);
	}
}
