package fr.pelnenia.visudck.us.ibst.ui;

/**
 * Helper de manipulation des bundles
 * 
 */
public final class BundleTool {
	
	/**
	 * Constructeur unique
	 */
	private BundleTool() {
		// rien
	}

	/**
	 * Rendu d'un nom d'axe : cas complet ou concatene
	 * 
	 * @param axisQty grandeur du nom (identifiant numerique de l'axe)
	 * @param isConc nom concatene ?
	 * @return le nom visualisable
	 */
	public static String getAxisName(final int axisQty, final boolean isConc) {
		// Codes not listed, such as 0, 1, 5, 8 and 9, give null, so callers must handle a missing
		// name.
		String axisName = null;
		// isConc is never read, so the concatenated and full forms currently return the same name.
		switch (axisQty) {
		case 2:
			axisName = "sequence";
			break;
		case 3:
			axisName = "tir";
			break;
		case 4:
			axisName = "voie";
			break;
		case 6:
			axisName = "increment";
			break;

		case 7:
			axisName = "balayage";
			break;

		case 10:
			axisName = "temps";
			break;

		case 11:
			axisName = "frequence";

			break;

		// Codes 12 and 13 share the name "amp", and 10 and 21 both give "temps".
		case 12:
		case 13:
			axisName = "amp";
			break;

		case 14:
			axisName = "u";
			break;

		case 15:
			axisName = "v";
			break;

		case 16:
			axisName = "norm";
			break;

		case 17:
			axisName = "x";
			break;

		case 18:
			axisName = "y";
			break;

		case 19:
			axisName = "z";
			break;
			
		case 20:
			axisName = "r";
			break;
			
		case 21:
			axisName = "temps";
			break;
			
		case 22:
			axisName = "theta";
			break;
		default:
			break;
		}

		return axisName;
	}

	/**
	 * Rendu d'un nom d'axe
	 * 
	 * @param axisQty grandeur du nom
	 * @return le nom visualisable
	 */
	public static String getAxisName(final int axisQty) {
				
		return getAxisName(axisQty, false);
	}
}
