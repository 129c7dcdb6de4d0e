package fr.pelnenia.impact.imagerie.algo.bscan;

import fr.pelnenia.impact.imagerie.algo.bscan.accessor.base.IBScan2DAccessor;
import fr.m2m.capture.collection.iterator.FloatIterator;

public final class AlgoBScanRoutine {
	/* ---- Constructeurs ---- */
	private AlgoBScanRoutine() {}

	/* ---- Methodes ---- */
	/**
	 * Algorithme de prise en compte des traces typées Short pour la construction de l'image des échos
	 * @param fragmentImage Le tableau du fragment image
	 * @param acc L'accesseur aux données des traces
	 * @param imageWidth la largeur de l'image (utiliser pour l'indexage dans le tableau des données)
	 * @param imageTab Le tableau des couleurs initialisé avec la dimension de l'image résultante
	 */
	// ATTENTION Le clipping est effectué avec la couleur maximale, tableau de valeurs non signées
	static public void processShort(short[] fragmentImage, IBScan2DAccessor acc, int imageWidth, short[] imageTab) {
		// nombre de couleurs disponibles pour les amplitudes (la couleur 0xFF est réservée au clipping)
		final int colorValueMax = 0xFF - 1;
		
		// Mise à l'échelle entre l'amplitude et la couleur : le gain est calculé à l'aide de l'amplitude
		// maximale et la couleur max.
		final float ref = acc.getAmpRef();	// l'amplitude maximale de référence
		// With ref 127, factor is 254/127 = 2.0, so an amplitude of 63.5 maps to colour 128 after
		// the +1 offset.
		final float factor = colorValueMax / ref;

	    // Parcours des paquets génériques
	    int x=0, y, nbFrag, n = 0;
	    // The fragment table is a flat stream of records: x, y, fragment count, then per fragment
	    // a trajectory number, first sample and end sample; x == -1 ends the stream.
	    while (x!=-1) {
	    	x=fragmentImage[n++];
	    	if (x!=-1) {
	        	y=fragmentImage[n++];
	        	nbFrag = fragmentImage[n++];

	        	final int ipix = (x + y * imageWidth);
	        	// Reset first so a pixel whose record has zero fragments ends as 0 and keeps no
	        	// value from an earlier pass.
	        	imageTab[ipix] = 0; // nécessaire de repasser pour les pixels sans données
	        	if (nbFrag > 0) {
	        		// Parcours des fragments
	        		int ntraj,pe,de;
		        	float max = 0;
		        	for (int i=0; i<nbFrag; i++) {
		        		ntraj = fragmentImage[n++];
		        		// Sample bounds are stored in signed shorts; masking reads them as
		        		// 0..65535 so indices above 32767 stay positive.
		        		pe    = ((fragmentImage[n++])&0xffff);
		        		de    = ((fragmentImage[n++])&0xffff);
		        		// The end bound is exclusive in the table while the accessor takes an
		        		// inclusive last index, hence de - 1.
		        		final FloatIterator echIt = acc.getEchs(ntraj, pe, de - 1);
		        		while (echIt.hasNext()) {
		        			final float ech = echIt.next();
		        			final float abs = ech < 0 ? -ech : ech;
		        			if (abs >= max) max = abs;
		        		}
		        	}
	        		// Clipping sur la dynamique max
	        		// Les valeurs sont décalées de 1 : la couleur 0 correspond aux pixels sans amplitude
	        		if (max > ref) imageTab[ipix] = (short) 0xFF; // en clipping
	        		else           imageTab[ipix] = (short) (max * factor + 1.0);
	        	}
	    	}
	    }
	    
	}

	/**
	 * Algorithme de prise en compte des traces typées Byte pour la construction de l'image des échos
	 * @param fragmentImage Le tableau du fragment image
	 * @param acc L'accesseur aux données des traces
	 * @param imageWidth la largeur de l'image (utiliser pour l'indexage dans le tableau des données)
	 * @param imageTab Le tableau des couleurs initialisé avec la dimension de l'image résultante
	 */
	// ATTENTION Le clipping est effectué avec la couleur maximale 0xFF, stockée en byte signé (-1)
	static public void processByte(short[] fragmentImage, IBScan2DAccessor acc, int imageWidth, byte[] imageTab) {
		// Idem à processShort(...) sauf pour le type du tableau résultant
		final int colorValueMax = (0xFF - 1) * 1;
		// Same scaling as processShort; the clipping colour 0xFF lands as -1 in the signed byte
		// array.
		final float ref = acc.getAmpRef();
		final float factor = colorValueMax / ref;
	    int x=0, y, nbFrag, n = 0;
	    while (x!=-1) {
	    	x=fragmentImage[n++];
	    	if (x!=-1) {
	        	y=fragmentImage[n++];
	        	nbFrag = fragmentImage[n++];
	        	final int ipix = (x + y * imageWidth);
	        	imageTab[ipix] = 0;
	        	if (nbFrag > 0) {
	        		int ntraj,pe,de;
		        	float max = 0;
		        	for (int i=0; i<nbFrag; i++) {
		        		ntraj = fragmentImage[n++];
		        		pe    = ((fragmentImage[n++])&0xffff);
		        		de    = ((fragmentImage[n++])&0xffff);
		        		final FloatIterator echIt = acc.getEchs(ntraj, pe, de - 1);
		        		while (echIt.hasNext()) {
		        			final float ech = echIt.next();
		        			final float abs = ech < 0 ? -ech : ech;
		        			if (abs >= max) max=abs;
		        		}
		        	}
	        		// Clipping sur la dynamique max
	        		if (max > ref) imageTab[ipix] = (byte) 0xFF;
	        		else           imageTab[ipix] = (byte) (max * factor + 1.0);
	        	}
	    	}
	    }
	}

	/**
	 * Algorithme de prise en compte des traces typées Float pour la construction de l'image des échos
	 * @param fragmentImage Le tableau du fragment image
	 * @param acc L'accesseur aux données des traces
	 * @param imageWidth la largeur de l'image (utiliser pour l'indexage dans le tableau des données)
	 * @param imageTab Le tableau des couleurs initialisé avec la dimension de l'image résultante
	 */
	static public void processFloat(short[] fragmentImage, IBScan2DAccessor acc, int imageWidth, float[] imageTab) {
		final float ref = acc.getAmpRef();
	    int x=0, y, nbFrag, n = 0;
	    while (x!=-1) {
	    	x=fragmentImage[n++];
	    	if (x!=-1) {
	        	y=fragmentImage[n++];
	        	nbFrag = fragmentImage[n++];
	        	final int ipix = (x + y * imageWidth);
	        	imageTab[ipix] = 0;
	        	if (nbFrag > 0) {
	        		int ntraj,pe,de;
		        	float max = 0;
		        	for (int i=0; i<nbFrag; i++) {
		        		ntraj = fragmentImage[n++];
		        		pe    = ((fragmentImage[n++])&0xffff);
		        		de    = ((fragmentImage[n++])&0xffff);
		        		final FloatIterator echIt = acc.getEchs(ntraj, pe, de - 1);
		        		while (echIt.hasNext()) {
		        			final float ech = echIt.next();
		        			final float abs = ech < 0 ? -ech : ech;
		        			if (abs >= max) max=abs;
		        		}
		        	}
		        	// Float output keeps the raw ratio without offset or clipping, so values above
		        	// 1 mean amplitude beyond the reference.
		        	imageTab[ipix] = max / ref;
	        	}
	    	}
	    }
	}
	
}
