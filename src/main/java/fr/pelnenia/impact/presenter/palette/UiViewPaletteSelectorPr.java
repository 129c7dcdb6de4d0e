/*
 * Base presenter for a palette selector inside a view. Each time it is entered, it marks the
 * palette as shown, records whether it is an amplitude palette, rebuilds the apply-to combo from
 * the current salvo and gate counts, and copies the stored apply choice into a local node. The
 * combo edits only that local node until validate writes it back into the color map. Cancel
 * restores the color map from the context. Derived nodes keep the title suffix (salvo name, plus
 * gate name for non-amplitude palettes) and the combo visibility (hidden for ATFM salvoes) in step
 * with the current salvo and gate.
 */
package fr.pelnenia.impact.presenter.palette;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.context.ColorMapContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.GatePaletteNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SalvoPaletteNode;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase;
import fr.pelnenia.impact.gui.palette.base.UiPaletteSelectorBase.EnumApplyPaletteCbb;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr;
import fr.pelnenia.impact.uimodel.EnumApplyPalette;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;

public abstract class UiViewPaletteSelectorPr<C extends UiPaletteSelectorBase> extends UiPaletteSelectorBasePr<C> {

    private IRONode<ILocalizedString> suffixTitleNode;
    private IRONode<Boolean> visibleCbbApplyToNode;

    /**
     * Starts at false and is set from isAmplitudePalette on each entryRoutine; nothing in this
     * class reads it back.
     */
    private final INode<Boolean> isAmplitudeNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));

    private INode<Boolean> viewPaletteShowedNode;

    public UiViewPaletteSelectorPr(C component) {
        super(component);
        setMode(EnumPaletteMode.VIEW_MODE);

    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr#entryRoutine()
     */
    @Override
    public void entryRoutine() {
        super.entryRoutine();
        
        // Sets the per-mode shown node of the selected view through the switched node, so the view
        // records that its palette is open.
        getPaletteShowedNode().setValue(Boolean.TRUE);        
        isAmplitudeNode.setValue(Boolean.valueOf(isAmplitudePalette()));

        // The combo list is rebuilt on every entry because the number of salvoes, the number of
        // gates and the TFM state can change between openings.
        updateModelCbbApplyTo();
        
        updateLocalApplyPaletteNode();

    }
    
    
    protected void updateLocalApplyPaletteNode() {
        // The stored choice is copied into the local node, so combo changes stay local until
        // validate commits them.
        getLocalApplyPaletteNode().setValue(getColorMapNode().getEnumApplyPaletteNode().getValue());
    }


    @Override
    public void install() {
        super.install();
        // The combo binding shows AllSalvoes when the local value is null, maps each enum value to
        // its matching combo item, and converts combo items back with getEnumApplyPalette.
        addSynchro(getLocalApplyPaletteNode().createSynchro(getComponent().getCbbApplyTo(), "selectedItem",
                new AConverterWithNullSource<EnumApplyPalette, EnumApplyPaletteCbb>() {

                    @Override
                    public EnumApplyPaletteCbb getValueIfSourceNull() {
                        return EnumApplyPaletteCbb.AllSalvoes;
                    }

                    @Override
                    public EnumApplyPaletteCbb convertForward(EnumApplyPalette applyPalette) {
                        switch (applyPalette) {
                        case ALL_SALVOES:
                            return EnumApplyPaletteCbb.AllSalvoes;
                        case CURRENT_GATE:
                            return EnumApplyPaletteCbb.CurrentGate;
                        case CURRENT_SALVO:
                            return EnumApplyPaletteCbb.CurrentSalvo;

                        default:
                            // An apply value outside the three handled constants makes the forward
                            // conversion throw.
                            throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public EnumApplyPalette convertReverse(EnumApplyPaletteCbb cbb) {
                        return cbb.getEnumApplyPalette();
                    }

                }));

        // Both bindings are one-way, from the node to the component's suffix and visibleApplyTo
        // properties.
        addSynchro(getSuffixTitleNode().createUniSynchro(getComponent(), "suffix"));
        addSynchro(getVisibleCbbApplyToNode().createUniSynchro(getComponent(), "visibleApplyTo"));
    }

    protected boolean isAmplitudePalette() {
        // Returning false makes the title include the gate name and adds the CurrentGate option to
        // the combo when the salvo has more than one gate.
        return true;
    }

    @Override
    protected INode<Boolean> getPaletteShowedNode() {
        if (viewPaletteShowedNode == null) {
            // Switches on the global model mode and registers one reference node for each
            // ModelMode value: the selected view's palette-shown node for that mode. This means
            // every mode has a node to switch to.
            viewPaletteShowedNode = new SwitchedNode<ModelMode, Boolean>(Boolean.class, DefaultContext.getGlobalContext().getModelModeNode()) {
                {
                    // The loop covers every ModelMode constant, so a mode added to the enum is
                    // registered automatically.
                    for (ModelMode mode : ModelMode.values()) {
                        INode<Boolean> paletteShowedLocalNode = ImpactView2DTools.getSelectedViewPaletteShowedNode(mode);
                        addRefNode(mode, paletteShowedLocalNode);
                    }
                }

            };
        }

        return viewPaletteShowedNode;
    }

    protected IRONode<ILocalizedString> getSuffixTitleNode() {
        if (suffixTitleNode == null) {
            // The suffix is computed from this presenter and the current salvo and gate index
            // properties, and it is registered for activity updates.
            suffixTitleNode = new AComputeNode<ILocalizedString>(ILocalizedString.class,
                    this,
                    DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty(),
                    DefaultContext.getGlobalContext().getCurrentPorteIndexProperty()
                    ) {
                {
                    UiViewPaletteSelectorPr.this.addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {

                    List<Rafale> rafalesList = UiViewPaletteSelectorPr.this.getContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();

                    int salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue().intValue();
                    // For the all-salvos index, only the first salvo's scan type chooses the TFM
                    // or PA prefix, so at least one salvo is expected in the list.
                    if (salvoId == ModelConstants.ALL_SALVOS_ID) {
                        boolean isTFM = ImpactTools.isBalayageFTP(rafalesList.get(0));
                        return isTFM ? createLS(LocalizedResources.General.LBL_PREFIX_ALL_TFM_SALVO) : createLS(LocalizedResources.General.LBL_PREFIX_ALL_PA_SALVO);
                    }

                    // The current salvo index is used directly as a position in the calibration
                    // salvo list, so it must be between 0 and size minus 1.
                    Rafale rafale = rafalesList.get(salvoId);
                    Transducer transducer = rafale.getTransducerEmission();
                    List<Transducer> transducersList = UiViewPaletteSelectorPr.this.getContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
                    int gateId = DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().getValue().intValue();

                    // For example, a non-amplitude palette on salvo 2, gate 1 gets the salvo name,
                    // then " - ", then the gate name, while an amplitude palette gets the salvo
                    // name alone.
                    if (UiViewPaletteSelectorPr.this.isAmplitudePalette()) {
                        return new LocalizedStringConcat(
                                CVModelUtilities.getSalvoName(rafale, transducer, rafalesList, transducersList)
                                );
                    }
                    
                    return new LocalizedStringConcat(
                            CVModelUtilities.getSalvoName(rafale, transducer, rafalesList, transducersList),
                            new LocalizedStringConstant(" - "),
                            CVModelUtilities.getGateName(gateId)
                            );
                }

            };

        }

        return suffixTitleNode;
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr#getAmpEnumUnitNode()
     */
    @Override
    public EnumUnitNode getAmpEnumUnitNode() {
        // The unit is read from the application facade's preferences rather than from the view
        // context.
        return getApplication().getImpactModelFacade().getPreferencesNode().getAmpUnitNode();
    }

    @Override
    protected void cancel() {
        // Replaces the edited map with a deep clone of the context's map, so the restored value
        // and the context do not share one object.
        getColorMapNode().setValue(getContext().getColorMapNode().getValue().deepClone());
    }

    /**
     * @return the visibleCbbApplyToNode
     */
    public IRONode<Boolean> getVisibleCbbApplyToNode() {
        if (visibleCbbApplyToNode == null) {
            // The combo is visible unless the current salvo is an ATFM scan. The value is
            // recomputed from the current salvo node and is registered for activity updates.
            visibleCbbApplyToNode = new AComputeNode<Boolean>(Boolean.class,
                    this,
                    DefaultContext.getGlobalContext().getCurrentRafaleNode()
                    ) {
                {
                    UiViewPaletteSelectorPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    return !ImpactTools.isBalayageATFM(DefaultContext.getGlobalContext().getCurrentRafaleNode().getValue());
                }

            };

        }

        return visibleCbbApplyToNode;
    }

    /**
     * Determine if there are several traces on a cscan image
     *
     *
     * @return true if there is more than one trace on a cscan image
     */
    protected boolean hasApplyMode() {

        // ATFM salvoes never have an apply mode. Otherwise, one salvo with two gates gives true,
        // and so does two salvoes with one gate each. One salvo with one gate gives false.
        RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();

        if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
            return false;
        }

        boolean currentGate = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue() > 1;
        boolean allSavoes = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode()
                .getValue() > 1;

        return currentGate || allSavoes;
    }

    protected SalvoPaletteNode getSalvoPaletteNode(int salvoIdx) {
        // The salvo palette is looked up by index in the layout acquisition's salvo palette map,
        // reached through the global context.
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode();

        return layoutAcquisitionNode.getSalvoPaletteMapNode().getElementNodeAt(salvoIdx);
    }

    protected GatePaletteNode getGatePaletteNode(int salvoIdx, int gateIdx) {
        // The gate palette is looked up by salvo and gate index in the layout acquisition's gate
        // palette map.
        LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode();

        return layoutAcquisitionNode.getGatePaletteMapNode().getElementNodeAt(salvoIdx, gateIdx);
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr#createContext()
     */
    @Override
    public ColorMapContext createContext() {
        // The context wraps the same node that getColorMapNode returns, and cancel later restores
        // from it.
        return new ColorMapContext(getColorMapNode());
    }

    /*
     * (non-Javadoc)
     *
     * @see fr.pelnenia.impact.presenter.palette.base.UiPaletteSelectorBasePr#validate()
     */
    @Override
    protected void validate() {

        // Only the apply choice is written here; the map itself is edited directly through
        // getColorMapNode.
        getColorMapNode().getEnumApplyPaletteNode().setValue(getLocalApplyPaletteNode().getValue());

    }

    private void updateModelCbbApplyTo() {

        int nbSalvoes = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode()
                .getValue();

        boolean isTFM = DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue();

        // A TFM salvo counts as having zero gates, so CurrentGate is never offered for it.
        int nbGates = isTFM ? 0 : DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode().getValue();

        // For example, three salvoes with a non-TFM current salvo of two gates, on a non-amplitude
        // palette, gives AllSalvoes, CurrentSalvo and CurrentGate. A single salvo with an
        // amplitude palette gives CurrentSalvo alone.
        boolean visibleAllGroup = nbSalvoes > 1;
        boolean visibleCurrentGate = !isAmplitudePalette() && nbGates > 1;

        CVCbbListModel<EnumApplyPaletteCbb> applyPaletteCbb = new CVCbbListModel<>();
        if (visibleAllGroup) {
            applyPaletteCbb.addElement(EnumApplyPaletteCbb.AllSalvoes);
        }

        // CurrentSalvo is always added, so the list is never empty.
        applyPaletteCbb.addElement(EnumApplyPaletteCbb.CurrentSalvo);

        if (visibleCurrentGate) {
            applyPaletteCbb.addElement(EnumApplyPaletteCbb.CurrentGate);
        }

        // A new model replaces the previous list each time instead of editing it in place.
        getComponent().getCbbApplyTo().setListModel(applyPaletteCbb);

    }

    

}
