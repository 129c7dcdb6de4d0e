package fr.pelnenia.impact.model.data;

import fr.pelnenia.impact.access.MergedManager;
import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.merge.IMergedService;
import fr.pelnenia.impact.core.position.extractor.AMergedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.presenter.calibration.bartserver.ModelImpactWrapperBase;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.resources.AcquisitionInfoProperties;

/**
 * Wraps a model so that the scan, increment and skew positions come from the merge service when it
 * is enabled, and from the wrapped model otherwise.
 */
public class ModelImpactCleanUp  extends ModelImpactWrapperBase {

	/**
	 * Builds the {@code IModelImpact} providing merged positions via the {@code IMergedService}
	 * 
	 * @param iModelImpact is the impact model
	 * @param impactBlocks is the blocks container
	 * @param data is the data file
	 * @param acqSettings is the acquisition settings
	 * @return the {@code IModelImpact}
	 */
	public static IModelImpact buildModelImpactCleanUp(IModelImpact iModelImpact, Impact impactBlocks, 
			IInspectionImpactDataFile data, AcquisitionInfoProperties acqSettings) {

		// The merge service is built for the wrapped model's burst number, so it matches the skew
		// extractor built from getNumRafale.
		IMergedManager mergedManager = MergedManager.buildMergeManager(impactBlocks,data,acqSettings);
		return new ModelImpactCleanUp(iModelImpact, mergedManager.build(iModelImpact.getNumRafale()));
	}

	/**
	 * the {@code IMergedService}
	 */
	final IMergedService serviceMerge;

	/**
	 * Constructs a new {@code ModelImpactCleanUp}
	 * 
	 * @param iModelImpact is the impact model
	 * @param serviceMapping is the {@code IMergedService}
	 */
	public ModelImpactCleanUp(IModelImpact iModelImpact, IMergedService serviceMapping) {
		super(iModelImpact);
		serviceMerge = serviceMapping;
	}

	@Override
	public IPositionExtractor getFirstAxisPositionExtractor() {
		IPositionExtractor positionExtractor = super.getFirstAxisPositionExtractor();
		// isServiceEnabled is checked on every call, so each call returns a new wrapper or the
		// plain extractor as the service state is at that moment.
		if(serviceMerge.isServiceEnabled())
			return new AMergedPositionExtractor.MergedScanningPositionExtractor(serviceMerge,positionExtractor, getFirstAxisPositionAccessor());
		else
			return positionExtractor;
	}

	@Override
	public IPositionExtractor getSecondAxisPositionExtractor() {
		IPositionExtractor positionExtractor = super.getSecondAxisPositionExtractor();
		if(serviceMerge.isServiceEnabled())
			return new AMergedPositionExtractor.MergedIncrementPositionExtractor(serviceMerge,positionExtractor, getSecondAxisPositionAccessor());
		else
			return positionExtractor;
	}

	@Override
	public IPositionExtractor getSkewPositionExtractor() {
		IPositionExtractor positionExtractor = super.getSkewPositionExtractor();
		if(serviceMerge.isServiceEnabled())
			return new AMergedPositionExtractor.MergedSkewPositionExtractor(serviceMerge,positionExtractor, getNumRafale());
		else
			return positionExtractor;
	}

}
