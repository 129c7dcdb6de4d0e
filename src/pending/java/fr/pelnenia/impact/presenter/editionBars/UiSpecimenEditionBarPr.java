/*
 * Presenter for the specimen edition bar. In install it binds the bar's thickness, velocity,
 * label, unit and overlay color widgets to model nodes through synchros, and wires the OK and
 * Cancel buttons to event topics. Edits go through a SoftSpecimenContext built over the layout
 * acquisition's soft specimen node. Validate keeps them with validate(), while Cancel or Close
 * drop them with undo(), and each then puts the edition mode back to Analysis. Nodes are built on
 * the first getter call and cached in fields. Between entryRoutine and leaveRoutine, a listener on
 * the thickness node adjusts the reflection display or the skip count and reapplies the specimen
 * when the piece validates.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.SoftSpecimenContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode.GeometryType;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.editionBars.UiSpecimenEditionBar;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.UiMateriauPr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiPiecePr;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.m2m.resources.LocalizedString;

import java.beans.PropertyChangeEvent;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiSpecimenEditionBarPr extends AEditionBarPr<UiSpecimenEditionBar, SoftSpecimenContext> {

    private SwitchedNumberNode<GeometryType, Double> thicknessNode;
    private IValidityNode pieceValidatorNode;
    private SwitchedNumberNode<EnumTypeOnde, Double> vitesseOndeNode;
    private ConvertedNumberNode<Double, Double> vitesseOndeConvertedNode;
    private SwitchedNode<EnumTypeOnde, LocalizedString> libelleOndeNode;
    private IRONode<Boolean> velocityEnabledNode;
    private PresenterPropertyChangeListener thicknessListener;
    private INode<Integer> localOverlayColorNode;

    /**
     * Constructor.
     * @param component the component associated to the presenter
     */
    public UiSpecimenEditionBarPr(UiSpecimenEditionBar component) {
        super(component);
    }

    @Override
    protected void preInitModel() {
    }

    /**
     * The context wraps the soft specimen node of the layout acquisition, so the validate or undo
     * called by the topic handlers below acts on exactly that node's edits.
     */
    @Override
    // This context is used to revert specimen edition
    protected SoftSpecimenContext createContext() {
        SoftSpecimenNode softSpecimenNode = getFacade().getImpactNode()
                .getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getSoftSpecimenNode();
        return new SoftSpecimenContext(softSpecimenNode);
    }

    @Override
    public void install() {
        super.install();

        // Validate
        addAction("Analysis_Specimen_Settings_Validate", getComponent().getOkButton());

        // Cancel
        addAction("Analysis_Specimen_Settings_Cancel", getComponent().getCancelButton());

        // One-way synchros: the OK button is enabled only while the piece validates, and the
        // thickness field's validity state is derived from the same node through the validation
        // color converter.
        addSynchro(getPieceValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));
        addSynchro(getPieceValidatorNode().createUniSynchro(getComponent().getFtfThickness(), "enumValidityState",
                ConverterFactory.getSingleton().getValidationColorConverter()));
        // Two-way synchro, so a value typed in the field is written through the switched node to
        // the thickness of whichever geometry is selected.
        addSynchro(getThicknessNode().createSynchro(getComponent().getFtfThickness(), "value"));

        // Thickness
        PreferencesNode preferencesNode = DefaultContext.getGlobalContext().getPreferencesNode();
        // Both numeric fields share the same preference-driven decimal format node, and the unit
        // labels follow the distance unit preference.
        addSynchro(preferencesNode.getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfThickness(), "DecimalFormat"));
        addSynchro(preferencesNode.getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitThickness(), "value"));

        // Velocity
        addSynchro(getVitesseOndeConvertedNode().createSynchro(getComponent().getFtfVelocity(), "value"));
        addSynchro(getLibelleOndeNode().createSynchro(getComponent().getLblVelocity(), "localizedString"));
        addSynchro(preferencesNode.getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfVelocity(), "DecimalFormat"));
        // The velocity unit label is derived from the distance unit preference by
        // SpeedUnitConverter rather than from a separate speed unit setting.
        addSynchro(preferencesNode.getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitVelocity(), "value", new SpeedUnitConverter()));
        // One-way from a node that always computes false, so the velocity field is shown but never
        // editable in this bar.
        addSynchro(getVelocityEnabledNode().createUniSynchro(getComponent().getFtfVelocity(), "enabled"));

        // Color
        addSynchro(getLocalOverlayColorNode().createSynchro(getComponent().getCbbOverlayColor(), "selectedItem"));
    }

    /**
     * @return local (modifiable) overlay color node
     */
    private INode<Integer> getLocalOverlayColorNode() {
        if (localOverlayColorNode == null) {
            // The palette entry is looked up through the current salvo index node itself rather
            // than a fixed index value.
            IRONode<Integer> keyNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();
            localOverlayColorNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                    .getLayoutAcquisitionNode().getSalvoPaletteMapNode().getElementNode(keyNode).getAmpColorMapNode()
                    .getOverlayColorNode();
        }
        return localOverlayColorNode;
    }

    @EventTopicSubscriber(topic = "Analysis_Specimen_Settings_Validate")
    public void onAnalysisSpecimenSettingsValidate(String topic, Object data) {
        // Committing the context first means the later undo path cannot revert these edits. The
        // soft specimen is then pushed to the review view before the mode is left.
        getContext().validate(); // and no revert now !
        RelectureViewProvider.getSingleton().getUtilities().applySoftSpecimen();
        end();
    }

    @EventTopicSubscriber(topic = "Analysis_Specimen_Settings_Cancel")
    public void onAnalysisSpecimenSettingsCancel(String topic, Object data) {
        // Restores the specimen values the context held before editing, then leaves the bar the
        // same way as Validate.
        getContext().undo();
        end();
    }

    /**
     * Close routes to the cancel handler with null topic and data, which that handler ignores, so
     * closing discards edits.
     */
    @EventTopicSubscriber(topic = "Analysis_Specimen_Settings_Close")
    public void onAnalysisSpecimenSettingsClose(String topic, Object data) {
        // in practice, performs cancel
        onAnalysisSpecimenSettingsCancel(null, null);
    }

    /**
     * End edition.
     */
    private void end() {
        // Both the global edition mode and the mode popup's current mode are set, so the popup
        // shows the same mode the application switched to.
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
        getUiMenuModePopupPr().getCurrentModeNode().setValue(EditionMode.Analysis);
    }

    /**
     * @return converted velocity node (in adapted units)
     */
    private ConvertedNumberNode<Double, Double> getVitesseOndeConvertedNode() {
        if (vitesseOndeConvertedNode == null) {
            // Conversion is delegated to UiMateriauPr, using the resolution preference and this
            // presenter as the activity.
            vitesseOndeConvertedNode = UiMateriauPr
                    .createVitesseOndeConvertedNode(getVitesseOndeNode(),
                            DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(), this);
        }
        return vitesseOndeConvertedNode;
    }

    /**
     * @return velocity node (binded or not)
     */
    private SwitchedNumberNode<EnumTypeOnde, Double> getVitesseOndeNode() {
        if (vitesseOndeNode == null) {
            // The material comes from the context's parametric piece, while the wave type comes
            // from the scan of the current salvo's shot calibration.
            vitesseOndeNode = createVitesseOndeNode(getContext().getPieceParametriqueNode().getMateriauNode(),
                    DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
                    .getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode(), this);
        }
        return vitesseOndeNode;
    }

    /**
     * @param materiauNode
     *            material node
     * @param typeOndeNode
     *            wave type node
     * @param activity
     * @return node
     */
    private static SwitchedNumberNode<EnumTypeOnde, Double> createVitesseOndeNode(final MateriauNode materiauNode,
            final IRONode<EnumTypeOnde> typeOndeNode, IActivity activity) {
        // The instance initializer registers the node for activity updates and maps ONDE_L and
        // ONDE_T to the material's longitudinal and transverse velocity nodes. No other wave type
        // value is mapped.
        return new SwitchedNumberNode<EnumTypeOnde, Double>(Double.class, typeOndeNode, activity) {
            {
                activity.addActivityUpdate(this);
                addRefNode(EnumTypeOnde.ONDE_L, materiauNode.getVitesseOndeLNode());
                addRefNode(EnumTypeOnde.ONDE_T, materiauNode.getVitesseOndeTNode());
            }
        };
    }

    /**
     * @return velocity value label node (Lw or Sw)
     */
    private SwitchedNode<EnumTypeOnde, LocalizedString> getLibelleOndeNode() {
        if (libelleOndeNode == null) {
            libelleOndeNode = createLibelleOndeNode(DefaultContext.getGlobalContext().getCurrentRafaleNode()
                    .getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode(), this);
        }
        return libelleOndeNode;
    }

    /**
     * @param typeOnde
     *            wave type node
     * @param activity
     * @return node
     */
    private static SwitchedNode<EnumTypeOnde, LocalizedString> createLibelleOndeNode(final IRONode<EnumTypeOnde> typeOnde,
            IActivity activity) {
        // Same switching key as the velocity node, so the label and the value always refer to the
        // same wave type. Each label is a constant external node holding a localized string.
        return new SwitchedNode<EnumTypeOnde, LocalizedString>(LocalizedString.class, typeOnde, activity) {
            {
                activity.addActivityUpdate(this);
                addRefNode(EnumTypeOnde.ONDE_L, NodeFactory.getInstance()
                        .createExternalNode(new LocalizedString(ResourceService.getDefault().getBundle(),
                                LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY)));
                addRefNode(EnumTypeOnde.ONDE_T, NodeFactory.getInstance()
                        .createExternalNode(new LocalizedString(ResourceService.getDefault().getBundle(),
                                LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY)));
            }
        };
    }

    /**
     * @return secondary enabled node for the velocity field
     */
    private IRONode<Boolean> getVelocityEnabledNode() {
        if (velocityEnabledNode == null) {
            // Computed rather than a constant node so it can be used like the other nodes in a
            // one-way synchro.
            velocityEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    // the velocity is never editable here
                    return false;
                }
            };
        }
        return velocityEnabledNode;
    }

    /**
     * @return piece thickness node
     */
    private SwitchedNumberNode<GeometryType, Double> getThicknessNode() {
        if (thicknessNode == null) {
            // Binding on thickness value using selected geometry (rebinding)
            @SuppressWarnings("unchecked")
            PropertyTypeNode<GeometryType, Geometrie> typeNode = getContext()
            .getPieceParametriqueNode().getGeometrieNode().getTypeNode();
            // The displayed thickness follows the selected geometry type. PLAQUE_PLANE reads the
            // parallelepiped thickness and CYLINDRE_EXTERNE the external cylinder thickness, each
            // wrapped in a mm/inch node so the field works in the chosen unit.
            thicknessNode = new SwitchedNumberNode<GeometryType, Double>(Double.class, typeNode, this) {
                {
                    UiSpecimenEditionBarPr.this.addActivityUpdate(this);
                    // link to the parameter that is edition in fact
                    addRefNode(GeometryType.PLAQUE_PLANE, NodeFactory.getInstance().createMmInchNode(
                            getContext().getPieceParametriqueNode().getGeometrieNode().getParallelepipedeNode()
                            .getEpaisseurNode()));
                    addRefNode(GeometryType.CYLINDRE_EXTERNE, NodeFactory.getInstance().createMmInchNode(
                            getContext().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
                            .getEpaisseurNode()));
                }
            };
        }
        return thicknessNode;
    }

    /**
     * @return validation node (on {@link SoftSpecimen#getPiece()})
     */
    public IValidityNode getPieceValidatorNode() {
        if (pieceValidatorNode == null) {
            @SuppressWarnings("unchecked")
            final IMultiValidatorNode validatorNode = UiPiecePr.buildValidatorNode(getContext().getPieceNode(), this);
            // Declaring the inner validator as a dependency makes this node re-verify whenever the
            // inner result changes, not only when the piece itself changes.
            pieceValidatorNode = new AValidatorNode<Piece>(getContext().getPieceNode(), TrueActivity.get()) {
                {
                    addDependency(validatorNode);
                }

                @Override
                public boolean verify(Piece value) {
                    // A null piece counts as valid, so OK stays enabled when no piece is set.
                    if (value == null) { // can be null
                        return true;
                    }
                    return (boolean) validatorNode.getValue();
                }
            };
        }
        return pieceValidatorNode;
    }

    /**
     * @return listener for thickness modification (reflexions display mode)
     */
    private PresenterPropertyChangeListener getThicknessListener() {
        if (thicknessListener == null) {
            thicknessListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // A change with no old value is the initial binding, not a user edit, so no
                    // side effects are triggered.
                    if (evt.getOldValue() == null) {
                        // initialization
                        return;
                    }
                    GeometryType geometryType = (GeometryType) getContext().getPieceParametriqueNode().getGeometrieNode()
                            .getTypeNode().getValue();
                    if (geometryType == null) {
                        return;
                    }
                    // For a flat plate with skips, the reflection display is forced to
                    // SPECIMEN_MIRROR: for example, two skips switches to mirror, while zero skips
                    // leaves the display unchanged.
                    if (geometryType == GeometryType.PLAQUE_PLANE) {
                        // set to mirror if there are skips
                        if (DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                                .getLayoutAcquisitionNode().getNbSkipsNode().getValue() > 0) {
                            DefaultContext.getGlobalContext()
                            .getImpactNode().getApplicationNode()
                            .getFamilleAppNode()
                            .getLayoutAcquisitionNode()
                            .getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.SPECIMEN_MIRROR);
                        }
                    } else if (geometryType == GeometryType.CYLINDRE_EXTERNE) {
                        EnumOrientation orientation = getContext().getPieceParametriqueNode().getGeometrieNode()
                                .getCylindreExterneNode().getOrientationNode().getValue();
                        // A cylinder read across behaves like the plate. One read along gets its
                        // skip count reset to 0, and any other orientation, including null,
                        // throws.
                        if (orientation == EnumOrientation.ACROSS) {
                            // set to mirror if there are skips
                            if (DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                                    .getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue() > 0) {
                                DefaultContext.getGlobalContext()
                                .getImpactNode().getApplicationNode()
                                .getFamilleAppNode()
                                .getLayoutAcquisitionNode()
                                .getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.SPECIMEN_MIRROR);
                            }
                        } else if (orientation == EnumOrientation.ALONG) {
                            // no skips
                            DefaultContext.getGlobalContext()
                            .getImpactNode().getApplicationNode()
                            .getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().setValue(0);
                        } else {
                            throw new UnsupportedOperationException();
                        }
                    } else {
                        // Only the two geometries mapped in the thickness node are handled, and
                        // any other type throws.
                        throw new UnsupportedOperationException();
                    }
                    // try to apply specimen in view
                    if ((Boolean) getPieceValidatorNode().getValue()) {
                        applySpecimen(getContext().getPieceParametriqueNode().cloneValue());
                    }
                }
            };
        }
        return thicknessListener;
    }

    @Override
    public void onSave() {
        super.onSave();
        SoftSpecimenNode softSpecimenNode = getContext().getSoftSpecimenNode();
        // create the model instance
        if (softSpecimenNode.getValue() == null) {
            SoftSpecimen softSpecimen = getFacade().createModel(SoftSpecimen.class);
            softSpecimenNode.setValue(softSpecimen);
            // initialize the soft specimen piece from a copy of the prep/verif piece
            softSpecimenNode.getPieceNode().setValue(getFacade().getImpactNode().getPrepVerifNode()
                    .getPieceNode().cloneValue());
        }
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // The listener is added on entry and removed on leave. Because getThicknessListener caches
        // one instance, the removal matches the same object that was added.
        getThicknessNode().addPropertyChangeListener("value", getThicknessListener());
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        getThicknessNode().removePropertyChangeListener("value", getThicknessListener());
    }

    /**
     * @param softSpecimen
     *            displayed soft specimen
     */
    public static void applySoftSpecimen(SoftSpecimen softSpecimen) {
        // The piece must be a PieceParametrique, and any other piece type makes this cast throw.
        applySpecimen((PieceParametrique) softSpecimen.getPiece());
    }

    /**
     * @param specimen
     *            displayed specimen
     */
    public static void applySpecimen(PieceParametrique specimen) {
        // Forwards to the review view utilities, which hold the specimen that is displayed.
        RelectureViewProvider.getSingleton().getUtilities().setSpecimen(specimen);
    }

}
