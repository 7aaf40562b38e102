/*
 * Opens the game in a fixed 1280x720 window, the size the scaling to the 1080-high art layout is
 * computed from.
 */
package com.lordalin.nobodies.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.lordalin.nobodies.MainGame;

public class DesktopLauncher {

	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Intranet");
		config.setWindowedMode(1280, 720);
		// Actor bounds are computed from the window height when they are built, so a fixed size
		// keeps them matching.
		config.setResizable(false);
		new Lwjgl3Application(new MainGame(), config);
	}
}
