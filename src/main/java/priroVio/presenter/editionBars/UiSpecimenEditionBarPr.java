/*
 * Drives the specimen settings edition bar. It wraps the layout acquisition's soft specimen node
 * in a context, binds the bar's thickness and velocity fields, labels and buttons to computed
 * nodes on install, and finishes by validating or undoing that context before switching the global
 * edition mode back to Analysis. The thickness, velocity and label nodes are switched nodes whose
 * source follows the geometry type or the wave type, and each is built lazily on first use. While
 * the bar is active, a listener on the thickness value adjusts the mirror-echo display or the skip
 * count; entryRoutine attaches it and leaveRoutine removes it, so the two must be called in pairs.
 * onSave creates a soft specimen and gives it the current prep-verif piece when none exists yet.
 */
package priroVio.presenter.editionBars;

import priroVio.gui.editionBars.UiSpecimenEditionBar;
import priroVio.gui.lang.LocalizedResources;
import fr.m2m.resources.LocalizedString;
import priroVio.presenter.panels.assistants.specimen.UiSpecimenPr;

import fr.pelnenia.impact.context.SoftSpecimenContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.converter.ConverterFactory;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MapTransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SoftSpecimenNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.main.UiImpactPr;
import fr.pelnenia.impact.presenter.prepverif.piece.UiMaterialPr;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.RaypathContainerTools;

import java.beans.PropertyChangeEvent;
import java.util.HashMap;
import java.util.Map;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Specimen edition bar controller.
 */
public class UiSpecimenEditionBarPr extends ACVEditionBarPr<UiSpecimenEditionBar, SoftSpecimenContext> {
    /**
     * Thickness shown in the field: its source is the plate or the external-cylinder thickness,
     * chosen by the piece geometry type. It is built by getThicknessNode and observed by
     * thicknessListener.
     */
    private SwitchedNumberNode<GeometrieNode.GeometryType, Double> thicknessNode;

    /**
     * Overall validity of the edited piece, cached by getPieceValidatorNode; it drives both the OK
     * button's enabled state and the thickness field's colour.
     */
    private IValidityNode pieceValidatorNode;
    /**
     * Raw material velocity selected by the current salvo's wave type; it is the source of
     * vitesseOndeConvertedNode.
     */
    private SwitchedNumberNode<EnumTypeOnde, Double> vitesseOndeNode;
    /**
     * Velocity converted for display; this, not the raw node, is bound to the velocity field.
     */
    private ConvertedNumberNode<Double, Double> vitesseOndeConvertedNode;
    /**
     * Velocity label that switches between two localized strings with the wave type.
     */
    private SwitchedNode<EnumTypeOnde, LocalizedString> libelleOndeNode;
    private IRONode<Boolean> velocityEnabledNode;

    /**
     * A single cached instance, so the listener removed in leaveRoutine is the same object that
     * entryRoutine added.
     */
    private PresenterPropertyChangeListener thicknessListener;

    private final Map<RafaleNode, AMultiInvalidationTrigger> monoTrajetTriggerMap = new HashMap<>();

    /**
     * Constructor
     *
     * @param component the specimen edition bar
     */
    public UiSpecimenEditionBarPr(UiSpecimenEditionBar component) {
        super(component);
    }

    @Override
    public SoftSpecimenContext createContext() {
        // Walks from the facade's impact node down to the soft specimen node; validate and undo in
        // the topic handlers act on the context built here.
        SoftSpecimenNode softSpecimenNode = getFacade().getImpactNode()
                .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                .getSoftSpecimenNode();
        return new SoftSpecimenContext(softSpecimenNode);
    }

    @Override
    protected void preInitModel() {
    }

    @Override
    public void install() {
        super.install();

        // The topic names match the EventTopicSubscriber methods below, so OK leads to validation
        // and the back button to undo.
        addAction("Analysis_Specimen_Settings_Validate", getComponent().getOkButton());
        addAction("Analysis_Specimen_Settings_Cancel", getComponent().getBtnBack());

        // Le bouton [Valider] est actif uniquement si aucun champs non valide
        addSynchro(getPieceValidatorNode().createUniSynchro(getComponent().getOkButton(), "enabled"));

        // Synchro du champ de saisie "Épaisseur" :
        addSynchro(getPieceValidatorNode().createUniSynchro(getComponent().getFtfThickness(),
                "enumValidityState",
                ConverterFactory.getSingleton().getValidationColorConverter()));
        // The field value follows thicknessNode, so what the user edits goes to whichever geometry
        // thickness the current type selects.
        addSynchro(getThicknessNode().createSynchro(getComponent().getFtfThickness(), "value"));

        final PreferencesNode preferencesNode = DefaultContext.getGlobalContext().getPreferencesNode();
        // The thickness and velocity fields use the same decimal format preference node, so both
        // are formatted alike.
        addSynchro(preferencesNode.getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfThickness(), "DecimalFormat"));
        addSynchro(preferencesNode.getDistanceUnitNode().createSynchro(getComponent().getLblUnitThickness(), "value"));

        // Synchro du champ de saisie "Vitesse de propagation"
        addSynchro(getVitesseOndeConvertedNode().createSynchro(getComponent().getFtfVelocity(), "value"));
        addSynchro(getLibelleOndeNode().createSynchro(getComponent().getLblVelocity(), "localizedString"));
        addSynchro(preferencesNode.getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfVelocity(), "DecimalFormat"));
        // The speed unit label is derived from the distance unit preference through
        // SpeedUnitConverter, so changing the distance unit also changes this label.
        addSynchro(preferencesNode.getDistanceUnitNode().createSynchro(getComponent().getLblUnitVelocity(), "value",
                new SpeedUnitConverter()));
        // velocityEnabledNode always computes false, so the velocity field shows the material
        // value but is not editable from this bar.
        addSynchro(getVelocityEnabledNode().createUniSynchro(getComponent().getFtfVelocity(), "enabled"));

        // For each salvo slot up to the application's maximum, the geometry thickness node becomes
        // a dependency of that salvo's mono-path trigger, so a thickness change invalidates it.
        // This relies on getContext already returning the context.
        for (int i = 0; i < getAppProperties().getCountOfSalvoMax(); i++) {
            RafaleNode rafaleNode = getRafaleNodeAt(i);
            getUiImpactPr().getMonoTrajetTrigger(rafaleNode).addDependencies(
                    getContext().getPieceParametriqueNode().getGeometrieNode().getEpaisseurNode());
        }
    }

    private UiImpactPr getUiImpactPr() {
        return getPresenter(UiImpactPr.class);
    }

    private MapTransducerPositionningNode getMapTransducerPositionningNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                .getRafalesNode().getMapTransducerPositionningNode();
    }

    private void computePENativeTrajet(Rafale rafale) {
        if ((ImpactTools.isMono(rafale) && rafale.getCalibTirs() instanceof CalibrationPE)) {
            Impact impact = getGlobalContext().getImpactNode().getValue();
            RaypathContainer raypaths = RaypathContainerTools
                    .computeRaypathsMono(impact, getContext().getPieceParametriqueNode().getValue(), rafale);

            ((CalibrationPE) rafale.getCalibTirs()).setRaypaths(raypaths);
        }
    }

    /**
     * Commits the context's edits, then leaves the bar through end.
     */
    @EventTopicSubscriber(topic = "Analysis_Specimen_Settings_Validate")
    public void onAnalysisSpecimenSettingsValidate(String topic, Object data) {
        getContext().validate();
        end();
    }

    /**
     * Undo runs before end, so the original values are back in place when the edition mode returns
     * to Analysis.
     */
    @EventTopicSubscriber(topic = "Analysis_Specimen_Settings_Cancel")
    public void onAnalysisSpecimenSettingsCancel(String topic, Object data) {
        getContext().undo();
        end();
    }

    /**
     * Closing the bar follows the cancel path, so any pending edits are undone rather than kept.
     */
    @EventTopicSubscriber(topic = "Analysis_Specimen_Settings_Close")
    public void onAnalysisSpecimenSettingsClose(String topic, Object data) {
        onAnalysisSpecimenSettingsCancel(null, null);
    }

    /**
     * Setting the global edition mode to Analysis is how this bar hands control back; validate,
     * cancel and close all finish here.
     */
    private void end() {
        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
    }

    /**
     * @return the vitesseOndeConvertedNode
     */
    private ConvertedNumberNode<Double, Double> getVitesseOndeConvertedNode() {
        // Built once through UiMaterialPr's factory from the raw velocity node and the resolution
        // preference, with this presenter as its activity.
        if (vitesseOndeConvertedNode == null) {
            vitesseOndeConvertedNode = UiMaterialPr.createVitesseOndeConvertedNode(
                    getVitesseOndeNode(),
                    DefaultContext.getGlobalContext().getPreferencesNode().getResolutionNode(),
                    this);
        }
        return vitesseOndeConvertedNode;
    }

    /**
     * @return the vitesseOndeNode
     */
    private SwitchedNumberNode<EnumTypeOnde, Double> getVitesseOndeNode() {
        if (vitesseOndeNode == null) {
            // The wave type comes from the current salvo's sweep settings, while the velocities
            // come from the edited piece's material. The two sources are therefore independent.
            vitesseOndeNode = createVitesseOndeNode(
                    getContext().getPieceParametriqueNode().getMateriauNode(),
                    DefaultContext.getGlobalContext().getCurrentRafaleNode()
                            .getCalibrationTirsNode().getCalibrationBalayageNode()
                            .getBalayageNode().getTypeOndeNode(),
                    this);
        }
        return vitesseOndeNode;
    }

    /**
     * Wave velocity of the material, switched on the wave type (L or T).
     */
    private static SwitchedNumberNode<EnumTypeOnde, Double> createVitesseOndeNode(MateriauNode materiauNode,
            IRONode<EnumTypeOnde> typeOndeNode, IActivity activity) {
        // The instance initializer registers the node for activity updates, then maps ONDE_L to
        // getVitesseOndeLNode and ONDE_T to getVitesseOndeTNode. The value of typeOndeNode picks
        // which reference node supplies the number.
        return new SwitchedNumberNode<EnumTypeOnde, Double>(Double.class, typeOndeNode, activity) {
            {
                activity.addActivityUpdate(this);
                addRefNode(EnumTypeOnde.ONDE_L, materiauNode.getVitesseOndeLNode());
                addRefNode(EnumTypeOnde.ONDE_T, materiauNode.getVitesseOndeTNode());
            }
        };
    }

    /**
     * @return the libelleOndeNode
     */
    private SwitchedNode<EnumTypeOnde, LocalizedString> getLibelleOndeNode() {
        // Uses the same wave type source as getVitesseOndeNode, so the label and the value switch
        // together.
        if (libelleOndeNode == null) {
            libelleOndeNode = createLibelleOndeNode(
                    DefaultContext.getGlobalContext().getCurrentRafaleNode()
                            .getCalibrationTirsNode().getCalibrationBalayageNode()
                            .getBalayageNode().getTypeOndeNode(),
                    this);
        }
        return libelleOndeNode;
    }

    /**
     * Velocity label, switched on the wave type (L or T).
     */
    private static SwitchedNode<EnumTypeOnde, LocalizedString> createLibelleOndeNode(IRONode<EnumTypeOnde> typeOndeNode,
            IActivity activity) {
        // Each wave type maps to a constant external node holding a localized label from this
        // class's bundle; only the selected one is shown.
        return new SwitchedNode<EnumTypeOnde, LocalizedString>(LocalizedString.class, typeOndeNode, activity) {
            {
                activity.addActivityUpdate(this);
                addRefNode(EnumTypeOnde.ONDE_L,
                        NodeFactory.getInstance()
                                .createExternalNode(new LocalizedString(UiSpecimenEditionBarPr.getBundle(),
                                        LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY)));
                addRefNode(EnumTypeOnde.ONDE_T,
                        NodeFactory.getInstance()
                                .createExternalNode(new LocalizedString(UiSpecimenEditionBarPr.getBundle(),
                                        LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY)));
            }
        };
    }

    /**
     * @return the velocityEnabledNode
     */
    private IRONode<Boolean> getVelocityEnabledNode() {
        if (velocityEnabledNode == null) {
            // Anonymous compute node whose value is always false, whatever its dependencies.
            velocityEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                @Override
                protected Boolean computePropertyValue() {
                    return false;
                }
            };
        }
        return velocityEnabledNode;
    }

    /**
     * @return the ThicknessNode
     */
    private SwitchedNumberNode<GeometrieNode.GeometryType, Double> getThicknessNode() {
        // Lazily built switch keyed on the piece geometry type; only PLAQUE_PLANE and
        // CYLINDRE_EXTERNE have a reference node.
        if (thicknessNode == null) {
            PropertyTypeNode<GeometrieNode.GeometryType, Geometrie> typeNode =
                    getContext().getPieceParametriqueNode().getGeometrieNode().getTypeNode();
            thicknessNode = new SwitchedNumberNode<GeometrieNode.GeometryType, Double>(Double.class, typeNode, this) {
                {
                    // Qualified with the outer instance so the presenter, not the node under
                    // construction, receives the activity update registration.
                    UiSpecimenEditionBarPr.this.addActivityUpdate(this);
                    // Each branch wraps that geometry's own thickness node in createMmInchNode, so
                    // the field shows the plate or cylinder thickness through the same conversion.
                    addRefNode(
                            GeometrieNode.GeometryType.PLAQUE_PLANE,
                            NodeFactory.getInstance()
                                    .createMmInchNode(getContext().getPieceParametriqueNode().getGeometrieNode()
                                            .getParallelepipedeNode().getEpaisseurNode()));
                    addRefNode(
                            GeometrieNode.GeometryType.CYLINDRE_EXTERNE,
                            NodeFactory.getInstance()
                                    .createMmInchNode(getContext().getPieceParametriqueNode().getGeometrieNode()
                                            .getCylindreExterneNode().getEpaisseurNode()));
                }
            };
        }
        return thicknessNode;
    }

    /**
     * @return validator node for {@link Piece}
     */
    public IValidityNode getPieceValidatorNode() {
        // UiSpecimenPr builds the combined validator over the parametric piece fields; the wrapper
        // below validates the Piece node and depends on that validator, so it is re-evaluated
        // whenever a field's validity changes.
        if (pieceValidatorNode == null) {
            final IMultiValidatorNode validatorNode = UiSpecimenPr.buildValidatorNode(
                    getContext().getPieceNode().getPieceParametriqueNode(),
                    this);

            pieceValidatorNode = new AValidatorNode<Piece>(getContext().getPieceNode(), TrueActivity.get()) {
                {
                    addDependency(validatorNode);
                }

                @Override
                public boolean verify(Piece value) {
                    // A null piece counts as valid. Otherwise the result is the combined field
                    // validator's value: for example, with a piece present and an invalid
                    // thickness the validator yields false, so OK is disabled and the thickness
                    // field takes the invalid colour.
                    if (value == null) {
                        return true;
                    } else {
                        return validatorNode.getValue();
                    }
                }
            };
        }
        return pieceValidatorNode;
    }

    private PresenterPropertyChangeListener getThicknessListener() {
        // Built once and reused across entry and leave so that add and remove see the same
        // listener.
        if (thicknessListener == null) {
            thicknessListener = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(PropertyChangeEvent evt) {
                    // A change whose old value is null is ignored, so only a change from an
                    // existing thickness applies the defaults below.
                    if (evt.getOldValue() == null) {
                        return;
                    }

                    GeometrieNode.GeometryType geometryType = getContext().getPieceParametriqueNode()
                            .getGeometrieNode().getTypeNode().getValue();
                    // The switch needs a geometry type; without one nothing is adjusted.
                    if (geometryType == null) {
                        return;
                    }

                    switch (geometryType) {
                    // For a flat plate, the mirror-echo display is selected only when the skip
                    // count is above zero; with zero skips the display is left unchanged.
                    case PLAQUE_PLANE:
                        // Si on avait créé pas de glissements, l'écho miroir n'existe pas :
                        if (DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                                .getFamilleAppNode().getLayoutAcquisitionNode()
                                .getNbSkipsNode().getValue() > 0) {

                            // Echo miroir coché par défaut pour les pièces planes :
                            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                                    .getFamilleAppNode().getLayoutAcquisitionNode()
                                    .getEnumReflexionDisplayNode()
                                    .setValue(EnumReflexionDisplay.SPECIMEN_MIRROR);
                        }
                        break;

                    // The external cylinder case depends on orientation: ACROSS behaves like the
                    // plate case, ALONG forces the skip count to 0, and any other value, including
                    // null, throws.
                    case CYLINDRE_EXTERNE:
                        EnumOrientation orientation = getContext().getPieceParametriqueNode()
                                .getGeometrieNode().getCylindreExterneNode()
                                .getOrientationNode().getValue();
                        if (orientation == EnumOrientation.ACROSS) {
                            // Si on avait créé pas de glissements, l'écho miroir n'existe pas :
                            if (DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                                    .getFamilleAppNode().getLayoutAcquisitionNode()
                                    .getNbSkipsNode().getValue() > 0) {

                                // Echo miroir coché par défaut pour les pièces cylindriques coupées en
                                // travers :
                                DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                                        .getFamilleAppNode().getLayoutAcquisitionNode()
                                        .getEnumReflexionDisplayNode()
                                        .setValue(EnumReflexionDisplay.SPECIMEN_MIRROR);
                            }
                        } else if (orientation == EnumOrientation.ALONG) {
                            // Si on est cylindrique coupé dans la longueur, le nombre de glissements ne
                            // peut être que 0 :
                            DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                                    .getFamilleAppNode().getLayoutAcquisitionNode()
                                    .getNbSkipsNode().setValue(0);
                        } else {
                            throw new UnsupportedOperationException();
                        }
                        break;

                    // Any geometry type other than the two handled ones throws
                    // UnsupportedOperationException, just as thicknessNode has no source for it.
                    default:
                        throw new UnsupportedOperationException();
                    }

                    if (getPieceValidatorNode().getValue()) {
                    }
                }
            };
        }
        return thicknessListener;
    }

    @Override
    public void onSave() {
        // The base save runs first; the specimen is created only afterwards, when the soft
        // specimen node still holds no value.
        super.onSave();

        SoftSpecimenNode softSpecimenNode = getContext().getSoftSpecimenNode();
        // Cas de la création d'une pièce souple :
        if (softSpecimenNode.getValue() == null) {
            // A new SoftSpecimen model from the facade becomes the node value, and its piece is
            // set from cloneValue of the prep-verif piece node rather than from that node's value
            // itself.
            SoftSpecimen softSpecimen = getFacade().createModel(SoftSpecimen.class);
            softSpecimenNode.setValue(softSpecimen);

            // Affectation de la géométrie courante :
            softSpecimenNode.getPieceNode()
                    .setValue(getFacade().getImpactNode().getPrepVerifNode().getPieceNode().cloneValue());
        }
    }

    @Override
    protected void entryRoutine() {
        super.entryRoutine();
        // The listener is attached only while the bar is active; entry also forces thicknessNode
        // to be built if install has not done so.
        getThicknessNode().addPropertyChangeListener("value", getThicknessListener());
    }

    @Override
    protected void leaveRoutine() {
        super.leaveRoutine();
        // Removes the same cached listener instance, so thickness changes made outside this bar no
        // longer touch the skip count or the reflexion display.
        getThicknessNode().removePropertyChangeListener("value", getThicknessListener());
    }

    @Override
    protected boolean isMaster() {
        return true;
    }
}
