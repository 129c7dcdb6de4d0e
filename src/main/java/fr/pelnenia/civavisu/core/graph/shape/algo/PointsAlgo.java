/*
 * Turns labelled points read from an Accessor into ShapePointLabel shapes stored in the data
 * object passed by the caller. buildData checks both argument types, reads the points, and builds
 * one fixed-size shape per point using the stored font and colour. It then replaces the shape
 * array in the data. When the accessor returns null, the data keeps its previous shapes.
 */
package fr.pelnenia.civavisu.core.graph.shape.algo;

import fr.pelnenia.civavisu.core.graph.IDataAccessor;
import fr.pelnenia.civavisu.core.graph.IDataAlgo;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.IGraphicData;
import fr.pelnenia.civavisu.core.graph.shape.IShapeData;
import fr.pelnenia.civavisu.core.graph.shape.ShapeData;
import fr.pelnenia.civavisu.core.graph.shape.shapegen.IShapeGen;
import fr.pelnenia.civavisu.core.graph.shape.shapegen.ShapePointLabel;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;

public class PointsAlgo implements IDataAlgo {
	/**
	 * Point radius, also used as both label offsets; since tailleFixe is true, the label sits 2.5
	 * screen pixels from the point centre on each axis.
	 */
	private static final double RAYON_POINT = 2.5;
	private static final int DELTA_TEXTE_X = 0;
	private static final int DELTA_TEXTE_Y = 0;
	private Font police;
	private Color couleur;

	/**
	 * Immutable input record holding model coordinates and an optional label text.
	 */
	public static class PointLabel {
		private double x, y;
		private String label;
		
		public PointLabel(double x, double y, String label)  {
			super();
			
			this.x = x;
			this.y = y;
			this.label = label;
		}

		public String getLabel() {
			return label;
		}

		public double getX() {
			return x;
		}

		public double getY() {
			return y;
		}
	}
	
	public interface Accessor extends IDataAccessor {
		public PointLabel[] getPoints(IDataProgress dp) throws InterruptedException;
	}

	public PointsAlgo(Font police, Color couleur) {
		super();
		
		this.police = police;
		this.couleur = couleur;
	}
	
	public void buildData(IGraphicData data, IDataAccessor ac, IDataProgress dp) throws InterruptedException {
		if (!(data instanceof IShapeData))
			throw new IllegalArgumentException();

		if (!(ac instanceof Accessor))
			throw new IllegalArgumentException();

		ShapeData sdata = (ShapeData) data;
		Accessor aac = (Accessor) ac;
		
		// An InterruptedException from the accessor propagates before any shape is built, so the
		// data is left unchanged.
		PointLabel[] pts = aac.getPoints(dp);

		if (pts != null) {
			ArrayList<IShapeGen> listShapes = new ArrayList<IShapeGen>();
			
			for (int i = 0; i < pts.length; ++i) {
				double x = pts[i].getX();
				double y = pts[i].getY();
				// Le label est décalé du rayon du point
				double dx = RAYON_POINT;
				double dy = RAYON_POINT;
				String label = pts[i].getLabel();
				
				// The same colour is used for the point and the label.
				ShapePointLabel shapePointLabel = new ShapePointLabel(
						x, y, RAYON_POINT, couleur, 
						dx, dy, label, police, couleur, true);
				
				listShapes.add(shapePointLabel);
			}
			
			IShapeGen[] shapes = new IShapeGen[listShapes.size()];
			listShapes.toArray(shapes);
			
			sdata.setShapes(shapes);
		}
		
	}

}
