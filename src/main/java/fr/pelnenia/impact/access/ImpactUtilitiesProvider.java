package fr.pelnenia.impact.access;

import fr.pelnenia.impact.util.ModelImpactFileHelper;

/**
 * 
 * Provide access to an {@link ImpactUtilities} to all libraries that need it.
 */
public class ImpactUtilitiesProvider {
	
	private static ImpactUtilities impactUtilities;
	
	/**
	 * The lazy creation is not synchronized, so two threads calling at once could each build an
	 * instance.
	 */
	public static ImpactUtilities getImpactUtilities() {
		if (impactUtilities == null) {
			impactUtilities = new ImpactUtilities(ModelImpactFileHelper.getSingleton());
		}
		return impactUtilities;
	}

}
