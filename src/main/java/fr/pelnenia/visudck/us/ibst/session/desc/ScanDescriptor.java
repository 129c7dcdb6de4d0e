package fr.pelnenia.visudck.us.ibst.session.desc;

import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import java.io.Serializable;

/**
 * Descripteur de scan actif. Fourni au previewer et permettant l'identification
 * des scans disponibles.
 * 
 * 
 */
public final class ScanDescriptor implements Serializable {

	/**
	 * Fixed serial id: changing fields without thinking about it breaks reading back scans
	 * serialized by earlier builds.
	 */
	private static final long serialVersionUID = 3253031022217372280L;
	
	/**
	 * Type de la vue associee
	*/
	private final EIbstTypeView typeView;
	/**
	 * Nom du scan
	*/
	private final ELabel label;
	/**
	 * Scan avec axes ou sans axe ?
	 */
	private final boolean areAxisDisplayed;
	/** Scan Principal ? */
	private final boolean isMainScan;
	
	/** Scan represente par un voyant ou non ?*/
	private boolean isDisplayed = true;
	/**
	 * position dans la liste des scan pour le prevuier
	 * utile lors d'un réarrangement
	 */
	private int position = -1;
	/** Scan valide ? */
	private boolean isValid = true;
	
	/**
	 * Construit un scan quelconque
	 * @param label type de scan
	 * @param areAxisDisplayed le scan sera-t il represente avec axes ?
	 * @return le scan demande
	 */
	public static ScanDescriptor build(final EIbstTypeView typeView, final ELabel label, final boolean areAxisDisplayed, final boolean isMainScan){
		return new ScanDescriptor(typeView, label, areAxisDisplayed, isMainScan);
	}
	

	/**
	 * Construit un scan invalide
	 * @param label type de scan
	 * @return le scan demande
	 */
	public static ScanDescriptor buildInvalidScan(final EIbstTypeView typeView, final ELabel label){
		// An invalid scan never has axes and is never the main scan, but it starts displayed like
		// any other scan.
		final ScanDescriptor desc = new ScanDescriptor(typeView, label, false, false);
		// Set after construction because the constructor always leaves isValid at true.
		desc.isValid = false;
		return desc;	
	}

	
	
	/**
	 * Constructeur.
	 * @param label label du scan (i.e. type)
	 * @param areAxisDisplayed scan avec axes ?
	 */
	private ScanDescriptor(final EIbstTypeView typeView, final ELabel label, final boolean areAxisDisplayed, final boolean isMainScan) {
		// Only the display flag and position can change after construction; type, label, axes and
		// main flags are final.
		super();
		this.typeView = typeView;
		this.label = label;
		this.areAxisDisplayed = areAxisDisplayed;
		this.isMainScan = isMainScan;
	}
	
 	
	/**
	 * Le scan est valide ?
	 */
	public final boolean isValid(){
		return this.isValid;
	}
	
	/**
	 * @return the label
	 */
	public ELabel getLabel() {
		return this.label;
	}
	
	/**
	 * @return the areAxisDisplayed
	 */
	public boolean areAxisDisplayed() {
		return this.areAxisDisplayed;
	}


	/**
	 * @return the isDisplayed
	 */
	public boolean isDisplayed() {
		return this.isDisplayed;
	}
	
	/**
	 * @param isDisplayed the isDisplayed to set
	 */
	public final void setDisplayed(final boolean isDisplayed) {
		this.isDisplayed = isDisplayed;
	}

	/**
	 * @return the position
	 */
	public int getPosition() {
		// Returns -1 until setPosition has been called.
		return this.position;
	}


	/**
	 * @param position the position to set
	 */
	public final void setPosition(final int position) {
		this.position = position;
	}

	/**
	 * @return the typeView
	 */
	public EIbstTypeView getTypeView() {
		return this.typeView;
	}


	/**
	 * @return the isMainScan
	 */
	public boolean isMainScan() {
		return isMainScan;
	}

}
