/*
 * Writes progress events as single text lines to standard output, one line per call, so that a
 * separate reader can rebuild a progress tree. Every public setter goes through envoyer, which
 * adds the marker tag and the monitor id and then appends one or two key="value" fields built by
 * the field overloads. Ids come from one shared static counter, so a monitor must get its id from
 * createID before any of its events are sent.
 */
package fr.pelnenia.util;

import java.io.PrintStream;

public class ProgressMonitorGrammaire {
	public static final String TAG_MAIN = "INFOProgress:";
	// actions
	public static final String TAG_createSubProgressID = "createSubProgressID";
	public static final String TAG_removeSubProgressID = "removeSubProgressID";

	public static final String TAG_enableCancel = "enableCancel";

	public static final String TAG_id = "id";
	public static final String TAG_note = "note";
	public static final String TAG_progress = "progress";
	public static final String TAG_status = "status";
	public static final String TAG_weight = "weight";
	public static final String TAG_title = "title";
	public static final String TAG_autoAdvancementFromChild ="autoProgress";
	public static final String TAG_indeterminate ="indeterminate";

	
	// TODO: edition du weight
	private static PrintStream _ps = System.out;

	// ----------------------------------------------------------
	// EStatus
	public static String field(String balise, IProgressModel.EProgressState value) {
		// The state is written through its toString, so the receiving side sees the enum's text
		// form.
		return field(balise, value.toString());
	}

	// ----------------------------------------------------------
	// String
	public static String field(String balise, String value) {
		// Wraps the value in double quotes and adds a trailing space so that fields can be joined
		// directly; for example field("note", "Loading") gives note="Loading" followed by a space.
		// The value is inserted as it is.
		return balise + "=" + "\"" + value + "\" ";
	}

	// ----------------------------------------------------------
	// boolean
	public static String field(String balise, boolean value) {
		return balise + "=" + "\"" + value + "\" ";
	}

	// ----------------------------------------------------------
	// double
	public static String field(String balise, double value) {
		return balise + "=" + "\"" + value + "\" ";
	}
	
	// ----------------------------------------------------------
	// int
	public static String field(String balise, int value) {
		// Goes through the String overload, so field("progress", 42) gives progress="42" followed
		// by a space.
		return field(balise, Integer.toString(value));
	}


	// ----------------------------------------------------------
	// création d'identifiant
	private static int NEXT_ID= (int) (Math.random()*Integer.MAX_VALUE/10.0);
	/**
	 * Starts from a random value below a tenth of Integer.MAX_VALUE and hands out consecutive ids
	 * from there. The counter is static, so ids differ only within one JVM run and only until the
	 * int wraps around.
	 */
	public static int createID() {
		return NEXT_ID++;
	}

	private static void envoyer( int id, String chaine) {
		// Produces one full line; with id 7 and a progress of 42 the line is INFOProgress: id="7"
		// progress="42" followed by a space. The id field always comes first, right after the
		// marker.
		_ps.println(TAG_MAIN + " " + field(TAG_id, id) + chaine);
	}

	// ----------------------------------------------------------
	public static void setNote(int id, String note) {
		envoyer(id,field(TAG_note, note));
	}

	//----------------------------------------------------------//
	public static void setWeight(int id, double weight) {
		envoyer(id,field(TAG_weight, weight));
	}

	// ----------------------------------------------------------
	public static void setTitle(int id, String title) {
		envoyer(id,field(TAG_title, title));
	}

	// ----------------------------------------------------------
	public static void setProgress(int id, int progress) {
		envoyer(id,field(TAG_progress, progress));
	}

	// ----------------------------------------------------------
	public static void setProgressNote(int id, int progress, String note) {
		// Both fields share one line and are separated by this extra space on top of the trailing
		// space that field already adds.
		envoyer(id,field(TAG_progress, progress) + " " + field(TAG_note, note));
	}
	// ----------------------------------------------------------
	public static void addSubProgress(int id, int newId) {
		// The new child id is sent as a field on the parent's line, so the parent id identifies
		// the line and newId is only carried as a value.
		envoyer(id,field(TAG_createSubProgressID, newId));
	}

	// ----------------------------------------------------------
	public static void removeSubProgress(int id, int removeId) {
		envoyer(id, field(TAG_removeSubProgressID, removeId));
	}
	// ----------------------------------------------------------
	public static void setStatus(int id, IProgressModel.EProgressState status) {
		envoyer(id,field(TAG_status, status));
	}

	// ----------------------------------------------------------
	public static void autoProgress(int id, boolean autoProgress) {
		envoyer(id,field(TAG_autoAdvancementFromChild, autoProgress));
	}
	//SetIndeteminate
	public static void indeterminate(int id, boolean indeterminate) {
		envoyer(id,field(TAG_indeterminate, indeterminate));
	}

}
