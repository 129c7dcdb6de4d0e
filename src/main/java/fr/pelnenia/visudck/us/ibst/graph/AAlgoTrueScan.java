/*
 * Builds a scan image by keeping, for each pixel of a lazily created grid, the signal sample with
 * the largest absolute amplitude that subclasses project onto it, then converting each cell's
 * amplitude, reference sample number or depth into byte palette indices. build() resets the grid,
 * lets updateGrid() fill cells through updateGridCell(), and then paints only the rectangle that
 * updateGrid() returns. The grid comes from the CoordContext and stays null when there is none.
 * The no-argument build and rebuild and getResult() throw, so only the AlgoResult forms can be
 * used.
 */
package fr.pelnenia.visudck.us.ibst.graph;

import fr.pelnenia.civa.util.data.signals.EnumNativeType;
import fr.pelnenia.civa.util.data.signals.IDoubleEchIterator;
import fr.pelnenia.civa.util.data.signals.IShortEchIterator;
import fr.pelnenia.civa.util.data.signals.ISignal;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMap.RampShape;
import fr.pelnenia.civavisu.mt.common.algo.ABaseGridAlgo;
import fr.pelnenia.civavisu.mt.common.algo.AGrid;
import fr.pelnenia.civavisu.mt.common.algo.AlgoResult;
import fr.pelnenia.civavisu.mt.common.algo.Cell;
import fr.pelnenia.civavisu.mt.common.algo.IGrid;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.common.algo.ComputeDepth;
import fr.pelnenia.civavisu.us.common.algo.MutableCellData;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.math.MathEx;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService.DisplayedData;
import fr.pelnenia.visudck.us.ibst.data.algo.IAlgoScan;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.security.InvalidParameterException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class AAlgoTrueScan implements IAlgoScan<MutableCellData>
{

	/**
	 * With this scale plus the +1 offsets below, a value inside its range maps to indices 1..255,
	 * and 255 becomes byte 0xFF.
	 */
	private static final int NB_BYTES_256 = 254;

	private final IIBSTSrc ibstSrc;
	private final CoordContext ctx;
	private DisplayedData displayedData;
	private RampShape rampShape;
	
	private IGrid<DataAcquisition, MutableCellData> grid;
	/**
	 * Cleared while build() resets and refills the grid, and set again before the image is
	 * painted.
	 */
	private boolean isGridReady = false;
	private final AffineTransform ctxTransform;
	protected final double shortNormalizationFactor;
	protected final boolean isCylindric;
	protected final boolean isExternal;
	protected final double depthRef;
	/**
	 * Scratch buffer handed to ComputeDepth on each depth computation and reused across calls.
	 */
	private final double[] cachePos = new double[3];
	
	/**
	 * Caches getNumEchInRef per start time, keyed on the raw bits of the double, so each distinct
	 * tStart is looked up only once.
	 */
	private final Map<Long, Integer> numEchInRefOfT0Map = new HashMap<>();
	
	AAlgoTrueScan(final IIBSTSrc ibstSrc, CoordContext ctx,
			final DisplayedData dispData, final RampShape rampShape, final double gain)
			throws InterruptedException
	{
		this.ibstSrc = ibstSrc;
		this.ctx = ctx;
		this.displayedData = dispData;
		this.rampShape = rampShape;

		// Scale that turns raw signal amplitudes into the short amplitudes stored in cells,
		// relative to the source's amplitude reference and multiplied by the gain.
		this.shortNormalizationFactor = Short.MAX_VALUE / ibstSrc.getAmpReference() * gain;
		
		// A finite cylinder radius selects cylindrical depth computation; an infinite or NaN
		// radius does not.
		this.isCylindric = Double.isFinite(getSrc().getGeomCylRadius());
		this.isExternal = true;
		this.depthRef = ibstSrc.getUserBoundsReference().getDepthRef();

		if (ctx != null)
		{
			final AffineTransform ctxTransform = ctx.getLocalTransform();
			final double[] transf = new double[6];
			ctxTransform.getMatrix(transf);
			
			final double ctxScaleX = ctxTransform.getScaleX();
			final double ctxScaleY = ctxTransform.getScaleY();
			final double ctxShearX = ctxTransform.getShearX(); 
			final double ctxShearY = ctxTransform.getShearY();
			final double ctxTransX = ctxTransform.getTranslateX();
			final double ctxTransY = ctxTransform.getTranslateY();
			
			// When an axis is flipped and the translation is exactly 1.0, the translation is
			// replaced by the draw size so flipped coordinates stay inside the image, e.g. scaleX
			// -1 with draw width 500 sends x=0 to 500 and x=500 to 0.
			if (ctxTransX == 1.0)
			{
				if (ctxScaleX == -1.0)
				{
					transf[4] = ctx.getDrawWidth();
				}
				else if (ctxShearX == -1.0)
				{
					transf[4] = ctx.getDrawWidth();
				}
			}

			if (ctxTransY == 1.0)
			{
				if (ctxScaleY == -1.0)
				{
					transf[5] = ctx.getDrawHeight();
				}
				else if (ctxShearY == -1.0)
				{
					transf[5] = ctx.getDrawHeight();
				}
			}
			this.ctxTransform = new AffineTransform(transf);
		}
		else
		{
			// Without a context, transformPointImage returns coordinates unchanged.
			this.ctxTransform = null;
		}
	}
	@Override
	public final void rebuild() throws InterruptedException
	{
		throw new UnsupportedOperationException();
	}
	@Override
	public AlgoResult rebuild(final AlgoResult result, final Rectangle roi) throws InterruptedException
	{
		final DataBuffer dataBuff = result.getImage().getRaster().getDataBuffer();
		// Palette indices are written straight into the byte array, so other buffer types are
		// rejected.
		if (dataBuff.getDataType() != DataBuffer.TYPE_BYTE)
		{
			throw new InvalidParameterException("image type != DataBuffer.TYPE_BYTE");
		}
		final IGrid<DataAcquisition, MutableCellData> grid = getGrid(); 
		// No grid (no context) or no ROI returns the result untouched, with no update ROI set.
		if (grid == null || roi == null)
		{
			return result;
		}
		if ((!(roi.width>0)) || (!(roi.height>0)))
		{
			return result;
		}
		
		final int gridWidth = grid.getWidth();
		// Grid bounds are inclusive, hence the -1 on the far edges.
		final Iterator<Cell<MutableCellData>> cellIt = grid.getIteratorIn(
				roi.x, roi.x + roi.width - 1, roi.y, roi.y + roi.height - 1);
		final byte[] dstBuff = ((DataBufferByte) dataBuff).getData();
		// Each written pixel records its own linear index as its maximum id.
		final int[] maxIds = result.getMaxIds();

		if (getDisplayedData() == DisplayedData.AMPLITUDE)
		{
			switch (rampShape)
			{
			case SYMETRIC:
				final double factor = (double) NB_BYTES_256 / Short.MAX_VALUE;
				while(cellIt.hasNext())
				{
					final Cell<MutableCellData> cell = cellIt.next();
					short amp = cell.getData().getAmpAlongRef();
					// Symmetric ramp shows magnitude only; -32768 is first clamped to -32767
					// because negating it as a short overflows back to -32768.
					if (amp < 0) 
					{
						if (amp == Short.MIN_VALUE)
						{
							amp = Short.MIN_VALUE + 1;
						}
						amp = (short) -amp;

					}
					// Magnitude 0..32767 maps to 1..255, e.g. 32767 * 254/32767 + 1 = 255.
					byte val = (byte) (amp * factor + 1);
					// Row-major index: cell.i is the column, cell.j the row.
					final int val32 = cell.i + (cell.j) * gridWidth;
					dstBuff[val32] = val;
					maxIds[val32] = val32;
				}		    	
				break;
			case ANTISYMETRIC:
				// Signed amplitude scales to -127..127 and is shifted by 128, so -32767 gives 1, 0
				// gives 128 and 32767 gives 255.
				final double factor2 = NB_BYTES_256 / 2.0 / Short.MAX_VALUE;
				while(cellIt.hasNext())
				{
					final Cell<MutableCellData> cell = cellIt.next();
					short amp = cell.getData().getAmpAlongRef();
					final byte val = (byte) (amp * factor2);
					final int val32 = cell.i + (cell.j) * gridWidth;
					dstBuff[val32] = (byte) (val + 128);
					maxIds[val32] = val32;
				}
				break;
			case LINEAR:

				// The larger source magnitude is mapped to 32767 and [minBound, maxBound] is
				// spread over 1..255, e.g. min -50 and max 100 give bounds -16383 and 32767, so
				// those amplitudes land on 1 and 255.
				final double maxAmp = Math.max(Math.abs(this.getAmplitudeMax()), Math.abs(this.getAmplitudeMin()));
				
				final double ampNormalizationFactor = Short.MAX_VALUE / maxAmp;

				final short minBound = (short) (this.getAmplitudeMin() * ampNormalizationFactor);
				final short maxBound = (short) (this.getAmplitudeMax() * ampNormalizationFactor);
				final double factor3 = (double) NB_BYTES_256 / (maxBound - minBound);

				while(cellIt.hasNext())
				{
					final Cell<MutableCellData> cell = cellIt.next();
					final byte val = (byte) ((cell.getData().getAmpAlongRef() - minBound)
							* factor3 + 1);
	
					final int val32 = cell.i + (cell.j) * gridWidth;
					dstBuff[val32] = val;
					maxIds[val32] = val32;
				}
				break;
			default:
				break;
			}

		}
		else if (getDisplayedData() == DisplayedData.TEMPS_VOL)
		{
			// Reference sample number over the reference length, e.g. 500 of 1000 samples gives
			// 500 * 0.254 + 1 = 128.
			final int t_nbEch = getNbEchReference();

			final double factor = (double) NB_BYTES_256 / t_nbEch;

			while(cellIt.hasNext())
			{
				final Cell<MutableCellData> cell = cellIt.next();
				final byte val = (byte) (cell.getData().getNumEch_reference() * factor + 1);
				final int val32 = cell.i + (cell.j) * gridWidth;
				dstBuff[val32] = val;
				maxIds[val32] = val32;
			}
		}
		else if (getDisplayedData() == DisplayedData.PROFONDEUR)
		{
			final double depthMin = getDepthMin();
			final double depthMax = getDepthMax();
			// Depth is offset by depthMin; the +1.5 adds the index offset of 1 and rounds, e.g.
			// depth 5 in 0..10 gives 5 * 25.4 + 1.5 = 128.5, so 128.
			final double factor = NB_BYTES_256 / (depthMax - depthMin);
			while(cellIt.hasNext())
			{
				final Cell<MutableCellData> cell = cellIt.next();
				final byte val = (byte) ((cell.getData().getDepth() - depthMin) * factor + 1.5);
				final int val32 = cell.i + (cell.j) * gridWidth;
				dstBuff[val32] = val;
				maxIds[val32] = val32;
			}
		}
		else
		{
			throw new UnsupportedOperationException();
		}
		
		// Only the painted ROI is reported as changed.
		result.setImageUpdateROI(roi);

		return result;
	}
	@Override
	public AlgoResult rebuild(final AlgoResult result) throws InterruptedException
	{
		// Paints the whole image.
		return rebuild(result, new Rectangle(
			    0, 
				0, 
				result.getImage().getWidth(), 
				result.getImage().getHeight()));
	}
	
	@Override
	public final void resetGrid()
	{
		// Does not create the grid; a grid that was never built stays null.
		if (null != grid)
		{
			grid.reset();
		}
	}
	
	@Override
	public boolean isGridReady()
	{
		return this.isGridReady;
	}
	
	@Override
	public final void build(final IDataProgress dp) throws InterruptedException
	{
		throw new UnsupportedOperationException();
	}
	@Override
	public final AlgoResult getResult()
	{
		throw new UnsupportedOperationException();
	}

	@Override
	public final AlgoResult build(final AlgoResult result, final IDataProgress dp) throws InterruptedException
	{
		// The order matters: the flag is cleared, the grid emptied, the subclass fills it and
		// returns its touched rectangle, then only that rectangle is repainted into the same
		// result.
		this.isGridReady = false;
		resetGrid();
		Rectangle roi = updateGrid(dp);
		this.isGridReady = true;
		rebuild(result, roi);
		
		return result;
	}
	
	@Override
	public IGrid<DataAcquisition, MutableCellData> getGrid()
	{
		// Created on first use; with no context buildGrid returns null, so it is tried again on
		// each call.
		if (grid == null)
		{
			grid = buildGrid(ctx);
		}
		return grid;
	}
	
	@Override
	public void setDisplayedData(final DisplayedData value)
	{
		this.displayedData = value;
	}
	
	@Override
	public void setRampShape(final RampShape rampShape)
	{
		this.rampShape = rampShape;
	}
	
	@Override
	public IIBSTSrc getSrc()
	{
		return ibstSrc;
	}
	
	@Override
	public DisplayedData getDisplayedData()
	{
		return displayedData;
	}
	
	@Override
	public CoordContext getCoordContext()
	{
		return ctx;
	}

	private int getNbEchReference() throws InterruptedException
	{
		return getSrc().getNbEchReference();
	}

	private double getAmplitudeMax() throws InterruptedException
	{
		return getSrc().getMaxSigValue();
	}

	private double getAmplitudeMin() throws InterruptedException
	{
		return getSrc().getMinSigValue();
	}

	private final double getDepthMax() throws InterruptedException
	{
		return getSrc().getUserBoundsReference().getDepthMax();
	}
	
	private final double getDepthMin() throws InterruptedException
	{
		return getSrc().getUserBoundsReference().getDepthMin();
	}
	
	private final IGrid<DataAcquisition, MutableCellData> buildGrid(final CoordContext coord)
	{
		if (ctx != null)
		{
			final AffineTransform tr = ctx.getLocalTransform();
			double xMin = ctx.getXmin();
			double xMax = ctx.getXmax();
			double yMin = ctx.getYmin();
			double yMax = ctx.getYmax();
			// Both shears nonzero means a quarter-turn view, so x and y bounds trade places before
			// the flips below.
			if (tr.getShearX() != 0 && tr.getShearY() != 0)
			{
				// Rotated view: x takes the y bounds, y takes the x bounds reversed
				final double tmp = yMin;
				final double tmp2 = yMax;
				yMin = xMax;
				yMax = xMin;
				xMin = tmp;
				xMax = tmp2;
			}
			// The grid bounds follow the displayed orientation: x bounds swap on negative scaleX
			// or shearX, y bounds on negative scaleY or positive shearY.
			if (tr.getScaleX() < 0 || tr.getShearX() < 0)
			{
				final double tmp = xMax;
				xMax = xMin;
				xMin = tmp;
			}
			if (tr.getScaleY() < 0 || tr.getShearY() > 0)
			{
				final double tmp = yMax;
				yMax = yMin;
				yMin = tmp;
			}
			// The grid is sized in device pixels and spans the world bounds computed above.
			return new AGrid<DataAcquisition, MutableCellData>(
					ctx.getDevDrawWidth(), 
					ctx.getDevDrawHeight(), 
					xMin, 
					xMax, 
					yMin, 
					yMax)
			{
				@Override
				public MutableCellData createData(final DataAcquisition dataAcq, final ABaseGridAlgo.Output ret)
				{
					// Builds fresh cell data from an acquisition.
					return new MutableCellData(
							dataAcq.numPass, 
							dataAcq.getNumId(), 
							dataAcq.getAmpAlongRef(), 
							dataAcq.getAmpAlongMax(),
							dataAcq.getRelativeEchNum(),
							dataAcq.getReferenceEchNum(),
							dataAcq.getDepth());

				}
				
				@Override
				public MutableCellData createData(final DataAcquisition dataAcq, final ABaseGridAlgo.Output ret, final MutableCellData cache)
				{
					// Refills the cell passed in and returns it.
					cache.init(
							dataAcq.numPass, 
							dataAcq.getNumId(), 
							dataAcq.getAmpAlongRef(),
							dataAcq.getAmpAlongMax(),
							dataAcq.getRelativeEchNum(),
							dataAcq.getReferenceEchNum(),
							dataAcq.getDepth());
					return cache;
				}
			};
		}
		return null;
	}
	
	protected final double[] transformPointImage(final double[] coord)
	{
		// Transforms in place and returns the same array.
		if (ctxTransform != null)
		{
			ctxTransform.transform(coord, 0, coord, 0, 1);
		}
		return coord;
	}
	
	/**
	 * Finds the sample with the largest absolute amplitude in [echMin, echMax], clamped to the
	 * signal's range, and stores it in the pixel's cell when the cell is empty or inactive or
	 * holds a smaller peak.
	 */
	protected final void updateGridCell(
			final SecteurAlgoStrategy.SignalData signData,
			final int echMin,
			final int echMax, 
			final int pixelX,
			final int pixelY) throws InterruptedException
	{
		if ((echMin > echMax) && (echMax <= signData.getSignal().getLength()))
		{
			return;
		}
		final ISignal signal = signData.getSignal();
		final EnumNativeType type = signal.getNativeType();
		double valueMax = 0;
		double absValueMax = 0;
		// Stays echMin with value 0 when no sample beats zero, such as when all samples are zero.
		int numEchMax = echMin;
		final int signalEchNumMin = signal.getEchNumStart();
		final int signalEchNumMax = signalEchNumMin + signal.getLength();
		// Clamps to the signal's range, e.g. a signal starting at 100 with length 50 turns echMin
		// 90 into 100.
		final int effEchMin = MathEx.adjustValueInMinMax(echMin, signalEchNumMin, signalEchNumMax);
		final int effEchMax = MathEx.adjustValueInMinMax(echMax, signalEchNumMin, signalEchNumMax);
		if (type == EnumNativeType.DOUBLE)
		{
			double value = 0;
			double absValue = 0;
			try (IDoubleEchIterator echItDouble = 
					(IDoubleEchIterator)signal.getEchIterator(effEchMin, effEchMax))
			{
				while (echItDouble.hasNext())
				{
					final IDoubleEchIterator.IDoubleNextEch next = echItDouble.next();
					value = next.getDoubleAmplitude();
					absValue = (value < 0) ? -value : value;
					// Strict comparison keeps the first of several equal peaks.
					if (absValue > absValueMax)
					{
						absValueMax = absValue;
						valueMax = value;
						numEchMax = next.getEchNum();
					}
				}
			}
		}
		else if (type == EnumNativeType.SHORT)
		{
			short value = 0;
			short absValue = 0;
			short valueMax_s = 0;
			short absValueMax_s = 0;
			try (IShortEchIterator echItShort = 
			(IShortEchIterator)signal.getEchIterator(effEchMin, effEchMax))
			{
				while (echItShort.hasNext())
				{
					final IShortEchIterator.IShortNextEch next = echItShort.next();
					value = next.getShortAmplitude();

					// Clamped for the same reason as in rebuild: negating -32768 overflows a
					// short.
					if (value == Short.MIN_VALUE)
					{
						value = Short.MIN_VALUE + 1;
					}
					absValue = (short) ((value < 0) ? -value : value);

					if (absValue > absValueMax_s)
					{
						absValueMax_s = absValue;
						valueMax_s = value;
						numEchMax = next.getEchNum();
					}
				}
			}
			// Widened so that the code below handles both sample types alike.
			absValueMax = absValueMax_s;
			valueMax = valueMax_s;
		}
		else
		{
			throw new UnsupportedOperationException();
		}

		final IGrid<DataAcquisition, MutableCellData> grid = getGrid();
		// Pixels outside the grid are ignored.
		if (grid.contains(pixelX, pixelY))
		{
			final Cell<MutableCellData> tmpCell = grid.internalGetCellAt(pixelX, pixelY);
			boolean replaceNewCell = false;
			if (tmpCell != null && tmpCell.isActive())
			{
				double oldVal = tmpCell.getData().getAmpAlongMax();
				oldVal = (oldVal < 0) ? -oldVal : oldVal;
				// A tie with the stored peak keeps the old cell.
				if (oldVal < absValueMax)
				{
					replaceNewCell = true;
				}
			}
			else
			{
				replaceNewCell = true;
			}
			if (replaceNewCell)
			{
				final long index = signData.getId();
				Integer numEchInRefOfT0 = numEchInRefOfT0Map.get(Double.doubleToLongBits(signData.getTStart()));
				if (numEchInRefOfT0 == null)
				{
					numEchInRefOfT0 = getSrc().getNumEchInRef(signData.getTStart());
					numEchInRefOfT0Map.put(Double.doubleToLongBits(signData.getTStart()), numEchInRefOfT0);
				}
				float depth = Float.NaN;
				 // Depth is computed only in depth mode and stays NaN otherwise, so switching to
				 // PROFONDEUR with setDisplayedData needs a new build before depths can be shown.
				 if(displayedData == DisplayedData.PROFONDEUR)
				{
					final double tof = getSrc().getTps(numEchMax);
					depth = ComputeDepth.compute(signData.getRaypath3D(), tof, isCylindric, isExternal, depthRef, cachePos);
				}
				if (tmpCell != null)
				{
					// The stored amplitude is the peak times shortNormalizationFactor, and the
					// reference sample is the signal's start offset in the reference plus the
					// peak's sample number.
					tmpCell.getData().init(
							(short)0, 
							index,
							(short) (valueMax * this.shortNormalizationFactor),
							valueMax,
							numEchMax,
							numEchInRefOfT0 + numEchMax,
							depth);
					tmpCell.setActive(true);
				}
				else
				{
					final MutableCellData cellData = new MutableCellData(
							(short) 0, 
							index,
							(short) (valueMax * this.shortNormalizationFactor),
							valueMax,
							numEchMax,
							numEchInRefOfT0 + numEchMax,
							depth);
					final Cell<MutableCellData> cell = new Cell<MutableCellData>(pixelX, pixelY, cellData);
					grid.putCell(cell);
					cell.setActive(true);
					
				}
			}
		}
	}
	
	/**
	 * Subclasses fill the grid through updateGridCell and return the pixel rectangle to repaint,
	 * which build passes to rebuild; a null rectangle leaves the image unchanged.
	 */
	protected abstract Rectangle updateGrid(final IDataProgress dp) throws InterruptedException;

	/**
	 * Snapshot of the context's bounds and device size; in a quarter-turn view only width and
	 * height are swapped, while the bounds are kept as given.
	 */
	static class CoordContextAdapter implements SecteurAlgoStrategy.ICoordContextAdapter
	{
		double xMin;
		double xMax;
		double yMin;
		double yMax;
		int width;
		int height;
		
		CoordContextAdapter(CoordContext ctx)
		{
			xMin = ctx.getXmin();
			xMax = ctx.getXmax();
			yMin = ctx.getYmin();
			yMax = ctx.getYmax();
			final AffineTransform tr = ctx.getLocalTransform();
			if (tr.getShearX() != 0 && tr.getShearY() != 0)
			{
				width = ctx.getDevDrawHeight();
				height = ctx.getDevDrawWidth();
			}
			else
			{
				width = ctx.getDevDrawWidth();
				height = ctx.getDevDrawHeight();
			}
			
		}
		
		@Override
		public double getXmin()
		{
			return xMin;
		}

		@Override
		public double getXmax()
		{
			return xMax;
		}

		@Override
		public double getYmin()
		{
			return yMin;
		}
		
		@Override
		public double getYmax()
		{
			return yMax;
		}

		@Override
		public int getHeight()
		{
			return height;
		}

		@Override
		public int getWidth()
		{
			return width;
		}
	}
}
