/*
 * Scans the acquisition samples of a data accessor once and reduces them to three peak measures:
 * the largest absolute amplitude, the smallest depth and the largest depth. The constructor reads
 * the geometry settings. run computes each sample's depth with ComputeDepth and feeds running
 * statistics into ExtendedComputer instances. It then calls build on each retained sample to add
 * the indices, the 3D position and the averages. For tee-weld parts, each ray path is moved into a
 * local frame before the depth is computed.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.peak;

import fr.pelnenia.civa.util.IInterruptedIterator;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.algo.ComputeDepth;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.measurements.indicators.ACaptureAlgo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.PieceTeeWeld;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.privenex.impact.roi.math.CaptureInterval1D;

public final class PeakAlgo extends ACaptureAlgo<ICapturePeakMeasureResult> {
	
	private final IIbstAccessor<DataAcquisition> datas;
	private final double depthRef;
	private final boolean isCylndric;
	private final boolean isExternal;
	private final IBSTIndexationTool indexTool;
	private final CaptureTypeMeasure typeMeasure;
	private final int numInputSegment;
	private final boolean isTeeWeld; 
	private final CaptureInterval1D captureIntervalX;
	private final CaptureInterval1D captureIntervalY;
	
	
	/**
	 * Constructor.
	 */
	public PeakAlgo(IIbstAccessor<DataAcquisition> datas, CaptureTypeMeasure typeMeasure) {
		this(datas, typeMeasure, null, null);
	}
	
	/**
	 * Constructor.
	 */
	public PeakAlgo(IIbstAccessor<DataAcquisition> datas, CaptureTypeMeasure typeMeasure, CaptureInterval1D captureIntervalX, CaptureInterval1D captureIntervalY) {
		this.datas = datas;
		this.typeMeasure = typeMeasure;
		this.captureIntervalX = captureIntervalX;
		this.captureIntervalY = captureIntervalY;
		this.indexTool = this.datas.getIBSTSrc().getIndexationTool();
		try
		{
			this.depthRef = this.datas.getIBSTSrc().getUserBoundsReference().getDepthRef();
			double geomCylRadius = this.datas.getIBSTSrc().getGeomCylRadius();
			// A non-finite radius means no cylinder; only a finite radius switches ComputeDepth to
			// its cylindrical mode.
			this.isCylndric = Double.isFinite(geomCylRadius);
			this.isExternal = true;
			this.numInputSegment = this.datas.getIBSTSrc().getNumInputSegment();
			// The tee-weld flag comes from the piece in the global context, not from the data
			// accessor, so that context must hold a PieceParametrique when the algorithm is built.
			PieceParametrique piece = (PieceParametrique) DefaultContext.getGlobalContext().getImpactNode().getValue().getPrepVerif().getPiece();
			Geometrie geo = piece.getGeometrie();
			this.isTeeWeld = (Object) geo instanceof PieceTeeWeld;
		} 
		catch(InterruptedException e)
		{
			throw new RuntimeException(e);
		}
		
	}

	/** overrides */
	@Override
	public ICapturePeakMeasureResult run() throws InterruptedException
	{
		final IInterruptedIterator<DataAcquisition> iterator = this.datas.getDataIterator();
		// A null iterator makes run return null instead of a result with empty measures.
		if (iterator != null) {
			ExtendedComputer computerDepth = new ExtendedComputer();
			ExtendedComputer computerAmp = new ExtendedComputer();
			ExtendedComputer computerTof = new ExtendedComputer();
			ExtendedComputer computerSoundPath = new ExtendedComputer();
			ExtendedComputer computerSoundPathMm = new ExtendedComputer();
			DataAcquisition minEch = null;
			DataAcquisition maxEch = null;
			DataAcquisition ampMaxEch = null;
			double minDepth = Double.MAX_VALUE;
			double maxDepth = Double.MIN_VALUE;
			double ampMaxValue = Double.MIN_VALUE;
			
			int cpt = 0;
			
			double depthReference = this.depthRef;
			// Tee-weld depths are computed on ray paths moved into the local control frame, so the
			// source depth reference is replaced by zero.
			if (this.isTeeWeld) {
				depthReference = 0;
			}
			
			double depthMax = 0;
			
			while (iterator.hasNext()) {
				DataAcquisition ech = iterator.next();
				// Cancellation is checked whenever cpt is a multiple of 1000. cpt only grows for
				// finite-depth samples, so the check runs on every sample until one is found.
				if (cpt % 1000 == 0) {
					checkCancelled();
				}
				
				RayPath3D rayPath = ech.trajet3D;
				if (this.isTeeWeld) {
					IBSTIndices indices = getIBST(ech);
					Repere3D repere = Repere3D.fromArray(this.datas.getIBSTSrc().getRepereControle(indices.getI(),
							indices.getB()));
					// The trajectory array is cloned before the inverse control-frame transform is
					// applied to it in place, which leaves ech.trajet3D unchanged. The array holds
					// xyz triples, hence length / 3 points with a stride of 3.
					double[] localTrajectories = ech.trajet3D.trajectoires.clone();					
					Transformation3D.repereInv(repere).applyOnPoints(localTrajectories, 0, localTrajectories.length / 3, 3);
					rayPath = new RayPath3D(localTrajectories, ech.trajet3D.tps);
				}
				
				double depth = ComputeDepth.compute(rayPath, ech.getTof(), this.isCylndric, this.isExternal, depthReference);
				double ampMax = Math.abs(ech.ampAlongMax);
				
				// The amplitude average covers every sample. The depth, time-of-flight and sound
				// path averages cover only the samples with a finite depth.
				computerAmp.addValue(ampMax);
				
				// recherche de l'amplitude max (quelque soit la profondeur).
				if (ampMaxEch == null || ampMax >= ampMaxValue) {
					ampMaxEch = new DataAcquisition(ech);
					ampMaxValue = ampMax;
					depthMax = depth;
				}
				
				//Seuls les points qui ne sont pas NaN seront pris en compte (sauf dans le cas de l'amplitude max !)
				if (!Double.isNaN(depth) && !Double.isInfinite(depth)) {
					// calcul de la moyenne sans le ring.
					computerTof.addValue(ech.getTof());
					computerDepth.addValue(depth);
					// The sound path time is the time of flight minus the rayPath.tps entry at
					// numInputSegment. The millimetre value is computed separately by
					// ImpactRaypathTools.
					computerSoundPath.addValue(ech.getTof() - rayPath.tps[this.numInputSegment]);
					computerSoundPathMm.addValue(ImpactRaypathTools.computeSoundpath(rayPath, ech.getTof()));

					// recherche de la profondeur min.
					if (minEch == null || depth <= minDepth) {
						minEch = new DataAcquisition(ech);
						minDepth = depth;
					}
					
					// recherche de la profondeur max.
					if (maxEch == null || depth >= maxDepth) {
						maxEch = new DataAcquisition(ech);
						maxDepth = depth;
					}
					cpt++;
				}
			}
			
			CapturePeakMeasure captureAmpMaxPeakMeasure = null;
			if (ampMaxEch != null) {
				// A non-finite depth for the amplitude peak is normalised to NaN, so an infinity
				// never reaches that measure.
				if (Double.isNaN(depthMax) || Double.isInfinite(depthMax)) {
					depthMax = Double.NaN;
				}
				// The amplitude peak receives the amplitude average in its average slot, while the
				// depth peaks below receive the depth average.
				captureAmpMaxPeakMeasure = build(ampMaxEch, depthMax, computerAmp, computerTof, computerSoundPath, computerSoundPathMm, this.captureIntervalX, this.captureIntervalY);
			}
			
			CapturePeakMeasure captureDepthMinPeakMeasure = null;
			// minEch and maxEch stay null when no sample had a finite depth, so the result can
			// hold only the amplitude measure.
			if (minEch != null) {
				captureDepthMinPeakMeasure = build(minEch, minDepth, computerDepth, computerTof, computerSoundPath, computerSoundPathMm, this.captureIntervalX, this.captureIntervalY);
			}
			
			
			CapturePeakMeasure captureDepthMaxPeakMeasure = null;
			if (maxEch != null) {
				captureDepthMaxPeakMeasure = build(maxEch, maxDepth, computerDepth, computerTof, computerSoundPath, computerSoundPathMm, this.captureIntervalX, this.captureIntervalY);
			}
			
			return new CapturePeakMeasureResult(captureAmpMaxPeakMeasure, captureDepthMinPeakMeasure, captureDepthMaxPeakMeasure);
		}
		return null;
	}
	
	private CapturePeakMeasure build(
			DataAcquisition ech, 
			double valueDepth, 
			ExtendedComputer computer, 
			ExtendedComputer computerTof,
			ExtendedComputer computerSoundPath,
			ExtendedComputer computerSoundPathMm,
			CaptureInterval1D captureIntervalX,
			CaptureInterval1D captureIntervalY) throws InterruptedException {
		Point3d position3D = getPos(ech);
		IBSTIndices indices = getIBST(ech);
		// The source time offset is added to the sample's time of flight stored in the measure;
		// the averages are passed without this offset.
		double offset = this.datas.getIBSTSrc().getTimeOffset();

		return new CapturePeakMeasure(
				ech.getAmpAlongMax(), 
				computer.getAverageValue(), 
				ech.incr, 
				ech.bal,
				indices.getI(), 
				indices.getB(), 
				indices.getS(), 
				indices.getT(), 
				indices.getV(),
				ech.getTof() + offset,
				valueDepth,
				position3D.getX(), position3D.getY(), position3D.getZ(), 
				this.typeMeasure,
				computerTof.getAverageValue(),
				computerSoundPath.getAverageValue(),
				computerSoundPathMm.getAverageValue(),
				captureIntervalX,
				captureIntervalY);
	}

	private IBSTIndices getIBST(DataAcquisition ech) {
		long index = ech.getNumId();
		return this.indexTool.getIndicesFromIndex(index);
	}

	private final static Point3d ERROR = new Point3d(Double.NaN, Double.NaN, Double.NaN);

	/**
	 * Returns the shared all-NaN ERROR point when the sample has no 3D path or the path gives no
	 * position at its time of flight.
	 */
	private Point3d getPos(DataAcquisition acq) throws InterruptedException {
		if (acq.trajet3D != null) {
			Point3d pt = acq.trajet3D.getPosition(acq.getTof());
			if (pt != null) {
				return acq.trajet3D.getPosition(acq.getTof());
			}
		}
		return ERROR;
	}
	
	private static class ExtendedComputer {
		
		private double maxValue = Double.MIN_VALUE;
		private double minValue = Double.MAX_VALUE;
		private double sumValue = 0.0;
		private double sumValue2 = 0.0;
		private double countValue = 0;
		
		protected void addValue(double value) {
			if (value < this.minValue) {
				this.minValue = value;
			}
			
			if (value > this.maxValue) {
				this.maxValue = value;
			}
			
			this.sumValue += value;
			this.sumValue2 += value * value;
			this.countValue ++ ;
		}
		
		protected double getAverageValue() {
			// An empty computer yields NaN, and build passes that NaN on as the measure's average.
			if (this.countValue > 0) {
				return this.sumValue / this.countValue;
			}
			return Double.NaN;
		}
		
		protected double getSigmaValue() {
			double value = getAverageValue();
			if (this.countValue > 0  && !Double.isNaN(value)) {
				// Computes the mean of the squares minus the squared mean: values 2 and 4 give
				// 20/2 - 3*3 = 1, so sigma is 1.
				return Math.sqrt(this.sumValue2 / this.countValue - value * value);
			}
			return Double.NaN;
		}
	}
}
