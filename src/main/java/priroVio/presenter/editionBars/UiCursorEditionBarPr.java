/*
 * Presents the cursor-editing bar. It binds the bar's widgets (cursor type selector, three cursor
 * value fields, unit labels, step button and step label) to nodes of a CursorContext, and it
 * handles event-bus topics published by the bar's buttons and by the front panel. Derived values
 * are compute nodes built lazily by private getters, cached in fields, and shared by install and
 * the handlers: the TOFD flag, visible cursor count, per-cursor decimal format, step unit, step
 * value, and visibility and enablement flags. install must run before the handlers are useful,
 * since it creates the synchros, GUI constraints and the cursor-count listener. Front-panel plus,
 * minus, wheel and step events are deferred to the Swing event thread with invokeLater. The
 * create-ROI handler collects the second and third cursor positions in each dimension, turns depth
 * or distance ranges into time through ray paths, and hands the resulting bounds to the indication
 * creation service.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.editionBars.UiCursorEditionBar;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.tools.ACVPresenter.GuiConstraintType;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.CursorContext;
import fr.pelnenia.impact.context.CursorContext.CursorStepMode;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.imagerie.algo.common.UVGateAlgo;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndication;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureCursorIndicationCreationFactory;
import fr.pelnenia.impact.presenter.controle.relecture.indications.service.ICaptureIndicationCursorCreationService;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter de la barre d'édition des réglages de l'UI des curseurs de mesure.
 * 
 */
public class UiCursorEditionBarPr extends ACVEditionBarPr<UiCursorEditionBar, CursorContext> {

    /** Noeud digit des curseurs */
    private IRONode<DecimalFormat> firstCursorDecimalFormatNode;
    /**
     * Format node of the second cursor field; null until getSecondCursorDecimalFormatNode first
     * builds it.
     */
    private IRONode<DecimalFormat> secondCursorDecimalFormatNode;
    /**
     * Format node of the third cursor field, built lazily by getThirdCursorDecimalFormatNode.
     */
    private IRONode<DecimalFormat> ThirdCursorDecimalFormatNode;

    /**
     * Listener that keeps the selected cursor index below the visible cursor count; created by
     * initCursorCountListener and registered on the count node's "value" property.
     */
    private PresenterPropertyChangeListener cursorCountListener;

    /** Computed Node True si si l'on se trouve dans un contexte de rafale TOFD */
    private INode<Boolean> isTofdNode;
    /** Computed Node Nombre de curseurs visibles. */
    private INode<Integer> visibleCursorCountNode;
    /**
     * Unit of the selected cursor type for the current salvo and gate; it feeds every unit label
     * on the bar.
     */
    private IRONode<EnumUnit> cursorStepUnitNode;
    /**
     * True when the step value label should be shown; drives the Visible constraint of that label.
     */
    private IRONode<Boolean> cursorStepVisibleNode;
    /**
     * Current step expressed in the cursor's unit, shown in the step value label.
     */
    private IRONode<Double> cursorStepNode;
    /**
     * True when a cursor index is selected; drives the Enabled constraint of the fields and
     * buttons.
     */
    private IRONode<Boolean> cursorFieldEnabledNode;

    /**
     * Constructeur.
     * 
     * @param component
     *            Component GUI associé au presenter.
     */
    public UiCursorEditionBarPr(UiCursorEditionBar component) {
        // The CursorContext used through getContext() is the one returned by createContext below.
        super(component);
    }

    /** @return Le noeud des IsTof. */
    private INode<Boolean> getIsTofdNode() {
        // Built once and cached, so every caller shares one node and its dependencies are
        // registered a single time.
        if (isTofdNode == null) {
            isTofdNode = new AComputeNode<Boolean>(Boolean.class, this) {
                { /* construction */
                    // A change of the selected view or of the current salvo triggers a recompute,
                    // though only the salvo value is read.
                    addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
                    addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode());
                    // Ties the node's updates to this presenter's activity, as the other compute
                    // nodes of this class do.
                    addActivityUpdate(this);
                };

                @Override
                protected Boolean computePropertyValue() {
                    // The flag is whatever ImpactTools.isTOFDMode reports for the current salvo
                    // value.
                    return ImpactTools.isTOFDMode(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
                }
            };
        }
        return isTofdNode;
    }

    /** @return Le noeud des Count de curseurs visibles. */
    private INode<Integer> getVisibleCursorCountNode() {
        if (visibleCursorCountNode == null) {
            // Switches on the TOFD flag: when it is true the node follows the TOFD visible count,
            // otherwise the plain visible count. The reposition and select-field handlers read and
            // set it through this switch.
            SwitchedNode<Boolean, Integer> result = new SwitchedNode<>(Integer.class, getIsTofdNode(), this);
            result.addRefNode(true, getContext().getVisibleCursorCountTOFDNode());
            result.addRefNode(false, getContext().getVisibleCursorCountNode());
            visibleCursorCountNode = result;
        }
        return visibleCursorCountNode;
    }

    @Override
    public void install() {
        // The base install runs first; the constraints, synchros, actions and the count listener
        // are then added on top of it.
        super.install();
        addGuiConstraints();
        // Two-way link: choosing an entry in the selector sets the selected cursor type, and a
        // type set in the context selects that entry.
        addSynchro(getContext().getSelectedCursorTypeNode().createSynchro(getComponent().getCursorSelector(),
                "selectedItem"));
        // One-way link from the set of available cursor types to the selector's list model,
        // rebuilt on each change of the set.
        addSynchro(getContext().getCursorTypeAvailableSetNode().createUniSynchro(getComponent().getCursorSelector(),
                "listModel", new AForwardConverterWithNullSource<Set<EnumDimension>, CVCbbListModel<EnumDimension>>() {
                    @Override
                    public CVCbbListModel<EnumDimension> getValueIfSourceNull() {
                        // A null set still gives a one-entry list holding Scan, so the selector is
                        // not left without entries.
                        return new CVCbbListModel<EnumDimension>(new EnumDimension[] { EnumDimension.Scan });
                    }

                    @Override
                    public CVCbbListModel<EnumDimension> convertForward(Set<EnumDimension> dimensions) {
                        // Entries appear in the set's iteration order.
                        return new CVCbbListModel<EnumDimension>(dimensions.toArray(new EnumDimension[dimensions
                                .size()]));
                    }
                }));
        // first cursor
        addSynchro(getContext().getSelectedFirstCursorNode().createSynchro(getComponent().getFirstCursorField(),
                "value"));
        // The field's decimalFormat follows the first cursor's format node one-way; the value
        // itself is linked two-way just above.
        addSynchro(getFirstCursorDecimalFormatNode().createUniSynchro(getComponent().getFirstCursorField(),
                "decimalFormat"));
        // Focus change handling
        addSynchro(getContext().getSelectedCursorIndexNode().createUniSynchro(getComponent().getFirstCursorField(),
                "focused", new AForwardConverterWithNullSource<Integer, Boolean>() {
                    @Override
                    public Boolean convertForward(Integer index) {
                        // The first field is focused only when the selected index is 0; a null
                        // index gives false. With index 1, the first and third fields get false
                        // and the second gets true.
                        return index != null && index == 0;
                    }
                }));

        // second cursor
        addSynchro(getContext().getSelectedSecondCursorNode()
                .createSynchro(getComponent().getSecondCursorField(), "value"));
        // Same one-way format link as for the first field, fed by the second cursor's format node.
        addSynchro(getSecondCursorDecimalFormatNode().createUniSynchro(getComponent().getSecondCursorField(),
                "decimalFormat"));
        // Focus change handling
        addSynchro(getContext().getSelectedCursorIndexNode().createUniSynchro(getComponent().getSecondCursorField(),
                "focused", new AForwardConverterWithNullSource<Integer, Boolean>() {
                    @Override
                    public Boolean convertForward(Integer index) {
                        // Focus goes to the second field only for selected index 1.
                        return index != null && index == 1;
                    }
                }));

        // third cursor
        addSynchro(getContext().getSelectedThirdCursorNode().createSynchro(getComponent().getThirdCursorField(),
                "value"));
        // Same format link for the third field.
        addSynchro(getThirdCursorDecimalFormatNode().createUniSynchro(getComponent().getThirdCursorField(),
                "decimalFormat"));
        // / Focus change handling
        addSynchro(getContext().getSelectedCursorIndexNode().createUniSynchro(getComponent().getThirdCursorField(),
                "focused", new AForwardConverterWithNullSource<Integer, Boolean>() {
                    @Override
                    public Boolean convertForward(Integer index) {
                        // Focus goes to the third field only for selected index 2.
                        return index != null && index == 2;
                    }
                }));

        // Synchro unites
        addSynchro(getCursorStepUnitNode().createUniSynchro(getComponent().getFirstCursorPanel().getLblUnit(), "value"));
        addSynchro(getCursorStepUnitNode()
                .createUniSynchro(getComponent().getSecondCursorPanel().getLblUnit(), "value"));
        addSynchro(getCursorStepUnitNode().createUniSynchro(getComponent().getThirdCursorPanel().getLblUnit(), "value"));
        // One step-unit node feeds the three cursor unit labels and the step unit label, so all
        // four show the same unit.
        addSynchro(getCursorStepUnitNode().createUniSynchro(getComponent().getStepUnitLabel(), "value"));
        // Step Button
        addSynchro(getContext().getCursorStepModeNode().createUniSynchro(getComponent().getStepButton(),
                "localizedString",
                new AForwardConverterWithNullSource<CursorContext.CursorStepMode, ILocalizedString>() {
                    // With no step mode the button shows an empty localized string.
                    @Override
                    public ILocalizedString getValueIfSourceNull() {
                        return LocalizedStringEmpty.INSTANCE;
                    }

                    @Override
                    public final ILocalizedString convertForward(CursorStepMode value) {
                        // Pattern "0.###" keeps at most three decimals and drops trailing zeros:
                        // 0.5 gives "0.5", 1.2345 gives "1.235" with the default half-even
                        // rounding, and 2.0 gives "2".
                        DecimalFormat stepFormat = new DecimalFormat("0.###");

                        ILocalizedString label;
                        // The ACCURATE mode gets its localized label; it is tested first so that
                        // it does not fall into the factor branch below.
                        if (value == CursorStepMode.ACCURATE) {
                            label = createLS(LocalizedResources.General.Cursors.Mode.ACCURATE);
                        } else if (value.isAccurate()) {
                            // Other accurate modes show their multiplier, so a factor of 10 reads
                            // "x10".
                            label = new LocalizedStringConstant("x" + value.getFactor());
                        } else {
                            // Non-accurate modes show their fixed step, such as "0.5".
                            label = new LocalizedStringConstant(stepFormat.format(value.getStep()));
                        }
                        return label;
                    }
                }));
        // step value
        addSynchro(getCursorStepNode().createUniSynchro(getComponent().getStepValueLabel(), "localizedString",
                new AForwardConverter<Double, ILocalizedString>() {
                    // The unit is read at conversion time from the selected cursor unit node; only
                    // changes of the step node trigger this conversion.
                    @Override
                    public ILocalizedString convertForward(Double stepValue) {

                        final EnumUnit unit = UiCursorEditionBarPr.this.getContext().getSelectedCursorUnitTypeNode()
                                .getValue();
                        final DecimalFormat stepFormat;
                        // Inches get four decimals and other units three: 0.03937 shows as
                        // "0.0394" in INCH and "0.039" otherwise.
                        if (unit == EnumUnit.INCH) {
                            stepFormat = new DecimalFormat("0.####"); // pour le
                                                                      // INCH 4
                                                                      // digits
                        } else {
                            stepFormat = new DecimalFormat("0.###");
                        }

                        return new LocalizedStringConstant(stepFormat.format(stepValue));
                    }
                }));

        // Event-Bus
        addAction("Analysis_CursorEdition_StepMode", getComponent().getStepButton());
        addAction("Analysis_CursorEdition_Close", getComponent().getOkButton());
        addAction("Analysis_CursorEdition_MeasureReposition", getComponent().getMeasureRepositionButton());
        addAction("Analysis_CursorEdition_ReferenceReposition", getComponent().getReferenceRepositionButton());
        // The count listener is set up last, after the synchros and constraints are in place.
        initCursorCountListener();
    }

    /**
     * Initialisation des contraintes GUI ({@link GuiConstraintType})
     */
    private void addGuiConstraints() {
        // The step value label is hidden only in the TOFD, millimetre or inch, Soundpath case
        // computed by getCursorStepVisibleNode.
        addGuiConstraint(getComponent().getStepValueLabel(), GuiConstraintType.Visible, getCursorStepVisibleNode());

        // All cursor fields, both reposition buttons and the step button share one Enabled node,
        // so they are editable only while a cursor index is selected.
        addGuiConstraint(getComponent().getFirstCursorField(), GuiConstraintType.Enabled, getCursorFieldEnabledNode());
        // The reference reposition button copies the first cursor onto the second.
        addGuiConstraint(getComponent().getReferenceRepositionButton(), GuiConstraintType.Enabled,
                getCursorFieldEnabledNode());

        addGuiConstraint(getComponent().getSecondCursorField(), GuiConstraintType.Enabled, getCursorFieldEnabledNode());
        // The measure reposition button copies the first cursor onto the third.
        addGuiConstraint(getComponent().getMeasureRepositionButton(), GuiConstraintType.Enabled,
                getCursorFieldEnabledNode());

        addGuiConstraint(getComponent().getThirdCursorField(), GuiConstraintType.Enabled, getCursorFieldEnabledNode());

        addGuiConstraint(getComponent().getStepButton(), GuiConstraintType.Enabled, getCursorFieldEnabledNode());
    }

    /**
     * Initialise le listener sur le nb de curseurs visible <br>
     * On pense à updater la sélection du curseur lorsque celui-ci disparaît.
     */
    public void initCursorCountListener() {
        // The selected index is 0, 1 or 2 for the first, second or third field, or null when no
        // field is selected.
        final INode<Integer> cursorIndexNode = getContext().getSelectedCursorIndexNode();
        // The count comes from the TOFD-switched node, so the clamp follows whichever count is
        // active.
        final INode<Integer> cursorCountNode = getVisibleCursorCountNode();

        cursorCountListener = new PresenterPropertyChangeListener(this) {

            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                // With no selected cursor there is nothing to clamp.
                if (cursorIndexNode.getValue() != null) {
                    // A positive count clamps the index to its last valid value: with index 2 and
                    // the count dropping to 2, the index becomes 1. A count of 0 clears the
                    // selection.
                    if (cursorCountNode.getValue() > 0) {
                        if (cursorIndexNode.getValue() >= cursorCountNode.getValue()) {
                            // on met ne dernier curseur
                            cursorIndexNode.setValue(cursorCountNode.getValue() - 1);
                        }

                    } else {
                        // aucun curseur
                        cursorIndexNode.setValue(null);
                    }
                }
            }

            @Override
            protected void entryRoutine() {
                // The change routine ignores its event, so passing null applies the same clamp
                // when the listener is entered, without waiting for a change.
                propertyChangeRoutine(null);
            }

        };
        // Only changes of the count's "value" property reach the listener.
        cursorCountNode.addPropertyChangeListener("value", cursorCountListener);
        // Registers the listener with the presenter's activity updates, which is where
        // entryRoutine comes into play.
        addActivityUpdate(cursorCountListener);
    }

    /** Format d'affichage du premier curseur selon son unité */
    private IRONode<DecimalFormat> getFirstCursorDecimalFormatNode() {
        // Built once; later calls return the cached node.
        if (firstCursorDecimalFormatNode == null) {
            // The unit type node and the first cursor node are the sources, so the format is
            // recomputed when either changes.
            firstCursorDecimalFormatNode = new AComputeNode<DecimalFormat>(DecimalFormat.class, getContext()
                    .getSelectedCursorUnitTypeNode(), getContext().getSelectedFirstCursorNode()) {

                @Override
                protected DecimalFormat computePropertyValue() {
                    // Without a node or a value, the shared default format is returned.
                    if (getContext().getSelectedFirstCursorNode() != null
                            && getContext().getSelectedFirstCursorNode().getValue() != null) {
                        EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();
                        if (unitType == null) {
                            // A null unit is looked up as NONE.
                            unitType = EnumUnit.NONE;
                        }
                        final double cursorValue = getContext().getSelectedFirstCursorNode().getValue();
                        // The format depends both on the unit and on the cursor value itself, so
                        // the number of digits can change as the cursor moves.
                        return ImpactUnitTools.get().getDecimalFormat(unitType, cursorValue);
                    }
                    // Default returned while the first cursor holds no value.
                    return ImpactUnitTools.defaultDecimalFormat;
                }

            };
        }
        return firstCursorDecimalFormatNode;
    }

    /**
     * @return Un {@link IRONode} permettant de changer le format des valeurs à
     *         afficher sur le curseur selon son unité <br>
     *         ( Il faut bien prendre en compte le niveau de détail de l'unité
     *         sur les quelles on travaille )
     */
    private IRONode<DecimalFormat> getSecondCursorDecimalFormatNode() {
        if (secondCursorDecimalFormatNode == null) {
            // Same computation as the first cursor, driven by the second cursor value and the unit
            // node.
            secondCursorDecimalFormatNode = new AComputeNode<DecimalFormat>(DecimalFormat.class, getContext()
                    .getSelectedCursorUnitTypeNode(), getContext().getSelectedSecondCursorNode()) {

                @Override
                protected DecimalFormat computePropertyValue() {
                    // Without a second cursor value the default format is returned.
                    if (getContext().getSelectedSecondCursorNode() != null
                            && getContext().getSelectedSecondCursorNode().getValue() != null) {
                        EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();
                        if (unitType == null) {
                            unitType = EnumUnit.NONE;
                        }
                        // The second cursor's current value selects the format together with the
                        // unit.
                        final double cursorValue = getContext().getSelectedSecondCursorNode().getValue();
                        return ImpactUnitTools.get().getDecimalFormat(unitType, cursorValue);
                    }
                    return ImpactUnitTools.defaultDecimalFormat;
                }

            };
        }
        return secondCursorDecimalFormatNode;
    }

    /**
     * @return Un {@link IRONode} permettant de changer le format des valeurs à
     *         afficher sur le curseur selon son unité <br>
     *         ( Il faut bien prendre en compte le niveau de détail de l'unité
     *         sur les quelles on travaille )
     */
    private IRONode<DecimalFormat> getThirdCursorDecimalFormatNode() {
        if (ThirdCursorDecimalFormatNode == null) {
            // Same computation again, driven by the third cursor value.
            ThirdCursorDecimalFormatNode = new AComputeNode<DecimalFormat>(DecimalFormat.class, getContext()
                    .getSelectedCursorUnitTypeNode(), getContext().getSelectedThirdCursorNode()) {

                @Override
                protected DecimalFormat computePropertyValue() {
                    // Without a third cursor value the default format is returned.
                    if (getContext().getSelectedThirdCursorNode() != null
                            && getContext().getSelectedThirdCursorNode().getValue() != null) {
                        EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();
                        if (unitType == null) {
                            unitType = EnumUnit.NONE;
                        }
                        // The third cursor's current value selects the format together with the
                        // unit.
                        final double cursorValue = getContext().getSelectedThirdCursorNode().getValue();
                        return ImpactUnitTools.get().getDecimalFormat(unitType, cursorValue);
                    }
                    return ImpactUnitTools.defaultDecimalFormat;
                }

            };
        }
        return ThirdCursorDecimalFormatNode;
    }

    @Override
    public CursorContext createContext() {
        // The context is built on the cursor node manager of the main UiImpact presenter, so both
        // presenters work on the same cursor nodes.
        return new CursorContext(getCursorNodeManager());
    }

    public CursorGrObjNodeManager getCursorNodeManager() {
        // Looked up on each call rather than cached.
        return getUiImpactPr().getCursorNodeManager();
    }

    private final UiImpactPr getUiImpactPr() {
        // The frame's UiImpact presenter is cast to UiImpactPr; a presenter of another type would
        // throw ClassCastException.
        return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
    }

    /**
     * Nothing needs preparing before the model is initialised.
     */
    @Override
    protected void preInitModel() {

    }

    /** Ramener le curseur 2 sur le curseur 1 */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_ReferenceReposition")
    public void onCursorEditionReferenceReposition(String topic, Object data) {

        // The ids are unboxed to int, so the salvo, gate and skew nodes must hold values when the
        // topic arrives; a null would throw NullPointerException.
        final int salvoId = getContext().getSelectedSalvoIdNode().getValue();
        final int gateId = getContext().getSelectedGateIdNode().getValue();
        final int skewId = getContext().getSelectedSkewIdNode().getValue();
        final EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();

        // The copy happens only when a first cursor exists for this salvo, gate, skew and cursor
        // type.
        if (getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType) != null) {

            // Soundpath cursors copy the raw value; the other dimensions copy the index node, so
            // the second cursor lands on the same sample index as the first.
            if (cursorType == EnumDimension.Soundpath) { // Temps
                getCursorNodeManager().getSecondCursorNode(salvoId, gateId, skewId, cursorType)
                        .setValue(getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType).getValue());
            } else { // Autres dimensions que le temps
                getCursorNodeManager().getSecondCursorNode(salvoId, gateId, skewId, cursorType).getIndexNode()
                        .setValue(getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType).getIndexNode().getValue());
            }
            // The cursor behaviour of index 1 (the second cursor) is sampled if one is present.
            getCursorNodeManager().getCursorBehaviour(salvoId, gateId, skewId, 1)
                    .ifPresent(cb -> cb.sample());
        }
        // The second cursor is selected even when nothing was copied.
        getContext().getSelectedCursorIndexNode().setValue(1);
        final INode<Integer> cursorCountNode = getVisibleCursorCountNode();
        // Makes the second cursor visible: a count of 1 is raised to 2, while a count of 3 is left
        // alone.
        if (cursorCountNode.getValue() < 2) {
            cursorCountNode.setValue(2);
        }
    }

    /** Ramener le curseur 3 sur le curseur 1 */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_MeasureReposition")
    public void onCursorEditionMeasureReposition(String topic, Object data) {

        // Same unboxing precondition as the reference reposition handler.
        final int salvoId = getContext().getSelectedSalvoIdNode().getValue();
        final int gateId = getContext().getSelectedGateIdNode().getValue();
        final int skewId = getContext().getSelectedSkewIdNode().getValue();
        final EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();

        // Copy only when the first cursor exists for the current selection.
        if (getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType) != null) {

            // Soundpath copies the value; other dimensions copy the index, as in the reference
            // case.
            if (cursorType == EnumDimension.Soundpath) {
                getCursorNodeManager().getThirdCursorNode(salvoId, gateId, skewId, cursorType)
                        .setValue(getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType).getValue());
            } else {
                getCursorNodeManager().getThirdCursorNode(salvoId, gateId, skewId, cursorType).getIndexNode()
                        .setValue(getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType).getIndexNode().getValue());
            }

            // Index 2 is the third cursor's behaviour.
            getCursorNodeManager().getCursorBehaviour(salvoId, gateId, skewId, 2)
                    .ifPresent(cb -> cb.sample());
        }
        // Selects the third cursor and, just below, raises the visible count to at least 3.
        getContext().getSelectedCursorIndexNode().setValue(2);
        final INode<Integer> cursorCountNode = getVisibleCursorCountNode();
        if (cursorCountNode.getValue() < 3) {
            cursorCountNode.setValue(3);
        }

    }

    /** Réponse de l'événement "+" */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Plus")
    public void onCursorEditionPlus(String topic, Object data) {
        // One step forward, with no popup check, since the topic comes from the bar itself.
        increment(1);
    }

    /**
     * Front-panel moves are ignored while a popup is over the frame, the numeric popup or the
     * keyboard is showing, or no cursor is selected.
     */
    private boolean isCursorChangeable() {
        return !getFrameImpact().isPopupOver() && !getFrameImpact().getNumericPopup().isShowing()
                && !getFrameImpact().getCVKeyBoard().isShowing()
                && getContext().getSelectedCursorIndexNode().getValue() != null;
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Plus")
    public void onPlus(String topic, Object data) {
        if (isCursorChangeable()) {
            // The move runs later on the Swing event thread instead of inside the event-bus
            // callback.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    increment(1);
                }
            });
        }
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Plus")
    public void onWheelPlus(String topic, final Integer count) {
        if (isCursorChangeable()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // count is the number of wheel notches and scales the step.
                    increment(count);
                }
            });
        }
    }

    /**
     * Moves the selected cursor forward by count steps of the current step mode.
     */
    private void increment(int count) {
        CursorStepMode stepMode = getContext().getCursorStepModeNode().getValue();

        // Does nothing without a step mode or without a value in the selected cursor.
        if (stepMode != null && getContext().getSelectedCursorNode().getValue() != null) {
            int increment;
            if (stepMode.isAccurate()) {
                // Accurate modes move by count times the factor: 3 notches at factor 10 give 30.
                increment = count * stepMode.getFactor();
            } else {
                // Other modes let the selected cursor turn count times the fixed step into an
                // integer increment from its current position.
                increment = getContext().getSelectedCursorNode().computeNextIncrement(count * stepMode.getStep());
            }

            // The increment is applied by the selected cursor node itself.
            getContext().getSelectedCursorNode().increment(increment);
        }
    }

    /** Réponse de l'événement "-" */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Minus")
    public void onCursorEditionMinus(String topic, Object data) {
        // One step backward, with no popup check.
        decrement(1);
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Minus")
    public void onMinus(String topic, Object data) {
        // Same guard and deferral as onPlus.
        if (isCursorChangeable()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    decrement(1);
                }
            });
        }
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Minus")
    public void onWheelMinus(String topic, final Integer count) {
        if (isCursorChangeable()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Wheel notches scale the backward step.
                    decrement(count);
                }
            });
        }
    }

    /**
     * Mirror of increment, moving the selected cursor backward.
     */
    private void decrement(int count) {

        CursorStepMode stepMode = getContext().getCursorStepModeNode().getValue();

        if (stepMode != null && getContext().getSelectedCursorNode().getValue() != null) {
            int increment;
            if (stepMode.isAccurate()) {
                // Accurate modes move back by count times the factor.
                increment = count * stepMode.getFactor();
            } else {
                // The previous increment is computed from the current position, which may differ
                // from the forward one.
                increment = getContext().getSelectedCursorNode()
                        .computePreviousIncrement(count * stepMode.getStep());
            }

            // The decrement is applied by the selected cursor node itself.
            getContext().getSelectedCursorNode().decrement(increment);
        }
    }

    /** Réponse de l'événement "StepMode" */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_StepMode")
    public void onCursorEditionStepMode(String topic, Object data) {
        // Bar button path: cycles the mode at once, with no popup check.
        nextStepMode();
    }

    /** Utilisé pour gérer l'appui sur la touche Step de la face avant */
    @EventTopicSubscriber(topic = "FrontPanel_Step")
    public void onStep(String topic, Object data) {
        /*
         * On ne peut changer le pas des curseurs que si la barre est affichée, ou sinon si ni le popup,
         * ni le pavé numérique, ni le keyboard ne sont montrés
         */

        boolean flag = false;
        // The step key is accepted when the bar is showing; otherwise only when no popup, numeric
        // popup or keyboard is showing. Unlike plus and minus, no cursor needs to be selected.
        if (isPresenterShowing()) {
            flag = true;
        } else if (!getFrameImpact().isPopupOver() && !getFrameImpact().getNumericPopup().isShowing()
                && !getFrameImpact().getCVKeyBoard().isShowing()) {
            flag = true;

        }

        if (flag) {
            // The mode change runs later on the Swing event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    nextStepMode();
                }
            });
        }
    }

    /**
     * Moves the step mode to the next entry of the modes available for the selected cursor type
     * and unit, wrapping round.
     */
    private void nextStepMode() {
        final EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();
        // No cursor type means no list of modes to cycle through.
        if (cursorType == null) {
            return;
        }
        final EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();
        final List<CursorStepMode> availableStepModeList = getContext()
                .getAvailableCursorStepModeList(cursorType, unitType);

        // on cherche dans la liste le mode suivant
        INode<CursorStepMode> stepModeNode = getContext().getCursorStepModeNode();
        // indexOf gives -1 for an absent or null mode, so the next index is 0. With modes [A, B,
        // C], B moves to C and C wraps to A. The list must not be empty, or get(0) throws
        // IndexOutOfBoundsException.
        int nextIndex = availableStepModeList.indexOf(stepModeNode.getValue()) + 1;
        if (nextIndex >= 0 && nextIndex < availableStepModeList.size()) {
            // le mode suivant est trouvé
            stepModeNode.setValue(availableStepModeList.get(nextIndex));
        } else { // mode non trouvé ou dernier mode suivant
            stepModeNode.setValue(availableStepModeList.get(0));
        }
    }

    /** Réponse de l'événement "Close" */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Close")
    public void onCursorEditionClose(String topic, Object data) {
        // Closing clears the selected cursor and type before leaving cursor edition mode.
        getContext().getSelectedCursorIndexNode().setValue(null);
        getContext().getSelectedCursorTypeNode().setValue(null);
        EditionMode editionMode;
        // The model mode value is dereferenced, so it must be set; relecture gives Analysis,
        // acquisition gives Scan, and anything else gives None.
        if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture()) {
            editionMode = EditionMode.Analysis;
        } else if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition()) {
            editionMode = EditionMode.Scan;
        } else {
            editionMode = EditionMode.None;
        }
        // The chosen edition mode is written to the global context.
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(editionMode);
    }

    /** Sélection du champ de curseur à éditer, en rendant ce curseur visible si besoin */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_SelectField")
    public void onCursorEditionSelectField(String topic, Integer data) {
        // data is the field index (0, 1 or 2) and is unboxed in the comparison, so it must not be
        // null.
        getContext().getSelectedCursorIndexNode().setValue(data);
        INode<Integer> cursorCountNode = getVisibleCursorCountNode();
        // Makes the chosen field visible: selecting field 2 with a count of 1 raises the count to
        // 3.
        if (data >= cursorCountNode.getValue()) {
            cursorCountNode.setValue(data + 1);
        }
    }

    /** Restauration des indications à partir du fichier de log */
    @EventTopicSubscriber(topic = "Analysis_RoiCreation_Auto_Cursor")
    public void onRelectureCreateIndicationCursor(String topic, String fullFilename) {
        // Replays the indications recorded in the given log file, using the default consign ROI.
        RelectureViewProvider.getSingleton().getUtilities().getManagerIndications().getIndicationService()
                .getCaptureIndicationLog().restoreFromLog(fullFilename, CaptureConsignCreationROI.buildDefault());
    }

    /** Réponse de l'événement de create Roi */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_CreateRoi")
    public void onCursorEditionCreateRoi(String topic, Object data) {
        // The indication manager is shared through the relecture view provider.
        ICaptureIndicationManager manager = RelectureViewProvider.getSingleton().getUtilities()
                .getManagerIndications();

        // Salvo and gate come here from the global index properties, not from the cursor context
        // nodes used by the reposition handlers.
        final int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
        final int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue().intValue();
        // The skew view node is released once the indication has been handled.
        final CaptureMeasUtil.SkewViewNode skewViewNode = new CaptureMeasUtil.SkewViewNode(manager.getViewContextToSourceUniqueIdAccessor());

        final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();

        final CursorGrObjNodeManager cursorNodeManager = DefaultContext.getGlobalContext().getCursorNodeManager();

        // Cursors
        final int skew = skewViewNode.getValue() == null ? 0 : skewViewNode.getValue();
        // A missing skew value is read as skew 0; missing raw cursor nodes give 0.0 for their
        // positions.
        final ICursorNode<Double> balSecondCursorNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
                skew, EnumDimension.Scan);
        final double balSecondCursor = balSecondCursorNode != null ? balSecondCursorNode.getValue() : 0.0;
        final ICursorNode<Double> incSecondCursorNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
                skew, EnumDimension.Increment);
        final double incSecondCursor = incSecondCursorNode != null ? incSecondCursorNode.getValue() : 0.0;
        final ICursorNode<Double> shotSecondCursorNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
                skew, EnumDimension.Shot);
        // The Shot position uses the cursor's index node, so it is an integer shot index.
        final int shotSecondCursor = shotSecondCursorNode != null ? shotSecondCursorNode.getIndexNode().getValue()
                : 0;
        final ICursorNode<Double> tpsSecondCursorNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
                skew, EnumDimension.Soundpath);
        double tpsSecondCursor = tpsSecondCursorNode != null ? tpsSecondCursorNode.getValue() : 0.0;
        // Depth and distance nodes are kept as nodes because they are used only when all four
        // exist.
        final ICursorNode<Double> depthSecondNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Depth);
        final ICursorNode<Double> distanceSecondNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
                skew, EnumDimension.Distance);
        final ICursorNode<Double> balThirdCursorNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Scan);
        final double balThirdCursor = balThirdCursorNode != null ? balThirdCursorNode.getValue() : 0.0;
        final ICursorNode<Double> incThirdCursorNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Increment);
        final double incThirdCursor = incThirdCursorNode != null ? incThirdCursorNode.getValue() : 0.0;
        final ICursorNode<Double> shotThirdCursorNodeNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId,
                skew, EnumDimension.Shot);
        final int shotThirdCursor = shotThirdCursorNodeNode != null ? shotThirdCursorNodeNode.getIndexNode().getValue()
                : 0;
        final ICursorNode<Double> tpsThirdCursorNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Soundpath);
        double tpsThirdCursor = tpsThirdCursorNode != null ? tpsThirdCursorNode.getValue() : 0.0;
        final ICursorNode<Double> depthThirdNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Depth);
        final ICursorNode<Double> distanceThirdNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Distance);
        // The first cursor's positions go into the consign as its reference point.
        final ICursorNode<Double> balFirstCursorNode = cursorNodeManager.getFirstRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Scan);
        final double balFirstCursor = balFirstCursorNode != null ? balFirstCursorNode.getValue() : 0.0;
        final ICursorNode<Double> incFirstCursorNode = cursorNodeManager.getFirstRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Increment);
        final double incFirstCursor = incFirstCursorNode != null ? incFirstCursorNode.getValue() : 0.0;
        final ICursorNode<Double> shotFirstCursorNode = cursorNodeManager.getFirstRawCursorNode(salvoId, gateId, skew,
                EnumDimension.Shot);
        // The first cursor's shot is read from its value and cast to int when the consign is
        // built.
        final double shotFirstCursor = shotFirstCursorNode != null ? shotFirstCursorNode.getValue() : 0.0;

        // Ray paths of every shot in this salvo and gate, used to turn depth or distance into
        // time.
        final List<RayPath3D> raypathList = cursorNodeManager.getContext()
                .getShotRaypathListNode(salvoId, gateId, true).getValue();
        // The time range is derived only with a ray path list and all four depth and distance
        // nodes; otherwise the Soundpath cursor times are kept.
        if (raypathList != null && depthSecondNode != null && depthThirdNode != null && distanceSecondNode != null
                && distanceThirdNode != null) {
            // min and max make the range independent of which cursor is placed first.
            double depthMinCursor = Math.min(depthSecondNode.getValue(), depthThirdNode.getValue());
            double depthMaxCursor = Math.max(depthSecondNode.getValue(), depthThirdNode.getValue());

            double distanceMinCursor = Math.min(distanceSecondNode.getValue(), distanceThirdNode.getValue());
            double distanceMaxCursor = Math.max(distanceSecondNode.getValue(), distanceThirdNode.getValue());

            // The salvo's description in the impact file decides how cursor positions map to time.
            final Rafale rafale = ImpactTools.getRafaleForImpactFile(DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId);

            // determiner le type du tir

            final boolean modeL0 = ImpactTools.isBalayageElectronique(rafale)
                    || ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale)
                    || ImpactTools.isBalayageL0(rafale);

            int skewCount = ImpactTools.getSkewCount(rafale);
            int raypathCount = ImpactTools.computeNbTirs(rafale);

            // Ray paths are laid out skew by skew: with 64 shots and 4 skews there are 16 per
            // skew, so skew 2 and shot 5 give index 37. The division is integer, so 66 shots over
            // 4 skews also give 16.
            int raypathIndex = skew * (raypathCount / skewCount) + shotSecondCursor;
            // An index outside the list leaves the times taken from the Soundpath cursors.
            if (raypathIndex >= 0 && raypathIndex < raypathList.size()) {
                RayPath3D raypath = raypathList.get(raypathIndex);
                if (modeL0) {
                    double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthMinCursor);
                    double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthMaxCursor);
                    // The times are reordered since the conversion may invert the order of the
                    // depths.
                    tpsSecondCursor = Math.min(timeMin1, timeMax1);
                    tpsThirdCursor = Math.max(timeMin1, timeMax1);
                } else {
                    // Each distance bound becomes a depth on this ray path, then a time.
                    double depth1 = UVGateAlgo.computeCartesianDepthFromDistance(raypath, distanceMinCursor);
                    double depth2 = UVGateAlgo.computeCartesianDepthFromDistance(raypath, distanceMaxCursor);
                    double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth1);
                    double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth2);
                    tpsSecondCursor = Math.min(timeMin1, timeMax1);
                    tpsThirdCursor = Math.max(timeMin1, timeMax1);
                }
            }

            // The same conversion is repeated on the ray path of the third cursor's shot.
            raypathIndex = skew * (raypathCount / skewCount) + shotThirdCursor;
            if (raypathIndex >= 0 && raypathIndex < raypathList.size()) {
                RayPath3D raypath = raypathList.get(raypathIndex);
                if (modeL0) {
                    double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthMinCursor);
                    double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depthMaxCursor);
                    tpsSecondCursor = Math.min(timeMin1, timeMax1);
                    tpsThirdCursor = Math.max(timeMin1, timeMax1);
                } else {
                    double depth1 = UVGateAlgo.computeCartesianDepthFromDistance(raypath, distanceMinCursor);
                    double depth2 = UVGateAlgo.computeCartesianDepthFromDistance(raypath, distanceMaxCursor);
                    double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth1);
                    double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(raypath, depth2);
                    // Intersects with the range from the second cursor's shot: [10, 30] and then
                    // [15, 40] give [15, 30].
                    tpsSecondCursor = Math.max(tpsSecondCursor, Math.min(timeMin1, timeMax1));
                    tpsThirdCursor = Math.min(tpsThirdCursor, Math.max(timeMin1, timeMax1));
                }
            }

        }

        // Limites de gates
        double tpsMin, tpsMax;
        // Reading the source instance can throw checked exceptions, which are rethrown wrapped in
        // a RuntimeException.
        try {
            IIbstViewContext vcContextSource = null;
            // The view context is used only when the view, its essentials and its context are all
            // present; it is cast to IIbstViewContext.
            if (view != null && view.getViewEssentials() != null && view.getViewEssentials().getViewContext() != null) {
                vcContextSource = (IIbstViewContext) view.getViewEssentials().getViewContext();
            }

            // Delta gates take their time bounds from the view's source instance; other gates use
            // the cursor times computed above.
            if (vcContextSource != null && ImpactTools.isDeltaGateId(gateId)) {
                tpsMin = vcContextSource.getSourceNode().getInstance().getTpsMin();
                tpsMax = vcContextSource.getSourceNode().getInstance().getTpsMax();
            } else {
                tpsMin = Math.min(tpsSecondCursor, tpsThirdCursor);
                tpsMax = Math.max(tpsSecondCursor, tpsThirdCursor);
            }
        } catch (UnavailableInstanceException | InterruptedException e) {
            throw new RuntimeException(e);
        }

        // Encadrement en balayage et en incrément
        double balMin = Math.min(balSecondCursor, balThirdCursor);
        // Scan and increment bounds are ordered from the second and third cursor positions.
        double balMax = Math.max(balSecondCursor, balThirdCursor);
        double incMin = Math.min(incSecondCursor, incThirdCursor);
        double incMax = Math.max(incSecondCursor, incThirdCursor);

        // En mode snapshot, pas d'encadrement en balayage et en incrément
        if (RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties().isSnapshot()) {
            // In snapshot acquisitions the scan and increment bounds are all set to 0.0.
            balMin = 0.0;
            balMax = 0.0;
            incMin = 0.0;
            incMax = 0.0;
        }

        // Construction de l'indication
        final ICaptureCursorIndicationCreationFactory.ConsignCreation consignCreation = new ICaptureCursorIndicationCreationFactory.ConsignCreation(salvoId,
                gateId, skew, view, // timebase
                balMin, balMax, // Bal
                incMin, incMax, // Increment
                Math.min(shotSecondCursor, shotThirdCursor),
                Math.max(shotSecondCursor, shotThirdCursor), // ShotEnc
                tpsMin, tpsMax, // TimeGate
                // 1st cursor
                balFirstCursor, incFirstCursor, (int) shotFirstCursor);
        // Creating roi
        ICaptureIndicationCursorCreationService creationService = manager
                .getIndicationService().getCursorIndicationCreationService();

        // The service may return null, in which case nothing is logged.
        final ICaptureIndication indication = creationService.createIndication(consignCreation);

        if (indication != null) {
            // The creation is logged under the same topic that onRelectureCreateIndicationCursor
            // uses to restore indications from the log.
            manager.getIndicationService().getCaptureIndicationLog()
                    .generateLogCreation(indication, "Analysis_RoiCreation_Auto_Cursor");
        }

        // Releases the view node obtained by the SkewViewNode constructed above.
        skewViewNode.releaseViewNode();
    }

    /**
     * @return L'unité de la CursorStepMode actuelle (issue de l'unité du curseur selectionné).
     */
    private IRONode<EnumUnit> getCursorStepUnitNode() {
        if (cursorStepUnitNode == null) {
            // Sources are the selected cursor type and the current salvo and gate indexes; the
            // node is recomputed when any of them changes.
            cursorStepUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this, getContext()
                    .getSelectedCursorTypeNode(),
                    DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(), DefaultContext
                            .getGlobalContext().getCurrentPorteIndexProperty()) {
                {
                    addActivityUpdate(this);
                };

                @Override
                protected EnumUnit computePropertyValue() {
                    final EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();
                    final int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()
                            .intValue();
                    // The indexes are unboxed, so the global salvo and gate properties must hold
                    // values.
                    final int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue()
                            .intValue();
                    // The unit node is looked up per salvo, gate and cursor type; when none exists
                    // the unit is NONE.
                    final IRONode<EnumUnit> cursorUnitTypeNode = getContext().getCursorUnitTypeNode(salvoId, gateId, cursorType);
                    if (cursorUnitTypeNode != null) {
                        return cursorUnitTypeNode.getValue();
                    }

                    return EnumUnit.NONE;
                }
            };
        }
        return cursorStepUnitNode;
    }

    /**
     * @return Indique si l'on doit afficher la valeur du pas pour cette nature de curseur.
     */
    private IRONode<Boolean> getCursorStepVisibleNode() {
        if (cursorStepVisibleNode == null) {
            // Recomputed on changes of the TOFD flag, step unit or cursor type.
            cursorStepVisibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
                { /* construction */
                    addDependency(getIsTofdNode());
                    addDependency(getCursorStepUnitNode());
                    addDependency(getContext().getSelectedCursorTypeNode());
                    addActivityUpdate(this);
                };

                @Override
                protected Boolean computePropertyValue() {
                    // Hidden only when all three hold: TOFD salvo, unit in millimetres or inches,
                    // and Soundpath cursor. A Scan cursor in a TOFD salvo is still shown.
                    return !getIsTofdNode().getValue()
                            || (getCursorStepUnitNode().getValue() != EnumUnit.MILIMETER && getCursorStepUnitNode()
                                    .getValue() != EnumUnit.INCH)
                            || getContext().getSelectedCursorTypeNode().getValue() != EnumDimension.Soundpath;
                }
            };
        }
        return cursorStepVisibleNode;
    }

    /**
     * @return Le pas courant dans le cursorStepModeNode exprimé dans l'unite du curseur
     */
    private IRONode<Double> getCursorStepNode() {
        if (cursorStepNode == null) {
            // Sources are the step mode, cursor type, the selected cursor's index converter and
            // the current salvo and gate indexes.
            cursorStepNode = new AComputeNode<Double>(Double.class, this, getContext().getCursorStepModeNode(),
                    getContext().getSelectedCursorTypeNode(), getContext().getSelectedCursorNode()
                            .getIndexConverterNode(), DefaultContext.getGlobalContext()
                            .getCurrentRafaleIndexProperty(), DefaultContext.getGlobalContext()
                            .getCurrentPorteIndexProperty()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected final Double computePropertyValue() {
                    final CursorStepMode cmode = UiCursorEditionBarPr.this.getContext().getCursorStepModeNode()
                            .getValue(); // le type de pas de curseur que l'on
                                         // veut afficher
                    // on retourne directement 1 sur un mode vide (cela ne peut
                    // pas se produire en utilisation normal)
                    if (cmode == null) {
                        // A null mode yields 1.0 rather than failing.
                        return 1.0; // cas exceptionel
                    }

                    final EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();
                    final int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue()
                            .intValue();
                    final int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue()
                            .intValue();
                    // The base step for this salvo, gate and cursor type is in the cursor's unit.
                    final double value = getContext().getStepCursor(salvoId, gateId, cursorType); // la
                                                                                                  // valeur
                                                                                                  // du
                                                                                                  // pas
                                                                                                  // du
                                                                                                  // curseur
                                                                                                  // (avec
                                                                                                  // l'unité
                                                                                                  // du
                                                                                                  // curseur)
                    if (cmode.isAccurate()) {
                        // Accurate modes scale the base step: a base of 0.1 with factor 10 shows
                        // 1.0.
                        return value * cmode.getFactor(); // le facteur
                                                          // correspondant au
                                                          // CursorStepMode
                    }
                    // Non-accurate modes show their own fixed step, whatever the base step is.
                    return cmode.getStep();
                }
            };
        }
        return cursorStepNode;
    }

    /**
     * @return Indique que les valeurs de curseurs peuvent ou non être modifiées
     */
    private IRONode<Boolean> getCursorFieldEnabledNode() {
        if (cursorFieldEnabledNode == null) {
            // The cursor type dependency only triggers a recompute; the result depends on the
            // selected index alone.
            cursorFieldEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                { /* construction */
                    addDependency(getContext().getSelectedCursorTypeNode());
                    addDependency(getContext().getSelectedCursorIndexNode());
                    addActivityUpdate(this);
                };

                @Override
                protected Boolean computePropertyValue() {
                    // A null index disables the fields and buttons; any index enables them.
                    if (getContext().getSelectedCursorIndexNode().getValue() == null) {
                        return false;
                    } else {
                        return true;
                    }
                }
            };
        }
        return cursorFieldEnabledNode;
    }

}
