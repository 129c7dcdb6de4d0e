package fr.pelnenia.visudck.us.ibst.session.desc;

/**
 * Dimensions an IBST view can show on an axis. The names are those that begin the view type
 * names (EIbstTypeView), which are read through them.
 */
public enum EAxe {
	/** Mechanical increment (line). */
	IncMec,
	/** Mechanical scanning (burst). */
	BalMec,
	/** Electronic scanning (sequence). */
	BalElec,
	/** Shot. */
	Tir,
	/** Time. */
	Tps,
	/** Channel. */
	Voie
}
