/*
 * Simulates a hospital intranet terminal driven by an on-screen numeric keypad, with a UV lamp
 * that can be shone over the scene. Presses arrive through onHitDown, which reads the pressed key
 * from its actor name and passes a digit, or null for cancel, to keyPad. keyPad moves the screen
 * state held in current, collects typed digits in code, and calls terminal to redraw. terminal
 * stores the target text in terminalContent and types the label toward it one changed character at
 * a time. Printing reveals a tray sheet that onHit moves into the inventory together with the
 * patient ID it was printed for.
 */
package com.lordalin.nobodies.stages.hospital;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;
import com.lordalin.nobodies.model.SfxActor;
import com.lordalin.nobodies.stages.HUDStage;
import com.lordalin.nobodies.stages.NotebookStage;
import com.lordalin.nobodies.stages.ScenarioStage;
import com.lordalin.nobodies.ui.ItemImage;
import com.lordalin.nobodies.ui.OverlayerActor;
import com.lordalin.nobodies.utils.AssetsHandler;
import com.lordalin.nobodies.utils.Tools;

import java.util.ArrayList;
import java.util.Iterator;

public class IntranetStage extends HospitalStage {
	
	/**
	 * Screens keyPad branches on. Cancel returns to login from the three constants whose names
	 * start with "login" and to menu from every other one, so a new login-side screen must keep
	 * that prefix.
	 */
	public enum Section {login, login_error, login_egg, menu, database, 
				         report_form, report_death, report_release, print_error};
	
	/**
	 * Screen the terminal is on; starts at login.
	 */
	public Section current;
	/**
	 * Digits typed so far on the login or report form; cleared whenever those screens are left.
	 */
	public String code;
	/**
	 * Keypad image held down, faded in on press and faded out by onHitUp; null while no key is
	 * held.
	 */
	public ItemImage lastKey ;
	
	/**
	 * Text the terminal is heading to, which can be ahead of what the label shows mid-animation;
	 * terminal(find, replace) edits this rather than the label.
	 */
	public String terminalContent;
	
	// Prompts
	final String tHeader = 	"-- 手谈大保健有限公司 (STM) --\n\n";
	/**
	 * Each password digit replaces the first remaining underscore of the password row, which has
	 * four slots.
	 */
	final String tLogin = 	"-- 手谈大保健有限公司 (STM) --\n\n" +
							"      +----------+---------------+       \n" +
							"      | 用户名 |  thomasblock  |       \n" +
							"      |----------+---------------+       \n" +
							"      | 密码 | _   _   _   _ |       \n" +
							"      +----------+---+---+---+---+       \n";
	final String tLoginError=	"-- 手谈大保健有限公司 (STM) --\n\n" +
								"      +------------------------|x|       \n" +
								"      |      密码错误      |       \n" +
								"      +--------------------------+       \n" +
								"      | x |  «-- 返回登录界面   |       \n" +
								"      +---+----------------------+       \n";
	final String tMenu = 	"-- 手谈大保健有限公司 (STM) --\n\n" +
							"     +---+-------------------------+     \n" +
							"     | 1 |  病人数据库       |     \n" +
							"     +---+-------------------------+     \n" +
							"     | 2 |  医疗状况报告  |     \n" +
							"     +---+-------------------------+     \n" +
							"     | 3 |  关闭会话          |     \n" +
							"     +---+-------------------------+     \n";
	final String tReport = 	"-- 手谈大保健有限公司 (STM) --\n\n" +
							"     +---------------------------|x|     \n" +
							"     |     生成证明    |     \n" +
							"     |-------------+---------------+     \n" +
							"     | 病人ID  | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---|     \n" +
							"     | 报告码 | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---+     \n";
	final String tReportDeath = "-- 手谈大保健有限公司 (STM) --\n\n" +
								"      +------------------------|x|       \n" +
								"      |  死亡证明 ####  |       \n" +
								"      +--------------------------+       \n" +
								"      | 1 |  打印报告        |       \n" +
								"      +--------------------------+       \n" +
								"      | x |  «-- 返回菜单    |       \n" +
								"      +---+----------------------+       \n";
	final String tReportRelease = "-- 手谈大保健有限公司 (STM) --\n\n" +
								"      +------------------------|x|       \n" +
								"      | 释放证明 #### |       \n" +
								"      +--------------------------+       \n" +
								"      | 1 |  打印报告        |       \n" +
								"      +--------------------------+       \n" +
								"      | x |  «-- 返回菜单    |       \n" +
								"      +---+----------------------+       \n";
	final String tPaperJam = "-- 手谈大保健有限公司 (STM) --\n\n" +
								"      +------------------------|x|       \n" +
								"      | 打印错误 / 卡纸了  |       \n" +
								"      +--------------------------+       \n" +
								"      | 请把纸拿开  |       \n" +
								"      +--------------------------+       \n" +
								"      | x |  «-- 返回菜单    |       \n" +
								"      +---+----------------------+       \n";
	final String tEgg = "                                \n\n" +
			"86-DOS 版本 1.00                      \n" +
			"版权所有1980西雅图电脑产品 \n" +
			"                                         \n" +
			"A:dir                                    \n" +
			"COMMAND  COM   PRINCE   COM   CONFIG SYS \n" +
			"AUTOEXEC BAT   HELLCORP COM   TANK   COM \n" +
			"        6 File(s)        10800 bytes free\n" +
			"A:hellcorp.com^C                         \n";
	/**
	 * Reached from menu entry 1; digits do nothing here and cancel goes back to the menu.
	 */
	final String tDatabase = "-- 手谈大保健有限公司 (STM) --\n\n" +
			"+------+-------------+-------+--------|x|\n" +
			"|  ID  |   病人   | 房间  |  状态  |\n" +
			"+------+-------------+----+--+----------+\n" +
			"| 7475 | SIRKO ISAAK | 102 A | 稳定   |\n" +
			"| 2645 | BOIKO ROMAN | 102 B | 病危 |\n" +
			"| ---- | NASH VIKTOR | 101 A | -------- |\n" +
			"+------+-------------+----+--+----------+\n";
	
	/**
	 * Canvas that terminal overlaps both the old and the new text onto before comparing them.
	 */
	final String tBlank = "                                \n\n" +
			"                                         \n" +
			"                                         \n" +
			"                                         \n" +
			"                                         \n" +
			"                                         \n" +
			"                                         \n" +
			"                                         \n" +
			"                                         \n";

	
	/**
	 * Starts at the login screen with no digits typed and no key held.
	 */
	public IntranetStage() {
		lastKey = null;
		code = "";
		current = Section.login;
	}
	
	/**
	 * Keypad items get short 0.1 fades so presses read quickly, and both certificate images start
	 * hidden until printed.
	 */
	@Override
	protected void setItems() {
		Group main = backgroundGroup("intranet"); 
		addActor(main);
		main.addActor(itemCbkHit(Item.intranet_pad_cancel).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i0).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i1).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i2).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i3).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i4).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i5).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i6).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i7).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i8).fadeSpeed(0.1f, 0.1f));
		main.addActor(itemCbkHit(Item.intranet_pad_i9).fadeSpeed(0.1f, 0.1f));
		main.addActor( new ItemImage(Item.intranet_cert_green).hide() );
		main.addActor( new ItemImage(Item.intranet_cert_red).hide() );
		main.addActor(itemCbkHit(Item.intranet_cert_click));
		// Not touchable, so when made visible it darkens the scene without taking the keypad's
		// hits.
		OverlayerActor dark = new OverlayerActor(
			0f, 0f, Tools.getLayoutWidth(), getHeight(), Color.valueOf("020110CD")
		);
		dark.setName("intranet_dark");
		dark.setTouchable(Touchable.disabled);
		dark.setVisible(false);
		main.addActor(dark);
		Group uv = backgroundGroup("intranet_uv"); 
		uv.setVisible(false);
		addActor(uv);
		// Placed at main's position and added after the UV group, so header, terminal and lamp
		// images draw above the UV view.
		Group over = new Group();
		over.setPosition(main.getX(), main.getY());
		addActor(over);
		over.addActor( new ItemImage(Item.intranet_header) );
		over.addActor( new ItemImage(Item.intranet_version) );
		Label.LabelStyle style = new Label.LabelStyle(
			AssetsHandler.findBitmapFont("terminal"),	
			Color.valueOf("4bce42ff"));
		// Looked up by the name "terminal" in terminal(), so that name must not change.
		Label terminal = new Label("", style);
		terminal.setName("terminal");
		terminal.setTouchable(Touchable.disabled);
		terminal.setAlignment(Align.top);
		terminal.setSize(Tools.getScreenPixels(1060), Tools.getScreenPixels(491));
		terminal.setPosition(Tools.getScreenPixels(200), Tools.getScreenPixels(445));  
		over.addActor(terminal);
		over.addActor( new ItemImage(Item.intranet_lamp).hide() ); // uv-light
		over.addActor( new ItemImage(Item.intranet_lamp_shadow).hide() );
		over.addActor( new ItemImage(Item.intranet_uv_lamp).hide() );
		over.addActor( new ItemImage(Item.intranet_cert_uv).hide() );
		// Must come after the label is added, since terminal finds it by name.
		terminal(tLogin);
	}

	/**
	 * find is a regular expression and replace a replacement string (String.replaceFirst); the
	 * patterns used here contain no metacharacters. Working on terminalContent lets calls build on
	 * each other mid-animation: on tLogin, typing 1 then 9 fills the first two underscores.
	 */
	public void terminal(String find, String replace) {
		terminal(terminalContent.replaceFirst(find, replace));	
	}
	
	/**-----------------------------------------------------------------*/
	/**                     TYPING terminal animation                   */
	public void terminal(String content) {
		// Set before animating so a following terminal(find, replace) edits the target, not the
		// partly typed label.
		terminalContent = content;
		final Label terminal = getRoot().findActor("terminal");
		// cOld is built from the label's displayed text rather than terminalContent, so a call
		// made while an earlier typing animation is still running diffs against the partly typed
		// screen; that animation is dropped, so only the latest screen is typed. The loop indexes
		// cNew over cOld's range, so both overlaps must give arrays of equal length.
		final char[] 
			cOld = Tools.overlap(tBlank, terminal.getText().toString()).toCharArray(),
			cNew = Tools.overlap(tBlank, content).toCharArray();
		// Only differing positions are retyped; when nothing differs the repeat count is zero and
		// no action runs.
		ArrayList<Integer> change = new ArrayList<Integer>();
		for (int i=0; i<cOld.length; i++)
			if (cOld[i] != cNew[i]) change.add(i);
		final Iterator<Integer> at = change.iterator();
		// Drops any earlier typing still pending so two animations never write the same label.
		terminal.clearActions();
		// one changed character per action run
		terminal.addAction(Actions.repeat(change.size(), Actions.run(new Runnable() {
			@Override
			public void run() {
				// The iterator is shared by every run, and the repeat count equals the list size,
				// so next() is called exactly once per changed position, in ascending order.
				Integer i = at.next();
				cOld[i] = cNew[i];
				terminal.setText( String.valueOf(cOld) );
			}
		})));
	}

	@Override
	protected void onHitOut(InputEvent event, float x, float y) {
		// lampClean returns false only when no lamp view was showing, so a first tap outside
		// dismisses the lamp and only a later one, with no item selected, leaves the stage.
		if ( !lampClean() && currentItem == null ) goBack();
		super.onHitOut(event, x, y);
	}
	
	@Override
	public void restore() {
		super.restore();
	}
	
	/**-----------------------------------------------------------------*/
	/**                                                       KEY PADS  */
	public void keyPad(Integer val) {
		// null is the cancel key. It clears code and returns to login or menu; any other value is
		// a digit 0-9 handled by the current screen.
		if (val == null) {
			code = "";
			if (current.toString().startsWith("login")) {
				current = Section.login;
				terminal(tLogin);
			} else {
				current = Section.menu;
				terminal(tMenu);
			}
		} else {
			// The first four digits are the patient ID and the next four the report code.
			if (Section.report_form == current) {
				code += val.toString();
				terminal("_", val.toString());
				// A fifth digit after an unknown ID returns to the menu, so any code that reaches
				// eight digits starts with a listed ID.
				if (code.length() == 5 && !code.startsWith("7475") && !code.startsWith("2645") && !code.startsWith("6274")) {
					// Return to menu
					code = "";
					current = Section.menu;
					terminal(tMenu);
					onSound(Sfx.disk_read);
					return;
				}
				String patientId = "";
				// Trace for 74753323: at four digits the form is redrawn with the name in the ID
				// row, digits five to eight fill the report-code underscores, and at eight the
				// form is redrawn again before the death screen shows 7475. An unknown ID instead
				// shows the error text in the ID row.
				if (code.length() == 4 || code.length() == 8) {
					patientId = code.substring(0, 4);
					if (code.startsWith("7475")) {
						onSound(Sfx.terminal_ok);
						terminal(("-- 手谈大保健有限公司 (STM) --\n\n" +
							"     +---------------------------|x|     \n" +
							"     |     生成证明    |     \n" +
							"     |-------------+---------------+     \n" +
							"     | 病人 ID  | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---|     \n" +
							"     | 报告码 | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---+     \n")
							.replaceFirst("_   _   _   _", " SIRKO ISAAK "));
					} else if (code.startsWith("2645")) {
						onSound(Sfx.terminal_ok);
						terminal(("-- 手谈大保健有限公司 (STM) --\n\n" +
							"     +---------------------------|x|     \n" +
							"     |     生成证明    |     \n" +
							"     |-------------+---------------+     \n" +
							"     | 病人 ID  | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---|     \n" +
							"     | 报告码 | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---+     \n")
							.replaceFirst( "_   _   _   _", " BOIKO ROMAN "));
					} else if (code.startsWith("6274")) {
						onSound(Sfx.terminal_ok);
						terminal(("-- 手谈大保健有限公司 (STM) --\n\n" +
							"     +---------------------------|x|     \n" +
							"     |     生成证明    |     \n" +
							"     |-------------+---------------+     \n" +
							"     | 病人 ID  | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---|     \n" +
							"     | 报告码 | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---+     \n")
							.replaceFirst( "_   _   _   _", " NASH VIKTOR "));
					} else {
						onSound(Sfx.terminal_error);
						terminal(("-- 手谈大保健有限公司 (STM) --\n\n" +
							"     +---------------------------|x|     \n" +
							"     |     生成证明    |     \n" +
							"     |-------------+---------------+     \n" +
							"     | 病人 ID  | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---|     \n" +
							"     | 报告码 | _   _   _   _ |     \n" +
							"     +-------------+---+---+---+---+     \n")
							.replaceFirst( "_   _   _   _", "- 错误 -"));
					}
				}
				// The redraw just above clears the typed report code, so the error replacement
				// below lands in the report-code row, the first blank left.
				if (code.length() == 8) {
					onSound(Sfx.disk_read);
					if (code.endsWith("3323")) {
						current = Section.report_death;
						// The sheet keeps the patient ID so onHit can copy it to the inventory
						// item.
						find(Item.intranet_cert_red).data("code", patientId);
						terminal(tReportDeath.replaceFirst("####", patientId));
						
					} else if (code.endsWith("0200")) {
						current = Section.report_release;
						find(Item.intranet_cert_green).data("code", patientId);
						terminal(("-- 手谈大保健有限公司 (STM) --\n\n" +
							"      +------------------------|x|       \n" +
							"      | 发放证明 #### |       \n" +
							"      +--------------------------+       \n" +
							"      | 1 |  打印报告        |       \n" +
							"      +--------------------------+       \n" +
							"      | x |  «-- 返回菜单    |       \n" +
							"      +---+----------------------+       \n")
							.replaceFirst("####", patientId));

					} else {
						onSound(Sfx.terminal_error);
						// wrong code (screen error)
						terminal("_   _   _   _", "- 错误 -");
					}
				}
				
				// Return to menu once a ninth digit is entered
				if (code.length() == 9) {
					current = Section.menu;
					code = "";
					terminal(tMenu);
					return;
				}
			} 
			// A printed certificate still in the tray blocks printing
			ItemImage 	green = find(Item.intranet_cert_green),
						red	  = find(Item.intranet_cert_red);
			// The report-form block falls through to here, but the digit completing a valid code
			// is 3 or 0, so no print fires on that press. On the death and release screens, digits
			// other than 1 do nothing.
			if (val == 1 && (Section.report_death == current || 
					Section.report_release == current) &&
					(green.isShow() || red.isShow())) {	
				onSound(Sfx.terminal_error);
				current = Section.print_error;
				code = "";
				terminal("-- 手谈大保健有限公司 (STM) --\n\n" +
						"      +------------------------|x|       \n" +
						"      | 打印错误 / 卡纸  |       \n" +
						"      +--------------------------+       \n" +
						"      | 请移除纸张  |       \n" +
						"      +--------------------------+       \n" +
						"      | x |  «-- 返回菜单    |       \n" +
						"      +---+----------------------+       \n");
			} else
			// Print red certificate 
			if(Section.report_death == current && val == 1) {
				// Shows the sheet in the tray and its desk copy, then returns to the menu, so
				// printing again needs the code entered again.
				onSound(Sfx.fax_print);
				red.fadeIn();
				find(Item.desk_cert_red).show();
				current = Section.menu;
				code = "";
				terminal(tMenu);
			} else
			// Print green certificate 
			if(Section.report_release == current && val == 1) {
				onSound(Sfx.fax_print);
				green.fadeIn();
				find(Item.desk_cert_green).show();
				current = Section.menu;
				code = "";
				terminal(tMenu);
			} else {	 	
				// Four digits are checked, and code is cleared whatever the outcome; login_error
				// and login_egg ignore digits until cancel.
				if (Section.login == current) {
					code += val.toString();
					terminal("_", val.toString());
					if (code.length() == 4){
						// Three codes are accepted; success also marks the notebook's
						// computer-access note done.
						if (code.equals("1985") || code.equals("1589") || code.equals("9851")) {
							// Open menu (success)
							onSound(Sfx.terminal_ok);
							onSound(Sfx.disk_read);
							NotebookStage.setNoteDone(NotebookStage.Note.access_computer);
							current = Section.menu;
							terminal("-- 手谈大保健有限公司 (STM) --\n\n" +
									"     +---+-------------------------+     \n" +
									"     | 1 |  病人数据库       |     \n" +
									"     +---+-------------------------+     \n" +
									"     | 2 |  医疗状况报告  |     \n" +
									"     +---+-------------------------+     \n" +
									"     | 3 |  关闭对话          |     \n" +
									"     +---+-------------------------+     \n");
						} else if (code.equals("2639")) {
							// Easter egg screen
							onSound(Sfx.terminal_error);
							current = Section.login_egg;
							terminal("                                \n\n" +
									"86-DOS version 1.00                      \n" +
									"Copyright 1980 Seattle Computer Products \n" +
									"                                         \n" +
									"A:dir                                    \n" +
									"COMMAND  COM   PRINCE   COM   CONFIG SYS \n" +
									"AUTOEXEC BAT   HELLCORP COM   TANK   COM \n" +
									"        6 File(s)        10800 bytes free\n" +
									"A:hellcorp.com^C                         \n");
						} else {
							// Error in login.
							onSound(Sfx.terminal_error);
							current = Section.login_error;
							terminal(tLoginError);
						}
						code = "";
					}
				}
				
				// Else-chained to the login block, so the press that completes a login does not
				// also pick a menu entry with its digit.
				else if (Section.menu == current) {
					// The three tests are separate, but val is fixed, so at most one matches; code
					// is already empty on the menu.
					if (val == 1) {
						onSound(Sfx.disk_read);
						current = Section.database;
						terminal(tDatabase);
					}
					if (val == 2) {
						onSound(Sfx.disk_read);
						current = Section.report_form;
						terminal("-- 手谈大保健有限公司 (STM) --\n\n" +
								"     +---------------------------|x|     \n" +
								"     |     生成证明    |     \n" +
								"     |-------------+---------------+     \n" +
								"     | 病人 ID  | _   _   _   _ |     \n" +
								"     +-------------+---+---+---+---|     \n" +
								"     | 报告码 | _   _   _   _ |     \n" +
								"     +-------------+---+---+---+---+     \n");
					}
					if (val == 3) {
						current = Section.login;
						terminal(tLogin);
					}
				} 
			}
		}
	}

	@Override
	public void onHitDown(ItemImage item) {
		// Only keypad items react, and only while no inventory item is selected and the plain lamp
		// is hidden.
		if (
			item != null && item.getName().startsWith("intranet_pad") && 
			currentItem == null && find(Item.intranet_lamp).isHide()
		) {
			onSound(Sfx.key_down);
			item.fadeIn();
			lastKey = item;
			// "intranet_pad_i7" gives last part "i7", and substring(1) gives 7;
			// "intranet_pad_cancel" gives keyPad(null).
			String[] p = lastKey.getName().split("_");
			String opt = p[p.length-1];
			if (opt.equals("cancel")) keyPad(null);
			else keyPad( new Integer(opt.substring(1)) );
		}
		super.onHitDown(item);
	}

	@Override
	public void onHitUp(ItemImage item) {
		// Presses that onHitDown ignored left lastKey null, so no release sound plays for them.
		if (
			lastKey != null && currentItem == null && 
			find(Item.intranet_lamp).isHide()
		) {
			onSound(Sfx.key_up);
			lastKey.fadeOut();
			lastKey = null;
		}
		super.onHitUp(item);
	}

	@Override
	protected Boolean onHit(ItemImage item, ScenarioStage.FeedBack fb) {
		// Any hit first clears the lamp overlays.
		lampClean();
		if (ScenarioStage.FeedBack.hit == fb && item.is(Item.intranet_cert_click)) {
			ItemImage 	green = find(Item.intranet_cert_green),
						red	  = find(Item.intranet_cert_red);
			// Green is checked first, so with both sheets in the tray a tap takes the green and a
			// second tap the red. If the inventory already holds that sheet, only a message is
			// shown and super.onHit is skipped.
			if (green.isShow()) {
				onSound(Sfx.paper_flip_i1, Sfx.paper_flip_i2);
				ItemImage invGreen = invFind(Inventory.inv_desk_cert_green);
				if (invGreen.isShow()) return onMsg("already_have_green");
				invPickAnimation(green);
				invPick(Inventory.inv_desk_cert_green);
				find(Item.desk_cert_green).hide();
				// Carries the patient ID the sheet was printed for into the inventory copy.
				invGreen.data("code", green.dataStr("code"));
			} else 
			if (red.isShow()) {
				onSound(Sfx.paper_flip_i1, Sfx.paper_flip_i2);
				ItemImage invRed = invFind(Inventory.inv_desk_cert_red);
				if (invRed.isShow()) return onMsg("already_have_red");
				invPickAnimation(red);
				invPick(Inventory.inv_desk_cert_red);
				find(Item.desk_cert_red).hide();
				invRed.data("code", red.dataStr("code"));
			}
		}
		return super.onHit(item, fb);
	}
	
	/**
	 * Clears the selection, then shows the UV view only when the dark overlay is visible, with the
	 * certificate's UV image only if a sheet is in the tray. Otherwise a message and the plain
	 * lamp with its shadow fade in.
	 */
	public void lampUV() {
		onSound(Sfx.lamp);
		currentItemNull();
		if (getRoot().findActor("intranet_dark").isVisible()) {
			findGroup("intranet_uv").setVisible(true);
			find(Item.intranet_uv_lamp).show();
			if (
				find(Item.intranet_cert_red).isShow() ||
				find(Item.intranet_cert_green).isShow()
			) find(Item.intranet_cert_uv).show();
		} else {
			onMsg("lamp_with_light");
			find(Item.intranet_lamp).fadeIn();
			find(Item.intranet_lamp_shadow).fadeIn();
		}
	}
	
	/**
	 * Returns true when it hid the UV view or started fading the plain lamp, and false when
	 * neither was showing. The UV view is checked first, so one call clears at most one of the
	 * two.
	 */
	public boolean lampClean() {
		boolean hid = true;
		Group uv = findGroup("intranet_uv"); 
		if (uv.isVisible()) {
			uv.setVisible(false);
			find(Item.intranet_uv_lamp).hide();
			find(Item.intranet_cert_uv).hide();
		}
		else {
			ItemImage lamp = find(Item.intranet_lamp);
			if (lamp.isShow()) {
				lamp.fadeOut();
				find(Item.intranet_lamp_shadow).fadeOut();
			}
			else hid = false;
		}
		return hid;
	}
	
	@Override
	protected Boolean onUse(ItemImage selected) {
		// The UV lamp from the inventory, used alone or on an item, goes to lampUV and counts as
		// handled.
		if (selected.is(Inventory.inv_operating_uv_lamp)) {
			lampUV(); 
			return true;
		}
		return super.onUse(selected);
	}
	
	@Override
	public Boolean onUse(ItemImage selected, ItemImage item) {
		if (selected.is(Inventory.inv_operating_uv_lamp)) {
			lampUV(); 
			return true;
		}
		return super.onUse(selected, item);
	}
	
	@Override
	public void onShow(String prevStageKey) {
		// The disk loop runs as the idle sound only while ambience is on.
		if (SfxActor.isAmbienceOn())
			sfxIdle(Sfx.loop_disk);
		super.onShow(prevStageKey);
	}
	
	@Override
	public void onHide() {
		// Fades the HUD sound out with a duration of 1 before the base class hides the stage.
		HUDStage.getInstance().sfx.fadeOut(1f);
		super.onHide();
	}
}
