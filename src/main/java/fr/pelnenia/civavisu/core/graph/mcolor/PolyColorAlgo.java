package fr.pelnenia.civavisu.core.graph.mcolor;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;

import java.awt.geom.GeneralPath;

/**
 * Cet utilitaire construction un {@link MultiColorCollection} a partir d'une interface {@link Accessor}
 * spoecifiant la liste des clefs et la liste des polygones associe a chaque clef.
 */
public class PolyColorAlgo implements IDataAlgo {

	/**
	 * Type des donnees a scanner
	 */
	public static interface Accessor extends IDataAccessor {

		/**
		 * Permet de scanner la liste des clefs utilisees.
		 * @return la liste des clefs
		 * @throws InterruptedException
		 */
		public Object[] getIds() throws InterruptedException;

		/**
		 * Fournit la liste des polygones associe a une clef.
		 * @param id une clef
		 * @param dp un {@link IDataProgress}
		 * @return un tableau de polygones.
		 * @throws InterruptedException
		 */		
		public double[][] getPoints(Object id, IDataProgress dp) throws InterruptedException;
		
	}
	
	@Override
	public void buildData(IGraphicData data, IDataAccessor ac,IDataProgress dp) throws InterruptedException {
		// Only works with the collection built by MultiColorGraphicManager and a
		// PolyColorAlgo.Accessor.
		if (!(data instanceof MultiColorCollection)) throw new IllegalArgumentException();
		if (!(ac instanceof Accessor)) throw new IllegalArgumentException();
		MultiColorCollection cdata = (MultiColorCollection)data;
		Accessor aac = (Accessor)ac;
		Object [] ids = aac.getIds();
		// Each inner array is one polygon as x0,y0,x1,y1,...; e.g. {0,0, 1,0, 1,1} gives
		// moveTo(0,0), lineTo(1,0), lineTo(1,1). An odd trailing value is ignored; the path is not
		// closed.
		for (int i=0;i<ids.length;i++) {
			double [][] pts = aac.getPoints(ids[i],dp);
			GeneralPath p = new GeneralPath();
			// A null result still adds an empty path, so the key stays present.
			if (pts!=null) {
				for (int j=0;j<pts.length;j++) {
					p.moveTo((float)pts[j][0],(float)pts[j][1]);
					int n = pts[j].length/2;
					for (int k=1;k<n;k++) {
						p.lineTo((float)pts[j][2*k],(float)pts[j][2*k+1]);
					}
				}
			}
			cdata.addPath(ids[i], new PolyItem(p));
		}
	}

}
