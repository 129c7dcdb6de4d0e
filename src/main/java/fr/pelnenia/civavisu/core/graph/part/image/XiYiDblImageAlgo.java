package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.civavisu.core.util.WorkerThread;

import java.awt.geom.AffineTransform;

/**
 * Implantation de l'algorithme de tracé pour les images xiyi.
 */
public class XiYiDblImageAlgo implements IGrAlgo<DblImageData, IXiYiImageAccessor> {

	/**
	 * Construit un {@link XiYiDblImageAlgo}.
	 */
	public XiYiDblImageAlgo() {
		
	}

	public void buildData(DblImageData data, IXiYiImageAccessor ac,
			IDataProgress dp) throws InterruptedException {
		AffineTransform tr = data.getImageTransform(null);
		construireTab(ac,tr,data.getData(), data.getWidth(), dp);
	}
	

	
	/**
	 * construit <code>tab</code> de façon à représenter les données issues de
	 * <code>acs</code>.
	 * @throws InterruptedException
	 */
	static private void construireTab(IXiYiImageAccessor acs, AffineTransform tr, double[] tab, int width, IDataProgress dp) throws InterruptedException {
		// Each x column is assigned the pixel span from the midpoint with its previous neighbour
		// to the midpoint with its next; the first and last spans stop at the first and last x.
		int nbctr = acs.getNbX();
		double curctr = 0, suivctr = 0, minctr = 0, maxctr = 0;
		double dx = tr.getScaleX(), x0 = tr.getTranslateX();
		int height = tab.length / width;
		double col[] = new double[height];
        double nbafaire = width + nbctr;
        double nbfait = 0;
		
		//boucle sur les colonnes
		for (int ictr = 0; ictr < nbctr; ictr++) {
			WorkerThread.checkInterrupt();
			if (dp != null) {
				// Capped at 1, since nbfait can exceed width when spans overlap.
				dp.setProgressFraction(Math.min(nbfait/nbafaire,1));
			}
			
			//calcul des limites des colonnes courantes
			if (nbctr == 1) {
				maxctr = acs.getX(0);
				minctr = maxctr - 3*dx;
				maxctr += 3*dx;
			} else if (ictr == 0) {
				curctr = acs.getX(0);
				suivctr = acs.getX(1);
				minctr = curctr;
				maxctr = (curctr + suivctr)/2;
			} else if (ictr == nbctr - 1) {
				minctr = maxctr;
				maxctr = suivctr;
			} else {
				curctr = suivctr;
				suivctr = acs.getX(ictr+1);
				minctr = maxctr;
				maxctr = (curctr + suivctr)/2;
			}
			
			//calcul des colonne débutant et terminant la colonne courante
			int imin = (int)((minctr - x0) / dx);
			int imax = (int)((maxctr - x0) / dx);
			int ideb = Math.min(imin, imax);
			int ifin = Math.max(imin, imax);
			if (ideb < 0) ideb = 0;
			if (ifin > width - 1) ifin = width - 1;
			
			// Columns falling wholly outside the image are skipped without reading their data.
			if (ideb > ifin) continue;
			nbfait += ifin - ideb + 1;
			construireColonne(acs, ictr, tr, col);
			for (int i = ideb; i <= ifin; i++) {
				for (int j = 0; j < height; j++) {
					int idx = j * width + i;
					// NaN marks an empty pixel; otherwise a nonzero value replaces the old one
					// only when its magnitude is larger.
					if (Double.isNaN(tab[idx])) {
						tab[idx] = col[j];
					} else if (col[j] != 0) {
						double oldval = tab[idx];
						if (oldval < 0) oldval = -oldval;
						double newval = col[j];
						if (newval < 0) newval = -newval;
						if (newval > oldval) tab[idx] = col[j];
					} 	
				}
			}
		}
	}
	
	/**
	 * construit le resultat dans <code>tab</code>
	 * @throws InterruptedException 
	 */
	static private void construireColonne(IXiYiImageAccessor acs, int numCol, AffineTransform tr, double[] tab) throws InterruptedException {
		//on initialise tab à NaN
		for (int i = 0; i < tab.length; i++) {
			tab[i] = Double.NaN;
		}
		
		//boucle sur les données
		int nbctr = acs.getNbY();
		double curctr = 0, suivctr = 0, minctr = 0, maxctr = 0;
		double dy = tr.getScaleY(), y0 = tr.getTranslateY();
		// Here tab is a single image column, so its length is the image height.
		int width = tab.length;

		for (int ictr = 0; ictr < nbctr; ictr++) {
			//calcul des limites des lignes courantes
			if (nbctr == 1) {
				maxctr = acs.getY(0);
				minctr = maxctr - 3*dy;
				maxctr += 3*dy;
			} else if (ictr == 0) {
				curctr = acs.getY(0);
				suivctr = acs.getY(1);
				minctr = curctr;
				maxctr = (curctr + suivctr)/2;
			} else if (ictr == nbctr - 1) {
				minctr = maxctr;
				maxctr = suivctr;
			} else {
				curctr = suivctr;
				suivctr = acs.getY(ictr+1);
				minctr = maxctr;
				maxctr = (curctr + suivctr)/2;
			}
			
			//calcul des lignes débutant et terminant la colonne courante
			int imin = (int)((minctr - y0) / dy);
			int imax = (int)((maxctr - y0) / dy);
			int ideb = Math.min(imin, imax);
			int ifin = Math.max(imin, imax);
			if (ideb < 0) ideb = 0;
			if (ifin > width - 1) ifin = width - 1;

			//récupération de la valeur du point
			
			double newval = acs.getValue(ictr, numCol);
			
			//affectation
			
			double absnewval = newval < 0 ? -newval : newval;
			for (int i = ideb; i <= ifin; i++) {
				if (Double.isNaN(tab[i])) {
					tab[i] = newval;
				} else {
					double absoldval = tab[i] < 0 ? -tab[i] : tab[i];
					if (absnewval > absoldval) tab[i] = newval;
				}
			}		
		}
	}
}
