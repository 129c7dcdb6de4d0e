package fr.pelnenia.v3d.view;

/** Defines the priority of the various possible cursors. */
public enum CursorPriority {

	/** Defines the HIGH priority. */
	HIGH,

	/** Defines the MEDIUM priority. */
	MIDDLE,

	/** Defines the LOW priority. */
	LOW,
}
