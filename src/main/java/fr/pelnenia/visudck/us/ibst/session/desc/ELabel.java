/*
 * Scan kind names, used as the label of each ScanDescriptor.
 */
package fr.pelnenia.visudck.us.ibst.session.desc;

/**
 *  Constante de designation de scan
 *
 */
public enum ELabel {

	Ascan,
	AscanVoies,
	BscanVoies,
	Bscan,
	BScanCumule,
	BscanVrai,	
	PseudoBscan,
	Cscan,
	CscanCumule,
	CscanVrai,	
	PseudoCscan,
	DScan,
	DscanCumule,
	DscanVrai,	
	SScan,
	SScanNV,
	ECHODY
	
	
}
