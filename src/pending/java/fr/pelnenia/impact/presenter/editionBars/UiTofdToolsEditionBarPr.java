/*
 * Presents the TOFD tools edition bar: it binds the nodes of a TofdToolsContext to the bar's
 * widgets, derives enable, visibility and list state from the selected tool mode, detection mode
 * and calibration type, and turns the bar's buttons into event-bus topics that this presenter
 * handles. install() builds every synchro, pulling derived nodes and listeners through lazy
 * getters that create them once on first use and register them for activity updates. Three
 * listeners keep the model consistent: one resets an out-of-range gate index, one raises the
 * visible cursor count for cursor calibration, and one reapplies straightening when it is switched
 * on or off. Apply, Cancel and Close all end by returning the global and menu edition mode to
 * Analysis.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.TofdToolsContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.EnumIsNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.MmInchNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.editionBars.UiTofdToolsEditionBar;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumTofdToolMode;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.m2m.capture.review.data.standard.ISampleData;

import java.awt.Color;
import java.beans.PropertyChangeEvent;

import javax.swing.DefaultListModel;
import javax.swing.ListModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiTofdToolsEditionBarPr extends AEditionBarPr<UiTofdToolsEditionBar, TofdToolsContext> {

    /**
     * Derived nodes and listeners, each built on first call of its getter and kept for the
     * presenter's lifetime so that every synchro in install() shares one instance.
     */
    private IRONode<Boolean> gateEditionEnabledNode;
    private IRONode<Boolean> pcsEditionEnabledNode;
    private IRONode<Boolean> gateIndexVisibleNode;
    private IRONode<ListModel<Integer>> gateIndexListNode;
    private PresenterPropertyChangeListener gateIndexListener;
    private IRONode<Boolean> calibrationEnableNode;
    private IRONode<Boolean> straighteningEnableNode;
    private PresenterPropertyChangeListener cursorCountListener;
    private PresenterPropertyChangeListener straighteningListener;

    /**
     * The bar is handed to the base presenter; no synchro exists until install() runs.
     */
    public UiTofdToolsEditionBarPr(UiTofdToolsEditionBar component) {
        super(component);
    }

    @Override
    public void install() {
        super.install();
        // Amplitude unit of the current rafale, taken from the global context, shown next to the
        // threshold.
        INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();
        // Selection du panel de calibration
        addSynchro(((TofdToolsContext)getContext()).getSelectedDetectionModeNode().createUniSynchro(getComponent().getCardPanel1(), "selectedItem", new AForwardConverterWithNullSource<EnumModeDetection, UiTofdToolsEditionBar.EnumCalibMode>() {
            // A null detection mode means no gate is used, so the cursor card is shown; any
            // non-null mode shows the gate card.
            @Override
            public UiTofdToolsEditionBar.EnumCalibMode convertForward(EnumModeDetection detectionMode) {
                // Detection : Calibration directe
                // Tangentielle detectee : Calibration d'une porte
                // Tangentielle indetectee : Calibration des curseurs
                return detectionMode != null ? UiTofdToolsEditionBar.EnumCalibMode.GATE : UiTofdToolsEditionBar.EnumCalibMode.CURSOR;
            }
        }));
        // Choix de la porte si calibration directe ou tangentielle detectee
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdCalibrationGateIndexNode().createSynchro(getComponent().getGateSelector(), "selectedItem"));
        // The selector's choices come from the derived index list: [0] for WEDGE_DELAY or
        // straightening, [0, 1] for WEDGE_DELAY_AND_PCS.
        addSynchro(getGateIndexListNode().createUniSynchro(getComponent().getGateSelector(), "listModel"));
        // The gate box is visible only in CALIBRATION mode.
        addSynchro(getGateIndexVisibleNode().createUniSynchro(getComponent().getGateBox(), "visible"));
        // Porte généralisée
        // Borne de debut de la porte
        addSynchro(((TofdToolsContext)getContext()).getSelectedStartNode().createSynchro(getComponent().getStartField(), "value"));
        // Start, end and threshold share one enable node, so they lock and unlock together.
        addSynchro(getGateEditionEnabledNode().createUniSynchro(getComponent().getStartField(), "enabled"));
        // Borne de fin de la porte
        addSynchro(((TofdToolsContext)getContext()).getSelectedEndNode().createSynchro(getComponent().getEndField(), "value"));
        addSynchro(getGateEditionEnabledNode().createUniSynchro(getComponent().getEndField(), "enabled"));
        // Seuil de la porte
        getComponent().getThresholdField().setModifyOnAdjusting(false); // Modifie seulement la valeur quand le ENTER est appuye
        addSynchro(((TofdToolsContext)getContext()).getSelectedThresholdNode().createSynchro(getComponent().getThresholdField(), "value"));
        addSynchro(getGateEditionEnabledNode().createUniSynchro(getComponent().getThresholdField(), "enabled"));
        // One-way: the label follows the unit but never writes it back.
        addSynchro(ampUnitNode.createUniSynchro(getComponent().getThresholdUnitLabel(), "value"));
        // Panel de calibration avec des curseurs
        // Curseur de la voie de reference
        addSynchro(((TofdToolsContext)getContext()).getSelectedReferenceTimeCursorNode().createSynchro(getComponent().getReferenceCursorField(), "value"));
        // Cureur de la voie de mesure
        addSynchro(((TofdToolsContext)getContext()).getSelectedMeasureTimeCursorNode().createSynchro(getComponent().getMeasureCursorField(), "value"));
        // The measure cursor is only needed when calibrating wedge delay and PCS together; for
        // WEDGE_DELAY alone the box is hidden.
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode().createUniSynchro(getComponent().getMeasureCursorBox(), "visible", new AForwardConverter<EnumTofdCalibrationType, Boolean>() {
            @Override
            public Boolean convertForward(EnumTofdCalibrationType type) {
                // Compares by identity against a single enum constant, so any other type,
                // including a null one if passed, gives false.
                return type == EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS;
            }
        }));
        // The second card panel switches on the selected tool mode (calibration or straightening).
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdToolsModeNode().createUniSynchro(getComponent().getCardPanel2(), "selectedItem"));
        // Partie pieds de biche
        SwitchedNumberNode<EnumUnit, Double> pcsNode = new SwitchedNumberNode<>(Double.class, DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode());
        pcsNode.addRefNode(EnumUnit.MILIMETER, ((TofdToolsContext)getContext()).getSelectedTofdCalibrationPcsNode());
        pcsNode.addRefNode(EnumUnit.INCH, new MmInchNode(((TofdToolsContext)getContext()).getSelectedTofdCalibrationPcsNode()));
        // The PCS field edits the context's PCS value through an mm/inch node built with 2 and 2
        // as its digit arguments, matching the 2, 2 decimal format set below.
        addSynchro(NodeFactory.getInstance().createMmInchNode(((TofdToolsContext)getContext()).getSelectedTofdCalibrationPcsNode(), 2, 2).createSynchro(getComponent().getPcsField(), "value"));
        // The unit label follows the distance unit preference, the same preference that governs
        // the mm/inch display.
        addSynchro(DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(getComponent().getPcsUnitLabel(), "value"));
        // Enabled is the negation of "type is WEDGE_DELAY_AND_PCS": the field is editable for
        // WEDGE_DELAY and read-only while the type is WEDGE_DELAY_AND_PCS.
        addSynchro(getPcsEditionEnabledNode().createUniSynchro(getComponent().getPcsField(), "enabled"));
        // TODO : indiquer le nombre de digits a afficher (a preciser a l'utilisateur)
        addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getPcsField(), "DecimalFormat"));
        // Etat de la calibration
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode().createSynchro(getComponent().getCalibrationTypeLabel(), "value"));
        // The label colour shows the calibrated state; a null flag is treated like false.
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdCalibrationCalibratedNode().createUniSynchro(getComponent().getCalibrationTypeLabel(), "foreground", new AForwardConverterWithNullSource<Boolean, Color>() {
            @Override
            public Color convertForward(Boolean calibrated) {
                // Null-safe test: null or false gives the not-activated colour, only true gives
                // the activated one.
                return calibrated != null && calibrated ? UiColorFactory.Specific.TofdTools.ActivatedText : UiColorFactory.Specific.TofdTools.NotActivatedText;
            }
        }));
        // Partie calibration
        addAction("Analysis_TofdToolsEdition_Calibrate", getComponent().getCalibrateButton());
        // Calibrate is enabled for cursor calibration, or for gate calibration once the needed
        // peaks are valid.
        addSynchro(getCalibrationEnableNode().createUniSynchro(getComponent().getCalibrateButton(), "enabled"));
        // Partie Redressement
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdStraighteningTypeNode().createSynchro(getComponent().getStraighteningTypeLabel(), "value"));
        // Same colour rule as the calibration label, driven by the straightening-activated flag.
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdStraighteningActivatedNode().createUniSynchro(getComponent().getStraighteningTypeLabel(), "foreground", new AForwardConverterWithNullSource<Boolean, Color>() {
            @Override
            public Color convertForward(Boolean activated) {
                return activated != null && activated ? UiColorFactory.Specific.TofdTools.ActivatedText : UiColorFactory.Specific.TofdTools.NotActivatedText;
            }
        }));
        // Two-way: choosing on/off writes the activated flag, which in turn fires the
        // straightening listener.
        addSynchro(((TofdToolsContext)getContext()).getSelectedTofdStraighteningActivatedNode().createSynchro(getComponent().getOnOffSelector(), "selectedItem"));
        // The switch is enabled while straightening is on, so it can be turned off, or when a
        // valid straightening peak exists.
        addSynchro(getStraighteningEnableNode().createUniSynchro(getComponent().getOnOffSelector(), "enabled"));
        // Apply, Cancel and Settings only publish topics; the work is done by the subscriber
        // methods below.
        addAction("Analysis_TofdToolsEdition_Apply", getComponent().getApplyButton());
        addAction("Analysis_TofdToolsEdition_Cancel", getComponent().getCancelButton());
        addAction("Analysis_TofdToolsEditionSettings", getComponent().getSettingsButton());
        // Each listener is registered for activity updates and then run once at install, so the
        // state already present is checked before any change event arrives.
        addActivityUpdate(getGateIndexListener());
        getGateIndexListener().update(this);
        addActivityUpdate(getCursorCountListener());
        getCursorCountListener().update(this);
        addActivityUpdate(getStraighteningListener());
        getStraighteningListener().update(this);
    }

    /**
     * Marks the calibration as done before applying it, so the label turns to the activated colour
     * and the straightening-enable node sees the new calibrated state.
     */
    @EventTopicSubscriber(topic="Analysis_TofdToolsEdition_Calibrate")
    public void onTofdToolsEditionCalibrate(String topic, Object data){
        ((TofdToolsContext)getContext()).getSelectedTofdCalibrationCalibratedNode().setValue(true);
        getContext().applyTofdCalibration();

    }

    /**
     * Commits the context's edits, then leaves TOFD tools edition by setting both the global
     * edition mode and the menu popup's current mode to Analysis, so the two stay in step.
     */
    @EventTopicSubscriber(topic="Analysis_TofdToolsEdition_Apply")
    public void onTofdToolsEditionApply(String topic, Object data){
        getContext().validate();
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
        getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);
    }

    /**
     * Same exit as Apply, except the context's edits are undone instead of validated.
     */
    @EventTopicSubscriber(topic="Analysis_TofdToolsEdition_Cancel")
    public void onTofdToolsEditionCancel(String topic, Object data){
        getContext().undo();
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
        getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);
    }

    /**
     * Closing while the settings popup is on screen is ignored so the bar stays open; otherwise a
     * close acts exactly as Apply and keeps the edits.
     */
    @EventTopicSubscriber(topic="Analysis_TofdToolsEdition_Close")
    public void onTofdToolsEditionClose(String topic, Object data){
        if (getComponent().getSettingsPopup().isShowing()) {
            return;
        }
        onTofdToolsEditionApply(null, null);
    }

    /**
     * Shows the settings popup through the application frame.
     */
    @EventTopicSubscriber(topic="Analysis_TofdToolsEditionSettings")
    public void onTofdToolsEditionSettings(String topic, Object data){
        getFrameImpact().putPanel(getComponent().getSettingsPopup());
    }

    /**
     * Intentionally left empty: this presenter has nothing to prepare before its model is
     * initialised.
     */
    @Override
    protected void preInitModel() {
    }

    /**
     * The context draws on the review view's TOFD tools and cursor node managers and keeps this
     * presenter as its owner.
     */
    @Override
    protected TofdToolsContext createContext() {
        return new TofdToolsContext(RelectureViewProvider.getSingleton().getUtilities().getTofdToolsNodeManager(), RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager(), this);
    }

    /**
     * Gate fields are editable unless a switched node says they are disabled. In CALIBRATION the
     * disabled value is the constant false, so the fields are always enabled; in STRAIGHTENING the
     * disabled value is the straightening-activated flag, so the fields lock while straightening
     * is on. For example, switching straightening on in STRAIGHTENING mode makes the node false
     * and greys out start, end and threshold.
     */
    public IRONode<Boolean> getGateEditionEnabledNode() {
        if (gateEditionEnabledNode == null) {
            SwitchedRONode<EnumTofdToolMode, Boolean> editionDisabledNode = new SwitchedRONode<>(Boolean.class, ((TofdToolsContext)getContext()).getSelectedTofdToolsModeNode());
            editionDisabledNode.addRefNode(EnumTofdToolMode.CALIBRATION, NodeFactory.getInstance().getFalseConstNode());
            editionDisabledNode.addRefNode(EnumTofdToolMode.STRAIGHTENING, ((TofdToolsContext)getContext()).getSelectedTofdStraighteningActivatedNode());
            gateEditionEnabledNode = new BooleanNotNode(this, editionDisabledNode) {
                {
                    // The instance initializer registers the node for activity updates as soon as
                    // it is constructed.
                    UiTofdToolsEditionBarPr.this.addActivityUpdate(this);
                }
            };
        }
        return gateEditionEnabledNode;
    }

    /**
     * True unless the selected calibration type is WEDGE_DELAY_AND_PCS; the node is registered for
     * activity updates on creation.
     */
    public IRONode<Boolean> getPcsEditionEnabledNode() {
        if (pcsEditionEnabledNode == null) {
            IRONode<Boolean> pcsCalibrationNode = new EnumIsNode<EnumTofdCalibrationType>(((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode(), EnumTofdCalibrationType.WEDGE_DELAY_AND_PCS);
            pcsEditionEnabledNode = new BooleanNotNode(this, pcsCalibrationNode) {
                {
                    UiTofdToolsEditionBarPr.this.addActivityUpdate(this);
                }
            };
        }
        return pcsEditionEnabledNode;
    }

    /**
     * True only while the tool mode is CALIBRATION; this node is not registered for activity
     * updates.
     */
    public IRONode<Boolean> getGateIndexVisibleNode() {
        if (gateIndexVisibleNode == null) {
            gateIndexVisibleNode = new EnumIsNode<EnumTofdToolMode>(((TofdToolsContext)getContext()).getSelectedTofdToolsModeNode(), EnumTofdToolMode.CALIBRATION);
        }
        return gateIndexVisibleNode;
    }

    /**
     * Recomputed when the tool mode or calibration type changes, and each computation returns a
     * fresh list model. Depends on both nodes so the gate choices follow either change.
     */
    public IRONode<ListModel<Integer>> getGateIndexListNode() {
        if (gateIndexListNode == null) {
            gateIndexListNode = new AComputeNode<ListModel<Integer>>(null, this, ((TofdToolsContext)getContext()).getSelectedTofdToolsModeNode(), ((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode()) {
                {
                    UiTofdToolsEditionBarPr.this.addActivityUpdate(this);
                }

                @Override
                protected ListModel<Integer> computePropertyValue() {
                    DefaultListModel<Integer> listModel = new DefaultListModel<>();
                    // Switching on a null mode or type throws NullPointerException, and any enum
                    // value not listed throws UnsupportedOperationException, so both nodes must
                    // hold a handled value.
                    switch ((EnumTofdToolMode)((TofdToolsContext)getContext()).getSelectedTofdToolsModeNode().getValue()) {
                    case CALIBRATION:
                        switch ((EnumTofdCalibrationType)((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode().getValue()) {
                        case WEDGE_DELAY:
                            // Wedge delay alone uses a single gate, index 0.
                            listModel.addElement(0);
                            return listModel;

                        case WEDGE_DELAY_AND_PCS:
                            // Wedge delay with PCS uses two gates, indexes 0 and 1.
                            listModel.addElement(0);
                            listModel.addElement(1);
                            return listModel;

                        default:
                            throw new UnsupportedOperationException();
                        }

                    case STRAIGHTENING:
                        // Straightening always uses one gate, whatever the calibration type.
                        listModel.addElement(0);
                        break;

                    default:
                        throw new UnsupportedOperationException();
                    }
                    return listModel;
                }
            };
        }
        return gateIndexListNode;
    }

    /**
     * Keeps the selected gate index inside the current list. It listens to the list node's value
     * and also runs on entry, so a stale index is corrected as soon as the list shrinks.
     */
    public PresenterPropertyChangeListener getGateIndexListener() {
        if (gateIndexListener == null) {
            gateIndexListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    update();
                }

                @Override
                protected void entryRoutine() {
                    update();
                }

                private void update() {
                    // Auto-unboxing: a null selected index throws NullPointerException here.
                    int selectedGateIndex = ((TofdToolsContext)getContext()).getSelectedTofdCalibrationGateIndexNode().getValue();
                    // Example: index 1 was selected under WEDGE_DELAY_AND_PCS (size 2); after
                    // switching to WEDGE_DELAY the size is 1, 1 >= 1 holds, and the index goes
                    // back to 0.
                    ListModel<Integer> gateIndexList = getGateIndexListNode().getValue();
                    // Revient a la premiere porte si l'index selectionne n'est plus dans la liste
                    if (selectedGateIndex >= gateIndexList.getSize()) {
                        ((TofdToolsContext)getContext()).getSelectedTofdCalibrationGateIndexNode().setValue(0);
                    }
                }
            };
            // Attached once, when the listener is first created, so repeated getter calls never
            // add it twice.
            getGateIndexListNode().addPropertyChangeListener("value", gateIndexListener);
        }
        return gateIndexListener;
    }

    /**
     * Decides whether Calibrate is enabled; it recomputes on changes to the detection mode,
     * calibration type or either peak.
     */
    public IRONode<Boolean> getCalibrationEnableNode() {
        if (calibrationEnableNode == null) {
            calibrationEnableNode = new AComputeNode<Boolean>(Boolean.class, this, ((TofdToolsContext)getContext()).getSelectedDetectionModeNode(), ((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode(),
                    ((TofdToolsContext)getContext()).getSelectedTofdCalibrationPeak1Node(), ((TofdToolsContext)getContext()).getSelectedTofdCalibrationPeak2Node()) {
                {
                    UiTofdToolsEditionBarPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // With no detection mode, calibration is done with cursors, which need no
                    // detected peak, so the button is always enabled.
                    if (((TofdToolsContext)getContext()).getSelectedDetectionModeNode().getValue() == null) {
                        return true;
                    }
                    switch ((EnumTofdCalibrationType)((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode().getValue()) {
                    // Gate calibration of wedge delay needs only the first peak, and it must be
                    // non-null and valid.
                    case WEDGE_DELAY:
                        ISampleData peak = ((TofdToolsContext)getContext()).getSelectedTofdCalibrationPeak1Node().getValue();
                        return peak != null && peak.isValid();

                    // Wedge delay with PCS needs both peaks non-null and valid; one invalid peak
                    // disables the button.
                    case WEDGE_DELAY_AND_PCS:
                        ISampleData peak1 = ((TofdToolsContext)getContext()).getSelectedTofdCalibrationPeak1Node().getValue();
                        ISampleData peak2 = ((TofdToolsContext)getContext()).getSelectedTofdCalibrationPeak2Node().getValue();
                        return peak1 != null && peak2 != null && peak1.isValid() && peak2.isValid();

                    default:
                        throw new UnsupportedOperationException();
                    }
                }
            };
        }
        return calibrationEnableNode;
    }


    /**
     * Enables the straightening switch. The calibrated flag is one of its sources, so calibrating
     * also triggers a recompute even though the flag is not read.
     */
    public IRONode<Boolean> getStraighteningEnableNode() {
        if (straighteningEnableNode == null) {
            straighteningEnableNode = new AComputeNode<Boolean>(Boolean.class, this, ((TofdToolsContext)getContext()).getSelectedTofdCalibrationCalibratedNode(), ((TofdToolsContext)getContext()).getSelectedTofdStraighteningActivatedNode(),
                    ((TofdToolsContext)getContext()).getSelectedTofdStraighteningPeakNode()) {
                {
                    UiTofdToolsEditionBarPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // Unboxing: the activated flag must be non-null here.
                    boolean activeated = ((TofdToolsContext)getContext()).getSelectedTofdStraighteningActivatedNode().getValue();
                    ISampleData peak = ((TofdToolsContext)getContext()).getSelectedTofdStraighteningPeakNode().getValue();
                    // && binds tighter than ||: enabled when already activated, so it can be
                    // switched off, or when the straightening peak is non-null and valid.
                    return activeated || peak != null && peak.isValid();
                }
            };
        }
        return straighteningEnableNode;
    }

    /**
     * Only for cursor calibration (CALIBRATION mode with no detection mode): it raises the count
     * of visible TOFD cursors to what the calibration type needs and never lowers it. Mode,
     * detection mode and calibration type are all watched, because a change to any of them can
     * enter that case.
     */
    public PresenterPropertyChangeListener getCursorCountListener() {
        if (cursorCountListener == null) {
            cursorCountListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    update();
                }

                @Override
                protected void entryRoutine() {
                    update();
                }

                private void update() {
                    // The count node is global, so raising it affects the cursors shown everywhere
                    // in TOFD, not only in this bar.
                    final INode<Integer> cursorCountNode = DefaultContext.getGlobalContext().getCursorNodeManager().getVisibleCursorCountTOFDNode();
                    // La Calibration n'est pas realisable sur une porte
                    if (((TofdToolsContext)getContext()).getSelectedTofdToolsModeNode().getValue() == EnumTofdToolMode.CALIBRATION && ((TofdToolsContext)getContext()).getSelectedDetectionModeNode().getValue() == null) {
                        switch ((EnumTofdCalibrationType)((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode().getValue()) {
                        case WEDGE_DELAY:
                            // 2 curseurs pour la calibration du WEDGE
                            if (cursorCountNode.getValue() < 2) {
                                // Example: with 1 visible cursor, WEDGE_DELAY sets 2; with 2 or
                                // more nothing changes.
                                cursorCountNode.setValue(2);
                            }
                            break;
                        case WEDGE_DELAY_AND_PCS:
                            // 3 curseurs pour la calibration du WEDGE et du PCS
                            if (cursorCountNode.getValue() < 3) {
                                // Example: moving from WEDGE_DELAY with 2 cursors to
                                // WEDGE_DELAY_AND_PCS raises the count to 3; 3 or more are left as
                                // they are.
                                cursorCountNode.setValue(3);
                            }
                            break;
                        default:
                            // A calibration type that is not handled stops with
                            // UnsupportedOperationException rather than guessing a cursor count.
                            throw new UnsupportedOperationException();
                        }
                    }
                }
            };
            ((TofdToolsContext)getContext()).getSelectedTofdToolsModeNode().addPropertyChangeListener("value", cursorCountListener);
            ((TofdToolsContext)getContext()).getSelectedDetectionModeNode().addPropertyChangeListener("value", cursorCountListener);
            ((TofdToolsContext)getContext()).getSelectedTofdCalibrationTypeNode().addPropertyChangeListener("value", cursorCountListener);
        }
        return cursorCountListener;
    }

    /**
     * Reapplies straightening through the context each time the activated flag changes, whether
     * from the on/off selector or from any other writer of that node.
     */
    public PresenterPropertyChangeListener getStraighteningListener() {
        if (straighteningListener == null) {
            straighteningListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    getContext().applyTofdStraightening();
                }
            };
            ((TofdToolsContext)getContext()).getSelectedTofdStraighteningActivatedNode().addPropertyChangeListener("value", straighteningListener);
        }
        return straighteningListener;
    }
}
