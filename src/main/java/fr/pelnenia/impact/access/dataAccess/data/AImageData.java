/*
 * Turns a subclass's grid of float pixels into an image that can be read at any coordinate and
 * walked by pixel, column or row. Subclasses supply the column and row counts, raw values,
 * pixel-centre coordinates and the indexes bracketing a coordinate. getValue and the column and
 * row getValue methods combine these into bilinear or linear interpolation. Every view is a
 * flyweight: each list or iterator owns one mutable holder that get or next repositions and
 * returns, so an element a caller keeps changes on the next access. limit builds a cropped image
 * that reuses the same lookups through index and coordinate offsets, and each image reuses a
 * single crop object.
 */
package fr.pelnenia.impact.access.dataAccess.data;

import fr.m2m.capture.review.data.tfm.IColumnData;
import fr.m2m.capture.review.data.tfm.IImageData;
import fr.m2m.capture.review.data.tfm.IPixelData;
import fr.m2m.capture.review.data.tfm.IRowData;

import java.util.AbstractCollection;
import java.util.AbstractList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public abstract class AImageData implements IImageData {

	/** Valeur interpolée (bilinéaire) aux coordonnées données */
	public float getValue(float coordH, float coordV) {

		// Les 4 pixels les plus proches
		int indexH1 = getPreviousColumnIndex(coordH);
		// The previous and next lookups bracket the coordinate with the nearest pixel centres on
		// each side. When both return pixels with the same coordinate, the weighting below turns
		// the result into a single-pixel read.
		float coordH1 = getHorizontalCoord(indexH1);
		int indexH2 = getNextColumnIndex(coordH);
		float coordH2 = getHorizontalCoord(indexH2);
		
		int indexV1 = getPreviousRowIndex(coordV);
		float coordV1 = getVerticalCoord(indexV1);
		int indexV2 = getNextRowIndex(coordV);
		float coordV2 = getVerticalCoord(indexV2);
		
		// Corner naming: the first digit is the column side (1 previous, 2 next) and the second
		// digit is the row side.
		float value11 = getPixelValue(indexH1, indexV1);
		float value21 = getPixelValue(indexH2, indexV1);
		float value12 = getPixelValue(indexH1, indexV2);
		float value22 = getPixelValue(indexH2, indexV2);
		
		// Ponderation
		float prop11H = coordH2 == coordH1 ? 0 : (coordH - coordH1) / (coordH2 - coordH1);
		// Each pair of weights sums to 1, e.g. coordH1=0, coordH2=2, coordH=0.5 gives
		// prop11H=0.25, prop21H=0.75. If previous and next index are the same, the previous pixel
		// takes the whole weight.
		float prop21H = coordH2 == coordH1 ? 1 : (coordH2 - coordH) / (coordH2 - coordH1);
		// The vertical weights follow the same rule. Worked through with value11=0, value21=4,
		// value12=8, value22=12, prop11H=0.25 and prop11V=0.5, the sum below gives 0.75*0.5*0 +
		// 0.25*0.5*4 + 0.75*0.5*8 + 0.25*0.5*12 = 5.
		float prop11V = coordV2 == coordV1 ? 0 : (coordV - coordV1) / (coordV2 - coordV1);
		float prop21V = coordV2 == coordV1 ? 1 : (coordV2 - coordV) / (coordV2 - coordV1);
		
		// Interpolation
		return prop21H * prop21V * value11 
				+ prop11H * prop21V * value21 
				+ prop21H * prop11V * value12 
				+ prop11H * prop11V * value22;
		
	}
	
	/** Le nombre de colonnes dans les données */
	protected abstract int getColumnCount();
		
	/** Le nombre de lignes dans les données */
	protected abstract int getRowCount();
	
	/** Donnée brute du pixel demandé */
	protected abstract float getPixelValue(int indexH, int indexV);
	
	/** Coordonnée horizontale dans les données du centre du pixel d'index indexH */
	protected abstract float getHorizontalCoord(int indexH);
	
	/** Coordonnée verticale dans les données du centre du pixel d'index indexV */
	protected abstract float getVerticalCoord(int indexV);
	
	/** Renvoie l'index de la colonne juste après la coordonnée donnée */
	protected abstract int getNextColumnIndex(float coordH);

	/** Renvoie l'index de la colonne juste avant la coordonnée donnée */
	protected abstract int getPreviousColumnIndex(float coordH);

	/** Renvoie l'index de la ligne juste après la coordonnée donnée */
	protected abstract int getNextRowIndex(float coordV);

	/** Renvoie l'index de la ligne juste avant la coordonnée donnée */
	protected abstract int getPreviousRowIndex(float coordV);

	/*************************************************************************************
	 * PIXELS
	 *************************************************************************************/
	
	private final PixelDataCollection pixelDataCollection = new PixelDataCollection(this);
	
	/**
	 * Returns the same collection on every call; it reads the counts live, so it follows the
	 * image's current size.
	 */
	public Collection<IPixelData> getPixels() {
		return pixelDataCollection;
	}
	
	/**
	 * Walks the image row by row, with columns advancing fastest, and hands out one shared
	 * PixelData that is repositioned on each next call.
	 */
	private static class PixelDataCollection extends AbstractCollection<IPixelData> {

		private final AImageData imageData;
		private final PixelData pixelData;
		
		public PixelDataCollection(AImageData imageData) {
			this.imageData = imageData;
			this.pixelData = new PixelData(imageData);
		}
		
		@Override
		public Iterator<IPixelData> iterator() {
			return new Iterator<IPixelData>() {
				
				// Position of the pixel that the next call to next will return; it starts at
				// column 0, row 0.
				int columnIndex = 0;
				int rowIndex = 0;
				
				@Override
				public boolean hasNext() {
					// Becomes false once rowIndex passes the last row. It is false from the start
					// when either count is zero, so an empty image yields no pixels.
					return columnIndex < imageData.getColumnCount() && rowIndex < imageData.getRowCount();
				}

				@Override
				public IPixelData next() {					
					// The shared holder is pointed at the current pixel before the cursor moves
					// on, so the returned object describes this pixel until next is called again.
					pixelData.columnIndex = columnIndex;
					pixelData.rowIndex = rowIndex;
					++columnIndex;
					// Wraps to the next row: with 3 columns, after returning (2, 0) the cursor
					// becomes (0, 1).
					if(columnIndex >= imageData.getColumnCount()) {
						++rowIndex;
						columnIndex = 0;
					}
					return pixelData;
				}
			};
		}

		@Override
		public int size() {
			// Matches the number of pixels the iterator visits.
			return imageData.getColumnCount() * imageData.getRowCount();
		}
		
	}
	
	/**
	 * Cursor onto one pixel: it stores only the two indexes, and each getter reads through to the
	 * image at call time.
	 */
	private static class PixelData implements IPixelData {

		private final AImageData imageData;
		private int columnIndex;
		private int rowIndex;

		public PixelData(AImageData imageData) {
			this.imageData = imageData;
		}

		@Override
		public float getValue() {
			return imageData.getPixelValue(columnIndex, rowIndex);
		}

		@Override
		public float getHorizontalCoord() {
			return imageData.getHorizontalCoord(columnIndex);
		}

		@Override
		public float getVerticalCoord() {
			return imageData.getVerticalCoord(rowIndex);
		}
		
	}    
	
	/*************************************************************************************
	 * COLONNES
	 *************************************************************************************/
	
	private final ColumnDataList columnDataList = new ColumnDataList(this); 
	
	@Override
	public List<IColumnData> getColumns() {
		return columnDataList;
	}

	/**
	 * Random access over columns that returns one shared ColumnData, so after get(0) and then
	 * get(1), both references point at column 1.
	 */
	private static class ColumnDataList extends AbstractList<IColumnData> {

		private final AImageData imageData;
		private final ColumnData columnData;
		
		public ColumnDataList(AImageData imageData) {
			this.imageData = imageData;
			this.columnData = new ColumnData(imageData);
		}
		
		@Override
		public IColumnData get(int index) {
			columnData.columnIndex = index;
			return columnData;
		}

		@Override
		public int size() {
			return imageData.getColumnCount();
		}
		
	}
	
	/**
	 * Column cursor: ColumnDataList sets columnIndex, and every method here reads it.
	 */
	private static class ColumnData implements IColumnData {
		
		private final AImageData imageData;
		private final ColumnPixelDataList pixelDataList;
		private int columnIndex;
		
		public ColumnData(AImageData imageData) {
			this.imageData = imageData;
			this.pixelDataList = new ColumnPixelDataList(imageData);
		}
		
		@Override
		public float getHorizontalCoord() {
			return imageData.getHorizontalCoord(columnIndex);
		}

		/**
		 * Height of the whole image, the same for every column.
		 */
		public float getHeight() {
			return imageData.getHeight();
		}

		public float getValue(float verticalCoord) {

			// Les 2 pixels les plus proches
			int indexV1 = imageData.getPreviousRowIndex(verticalCoord);
			// Bracketing rows come from the same previous and next lookups as the two-dimensional
			// getValue, with the column held fixed.
			float coordV1 = imageData.getVerticalCoord(indexV1);
			int indexV2 = imageData.getNextRowIndex(verticalCoord);
			float coordV2 = imageData.getVerticalCoord(indexV2);
			
			float value1 = imageData.getPixelValue(columnIndex, indexV1);
			float value2 = imageData.getPixelValue(columnIndex, indexV2);
			// When both bracketing rows share a coordinate, the previous value is returned
			// directly, which also avoids dividing by zero.
			if(coordV2 == coordV1) {
				return value1;
			}
			
			// Ponderation
			float prop1V = (verticalCoord - coordV1) / (coordV2 - coordV1);
			// Example: coordV1=10, coordV2=14 and verticalCoord=11 give prop1V=0.25 and
			// prop2V=0.75, so the result is 0.75*value1 + 0.25*value2.
			float prop2V = (coordV2 - verticalCoord) / (coordV2 - coordV1);
			
			// Interpolation
			return prop2V * value1 + prop1V * value2;
		}

		@Override
		public List<IPixelData> getPixels() {
			// The column index is copied into the pixel list, so that list keeps reading this
			// column even if this ColumnData is moved later, until getPixels is called again.
			pixelDataList.columnIndex = columnIndex;
			return pixelDataList;
		}
		
	}
	
	/**
	 * Pixels of one column, indexed by row. get sets both indexes on its own PixelData, which is
	 * separate from the one the whole-image iterator uses.
	 */
	private static class ColumnPixelDataList extends AbstractList<IPixelData> {
		
		private final AImageData imageData;
		private final PixelData pixelData;
		private int columnIndex;
		
		public ColumnPixelDataList(AImageData imageData) {
			this.imageData = imageData;
			this.pixelData = new PixelData(imageData);
		}

		@Override
		public IPixelData get(int index) {
			pixelData.columnIndex = columnIndex;
			pixelData.rowIndex = index;
			return pixelData;
		}

		@Override
		public int size() {
			return imageData.getRowCount();
		}
		
	}
	
	/*************************************************************************************
	 * LIGNES
	 *************************************************************************************/

	private final RowDataList rowDataList = new RowDataList(this); 
	
	@Override
	public List<IRowData> getRows() {
		return rowDataList;
	}

	/**
	 * Row counterpart of ColumnDataList: get repositions one shared RowData.
	 */
	private static class RowDataList extends AbstractList<IRowData> {

		private final AImageData imageData;
		private final RowData rowData;
		
		public RowDataList(AImageData imageData) {
			this.imageData = imageData;
			this.rowData = new RowData(imageData);
		}
		
		@Override
		public IRowData get(int index) {
			rowData.rowIndex = index;
			return rowData;
		}

		@Override
		public int size() {
			return imageData.getRowCount();
		}
		
	}
	
	private static class RowData implements IRowData {
		
		private final AImageData imageData;
		private final RowPixelDataList pixelDataList;
		private int rowIndex;
		
		public RowData(AImageData imageData) {
			this.imageData = imageData;
			this.pixelDataList = new RowPixelDataList(imageData);
		}

		@Override
		public float getVerticalCoord() {
			return imageData.getVerticalCoord(rowIndex);
		}

		/**
		 * Width of the whole image, the same for every row.
		 */
		public float getWidth() {
			return imageData.getWidth();
		}

		public float getValue(float horizontalCoord) {

			// Les 2 pixels les plus proches
			int indexH1 = imageData.getPreviousColumnIndex(horizontalCoord);
			// Same bracketing as the column case, along the horizontal axis with the row held
			// fixed.
			float coordH1 = imageData.getHorizontalCoord(indexH1);
			int indexH2 = imageData.getNextColumnIndex(horizontalCoord);
			float coordH2 = imageData.getHorizontalCoord(indexH2);
			
			float value1 = imageData.getPixelValue(indexH1, rowIndex);
			float value2 = imageData.getPixelValue(indexH2, rowIndex);
			// Coinciding column coordinates return the previous value and avoid a division by
			// zero.
			if(coordH2 == coordH1) {
				return value1;
			}
			
			// Ponderation
			float prop1H = (horizontalCoord - coordH1) / (coordH2 - coordH1);
			// Example: coordH1=0, coordH2=2 and horizontalCoord=1.5 give prop1H=0.75 and
			// prop2H=0.25, so the result is 0.25*value1 + 0.75*value2.
			float prop2H = (coordH2 - horizontalCoord) / (coordH2 - coordH1);
			
			// Interpolation
			return prop2H * value1 + prop1H * value2;
			
		}

		@Override
		public List<IPixelData> getPixels() {
			// The row index is copied as in the column case, so the returned list stays on this
			// row until the next getPixels call.
			pixelDataList.rowIndex = rowIndex;
			return pixelDataList;
		}
		
	}
	
	/**
	 * Pixels of one row, indexed by column; size is the column count.
	 */
	private static class RowPixelDataList extends AbstractList<IPixelData> {
		
		private final AImageData imageData;
		private final PixelData pixelData;
		private int rowIndex;
		
		public RowPixelDataList(AImageData imageData) {
			this.imageData = imageData;
			this.pixelData = new PixelData(imageData);
		}

		@Override
		public IPixelData get(int index) {
			pixelData.columnIndex = index;
			pixelData.rowIndex = rowIndex;
			return pixelData;
		}

		@Override
		public int size() {
			return imageData.getColumnCount();
		}
		
	}

	/*************************************************************************************
	 * LIMIT
	 *************************************************************************************/
		
 	private LimitedImageData limitedImageData;
 	
 	/**
 	 * Maps the coordinate bounds to an inclusive index range. The first column and row are the
 	 * ones just after the lower bounds, and the last ones are those just before the upper bounds,
 	 * so only pixels whose centres lie inside are kept, as far as the subclass lookups ensure it.
 	 */
 	@Override
	public IImageData limit(float firstH, float lastH, float firstV, float lastV) {
		
		int firstIndexH = getNextColumnIndex(firstH);
		int lastIndexH = getPreviousColumnIndex(lastH);
		int firstIndexV = getNextRowIndex(firstV);
		int lastIndexV = getPreviousRowIndex(lastV);
		// The crop is created once and then reused. Each call overwrites its bounds, so a crop
		// returned earlier now shows the new bounds.
		if(limitedImageData == null) {
			limitedImageData = new LimitedImageData(this);
		}
		return limitedImageData.reinit(firstH, lastH, firstV, lastV, firstIndexH, lastIndexH, firstIndexV, lastIndexV);
				
	}
	
	/**
	 * Cropped view: local index 0 is the parent's firstIndexH/firstIndexV, and local coordinates
	 * are parent coordinates minus firstH/firstV. As an AImageData itself, it inherits
	 * interpolation, the pixel, column and row views, and its own reused crop, which is layered on
	 * this view's current bounds.
	 */
	private static class LimitedImageData extends AImageData {

		private final AImageData imageData;
		private float firstH;
		private float lastH;
		private float firstV;
		private float lastV;
		private int firstIndexH;
		private int lastIndexH;
		private int firstIndexV;
		private int lastIndexV;		
		
		public LimitedImageData(AImageData imageData) {
			this.imageData = imageData;
		}
		
		/**
		 * Overwrites all bounds and returns this, so limit can hand back the same object each
		 * time.
		 */
		public IImageData reinit(float firstH, float lastH, float firstV, float lastV,
				int firstIndexH, int lastIndexH, int firstIndexV, int lastIndexV) {
			this.firstH = firstH;
			this.lastH = lastH;
			this.firstV = firstV;
			this.lastV = lastV;
			this.firstIndexH = firstIndexH;
			this.lastIndexH = lastIndexH;
			this.firstIndexV = firstIndexV;
			this.lastIndexV = lastIndexV;
			return this;
		}

		/**
		 * Span of the requested bounds, not of the kept pixel centres.
		 */
		@Override
		public float getWidth() {
			return lastH - firstH;
		}

		@Override
		public float getHeight() {
			return lastV - firstV;
		}

		@Override
		protected int getColumnCount() {
			// Size of the inclusive range; for example, first index 2 and last index 5 give 4
			// columns.
			return lastIndexH - firstIndexH + 1;
		}

		@Override
		protected int getRowCount() {
			return lastIndexV - firstIndexV + 1;
		}

		@Override
		protected float getPixelValue(int indexH, int indexV) {
			// Local indexes are shifted by the crop origin before the parent is read.
			return imageData.getPixelValue(indexH + firstIndexH, indexV + firstIndexV);
		}

		@Override
		protected float getHorizontalCoord(int indexH) {
			// Coordinates are measured from firstH, not from the first kept centre: a parent
			// centre at 3.0 with firstH 2.5 reads as 0.5.
			return imageData.getHorizontalCoord(indexH + firstIndexH) - firstH;
		}

		@Override
		protected float getVerticalCoord(int indexV) {
			return imageData.getVerticalCoord(indexV + firstIndexV) - firstV;
		}

		@Override
		protected int getNextColumnIndex(float coordH) {
			// A local coordinate becomes a parent coordinate by adding firstH, and the parent
			// index becomes a local index by subtracting firstIndexH. The three other lookups do
			// the same on their axes.
			return imageData.getNextColumnIndex(coordH + firstH) - firstIndexH;
		}

		@Override
		protected int getPreviousColumnIndex(float coordH) {
			return imageData.getPreviousColumnIndex(coordH + firstH) - firstIndexH;
		}

		@Override
		protected int getNextRowIndex(float coordV) {
			return imageData.getNextRowIndex(coordV + firstV) - firstIndexV;
		}

		@Override
		protected int getPreviousRowIndex(float coordV) {
			return imageData.getPreviousRowIndex(coordV + firstV) - firstIndexV;
		}
		
	}
	
}
