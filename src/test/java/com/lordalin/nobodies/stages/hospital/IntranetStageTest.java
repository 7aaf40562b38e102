/*
 * Each test builds the game anew on a headless backend with mocked GL and graphics, then drives it
 * by synthetic taps through the same input multiplexer MainGame installs. After each tap it steps
 * both stages until the terminal's animations end, then checks the terminal text, item states, HUD
 * messages and the saved preferences. The saves go to a temporary directory and are cleared before
 * each test, so no test sees another's state; some tests write keys on purpose and restart to load
 * them.
 */
package com.lordalin.nobodies.stages.hospital;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.lordalin.nobodies.MainGame;
import com.lordalin.nobodies.stages.HUDStage;
import com.lordalin.nobodies.stages.ScenarioStage;
import com.lordalin.nobodies.stages.ScenarioStage.Inventory;
import com.lordalin.nobodies.stages.hospital.HospitalStage.Item;
import com.lordalin.nobodies.ui.ItemImage;
import com.lordalin.nobodies.utils.AssetsHandler;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;
import java.nio.IntBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The game started as DesktopLauncher does, under the headless backend, played by taps on its stages. */
public class IntranetStageTest {

	/**
	 * Shared by all tests; only Gdx.app is replaced per test.
	 */
	static HeadlessApplication app;
	MainGame game;
	IntranetStage room;
	HUDStage hud;

	@BeforeClass
	public static void backend() throws Exception {
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		// The headless backend resolves its preferences directory against the home directory, so
		// the temporary path is made relative to it.
		File saves = Files.createTempDirectory("saves").toFile();
		saves.deleteOnExit();
		config.preferencesDirectory = Paths.get(System.getProperty("user.home")).relativize(saves.toPath()).toString();
		// An empty listener: each test creates and drives MainGame itself.
		app = new HeadlessApplication(new ApplicationAdapter() {}, config);
		GL20 gl = mock(GL20.class);
		// Shader creation gets ids, and compile and link report success, so the SpriteBatch each
		// Stage makes can build its shader without a GPU.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(i -> ((IntBuffer) i.getArgument(2)).put(0, 1)).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		Gdx.gl = Gdx.gl20 = gl;
		Gdx.graphics = mock(Graphics.class);
		// The desktop window size, so Tools scales layout pixels by 720/1080 as in the real game.
		when(Gdx.graphics.getWidth()).thenReturn(1280);
		when(Gdx.graphics.getHeight()).thenReturn(720);
		// keeps what MainGame hands to input, the HUD then the room
		Gdx.input = new MockInput() {
			InputProcessor processor;
			public void setInputProcessor(InputProcessor p) { processor = p; }
			public InputProcessor getInputProcessor() { return processor; }
		};
	}

	@Before
	public void start() {
		// One test swaps in a spy to catch exit, so the real app is put back first.
		Gdx.app = app;
		// Empties the saves, so restore in create finds nothing from earlier tests.
		prefs().clear();
		restart();
	}

	void restart() {
		game = new MainGame();
		game.create();
		hud = HUDStage.getInstance();
		// After create the HUD points at the first scene shown, the intranet.
		room = (IntranetStage) hud.room;
		// Plays out the opening so tests start from the finished login form.
		screen();
	}

	Preferences prefs() {
		return ScenarioStage.prefs();
	}

	/** A tap at stage coordinates, through the game's input: the HUD first, then the room. */
	void tap(float x, float y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		// Input y runs down from the top and stage y up from the bottom, so a stage point (400,
		// 100) becomes the touch (400, 620).
		input.touchDown((int) x, 720 - (int) y, 0, 0);
		input.touchUp((int) x, 720 - (int) y, 0, 0);
	}

	void tap(Actor a) {
		// The actor's centre in stage coordinates.
		Vector2 v = a.localToStageCoordinates(new Vector2(a.getWidth() / 2, a.getHeight() / 2));
		tap(v.x, v.y);
	}

	void tapOutside() {
		// A point the tests use as off every item, so the tap goes to onHitOut.
		tap(400, 100);
	}

	/** Keypad presses, x for cancel, each played out before the next. */
	void type(String keys) {
		for (char k : keys.toCharArray()) {
			// For "19" this taps intranet_pad_i1 and then intranet_pad_i9; x taps
			// intranet_pad_cancel.
			tap(room.find(k == 'x' ? Item.intranet_pad_cancel : Item.valueOf("intranet_pad_i" + k)));
			screen();
		}
	}

	/** The terminal once the typing animation and the fades have ended. */
	String screen() {
		Label terminal = room.getRoot().findActor("terminal");
		// At least 100 steps of 0.02 s, two seconds, and more while the terminal still has
		// actions; the HUD is stepped too so its messages and fades move on.
		for (int i = 0; i < 100 || terminal.hasActions(); i++) {
			room.act(0.02f);
			hud.act(0.02f);
		}
		return terminal.getText().toString();
	}

	static String strip(String screen) {
		// Trailing spaces are removed on each line in multiline mode, then the ends are trimmed,
		// so padding does not affect comparisons.
		return screen.replaceAll("(?m) +$", "").trim();
	}

	void printRed() {
		// 1985 logs in, 2 opens the certificate form, patient 7475 with report code 3323 makes a
		// death certificate, and 1 prints it.
		type("1985" + "2" + "74753323" + "1");
	}

	@Test
	public void startShowsTheLoginForm() {
		assertEquals(strip(room.tLogin), strip(screen()));
	}

	// Keypad

	@Test
	public void loginOpensTheMenuAndRecordsTheNote() {
		type("19");
		// Two digits in, the password shows them with blanks, and the note is not recorded until
		// the fourth digit logs in.
		assertTrue(screen().contains("| 密码 | 1   9   _   _ |"));
		assertFalse(prefs().getBoolean("note_access_computer"));
		type("85");
		assertTrue(screen().contains("病人数据库"));
		assertTrue(prefs().getBoolean("note_access_computer"));
	}

	@Test
	public void eggScreenAndCancelBackToLogin() {
		type("2639");
		// 2639 at the login opens this screen instead of the menu.
		assertTrue(screen().contains("86-DOS version 1.00"));
		type("x");
		assertEquals(strip(room.tLogin), strip(screen()));
	}

	@Test
	public void menuEntriesAndCancelBackToMenu() {
		type("1985" + "1");
		assertTrue(screen().contains("| 7475 | SIRKO ISAAK | 102 A |"));
		type("x" + "2");
		assertTrue(screen().contains("| 病人 ID  | _   _   _   _ |"));
		type("x");
		assertTrue(screen().contains("病人数据库"));
		type("3");
		assertEquals(strip(room.tLogin), strip(screen()));
		// cancel while the table is still being typed
		type("1985");
		// The table is stepped once only, so the cancel that follows lands while it is still being
		// typed.
		tap(room.find(Item.intranet_pad_i1));
		room.act(0.02f);
		type("x");
		assertEquals(strip(room.tMenu), strip(screen()));
	}

	@Test
	public void certificateFormOpensDeathAndReleaseScreens() {
		type("1985" + "2" + "6274");
		assertTrue(screen().contains("| 病人 ID  |  NASH VIKTOR  |"));
		assertTrue(screen().contains("| 报告码 | _   _   _   _ |"));
		type("3323");
		assertTrue(screen().contains("死亡证明 6274"));
		// The printed certificate carries the patient ID as its code data.
		assertEquals("6274", room.find(Item.intranet_cert_red).dataStr("code"));
		type("x" + "2" + "26450200");
		assertTrue(screen().contains("发放证明 2645"));
		assertEquals("2645", room.find(Item.intranet_cert_green).dataStr("code"));
	}

	@Test
	public void printPutsTheCertificateInTheTray() {
		// The tray starts empty.
		assertTrue(room.find(Item.intranet_cert_red).isHide());
		printRed();
		assertTrue(room.find(Item.intranet_cert_red).isShow());
		assertTrue(room.find(Item.desk_cert_red).isShow());
		assertTrue(screen().contains("病人数据库"));
	}

	@Test
	public void keypadErrors() {
		// wrong password, where digits do nothing
		type("1234");
		// After a wrong password, digits leave the error screen as it is.
		assertTrue(screen().contains("密码错误"));
		type("1985");
		assertTrue(screen().contains("密码错误"));
		// unknown patient ID, left on its fifth digit
		type("x" + "1985" + "2" + "1234");
		assertTrue(screen().contains("| 病人 ID  | - 错误 - |"));
		type("5");
		assertTrue(screen().contains("病人数据库"));
		// wrong report code, left on a ninth digit
		type("2" + "74751111");
		assertTrue(screen().contains("| 报告码 | - 错误 - |"));
		type("1");
		assertTrue(screen().contains("病人数据库"));
		// printing with a certificate in the tray
		type("2" + "74753323" + "1" + "2" + "74750200" + "1");
		assertTrue(screen().contains("打印错误"));
		assertTrue(room.find(Item.intranet_cert_green).isHide());
	}

	// The tray and the inventory

	@Test
	public void tapOnTheTrayTakesTheCertificate() {
		printRed();
		// A tap on the tray moves the certificate into the bar with its code, hiding it in the
		// tray and on the desk.
		tap(room.find(Item.intranet_cert_click));
		screen();
		ItemImage inv = room.invFind(Inventory.inv_desk_cert_red);
		assertTrue(inv.isShow());
		assertEquals("7475", inv.dataStr("code"));
		assertTrue(room.find(Item.intranet_cert_red).isHide());
		assertTrue(room.find(Item.desk_cert_red).isHide());
	}

	@Test
	public void secondTakeOfAColourShowsTheMessage() {
		printRed();
		tap(room.find(Item.intranet_cert_click));
		type("2" + "74753323" + "1");
		tap(room.find(Item.intranet_cert_click));
		// Taking a second red certificate is refused: the tray keeps it and the HUD shows the
		// message.
		assertTrue(room.find(Item.intranet_cert_red).isShow());
		assertEquals(AssetsHandler.message("already_have_red"), hud.message.getText().toString());
	}

	@Test
	public void tapsOnTheBarSelectAndDeselect() {
		ItemImage inv = room.invFind(Inventory.inv_desk_cert_red);
		// The item is still hidden, so the HUD passes the tap on and nothing gets selected.
		tap(inv);
		assertNull(room.currentItem);
		printRed();
		tap(room.find(Item.intranet_cert_click));
		tap(inv);
		// Once taken, taps on the bar item select it and then deselect it.
		assertSame(inv, room.currentItem);
		tap(inv);
		assertNull(room.currentItem);
	}

	// The UV lamp, and leaving

	/** A saved game that holds the lamp brings it into the bar, where a tap selects it. */
	void selectLamp() {
		// Written before restart so restore shows the lamp in the bar.
		prefs().putBoolean("inv_operating_uv_lamp", true);
		restart();
		tap(room.invFind(Inventory.inv_operating_uv_lamp));
	}

	@Test
	public void lampInALitRoom() {
		selectLamp();
		tapOutside();
		assertEquals(AssetsHandler.message("lamp_with_light"), hud.message.getText().toString());
		assertTrue(room.find(Item.intranet_lamp).isShow());
		assertTrue(room.find(Item.intranet_lamp_shadow).isShow());
		assertNull(room.currentItem);
		// the pad ignores the press, and the tap dismisses the lamp
		type("1");
		assertTrue(screen().contains("| 密码 | _   _   _   _ |"));
		assertTrue(room.find(Item.intranet_lamp).isHide());
	}

	@Test
	public void lampInADarkRoomThenDismissingLevelByLevelThenLeaving() {
		prefs().putBoolean("intranet_cert_red", true);
		selectLamp();
		tapOutside();
		// The dark overlay is made visible by hand.
		room.getRoot().findActor("intranet_dark").setVisible(true);
		tap(room.invFind(Inventory.inv_operating_uv_lamp));
		tap(room.find(Item.intranet_cert_click));
		assertTrue(room.findGroup("intranet_uv").isVisible());
		assertTrue(room.find(Item.intranet_uv_lamp).isShow());
		assertTrue(room.find(Item.intranet_cert_uv).isShow());
		// A spy with exit stubbed, so goBack's exit can be checked without stopping the backend.
		Gdx.app = spy(app);
		doNothing().when(Gdx.app).exit();
		// Each tap on empty space dismisses one level: the UV view, then the lamp, then goBack,
		// which exits since no scene came before.
		tapOutside();
		assertFalse(room.findGroup("intranet_uv").isVisible());
		assertTrue(room.find(Item.intranet_lamp).isShow());
		tapOutside();
		assertTrue(room.find(Item.intranet_lamp).isHide());
		verify(Gdx.app, never()).exit();
		tapOutside();
		verify(Gdx.app).exit();
	}

	// Coming and going

	@Test
	public void restartRestoresTheTakenCertificate() {
		printRed();
		tap(room.find(Item.intranet_cert_click));
		// Pause writes the save, and the new game restores the taken certificate with its code.
		game.pause();
		restart();
		ItemImage inv = room.invFind(Inventory.inv_desk_cert_red);
		assertTrue(inv.isShow());
		assertEquals("7475", inv.dataStr("code"));
	}

	@Test
	public void diskLoopFollowsTheAmbienceSetting() {
		// The disk loop plays at start and stops after onHide; with ambience off in the save, none
		// plays after a restart.
		assertNotNull(hud.sfx.sound);
		room.onHide();
		screen();
		assertNull(hud.sfx.sound);
		prefs().putBoolean("ambience", false);
		restart();
		assertNull(hud.sfx.sound);
	}
}
