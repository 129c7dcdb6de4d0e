/*
 * Presenter for the analysis offset edition bar. It binds the bar's fields to an
 * AnalysisOffsetContext: the transducer selector, the scan and index offsets, the wedge
 * orientation (a text field or a combo), the time delay and the unit labels. It does this through
 * synchros and lazily built compute nodes. install wires everything once. The Apply, Cancel, Close
 * and Confirm event handlers then validate or undo the context and put the global edition mode
 * back to Analysis. A ModificationNode, cached per model mode in a global map, tracks unsaved
 * offset changes. Per-transducer triggers rebuild S-scan transforms whenever an orientation
 * changes.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.AnalysisOffsetContext;
import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ImpactModelUtilities;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AutoDoubleValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BrasSinusNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumControlTypeNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.AutoDoubleValidator;
import fr.pelnenia.impact.gui.editionBars.UiAnalysisOffsetEditionBar;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiReferences;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.reglages.paramacqui.UiReferencesPr;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.impact.swing.button.ImpactComboSelector;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumControlType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * The context type is AnalysisOffsetContext, built by createContext from the global offset node.
 * Every lazy getter below reads getContext(), so they must not run before the context exists.
 */
public class UiAnalysisOffsetEditionBarPr extends AEditionBarPr<UiAnalysisOffsetEditionBar, AnalysisOffsetContext> {
	
	/**
	 * Lazily built node caches follow. Each is created on first use by its getter, and the later
	 * calls reuse that same instance so that each synchro binds to one node.
	 */
	private IRONode<EnumUnit> scanningAxisUnitNode;

	private IRONode<EnumUnit> incrementAxisUnitNode;

	private IRONode<List<Double>> availableOrientationListNode;

	/**
	 * Protected, unlike its neighbours, and filled by getTimeDelayValidatorNode. It holds the
	 * min/max bounds applied to the time delay field.
	 */
	protected IRONode<AutoDoubleValidator> wedgeDelayValidatorNode;

	private IRONode<UiReferences.EnumEditionMode> transducerOrientationEditionModeNode;

	private IRONode<Boolean> enableTransducerIncrementOffsetField;

	/**
	 * Final displayed scan offset: a per-transducer or group value, validated, then converted to
	 * first-axis units.
	 */
	private INumberNode<Double> groupScanOffsetNode;

	private INumberNode<Double> groupIndexOffsetNode;
	
    /**
     * One orientation trigger per transducer slot. They are kept in this set so they stay
     * referenced after initOrientationTrigger returns.
     */
    private Set<AMultiInvalidationTrigger> triggers;

	private IMultiValidatorNode validatorNode;

    private INumberNode<Double> wedgeDelayNode;
    
    private NumberFieldValidatorNode<Double> numberFieldValidatorNode;

    private IRONode<Boolean> enabledOrientationNode;

	public UiAnalysisOffsetEditionBarPr(UiAnalysisOffsetEditionBar component) {
        super(component);
    }

	/**
	 * Lazily combines the reference validators into one multi-validator. install binds its state
	 * to the OK button's enabled and validMode properties.
	 */
	private IMultiValidatorNode getValidatorNode() {
        if (validatorNode == null) {
            validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			// Rafales
            RafalesNode rafales = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
            // Only the first salvo of the global calibration is passed to the validators, so
            // bounds that depend on the salvo reflect that one.
            RafaleNode rafale = (RafaleNode)rafales.getListRafaleNode().getNodeAt(Rafale.class, 0); // Acces to first Rafale
			validatorNode.addValidatorNode(UiReferencesPr.buildValidatorNode(getContext().getPieceParametriqueNode(), getContext().getTrajectoryNode(),
					getContext().getCodeurNode(), getContext().getMapTransducerReferenceNode(), rafale, getContext().getSpecimenReferenceNode().getOriginNode(), getContext().getTransducerListNode(), this));
        }
        return validatorNode;
    }


    /**
     * Builds, for every transducer slot up to the application's maximum count, a trigger that
     * watches that transducer's reference node and its orientation node.
     */
    private void initOrientationTrigger() {
        int maxTransducerCount = getAppProperties().getCountOfTransducerMax();
		triggers = new HashSet<>();
        for (final int transducerIndex : MathUtil.count(maxTransducerCount)) {
            // Slots are indexed by position in the context's transducer list. The reference node
            // is looked up from the map keyed by that transducer node.
            final TransducerNode transducerNode = (TransducerNode) getContext().getTransducerListNode().getNodeAt(Transducer.class, transducerIndex);
            final AnalysisTransducerReferenceNode referenceNode = getContext().getMapTransducerReferenceNode().getElementNode(transducerNode);
            AMultiInvalidationTrigger orientationTrigger = new AMultiInvalidationTrigger(this) {
            	@Override
            	protected void invalidated() {
            		// Each link in the chain is null-checked before the orientation is read, so a
            		// slot with no transducer, reference or orientation value does nothing.
            		if (transducerNode != null && referenceNode != null && referenceNode.getOrientationNode() != null && referenceNode.getOrientationNode().getValue() != null) {
            			double value = referenceNode.getOrientationNode().getValue();
						Transducer transducer = transducerNode.getValue();
						List<Rafale> rafales = getRafalesNode().getListRafaleNode().getValue();
						// A transducer can belong to several salvos. Each salvo id found for it
						// gets its S-scan transform recomputed with the new orientation value.
						Set<Integer> salvoIds = ImpactReferenceTools.getSalvoIdByTransducer(transducer, rafales);

						salvoIds.forEach(salvoId ->
								TransformService.changeSScanTransform(getContext().getImpactNode(), value, salvoId)
						);
					}
            	}
            };
            // Dependencies are added on both the reference node and its orientation node, so both
            // replacing the reference and editing the angle fire invalidated().
            orientationTrigger.addDependencies(referenceNode);
            orientationTrigger.addDependencies(referenceNode.getOrientationNode());
            triggers.add(orientationTrigger);
        }
    }

    /**
     * Wires the whole bar once. The order matters: the modification node is registered and
     * initialised before the field synchros, and the orientation triggers are created last.
     */
    @Override
    public void install() {
        super.install();

        // Two one-way synchros share the same validator. The OK button is enabled and coloured
        // only from the aggregated validation state.
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));
        addSynchro(getValidatorNode().createUniSynchro(getComponent().getOkButton(), "validMode"));

        // Each button publishes an event topic. The matching @EventTopicSubscriber methods below
        // handle these topics, so the strings must match exactly.
        addAction("Analysis_Offset_Edition_Apply", getComponent().getOkButton());
        addAction("Analysis_OffsetEdition_Cancel", getComponent().getCancelButton());

        addAction("Analysis_Offset_Edition_Confirm_Yes", getComponent().getConfirmPopup().getBtnYes());
        addAction("Analysis_Offset_Edition_Confirm_No", getComponent().getConfirmPopup().getBtnNo());

        getComponent().getConfirmPopup().setMessage(new LocalizedString(
				ResourceService.getDefault().getBundle(),
				LocalizedResources.Specific.Analysis.Offset.OFFSET_CONFIRMATION_POPUP_MSG));

		// The relecture offset trigger is made to depend on the modification node before init.
		// That way, offset modifications tracked here also invalidate the relecture view.
		RelectureViewProvider.getSingleton().getUtilities().getOffsetTrigger().addDependencies(getModificationNode());
		getModificationNode().init();

		///////////////////////////////
		// UPDATE FROM CONTEXT TO UI
		///////////////////////////////
		ImpactComboSelector<Integer> transducerSelector = ((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSelector();
		// The selector's model is rebuilt whenever the local transducer list changes. Its items
		// are the list positions shifted down by one, so position 0 appears as -1.
		addSynchro(getListTransducerNode().createUniSynchro(transducerSelector, "listModel", new AForwardConverter<ObservableListCore<Transducer>, ListModel<Integer>> () {
			@Override
			public ListModel<Integer> convertForward(ObservableListCore<Transducer> transducerList) {
				// Construction du modele
				List<Integer> transducerIds = new ArrayList<>();
				// MathUtil.range starts at -1 and ends at size-2, so each item equals a list
				// position minus one.
				MathUtil.range(-1,transducerList.size()-2).forEach(transducerIds::add);
				return new FixedComboBoxModel<> (transducerIds.toArray(new Integer[transducerIds.size()]));
			}
		}));
		// ATTENTION A L'INDEXATION DANS LA COMBOBOX QUI COMMENCE A -1
		addSynchro(getContext().getLocalTransducerIndexNode().createSynchro(transducerSelector, "selectedItem", new Converter<Integer, Integer>() {
			// The context stores a list position, while the combo item is one lower. For example,
			// local index 3 is shown as item 2, and picking item 2 writes back 3.
			@Override
			public Integer convertForward(Integer transducerIndex) {
				return transducerIndex - 1;
			}

			@Override
			public Integer convertReverse(Integer transducerId) {
				return transducerId + 1;
			}
		}));

		// Localisation de la combo d'indice du transducteur
		transducerSelector.setLocalizator(new IComboBoxLocalizator<Integer>() {
			// Item labels: an item equal to the TRANSDUCER_ALL id gets the "all transducers"
			// label. Any other item is mapped back to its list position (item + 1) and named from
			// the transducer list and the salvos.
			@Override
			public ILocalizedString getTextFor(Integer transducerId) {
				// A null item leaves the text null.
				ILocalizedString text = null;
				if (transducerId != null) {
					if (transducerId == MotionContext.TRANSDUCER_ALL.getId()) {
						text = new LocalizedString(
								ResourceService.getDefault().getBundle(),
								LocalizedResources.Specific.Configuration.Motion.Interior.References.LBL_TRANSDUCER_ALL);
					} else {
						Transducer transducer = getListTransducerNode().get(transducerId + 1);
						text = ImpactModelUtilities.getTransducerName(transducer, getListTransducerNode(),
								getRafalesNode().getListRafaleNode());
					}
				}
				return text;
			}
		});
		// Visibilité du selecteur de transducteur
		addSynchro(getContext().getIsMultiTransducerNode().createUniSynchro(transducerSelector, "visible"));

        // Pas de modification pendant l'ajustement des champs
        ((UiAnalysisOffsetEditionBar) getComponent()).getTransducerScanningOffsetField().setModifyOnAdjusting(false);
		((UiAnalysisOffsetEditionBar) getComponent()).getTransducerIncrementOffsetField().setModifyOnAdjusting(false);
        ((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewTextField().setModifyOnAdjusting(false);

		////////////////////////
		// Offset du transducteur (multi)
		////////////////////////
		addSynchro(getTransducerScanOffsetNode().createSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerScanningOffsetField(), "value"));
		// Both offset fields are bound two-way to the switched, validated and unit-converted nodes
		// built by getTransducerScanOffsetNode and getTransducerIndexOffsetNode.
		addSynchro(getTransducerIndexOffsetNode().createSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerIncrementOffsetField(), "value"));

		/////////////////////////
        // Orientation des sabots
        /////////////////////////
        // On synchronise le mode d'édition de l'orientation (liste deroulante ou saisie clavier)
        addSynchro(getTransducerOrientationEditionModeNode().createUniSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewField(), "selectedItem"));
		// Synchro activation text field, combo
		addSynchro(getEnabledOrientationNode().createUniSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewTextField(),"enabled"));
		// The text field and the combo for orientation share one enabled flag from
		// getEnabledOrientationNode. The edition-mode synchro above decides which of the two is
		// shown.
		addSynchro(getEnabledOrientationNode().createUniSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewComboField(), "enabled"));

		// The same orientation node is bound two-way to both the text field and the combo, so an
		// edit in either one updates the other through the model.
		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().createSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewTextField(), "value"));

		addSynchro(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode().
				createSynchro(
						((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewComboField(), "selectedItem")
		);

		// Available orientation list changes combo field values
		addSynchro(getAvailableOrientationListNode().createUniSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewComboField(),"availableValues"));

		// Validation color of the orientation combo
		addSynchro(UiReferencesPr.buildOrientationSelectionValidatorNode(getContext().getLocalCurrentTransducerReferenceNode().getOrientationNode(), getContext().getGeometrieNode(), getContext().getTrajectoryNode(), getContext().getCurrentRafaleNode(), this)
				.createUniColorSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerSkewComboField()));

        // Synchros unité
        addSynchro(getIncrementAxisUnitNode().createUniSynchro(getComponent().getTransducerIncrementOffsetUnitLabel(), "value"));
		// Unit labels follow the axis unit nodes, which fall back to a default unit derived from
		// geometry and trajectory.
		addSynchro(getScanningAxisUnitNode().createUniSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerScanningOffsetUnitLabel(),"value"));

		// Formats
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerScanningOffsetField(),"decimalFormat"));
		// Both offset fields use the same decimal format arguments. The delay field below uses a
		// different pair.
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerIncrementOffsetField(),"decimalFormat"));

		// TIME DELAY
		addSynchro(getTimeDelayNode().
				createSynchro(
					((UiAnalysisOffsetEditionBar) getComponent()).getDelayField(),"value",getNumberFieldValidatorNode()));

		// Format
		addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getDelayField(),"decimalFormat"));

		// The scan offset field's enabled state comes only from the bras-sinus node, through
		// ObjectNonExistenceConverter. The increment field instead combines tee weld, 2.5D and
		// bras-sinus.
		addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode().createUniSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerScanningOffsetField(), 
								"enabled", new ObjectNonExistenceConverter()));
		addSynchro(getEnableTransducerIncrementOffsetField().createUniSynchro(((UiAnalysisOffsetEditionBar) getComponent()).getTransducerIncrementOffsetField(), "enabled"));

		// getEnabledWedgeDelayFieldNode returns the false constant here, so the delay field stays
		// disabled unless a subclass overrides it.
		addSynchro(getEnabledWedgeDelayFieldNode().createUniSynchro(((UiAnalysisOffsetEditionBar)getComponent()).getDelayField(), "enabled"));

        // The triggers are created after all synchros. This keeps the S-scan transform updates
        // from firing while install is still binding fields.
        initOrientationTrigger();
    }

	/**
	 * Each time the bar is entered, the modification node is initialised again, so changes are
	 * tracked from the state at entry.
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		getModificationNode().init();
	}

	/**
	 * Wraps the context's time delay in a validated node whose bounds come from
	 * getTimeDelayValidatorNode. The delay field and the field validator both use this cached
	 * instance.
	 */
	public INumberNode<Double> getTimeDelayNode()
	{
		if (wedgeDelayNode == null)
		wedgeDelayNode = new NumberValidatedNode<>(getContext().getTimeDelayNode(),getTimeDelayValidatorNode());
		return this.wedgeDelayNode;
	}

	public NumberFieldValidatorNode<Double> getNumberFieldValidatorNode() {
		if (numberFieldValidatorNode == null)
		{
			// The field validator checks the same validated delay node against the same bounds,
			// with an always-true activity.
			numberFieldValidatorNode = new NumberFieldValidatorNode<>(getTimeDelayNode(),TrueActivity.get(),getTimeDelayValidatorNode(),null);
		}
		return numberFieldValidatorNode;
	}

	/**
	 * Builds, once, a validator whose minimum is recomputed from the current salvo and gate, and
	 * whose maximum is the application's fixed time-delay maximum.
	 */
	public IRONode<AutoDoubleValidator> getTimeDelayValidatorNode()
	{
		if (wedgeDelayValidatorNode == null)
		{
			// Computing min
			IRONode<Double> minRangeNode = new AComputeNode<Double>(Double.class, DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode(), DefaultContext.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode(),
					DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode().getSoundpathRangeNode().getStartNode()) {

				// Calcul de l'offset de delais min
				@Override
				protected Double computePropertyValue() {

					// Is currently TFM rafale
					boolean isTFM = (Boolean) DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue();
					// Depart of the current rafale
					double T0 = getContext().getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode().getValue();


					// The lower bound is the negated start of the gate range, or -T0. For example,
					// with a non-TFM salvo and a soundpath range starting at 5, start is -5.
					double start;
					// The gate ranges are consulted only for a non-TFM salvo with a current gate.
					// The soundpath range takes priority over the depth range.
					if(!isTFM && DefaultContext.getGlobalContext().getCurrentPorteNode().getValue() != null) {
						if(DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode().getSoundpathRangeNode().getValue() != null) {
							// Lower bound is set to minus the start of the soundpath range
							start = -DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
						}else if(DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode().getDepthRangeNode().getValue() != null){
							start = -DefaultContext.getGlobalContext().getCurrentPorteNode().getRangeNode().getDepthRangeNode().getStartNode().getValue();
						}else{
							// The gate has neither range set, so the salvo's departure T0 gives
							// the bound: T0 = 10 gives start = -10.
							start = -T0;
						}
					}
					else
					start=-T0;

					// The computed start never goes below the application minimum. With an
					// application minimum of -20 and a start of -10, the result is -10; with an
					// application minimum of 0, the result is 0.
					double wedgeDelayMin = APresenterEx.getAppProperties().getTimeDelayMin();
					return Math.max(wedgeDelayMin,start);
				}

			};

			// Computing Max
			INumberNode<Double> maxRangeNode = NodeFactory.getInstance()
					.createNumberNode(getAppProperties().getTimeDelayMax());

			// Creating validator
			wedgeDelayValidatorNode = new AutoDoubleValidatorNode(maxRangeNode,minRangeNode, NodeFactory.getInstance().getZeroZeroOneConstNode(),this){
				{
					// The instance initialiser registers the validator for activity updates and
					// calls update once, so its bounds are valid before any field reads them.
					UiAnalysisOffsetEditionBarPr.this.addActivityUpdate(this);
					update(UiAnalysisOffsetEditionBarPr.this);
				}
			};
		}
		return this.wedgeDelayValidatorNode;
	}

	/**
	 * Apply commits the context edits, initialises the modification node again so the committed
	 * state no longer counts as modified, and switches both the global mode and the menu popup
	 * mode back to Analysis.
	 */
	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Apply")
    public void onOffsetEditionApply(String topic, Object data) {
        getContext().validate();
        getModificationNode().init();
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
        getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);
    }

	/**
	 * Confirm Yes closes the popup, initialises the modification node again and sets the global
	 * mode to Analysis. Unlike Apply, it does not call validate or touch the menu popup mode.
	 */
	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Confirm_Yes")
	public void onOffsetEditionConfirmYes(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
		getModificationNode().init();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
	}

	/**
	 * Confirm No only closes the popup and keeps the bar as it is.
	 */
	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Confirm_No")
	public void onOffsetEditionConfirmNo(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getConfirmPopup());
	}
	/**
	 * Cancel reverts the context with undo and then leaves to Analysis mode. The modification node
	 * is not initialised here.
	 */
	@EventTopicSubscriber(topic = "Analysis_OffsetEdition_Cancel")
	public void onOffsetEditionCancel(String topic, Object data) {
		getContext().undo();
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
		getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);
	}

	/**
	 * Close is handled exactly as Apply, with null topic and data.
	 */
	@EventTopicSubscriber(topic = "Analysis_Offset_Edition_Close")
	public void onOffsetEditionClose(String topic, Object data) {
        onOffsetEditionApply(null, null);
	}

    @Override
    protected void preInitModel() {
    }
    
	/**
	 * Reads the offset node fresh from the global impact node on each call, without caching it.
	 */
	private AnalysisOffsetNode getOffsetNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
				.getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode();
	}

    /**
     * The context is built from the global offset node, the motion node and the offset node's own
     * trajectory node.
     */
    @Override
    protected AnalysisOffsetContext createContext() {
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
        return new AnalysisOffsetContext(getOffsetNode(), impactNode.getReglageNode().getMotionNode(),
				impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode());
    }

    /**
     * Enabled flag for orientation editing, recomputed when any of the listed geometry, salvo,
     * selection or trajectory nodes changes.
     */
    public IRONode<Boolean> getEnabledOrientationNode() {
        if (enabledOrientationNode == null) {
			IRONode<Boolean> isTransducerAllNode = getContext().getIsTransducerAllNode();
			IRONode<Boolean> isTfmNode = getContext().getCurrentRafaleNode().getIsTfmNode();
			GeometrieNode geometrieNode = getContext().getGeometrieNode();
			PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
			NozzleNode nozzleNode = geometrieNode.getNozzleNode();
			EnumControlTypeNode controlTypeNode = nozzleNode.getControlTypeNode();
			Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
			MotionTrajectoryNode trajectoryNode = getContext().getTrajectoryNode();

			// No orientation for all transducer
			enabledOrientationNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependencies(isTransducerAllNode, isTfmNode, pieceTeeWeldNode, nozzleNode, controlTypeNode, cao2D5Node, trajectoryNode);
                    UiAnalysisOffsetEditionBarPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
					// The "all transducers" selection disables orientation before any geometry
					// check.
					if (isTransducerAllNode.getValue()) return false;

					// No orientation for tee weld
					if (pieceTeeWeldNode.getValue() != null) {
						return false;
					}
                    // Nozzle & skew angle
                    if (nozzleNode.getValue() != null) {
                    	// With a nozzle, orientation is disabled for the SECOND control type or
                    	// for a TFM salvo. TFM is checked only in this nozzle case.
                    	if ((controlTypeNode.getValue() == EnumControlType.SECOND) || isTfmNode.getValue()) {
                            return false;
                        }
                    }
                    // No orientation with 2.5D
                    if (cao2D5Node.getValue() != null) {
                        return false;
                   	}

                    // No orientation with 2 axis
					switch (DefaultContext.getGlobalContext().getModelModeNode().getValue()) {
                        // In Relecture mode, orientation is enabled only when the trajectory is
                        // not two-axis. Other modes fall through to true.
                        case Relecture :
                            return !ImpactTools.isTwoAxes(trajectoryNode.getValue());

                        default:
                            // nothing to do
                    }

                    return true;
                }
            };
        }
        return this.enabledOrientationNode;
    }

	/**
	 * Protected hook for the delay field's enabled state. Here it is a constant false node.
	 */
	protected IRONode<Boolean> getEnabledWedgeDelayFieldNode() {
		return NodeFactory.getInstance().getFalseConstNode();
	}

    /**
     * The first-axis unit is built from the trajectory, axis unit 0 of the context and a default
     * unit derived from geometry and trajectory for axis 0.
     */
    private IRONode<EnumUnit> getScanningAxisUnitNode() {
        if (scanningAxisUnitNode == null) {
            scanningAxisUnitNode =  UiReferencesPr.buildFirstAxisUnitNode(
                    getContext().getTrajectoryNode(),
                    getContext().getAxisUnitNode(0),
            		UiReferencesPr.buildDefaultAxisUnitNode(getContext().getGeometrieNode(), getContext().getTrajectoryNode(), 0, this), this);

        }
        return this.scanningAxisUnitNode;
    }

	/**
	 * Same as the scanning unit, but for axis 1.
	 */
	private IRONode<EnumUnit> getIncrementAxisUnitNode() {
        if (incrementAxisUnitNode == null) {
            incrementAxisUnitNode = UiReferencesPr.buildSecondAxisUnitNode(getContext().getTrajectoryNode(), getContext().getAxisUnitNode(1),
            		UiReferencesPr.buildDefaultAxisUnitNode(getContext().getGeometrieNode(), getContext().getTrajectoryNode(), 1, this), this);
        }
        return this.incrementAxisUnitNode;
    }


    /**
     * Returns the modification node shared through the global reset-offset map for the current
     * model mode. Each mode gets its own node, built once and reused by later calls.
     */
    @Override
    public ModificationNode getModificationNode() {
        ModelMode mode = DefaultContext.getGlobalContext().getModelModeNode().getValue();
        ModificationNode modificationNode = DefaultContext.getGlobalContext().getResetOffsetMapNode().get(mode);
        if (modificationNode == null) {
            // The node watches the group scan and index offsets and the specimen origin, and
            // below, each transducer's scan offset, index offset and orientation.
            modificationNode = new ModificationNode(this, getContext().getGroupReferenceNode().getScanOffsetNode(), getContext().getGroupReferenceNode().getIndexOffsetNode(), getContext().getSpecimenReferenceNode().getOriginNode());
            // The transducers are taken from the global prep-verif transducer list as it stands
            // when the node is created.
            ListPropertyNode<Transducer> listTransducerNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode();
            for (final int i: MathUtil.count(listTransducerNode.size())) {
                TransducerNode currentTransducerNode = (TransducerNode) listTransducerNode.getNodeAt(Transducer.class,i);
                AnalysisTransducerReferenceNode currentTransducerReferenceNode = getContext().getTransducerReferenceNode(currentTransducerNode);

                modificationNode.addDependencies(currentTransducerReferenceNode.getScanOffsetNode());
                modificationNode.addDependencies(currentTransducerReferenceNode.getIndexOffsetNode());
                modificationNode.addDependencies(currentTransducerReferenceNode.getOrientationNode());
            }
            // Stored under the current mode, so later calls in the same mode return this node
            // instead of building a new one.
            DefaultContext.getGlobalContext().getResetOffsetMapNode().put(mode, modificationNode);
        }
        return modificationNode;
    }

	/**
	 * Orientation values offered by the combo, derived from geometry, trajectory and the current
	 * salvo.
	 */
	private IRONode<List<Double>> getAvailableOrientationListNode() {
		if (availableOrientationListNode == null) {
			availableOrientationListNode =UiReferencesPr.buildAvailableOrientationListNode(getContext().getGeometrieNode(), getContext().getTrajectoryNode(), getContext().getCurrentRafaleNode(), this);
		}
		return availableOrientationListNode;
	}

	/**
	 * Enabled only when there is no tee weld, no 2.5D geometry and no bras-sinus node. Any one of
	 * them present disables the increment offset field.
	 */
	public IRONode<Boolean> getEnableTransducerIncrementOffsetField() {
		if (enableTransducerIncrementOffsetField == null) {
			GeometrieNode geometrieNode = getContext().getGeometrieNode();
			PieceTeeWeldNode pieceTeeWeldNode = geometrieNode.getPieceTeeWeldNode();
			Cao2D5Node<Cao2D5> cao2D5Node = geometrieNode.getCao2D5Node();
			BrasSinusNode brasSinusNode = getContext().getCodeurMecaNode().getBrasSinusNode();
			enableTransducerIncrementOffsetField = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependencies(pieceTeeWeldNode, cao2D5Node, brasSinusNode);
					UiAnalysisOffsetEditionBarPr.this.addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					return pieceTeeWeldNode.getValue() == null
							&&
							 (cao2D5Node.getValue() == null)
				             && (brasSinusNode.getValue() == null);
				}
			};
		}
		return enableTransducerIncrementOffsetField;
	}

	/**
	 * Chooses between combo selection and free text for the orientation field.
	 */
	private IRONode<UiReferences.EnumEditionMode> getTransducerOrientationEditionModeNode() {
		if (transducerOrientationEditionModeNode == null) {
			transducerOrientationEditionModeNode = new AComputeNode<UiReferences.EnumEditionMode>(UiReferences.EnumEditionMode.class, this) {
				{
					addDependency(getContext().getGeometrieNode().getCylindreExterneNode());
					addDependency(getContext().getCodeurMecaNode().getTypeNode());
					UiAnalysisOffsetEditionBarPr.this.addActivityUpdate(this);
				}
				@Override
				protected UiReferences.EnumEditionMode computePropertyValue() {
					CodeurMecaNode.CoderMecaType coderMecaType = getContext().getCodeurMecaNode().getTypeNode().getValue();
					// SELECTION applies for a nozzle second cylinder, an external cylinder, or a
					// coder of type TwoAxis or BrasSinus. Every other case gets EDITION.
					return ImpactTools.isNozzleSecondCylinder(getContext().getGeometrieNode().getValue()) || (getContext().getGeometrieNode().getCylindreExterneNode().getValue() != null)
						|| coderMecaType == CodeurMecaNode.CoderMecaType.TwoAxis
						|| coderMecaType == CodeurMecaNode.CoderMecaType.BrasSinus ?
						UiReferences.EnumEditionMode.SELECTION : UiReferences.EnumEditionMode.EDITION;
				}
			};

		}

		return transducerOrientationEditionModeNode;
	}

	/**
	 * The local transducer list, which is the one the selector model and labels index into.
	 */
	private ListPropertyNode<Transducer> getListTransducerNode() {
		return getContext().getLocalTransducersNode().getListTransducerNode();
	}

	private RafalesNode getRafalesNode() {
		return getContext().getImpactNode().getCalibrationNode().getRafalesNode();
	}

	/**
	 * Converts a scan offset into first-axis display units, using the scanning unit node and the
	 * trajectory orientation.
	 */
	private INumberNode<Double> buildFirstAxisOffsetConvertedNode(INumberNode<Double> refNode) {
		return UiReferencesPr.buildFirstAxisOffsetConvertedNode(refNode,getContext().getGeometrieNode(), getScanningAxisUnitNode(), getContext().getTrajectoryNode().getOrientationNode(), this);
	}

	private INumberNode<Double> buildSecondAxisOffsetConvertedNode(INumberNode<Double> refNode) {
		return UiReferencesPr.buildSecondAxisOffsetConvertedNode(refNode,getContext().getGeometrieNode(), getIncrementAxisUnitNode(), getContext().getTrajectoryNode().getOrientationNode(), TrueActivity.get());
	}

	/**
	 * Two nested switches pick the scan offset source. The outer switch is keyed by "all
	 * transducers" and uses the group offset when it is true. The inner switch is keyed by
	 * multi-transducer and uses the converted per-transducer offset when it is true, the raw one
	 * otherwise. The result is then validated and converted to display units.
	 */
	private INumberNode<Double> getTransducerScanOffsetNode() {
		if (groupScanOffsetNode == null) {
			SwitchedNumberNode<Boolean, Double> transducerScanOffsetNode = new SwitchedNumberNode<Boolean, Double>(Double.class, getContext().getIsMultiTransducerNode(), this);
			transducerScanOffsetNode.addRefNode(false, getContext().getLocalCurrentTransducerReferenceNode().getScanOffsetNode());
			transducerScanOffsetNode.addRefNode(true, getContext().getLocalCurrentTransducerReferenceNode().getConvertedScanOffsetNode());
			SwitchedNumberNode<Boolean, Double> switchedGroupScanOffsetNode= new SwitchedNumberNode<Boolean, Double>(Double.class, getContext().getIsTransducerAllNode(), this);
			switchedGroupScanOffsetNode.addRefNode(false, transducerScanOffsetNode);
			switchedGroupScanOffsetNode.addRefNode(true,getContext().getGroupReferenceNode().getScanOffsetNode());
			// Validation is applied to the switched value before the unit conversion, so the
			// validator checks model-unit values.
			groupScanOffsetNode = buildFirstAxisOffsetConvertedNode(
					new NumberValidatedNode<Double>(switchedGroupScanOffsetNode,
							 UiReferencesPr.createTransducerScanOffsetValidatorNode(switchedGroupScanOffsetNode, getContext().getImpactNode(), this), this));
		}
		return groupScanOffsetNode;
	}


	/**
	 * Mirrors getTransducerScanOffsetNode for the index axis. Here the validator also receives the
	 * first salvo, and the conversion uses the increment axis unit.
	 */
	private INumberNode<Double> getTransducerIndexOffsetNode() {
		if (groupIndexOffsetNode == null) {
			SwitchedNumberNode<Boolean, Double> transducerIndexOffsetNode = new SwitchedNumberNode<Boolean, Double>(Double.class, getContext().getIsMultiTransducerNode());
			transducerIndexOffsetNode.addRefNode(false, getContext().getLocalCurrentTransducerReferenceNode().getIndexOffsetNode());
			transducerIndexOffsetNode.addRefNode(true, getContext().getLocalCurrentTransducerReferenceNode().getConvertedIndexOffsetNode());
			SwitchedNumberNode<Boolean, Double> switchedGroupIndexOffsetNode= new SwitchedNumberNode<Boolean, Double>(Double.class, getContext().getIsTransducerAllNode());
			switchedGroupIndexOffsetNode.addRefNode(false, transducerIndexOffsetNode);
			switchedGroupIndexOffsetNode.addRefNode(true,getContext().getGroupReferenceNode().getIndexOffsetNode());
			// The first salvo of the calibration feeds the index offset validator, the same salvo
			// that getValidatorNode uses.
			RafaleNode firstRafaleNode = (RafaleNode)getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, 0);
			groupIndexOffsetNode = buildSecondAxisOffsetConvertedNode(new NumberValidatedNode<Double>(switchedGroupIndexOffsetNode,
					UiReferencesPr.createTransducerIndexOffsetValidatorNode(switchedGroupIndexOffsetNode, getContext().getImpactNode(), firstRafaleNode, this), this));
		}
		return groupIndexOffsetNode;
	}
}
