package fr.pelnenia.impact.access;

import fr.pelnenia.impact.core.merge.IMergedManager;
import fr.pelnenia.impact.core.merge.IMergedService;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Merge;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.io.IOException;

/**
 * Manage service for merge operation.
 */
public final class MergedManager implements IMergedManager {

	/**
	 * Build IMergedManager for specified input.
	 */
	public static IMergedManager buildMergeManager(Impact impact, IInspectionImpactDataFile inspectionImpactDataFile, AcquisitionInfoProperties acqProperties) {
		IMergedManager mergedManager;
		// Merged inspections get a working manager, and all others get a fake whose services are
		// disabled.
		if (inspectionImpactDataFile.isInspectionMerged()) {
			try {
				Merge merge = ModelImpactFileHelper.getSingleton().load(Merge.class, inspectionImpactDataFile.getMergeEntry());
				mergedManager = new MergedManager(impact, merge, acqProperties.getHardwareAxisInversion());
			} catch (IOException ex) {
				// A failure to read the merge file is wrapped unchecked.
				throw new RuntimeException(ex);
			}
		} else {
			mergedManager = new FakeMergedManager();
		}
		return mergedManager;
	}
	
	private final Impact impact;
	private final Merge merge;
	private final boolean hardwareAxisInversion;
	
	/**
	 * Constructor.
	 */
	private MergedManager(Impact impact, Merge merge, boolean hardwareAxisInversion) {
		this.impact = impact;
		this.merge = merge;
		this.hardwareAxisInversion = hardwareAxisInversion;
	}
	
	/**
	 * Is merge service enabled
	 * @return true if mergeService.
	 */
	@Override
	public boolean isServiceEnabled() {
		return true;
	}


	/**
	 * Build service for specified salvo.
	 * @param salvoIndex index of salvo
	 * @return new service
	 */
	@Override
	public IMergedService build(int salvoIndex) {
		return MergedService.buildMergeService(impact, merge, hardwareAxisInversion, salvoIndex);
	}
	
	/**
	 * Fake implementation of the {@link IMergedManager}.
	 */
	public final static class FakeMergedManager implements IMergedManager {
		
		/**
		 * is service enabled
		 * @return false since it is fake service.
		 */
		@Override
		public boolean isServiceEnabled() {
			return false;
		}

		@Override
		public IMergedService build(int salvoIndex) {
			return new MergedService.FakeMergedService();
		}
	}
	
}
