package priroVio.presenter.panels.assistants.scanner;

import priroVio.gui.panels.assistants.scanner.UiScannerCalibration;
import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.CoderResolutionContext;
import fr.pelnenia.impact.context.ScannerContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.MmInchValidatedNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.position.extractor.CoderPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.FixedPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.OffsetedPositionExtractor;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.uimodel.EnumDisplacement;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.capture.collection.list.array.IntArrayList;

import java.util.concurrent.TimeoutException;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiScannerCalibrationPr extends ACVContextPresenter<UiScannerCalibration, CoderResolutionContext> {

	private IMultiValidatorNode validatorNode;

	/**
	 * None means nothing has been recorded yet, or a stop produced a zero coder value; InProgress
	 * covers the time between start and stop; Done follows a stop with a nonzero value that has
	 * set the resolution.
	 */
	private static enum EnumCalibCoderMode { None, InProgress, Done };

	
	
	
	/**
	 * Single source of state for the popup: every button node below depends on it, and in this
	 * class only resetCalibration, startCoderAcq and stopCoderAcq write it.
	 */
	final private ANode<EnumCalibCoderMode> calibCoderModeNode = NodeFactory.getInstance().createExternalNode(EnumCalibCoderMode.None);

	
	
	/**
	 * Coder reading shown in the scanner-value field; it starts at 0.0 and is writable through
	 * getCoderValueNode. stopCoderAcq takes its value at the moment Stop is handled as the
	 * measured count.
	 */
	final private INode<Double> coderValueNode = NodeFactory.getInstance().createExternalNode(0.0d);

	/**
	 * Extractor used for the displayed coder value: it is fixed at 0 here and after a reset, is an
	 * offset extractor while recording, and is fixed at the final value after a successful stop.
	 */
	final private INode<IPositionExtractor> coderValuePositionExtractorNode = NodeFactory.getInstance().createExternalNode((IPositionExtractor) new FixedPositionExtractor(0.0d));

	/**
	 * Lazily created computed views of the mode node, each bound to one button property in
	 * install.
	 */
	private IRONode<Boolean> btnPlayEnableNode;
	private IRONode<Boolean> btnPlayVisibleNode;
	private IRONode<Boolean> btnStopEnableNode;
	private IRONode<Boolean> btnStopVisibleNode;
	private IRONode<Boolean> btnRAZEnableNode;
	private IRONode<Boolean> btnOkEnableNode;


	/**
	 * True in None and InProgress, false once Done; it is built the same way as the button nodes.
	 */
	private IRONode<Boolean> btnPlayValidityNode;

	/**
	 * Creation is deferred to the first call because it reads getContext(); later calls reuse the
	 * same node.
	 */
	public IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null)
			validatorNode = buildValidatorNode(getContext());
		return validatorNode;
	}
	
	/**
	 * Static, so the same rule can be built from any CoderResolutionContext; the only rule added
	 * is the distance node's own validator.
	 */
	public static IMultiValidatorNode buildValidatorNode(CoderResolutionContext context) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(context.getDistanceNode().getValidatorNode());
		return validatorNode;
	}

	public UiScannerCalibrationPr(UiScannerCalibration component) {
		super(component);
	}

	/**
	 * Runs the inherited cancel handling first, then removes this popup's panel from the frame.
	 */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Cancel")
	public void onCalibrationCodeurAnnuler(String topic, UiScannerCalibrationPr data) {
		onCancel();
		getFrameImpact().removePanel(getComponent());
	}

	/**
	 * Same order as cancel, but with the inherited validate handling.
	 */
	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Validate")
	public void onCalibrationCodeurValider(String topic, UiScannerCalibrationPr data) {
		onValidate();
		getFrameImpact().removePanel(getComponent());
	}

	/**
	 * Exposed read-only; its value changes only in startCoderAcq, stopCoderAcq and
	 * resetCalibration.
	 */
	public IRONode<IPositionExtractor> getCoderValueExtractorNode() {
		return coderValuePositionExtractorNode;
	}

	public INode<Double> getCoderValueNode() {
		return coderValueNode;
	}

	@Override
	public void install() {
		super.install();

		// Each button is bound to the topic that one of this class's @EventTopicSubscriber methods
		// listens to, so a click reaches the matching Cancel, Validate, Start, Stop or Reset
		// handler.
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Cancel", getComponent().getBtnCancel());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Validate", getComponent().getBtnOk());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Start", getComponent().getPlayButton());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Stop", getComponent().getStopButton());
		addAction("Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Reset", getComponent().getResetButton());

		// The length field is bound with createSynchro, unlike the createUniSynchro bindings
		// below. Typed values therefore reach the context distance that stopCoderAcq divides by,
		// passing through the switched node, which uses MmInchValidatedNode for translations.
		addSynchro(getSwitchedDistanceNode().createSynchro(getComponent().getFtfLength(), "value"));
		// Format arguments 2 and 3 match the ones given to MmInchValidatedNode for the same field.
		addSynchro(DefaultContext.getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfLength(), "DecimalFormat"));
		addSynchro(getDistanceUnitNode().createUniSynchro(getComponent().getLblLengthUnit(), "value"));

		// Display bindings: the raw coder value, the resolution in its switched form, and the unit
		// labels computed from the displacement type and the preferences.
		addSynchro(coderValueNode.createUniSynchro(getComponent().getFtfScannerValue(), "value"));
		addSynchro(getSwitchedResolutionNode().createUniSynchro(getComponent().getFtfResolution(), "value"));
		addSynchro(getResolutionUnitNode().createUniSynchro(getComponent().getLblResolutionUnit(), "value")); 

		// Synchronisation des items "todo" :
		// - le bouton "Play" est à faire tant que le mode n'est pas démarré (None).
		// - le bouton "Stop" est à faire pendant l'enregistrement (InProgress).
		addSynchro(calibCoderModeNode.createUniSynchro(getComponent().getPlayButton(), "todo", new AForwardConverterWithNullSource<EnumCalibCoderMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumCalibCoderMode value) {
				return value == EnumCalibCoderMode.None;
			}
			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}
		}));
		addSynchro(calibCoderModeNode.createUniSynchro(getComponent().getStopButton(), "todo", new AForwardConverterWithNullSource<EnumCalibCoderMode, Boolean>() {
			@Override
			public Boolean convertForward(EnumCalibCoderMode value) {
				return value == EnumCalibCoderMode.InProgress;
			}
			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}
		}));

		// Synchro des actions.
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getPlayButton(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getStopButton(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getResetButton(), "enabled"));
		addSynchro(getValidatorNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));

		// These mode-derived nodes target the same enabled properties as the validator node above.
		// They encode which step is possible: None allows only Play, InProgress allows Stop and
		// Reset, and Done allows Reset and Ok.
		addSynchro(getBtnPlayEnableNode().createUniSynchro(getComponent().getPlayButton(), "enabled"));
		addSynchro(getBtnStopEnableNode().createUniSynchro(getComponent().getStopButton(), "enabled"));
		addSynchro(getBtnRAZEnableNode().createUniSynchro(getComponent().getResetButton(), "enabled"));
		addSynchro(getBtnOkEnableNode().createUniSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(getBtnPlayVisibleNode().createUniSynchro(getComponent().getPlayButton(), "visible"));
		addSynchro(getBtnStopVisibleNode().createUniSynchro(getComponent().getStopButton(), "visible"));
	}

    /**
     * @return the "Play" enable node.
     */
    public IRONode<Boolean> getBtnPlayEnableNode() {
        // Recomputed from the mode node passed as its dependency and registered for activity
        // updates in its initializer; true only in None.
        if (btnPlayEnableNode == null) {
            btnPlayEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
    			{
    				addActivityUpdate(this);
    			}
                @Override
                protected Boolean computePropertyValue() {
                    return calibCoderModeNode.getValue() == EnumCalibCoderMode.None;
                }
            };
        }
        return btnPlayEnableNode;
    }

    /**
     * @return the "Play" visibility node.
     */
    public IRONode<Boolean> getBtnPlayVisibleNode() {
        // True in None and Done, so Play stays shown but disabled after a finished measurement.
        if (btnPlayVisibleNode == null) {
            btnPlayVisibleNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
    			{
    				addActivityUpdate(this);
    			}
                @Override
                protected Boolean computePropertyValue() {
                    return calibCoderModeNode.getValue() != EnumCalibCoderMode.InProgress;
                }
            };
        }
        return btnPlayVisibleNode;
    }

    /**
     * @return the "Stop" enable node.
     */
    public IRONode<Boolean> getBtnStopEnableNode() {
        // True only while InProgress.
        if (btnStopEnableNode == null) {
            btnStopEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
    			{
    				addActivityUpdate(this);
    			}

				@Override
                protected Boolean computePropertyValue() {
                    return calibCoderModeNode.getValue() == EnumCalibCoderMode.InProgress;
                }
            };
        }
        return btnStopEnableNode;
    }

    /**
     * @return the "Stop" visibility node.
     */
    public IRONode<Boolean> getBtnStopVisibleNode() {
        // Same rule as the Stop enable node, so Stop is shown exactly when it can be pressed.
        if (btnStopVisibleNode == null) {
            btnStopVisibleNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
    			{
    				addActivityUpdate(this);
    			}
				@Override
                protected Boolean computePropertyValue() {
                    return calibCoderModeNode.getValue() == EnumCalibCoderMode.InProgress;
                }
            };
        }
        return btnStopVisibleNode;
    }

    /**
     * @return the "RAZ" enable node.
     */
    public IRONode<Boolean> getBtnRAZEnableNode() {
        // True in InProgress and Done, so reset is offered once a recording has started.
        if (btnRAZEnableNode == null) {
            btnRAZEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
    			{
    				addActivityUpdate(this);
    			}
				@Override
                protected Boolean computePropertyValue() {
                    return calibCoderModeNode.getValue() != EnumCalibCoderMode.None;
                }
            };
        }
        return btnRAZEnableNode;
    }

    /**
     * @return the "Ok" enable node.
     */
    public IRONode<Boolean> getBtnOkEnableNode() {
        // True only in Done, that is after a stop with a nonzero coder value.
        if (btnOkEnableNode == null) {
            btnOkEnableNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
    			{
    				addActivityUpdate(this);
    			}
				@Override
                protected Boolean computePropertyValue() {
                    return calibCoderModeNode.getValue() == EnumCalibCoderMode.Done;
                }
            };
        }
        return btnOkEnableNode;
    }

    /**
     * @return the "Play" validity node.
     */
    public IRONode<Boolean> getBtnPlayValidityNode() {
        // True unless Done.
        if (btnPlayValidityNode == null) {
            btnPlayValidityNode = new AComputeNode<Boolean>(Boolean.class, calibCoderModeNode) {
    			{
    				addActivityUpdate(this);
    			}
				@Override
                protected Boolean computePropertyValue() {
                    return calibCoderModeNode.getValue() != EnumCalibCoderMode.Done;
                }
            };
        }
        return btnPlayValidityNode;
    }

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Start")
	public void onCalibrationCoderStart(String topic, UiScannerCalibrationPr data) {
		// A timeout from the coder snapshot is only logged; it is thrown before the mode or the
		// extractor is changed, so both keep their previous values.
		try {
			startCoderAcq();
		} catch (TimeoutException e) {
			LogSettings.printLn(e.getMessage());
		}
	}

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Stop")
	public void onCalibrationCoderStop(String topic, UiScannerCalibrationPr data) {
		stopCoderAcq();
	}

	@EventTopicSubscriber(topic = "Equipment_Scanner_Configuration_ResolutionCalibrationPopup_Reset")
	public void CalibrationCoderReset(String topic, Object data) {
		resetCalibration();
	}

	/**
	 * Démarre l'enregistrement des entrées codeur. L'enregistrement est stoppé via {@link #stopCoderAcq()}.
	 * @throws TimeoutException si la lecture des codeurs n'aboutit pas.
	 */
	private void startCoderAcq() throws TimeoutException {
		// Détermine la valeur de base du codeur.
		final int nbCodeur = getApplication().getHAL().getPlatformProperties().getCountOfCoderMax();
		// One slot per coder the platform can report, filled by the snapshot task; at least one
		// slot is needed, since entry 0 is read below.
		final int[] coders = new int[nbCodeur];

		// Depuis le sous-système d'acquisition.
		GekkoUtil.getApplication().getControleAcquisition().pushTaskAndWait(GraphicTaskFactory.getCoderSnapshot(getFrameReaderManager(), coders));

		// pushTaskAndWait has returned at this point, so the array holds the snapshot; its first
		// entry divided by 1000 is passed as the time argument of getPosition.
		final float timer = (float)coders[0] / 1000.0f;

		// The context's input node selects which coder the extractor reads.
		final int input = getContext().getInputNode().getValue();
		final IPositionExtractor coderValuePositionExtractor = new CoderPositionExtractor(input, 0.0d, 1.0d);
		// This reading is the base value: the displayed extractor is built with offset -coderValue
		// (a base of 1500 gives -1500), so the display counts from the start of the recording.
		final double coderValue = coderValuePositionExtractor.getPosition(timer, new IntArrayList(coders));

		// Place l'extra-acquisition en mode "Scan en cour".
		calibCoderModeNode.setValue(EnumCalibCoderMode.InProgress);

		// Mise à jour de l'affichage de la distance
		coderValuePositionExtractorNode.setValue((IPositionExtractor) new OffsetedPositionExtractor(-coderValue, coderValuePositionExtractor));
	}

	/**
	 * Stoppe l'enregistrement des entrées codeur. L'enregistrement est démarré via {@link #startCoderAcq()}.
	 */
	private void stopCoderAcq() {

		// The current value of coderValueNode is taken as the counted travel.
		final double coderFinalValue = coderValueNode.getValue();

		final double distance = getContext().getDistanceNode().getValue();

		// Calcul de la résolution.
		final double resolution = Math.abs(coderFinalValue / distance);
		// The sign gives the direction and the magnitude the resolution: a final value of -2000
		// over a distance of 50 gives resolution 40 with inverted true. A distance of 0 gives
		// Infinity, or NaN when the value is also 0.
		final boolean inverted = coderFinalValue < 0.0;

		// Mise à jour du contexte.
		getContext().getResolutionNode().setValue(resolution);
		// Resolution and inverted are written even when the value is zero; only the branch below
		// decides whether the calibration counts as done.
		getContext().getInvertedNode().setValue(inverted);

		// Activation de la validation (si résolution valide).
		if (Math.abs(coderFinalValue) > 0.0) {
			// A nonzero count moves the mode to Done, which enables Ok, marks the context as
			// calibrated and freezes the display at the final value.
			calibCoderModeNode.setValue(EnumCalibCoderMode.Done);
			getContext().getResolutionCalibratedNode().setValue(true);

			coderValuePositionExtractorNode.setValue((IPositionExtractor) new FixedPositionExtractor(coderFinalValue));
		} else {
			// A zero count returns the mode to None so Play can be tried again; the calibrated
			// flag and the display extractor are left unchanged.
			calibCoderModeNode.setValue(EnumCalibCoderMode.None);
		}
	}

	/**
	 * Remise à RAZ de l'onglet.
	 * Remise à vide des valeurs du contexte, mise en mode "Pas encore scanné".
	 */
	private void resetCalibration() {
		// The mode is reset first, so the button nodes return to their None state; then the
		// context values are reset and the display is fixed back at 0.
		calibCoderModeNode.setValue(EnumCalibCoderMode.None);
		getContext().reset();

		// Remise à zéro de l'affichage de la distance
		coderValuePositionExtractorNode.setValue((IPositionExtractor) new FixedPositionExtractor(0.0d));
	}
	
	@Override
	protected void preInitModel() {
	}

	// Redéfinition de la méthode du controller.
	@Override
	public void entryRoutine() {
		super.entryRoutine();
		// Clears any earlier measurement each time the routine is entered.
		resetCalibration();
	}

	/**
	 * Crée un contexte sur l'axe codeur courant du scanner.
	 */
    @Override
    public CoderResolutionContext createContext() {
    	// Same presenter lookup as the coder-axis init popup, but the context is built on the
    	// scanner's current coder axis node.
    	ScannerContext coderContext = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrepVerif().getUiScanner(), UiScannerPr.class).getContext();
    	return new CoderResolutionContext(coderContext.getCurrentCoderAxisNode());
    }

	private INumberNode<Double> getSwitchedDistanceNode() {
		// Built once; the displacement type selects the node behind the length field. TRANSLATION
		// goes through MmInchValidatedNode over the context distance, while ROTATION and INCREMENT
		// use the distance node directly.
		if (switchedDistanceNode == null) {
			switchedDistanceNode = new SwitchedNumberNode<EnumDisplacement, Double>(Double.class, getContext().getDisplacementTypeNode(), this);
			switchedDistanceNode.addRefNode(EnumDisplacement.TRANSLATION, new MmInchValidatedNode(getContext().getDistanceNode(), 2, 3, this));
			switchedDistanceNode.addRefNode(EnumDisplacement.ROTATION, getContext().getDistanceNode());
			switchedDistanceNode.addRefNode(EnumDisplacement.INCREMENT, getContext().getDistanceNode());
			addActivityUpdate(switchedDistanceNode);
		}
		return switchedDistanceNode;
	}	
	
	private AComputeNode<EnumUnit> distanceUnitNode;

	private SwitchedNumberNode<EnumDisplacement, Double> switchedDistanceNode;

	private AComputeNode<EnumUnit> resolutionUnitNode;

	private SwitchedNumberNode<EnumDisplacement, Double> switchedResolutionNode;

	private IRONode<EnumUnit> getDistanceUnitNode() {
		// TRANSLATION follows the preferred distance unit, ROTATION gives DEGREE, and any other
		// type, INCREMENT included, gives null.
		if (distanceUnitNode == null) {
			final IRONode<EnumDisplacement> displacementTypeNode = getContext().getDisplacementTypeNode();
			final EnumUnitNode preferenceDistanceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();

			distanceUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected EnumUnit computePropertyValue() {
					switch (displacementTypeNode.getValue()) {
					case TRANSLATION:
						return preferenceDistanceUnitNode.getValue();
					case ROTATION:
						return EnumUnit.DEGREE;
					default:
						return null;
					}
				}
			};
			// These explicit dependencies make the unit recompute when either the displacement
			// type or the preferred unit changes.
			distanceUnitNode.addDependency(displacementTypeNode);
			distanceUnitNode.addDependency(preferenceDistanceUnitNode);
			addActivityUpdate(distanceUnitNode);
		}
		return distanceUnitNode;
	}
	

	
	private INumberNode<Double> getSwitchedResolutionNode() {
		// TRANSLATION shows the context resolution through PointPerInchConverter, ROTATION shows
		// it unchanged, and INCREMENT shows a constant NaN number node.
		if (switchedResolutionNode == null) {
			switchedResolutionNode = new SwitchedNumberNode<EnumDisplacement, Double>(Double.class, getContext().getDisplacementTypeNode(), this);
			switchedResolutionNode.addRefNode(EnumDisplacement.TRANSLATION, new ConvertedDoubleNode(getContext().getResolutionNode(), NodeFactory.getInstance().createExternalNode(PointPerInchConverter.get())));
			switchedResolutionNode.addRefNode(EnumDisplacement.ROTATION, getContext().getResolutionNode());
			switchedResolutionNode.addRefNode(EnumDisplacement.INCREMENT, NodeFactory.getInstance().createNumberNode(Double.valueOf(Double.NaN)));
			addActivityUpdate(switchedResolutionNode);
		}
		return switchedResolutionNode;
	}
	

	private IRONode<EnumUnit> getResolutionUnitNode() {
		// For TRANSLATION, a millimetre preference gives POINT_PER_MILIMETER and an inch
		// preference gives POINT_PER_INCH; any other preferred unit throws
		// UnsupportedOperationException when the node computes. ROTATION gives POINT_PER_DEGREE,
		// and other types give null.
		if (resolutionUnitNode == null) {
			final IRONode<EnumDisplacement> displacementTypeNode = getContext().getDisplacementTypeNode();

			final EnumUnitNode preferenceDistanceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();

			resolutionUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected EnumUnit computePropertyValue() {
					switch (displacementTypeNode.getValue()) {
					case TRANSLATION:
						switch (preferenceDistanceUnitNode.getValue()) {
						case MILIMETER:
							return EnumUnit.POINT_PER_MILIMETER;
						case INCH:
							return EnumUnit.POINT_PER_INCH;
						default:
							throw new UnsupportedOperationException();
						}
					case ROTATION:
						return EnumUnit.POINT_PER_DEGREE;
					default:
						return null;
					}
				}
			};
			// Recomputed when the displacement type or the preferred distance unit changes.
			resolutionUnitNode.addDependency(displacementTypeNode);
			resolutionUnitNode.addDependency(preferenceDistanceUnitNode);
			addActivityUpdate(resolutionUnitNode);
		}
		return resolutionUnitNode;
	}

}
