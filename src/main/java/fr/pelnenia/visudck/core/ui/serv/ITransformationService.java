package fr.pelnenia.visudck.core.ui.serv;

/**
 * The four view transformations: two 90 degree rotations and two axis mirrors.
 */
public interface ITransformationService
{
	
	
	/**
	 * Rotation dextrogyre de 90 degres.
	 */
	void directRotate();

	/**
	 * Rotation levogyre de 90 degres.
	 */
	void reverseRotate();

	/**
	 * Effectue une symetrie de la vue par rapport a l'axe des abscisses
	 */
	void xMirror();

	/**
	 * Effectue une symetrie de la vue par rapport a l'axe des ordonnees.
	 */
	void yMirror();
}
