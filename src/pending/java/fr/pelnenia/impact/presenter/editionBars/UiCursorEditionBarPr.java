/*
 * Presenter for the cursor edition bar. In install() it binds CursorContext and global context
 * nodes to the UiCursorEditionBar widgets: cursor type choices, three cursor fields, their decimal
 * formats, focus, step mode, step labels and the Create ROI controls. Derived nodes are built
 * lazily by private getters and cached in fields, so install(), the count listener and the event
 * handlers all share the same instances. Event-bus topics from the bar buttons and the front panel
 * move the selected cursor, cycle step modes, copy the first cursor onto the second or third,
 * close the bar by restoring the edition mode, or build a capture indication from the second and
 * third raw cursors.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.CursorContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.LangUtils;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.TofdToolsMapNode;
import fr.pelnenia.impact.core.node.model.TofdToolsNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.editionBars.UiCursorEditionBar;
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
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.swing.combobox.model.FixedComboBoxModel;
import fr.pelnenia.impact.swing.combobox.renderer.IComboBoxLocalizator;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.impact.utils.raypath.ProjectedRaypathListNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.m2m.capture.license.LICFeature;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundleKey;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;

import java.beans.PropertyChangeEvent;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Definition du presenter du composant "Mode Edition de Curseurs"
 *
 */
public class UiCursorEditionBarPr
    extends AEditionBarPr<UiCursorEditionBar, CursorContext>
{
    // ################################################################
    // ATTRIBUTES
    // ###############################################################

    /**
     * Node : format decimal du curseur 1
     */
    private IRONode<DecimalFormat> firstCursorDecimalFormatNode;

    /**
     * Node : format decimal du curseur 2
     */
    private IRONode<DecimalFormat> secondCursorDecimalFormatNode;

    /**
     * Node : format decimal du curseur 3
     */
    private IRONode<DecimalFormat> ThirdCursorDecimalFormatNode;

    /**
     * Listner : listener qui ecoute le nombre de curseurs
     */
    private PresenterPropertyChangeListener cursorCountListener;

    /**
     * Cached by getIsTofdNode: true when ImpactTools.isTOFDMode reports the current rafale as
     * TOFD. It picks which visible-count node applies and feeds the step-label visibility rule.
     */
    private INode<Boolean> isTofdNode;

    /**
     * Cached switched node that reads the TOFD visible count or the standard one, depending on
     * isTofdNode. Every count check in this presenter goes through it, so TOFD and non-TOFD counts
     * are never mixed.
     */
    private INode<Integer> visibleCursorCountNode;

    /**
     * Enabled state of the Create ROI button: false for A-scan-like views, otherwise true only
     * when exactly three cursors are visible.
     */
    private IRONode<Boolean> cursorEditionCreateRoiEnabledNode;

    /**
     * Visibility of the Create ROI panel, true only while the model mode is Relecture.
     */
    private IRONode<Boolean> cursorEditionCreateRoiVisibilityNode;

    /**
     * Unit of the selected cursor type for the current salvo and gate, shown on step unit label 2;
     * falls back to NONE.
     */
    private IRONode<EnumUnit> cursorStepUnitNode;

    /**
     * Visibility of step unit label 1, false only for Soundpath cursors in TOFD with millimetre or
     * inch units.
     */
    private IRONode<Boolean> cursorStepVisibleNode;

    /**
     * Numeric step shown on step unit label 1, derived from the context step and the accurate step
     * mode factor.
     */
    private IRONode<Double> cursorStepNode;

    // ################################################################
    // CONSTRUCTORS
    // ################################################################

    /**
     * Constructeur
     *
     * @param component : la vue associee
     */
    public UiCursorEditionBarPr(UiCursorEditionBar component)
    {
        super(component);
    }

    // ################################################################

    private INode<Boolean> getIsTofdNode() {
        // Built once on first call; later calls and all dependent nodes reuse this instance.
        if (isTofdNode == null) {
            isTofdNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    // Selected view and current rafale are both registered as dependencies, so a
                    // change to either triggers a recompute, although only the rafale is read.
                    addDependency(DefaultContext.getGlobalContext().getSelectedViewNode());
                    addDependency(DefaultContext.getGlobalContext().getCurrentRafaleNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // The result is read from the current rafale at compute time;
                    // ImpactTools.isTOFDMode decides the mode.
                    return ImpactTools.isTOFDMode(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
                }
            };
        }
        return isTofdNode;
    }

    private INode<Integer> getVisibleCursorCountNode() {
        if (visibleCursorCountNode == null) {
            // The key of the switch is the TOFD flag: true selects the TOFD count node of the
            // context and false selects the standard count node, so the value follows the mode
            // whenever the rafale or view changes.
            SwitchedNode<Boolean, Integer> result =
                    new SwitchedNode<Boolean, Integer>(Integer.class, getIsTofdNode(), this);
            result.addRefNode(true, getContext().getVisibleCursorCountTOFDNode());
            result.addRefNode(false, getContext().getVisibleCursorCountNode());
            visibleCursorCountNode = result;
        }
        return visibleCursorCountNode;
    }

    // ------------------------------------------------------------------------------------------
    // Redefinition des methodes d'installation
    // ------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void install()
    {
        // Base installation runs before any synchro below is registered.
        super.install();

        // Configuration des contraintes graphiques
        addGuiConstraints();

        // Synchro du type du curseur vue
        addSynchro(getContext().getSelectedCursorTypeNode()
            .createSynchro(getComponent().getCursorSelector(), "selectedItem"));
        // Initial localizator for the cursor selector. The labels are computed in getTextFor from
        // global context values read at call time, not at creation.
        getComponent().getCursorSelector()
            .setLocalizator(createCursorSelectorLocalizator());

        // Synchro des types de curseur disponibles
        addSynchro(getContext().getCursorTypeAvailableSetNode().createUniSynchro(getComponent().getCursorSelector(), "listModel",
            new AForwardConverterWithNullSource<Set<EnumDimension>, ListModel<EnumDimension>>() {

                // With no set of available cursor types, the selector offers Scan as its only
                // choice.
                @Override
                public ListModel<EnumDimension> getValueIfSourceNull() {
                    return new FixedComboBoxModel<EnumDimension>(new EnumDimension[] {EnumDimension.Scan});
                }

                @Override
                public ListModel<EnumDimension> convertForward(Set<EnumDimension> cursorTypes) {
                    // Rafraichit le localisateur du combobox a chaque changement des types de dimension
                    getComponent().getCursorSelector()
                        .setLocalizator(createCursorSelectorLocalizator());
                    // Each new set of types rebuilds the combo model; the item order is the
                    // iteration order of the Set, and the localizator is replaced first so the new
                    // items get fresh labels.
                    return new FixedComboBoxModel<EnumDimension>(cursorTypes.toArray(new EnumDimension[cursorTypes.size()]));
                }

            }));

        // Synchro du nombre de curseur visible
        addSynchro(getVisibleCursorCountNode().createUniSynchro(getComponent(), "cursorCount"));

        // Synchro de la position du premier curseur
        addSynchro(getContext().getSelectedFirstCursorNode().createUniSynchro(
            getComponent().getFirstCursorField(), "value"));
        // Synchro du format du premier curseur
        addSynchro(getFirstCursorDecimalFormatNode()
            .createUniSynchro(getComponent().getFirstCursorField(), "decimalFormat"));
        // Patch de focus sur le premier curseur
        addSynchro(getContext().getSelectedCursorIndexNode().createUniSynchro(getComponent()
            .getFirstCursorField(), "focused", new AForwardConverterWithNullSource<Integer, Boolean>() {

            // The first field gets focus only when index 0 is selected; a null index focuses no
            // field.
            @Override
            public Boolean convertForward(Integer index) {
                return (index != null) && (index.intValue() == 0);
            }
        }));

        // Synchro de la position du deuxieme curseur
        addSynchro(getContext().getSelectedSecondCursorNode().createUniSynchro(
            getComponent().getSecondCursorField(), "value"));
        // Synchro du format du deuxieme curseur
        addSynchro(getSecondCursorDecimalFormatNode()
            .createUniSynchro(getComponent().getSecondCursorField(), "decimalFormat"));
        // Patch de focus sur le deuxieme curseur
        addSynchro(getContext().getSelectedCursorIndexNode().createUniSynchro(
            getComponent().getSecondCursorField(), "focused", new AForwardConverterWithNullSource<Integer, Boolean>() {

                @Override
                public Boolean convertForward(Integer index) {
                    // Focus for the second field follows index 1; null or any other index leaves
                    // it unfocused.
                    return (index != null) && (index.intValue() == 1);
                }
            }));

        // Synchro de la position du troisieme curseur
        addSynchro(getContext().getSelectedThirdCursorNode().createUniSynchro(
            getComponent().getThirdCursorField(), "value"));
        // Synchro du format du troisieme curseur
        addSynchro(getThirdCursorDecimalFormatNode()
            .createUniSynchro(getComponent().getThirdCursorField(), "decimalFormat"));
        // Patch de focus sur le troisieme curseur
        addSynchro(getContext().getSelectedCursorIndexNode().createUniSynchro(
            getComponent().getThirdCursorField(), "focused", new AForwardConverterWithNullSource<Integer, Boolean>() {

                @Override
                public Boolean convertForward(Integer index) {
                    // Focus for the third field follows index 2; null or any other index leaves it
                    // unfocused.
                    return (index != null) && (index.intValue() == 2);
                }
            }));

        // Step unit label 2 shows the unit of the selected cursor type for the current salvo and
        // gate.
        addSynchro(getCursorStepUnitNode().createUniSynchro(getComponent().getStepUnitLabel2(), "value"));

        // Synchros boutons du panel
        addSynchro(getContext().getCursorStepModeNode().createUniSynchro(getComponent().getStepButton(), "value"));
        // Step unit label 1 shows the computed step as text. For example, a step of 0.123456
        // prints as 0.1235 when the unit is INCH and as 0.123 otherwise, using DecimalFormat's
        // default half-even rounding.
        addSynchro(getCursorStepNode().createUniSynchro(getComponent().getStepUnitLabel1(), "localizedString",
            new AForwardConverter<Double, ILocalizedString>() {

                @Override
                public ILocalizedString convertForward(Double stepValue) {
                    // The unit is read at conversion time, so a unit change alone is shown only
                    // once the step value itself converts again.
                    EnumUnit unit = (EnumUnit) getContext().getSelectedCursorUnitTypeNode().getValue();

                    // exception afin d'afficher plus de décimales pour les pouces
                    DecimalFormat stepFormat;
                    // Inches get four decimal places and every other unit gets three.
                    if (unit == EnumUnit.INCH) {
                        stepFormat = new DecimalFormat("0.####");
                    } else {
                        stepFormat = new DecimalFormat("0.###");
                    }
                    return new LocalizedStringConstant(stepFormat.format(stepValue));
                }
            }));
        // Association des actions aux boutons
        addAction("Analysis_CursorEdition_CreateRoi", getComponent().getBtnCreatROI());
        // Each action name matches the topic of an @EventTopicSubscriber handler in this class, so
        // a button press reaches that handler.
        addAction("Analysis_CursorEdition_StepMode", getComponent().getStepButton());
        addAction("Analysis_CursorEdition_Close", getComponent().getCloseButton());
        addAction("Analysis_CursorEdition_MeasureReposition", getComponent().getMeasureRepositionButton());
        addAction("Analysis_CursorEdition_ReferenceReposition", getComponent().getReferenceRepositionButton());

        // Initialisation du listener sur le nombre de curseur
        initCursorCountListener();
    }

    @SuppressWarnings("deprecation")
	private void addGuiConstraints()
    {
        // The Create ROI button is enabled only while getCursorEditionCreateRoiEnableNode is true.
        addGuiConstraint(getComponent().getBtnCreatROI(), APresenterEx.GuiConstraintType.Enabled, getCursorEditionCreateRoiEnableNode());
        // The Create ROI button is shown only when the license grants the analysis indication
        // edition feature.
        addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Indication)
            .createUniSynchro(getComponent().getBtnCreatROI(), "visible"));
        // The whole Create ROI panel is shown only in Relecture mode, independently of the
        // button's license check.
        addSynchro(getCursorEditionCreateRoiVisibleNode()
            .createUniSynchro(getComponent().getPanelCreatROI(), "visible"));
        // Step unit label 1 is hidden for Soundpath cursors in TOFD with millimetre or inch units.
        addGuiConstraint(getComponent().getStepUnitLabel1(), APresenterEx.GuiConstraintType.Visible, getCursorStepVisibleNode());
    }

    // ------------------------------------------------------------------------------------------
    // Methodes de gestion des curseurs
    // ------------------------------------------------------------------------------------------

    public void initCursorCountListener()
    {
        // Initialisation des curseurs
        final INode<Integer> cursorIndexNode = getContext().getSelectedCursorIndexNode();
        // The switched count is used so clamping follows the TOFD or standard count, whichever
        // applies.
        final INode<Integer> cursorCountNode = getVisibleCursorCountNode();

        // Keeps the selected index inside the visible range each time the visible count changes.
        cursorCountListener = new PresenterPropertyChangeListener(this) {

            @Override
            protected void propertyChangeRoutine(PropertyChangeEvent evt)
            {
                // A null index means no cursor is selected, and it is left as is.
                if (cursorIndexNode.getValue() != null)
                {
                    if (cursorCountNode.getValue() > 0)
                    {
                        // If the count drops below the selection, the last visible cursor is
                        // selected instead. For example, count 3 to 2 with index 2 gives index 1.
                        if (cursorIndexNode.getValue() >= cursorCountNode.getValue())
                        {
                            cursorIndexNode.setValue(cursorCountNode.getValue() - 1);
                        }
                    }
                    else
                    {
                        // With no visible cursors the selection is cleared.
                        cursorIndexNode.setValue(null);
                    }
                }
            }

            @Override
            protected void entryRoutine()
            {
                // On entry the same check runs with no event, so a stale index is corrected
                // without waiting for a count change.
                propertyChangeRoutine(null);
            }
        };
        // Listens to "value" changes of the switched count node; registering it for activity
        // updates also runs entryRoutine.
        cursorCountNode.addPropertyChangeListener("value", cursorCountListener);
        addActivityUpdate(cursorCountListener);
    }

    /**
     * Lazy node that recomputes when the selected unit type or the first cursor value changes.
     */
    private IRONode<DecimalFormat> getFirstCursorDecimalFormatNode()
    {
        if (firstCursorDecimalFormatNode == null)
        {
            firstCursorDecimalFormatNode = new AComputeNode<DecimalFormat>(DecimalFormat.class,
                getContext().getSelectedCursorUnitTypeNode(), getContext().getSelectedFirstCursorNode())
            {

                @Override
                protected DecimalFormat computePropertyValue()
                {
                    // No node or no cursor value gives a null format, which the field receives
                    // through its synchro.
                    if (getContext().getSelectedFirstCursorNode() != null
                        && getContext().getSelectedFirstCursorNode().getValue() != null)
                    {
                        EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();
                        // A missing unit type is treated as NONE so the format lookup always gets
                        // a unit.
                        if (unitType == null)
                        {
                            unitType = EnumUnit.NONE;
                        }

                        double cursorValue = getContext().getSelectedFirstCursorNode().getValue();

                        // The format depends on both unit and value, so it can change as the
                        // cursor moves, not only when the unit changes.
                        return ImpactUnitTools.get()
                            .getDecimalFormat(unitType, cursorValue);
                    }
                    else
                    {
                        return null;
                    }
                }
            };
        }
        return firstCursorDecimalFormatNode;
    }

    /**
     * Same rule as the first cursor, applied to the second cursor node.
     */
    private IRONode<DecimalFormat> getSecondCursorDecimalFormatNode()
    {
        if (secondCursorDecimalFormatNode == null)
        {
            secondCursorDecimalFormatNode = new AComputeNode<DecimalFormat>(DecimalFormat.class,
                getContext().getSelectedCursorUnitTypeNode(), getContext().getSelectedSecondCursorNode())
            {

                @Override
                protected DecimalFormat computePropertyValue()
                {
                    // A missing second cursor node or value yields a null format.
                    if (getContext().getSelectedSecondCursorNode() != null
                        && getContext().getSelectedSecondCursorNode().getValue() != null)
                    {
                        EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();
                        if (unitType == null)
                        {
                            unitType = EnumUnit.NONE;
                        }

                        double cursorValue = getContext().getSelectedSecondCursorNode().getValue();

                        // Unit type (NONE if null) and current value choose the format.
                        return ImpactUnitTools.get()
                            .getDecimalFormat(unitType, cursorValue);
                    }
                    else
                    {
                        return null;
                    }
                }
            };
        }
        return secondCursorDecimalFormatNode;
    }

    /**
     * Same rule as the first cursor, applied to the third cursor node.
     */
    private IRONode<DecimalFormat> getThirdCursorDecimalFormatNode()
    {
        if (ThirdCursorDecimalFormatNode == null)
        {
            ThirdCursorDecimalFormatNode = new AComputeNode<DecimalFormat>(DecimalFormat.class,
                getContext().getSelectedCursorUnitTypeNode(), getContext().getSelectedThirdCursorNode())
            {

                @Override
                protected DecimalFormat computePropertyValue()
                {
                    // A missing third cursor node or value yields a null format.
                    if (getContext().getSelectedThirdCursorNode() != null
                        && getContext().getSelectedThirdCursorNode().getValue() != null)
                    {
                        EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();
                        if (unitType == null)
                        {
                            unitType = EnumUnit.NONE;
                        }

                        double cursorValue = getContext().getSelectedThirdCursorNode().getValue();

                        // Unit type (NONE if null) and current value choose the format.
                        return ImpactUnitTools.get()
                            .getDecimalFormat(unitType, cursorValue);
                    }
                    else
                    {
                        return null;
                    }
                }
            };
        }
        return ThirdCursorDecimalFormatNode;
    }

    @Override
    protected CursorContext createContext()
    {
        // The context is built on the cursor node manager of the main presenter, so this bar edits
        // the same cursor nodes the main view draws.
        return new CursorContext(getCursorNodeManager());
    }

    public CursorGrObjNodeManager getCursorNodeManager()
    {
        return getUiImpactPr().getCursorNodeManager();
    }

    private final UiImpactPr getUiImpactPr()
    {
        // Assumes the main frame's UiImpact presenter is a UiImpactPr; any other type fails the
        // cast.
        return (UiImpactPr) GekkoUtil.getFrame().getUiImpact().getPresenter();
    }

    @Override
    protected void preInitModel()
    {
    }

    // ------------------------------------------------------------------------------------------
    // Methodes de gestion des évènements du composant
    // ------------------------------------------------------------------------------------------

    /**
     * Replacement curseur MESURE sur position curseurs REFERENCE
     *
     * @param topic
     * @param data
     */
    @SuppressWarnings("static-access")
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_ReferenceReposition")
    public void onCursorEditionReferenceReposition(String topic, Object data)
    {
        // Récupère le contexte pour mettre à jour les curseurs
        int salvoId = getContext().getSelectedSalvoIdNode().getValue();
        // Salvo, gate and skew ids are unboxed to int, so a null value in any of these nodes
        // throws NullPointerException.
        int gateId = getContext().getSelectedGateIdNode().getValue();
        int skewId = getContext().getSelectedSkewIdNode().getValue();
        EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();

        // Recupere les curseurs a modifier
        // ----------------------------------
        ICursorNode<Double> mesureNode = null;
        // Copying happens only when cursors exist for this salvo, gate, skew and type; otherwise
        // only the selection and count change below.
        if (getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType) != null)
        {
            // The second cursor is the one moved; it receives the first cursor's position.
            mesureNode = getCursorNodeManager().getSecondCursorNode(salvoId, gateId, skewId, cursorType);

            // Si type de curseur distance, mettre à jour le curseur en sample
            if (cursorType == EnumDimension.Soundpath)
            {
                ICursorNode<Double> referenceNode = getCursorNodeManager()
                    .getFirstCursorNode(salvoId, gateId, skewId, cursorType);

                // For Soundpath the physical value is copied directly.
                mesureNode.setValue(referenceNode.getValue());
            }
            else
            {
                // For every other type the raw index of the first cursor is copied, so the second
                // cursor lands on the same sample index.
                ICursorNode<Double> referenceNode = getCursorNodeManager()
                    .getFirstCursorNode(salvoId, gateId, skewId, cursorType);

                ((INode) mesureNode.getIndexNode())
                    .setValue(referenceNode.getIndexNode().getValue());
            }
            // Behaviour index 1 is the second cursor; if present, it is asked to sample at its new
            // position.
            getCursorNodeManager().getCursorBehaviour(salvoId, gateId, skewId, 1)
                .ifPresent(cb -> cb.sample());
        }

        // Selectionne automatiquement curseur MESURE dans le menu curseurs
        // ------------------------------------------------------------------
        getContext().getSelectedCursorIndexNode().setValue(1);
        // Index 1 is selected, and the visible count is raised to at least 2 so the moved cursor
        // shows. For example, count 1 becomes 2 and count 3 stays 3.
        INode<Integer> cursorCountNode = getVisibleCursorCountNode();
        if (cursorCountNode.getValue() < 2)
        {
            cursorCountNode.setValue(2);
        }
    }

    /**
     * Replacement curseur REFERENCE sur position curseurs MESURE
     *
     * @param topic
     * @param data
     */
    @SuppressWarnings("static-access")
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_MeasureReposition")
    public void onCursorEditionMeasureReposition(String topic, Object data)
    {
        // Récupère le contexte pour mettre à jour les curseurs
        int salvoId = getContext().getSelectedSalvoIdNode().getValue();
        // Salvo, gate and skew ids are unboxed to int, so null values throw NullPointerException.
        int gateId = getContext().getSelectedGateIdNode().getValue();
        int skewId = getContext().getSelectedSkewIdNode().getValue();
        EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();

        // Recupere les curseurs a modifier
        // ----------------------------------
        ICursorNode<Double> referenceNode = null;
        // Cursors must exist for this salvo, gate, skew and type before anything is copied.
        if (getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewId, cursorType) != null)
        {
            // The third cursor is the one moved; it receives the first cursor's position.
            referenceNode = getCursorNodeManager().getThirdCursorNode(salvoId, gateId, skewId, cursorType);

            // Si type de curseur distance, mettre à jour le curseur en sample
            if (cursorType == EnumDimension.Soundpath)
            {
                ICursorNode<Double> mesureNode = getCursorNodeManager()
                    .getFirstCursorNode(salvoId, gateId, skewId, cursorType);

                // For Soundpath the physical value is copied.
                referenceNode.setValue(mesureNode.getValue());
            }
            else
            {
                // For other types the first cursor's raw index is copied into the third cursor's
                // index node.
                ICursorNode<Double> mesureNode = getCursorNodeManager()
                    .getFirstCursorNode(salvoId, gateId, skewId, cursorType);

                ((INode) referenceNode.getIndexNode())
                    .setValue(mesureNode.getIndexNode().getValue());
            }
            // Behaviour index 2 is the third cursor; if present, it samples at its new position.
            getCursorNodeManager().getCursorBehaviour(salvoId, gateId, skewId, 2)
                .ifPresent(cb -> cb.sample());
        }

        // Selectionne automatiquement curseur REFERENCE dans le menu curseurs
        // --------------------------------------------------------------------
        getContext().getSelectedCursorIndexNode().setValue(2);
        // Index 2 is selected and the visible count is raised to at least 3. For example, count 2
        // becomes 3.
        INode<Integer> cursorCountNode = getVisibleCursorCountNode();
        if (cursorCountNode.getValue() < 3)
        {
            cursorCountNode.setValue(3);
        }
    }

    /**
     * Incrementation la position du curseur selectionne
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Plus")
    public void onCursorEditionPlus(String topic, Object data)
    {
        // One forward step from the bar button, applied right away and without the
        // isCursorChangeable check the front-panel handlers use.
        increment(1);
    }

    /**
     * Front-panel moves apply only when no popup, numeric popup or virtual keyboard is showing and
     * a cursor index is selected.
     */
    private boolean isCursorChangeable()
    {
        return !getFrameImpact().isPopupOver() && !getFrameImpact().getNumericPopup().isShowing()
            && !getFrameImpact()
                .getCVKeyBoard().isShowing()
            && getContext().getSelectedCursorIndexNode().getValue() != null;
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Plus")
    public void onPlus(String topic, Object data)
    {
        if (isCursorChangeable())
        {
            // The move is deferred to the Swing event thread with invokeLater.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    increment(1);
                }
            });
        }
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Plus")
    public void onWheelPlus(String topic, final Integer count)
    {
        if (isCursorChangeable())
        {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    // A wheel event moves by count steps in one increment call.
                    increment(count);
                }
            });
        }
    }

    /**
     * Converts count into one increment and applies it to the selected cursor.
     */
    private void increment(int count)
    {
        CursorContext.CursorStepMode stepMode = getContext().getCursorStepModeNode().getValue();
        // Nothing happens without a step mode or a selected cursor value.
        if (stepMode != null && getContext().getSelectedCursorNode().getValue() != null)
        {
            int increment;
            if (stepMode.isAccurate())
            {
                // In accurate mode the increment is count times the factor; for example, factor 5
                // and count 3 give 15.
                increment = count * stepMode.getFactor();
            }
            else
            {
                // In other modes the selected cursor turns count times the step into its next
                // increment.
                increment = getContext().getSelectedCursorNode().computeNextIncrement(count * stepMode.getStep());
            }

            getContext().getSelectedCursorNode().increment(increment);
        }
    }

    /**
     * Decrementation la position du curseur selectionne
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Minus")
    public void onCursorEditionMinus(String topic, Object data)
    {
        // One backward step from the bar button, applied without the front-panel guard.
        decrement(1);
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Minus")
    public void onMinus(String topic, Object data)
    {
        // Same guard and deferral as onPlus.
        if (isCursorChangeable())
        {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    decrement(1);
                }
            });
        }
    }

    @Override
    @EventTopicSubscriber(topic = "FrontPanel_Wheel_Minus")
    public void onWheelMinus(String topic, final Integer count)
    {
        // Same guard and deferral as onWheelPlus.
        if (isCursorChangeable())
        {
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    decrement(count);
                }
            });
        }
    }

    /**
     * Mirror of increment: the same positive amount is computed and passed to decrement on the
     * selected cursor.
     */
    private void decrement(int count)
    {
        CursorContext.CursorStepMode stepMode = getContext().getCursorStepModeNode().getValue();
        if (stepMode != null && getContext().getSelectedCursorNode().getValue() != null)
        {
            int increment;
            if (stepMode.isAccurate())
            {
                increment = count * stepMode.getFactor();
            }
            else
            {
                // In non-accurate modes the previous increment is computed by the cursor from
                // count times the step.
                increment = getContext().getSelectedCursorNode().computePreviousIncrement(count * stepMode.getStep());
            }

            getContext().getSelectedCursorNode().decrement(increment);
        }
    }

    /**
     * Mode repetition curseur
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_StepMode")
    public void onCursorEditionStepMode(String topic, Object data)
    {
        // The bar button cycles the step mode without any guard.
        nextStepMode();
    }

    @EventTopicSubscriber(topic = "FrontPanel_Step")
    public void onStep(String topic, Object data)
    {
        // Actif si le panneau est affiche ou si aucun popup, slider ou clavier n'est ouvert
        boolean flag = false;
        // When this presenter is showing, the step key always applies; otherwise it applies only
        // if no popup, numeric popup or keyboard is open.
        if (isPresenterShowing())
        {
            flag = true;
        }
        else if (!getFrameImpact().isPopupOver() && !getFrameImpact().getNumericPopup().isShowing()
            && !getFrameImpact().getCVKeyBoard()
                .isShowing())
        {
            flag = true;
        }

        if (flag)
        {
            // No selected cursor index is required here, unlike the plus and minus keys.
            SwingUtilities.invokeLater(new Runnable() {

                @Override
                public void run()
                {
                    nextStepMode();
                }
            });
        }
    }

    private void nextStepMode()
    {
        EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();
        // Without a selected cursor type there is no list of modes, so the mode stays unchanged.
        if (cursorType == null)
        {
            return;
        }

        EnumUnit unitType = getContext().getSelectedCursorUnitTypeNode().getValue();

        // The available modes depend on both cursor type and unit.
        List<CursorContext.CursorStepMode> availableStepModeList = getContext().getAvailableCursorStepModeList(cursorType, unitType);

        INode<CursorContext.CursorStepMode> stepModeNode = getContext().getCursorStepModeNode();
        // Moves to the next mode and wraps around. With [A, B, C], C gives index 3 and wraps to A.
        // A current mode absent from the list gives indexOf -1, so A is picked.
        int nextIndex = availableStepModeList.indexOf(stepModeNode.getValue()) + 1;
        if (nextIndex >= 0 && nextIndex < availableStepModeList.size())
        {
            stepModeNode.setValue(availableStepModeList.get(nextIndex));
        }
        else
        {
            // An empty mode list makes get(0) throw IndexOutOfBoundsException.
            stepModeNode.setValue(availableStepModeList.get(0));
        }
    }

    /**
     * Fermeturte du composant
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_Close")
    public void onCursorEditionClose(String topic, Object data)
    {
        // Selection and cursor type are cleared first; a null type makes nextStepMode do nothing.
        getContext().getSelectedCursorIndexNode().setValue(null);
        getContext().getSelectedCursorTypeNode().setValue(null);

        // Gestion de changement de mode si besoin
        EditionMode editionMode;
        // Relecture model mode returns to Analysis, Acquisition returns to Scan, and any other
        // mode returns to None.
        if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture())
        {
            editionMode = EditionMode.Analysis;
        }
        else if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isAcquisition())
        {
            editionMode = EditionMode.Scan;
        }
        else
        {
            editionMode = EditionMode.None;
        }
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(editionMode);
        // The menu popup's current mode receives the same mode, so it matches the global edition
        // mode.
        getUiMenuModePopupPr().getCurrentModeNode().setValue(editionMode);
    }

    /**
     * Selection d'un curseur dans le menu
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_SelectField")
    public void onCursorEditionSelectField(String topic, Integer data)
    {
        // The chosen field becomes the selection; a null data value fails when it is unboxed in
        // the comparison.
        getContext().getSelectedCursorIndexNode().setValue(data);
        INode<Integer> cursorCountNode = getVisibleCursorCountNode();
        // The visible count grows to include the chosen field. For example, choosing index 2 with
        // count 1 sets count 3.
        if (data >= cursorCountNode.getValue()) {
            cursorCountNode.setValue(data + 1);
        }
    }

    private IRONode<Boolean> getCursorEditionCreateRoiEnableNode()
    {
        if (cursorEditionCreateRoiEnabledNode == null)
        {
            // Recomputes when the visible count or the selected view changes.
            cursorEditionCreateRoiEnabledNode = new AComputeNode<Boolean>(Boolean.class, getVisibleCursorCountNode(),
                DefaultContext.getGlobalContext().getSelectedViewNode())
            {

                @Override
                protected Boolean computePropertyValue()
                {
                    // Les données A Scan ne sont pas supportées
                    INode<IView> viewNode = DefaultContext.getGlobalContext().getSelectedViewNode();
                    if (viewNode.getValue() != null && viewNode.getValue()
                        .getViewEssentials() != null)
                    {
                        EnumScanType scanType = viewNode.getValue()
                            .getViewEssentials().getScanType();
                        // A-scan, FFT and echo views disable the button whatever the cursor count.
                        if (scanType == EnumScanType.A_SCAN || scanType == EnumScanType.FFT_SCAN
                            || scanType == EnumScanType.ECHO_H || scanType == EnumScanType.ECHO_V
                            || scanType == EnumScanType.ECHO_SCAN)
                        {
                            return false;
                        }
                    }

                    // Actif seulement avec trois curseurs visibles
                    if (getVisibleCursorCountNode().getValue() != null)
                    {
                        // Enabled only when exactly three cursors are visible; a null count
                        // disables it.
                        return getVisibleCursorCountNode().getValue() == 3;
                    }
                    else
                    {
                        return false;
                    }
                }
            };
        }
        return cursorEditionCreateRoiEnabledNode;
    }

    private IRONode<Boolean> getCursorEditionCreateRoiVisibleNode()
    {
        if (cursorEditionCreateRoiVisibilityNode == null)
        {
            // Depends only on the model mode node.
            cursorEditionCreateRoiVisibilityNode = new AComputeNode<Boolean>(Boolean.class, DefaultContext.getGlobalContext()
                .getModelModeNode()) {

                @Override
                protected Boolean computePropertyValue()
                {
                    // Visible only in Relecture mode.
                    if (DefaultContext.getGlobalContext().getModelModeNode().getValue().isRelecture())
                    {
                        return true;
                    }
                    else
                    {
                        return false;
                    }
                }
            };
        }
        return cursorEditionCreateRoiVisibilityNode;
    }

    /**
     * Permet de rejouer l'agissement créé a partir d'un fichier de log donné en argument
     *
     * @param topic
     * @param fullFilename
     */
    @EventTopicSubscriber(topic = "Analysis_RoiCreation_Auto_Cursor")
    public void onRelectureCreateIndicationCursor(String topic, String fullFilename)
    {
        // Replays an indication creation from the given log file using a default ROI consign. The
        // logs come from onCursorEditionCreateRoi, which records entries under this same topic.
        RelectureViewProvider.getSingleton()
            .getUtilities()
            .getManagerIndications()
            .getIndicationService()
            .getCaptureIndicationLog()
            .restoreFromLog(fullFilename, CaptureConsignCreationROI.buildDefault());
    }

    /**
     * Création de l'indication associée au curseur
     *
     * @param topic
     * @param data
     */
    @EventTopicSubscriber(topic = "Analysis_CursorEdition_CreateRoi")
    public void onCursorEditionCreateRoi(String topic, Object data)
    {
        // The indication manager supplies the source accessor, the creation service and the log
        // used below.
        ICaptureIndicationManager manager = RelectureViewProvider.getSingleton()
            .getUtilities()
            .getManagerIndications();

        // Recupere les parametres de la vue
        // -----------------------------------

        int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
        // Salvo and gate come from the global current rafale and porte properties, not from the
        // CursorContext selections used by the reposition handlers.
        int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();

        // Acces au numero de source
        CaptureMeasUtil.SkewViewNode skewViewNode = new CaptureMeasUtil.SkewViewNode(manager.getViewContextToSourceUniqueIdAccessor());
        // The view may be null; the time-of-flight block below then uses the cursor values.
        IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
        CursorGrObjNodeManager cursorNodeManager = DefaultContext.getGlobalContext().getCursorNodeManager();

        // With no skew from the view node, skew 0 is used.
        int skew = (skewViewNode.getValue() == null) ? 0 : skewViewNode.getValue();

        // The second and third cursors bound the ROI. Scan, increment and soundpath are read as
        // values, shot as an index, and depth and distance are kept as nodes because they may be
        // null.
        double balSecondCursor = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId, skew, EnumDimension.Scan)
            .getValue();
        double incSecondCursor = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Increment).getValue();
        // The shot is taken from the index node and unboxed, so a null index throws
        // NullPointerException.
        int shotSecondCursor = (Integer) cursorNodeManager.getSecondRawCursorNode(salvoId, gateId, skew, EnumDimension.Shot)
            .getIndexNode()
            .getValue();
        double tpsSecondCursor = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Soundpath).getValue();
        ICursorNode<Double> depthSecondNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Depth);
        ICursorNode<Double> distanceSecondNode = cursorNodeManager.getSecondRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Distance);

        double balThirdCursor = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew, EnumDimension.Scan)
            .getValue();
        double incThirdCursor = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Increment).getValue();
        int shotThirdCursor = (Integer) cursorNodeManager.getThirdRawCursorNode(salvoId, gateId, skew, EnumDimension.Shot)
            .getIndexNode()
            .getValue();
        double tpsThirdCursor = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Soundpath).getValue();
        ICursorNode<Double> depthThirdNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Depth);
        ICursorNode<Double> distanceThirdNode = cursorNodeManager.getThirdRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Distance);

        // The first cursor only supplies the scan, increment and shot position passed alongside
        // the ROI bounds.
        double balFirstCursor = cursorNodeManager.getFirstRawCursorNode(salvoId, gateId, skew, EnumDimension.Scan)
            .getValue();
        double incFirstCursor = cursorNodeManager.getFirstRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Increment).getValue();
        // The first shot is read as a value here and truncated to int when the consign is built.
        double shotFirstCursor = cursorNodeManager.getFirstRawCursorNode(salvoId, gateId,
            skew, EnumDimension.Shot).getValue();

        // Calcul de l'index shot, increment, scan et du temps de vol
        // -------------------------------------------------------------
        if (depthSecondNode != null && depthThirdNode != null && distanceSecondNode != null && distanceThirdNode != null)
        {
            // Min and max make the result independent of cursor order. For example, depths 12.0
            // and 8.0 give min 8.0 and max 12.0.
            double depthMinCursor = Math.min(depthSecondNode.getValue(), depthThirdNode.getValue());
            double depthMaxCursor = Math.max(depthSecondNode.getValue(), depthThirdNode.getValue());

            double distanceMinCursor = Math.min(distanceSecondNode.getValue(), distanceThirdNode.getValue());
            double distanceMaxCursor = Math.max(distanceSecondNode.getValue(), distanceThirdNode.getValue());

            Rafale rafale = ImpactTools.getRafaleForImpactFile(DefaultContext.getGlobalContext().getImpactNode().getValue(),
                salvoId);
            
            // modeL0 is true for electronic, FTP, ATFM or L0 sweeps and selects the depth-based
            // time computation below.
            boolean modeL0 = ImpactTools.isBalayageElectronique(rafale) || ImpactTools.isBalayageFTP(rafale)
                || ImpactTools.isBalayageATFM(rafale)
                || ImpactTools.isBalayageL0(rafale);

            // The skew count gives the number of raypath blocks in the projected list.
            int skewCount = ImpactTools.getSkewCount(ImpactTools.getRafaleForImpactFile(
                DefaultContext.getGlobalContext().getImpactNode().getValue(), salvoId));

            // Dans le cas du FTP, selection du meilleur trajet sous le curseur
            // --------------------------------------------------------------------
            Optional<ProjectedRaypathListNode> optProjectedRaypath =
                    cursorNodeManager.getProjectedRayPathListNode(salvoId, gateId, skew, 0);
            // Without a projected raypath list for this skew, the time-of-flight values stay those
            // of the soundpath cursors.
            if (optProjectedRaypath.isPresent())
            {
                ProjectedRaypathListNode projectedRaypathListNode = optProjectedRaypath.get();

                int raypathCount = projectedRaypathListNode.getSizeNode().getValue();

                if (ImpactTools.isBalayageFTP(rafale))
                {
                    // Raypaths are read as skewCount blocks of shotCount. For example, 64 raypaths
                    // and 4 skews give 16 per skew, so skew 2 covers indices 32 to 47.
                    int shotCount = raypathCount / skewCount;

                    int firstRapathIndex = skew * shotCount;
                    int lastRaypathIndex = firstRapathIndex + (shotCount - 1);

                    // Projection du curseur sur le rayon le plus proche
                    RaypathCursorGrObj2.Match match = RaypathCursorGrObj2.pickRaypath(
                        projectedRaypathListNode.getValue(),
                        firstRapathIndex,
                        lastRaypathIndex,
                        new Point2d(distanceSecondNode.getValue(), depthSecondNode.getValue()));
                    // A negative index means no match and keeps the cursor shot. Otherwise the
                    // global index is reduced to a shot within the skew, for example 37 % 16 = 5.
                    if (match.raypathIndex >= 0)
                    {
                        int shot = match.raypathIndex;
                        shot %= shotCount;
                        shotSecondCursor = shot;
                    }
                    // Projection du curseur sur le rayon le plus proche
                    match = RaypathCursorGrObj2.pickRaypath(
                        projectedRaypathListNode.getValue(),
                        firstRapathIndex,
                        lastRaypathIndex,
                        new Point2d(distanceThirdNode.getValue(), depthThirdNode.getValue()));
                    // The same projection gives the third cursor's shot.
                    if (match.raypathIndex >= 0)
                    {
                        int shot = match.raypathIndex;
                        shot %= shotCount;
                        shotThirdCursor = shot;
                    }
                }

                // Path SAMPLE, depth et distance permettant de recuperer le meilleur TDV
                int rayPathIndex = (skew * (raypathCount / skewCount)) + shotSecondCursor;

                // The ray of the second cursor's shot is looked up only for an index inside the
                // list. For example, skew 2, 16 per skew and shot 5 give index 37.
                if ((rayPathIndex >= 0) && (rayPathIndex < raypathCount))
                {
                    RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex);

                    if (ray != null)
                    {
                        // In modeL0 times come straight from the min and max depths along the ray.
                        if (modeL0)
                        {
                            double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depthMinCursor);
                            double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depthMaxCursor);

                            // Min and max keep the second time less than or equal to the third.
                            tpsSecondCursor = Math.min(timeMin1, timeMax1);
                            tpsThirdCursor = Math.max(timeMin1, timeMax1);
                        }
                        else
                        {
                            // Otherwise each distance is first turned into a depth along the ray,
                            // then into a time.
                            double depth1 = UVGateAlgo.computeCartesianDepthFromDistance(ray, distanceMinCursor);
                            double depth2 = UVGateAlgo.computeCartesianDepthFromDistance(ray, distanceMaxCursor);
                            double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depth1);
                            double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depth2);

                            tpsSecondCursor = Math.min(timeMin1, timeMax1);
                            tpsThirdCursor = Math.max(timeMin1, timeMax1);
                        }
                    }
                }

                // Path SAMPLE, depth et distance permettant de recuperer le meilleur TDV
                int rayPathIndex2 = (skew * (raypathCount / skewCount)) + shotThirdCursor;

                // The ray of the third cursor's shot gives a second estimate of the time range.
                if ((rayPathIndex2 >= 0) && (rayPathIndex2 < raypathCount))
                {
                    RayPath ray = projectedRaypathListNode.getValue().get(rayPathIndex2);

                    if (ray != null)
                    {
                        if (modeL0)
                        {
                            double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depthMinCursor);
                            double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depthMaxCursor);

                            // In modeL0 this ray's range replaces the one from the second cursor's
                            // ray.
                            tpsSecondCursor = Math.min(timeMin1, timeMax1);
                            tpsThirdCursor = Math.max(timeMin1, timeMax1);
                        }
                        else
                        {
                            double depth1 = UVGateAlgo.computeCartesianDepthFromDistance(ray, distanceMinCursor);
                            double depth2 = UVGateAlgo.computeCartesianDepthFromDistance(ray, distanceMaxCursor);
                            double timeMin1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depth1);
                            double timeMax1 = UVGateAlgo.computeCartesianTimeFromDepth(ray, depth2);

                            // Otherwise the two ranges are intersected. For example, [10, 20] and
                            // [12, 22] give [12, 20].
                            tpsSecondCursor = Math.max(tpsSecondCursor, Math.min(timeMin1, timeMax1));
                            tpsThirdCursor = Math.min(tpsThirdCursor, Math.max(timeMin1, timeMax1));
                        }
                    }
                }

            }
        }

        // Calcul des valeurs en fonction du curseur 1 et 2 : min et max
        // ---------------------------------------------------------------------------------
        double tpsMin;
        double tpsMax;

        try
        {
            IIbstViewContext vcContextSource = null;

            if (view != null &&
                view.getViewEssentials() != null &&
                view.getViewEssentials().getViewContext() != null) {

                vcContextSource = (IIbstViewContext) view.getViewEssentials().getViewContext();
            }
            // For a delta gate with an IBST view context, the time range comes from the source's
            // tpsMin and tpsMax instead of the cursors.
            if (vcContextSource != null && ImpactTools.isDeltaGateId(gateId))
            {
                tpsMin = ((IIBSTSrc) vcContextSource.getSourceNode().getInstance()).getTpsMin();
                tpsMax = ((IIBSTSrc) vcContextSource.getSourceNode().getInstance()).getTpsMax();
            }
            else
            {
                // Otherwise the cursor times are ordered into min and max.
                tpsMin = Math.min(tpsSecondCursor, tpsThirdCursor);
                tpsMax = Math.max(tpsSecondCursor, tpsThirdCursor);
            }
        }
        catch (UnavailableInstanceException | InterruptedException e)
        {
            // Unavailable source instance or interruption aborts the handler as an unchecked
            // exception, and no indication is created.
            throw new RuntimeException(e);
        }

        // Scan and increment ranges are ordered so cursor order does not matter.
        double balMin = Math.min(balSecondCursor, balThirdCursor);
        double balMax = Math.max(balSecondCursor, balThirdCursor);
        double incMin = Math.min(incSecondCursor, incThirdCursor);
        double incMax = Math.max(incSecondCursor, incThirdCursor);

        // Mode snapshot
        if (RelectureViewProvider.getSingleton()
            .getUtilities()
            .getAcquisitionInfoProperties()
            .isSnapshot())
        {
            // Pas de sens de creer un ROI avec Balayage, Increment et Shot
            balMin = balMax = 0.0;
            // For snapshot acquisitions the scan and increment ranges collapse to 0; the shot and
            // time ranges are kept.
            incMin = incMax = 0.0;
        }

        // Creation du consignCreation
        // -----------------------------

        ICaptureCursorIndicationCreationFactory.ConsignCreation consignCreation = new ICaptureCursorIndicationCreationFactory.ConsignCreation(salvoId, gateId, skew, view,
            balMin, balMax, incMin,
            incMax,
            Math.min(shotSecondCursor, shotThirdCursor),
            Math.max(shotSecondCursor, shotThirdCursor),
            tpsMin,
            tpsMax, balFirstCursor, incFirstCursor, (int) shotFirstCursor);

        // Creation de l'Indication
        // -----------------------------

        ICaptureIndicationCursorCreationService creationService = manager.getIndicationService()
            .getCursorIndicationCreationService();

        // The consign carries the ordered bounds plus the first cursor's scan, increment and shot.
        // createIndication may return null, in which case nothing is logged.
        ICaptureIndication indication = creationService.createIndication(consignCreation);
        if (indication != null)
        {
            // The log entry uses the topic handled by onRelectureCreateIndicationCursor, so the
            // creation can be replayed.
            manager.getIndicationService()
                .getCaptureIndicationLog()
                .generateLogCreation(indication, "Analysis_RoiCreation_Auto_Cursor");
        }
        // The skew view node is released once creation and logging are done.
        skewViewNode.releaseViewNode();
    }

    private IRONode<EnumUnit> getCursorStepUnitNode()
    {
        if (cursorStepUnitNode == null)
        {
            // Recomputes when the cursor type, rafale index or porte index changes.
            cursorStepUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this,
                getContext().getSelectedCursorTypeNode(),
                DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(),
                DefaultContext.getGlobalContext().getCurrentPorteIndexProperty())
            {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected EnumUnit computePropertyValue()
                {
                    EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();
                    // Rafale and porte indexes are unboxed, so null values throw
                    // NullPointerException during the compute.
                    int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
                    int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();

                    IRONode<EnumUnit> cursorUnitTypeNode = getContext().getCursorUnitTypeNode(salvoId, gateId, cursorType);
                    // With no unit node for this salvo, gate and type, NONE is returned.
                    if (cursorUnitTypeNode != null)
                    {
                        return cursorUnitTypeNode.getValue();
                    }
                    else
                    {
                        return EnumUnit.NONE;
                    }
                };
            };
        }

        return cursorStepUnitNode;
    }

    private IRONode<Boolean> getCursorStepVisibleNode()
    {
        if (cursorStepVisibleNode == null)
        {
            // Dependencies are added in the initializer: the TOFD flag, the step unit and the
            // cursor type.
            cursorStepVisibleNode = new AComputeNode<Boolean>(Boolean.class, this)
            {

                {
                    addDependency(getIsTofdNode());
                    addDependency(getCursorStepUnitNode());
                    addDependency(getContext().getSelectedCursorTypeNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue()
                {
                    // Hidden only when TOFD is active, the unit is MILIMETER or INCH, and the type
                    // is Soundpath. For example, TOFD with an INCH Soundpath cursor is hidden,
                    // while TOFD with an INCH Scan cursor is shown.
                    return !getIsTofdNode().getValue() || ((getCursorStepUnitNode().getValue() != EnumUnit.MILIMETER
                        && getCursorStepUnitNode().getValue() != EnumUnit.INCH)
                        || getContext().getSelectedCursorTypeNode().getValue() != EnumDimension.Soundpath);
                }
            };
        }
        return cursorStepVisibleNode;
    }

    private IRONode<Double> getCursorStepNode()
    {
        if (cursorStepNode == null)
        {
            // Recomputes on step mode, cursor type, the selected cursor's index converter, and the
            // rafale and porte indexes.
            cursorStepNode = new AComputeNode<Double>(Double.class, this, getContext().getCursorStepModeNode(),
                getContext().getSelectedCursorTypeNode(),
                getContext().getSelectedCursorNode().getIndexConverterNode(),
                DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(),
                DefaultContext.getGlobalContext().getCurrentPorteIndexProperty())
            {

                {
                    addActivityUpdate(this);
                }

                @Override
                protected final Double computePropertyValue()
                {
                    CursorContext.CursorStepMode cmode = getContext().getCursorStepModeNode().getValue();
                    if (cmode == null)
                    {
                        // Without a step mode the step is 1.0.
                        return 1d;
                    }
                    EnumDimension cursorType = getContext().getSelectedCursorTypeNode().getValue();
                    int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
                    int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();

                    // Base step for this salvo, gate and cursor type, taken from the context.
                    double value = getContext().getStepCursor(salvoId, gateId, cursorType);
                    if (cmode.isAccurate())
                    {
                        // In accurate mode the base step is scaled by the factor; for example, 0.5
                        // with factor 4 gives 2.0.
                        return value * cmode.getFactor();
                    }
                    else
                    {
                        // A step mode that is not accurate makes the compute throw
                        // UnsupportedOperationException.
                        throw new UnsupportedOperationException();
                    }
                }
            };
        }
        return cursorStepNode;
    }

    // ##############################################################
    // Cursor Selector Localiser
    // ################################

    private IComboBoxLocalizator<EnumDimension> createCursorSelectorLocalizator() {

        // Labels are computed at each getTextFor call from preferences, rafale, gate, salvo and
        // model mode. Only Soundpath has special rules; every other type uses its own LangUtils
        // key.
        return new IComboBoxLocalizator<EnumDimension>() {
            
            @Override
            public ILocalizedString getTextFor(EnumDimension cursorType) {
                // A null cursor type gets the empty localized string.
                if (cursorType != null) {
                    IResourceBundleKey bundleKey;
                    EnumAscanUnit enumAscanUnit =
                            DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue();
                    Rafale raf = DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue();
                    boolean importlaws = ImpactTools.isBalayageImportCivaLaws(raf); 
                    Integer gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue();
                    Integer salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
                    ModelMode modelMode = DefaultContext.getGlobalContext().getModelModeNode().getValue();

                    boolean tfm = ImpactTools.isBalayageFTP(raf);
                    boolean atfm = ImpactTools.isBalayageATFM(raf);
                    boolean tofd = ImpactTools.isTOFDMode(raf);

                    if (cursorType == EnumDimension.Soundpath) {
                        // FTP or ATFM sweeps label Soundpath as time of flight only in PrepVerif
                        // mode with the TOF A-scan unit, and as Depth otherwise.
                        if ((tfm || atfm)) {
                            if (modelMode.isPrepVerif() && enumAscanUnit == EnumAscanUnit.TOF) {
                                bundleKey = LocalizedResources.General.Cursors.Long.Tof;
                            }
                            else {
                                bundleKey = LangUtils.getBundleKey(EnumDimension.Depth);
                            }

                        }
                        else if (tofd) {
                            
                            // In Relecture the TOFD unit comes from the acquisition layout's tools
                            // map at this salvo and gate: MM gives Depth, anything else time of
                            // flight.
                            if (modelMode == ModelMode.Relecture) {
                                TofdToolsMapNode tofdToolsMapNode =
                                        DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                                                .getFamilleAppNode().getLayoutAcquisitionNode()
                                                .getTofdToolsMapNode();
                                TofdToolsNode tofdToolsNode =
                                        tofdToolsMapNode.getElementNodeAt(salvoId, gateId);
                                if (tofdToolsNode.getTofUnitNode().getValue() == EnumTofdUnit.MM) {
                                    bundleKey = LangUtils.getBundleKey(EnumDimension.Depth);
                                }
                                else {
                                    bundleKey = LocalizedResources.General.Cursors.Long.Tof;
                                }
                            }
                            else {

                                // Outside Relecture the TOFD unit comes from the current rafale's
                                // calibration: MM gives Depth, anything else time of flight.
                                CalibrationTofdConvNode tofdNode =
                                        DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                                                .getCalibrationTofdConvNode();
                                if (tofdNode.getTOFDUnitNode().getValue() == EnumTofdUnit.MM) {
                                    bundleKey = LangUtils.getBundleKey(EnumDimension.Depth);
                                }
                                else {
                                    bundleKey = LocalizedResources.General.Cursors.Long.Tof;
                                }
                            }

                        }
                        else if (enumAscanUnit == EnumAscanUnit.SOUNDPATH) {
                            // With the SOUNDPATH unit, imported laws label as time of flight, and
                            // otherwise Soundpath keeps its own key.
                            if (importlaws) {
                                bundleKey = LocalizedResources.General.Cursors.Long.Tof;
                            }
                            else {
                                bundleKey = LangUtils.getBundleKey(cursorType);
                            }

                        }
                        else if (enumAscanUnit == EnumAscanUnit.TOF) {
                            bundleKey = LocalizedResources.General.Cursors.Long.Tof;
                        }
                        else if (enumAscanUnit == EnumAscanUnit.TRUEDEPTH) {
                            // With the TRUEDEPTH unit, imported laws label as time of flight, and
                            // otherwise as Depth.
                            if (importlaws) {
                                bundleKey = LocalizedResources.General.Cursors.Long.Tof;
                            }
                            else {
                                bundleKey = LangUtils.getBundleKey(EnumDimension.Depth);
                            }
                        }
                        else {
                            // Any other A-scan unit throws UnsupportedOperationException, which
                            // stops the label.
                            throw new UnsupportedOperationException();
                        }
                    }
                    else {
                        bundleKey = LangUtils.getBundleKey(cursorType);
                    }

                    // The key is resolved through the default ResourceService bundle and wrapped
                    // as a constant string.
                    return new LocalizedStringConstant(ResourceService.getDefault().getBundle().getString(bundleKey));
                }
                else {
                    return LocalizedStringEmpty.INSTANCE;
                }
            }
        };
    }
}
