/*
 * Exposes one salvo's acquisition information, picked by index from the parent acquisition
 * information node, as a set of reactive nodes that user-interface code can bind to. The node
 * recomputes its own value from the parent. It yields null when the parent has no value or holds
 * too few salvos. Each getter builds its child node on first call, caches it in a field and hands
 * it this node, then reads the current salvo through getValue so that a null salvo gives a null
 * result. The current-PRF node differs: it is a writable number node, kept in step by a change
 * listener. The PRF maximum also reacts to a license feature and a display preference.
 */
package fr.pelnenia.impact.presenter.controle.acquisition.information;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANumberNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ValidityNode;
import fr.pelnenia.impact.core.node.model.PrfNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.m2m.capture.license.ILicenseManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.IAcquisitionInformation;
import fr.m2m.hal.ISalvoAcquisitionInformation;
import fr.m2m.hal.platform.IPlatformProperties;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

public class SalvoInformationNode extends AComputeNode<ISalvoAcquisitionInformation> {

	private final IPlatformProperties platformProperties;
	/**
	 * Zero-based position of this salvo in the parent's salvo list; an index at or past the
	 * parent's salvo count makes this node's value null.
	 */
	private final int salvoIndex;
	/**
	 * Source of the full acquisition information; the dependency added in the constructor makes
	 * this node follow its changes.
	 */
	private final AcquisitionInformationNode acquisitionInformationNode;
	private IRONode<Integer> shotCountNode;
	/**
	 * Writable number node, unlike the read-only children, so it can be paired with a validator;
	 * it is filled from the salvo value by a listener rather than computed.
	 */
	private ANumberNode<Double> prfCurrentShotNode;

	private IRONode<Double> prfShotMaxNode;
	private IRONode<Double> prfShotMinNode;
	private IRONode<Double> durationAtMaxFreqNode;
	private IRONode<Double> currentDurationNode;
	private IRONode<Double> shotDurationAtMaxFreqNode;
	private IRONode<Double> currentShotDurationNode;
	private IRONode<Double> currentAverageIntensityNode;
	private IRONode<Double> averageIntensityAtMaxFreqNode;
	private IRONode<Double> pulseWidthNode;
	private IRONode<Double> currentAverageIntensityMinNode;
	private IRONode<Double> currentAverageIntensityMaxNode;
	private IRONode<Double> averageIntensityAtMaxFreqMinNode;
	private IRONode<Double> averageIntensityAtMaxFreqMaxNode;

	protected SalvoInformationNode(AcquisitionInformationNode acquisitionInformationNode, int salvoIndex,IPlatformProperties platformProperties) {
		super(ISalvoAcquisitionInformation.class);
		this.salvoIndex=salvoIndex;
		this.acquisitionInformationNode=acquisitionInformationNode;
		this.platformProperties=platformProperties;
		// Without this dependency computePropertyValue would not rerun when the parent's
		// acquisition information changes, and every child node would keep stale data.
		addDependency(acquisitionInformationNode);
	}

	@Override
	protected ISalvoAcquisitionInformation computePropertyValue() {
		IAcquisitionInformation acquisitionInformation=this.acquisitionInformationNode.getValue();
		// Guards the lookup by index; for example, with a salvo count of 2, index 2 falls through
		// to null instead of asking for a third salvo.
		if(acquisitionInformation!=null && this.salvoIndex<acquisitionInformation.getSalvoCount())
			return acquisitionInformation.getSalvoAcquisitonInformation(this.salvoIndex);
		else return null;
	}

	/**
	 * Unlike the other children, the minimum comes from platform properties and ignores the salvo,
	 * so it has a value even when this node's value is null.
	 */
	public IRONode<Double> getPrfShotMinNode() {
		if(this.prfShotMinNode==null) {
			this.prfShotMinNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					return SalvoInformationNode.this.platformProperties.getPrfMin();
				}
			};
		}
		return this.prfShotMinNode;
	}
	
	/**
	 * Builds a new validity node on every call. It pairs the current PRF with a validator that
	 * receives the hide-without-license preference, the current PRF, the PRF calculation mode of
	 * the Rafale node at this same salvo index in the global list, and the min and max PRF nodes.
	 * The cast expects that list entry to be a RafaleNode.
	 */
	public IValidityNode buildCurrentPRFShotValidatorNode() {
		return new ValidityNode<>(getCurrentPRFShotNode(), PrfNode.createPrfValidatorNode(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode(),getCurrentPRFShotNode(), ((RafaleNode) GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getListRafaleNode().getNodeAt(Rafale.class, salvoIndex)).getRafaleParamAcqNode().getPrfCalculationModeNode(), getPrfShotMinNode(), getPRFShotMaxNode(), TrueActivity.get()));
	}

	public IRONode<Double> getPRFShotMaxNode() {
		if(this.prfShotMaxNode==null) {
			// The license manager, feature validator and preference node are looked up once, on
			// first call, and captured by the anonymous node below.
			final ILicenseManager licenseManager=GekkoUtil.getApplication().getLicenseManager();
			final IValidatorNode<Boolean> licfAcquisitionHighPRFnode = licenseManager.getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Acquisition_HighPRF).getValidatorNode();
			final IRONode<Boolean> hideItemWithoutLicenseNode = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getPreferencesNode().getHideItemWithoutLicenseNode();
			this.prfShotMaxNode=new AComputeNode<Double>(Double.class,this) {
				{
					// These extra dependencies make the maximum recompute when the license state
					// or the preference changes, not only when the salvo changes.
					this.addDependency(hideItemWithoutLicenseNode);
					this.addDependency(licfAcquisitionHighPRFnode);
				}
				
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					if(salvoInformation==null)
						return null;
					else {
						// Hardware maximum for this salvo before any license clamping.
						double prfShotUTMax = salvoInformation.getPRFShotMax();
						// Clamping applies only when the high-PRF feature is not granted and the
						// preference asks to hide unlicensed items. For example, with a hardware
						// maximum of 10000 and a license threshold of 5000 the node yields 5000;
						// with a hardware maximum of 3000 it stays 3000.
						if(! licfAcquisitionHighPRFnode.getValue() && hideItemWithoutLicenseNode.getValue()) {
							final double maxWithoutLicense=licenseManager.getAcquisitionHighPRFMinValue();
							return Math.min(prfShotUTMax, maxWithoutLicense);
						}
						
						return prfShotUTMax;
					}
				}
			};
		}
		return this.prfShotMaxNode;
	}	
	
	public INumberNode<Double> getCurrentPRFShotNode() {
		if(this.prfCurrentShotNode==null) {
			// No dependency is passed here; the value comes only from the listener and the seeding
			// below, and input is checked by the basic double validator by default.
			this.prfCurrentShotNode=new ANumberNode<Double>(Double.class) {
				@Override
				public INumberValidator<Double> getDefaultValidator() {
					return BasicDoubleValidator.defaultValidator;
				}
			};
			// Each change of the salvo value pushes its current PRF into the writable node, and a
			// null salvo clears it to null.
			this.addListener(new ChangeListener<ISalvoAcquisitionInformation>() {

				@Override
				public void changed(ObservableValue<? extends ISalvoAcquisitionInformation> observable, ISalvoAcquisitionInformation oldValue,ISalvoAcquisitionInformation newValue) {
					SalvoInformationNode.this.prfCurrentShotNode
							.setValue(newValue!=null ? newValue.getCurrentPRFShot() : null);
				}
			});
			// The listener reacts only to later changes, so the value present at creation time is
			// copied in here; otherwise the node would stay empty until the salvo next changed.
			if(this.getValue()!=null)
				this.prfCurrentShotNode.setValue(this.getValue().getCurrentPRFShot());
		}
		return this.prfCurrentShotNode;
	}

	public IRONode<Double> getDurationAtMaxFreqNode() {
		if(this.durationAtMaxFreqNode==null) {
			// Total duration of the salvo when run at maximum frequency, taken directly from the
			// salvo information.
			this.durationAtMaxFreqNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getDurationAtMaxFreq();
				}
			};
		}
		return this.durationAtMaxFreqNode;
	}

	public IRONode<Double> getShotDurationAtMaxFreqNode() {
		if(this.shotDurationAtMaxFreqNode==null) {
			this.shotDurationAtMaxFreqNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					// Per-shot duration at maximum frequency is the total divided by the shot
					// count; for example, 2.0 over 4 shots gives 0.5.
					return salvoInformation==null ? null : salvoInformation.getDurationAtMaxFreq()/salvoInformation.getShotCount();
				}
			};
		}
		return this.shotDurationAtMaxFreqNode;
	}

	public IRONode<Double> getCurrentShotDurationNode() {
		if(this.currentShotDurationNode==null) {
			this.currentShotDurationNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					// Same split as above but on the current duration; for example, 3.0 over 6
					// shots gives 0.5.
					return salvoInformation==null ? null : salvoInformation.getCurrentDuration()/salvoInformation.getShotCount();
				}
			};
		}
		return this.currentShotDurationNode;
	}

	public IRONode<Integer> getShotCountNode() {
		if(this.shotCountNode==null) {
			// Shot count of the salvo as read from the salvo information, null while there is no
			// salvo.
			this.shotCountNode=new AComputeNode<Integer>(Integer.class,this) {
				@Override
				protected Integer computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getShotCount();
				}
			};
		}
		return this.shotCountNode;
	}

	public IRONode<Double> getCurrentDurationNode() {
		if(this.currentDurationNode==null) {
			// Current total duration of the salvo, the counterpart of the at-maximum-frequency
			// duration above.
			this.currentDurationNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getCurrentDuration();
				}
			};
		}
		return this.currentDurationNode;
	}
	
	public IRONode<Double> getCurrentAverageIntensityNode() {
		if(this.currentAverageIntensityNode==null) {
			// Current average intensity of the salvo; the min and max nodes further down carry its
			// bounds.
			this.currentAverageIntensityNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getCurrentAverageIntensity();
				}
			};
		}
		return this.currentAverageIntensityNode;
	}
	
	public IRONode<Double> getAverageIntensityAtMaxFreqNode() {
		if(this.averageIntensityAtMaxFreqNode==null) {
			// Average intensity when running at maximum frequency, with matching min and max nodes
			// further down.
			this.averageIntensityAtMaxFreqNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getAverageIntensityAtMaxFreq();
				}
			};
		}
		return this.averageIntensityAtMaxFreqNode;
	}
	
	public IRONode<Double> getPulseWidthNode() {
		if(this.pulseWidthNode==null) {
			// Pulse width read from the salvo information; like the other children it recomputes
			// whenever this node's value changes.
			this.pulseWidthNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getPulseWidth();
				}
			};
		}
		return this.pulseWidthNode;
	}
	
	public IRONode<Double> getCurrentAverageIntensityMinNode() {
		if(this.currentAverageIntensityMinNode==null) {
			// Lower bound of the current average intensity, read from the salvo information.
			this.currentAverageIntensityMinNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getCurrentAverageIntensityMin();
				}
			};
		}
		return this.currentAverageIntensityMinNode;
	}
	
	public IRONode<Double> getCurrentAverageIntensityMaxNode() {
		if(this.currentAverageIntensityMaxNode==null) {
			// Upper bound of the current average intensity, the pair of the minimum node above.
			this.currentAverageIntensityMaxNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getCurrentAverageIntensityMax();
				}
			};
		}
		return this.currentAverageIntensityMaxNode;
	}
	
	public IRONode<Double> getAverageIntensityAtMaxFreqMaxNode() {
		if(this.averageIntensityAtMaxFreqMaxNode==null) {
			// Upper bound of the average intensity at maximum frequency.
			this.averageIntensityAtMaxFreqMaxNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getAverageIntensityAtMaxFreqMax();
				}
			};
		}
		return this.averageIntensityAtMaxFreqMaxNode;
	}
	
	public IRONode<Double> getAverageIntensityAtMaxFreqMinNode() {
		if(this.averageIntensityAtMaxFreqMinNode==null) {
			// Lower bound of the average intensity at maximum frequency, the pair of the maximum
			// node above.
			this.averageIntensityAtMaxFreqMinNode=new AComputeNode<Double>(Double.class,this) {
				@Override
				protected Double computePropertyValue() {
					final ISalvoAcquisitionInformation salvoInformation=SalvoInformationNode.this.getValue();
					return salvoInformation==null ? null : salvoInformation.getAverageIntensityAtMaxFreqMin();
				}
			};
		}
		return this.averageIntensityAtMaxFreqMinNode;
	}
}
