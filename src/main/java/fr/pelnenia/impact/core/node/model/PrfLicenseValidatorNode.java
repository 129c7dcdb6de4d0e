/*
 * Validates a PRF value against the license. A value passes when the high-PRF acquisition feature
 * is licensed, or when the license manager reports that this value needs no such license.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LICFeature;

public class PrfLicenseValidatorNode extends AValidatorNode<Double>{

    public PrfLicenseValidatorNode(IRONode<Double> node, IActivity activity) {
        super(node, activity);
        // Registers itself with the activity as soon as it is constructed, so the activity holds a
        // reference to this validator from then on.
        activity.addActivityUpdate(this);
    }
    
    @Override
    protected boolean computeState() {
        IRONode<? extends Double> node = getNode();
        if ( node != null )
        {
            boolean state = verify(node.getValue());
            return state;
        }
        // With no node to read, the state counts as valid.
        return true;
    }

    @Override
    public boolean verify(Double value) {
        if (value==null)
        {
            // A missing PRF is rejected, so an unset value makes computeState report invalid.
            return false;
        }
            
        ILicenseManager licenseManager = GekkoUtil.getApplication().getLicenseManager();
        IValidatorNode<Boolean> licfAcquisitionHighPrfValidatorNode = 
                licenseManager
                .getLicenseFeatureNode()
                .getFeatureNode(LICFeature.LICF_Acquisition_HighPRF)
                .getValidatorNode();
        return licfAcquisitionHighPrfValidatorNode.getValue() || !licenseManager.needAcquisitionHighPRFLicense(value);
    }
}
