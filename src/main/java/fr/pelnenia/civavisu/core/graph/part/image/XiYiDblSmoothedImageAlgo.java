/*
 * Fills a double image from values on an X/Y node grid, smoothing between the nodes. For each cell
 * bounded by two adjacent X nodes and two adjacent Y nodes, an interpolant built once by
 * SmoothAlgoUtil is evaluated at the centre of every pixel the cell covers. Each value is weighted
 * by how much of the pixel lies inside the cell and added into the image. The sums are then
 * divided by the summed weights. An inner adapter lets SmoothAlgoUtil read the image accessor,
 * with the value index order swapped.
 */
package fr.pelnenia.civavisu.core.graph.part.image;

import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.image.algo.SmoothAlgoUtil;
import fr.pelnenia.civavisu.core.graph.part.IGrAlgo;
import fr.pelnenia.xtools.util.TaskSerializer;

import java.awt.geom.AffineTransform;
import java.util.Arrays;

public final class XiYiDblSmoothedImageAlgo implements IGrAlgo<DblImageData, IXiYiImageAccessor>  {

	@Override
	public void buildData(DblImageData data, IXiYiImageAccessor ac, IDataProgress dp) throws InterruptedException {

		// The transform's scale and translation give the pixel size and origin in data units, used
		// below to place pixel centres.
		AffineTransform tr = data.getImageTransform(null);

		construireTab(ac, tr, data.getData(), data.getWidth(), dp);

	}

	private static void construireTab(IXiYiImageAccessor acs,
			AffineTransform tr, double[] tab,int width,IDataProgress dp) throws InterruptedException {
		
		SmoothAlgoUtil.Interpolant interpolant=SmoothAlgoUtil.computeInterpolant(new SmoothAlgoUtilAccessorAdapter(acs));

		int nx = acs.getNbX();
		int ny = acs.getNbY();

		double dx = tr.getScaleX();
		double x0 = tr.getTranslateX();
		double dy = tr.getScaleY();
		double y0 = tr.getTranslateY();
		
		// The image is row-major with width pixels per row, so pixel (ix, iy) sits at iy*width +
		// ix.
		int height = tab.length/width;

		// accumulated pixel coverage, used to normalize the weighted sums
		double parts[] = new double[tab.length];
		Arrays.fill(parts, 0.0);

		for (int ictrx=0; ictrx<nx-1; ictrx++)
		{			
			SmoothAlgoUtil.Scanning scanningx=SmoothAlgoUtil.computeScanning(interpolant.coordx[ictrx],
					interpolant.coordx[ictrx+1], x0, dx,width);

			for (int jctry=0; jctry<ny-1; jctry++)
			{
				SmoothAlgoUtil.Scanning scanningy=SmoothAlgoUtil.computeScanning(interpolant.coordy[jctry],
						interpolant.coordy[jctry+1], y0, dy,height);
				
				// Checked once per cell, so an interruption ends the build between cells.
				TaskSerializer.checkInterrupt();

				for (int ix=scanningx.begin; ix<=scanningx.end; ix++)
				{
					// Pixel centre in data units, e.g. x0 10, dx 2 and ix 3 give 17.
					double ctrx = x0+(ix+0.5)*dx;
					
					// Share of the pixel inside the cell: edge pixels lose the part the scanning
					// excludes. For example, beginexcluded 0.25 on the first column with a full
					// row gives part 0.75; a pixel that is both first and last loses both parts.
					double partx=1.0;
					if(ix==scanningx.begin){
						partx-=scanningx.beginexcluded;
					}if(ix==scanningx.end){
						partx-=scanningx.endexcluded;
					}

					for (int iy=scanningy.begin; iy<=scanningy.end; iy++)
					{

						double ctry = y0+(iy+0.5)*dy;
						
						double party=1.0;
						if(iy==scanningy.begin){
							party-=scanningy.beginexcluded;
						}if(iy==scanningy.end){
							party-=scanningy.endexcluded;
						}
						
						double value=interpolant.evaluate(ictrx, jctry, ctrx, ctry);

						double part=partx*party;


						final int index=iy*width + ix;


						// A NaN pixel has no sum yet, so it starts from this weighted value rather
						// than adding to NaN.
						if (Double.isNaN(tab[index]))
							tab[index] = part*value;
						else
							tab[index] += part*value;

						parts[index]+=part;

					}
				}
			}
		}

		// Pixels still NaN were reached by no cell and stay NaN; the others become the
		// weight-averaged value.
		for (int i=0; i<tab.length; i++){
			if (!Double.isNaN(tab[i]))
			{
				tab[i] = tab[i]/(parts[i]);
			}
		}
	}

	/**
	 * Passes node counts, coordinates and values straight through to the image accessor.
	 */
	private static class SmoothAlgoUtilAccessorAdapter implements SmoothAlgoUtil.IDataAccessor{
		
		private final IXiYiImageAccessor acs;
		
		
		public SmoothAlgoUtilAccessorAdapter(IXiYiImageAccessor acs) {
			super();
			this.acs=acs;
		}

		@Override
		public int getNx() throws InterruptedException {
			return acs.getNbX();
		}

		@Override
		public int getNy() throws InterruptedException{
			return acs.getNbY();
		}

		@Override
		public double getX(int i) throws InterruptedException {
			return acs.getX(i);
		}

		@Override
		public double getY(int j) throws InterruptedException {
			return acs.getY(j);
		}

		// the image accessor takes the y index first
		@Override
		public double getValue(int i, int j) throws InterruptedException {
			return acs.getValue(j, i);
		}
		
	}
}
