package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.merge.IMergedService;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.CodeurMeca;
import fr.pelnenia.impact.uimodel.Contributor;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.collection.list.IntList;

import java.util.ArrayList;
import java.util.List;

/**
 * Service to take in account service position information.
 * The merge frame contains other frame and depend on several parameters :<br>
 * <ol>
 * <li>real frame trigger (where frame in the signal file is bound in merge, begin and end)</li>
 * <li>axis offset (and sign), need for merge (where axis are inverted)</li>
 * </ol>
 * This service give merge information position (position in meter).
 */
public final class MergedService implements IMergedService {

	final MergeInfo mergeInfo;
	
	/**
	 * Build the service from necessary model files.
	 * @param impact the usual impact model
	 * @param merge the merge specific model. Should be present.
	 * @param hardwareAxisInversion true if axis are inverted
	 * @param salvoIndex zero base salvo index in the specified impact
	 * @return a new service.
	 */
	public static IMergedService buildMergeService(Impact impact, Merge merge, boolean hardwareAxisInversion, int salvoIndex) {
		return new MergedService(buildMergeInfoInternal(impact, merge, hardwareAxisInversion, salvoIndex));
	}
	
	/**
	 * One Info is built for each contributor, in list order, and that order decides which one wins
	 * when frame ranges overlap.
	 */
	private static MergeInfo buildMergeInfoInternal(Impact impact, Merge merge, boolean hardwareAxisInversion, int salvoIndex) {
		MergeInfo mergeInfo = new MergeInfo();
		for (Contributor contributor : merge.getContributors()) {
			Info info = new Info(impact, contributor, salvoIndex, hardwareAxisInversion);
			mergeInfo.infos.add(info);
		}
		return mergeInfo;
	}

	private abstract static class AFinderCoderAxis implements ImpactTools.IFinderCoderAxis {
		final Contributor contributor;
		
		/**
		 * Contructor.
		 * @param contributor the specific data
		 */
		public AFinderCoderAxis(Contributor contributor) {
			this.contributor = contributor;
		}
		/**
		 * Find the {@link AxeCodeur} based on number {@link CodeurMeca} and input of codeur
		 * @param codeurMeca Table of {@link CodeurMeca}
		 * @param input number of expected {@link AxeCodeur}.
		 * @return a copy of the searched {@link AxeCodeur} with the contributor inversion
		 */
		public AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int input) {
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, input);
			axeCodeur = axeCodeur.deepClone();			
			axeCodeur.setInverted(contributor.isScannerInverted());
			return axeCodeur;
		}
	}

	private static class FinderCoderScanAxis extends AFinderCoderAxis {

		public FinderCoderScanAxis(Contributor contributor) {
			super(contributor);
		}

		@Override
		public AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int input) {
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, input);
			axeCodeur = axeCodeur.deepClone();			
			axeCodeur.setInverted(contributor.isScannerInverted());
			return axeCodeur;
		}
	}
	
	private static class FinderCoderIndexAxis extends AFinderCoderAxis {

		public FinderCoderIndexAxis(Contributor contributor) {
			super(contributor);
		}
		
		@Override
		public AxeCodeur findCoderAxis(CodeurMeca codeurMeca, int input) {
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeurMeca, input);
			axeCodeur = axeCodeur.deepClone();			
			axeCodeur.setInverted(contributor.isScannerAxisIndexInverted());
			return axeCodeur;
		}
		
	}
	
	/**
	 * A contributor covers an inclusive frame range, and it may hold a nested merge whose frame
	 * indices restart at the range start.
	 */
	private static class Info {
		
		private final int startFrameIndex;
		private final int endFrameIndex;
		
		private final Contributor contributor;
		private final Impact impact;
		
		private final IPositionExtractor scanExtractor;
		private final IPositionExtractor indexExtractor;
		
		private final MergeInfo mergeInfo;
		
		/**
		 * Constructor.
		 * @param salveIndex index of salve in the impact file
		 */
		public Info(Impact impact, Contributor contributor, int salveIndex, boolean hardwareAxisInversion) {
			this.contributor = contributor;
			this.impact = impact;
			if (contributor.getMerge() != null) {
				// Nested merges are built recursively with the same salvo and inversion settings.
				mergeInfo = MergedService.buildMergeInfoInternal(impact, contributor.getMerge(), hardwareAxisInversion, salveIndex);
			} else {
				mergeInfo = null;
			}
			this.startFrameIndex = contributor.getFromTrigger();
			this.endFrameIndex = contributor.getEndTrigger();
			
			this.scanExtractor = GekkoPosUtil.getScanningPositionExtractor(impact, new FinderCoderScanAxis(contributor), ImpactTools.computeAnalysisScanOffset(impact, salveIndex), hardwareAxisInversion);
			this.indexExtractor = GekkoPosUtil.getIncrementPositionExtractor(impact, new FinderCoderIndexAxis(contributor), ImpactTools.computeAnalysisIndexOffset(impact, salveIndex), hardwareAxisInversion);
		}
		
		/**
		 * Indique si oui ou non l'index de trame donné en paramètre correspond à la trame du Contributor.
		 * @param frameIndex
		 */
		public boolean isIn(int frameIndex) {
			// Both the start and end triggers are inclusive, so frames 10 to 12 cover 3 frames.
			if (frameIndex >= startFrameIndex && 
					frameIndex <= endFrameIndex) {
				return true;
			}
			return false;
		}
		
		public double positionScanMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor) {
			if (mergeInfo != null) {
				// A nested merge is searched with frame indices relative to this range, so frame
				// 15 with start 10 is looked up as frame 5.
				int newFrameIndex = frameIndex - startFrameIndex;
				Info info = mergeInfo.getInfo(newFrameIndex);
				if (info != null) {
					double value = info.positionScanMerged(timer, coders, newFrameIndex, positionAccessor);
					// Each level of nesting adds its own contributor's offset, so two levels with
					// offsets 0.1 and 0.2 add 0.3 to the inner position.
					return value + validOffsetToApply(positionAccessor, contributor.getOffsetScan());
				}
			}
			// When there is no nested merge, or no nested contributor covers the frame, this
			// contributor's own extractor is used.
			double position = scanExtractor.getPosition(timer, coders);
			return position + validOffsetToApply(positionAccessor, contributor.getOffsetScan());
		}

		public double positionIncrementMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor) {
			if (mergeInfo != null) {
				int newFrameIndex = frameIndex - startFrameIndex;
				Info info =  mergeInfo.getInfo(newFrameIndex);
				if (info != null) {
					double value = info.positionIncrementMerged(timer, coders, newFrameIndex, positionAccessor);
					return value + validOffsetToApply(positionAccessor, contributor.getOffsetInc());
				}
			}
			double position = indexExtractor.getPosition(timer, coders);
			return position + validOffsetToApply(positionAccessor, contributor.getOffsetInc());
		}
		
		/**
		 * Return the offset to apply.
		 * @param accessor the usual accessor
		 * @param offset the offset to apply.
		 * @return the offset
		 */
		private double validOffsetToApply(IAxisPositionAccessor accessor, double offset) {
			// The offset is returned as given, and the accessor is not used.
			return offset;
		}
		
		public double positionSkewMerged(double position, int frameIndex, int salvoIndex) {
			if (mergeInfo != null) {
				int newFrameIndex = frameIndex - startFrameIndex;
				Info info = mergeInfo.getInfo(newFrameIndex);
				if (info != null) {
					return info.positionSkewMerged(position, newFrameIndex, salvoIndex);
				}
			}
			// The input position is ignored here, and the contributor's skew difference, wrapped
			// into 0 to 360, is returned, so a value of -30 gives 330.
			return MathUtil.modulo(contributor.getDiffSkew(), 0.0, 360.0);
		}
	}
	
	private static class MergeInfo {
		public final List<Info> infos = new ArrayList<>();
		
		/**
		 * Returns the first contributor whose range holds the frame, or null when none does.
		 */
		public Info getInfo(int frameIndex) {
			for (Info info: infos) {
				if (info.isIn(frameIndex)) {
					return info;
				}
			}
			return null;
		}
	}
	
	
	/**
	 * Constructor. For internal use. 
	 * @param mergeInfo the merge info from impact and merge file.
	 */
	private MergedService(MergeInfo mergeInfo) {
		this.mergeInfo = mergeInfo;
	}
	
	
	/**
	 * Return merge position of the axis scan modifed by merge (if needed) for a specifed frame index.
	 * Also offset is already done.
	 * @param timer 
	 * @param coders  Hybrid Positions Coders
	 * @param frameIndex index of the frame we are looking for
	 * @return double of neu position or NaN when unkown
	 */
	public double positionScanMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor) {
		Info info = mergeInfo.getInfo(frameIndex);
		if (info != null) {
			return info.positionScanMerged(timer, coders, frameIndex, positionAccessor);
		}
		// NaN tells the caller that no contributor covers this frame.
		return Double.NaN;
	}

	/**
	 * Return merge position of the axis index modifed by merge (if needed) for a specifed frame index.
	 * Also offset is already done.
	 * @param timer 
	 * @param coders  Hybrid Positions Coders
	 * @param frameIndex index of the frame we are looking for
	 * @return double of neu position or NaN when unkown
	 */
	public double positionIncrementMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor) {
		Info info = mergeInfo.getInfo(frameIndex);
		if (info != null) {
			return info.positionIncrementMerged(timer, coders, frameIndex, positionAccessor);
		}
		return Double.NaN;
	}

	/**
	 * Return position skew modifed by merge (if needed) for a specifed frame index.
	 * @param position the usual position skew
	 * @param frameIndex index of the frame we are looking for
	 * @return double of neu position or the given position when unkown
	 */
	public double positionSkewMerged(double position, int frameIndex, int salvoIndex) {
		Info info = mergeInfo.getInfo(frameIndex);
		if (info != null) {
			return info.positionSkewMerged(position, frameIndex, salvoIndex);
		}
		// A frame outside every contributor keeps the given skew unchanged.
		return position;
	}


	/**
	 * Is current service enabled (It is not the case if inspection is not merged).
	 * @return true if service is enabled
	 */
	@Override
	public boolean isServiceEnabled() {
		return true;
	}

	/**
	 * Fake implementation of the {@link MergedService} when merge file is not present.
	 */
	public static class FakeMergedService implements IMergedService {

		/**
		 * Fake merge service is disabled.
		 */
		@Override
		public boolean isServiceEnabled() {
			return false;
		}

		public double positionScanMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor) {
			// Callers must check isServiceEnabled first, since every position method here throws.
			throw new UnsupportedOperationException();
		}

		public double positionIncrementMerged(float timer, IntList coders, int frameIndex, IAxisPositionAccessor positionAccessor) {
			throw new UnsupportedOperationException();
		}

		public double positionSkewMerged(double position, int frameIndex, int salvoIndex) {
			throw new UnsupportedOperationException();
		}
	}
}
