/*
 * Holds a PRF value as a validated number node bound to a reference node, with limits that depend
 * on the calculation mode, the min and max nodes and the high-PRF license feature. The constructor
 * first builds the range validator through the static createPrfValidatorNode. It then sets up a
 * trigger that, in AUTO mode, copies the PRF reported for salvo rafaleIndex into the reference
 * node. getValidatorNode adds a license check on top of that range validator, and
 * getValidatorLicenseNode exposes a copy of the value whose validator checks only the license.
 * Both validators are built on first request and kept.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.acquisition.information.AcquisitionInformationNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.ISalvoAcquisitionInformation;

public class PrfNode extends NumberValidatedNode<Double>
{
	/**
	 * These three fields stay null until first requested; validatorLicenseNode is filled by the
	 * validator getter of prfLicenseNode.
	 */
	private IValidatorNode<Double> validatorNode;
	private IValidatorNode<Double> validatorLicenseNode;
	private AComputeNode<Double> prfLicenseNode;

	private final IRONode<EnumPrfCalculationMode> prfCalculationModeNode;
	private final IRONode<Double> maxNode;
	private final IRONode<Double> minNode;
	private final IRONode<Double> autoPrfNode;

	private final AMultiInvalidationTrigger autoTrigger;

    /**
     * Used only by getValidatorNode, to reach the calculation mode node of the rafale's
     * acquisition parameters.
     */
    private final RafaleNode rafaleNode;

    public PrfNode(final INumberNode<Double> refNode, final AcquisitionInformationNode acquisitionInformationNode, final RafaleNode rafaleNode, final int rafaleIndex,
    		final IRONode<EnumPrfCalculationMode> prfCalculationModeNode, final IRONode<Double> maxNode, final IRONode<Double> minNode, final IRONode<Boolean> hideItemWithoutLicenseNode, final IActivity activity)
    {
        // The validator node comes from a static method because instance fields cannot be used
        // before the super call; it gets the same mode, min and max nodes that are stored below.
        super(refNode, createPrfValidatorNode(hideItemWithoutLicenseNode, refNode, prfCalculationModeNode, minNode, maxNode, activity), activity, false);

        this.prfCalculationModeNode = prfCalculationModeNode;
        this.maxNode = maxNode;
        this.minNode = minNode;

        this.rafaleNode = rafaleNode;

        // Takes the salvo information entry at rafaleIndex and its current PRF shot node, which is
        // the value copied in AUTO mode.
        this.autoPrfNode = acquisitionInformationNode.getSalvoInformationListNode().getNodeAt(ISalvoAcquisitionInformation.class, rafaleIndex).getCurrentPRFShotNode();

        // In AUTO mode the reference value follows the PRF reported by the acquisition
        autoTrigger = new AMultiInvalidationTrigger(activity)
            {
                { activity.addActivityUpdate(this); }
                @Override
                protected void invalidated() {
                    // Outside AUTO the reference value is left untouched.
                    if (prfCalculationModeNode.getValue() == EnumPrfCalculationMode.AUTO)
                    {
                		// A null reported PRF keeps the previous reference value instead of
                		// clearing it.
                		if (autoPrfNode.getValue() != null) {
                			refNode.setValue(autoPrfNode.getValue());
                		}
                    }
                }
            };

            // A change of calculation mode or of the reported PRF invalidates the trigger, so
            // switching to AUTO also copies the current reported value.
            autoTrigger.addDependency(prfCalculationModeNode);
            autoTrigger.addDependencies(new INodeBinding[]{autoPrfNode});
            // Built while its activity is already active (the PRF popup builds its nodes on its
            // first show, after the entry's activity updates), it copies the reported PRF now.
            autoTrigger.update(activity);
    }

	public IRONode<EnumPrfCalculationMode> getPrfCalculationModeNode() {
		return prfCalculationModeNode;
	}

	public IRONode<Double> getMaxNode() {
        return maxNode;
    }

	public IRONode<Double> getMinNode() {
        return minNode;
    }

	/**
	 * Builds the range validator as a compute node, recomputed when the mode, the bounds, the hide
	 * flag or the license feature changes. When the license is missing and items without license
	 * are hidden, the max is capped: a max node of 20000 with a license threshold of 10000 gives a
	 * validator max of 10000, while a null max node stays null.
	 */
	public static IRONode<INumberValidator<Double>> createPrfValidatorNode(final IRONode<Boolean> hideItemWithoutLicenseNode, final INumberNode<Double> refNode,
			final IRONode<EnumPrfCalculationMode> prfCalculationModeNode, final IRONode<Double> minNode, final IRONode<Double> maxNode, final IActivity activity) {

		final ILicenseManager licenseManager = GekkoUtil.getApplication().getLicenseManager();
		final IValidatorNode<Boolean> licfAcquisitionHighPRFnode = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_HighPRF).getValidatorNode();

		AComputeNode<INumberValidator<Double>> computeNode = new AComputeNode<INumberValidator<Double>>(null, activity)
        {
			{
	            addDependency(prfCalculationModeNode);
	            addDependency(minNode);
	            addDependency(maxNode);
	            addDependency(hideItemWithoutLicenseNode);
	            addDependency(licfAcquisitionHighPRFnode);
	            // Registers the compute node with the activity so it is refreshed with the
	            // activity's updates.
	            activity.addActivityUpdate(this);
			}

			@Override
			protected INumberValidator<Double> computePropertyValue() {
				Double max = null;
				// Both boolean nodes are unboxed here, so they must hold a value whenever this is
				// recomputed.
				if (!licfAcquisitionHighPRFnode.getValue() && hideItemWithoutLicenseNode.getValue())
				{
					final double maxWithoutLicense = licenseManager.getAcquisitionHighPRFMinValue();
					max = maxNode.getValue() != null ? Math.min(maxNode.getValue(), maxWithoutLicense) : null;
				} else {
					max = maxNode.getValue();
				}

				// Bounds are passed as max then min, with the resolution taken from the reference
				// node's default validator.
				return new BasicDoubleValidator(max, minNode.getValue(), refNode.getDefaultValidator().getResolution()) {
					@Override
					public boolean verify(final Double value)
					{
						if (value == null) {
							return true;
						}

						// If either bound is unset, every value passes, including the license
						// check below.
						if ((getMinValue() == null) || (getMaxValue() == null)) {
							return true;
						}
						boolean verified = value >= getMinValue() && value <= getMaxValue();
						// The license check uses the integer part, so 1500.9 is checked as 1500.
						verified = verified && (licfAcquisitionHighPRFnode.getValue() || !licenseManager.needAcquisitionHighPRFLicense(value.intValue()));
						return verified;
					}
				};
			}

        };

		return computeNode;
    }


	@Override
	public IValidatorNode<Double> getValidatorNode() {
		  // Built once and reused. The mode is read from the rafale's acquisition parameters, not
		  // from the node given to the constructor.
		  if (validatorNode == null)
		  {
		    	final ILicenseManager licenseManager = GekkoUtil.getApplication().getLicenseManager();

		    	final IValidatorNode<Boolean> licfAcquisitionHighPRFnode = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_HighPRF).getValidatorNode();

		    	final EnumPrfCalculationModeNode prfCalculationModeNode = rafaleNode.getRafaleParamAcqNode().getPrfCalculationModeNode();
		    	validatorNode = new AValidatorNode<Double>(this)
				{
					{
						// These dependencies make the verdict follow changes of bounds, license or
						// mode.
						addDependency(PrfNode.this.getNumberValidatorNode());
						addDependency(licfAcquisitionHighPRFnode);
						addDependency(prfCalculationModeNode);
					}

					@Override
					public boolean verify(final Double value)
					{
						if (value == null) {
							return true;
						}

						// The license check applies in every mode, the range check only outside AUTO
						boolean verified = licfAcquisitionHighPRFnode.getValue() || !licenseManager.needAcquisitionHighPRFLicense(value.intValue());
						if( prfCalculationModeNode.getValue()!=EnumPrfCalculationMode.AUTO)
						{
							// The range check is delegated to the validator currently held by the
							// number validator node.
							verified = verified && PrfNode.this.getNumberValidatorNode().getValue().verify(value);
						}
						return verified;
					}
				};
		  }

		  return validatorNode;
	}

	/**
	 * On first call, creates a node that copies this node's value and whose own validator only
	 * checks the high-PRF license.
	 */
	private AComputeNode<Double> getPrfLicenseNode()
	{
		  if (prfLicenseNode == null)
		  {
			  prfLicenseNode = new AComputeNode<Double>(Double.class, this)
			  {
					final ILicenseManager licenseManager = GekkoUtil.getApplication().getLicenseManager();
					final IValidatorNode<Boolean> licfAcquisitionHighPRFnode = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_HighPRF).getValidatorNode();


					@Override
					protected Double computePropertyValue()
					{
						return PrfNode.this.getValue();
					}


				    @Override
					public IValidatorNode<Double> getValidatorNode()
					{
						if (validatorLicenseNode == null)
						{
							validatorLicenseNode = new AValidatorNode<Double>(this)
							{
								@Override
								public boolean verify(final Double value)
								{
									if (value == null) {
										return true;
									}
									// Here the Double is passed as is, without the integer
									// truncation used by the other two validators.
									final boolean verified = licfAcquisitionHighPRFnode.getValue() || !licenseManager.needAcquisitionHighPRFLicense(value);
									return verified;
								}
							};

							// Added after construction so that a license change re-runs this
							// check.
							validatorLicenseNode.addDependency(licfAcquisitionHighPRFnode);
						}
						return validatorLicenseNode;
					}

			  };
		  }

		  return prfLicenseNode;
	}

	/**
	 * The first call creates the copy node and its validator.
	 */
	public IValidatorNode<Double> getValidatorLicenseNode()
	{
		return getPrfLicenseNode().getValidatorNode();
	}



	@Override
    public void close()
    {
		super.close();
    }


}
