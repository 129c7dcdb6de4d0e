/*
 * Renders a rectangle-mapped sample image onto device pixels in two passes. preBuildAlgo walks
 * every device pixel and maps its footprint into the rectangle's normalized (u, v) space, keeping
 * only pixels whose center falls inside. buildData later turns each stored Pixel into one
 * amplitude, using the accessor's image and magnification filter. The amplitude is the maximum
 * absolute sample over the covered samples, or an interpolation when no sample falls inside. It is
 * divided by the accessor's ampRef. Only preBuildAlgo depends on the coordinate context. buildData
 * relies on the Pixel ranges already being clamped to [0, 1].
 */
package fr.pelnenia.impact.imagerie.algo.rectangle;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.algo.common.IScanAlgoFiller;
import fr.pelnenia.impact.imagerie.algo.common.ScanAlgoTools;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessor;

import java.awt.geom.Rectangle2D;

public class RectangleScanAlgoFiller implements IScanAlgoFiller<IRectangleAccessor, RectangleScanAlgoFiller.Pixel> {
	
	@Override
	public PixelGrid<Pixel> preBuildAlgo(IRectangleAccessor accessor, CoordContext ctx, PixelGrid<Pixel> pixelGrid)
			throws InterruptedException {
		// The grid covers the whole device drawing area, so its size follows the context and not
		// the image.
		final int width = ctx.getDevDrawWidth();
		final int height = ctx.getDevDrawHeight();

		if(pixelGrid != null) {
			pixelGrid.clear();
		}
		// Any previous grid is cleared and then replaced, never reused. When the accessor has no
		// image, the fresh grid is returned without any setPixel call.
		pixelGrid = new PixelGrid<>(width, height);
		if(accessor.getImage() != null) {
			
			Rectangle2D imgRect = new Rectangle2D.Double();
			Rectangle2D userRect = new Rectangle2D.Double();
			
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < height; j++) {
					// unit cell centered on the device pixel (i, j)
					imgRect.setRect(i - 0.5, j - 0.5, 1, 1);
					// Maps the device cell into user space. The corner projections below are taken
					// from the resulting Rectangle2D, which is axis-aligned.
					ScanAlgoTools.transformRectangle(imgRect, userRect, ctx.getDraw2UserImageTransform());
					
					// pixel is only handled if its center lies inside the rectangle area.
					double u = accessor.getRectangle().computeU(userRect.getCenterX(), userRect.getCenterY());
					// Pixels outside the rectangle get no setPixel call. Those inside keep their
					// unclamped center (u, v) for interpolation.
					if(u < 0 || u > 1) {
						continue;
					} 
					double v = accessor.getRectangle().computeV(userRect.getCenterX(), userRect.getCenterY());
					if(v < 0 || v > 1) {
						continue;
					}
					
					
					// Projects all four corners because the rectangle may be rotated, so any
					// corner can give the extreme u. The extremes are clamped to [0, 1], which
					// keeps later index computations within the image even for edge pixels.
					double u1 = accessor.getRectangle().computeU(userRect.getMinX(), userRect.getMinY());
					double u2 = accessor.getRectangle().computeU(userRect.getMaxX(), userRect.getMinY());
					double u3 = accessor.getRectangle().computeU(userRect.getMaxX(), userRect.getMaxY());
					double u4 = accessor.getRectangle().computeU(userRect.getMinX(), userRect.getMaxY());
					double minU = MathUtil.clamp(MathUtil.min(u1, u2, u3, u4), 0, 1);
					double maxU = MathUtil.clamp(MathUtil.max(u1, u2, u3, u4), 0, 1);
					
					double v1 = accessor.getRectangle().computeV(userRect.getMinX(), userRect.getMinY());
					double v2 = accessor.getRectangle().computeV(userRect.getMaxX(), userRect.getMinY());
					double v3 = accessor.getRectangle().computeV(userRect.getMaxX(), userRect.getMaxY());
					double v4 = accessor.getRectangle().computeV(userRect.getMinX(), userRect.getMaxY());
					double minV = MathUtil.clamp(MathUtil.min(v1, v2, v3, v4), 0, 1);
					double maxV = MathUtil.clamp(MathUtil.max(v1, v2, v3, v4), 0, 1);
					
					// TODO use raw pixels and Magnified filters, using relative areas for coordinates

					pixelGrid.setPixel(i, j, new Pixel(minU, maxU, u, minV, maxV, v));
				}
			}
		}
		
		return pixelGrid;
	}

	/**
	 * Pixels come from preBuildAlgo, and the accessor must return a non-null image with at least
	 * one row and one column.
	 */
	@Override
	public float buildData(IRectangleAccessor accessor, Pixel pixel) {
		// FIXME use interface to access magnified pixels
		int rowCount = accessor.getImage().getRows().size();
		int columnCount = accessor.getImage().getColumns().size();
		
		// Converts the pixel's u range into the column indices it fully contains. Example: 11
		// columns with a range of 0.32 to 0.38 gives ceil(3.2)=4 and floor(3.8)=3. The end is then
		// below the start, meaning no sample lies in the pixel. Rows are handled the same way with
		// v.
		int startColumnIndex = (int) Math.ceil(pixel.getStartU() * (columnCount - 1));
		int endColumnIndex = (int) Math.floor(pixel.getEndU() * (columnCount - 1));
		int startRowIndex = (int) Math.ceil(pixel.getStartV() * (rowCount - 1));
		int endRowIndex = (int) Math.floor(pixel.getEndV() * (rowCount - 1));
		
		float value;
		
		// no image sample falls inside the pixel range: interpolate between neighbours
		boolean uMag = endColumnIndex - startColumnIndex < 0;
		boolean vMag = endRowIndex - startRowIndex < 0;
		
		// Magnified on both axes: the four samples around the pixel center are blended by the
		// filter. Example: u=0.35 with 11 columns gives columnIndex 3.5, so columns 3 and 4 are
		// used with weights 0.5 and 0.5.
		if(uMag && vMag) {
			
			float columnIndex = (float) (pixel.getU() * (columnCount - 1));
			int previousColumnIndex = (int) Math.floor(columnIndex);
			int nextColumnIndex = (int) Math.ceil(columnIndex);
			
			float rowIndex = (float) (pixel.getV() * (rowCount - 1));
			int previousRowIndex = (int) Math.floor(rowIndex);
			int nextRowIndex = (int) Math.ceil(rowIndex);

			// au1 is the distance to the next index and au2 the distance to the previous one. When
			// the index is exactly whole, the previous and next indices coincide and both weights
			// are 0.
			float au1 = nextColumnIndex - columnIndex;
			float au2 = columnIndex - previousColumnIndex;
			float av1 = nextRowIndex - rowIndex;
			float av2 = rowIndex - previousRowIndex;
			
			float value11, value12, value21, value22;
			
			value11 = Math.abs(accessor.getImage().getRows().get(previousRowIndex).getPixels().get(previousColumnIndex).getValue());
			value12 = Math.abs(accessor.getImage().getRows().get(previousRowIndex).getPixels().get(nextColumnIndex).getValue());
			value21 = Math.abs(accessor.getImage().getRows().get(nextRowIndex).getPixels().get(previousColumnIndex).getValue());
			value22 = Math.abs(accessor.getImage().getRows().get(nextRowIndex).getPixels().get(nextColumnIndex).getValue());
			value = accessor.getMagFilter().filter4(av1, av2, au1, au2, value11, value12, value21, value22);
			
		} else if(uMag) {
			
			// Magnified only along columns: each covered row is interpolated between its two
			// neighbouring columns, and the largest result is kept.
			float columnIndex = (float) (pixel.getU() * (columnCount - 1));
			int previousColumnIndex = (int) Math.floor(columnIndex);
			int nextColumnIndex = (int) Math.ceil(columnIndex);

			float au1 = nextColumnIndex - columnIndex;
			float au2 = columnIndex - previousColumnIndex;
			
			float value1, value2;

			float maxValue = 0;
			for(int rowIndex = startRowIndex; rowIndex <= endRowIndex; rowIndex++) {
				value1 = Math.abs(accessor.getImage().getRows().get(rowIndex).getPixels().get(previousColumnIndex).getValue());
				value2 = Math.abs(accessor.getImage().getRows().get(rowIndex).getPixels().get(nextColumnIndex).getValue());
				maxValue = Math.max(maxValue, accessor.getMagFilter().filter2(au1, au2, value1, value2));
			}
			value = maxValue;
			
		} else if(vMag) {
			
			// Magnified only along rows: each covered column is interpolated between its two
			// neighbouring rows, and the largest result is kept.
			float rowIndex = (float) (pixel.getV() * (rowCount - 1));
			int previousRowIndex = (int) Math.floor(rowIndex);
			int nextRowIndex = (int) Math.ceil(rowIndex);
			
			float av1 = nextRowIndex - rowIndex;
			float av2 = rowIndex - previousRowIndex;
			
			float maxValue = 0;
			for(int columnIndex = startColumnIndex; columnIndex <= endColumnIndex; columnIndex++) {
				float value1 = Math.abs(accessor.getImage().getRows().get(previousRowIndex).getPixels().get(columnIndex).getValue());
				float value2 = Math.abs(accessor.getImage().getRows().get(nextRowIndex).getPixels().get(columnIndex).getValue());
				maxValue = Math.max(maxValue, accessor.getMagFilter().filter2(av1, av2, value1, value2));
			}
			value = maxValue;
			
		} else {
			
			// Minified on both axes: keeps the largest absolute sample in the covered block.
			// Starting from 0 is enough because every candidate is an absolute value.
			float maxValue = 0;
			for(int rowIndex = startRowIndex; rowIndex <= endRowIndex; rowIndex++) {
				for(int columnIndex = startColumnIndex; columnIndex <= endColumnIndex; columnIndex++) {
					maxValue = Math.max(maxValue, Math.abs(accessor.getImage().getRows().get(rowIndex).getPixels().get(columnIndex).getValue()));
				}
			}
			value = maxValue;
			
		}
		// Normalizes by the accessor's reference amplitude, so a sample equal to ampRef gives 1.
		return (float) (value / accessor.getAmpRef());
	}

	/**
	 * Footprint of one device pixel in rectangle space. The start and end values are clamped to
	 * [0, 1], while u and v are the pixel center, which preBuildAlgo only stores when it lies in
	 * [0, 1].
	 */
	public static class Pixel {
		
		private final double startU;
		private final double endU;
		private final double u;
		
		private final double startV;
		private final double endV;
		private final double v;
		
		public Pixel(double startU, double endU, double u, double startV, double endV, double v) {
			super();
			this.startU = startU;
			this.endU = endU;
			this.u = u;
			this.startV = startV;
			this.endV = endV;
			this.v = v;
		}

		public double getStartU() {
			return startU;
		}

		public double getEndU() {
			return endU;
		}

		public double getU() {
			return u;
		}

		public double getStartV() {
			return startV;
		}

		public double getEndV() {
			return endV;
		}

		public double getV() {
			return v;
		}
	}

}
