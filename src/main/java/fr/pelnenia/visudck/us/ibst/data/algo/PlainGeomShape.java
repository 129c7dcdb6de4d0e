package fr.pelnenia.visudck.us.ibst.data.algo;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civavisu.mt.common.algo.CellCoord;
import fr.pelnenia.civavisu.mt.common.algo.IShape;

import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Pixel shape stored as one column span [firstColumns, lastColumns] per row between firstRow and
 * lastRow, both included.
 */
public class PlainGeomShape implements IShape {
	private int firstRow, lastRow;
	private int firstColumn, lastColumn;
	private int[] firstColumns, lastColumns;
	private Rectangle bounds;
	private ShapeIterator iterator = null;
	
	private PlainGeomShape() {
		// Utilisé pour construire une forme découpée
	}
	
	public PlainGeomShape(Point2D[] points){
		/* Calcul des colonnes extrêmes de chaque ligne du polygone donné par ces points */
		
		// récupération de la plus petite et de la plus grande ligne
		this.firstRow = Integer.MAX_VALUE;
		// The sentinels are left in place for an empty points array; the arrays then stay empty
		// and the bounds come out negative.
		this.lastRow = Integer.MIN_VALUE;
		for (int i=0; i<points.length; i++) {
			int y = round(points[i].getY());
			if (y < this.firstRow)
				this.firstRow = y;
			if (y > this.lastRow)
				this.lastRow = y;
		}

		// calcul de la largeur de la forme
		this.firstColumn = Integer.MAX_VALUE;
		this.lastColumn = Integer.MIN_VALUE;
		if (this.lastRow < this.firstRow) {
			this.firstColumns = new int[0];
			this.lastColumns = new int[0];
		} else {
			// One slot per row. Example: rows 3 to 7 give 5 slots, and index 0 is row 3.
			this.firstColumns = new int[this.lastRow - this.firstRow + 1];
			this.lastColumns = new int[this.lastRow - this.firstRow + 1];
		}
		Arrays.fill(this.firstColumns, Integer.MAX_VALUE);
		Arrays.fill(this.lastColumns, Integer.MIN_VALUE);
		
		for (int i=0, imax=points.length; i<imax; i++) {
			/* Les points viennent sous forme d'un tableau de points ordonnés de manière à former un polygone. */
			int x1 = round(points[i].getX());
			// The modulo closes the polygon by joining the last point back to the first.
			int x2 = round(points[(i+1)%imax].getX());
			int y1 = round(points[i].getY());
			int y2 = round(points[(i+1)%imax].getY());
			
			// When y2 == y1 this is an infinite value (or NaN if both ends coincide); it is only
			// used on the horizontal branch, where 1/coef gives 0.
			double coef = (double)(x2-x1)/(y2-y1);  // est égal à dx/dy
			
			// branche du segment
			if (Math.abs(coef)>1) {  // si le segment est plus horizontal que vertical, on boucle sur les abscisses pour calculer les ordonnées correspondantes
				// Stepping along x puts every column on the edge into a row, so a shallow edge
				// leaves no gaps.
				coef = 1/coef;  // dans le code qui suit, coef vaut dy/dx
				
				if (x1>x2) {  // boucle du plus petit x sur l'axe X vers le plus grand x
					int temp = x1;
					x1 = x2;  
					x2 = temp;
					temp = y1;
					y1 = y2;
					y2 = temp;
				}
				double y = 0;
				for (int xi=x1; xi<=x2; xi++) {
					// The cast truncates toward zero, so for a falling edge the row steps at whole
					// accumulated values rather than rounding.
					int yi = y1+(int)y;  // ordonnée consécutive
					if (xi < this.firstColumns[yi-this.firstRow]) {
						this.firstColumns[yi-this.firstRow] = xi;
					}
					if (xi > this.lastColumns[yi-this.firstRow]) {
						this.lastColumns[yi-this.firstRow] = xi;
					}
					if (xi < this.firstColumn)
						this.firstColumn = xi;
					if (xi > this.lastColumn)
						this.lastColumn = xi;
					
					y += coef;  // intégrer dy/dx plutôt que dx/dy directement est source de moins d'erreur dans ce cas
				}
			}
			else {
				if (y1>y2) {  // sens de la boucle du plus petit y sur l'axe Y vers le plus grand y. 
					int temp = x1;
					x1 = x2;
					x2 = temp;
					temp = y1;
					y1 = y2;
					y2 = temp;
				}
				double x = 0;
				for (int yi=y1; yi<=y2; yi++) {
					// Same truncation as in the horizontal branch; each row between y1 and y2 gets
					// exactly one point.
					int xi = x1+(int)x;  // abscisse consécutive
					if (xi < this.firstColumns[yi-this.firstRow]) {
						this.firstColumns[yi-this.firstRow] = xi;
					}
					if (xi > this.lastColumns[yi-this.firstRow]) {
						this.lastColumns[yi-this.firstRow] = xi;
					}
					if (xi < this.firstColumn)
						this.firstColumn = xi;
					if (xi > this.lastColumn)
						this.lastColumn = xi;
					
					x+=coef;  // incrémentation de l'abscisse (intégrer dx/dy plutôt que dy/dx est source de moins d'erreur dans ce cas)
				}
			}

		}


		// Both must run last, because they read the finished row spans and extents.
		initShapeIterator();
		computeBounds();
	}
	

	private static int round(double pos) {
		// Rounds half away from zero. Example: -2.5 gives -3 and 2.5 gives 3.
		if (pos > 0)
			return (int)(pos + 0.5);
		if (pos < 0)
			return (int)(pos - 0.5);
		return (int)pos;
	}

	
	private static PlainGeomShape clip(final PlainGeomShape toCopy, final Rectangle rect) {
		// The same instance is returned when the clip rectangle already contains the shape, so no
		// copy is made.
		if (rect.contains(toCopy.bounds))
			return toCopy;
		final PlainGeomShape shape = new PlainGeomShape();
		shape.firstRow = Math.max(toCopy.firstRow, rect.y);
		shape.lastRow = Math.min(toCopy.lastRow, rect.y + rect.height - 1);
		shape.firstColumn = Math.max(toCopy.firstColumn, rect.x);
		shape.lastColumn = Math.min(toCopy.lastColumn, rect.x + rect.width - 1);
		if (shape.lastRow < shape.firstRow) {
			shape.firstColumns = new int[0];
			shape.lastColumns = new int[0];
		} else {
			shape.firstColumns = new int[shape.lastRow - shape.firstRow + 1];
			shape.lastColumns = new int[shape.lastRow - shape.firstRow + 1];
		}
		// Offset from the source's row index to the clipped row index.
		int off = shape.firstRow - toCopy.firstRow;
		for (int i = 0, imax = shape.lastRow - shape.firstRow; i <= imax; i++) {
			// Spans are clamped to the rectangle's columns; a row may end up with first greater
			// than last, meaning that row is empty.
			shape.firstColumns[i] = Math.max(toCopy.firstColumns[i + off], rect.x);
			shape.lastColumns[i] = Math.min(toCopy.lastColumns[i + off], rect.x + rect.width - 1);
		}

		shape.initShapeIterator();
		shape.computeBounds();
		return shape;
	}
	
	private void initShapeIterator() {
		this.iterator = new ShapeIterator();
	}
	
	private void computeBounds() {
		this.bounds = new Rectangle(this.firstColumn, this.firstRow, this.lastColumn - this.firstColumn + 1, this.lastRow - this.firstRow + 1);
	}

	@Override
	public Rectangle getBounds() {
		// A copy is returned so callers cannot change the cached bounds.
		return (Rectangle)this.bounds.clone();
	}

	@Override
	public boolean contains(int i, int j) {
		return j >= this.firstRow && j <= this.lastRow &&
			i >= this.firstColumns[j - this.firstRow] && i <= this.lastColumns[j - this.firstRow];
	}

	@Override
	public IShape clip(Rectangle rect) {
		return clip(this, rect);
	}

	
	@Override
	public Iterator<CellCoord> getPixelIterator() {
		// The iterator is shared and rewound on every call, so two iterations over the same shape
		// cannot run at once.
		this.iterator.reset();
		return this.iterator;
	}
	
	private class ShapeIterator implements Iterator<CellCoord> {
		private int i;
		private int j;
		/**
		 * One CellCoord is reused for every next() call; callers must copy it if they keep it.
		 */
		private final CellCoord next = new CellCoord(0, 0);
		
		/**
		 * Constructs the new ShapeIterator and initializes its position on the first point.
		 */
		public ShapeIterator() {
			reset();
		}
		
		@InvokableFromConstructor
		private void reset() {
			this.j = PlainGeomShape.this.firstRow;
			// With no rows at all, no array is read and hasNext() returns false straight away.
			this.i = this.j <= PlainGeomShape.this.lastRow ?
				PlainGeomShape.this.firstColumns[this.j - PlainGeomShape.this.firstRow] : PlainGeomShape.this.lastColumn;
		}
		
		@Override
		public boolean hasNext() {
			if (this.j > PlainGeomShape.this.lastRow)
				return false;
			// Skips past the end of a row, and past any empty row, to the start of the next
			// non-empty row.
			while (this.i > PlainGeomShape.this.lastColumns[this.j - PlainGeomShape.this.firstRow]) {
				if (++this.j > PlainGeomShape.this.lastRow)
					return false;
				this.i = PlainGeomShape.this.firstColumns[this.j - PlainGeomShape.this.firstRow];
			}
			return true;
		}
		
		@Override
		public CellCoord next() {
			if (!hasNext())
				return null;
			this.next.i = this.i++;
			this.next.j = this.j;
			return this.next;
		}
		
		@Override
		public void remove() {
			// nothing to do
		}
	}
}
