package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.civavisu.core.util.Arrays;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;

/**
 * <p>Utilitaires propres à la classe {@link IbstSrc}.</p>
 *
 */
public final class IbstSrcUtilities {

	/**
	 * <p>Constructeur privé.</p>
	 */
	private IbstSrcUtilities() { }


	/**
	 * <p>Retourner les dimensions non vides.</p>
	 * @param src Les données contenues dans IBST.
	 * @return Les dimensions non vides.
	 * @throws InterruptedException Si le répartiteur est en cours d'arrêt.
	 */
	public static int[] getDimsNonVides(final IIBSTSrc src) throws InterruptedException {
		// Collects the indices of the dimensions that are present, in the fixed order line (0),
		// burst (1), sequence (2), shot (3). The result has 0 to 4 entries, so for example [0, 3]
		// means only lines and shots are present.
		int i = 0;
		final int[] dimsNonVides = new int[4];
		// Dimensions : 0 ligne, 1 rafale, 2 séquence, 3 tir.
		if ( src.hasLignes() ) {
			dimsNonVides[i++] = 0;
		}
		if ( src.hasRafales() ) {
			dimsNonVides[i++] = 1;
		}
		if ( src.hasSequences() ) {
			dimsNonVides[i++] = 2;
		}
		if ( src.hasTirs() ) {
			dimsNonVides[i++] = 3;
		}
		return Arrays.subArray(dimsNonVides, 0, i);
	}

	/**
	 * <p>Retourner les dimensions vides.</p>
	 * @param src Les données contenues dans IBST.
	 * @return Les dimensions vides.
	 * @throws InterruptedException Si le répartiteur est en cours d'arrêt.
	 */
	public static int[] getDimsVides(final IIBSTSrc src) throws InterruptedException {
		// Exact complement of getDimsNonVides, in the same index order. For example, if only lines
		// and shots are present, this returns [1, 2].
		int i = 0;
		final int[] dimsNonVides = new int[4];
		// Dimensions : 0 ligne, 1 rafale, 2 séquence, 3 tir.
		if ( !src.hasLignes() ) {
			dimsNonVides[i++] = 0;
		}
		if ( !src.hasRafales() ) {
			dimsNonVides[i++] = 1;
		}
		if ( !src.hasSequences() ) {
			dimsNonVides[i++] = 2;
		}
		if ( !src.hasTirs() ) {
			dimsNonVides[i++] = 3;
		}
		return Arrays.subArray(dimsNonVides, 0, i);
	}

	/**
	 * <p>Récupérer les valeurs des curseurs dans cet ordre : ligne rafale séquence tir.</p>
	 * @param curseurs Les curseurs.
	 * @throws UnavailableInstanceException Si un curseur n'est pas disponible.
	 * @throws InterruptedException Si le répartiteur est en cours d'arrêt.
	 * @return Les valeurs des curseurs.
	 */
	public static int[] getCurseursValues(final IIntegerNode[] curseurs) 
			throws UnavailableInstanceException, InterruptedException {
		// The output has the same length and order as the input array. A null cursor gives 0, so a
		// missing cursor cannot be told apart from one whose value is 0.
		final int[] curseursValues = new int[curseurs.length];
		for ( int i = 0; i < curseurs.length; i++ ) {
			if ( curseurs[i] != null ) {
				curseursValues[i] = curseurs[i].getValue().intValue();
			} else {
				curseursValues[i] = 0;
			}
		}
		return curseursValues;
	}

}
