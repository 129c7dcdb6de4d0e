package fr.pelnenia.math.geom3dold;

import fr.pelnenia.math.integer.geom3d.PolyedreConvexeInt;

import java.util.ArrayList;

/**
 * <p>Classe de polyédres convexes.
 * </p>
 */
public class PolyedreConvexe extends Polyedre {
	/**
	 * Constructeur
	 * @param listePoints : ArrayList la liste des points du polyèdre
	 * @throws PolyedreConvexeInvalideException
	 */
	public PolyedreConvexe(ArrayList listePoints) throws PolyedreConvexeInvalideException, InterruptedException {
		// Convertit les points en valeurs entières
		ArrayList listePointsInt = ListePoint3D.convertToInt(listePoints);
		
		// Calcule le polyèdre en nombres entiers
		PolyedreConvexeInt polyedreConvexeInt = null;
		// The integer exception is wrapped without its cause, so the original message and stack
		// are lost.
		try {
			polyedreConvexeInt = new PolyedreConvexeInt(listePointsInt);
		} catch (PolyedreConvexeInt.PolyedreConvexeIntInvalideException e) {
			throw new PolyedreConvexeInvalideException();
		}
		ArrayList listeTrianglesInt = polyedreConvexeInt.getListeTriangles();
		
		// Récupère les triangles correspondant en double
		listeTrianglesDirects = ListePoint3D.convertTrianglesToDouble(listeTrianglesInt);
	}
	
	public static class PolyedreConvexeInvalideException extends Exception {
        private static final long serialVersionUID = 8919806848330062955L;
    }
}
