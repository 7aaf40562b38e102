package com.lordalin.nobodies.utils;

import com.badlogic.gdx.Gdx;

public class Tools {

	/** The art is drawn for a 1920x1080 layout: px layout pixels in screen pixels. */
	public static float getScreenPixels(float px) {
		return px * Gdx.graphics.getHeight() / 1080f;
	}

	public static float getLayoutWidth() {
		return getScreenPixels(1920);
	}

	/** text laid over canvas line by line; the result always has the canvas's length. */
	public static String overlap(String canvas, String text) {
		String[] c = canvas.split("\n", -1), t = text.split("\n", -1);
		for (int i = 0; i < c.length && i < t.length; i++) {
			int n = Math.min(c[i].length(), t[i].length());
			c[i] = t[i].substring(0, n) + c[i].substring(n);
		}
		return String.join("\n", c);
	}
}
