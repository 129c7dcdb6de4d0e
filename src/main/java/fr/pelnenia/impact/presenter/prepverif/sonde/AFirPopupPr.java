/*
 * Edits a transducer's FIR filter on a local copy and writes it back only when the user validates.
 * entryRoutine seeds the local filter node from the current transducer. install binds the cutoff
 * fields, the filter-type combo, the OK button state and the field formats to nodes derived from
 * that copy. The Validate and Cancel event topics close the panel, and only Validate writes the
 * copy back. Nodes are built lazily by their getters and cached in fields, so every validator
 * shares the same range and limit nodes. Two static helpers compute a transducer's upper cutoff
 * limit and, in auto mode, rewrite a filter's parameters to platform defaults.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.ARONumberNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoubleValidatedNode;
import fr.pelnenia.impact.core.node.DoubleValidatorNode;
import fr.pelnenia.impact.core.node.ExistenceNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONumberNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONumberNode;
import fr.pelnenia.impact.core.node.model.FirFilterNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.gui.prepverif.sonde.UiFirPopup;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.uimodel.EnumFirFilterType;
import fr.pelnenia.impact.uimodel.FirFilter;
import fr.pelnenia.impact.uimodel.FirParameters;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.platform.EnumPlatform;
import fr.m2m.hal.platform.IPlatformTools;
import fr.m2m.hal.settings.data.implementations.FIRBandPass;
import fr.m2m.hal.settings.data.implementations.FIRHighPass;
import fr.m2m.hal.settings.data.implementations.FIRLowPass;
import fr.m2m.hal.settings.data.implementations.TransducerReception;
import fr.m2m.hal.settings.data.interfaces.IFIR;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public abstract class AFirPopupPr<C extends UiFirPopup> extends ACVPresenter<C> {

	/**
	 * Recomputes which cutoff fields are shown; built by getVisibleTrigger.
	 */
	private AMultiInvalidationTrigger visibleTrigger;
	/**
	 * In BANDPASS it follows the local min frequency, otherwise the platform minimum; it serves as
	 * the lower bound of the high cutoff.
	 */
	private SwitchedNumberNode<EnumFirFilterType, Double> freqMinRangeNode;
	/**
	 * In BANDPASS it follows the local max frequency, otherwise getFreqMax; it serves as the upper
	 * bound of the low cutoff.
	 */
	private SwitchedRONumberNode<EnumFirFilterType, Double> freqMaxRangeNode;
	private SwitchedNumberNode<Boolean, Double> freqMinNode;
	private IRONumberNode<Double> freqMaxNode;
	private INumberNode<Double> highCutoffFreqNode;
	private INumberNode<Double> lowCutoffFreqNode;
	/**
	 * Aggregate of both cutoff validators and the coefficient check, bound to the OK button's
	 * enabled state.
	 */
	private IMultiValidatorNode validatorNode;
	/**
	 * Per-field aggregates that also hold the coefficient check, so a coefficient failure colors
	 * both fields.
	 */
	private IMultiValidatorNode lowCutoffFreqValidatorNode;
	private IMultiValidatorNode highCutoffFreqValidatorNode;
	private AValidatorNode<?> firCoeffValidatorNode;
	/**
	 * Holds the working copy that entryRoutine sets.
	 */
	private FirFilterNode localFirFilterNode;

	public AFirPopupPr(C component) {
		super(component);
	}

	/**
	 * The first call also builds the cutoff and coefficient validator nodes, which in turn build
	 * the local filter and range nodes they read from.
	 */
	public IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			validatorNode.addValidatorNode(getLowCutoffFreqNode().getValidatorNode());
			validatorNode.addValidatorNode(getHighCutoffFreqNode().getValidatorNode());
			validatorNode.addValidatorNode(getFirCoeffValidatorNode());
		}

		return validatorNode;
	}

	/**
	 * Reseeding on entry means edits from a cancelled session do not carry over.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();

		// The popup edits a local copy of the transducer's FIR filter
		getLocalFirFilterNode().setValue(getFirNode().cloneValue());
	}

	public FirFilterNode getLocalFirFilterNode() {
		if (localFirFilterNode == null) {
			// Created as a standalone FirFilter property node through createPropertyNode with two
			// null arguments; every range and validator node reads from it.
			localFirFilterNode = (FirFilterNode) NodeFactory.getInstance().createPropertyNode(null, null, FirFilter.class);
		}
		return localFirFilterNode;
	}

	public SwitchedNumberNode<Boolean, Double> getFreqMinNode() {
		if (freqMinNode == null) {
			// The key comes from an ExistenceNode over the DecMono node: TRUE maps to the mono
			// minimum, FALSE to the PA minimum.
			freqMinNode = new SwitchedNumberNode<>(Double.class, new ExistenceNode(
					getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode()));
			// Both minima are read from the platform properties once, when this node is first
			// built.
			freqMinNode.addRefNode(Boolean.TRUE, NodeFactory.getInstance().createNumberNode(
					getApplication().getHAL().getPlatformProperties().getMonoFIRFreqMin()));
			freqMinNode.addRefNode(Boolean.FALSE, NodeFactory.getInstance().createNumberNode(
					getApplication().getHAL().getPlatformProperties().getPaFIRFreqMin()));
		}
		return freqMinNode;
	}

	public SwitchedNumberNode<EnumFirFilterType, Double> getFreqMinRangeNode() {

		if (freqMinRangeNode == null) {
			// Keyed by the local filter type: in BANDPASS the high cutoff's lower bound is the
			// current low cutoff, while HIGHPASS and LOWPASS fall back to the platform minimum.
			freqMinRangeNode = new SwitchedNumberNode<>(Double.class, getLocalFirFilterNode().getFirParametersNode()
					.getTypeNode());
			freqMinRangeNode.addRefNode(EnumFirFilterType.BANDPASS, getLocalFirFilterNode().getFirParametersNode()
					.getFrequenceMinNode());
			freqMinRangeNode.addRefNode(EnumFirFilterType.HIGHPASS, getFreqMinNode());
			freqMinRangeNode.addRefNode(EnumFirFilterType.LOWPASS, getFreqMinNode());
		}

		return freqMinRangeNode;
	}

	public IRONumberNode<Double> getFreqMaxNode() {

		if (freqMaxNode == null) {
			// Read-only node recomputed through getFreqMax; its dependencies on the DecMono and
			// sampling-period nodes invalidate it when either changes.
			freqMaxNode = new ARONumberNode<Double>(Double.class, this) {

				{
					this.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode().getDecMonoNode());
					this.addDependencies(getCurrentTransducerNode().getReglageHardTransducerNode()
							.getSamplingPeriodeNode());
					// Registers the node with the presenter's activity updates, as the validator
					// nodes below also do.
					AFirPopupPr.this.addActivityUpdate(this);
				}

				@Override
				protected Double computePropertyValue() {
					return getFreqMax(getCurrentTransducerNode().getValue());
				}

				@Override
				public INumberValidator<Double> getDefaultValidator() {
					return BasicDoubleValidator.defaultValidator;
				}
			};
		}

		return freqMaxNode;
	}

	public SwitchedRONumberNode<EnumFirFilterType, Double> getFreqMaxRangeNode() {
		if (freqMaxRangeNode == null) {
			// Mirrors getFreqMinRangeNode for the upper bound: BANDPASS uses the current high
			// cutoff, the other types use getFreqMax.
			freqMaxRangeNode = new SwitchedRONumberNode<>(Double.class, getLocalFirFilterNode().getFirParametersNode()
					.getTypeNode());
			freqMaxRangeNode.addRefNode(EnumFirFilterType.BANDPASS, getLocalFirFilterNode().getFirParametersNode()
					.getFrequenceMaxNode());
			freqMaxRangeNode.addRefNode(EnumFirFilterType.HIGHPASS, getFreqMaxNode());
			freqMaxRangeNode.addRefNode(EnumFirFilterType.LOWPASS, getFreqMaxNode());
		}

		return freqMaxRangeNode;
	}

	/**
	 * The auto flag lives on the current transducer node, not the local copy, so the
	 * setValue(false) calls in install take effect at once, even if the popup is later cancelled.
	 */
	private BooleanPropertyNode getAutoFirNode() {
		return getCurrentTransducerNode().getAutoFirFilterNode();
	}

	@Override
	public void install() {
		super.install();

		// Buttons action target
		addAction("Equipement_Probe_ConfigurationTab_FilterParametersPopup_Cancel", getComponent().getBtnCancel());
		addAction("Equipement_Probe_ConfigurationTab_FilterParametersPopup_Validate", getComponent().getBtnOk());

		// Field-to-model edits clear the auto flag; with auto off, checkFirCoherency no longer
		// recomputes the parameters.
		addSynchro(getHighCutoffFreqNode()
				.createSynchro(getComponent().getFtfFreqMax(), "value", new Converter<Double, Double>() {

					@Override
					public Double convertForward(Double arg0) {
						return arg0;
					}

					@Override
					public Double convertReverse(Double arg0) {
						getAutoFirNode().setValue(false);

						return arg0;
					}
				}));

		// Same reverse rule for the low cutoff field.
		addSynchro(getLowCutoffFreqNode().createSynchro(getComponent().getFtfFreqMin(), "value", new Converter<Double, Double>() {

			@Override
			public Double convertForward(Double arg0) {
				return arg0;
			}

			@Override
			public Double convertReverse(Double arg0) {
				getAutoFirNode().setValue(false);

				return arg0;
			}
		}));
		// Field colors come from the per-field aggregates, so either field shows invalid when the
		// coefficient check fails.
		addSynchro(getLowCutoffFreqValidatorNode().createUniColorSynchro(getComponent().getFtfFreqMin()));
		addSynchro(getHighCutoffFreqValidatorNode().createUniColorSynchro(getComponent().getFtfFreqMax()));

		// Convert type FirFilterType <-> EFirFilterType
		addSynchro(getLocalFirFilterNode().getFirParametersNode()
				.getTypeNode()
				.createSynchro(getComponent().getCbbFilterType(), "selectedItem",
						new AForwardConverterWithNullSource<EnumFirFilterType, UiFirPopup.EFirFilterType>() {

							@Override
							public UiFirPopup.EFirFilterType getValueIfSourceNull() {
								// passage type LOWPASS
								return UiFirPopup.EFirFilterType.LOWPASS;
							}

							@Override
							public UiFirPopup.EFirFilterType convertForward(EnumFirFilterType arg0) {
								// Mise à jour des champs min et max
								getLocalFirFilterNode().getFirParametersNode().getTypeNode().setValue(arg0);

								return UiFirPopup.convert(arg0);
							}

							@Override
							public EnumFirFilterType convertReverse(UiFirPopup.EFirFilterType value) {
								// Choosing a type in the combo also clears auto mode on the
								// transducer.
								getAutoFirNode().setValue(false);

								return value.getType();
							}
						}));

		// Enable the OK button only when all validators pass
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

		// Decimal format of the cutoff fields
		addSynchro(DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2)
				.createSynchro(getComponent().getFtfFreqMax(), "DecimalFormat"));
		addSynchro(DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2)
				.createSynchro(getComponent().getFtfFreqMin(), "DecimalFormat"));

		// Invalidated right after registration so field visibility is set without waiting for a
		// type change.
		addActivityUpdate(getVisibleTrigger());
		getVisibleTrigger().invalidate();
	}

	@EventTopicSubscriber(topic = "Equipement_Probe_ConfigurationTab_FilterParametersPopup_Validate")
	public void onFirValid(String topic, Object data) {
		// Closes the panel and stores cloneValue of the local filter in the transducer's FIR node;
		// no other method in this class writes that node.
		getFrameImpact().removePanel(getComponent());
		getFirNode().setValue(getLocalFirFilterNode().cloneValue());
	}

	@EventTopicSubscriber(topic = "Equipement_Probe_ConfigurationTab_FilterParametersPopup_Cancel")
	public void onFirCancel(String topic, Object data) {
		// Only closes the panel; the local copy is replaced on the next entryRoutine.
		getFrameImpact().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {
	}

	private TransducerNode getCurrentTransducerNode() {
		return getGlobalContext().getCurrentTransducerNode();
	}

	private FirFilterNode getFirNode() {
		return getCurrentTransducerNode().getSondeNode().getFirFilterNode();
	}

	/**
	 * HIGHPASS hides the max field and its labels, LOWPASS hides the min; BANDPASS and a null type
	 * show both.
	 */
	private void updateFilterFields(EnumFirFilterType value) {
		// max
		boolean max = value != EnumFirFilterType.HIGHPASS;
		getComponent().getFtfFreqMax().setVisible(max);
		getComponent().getLblFreqMax().setVisible(max);
		getComponent().getLblFreqUnitMax().setVisible(max);

		// min
		boolean min = value != EnumFirFilterType.LOWPASS;
		getComponent().getFtfFreqMin().setVisible(min);
		getComponent().getLblFreqMin().setVisible(min);
		getComponent().getLblFreqUnitMin().setVisible(min);
	}

	public AMultiInvalidationTrigger getVisibleTrigger() {
		if (visibleTrigger == null) {
			// Fires on type or auto-flag changes and reapplies updateFilterFields with the local
			// type.
			visibleTrigger = new AMultiInvalidationTrigger() {

				@Override
				protected void invalidated() {
					updateFilterFields(getLocalFirFilterNode().getFirParametersNode().getTypeNode().getValue());
				}
			};
			visibleTrigger.addDependencies(getLocalFirFilterNode().getFirParametersNode().getTypeNode());
			visibleTrigger.addDependencies(getAutoFirNode());
		}

		return visibleTrigger;
	}

	public INumberNode<Double> getLowCutoffFreqNode() {
		if (lowCutoffFreqNode == null) {
			// Built from the type-switched max node and the platform min node, so in BANDPASS the
			// low cutoff is checked against the current high cutoff and otherwise against
			// getFreqMax; the third argument is the factory's ZeroZeroOne constant node.
			DoubleValidatorNode validatorNode = new DoubleValidatorNode(getFreqMaxRangeNode(), getFreqMinNode(),
					NodeFactory.getInstance().getZeroZeroOneConstNode(), this) {

				{
					AFirPopupPr.this.addActivityUpdate(this);

					// The type dependency reruns the check when a type change switches which bound
					// applies.
					this.getInvalidationTrigger().addDependencies(
							getLocalFirFilterNode().getFirParametersNode().getTypeNode());
					this.update(AFirPopupPr.this);
				}

				@Override
				public void close() {
					// Removes the type dependency added in the initializer, pairing the add with
					// this close.
					super.close();
					this.getInvalidationTrigger().removeDependencies(
							getLocalFirFilterNode().getFirParametersNode().getTypeNode());
				};
			};

			// Wraps the local min frequency, so edits in the min field land in the local copy.
			lowCutoffFreqNode = new DoubleValidatedNode(getLocalFirFilterNode().getFirParametersNode()
					.getFrequenceMinNode(), validatorNode, this);
		}

		return lowCutoffFreqNode;
	}

	public INumberNode<Double> getHighCutoffFreqNode() {
		if (highCutoffFreqNode == null) {

			// Mirror of the low side: the upper bound is getFreqMax and the lower bound the
			// type-switched min node, so in BANDPASS the high cutoff is checked against the
			// current low cutoff.
			DoubleValidatorNode validatorNode = new DoubleValidatorNode(getFreqMaxNode(), getFreqMinRangeNode(),
					NodeFactory.getInstance().getZeroZeroOneConstNode(), this) {

				{
					AFirPopupPr.this.addActivityUpdate(this);

					this.getInvalidationTrigger().addDependencies(
							getLocalFirFilterNode().getFirParametersNode().getTypeNode());
					this.update(AFirPopupPr.this);
				}

				@Override
				public void close() {
					super.close();
					this.getInvalidationTrigger().removeDependencies(
							getLocalFirFilterNode().getFirParametersNode().getTypeNode());
				};
			};

			highCutoffFreqNode = new DoubleValidatedNode(getLocalFirFilterNode().getFirParametersNode()
					.getFrequenceMaxNode(), validatorNode, this);
		}

		return highCutoffFreqNode;
	}

	private IMultiValidatorNode getLowCutoffFreqValidatorNode() {
		if (lowCutoffFreqValidatorNode == null) {
			lowCutoffFreqValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			lowCutoffFreqValidatorNode.addValidatorNode(getLowCutoffFreqNode().getValidatorNode());
			lowCutoffFreqValidatorNode.addValidatorNode(getFirCoeffValidatorNode());
		}

		return lowCutoffFreqValidatorNode;
	}

	private IMultiValidatorNode getHighCutoffFreqValidatorNode() {
		if (highCutoffFreqValidatorNode == null) {
			highCutoffFreqValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			highCutoffFreqValidatorNode.addValidatorNode(getHighCutoffFreqNode().getValidatorNode());
			highCutoffFreqValidatorNode.addValidatorNode(getFirCoeffValidatorNode());
		}

		return highCutoffFreqValidatorNode;
	}

	/**
	 * Checks the whole local parameter set through the platform tools; the dependencies rerun it
	 * on changes to firmware selection, model mode, transducer, sampling frequency, auto flag or
	 * probe settings, not only the min frequency it wraps.
	 */
	public AValidatorNode<?> getFirCoeffValidatorNode() {
		if (firCoeffValidatorNode == null) {
			firCoeffValidatorNode = new AValidatorNode<Double>(getLocalFirFilterNode().getFirParametersNode()
					.getFrequenceMinNode()) {

				{
					this.addDependencies(getLocalFirFilterNode().getFirParametersNode().getFrequenceMaxNode());
					this.addDependencies(DefaultContext.getGlobalContext().getIsFirmwareSelectedNode());
					this.addDependencies(getCurrentTransducerNode());
					this.addDependencies(getCurrentTransducerNode().getAutoFirFilterNode());
					this.addDependencies(getCurrentTransducerNode().getReglageHardTransducerNode()
							.getSamplingFrequencyNode());
					this.addDependencies(getCurrentTransducerNode().getSondeNode().getDecoupageNode());
					this.addDependencies(getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
					this.addDependencies(DefaultContext.getGlobalContext().getModelModeNode());
				}

				@Override
				public boolean verify(Double value) {
					// With no firmware selected, or in Relecture or Reglage_Deplacement mode, the
					// check returns false.
					if (DefaultContext.getGlobalContext().getIsFirmwareSelectedNode().getValue()) {
						switch (DefaultContext.getGlobalContext().getModelModeNode().getValue()) {
							case Relecture:
							case Reglage_Deplacement:

							return false;
							default:
								IModelImpact model = GekkoUtil.getApplication().getModelImpact(
										DefaultContext.getGlobalContext().getModelModeNode().getValue(),
										DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue());
								// Reception settings come from the model for the current mode and
								// rafale index.
								TransducerReception transducerR = SettingsGeneratorDataProducerGeneric
										.createTransducerReception(model);
								
								IFIR ifir = null;
								FirParameters param = getLocalFirFilterNode().getValue().getParameters();
								if (param.getType() == null) {
									return false;
								}
								// Each type fills only the bounds it uses: BANDPASS both, HIGHPASS
								// the min, LOWPASS the max.
								switch (param.getType()) {
									case BANDPASS:
										FIRBandPass fir = new FIRBandPass();
										fir.setMaxFreq(param.getFreqMax());
										fir.setMinFreq(param.getFreqMin());
										ifir = fir;
										break;
									case HIGHPASS:
										FIRHighPass fir2 = new FIRHighPass();
										fir2.setMinFreq(param.getFreqMin());
										ifir = fir2;
										break;
									case LOWPASS:
										FIRLowPass fir3 = new FIRLowPass();
										fir3.setMaxFreq(param.getFreqMax());
										ifir = fir3;
										break;
		
									default:
										// Reached for any filter type outside the three handled; a
										// null type from checkFirCoherency is rejected before
										// the switch itself.
										throw new UnsupportedOperationException();
								}
								
								// The verdict comes from the platform tools for this reception and
								// filter.
								return getApplication().getHAL().getPlatformTools()
										.isFIRFreqMinMaxValid(transducerR, ifir);
						}
					}

					return false;
				}
			};
		}

		return firCoeffValidatorNode;
	}

	/**
	 * Returns the mono or PA platform maximum, capped on desktop platforms at a quarter of the
	 * sampling rate, taken as 1000 divided by the sampling period. Example: a period of 20 gives a
	 * rate of 50 and a cap of 12.5, so a platform maximum of 30 yields 12.5 on desktop and 30
	 * elsewhere. A zero period divides to infinity, so the platform maximum is returned.
	 */
	public static double getFreqMax(Transducer transducer) {
		boolean isPanther = getApplication().getHAL().getPlatform().isDesktop();
		double samplingFreq = 1000.0 / transducer.getReglageHardTransducer().getSamplingPeriod();
		if (ImpactTools.isMono(transducer)) {
			// Le max ne peut pas dépasser un quart de la fréquence d'échantillonnage pour les Pantthers
			double monoFIRFreqMax = getApplication().getHAL().getPlatformProperties().getMonoFIRFreqMax();
			if (isPanther) {
				return Math.min(monoFIRFreqMax, samplingFreq / 4.0d);
			} else {
				return monoFIRFreqMax;
			}
			
		} else {
			// Le max ne peut pas dépasser un quart de la fréquence d'échantillonnage pour les Pantthers
			double paFIRFreqMax = getApplication().getHAL().getPlatformProperties().getPaFIRFreqMax();
			if (isPanther) {
				return Math.min(paFIRFreqMax, samplingFreq / 4.0d);
			} else {
				return paFIRFreqMax;
			}
		}
	}
	
	/**
	 * Normalizes a filter in place and returns at once if either argument is null. Missing
	 * parameters force auto mode, but the recomputation runs only with a selected firmware, so
	 * without one the parameters stay null.
	 */
	public static void checkFirCoherency(Transducer transducer, FirFilter firFilter) {
		if (transducer == null || firFilter == null) {
			return;
		}
		
		// Si les paramètres du filtre FIR sont nuls, on force le  filtre auto
		if (firFilter.getParameters() == null) {
			transducer.setAutoFir(true);
		}
		
		boolean auto = transducer.isAutoFir();
		// Si un firmware est sélectionné et le filtre est en mode automatique, on recalcule les paramètres par défaut
		if (getApplication().getHAL().isFirmwareSelected() && auto) {
			IPlatformTools platformTools = getApplication().getHAL().getPlatformTools();
			// Default bounds come from the probe's central frequency and TOFD flag; index 0 is
			// used as the min and index 1 as the max.
			double[] freqMinMax = platformTools.computeDefaultFIRFreqMinMax(transducer.getSonde().getFreqCentrale(),
					ImpactTools.isTOFD(transducer));
			boolean mono = ImpactTools.isMono(transducer);
			double freqMin = mono ? getApplication().getHAL().getPlatformProperties().getMonoFIRFreqMin() : getApplication().getHAL().getPlatformProperties().getPaFIRFreqMin();
			// getFreqMax already applies the sampling-rate cap, so the clamped max stays within
			// it.
			double freqMax = getFreqMax(transducer);
			
			if (firFilter.getParameters() == null) {
				firFilter.setParameters(new FirParameters());
			}
			// Le min est le max du min par défaut du platformTools et du min de la plateforme
			// Le max est le min du max par défaut du platformTools et du max de la plateforme
			firFilter.getParameters().setFreqMin(MathUtil.max(freqMin, freqMinMax[0]));
			firFilter.getParameters().setFreqMax(MathUtil.min(freqMax, freqMinMax[1]));
			// Le type de filtre doit être necessairement "BANDPASS"
			firFilter.getParameters().setType(EnumFirFilterType.BANDPASS);
			
			// On IGUANA platforms a band narrower than 2 is widened by moving the max to min plus
			// 2 when that stays within freqMax; otherwise the type becomes null. Example: min 5
			// and max 6 with freqMax 25 become 5 and 7; with freqMax 6 the type becomes null,
			// which the coefficient check rejects.
			if (getApplication().getHAL().getPlatform() == EnumPlatform.IGUANA
					|| getApplication().getHAL().getPlatform() == EnumPlatform.IGUANA_EMU) {
				// L'intervalle minmax doit être d'au moins 2 pour le mode BANDPASS de l'iguane
				if (firFilter.getParameters().getFreqMax() - firFilter.getParameters().getFreqMin() < 2) {
					if (firFilter.getParameters().getFreqMin() + 2 <= freqMax) {
						firFilter.getParameters().setFreqMax(firFilter.getParameters().getFreqMin() + 2);
					}
					else {
						firFilter.getParameters().setType(null);
					}
				}
			}
		}
	}
}
