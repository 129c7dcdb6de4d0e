/*
 * Builds ModelImpactServices objects through one static method that forwards its arguments to the
 * constructor and fixes the model mode.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.uimodel.Impact;

public class ModelImpactServicesFactory
{

    /**
     * The impact, service, burst number and three flags pass through in the constructor's order;
     * ModelMode.Relecture is inserted between the snapshot and ATFM flags.
     */
    public static ModelImpactServices createModelImpactServices(Impact impact, IServiceCivaUtils serviceCivaUtils, int rafaleNumber, boolean isSnapshot, boolean isAtfmProfile, boolean isFtpCumul)
    {
        return new ModelImpactServices(impact, serviceCivaUtils, rafaleNumber, isSnapshot, ModelMode.Relecture, isAtfmProfile, isFtpCumul);
    }

}
