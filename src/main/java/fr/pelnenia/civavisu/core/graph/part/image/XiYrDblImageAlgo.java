/*
 * Fills a double image from a grid whose X nodes lie at arbitrary positions and whose Y nodes are
 * evenly spaced between Ymin and Ymax. Each X node owns a band of pixel columns reaching halfway
 * to its neighbours. construireColonne turns that node's values into one pixel column, using the
 * same halfway rule along Y, and the column is copied across the band. Where bands or rows
 * overlap, an empty (NaN) pixel takes the new value; otherwise the value of larger magnitude wins.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.civavisu.core.util.WorkerThread;

import java.awt.geom.AffineTransform;

public  class XiYrDblImageAlgo implements IGrAlgo<DblImageData, IXiYrImageAccessor> {

	@Override
	public void buildData(DblImageData data, IXiYrImageAccessor ac, IDataProgress dp) throws InterruptedException {

		AffineTransform tr = data.getImageTransform(null);

		construireTab(ac, tr, data.getData(), data.getWidth(), dp);
	}

	private static void construireTab(IXiYrImageAccessor acs, AffineTransform tr, double[] tab, int width,IDataProgress dp) throws InterruptedException {

		int nbctr = acs.getNbX();

		// curctr, suivctr and maxctr carry over between iterations, so X nodes must be visited in
		// order, each band starting where the previous one ended.
		double curctr = 0d;
		double suivctr = 0d;

		double minctr = 0d;
		double maxctr = 0d;


		double dx = tr.getScaleX();
		double x0 = tr.getTranslateX();

		int height = tab.length/width;

		double[] col = new double[height];

		int ideb,ifin;

		// Progress counts filled columns plus nodes, and the fraction is capped at 1.
		double nbafaire=width+nbctr;
		double nbfait=0.0;

		for (int ictr=0; ictr<nbctr; ictr++){

			WorkerThread.checkInterrupt();
			
			// dp may be null, in which case no progress is reported.
			if (dp!=null) {
				dp.setProgressFraction(Math.min(nbfait/nbafaire,1.0));
			}

			// A single X node gets a band of 3 pixels on each side. Otherwise the first band
			// starts at node 0 itself and the last ends at the last node.
			if (nbctr==1) {
				maxctr = acs.getX(0);
				minctr = maxctr - 3*dx;
				maxctr += 3*dx;
			} else if (ictr==0) {
				curctr = acs.getX(0);
				suivctr = acs.getX(1);

				minctr = curctr;
				maxctr = (curctr + suivctr)/2.0;
			} else if (ictr==nbctr-1) {
				minctr = maxctr;
				maxctr = suivctr;
			} else {
				curctr = suivctr;
				suivctr = acs.getX(ictr+1);

				minctr = maxctr;
				maxctr = (curctr + suivctr)/2.0;
			}

			// Truncation maps data x to a pixel column; the min/max below keeps the band ordered
			// when the scale is negative.
			int imin = (int)((minctr-x0)/dx);
			int imax = (int)((maxctr-x0)/dx);

			ideb = Math.min(imin,imax);
			ifin = Math.max(imin,imax);

			if (ideb<0)
				ideb = 0;
			if (ifin>width-1)
				ifin = width-1;

			// The skip comes after the band update, so the chain of band limits still advances
			// past a node lying off the image.
			if (ideb>ifin)
				continue;

			nbfait+=(ifin-ideb+1);

			construireColonne(acs,ictr,tr,col);

			int i, j;
			double newval, oldval;
			for (i = ideb; i <= ifin; i++) {
				for (j = 0; j < height; j++) {
					int idx = j*width+i;
					if (Double.isNaN(tab[idx]))
						tab[idx] = col[j];
					else {
						// A zero value never replaces an existing one; it only fills a NaN pixel.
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

	/**
	 * Here tab is the column, one entry per pixel row, so width below is really the column height.
	 */
	private static void construireColonne(IXiYrImageAccessor acs, int numCol, 
			AffineTransform tr,double[] tab) throws InterruptedException {

		double newval = 0;
		double absnewval;   
		double absoldval;    

		// NaN here, so the first node over a pixel sets it and a later node replaces it only when
		// its magnitude is larger; uncovered rows stay NaN.
		for (int i=0; i<tab.length; i++)
			tab[i] = Double.NaN;

		int nbctr = acs.getNbY();
		double minctr = 0d;
		double maxctr = 0d;

		// For example, Ymin 0, Ymax 10 and three nodes give dctr 5 and the bands [0,2.5],
		// [2.5,7.5] and [7.5,10], with half steps at the ends.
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


			// The accessor takes the Y index first and the X node index second.
			newval = acs.getValue(ictr, numCol);
			absnewval = (newval<0.)? -newval : newval;

			for (int i=ideb; i<=ifin; i++) {
				if (Double.isNaN(tab[i])) {
					tab[i] = newval;
				} else {
					absoldval = tab[i];
					absoldval = (absoldval<0.)? -absoldval : absoldval;

					if (absnewval > absoldval)
						tab[i] = newval;
				}
			}

		}
	}

	/**
	 * Node counts, Y range, X positions, value range, and values per index pair.
	 */
	public interface Accessor extends IDataAccessor {
		public int getNbY() throws InterruptedException;
		public double getYmin() throws InterruptedException;
		public double getYmax() throws InterruptedException;

		public int getNbX() throws InterruptedException;		
		public double getX(int i) throws InterruptedException;

		public double getMaxVal ()throws InterruptedException;		
		public double getMinVal ()throws InterruptedException;		

		public double getValue(int i, int j) throws InterruptedException;      
	}

}
