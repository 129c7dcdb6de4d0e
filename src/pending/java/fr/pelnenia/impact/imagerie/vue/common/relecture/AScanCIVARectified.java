package fr.pelnenia.impact.imagerie.vue.common.relecture;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.ui.Ascan;

/**
 * A-scan of the CIVA rectified view: the arrays below fix which quantities sit on its axes and
 * which dimensions stay frozen.
 */
public class AScanCIVARectified extends Ascan {
	
	/** Composantes ordonnées associées aux axis des A-scan de la vue redressée CIVA */
	private final static int [] axisQtes = {10, 13};	
	
	/** identifiant des axes figés */
	private final static int [] fixedDims = {0, 1, 2, 3};
		
	public AScanCIVARectified(IIbstViewContext viewContext) {
		super(viewContext);
	}

	/**
	 * Returns the shared static array itself, so a caller that writes into it changes the axes of
	 * every instance.
	 */
	public int [] getAxisQuantities() {
		return AScanCIVARectified.axisQtes;
	}

	/**
	 * Same sharing as getAxisQuantities: dimensions 0 to 3 are frozen for all instances.
	 */
	public int [] getFixedDimensions() {
		return AScanCIVARectified.fixedDims;
	}
	
}
