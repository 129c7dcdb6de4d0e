/*
 * Computes the amplitude-maximum measure for one IBST acquisition source and packs it, with the
 * average amplitude, into an AmpMaxAndAverageAmpMeasure. A RawAmpMeasureDataAlgo is built on the
 * first run and kept, so later runs reuse its results. The maximum acquisition it yields is turned
 * into IBST indices through the indexation tool, into a time of flight shifted by the source's
 * time offset, and into a 3D position along its path.
 */
package fr.pelnenia.visudck.us.ibst.oper.roi.max.data.fromdata;

import fr.pelnenia.civavisu.src.ibst.util.IBSTIndexationTool;
import fr.pelnenia.civavisu.src.ibst.util.IBSTIndices;
import fr.pelnenia.civavisu.us.common.scan.cscan.DataAcquisition;
import fr.pelnenia.visudck.us.ibst.data.iterators.IIbstAccessor;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.AmpMaxAndAverageAmpMeasure;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMeasure;
import fr.pelnenia.visudck.us.ibst.oper.roi.max.data.IAmpMeasureAlgo;
import fr.pelnenia.xtools.geom.g3d.Point3d;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;
import fr.pelnenia.xtools.progressstatus.ProgressStatusModelUtil;

public class AmpMeasureIbstDataAlgo implements IAmpMeasureAlgo<AmpMaxAndAverageAmpMeasure> {
	/**
	 * Returned when no 3D position is available, so the measure is still built, with NaN
	 * coordinates.
	 */
	private static final Point3d ERROR = new Point3d(Double.NaN,Double.NaN,Double.NaN);

	private final IIbstAccessor<DataAcquisition> inputAccessor;
	/**
	 * Null until the first run; then it holds the built raw algorithm for every later run.
	 */
	private RawAmpMeasureDataAlgo rawAlgo;
	private final IBSTIndexationTool indexTool;

	public static final IAmpMeasureAlgo<? extends IAmpMeasure> build(
			IIbstAccessor<DataAcquisition> inputAccessor,
			IBSTIndexationTool indexTool) {
		return new AmpMeasureIbstDataAlgo(inputAccessor,indexTool);
	}
	private AmpMeasureIbstDataAlgo(
			IIbstAccessor<DataAcquisition> inputAccessor,
			IBSTIndexationTool indexTool) {
		this.inputAccessor = inputAccessor;
		this.rawAlgo = null;
		this.indexTool = indexTool;
	}

	/**
	 * Builds and fills the raw algorithm only on the first call, using that call's progress model;
	 * later calls return the cached instance and do not report on their progress model.
	 */
	protected RawAmpMeasureDataAlgo getRawAmpMeasureAlgo(IProgressStatusModel progressModel) throws InterruptedException {
		assert progressModel!=null;
		if (rawAlgo==null) {
			rawAlgo = new RawAmpMeasureDataAlgo();
			rawAlgo.build(inputAccessor,progressModel);
		}
		return rawAlgo;
	}
	@Override
	public AmpMaxAndAverageAmpMeasure run() throws InterruptedException {
		return this.run(ProgressStatusModelUtil.getNoProgressStatusModel());
	}
	@Override
	public AmpMaxAndAverageAmpMeasure run(IProgressStatusModel progressModel) throws InterruptedException {
		if (progressModel==null) {
			throw new IllegalArgumentException("progressModel can't be null.");
		}
		// May throw InterruptedException while the raw algorithm is being built on the first run.
		RawAmpMeasureDataAlgo rawAmpMeasureDataAlgo = getRawAmpMeasureAlgo(progressModel);
		DataAcquisition ampMaxData = rawAmpMeasureDataAlgo.getRawAmpMaxData();
		if (ampMaxData!=null) {
			Point3d ampMaxPiecePos = getAmpMaxPos(ampMaxData);
			IBSTIndices indices = getIBST(ampMaxData);
			// The raw time of flight is shifted by the source's offset, e.g. a tof of 12.0 with an
			// offset of 3.5 gives 15.5.
			double offset = inputAccessor.getIBSTSrc().getTimeOffset();
			return new AmpMaxAndAverageAmpMeasure(
					ampMaxData.getAmpAlongMax(), 
					rawAmpMeasureDataAlgo.getRawAverageAmpValue(),
					ampMaxData.incr,
					ampMaxData.bal,
					indices.getI(),indices.getB(),indices.getS(),
					indices.getT(),indices.getV(),
					ampMaxData.getTof()+offset,
					ampMaxPiecePos.getX(),
					ampMaxPiecePos.getY(),
					ampMaxPiecePos.getZ());
		} else {
			// No maximum acquisition was found, so there is no measure.
			return null;
		}
	}
	IBSTIndices getIBST(DataAcquisition ampMaxData) {
		// The acquisition's numeric id is the flat index that the indexation tool splits into the
		// I, B, S, T and V indices.
		long index = ampMaxData.getNumId();
		return getIndexTool().getIndicesFromIndex(index);
	}
	private Point3d getAmpMaxPos(DataAcquisition ampMaxData) 
		throws InterruptedException {
		// Without a 3D path, or when the path gives no point at this time of flight, the NaN point
		// is returned.
		if (ampMaxData.trajet3D!=null) {
			Point3d pt = ampMaxData.trajet3D.getPosition(ampMaxData.getTof());
			if (pt!=null) {
				return ampMaxData.trajet3D.getPosition(ampMaxData.getTof());
			}
		}
		return ERROR;
	}
	public IBSTIndexationTool getIndexTool() {
		return indexTool;
	}
}
