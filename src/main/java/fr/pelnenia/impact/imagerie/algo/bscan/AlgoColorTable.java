package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap;
import fr.pelnenia.v3d.util.V3DColorRGBA;
import fr.pelnenia.v3d.util.V3DColorTable;

import java.awt.Color;

/**
 * Algorithme centré sur la couleur.
 */
public final class AlgoColorTable {

	/* ---- Methodes ---- */
	/**
	 * Construction d'une table des couleurs à partir de la table passée en paramètre.
	 * @param ct la table des couleurs.
	 * @param opaciteSousSeuilMin l'opacité appliquée aux valeurs sous le seuil minimal (rampe symétrique).
	 */
	public static V3DColorTable buildColorTable(IRampColorMap ct, double opaciteSousSeuilMin) {
		// Builds a 256-entry table by sampling the ramp evenly: entry i takes min + i/255 * (max -
		// min).
		final double minSigValue, maxSigValue, deltaSigValue;
		V3DColorRGBA[] colors = new V3DColorRGBA[256];
		minSigValue = ct.getRamp().getMin();
		maxSigValue = ct.getRamp().getMax();
		deltaSigValue = maxSigValue - minSigValue;
		for (int i=0; i<256; i++) {
		    final double ratio = ((double)i)/255.0;
		    final double doubleValue = ratio*deltaSigValue+minSigValue; 
		    int intColor = ct.getPixel(doubleValue, 2);
		    Color color = new Color(intColor);
		    float[] rgba = color.getComponents(null);
		    // For a symmetric ramp, entries whose value lies between -min and min get the given
		    // opacity so low amplitudes can be faded.
		    if(ct.getRampShape() == IRampColorMap.RampShape.SYMETRIC && doubleValue <= ct.getRamp().getMin() && doubleValue >= - ct.getRamp().getMin()) {
		    	rgba[3] = (float) opaciteSousSeuilMin;
		    }
		    colors[i] = V3DColorRGBA.fromArray(rgba);
		}
	    return new V3DColorTable(colors, minSigValue, maxSigValue, 0.0);
	}

}
