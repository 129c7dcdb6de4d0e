/*
 * Fills a double image from a grid whose X and Y nodes are both evenly spaced between their
 * minimum and maximum. Each X node owns a band of pixel columns, half a step wide at both ends of
 * the range and a full step elsewhere. construireColonne builds that node's pixel column with the
 * same rule along Y, and the column is copied across the band. On overlap, an empty (NaN) pixel
 * takes the new value; otherwise the larger magnitude wins, and zeros never overwrite.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.civavisu.core.util.WorkerThread;

import java.awt.geom.AffineTransform;

public class XrYrDblImageAlgo implements IGrAlgo<DblImageData, IXrYrImageAccessor> {

	@Override
	public void buildData(DblImageData data, IXrYrImageAccessor ac, IDataProgress dp) throws InterruptedException {

		AffineTransform tr = data.getImageTransform(null);

		construireTab(ac, tr, data.getData(), data.getWidth(), dp);
	}

	private static void construireTab(IXrYrImageAccessor acs, AffineTransform tr, double[] tab, int width,IDataProgress dp) throws InterruptedException {

		int nbctr = acs.getNbX();

		double minctr = 0d;
		double maxctr = 0d;

		// For example, Xmin 0, Xmax 4 and five nodes give dctr 1 and the bands [0,0.5], [0.5,1.5],
		// ..., [3.5,4].
		double dctr = (acs.getXmax() - acs.getXmin()) /  ((double)(nbctr-1));

		double dx = tr.getScaleX();
		double x0 = tr.getTranslateX();

		int height = tab.length/width;

		double[] col = new double[height];

		int ideb,ifin;

		double nbafaire=width+nbctr;
		double nbfait=0.0;

		for (int ictr=0; ictr<nbctr; ictr++){

			WorkerThread.checkInterrupt();
			// dp is used with no null check, so callers must supply one.
			dp.setProgressFraction(Math.min(nbfait/nbafaire,1.0));

			// maxctr carries across iterations, so each band starts where the previous one ended
			// and nodes must be handled in order.
			if (ictr==0) {
				minctr = acs.getXmin();
				maxctr = minctr + 0.5*dctr;
			} else if (ictr==nbctr-1) {
				minctr = maxctr;
				maxctr += 0.5*dctr;
			} else {
				minctr = maxctr;
				maxctr += dctr;
			}

			int imin = (int)((minctr-x0)/dx);
			int imax = (int)((maxctr-x0)/dx);

			ideb = Math.min(imin,imax);
			ifin = Math.max(imin,imax);

			if (ideb<0)
				ideb = 0;
			if (ifin>width-1)
				ifin = width-1;

			// Taken after the band update, so later bands still chain correctly.
			if (ideb>ifin)
				continue;

			nbfait+=(ifin-ideb+1);

			construireColonne(acs,ictr,tr,col);

			int i, j;
			double newval, oldval;
			for (i = ideb; i <= ifin; i++) {
				for (j = 0; j < height; j++) {
					// Row-major layout: pixel (i, j) is at j*width + i.
					int idx = j*width+i;
					if (Double.isNaN(tab[idx]))
						tab[idx] = col[j];
					else {
						if (col[j] == 0.)
							continue;
						oldval = tab[idx];
						oldval = (oldval<0)? -oldval : oldval;
						newval = col[j];
						newval = (newval<0)? -newval : newval;
						if (newval > oldval)
							tab[idx] = col[j];
					}
				}
			}
		}
	}

	private static void construireColonne(IXrYrImageAccessor acs, int numCol, 
			AffineTransform tr,double[] tab) throws InterruptedException {

		double newval = 0;
		double absnewval;   
		double absoldval;    

		// NaN marks rows that no Y node has covered yet.
		for (int i=0; i<tab.length; i++)
			tab[i] = Double.NaN;

		int nbctr = acs.getNbY();
		double minctr = 0d;
		double maxctr = 0d;

		double dctr = (acs.getYmax() - acs.getYmin()) /  ((double)(nbctr-1));

		double dy = tr.getScaleY();
		double y0 = tr.getTranslateY();

		int width = tab.length;


		for (int ictr=0; ictr<nbctr; ictr++){

			if (ictr==0) {
				minctr = acs.getYmin();
				maxctr = minctr + 0.5*dctr;
			} else if (ictr==nbctr-1) {
				minctr = maxctr;
				maxctr += 0.5*dctr;
			} else {
				minctr = maxctr;
				maxctr += dctr;
			}

			int imin = (int)((minctr-y0)/dy);
			int imax = (int)((maxctr-y0)/dy);

			int ideb = Math.min(imin,imax);
			int ifin = Math.max(imin,imax);

			if (ideb<0)
				ideb = 0;
			if (ifin>width-1)
				ifin = width-1;


			// The Y index comes first, the X node index second.
			newval = acs.getValue(ictr, numCol);
			absnewval = (newval<0.)? -newval : newval;

			for (int i=ideb; i<=ifin; i++) {
				if (Double.isNaN(tab[i])) {
					tab[i] = newval;
				} else {
					absoldval = tab[i];
					absoldval = (absoldval<0.)? -absoldval : absoldval;

					if (absnewval  > absoldval)
						tab[i] = newval;
				}
			}

		}
	}
}
