package com.lordalin.nobodies.stages;

/**
 * The notebook screen itself is not part of this project: only the record of the notes done.
 */
public class NotebookStage {

	public enum Note {access_computer};

	public static void setNoteDone(Note note) {
		ScenarioStage.prefs().putBoolean("note_" + note.name(), true).flush();
	}
}
