/*
 * Maps each frame and shot of an ATFM profile salvo onto one cell of a two-axis grid, treating
 * each profile column as a pseudo transducer placed along the profile area. Position accessors
 * define each axis of the grid. Position extractors turn a frame's timer and coder values into
 * scanning, increment and skew positions. The column's offset is combined with the skew angle and
 * added to those positions before they become cell indexes. fillGlobalIndexGrids walks the frames
 * in order and, for each cell, keeps the frame and shot with the largest absolute peak. It
 * restarts that comparison whenever the set of shots hitting a cell changes from one frame to the
 * next.
 */
package fr.pelnenia.impact.access.indexer;

import fr.pelnenia.impact.access.CaptureAtfmUtil;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.GekkoPosUtil;
import fr.pelnenia.impact.access.dataAccess.base.IDataAccess;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.iterator.IntIterator;
import fr.m2m.capture.collection.list.IntList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AtfmProfilCartoIbstDataIndexer extends AIbstDataIndexer {

	/**
	 * The first axis is scanning and the second is increment. When ImpactTools.isBrasSinus holds,
	 * both accessors come from GekkoPosUtil; otherwise they are built from the carto salvo
	 * configuration.
	 */
	private IAxisPositionAccessor firstAxisPositionAccessor, secondAxisPositionAccessor;

	private IPositionExtractor scanningPositionExtractor, incrementPositionExtractor, skewPositionExtractor;

	/**
	 * One {first-axis, second-axis} offset pair per profile column, indexed by shot. The second
	 * component is 0 before the skew is applied.
	 */
	private final double[][] pseudoTransducerOffsets;

	public AtfmProfilCartoIbstDataIndexer(Impact impact, int salvoIndex, boolean hardwareAxisInversion) {
		super(impact, salvoIndex, hardwareAxisInversion);
		if (ImpactTools.isBrasSinus(impact)) {
			firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
			secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
		} else {
			firstAxisPositionAccessor = CaptureCartoUtil.buildFirstAxisPositionAccessor(impact, salvoIndex);
			secondAxisPositionAccessor = buildSecondAxisPositionAccessor(impact, salvoIndex);
		}
		scanningPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
				computeScanOffset(impact, salvoIndex), hardwareAxisInversion);
		incrementPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
				computeIndexOffset(impact, salvoIndex), hardwareAxisInversion);
		skewPositionExtractor = GekkoPosUtil.getSkewPositionExtractor(impact, salvoIndex, hardwareAxisInversion);

		// With a column count of zero this array is empty, and getFrameShotGlobalIndex has no
		// offset for any shot.
		int shotCount = CaptureAtfmUtil.getProfileColumnCount(impact, salvoIndex);
		double areaOffset = CaptureAtfmUtil.getProfileAreaStartDistance(impact, salvoIndex);
		double areaWidth = CaptureAtfmUtil.getProfileAreaEndDistance(impact, salvoIndex) - areaOffset;
		pseudoTransducerOffsets = new double[shotCount][];
		for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
			// With start 10, end 30 and 3 columns the offsets are 10, 20 and 30. A single column
			// sits at the area centre.
			double offset = shotCount > 1
					? areaOffset + areaWidth * ((double) shotIndex / (shotCount - 1))
					: areaOffset + areaWidth / 2;
			pseudoTransducerOffsets[shotIndex] = new double[] { offset, 0 };
		}
	}

	@Override
	public void fillGlobalIndexGrids(IDataAccess dataAccess, int[] frameIdMap, int[] shotIndexMap) throws IOException {
		// Holds the best absolute peak found so far for each cell. Entries start at 0.0, but a
		// cell is set to negative infinity the first time any frame reaches it, so a zero
		// amplitude can still win.
		int globalIndexMaxCount = getGlobalIndexMaxCount();
		double[] amplitudeMap = new double[globalIndexMaxCount];

		IntList frameIds = dataAccess.getFrameIds();
		int shotCount = dataAccess.getShotCount();
		// shotIndex map are local for a Frame
		Map<Integer, List<Integer>> currentFrameShotIndexMap = new HashMap<>(shotCount);
		// Holds the previous frame's cell-to-shots lists so they can be compared with the current
		// frame's. The two maps are swapped at the end of each frame.
		Map<Integer, List<Integer>> lastFrameShotIndexMap = new HashMap<>(shotCount);
		// Pool of emptied lists, reused so that no new list is allocated per cell and per frame.
		List<List<Integer>> freeShotIndexLists = new ArrayList<>(shotCount);
		for (IntIterator frameIterator = frameIds.iterator(); frameIterator.hasNext();) {
			int frameId = frameIterator.next();
			// build the shotIndexMap for the current Frame
			for (int shotIndex = 0; shotIndex < shotCount; shotIndex++) {
				int globalIndex = getFrameShotGlobalIndex(dataAccess, frameId, shotIndex);
				// Positions outside the grid come back as getGlobalIndexMaxCount and are dropped
				// here.
				if (globalIndex < globalIndexMaxCount) {
					List<Integer> shotIndexList = currentFrameShotIndexMap.get(globalIndex);
					if (shotIndexList == null) {
						if (!freeShotIndexLists.isEmpty())
							shotIndexList = freeShotIndexLists.remove(freeShotIndexLists.size() - 1);
						else
							shotIndexList = new ArrayList<>();
						currentFrameShotIndexMap.put(globalIndex, shotIndexList);
					}
					// Shots are added in ascending order, so equal shot sets always give equal
					// lists in the comparison below.
					shotIndexList.add(shotIndex);
				}
			}
			// fill shotIndexMaps from currentFrameShotIndex
			for (Map.Entry<Integer, List<Integer>> entry : currentFrameShotIndexMap.entrySet()) {
				int globalIndex = entry.getKey();
				List<Integer> currentShotIndexList = entry.getValue();
				List<Integer> lastShotIndexList = lastFrameShotIndexMap.get(globalIndex);
				// Example: if cell 5 got shots [0, 1] in the previous frame and [1, 2] now, its
				// best amplitude is reset to negative infinity, so this frame's best shot replaces
				// the earlier winner. If the lists match, the running maximum carries over across
				// frames. A cell absent from the previous frame has a null previous list, which
				// also resets it.
				if (!(currentShotIndexList.equals(lastShotIndexList))) {
					amplitudeMap[globalIndex] = Double.NEGATIVE_INFINITY;
				}
				for (int shotIndex : currentShotIndexList) {
					// Without stored peak data, the last shot of the last frame to reach the cell
					// is kept.
					if (dataAccess.isPeakDataStored()) {
						double amplitude = Math.abs(dataAccess.getPeakData(frameId, shotIndex).getValue());

						// The strict comparison keeps the earlier frame and shot when amplitudes
						// tie.
						if (amplitude > amplitudeMap[globalIndex]) {
							amplitudeMap[globalIndex] = amplitude;
							frameIdMap[globalIndex] = frameId;
							shotIndexMap[globalIndex] = shotIndex;
						}
					} else {
						frameIdMap[globalIndex] = frameId;
						shotIndexMap[globalIndex] = shotIndex;
					}
				}
			}
			// free the lastFrameShotIndex
			for (List<Integer> shotIndexList : lastFrameShotIndexMap.values()) {
				shotIndexList.clear();
				freeShotIndexLists.add(shotIndexList);
			}
			lastFrameShotIndexMap.clear();
			Map<Integer, List<Integer>> swap = lastFrameShotIndexMap;
			lastFrameShotIndexMap = currentFrameShotIndexMap;
			currentFrameShotIndexMap = swap;
		}
	}

	@Override
	public int getFrameShotGlobalIndex(IDataAccess dataAccess, int frameId, int shotIndex) throws IOException {
		// shotIndex selects the column offset; the timer and coder values depend only on the
		// frame.
		float timer = dataAccess.getTimer(frameId);
		IntList coders = dataAccess.getCoders(frameId);
		// A frame without coder values maps to the out-of-grid value getGlobalIndexMaxCount.
		if (coders != null) {

			double skewPosition = skewPositionExtractor.getPosition(timer, coders);
			// The skew is in degrees. Its cosine and sine are passed to MathUtil.rotate together
			// with the column's offset pair.
			double skewCos = Math.cos(Math.toRadians(skewPosition));
			double skewSin = Math.sin(Math.toRadians(skewPosition));
			double[] offsets = MathUtil.rotate(skewCos, skewSin, pseudoTransducerOffsets[shotIndex]);
			double firstAxisPosition = scanningPositionExtractor.getPosition(timer, coders) + offsets[0];
			int firstAxisIndex = getIndex(firstAxisPositionAccessor, firstAxisPosition);
			double secondAxisPosition = incrementPositionExtractor.getPosition(timer, coders) + offsets[1];
			int secondAxisIndex = getIndex(secondAxisPositionAccessor, secondAxisPosition);
			// Both indexes must fall within their accessor's position count. The second-axis index
			// is passed to getGlobalIndex before the first-axis index, and the two trailing
			// arguments are 0.
			if (firstAxisIndex >= 0 && firstAxisIndex < firstAxisPositionAccessor.getPositionCount()
					&& secondAxisIndex >= 0 && secondAxisIndex < secondAxisPositionAccessor.getPositionCount())
				return getGlobalIndex(secondAxisIndex, firstAxisIndex, 0, 0);
			else
				return getGlobalIndexMaxCount();
		} else
			return getGlobalIndexMaxCount();
	}

	public IAxisPositionAccessor getFirstAxisPositionAccessor() {
		return firstAxisPositionAccessor;
	}

	public IAxisPositionAccessor getSecondAxisPositionAccessor() {
		return secondAxisPositionAccessor;
	}

	/**
	 * The increment count comes from the second axis and the scanning count from the first.
	 */
	@Override
	public int getIncrementMaxCount() {
		return secondAxisPositionAccessor.getPositionCount();
	}

	@Override
	public int getScanningMaxCount() {
		return firstAxisPositionAccessor.getPositionCount();
	}

	@Override
	public int getSequenceMaxCount() {
		return 1;
	}

	/**
	 * Shots are mapped into grid cells by their column offset and do not form a dimension of their
	 * own.
	 */
	@Override
	public int getShotMaxCount() {
		return 1;
	}

	/**
	 * Builds the increment accessor for the salvo's scanning ATFM. It uses the shot count from
	 * that ATFM's profile FTP info, the orientation of the salvo transducer's reference, and the
	 * trajectory of the application's analysis offset.
	 */
	private static IAxisPositionAccessor buildSecondAxisPositionAccessor(Impact impact, int salvoIndex) {
		Rafale salvo = CaptureCartoUtil.getRafale(impact, salvoIndex);
		final ATFM atfm = ImpactTools.getBalayageATFM(salvo);
		int shotCount = FTPTools.getNbTir(atfm.getZoneProfileFtpInfo());

		TransducerReference transducerReference = ImpactTools.findTransducerReference(impact,
				CaptureCartoUtil.getTransducer(impact, salvoIndex));
		MotionTrajectory trajectory = impact.getApplication().getFamilleApp().getLayoutAcquisition()
				.getAnalysisOffset().getTrajectory();
		return ImpactTools.buildCartoIncrementAtfmProfilePositionAccessor(trajectory,
				transducerReference.getOrientation(), atfm, shotCount);
	}

	/**
	 * Rebuilds the accessors and extractors with the same rules as the constructor.
	 * pseudoTransducerOffsets is final and is not recomputed here.
	 */
	@Override
	protected void update() {
		if (ImpactTools.isBrasSinus(impact)) {
			firstAxisPositionAccessor = GekkoPosUtil.getScanningPositionAccessor(impact);
			secondAxisPositionAccessor = GekkoPosUtil.getIncrementPositionAccessor(impact);
		} else {
			firstAxisPositionAccessor = CaptureCartoUtil.buildFirstAxisPositionAccessor(impact, salvoIndex);
			secondAxisPositionAccessor = buildSecondAxisPositionAccessor(impact, salvoIndex);
		}
		scanningPositionExtractor = GekkoPosUtil.getScanningPositionExtractor(impact,
				computeScanOffset(impact, salvoIndex), hardwareAxisInversion);
		incrementPositionExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact,
				computeIndexOffset(impact, salvoIndex), hardwareAxisInversion);
		skewPositionExtractor = GekkoPosUtil.getSkewPositionExtractor(impact, salvoIndex, hardwareAxisInversion);
	}

}
