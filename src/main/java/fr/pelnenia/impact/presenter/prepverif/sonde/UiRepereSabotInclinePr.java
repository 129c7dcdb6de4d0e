package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.ConfigSondePitchCatchNode;
import fr.pelnenia.impact.core.node.model.ConfigSondeTOFDNode;
import fr.pelnenia.impact.core.node.model.DecMultiLineaireNode;
import fr.pelnenia.impact.core.node.model.DecMultiMatricielNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumWedgeReference;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PieceNode;
import fr.pelnenia.impact.core.node.model.RepereTransducerNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepere;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotIncline;
import fr.pelnenia.impact.presenter.converter.ImageTypeConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereConvention;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.WedgeConventionTools;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.Converter;

@SuppressWarnings("rawtypes")
public class UiRepereSabotInclinePr extends ACVPresenter<UiRepereSabotIncline> {

    private AMultiInvalidationTrigger updateABCTrigger;

    private AMultiInvalidationTrigger updateHaHbHcTrigger;

    private AMultiInvalidationTrigger updateABCVisibilityTrigger;

    private AComputeNode<UiRepere.EnumWedgeType> wedgeTypeNode;

    private PropertyChangeListener updateEnablePCL;

    private static IValidatorNode<Double> frontWedgeValidatorNode;

    private IRONode<Boolean> visiblePanelInvertNode;

    private IRONode<Boolean> visibleCbbRepereNode;

    private AMultiInvalidationTrigger updateRepereCbbModelTrigger;

    /**
     * Resolves the transducer by its index, then builds the same composite validator as the
     * overload.
     */
    public static IMultiValidatorNode buildValidatorNode(int numTransducer) {
        // Transducateur courant
        TransducerNode transducerNode = getTransducerNodeAt(numTransducer);

        return buildValidatorNode(transducerNode);
    }

    /**
     * Combines every rule an inclined wedge must meet. These are: the three heights, the three
     * lengths and the convention each pass their own validator; the reference matches the scanner;
     * and C is shorter than the wedge length.
     */
    public static IMultiValidatorNode buildValidatorNode(TransducerNode transducerNode) {
        // Sabot incliné courant
        SabotInclineNode sabotInclineNode = transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode();

        // Un sabot incliné est valide si les dimensions ont été renseignées, si le repère est compatible
        // avec le codeur et si la longueur C est inférieure à la longueur du sabot.
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(sabotInclineNode.getHaNode().getValidatorNode());
        validatorNode.addValidatorNode(sabotInclineNode.getHbNode().getValidatorNode());
        validatorNode.addValidatorNode(sabotInclineNode.getHcNode().getValidatorNode());
        validatorNode.addValidatorNode(sabotInclineNode.getANode().getValidatorNode());
        validatorNode.addValidatorNode(sabotInclineNode.getBNode().getValidatorNode());
        validatorNode.addValidatorNode(sabotInclineNode.getCNode().getValidatorNode());
        validatorNode.addValidatorNode(sabotInclineNode.getEnumRepereConventionNode().getValidatorNode());
        // Uses the global scanner node, so the result follows the scanner currently held in the
        // global context.
        validatorNode.addValidatorNode(buildWedgeReferenceValidatorNode(transducerNode, DefaultContext.getGlobalContext()
                .getImpactNode().getPrepVerifNode().getCodeurNode()));
        // A fresh front-wedge validator is built here for this transducer, separate from the
        // shared static one used by the UI.
        validatorNode.addValidatorNode(buildFrontWedgeValidatorNode(sabotInclineNode));
        return validatorNode;
    }

    /**
     * Vérifie que le repère du sabot est compatible avec le codeur.
     * 
     * @param transducerNode
     * @param codeurNode
     */
    private static IValidatorNode<EnumRepereSabot> buildWedgeReferenceValidatorNode(TransducerNode transducerNode,
            final CodeurNode codeurNode) {

        // A null reference counts as valid, so an unset combo box is not flagged by this rule
        // alone.
        AValidatorNode<EnumRepereSabot> validatorNode = new AValidatorNode<EnumRepereSabot>(transducerNode.getRepereTransducerNode()
                .getEnumRepereSabotNode()) {
            @Override
            public boolean verify(EnumRepereSabot value) {
                if (value == null) {
                    return true;
                }

                boolean valid = true;

                valid &= ImpactTools.matchScannerWithWedgeReference(codeurNode.getValue(), value);

                return valid;
            }
        };

        // The result depends on both the scanner mechanics and the wedge geometry, so a change to
        // either one re-validates the reference already chosen.
        validatorNode.addDependency(codeurNode.getCodeurMecaNode());
        validatorNode.addDependency(transducerNode.getSabotNode().getGeometrieSabotNode());

        return validatorNode;
    }

    /**
     * C is valid only when it is strictly shorter than the wedge length. For example, C = 40 with
     * a length of 40 fails, and C = 39.9 passes. It is also valid when no inclined wedge is set or
     * when C is null.
     */
    public static IValidatorNode<Double> buildFrontWedgeValidatorNode(final SabotInclineNode sabotInclineNode) {
        IValidatorNode<Double> result = new AValidatorNode<Double>(sabotInclineNode.getCNode()) {
            @Override
            public boolean verify(Double value) {
                if (sabotInclineNode.getValue() == null) {
                    return true;
                }
                if (value == null) {
                    return true;
                }
                // Unboxing the length means a wedge that has a C but no length throws here.
                double length = sabotInclineNode.getLongueurNode().getValue();
                return value < length;
            }
        };

        // The check must rerun when the length changes, and not only when C changes.
        result.addDependency(sabotInclineNode.getLongueurNode());

        return result;
    }

    /**
     * Built once and kept in a static field. The first SabotInclineNode passed is the one checked
     * for the rest of the run, and later arguments are not used. It is shared by every instance of
     * this presenter.
     */
    public static IValidatorNode<Double> getFrontWedgeValidatorNode(SabotInclineNode sabotInclineNode) {

        if (frontWedgeValidatorNode == null) {
            frontWedgeValidatorNode = buildFrontWedgeValidatorNode(sabotInclineNode);
        }
        return frontWedgeValidatorNode;
    }

    /**
     * Constructeur de la classe UiRepereSabotInclinePr.
     * 
     * @param component
     */
    public UiRepereSabotInclinePr(UiRepereSabotIncline component) {
        super(component);

    }

    /**
     * Activity of the probe presenter. The triggers are attached to it so that they follow the
     * life of that screen.
     */
    private IActivity getPceActivity() {
        return getUiPresenter(getFrameImpact().getUiEquipment().getUiSonde(), UiSondePr.class);
    }

    /**
     * @see priroVio.gui.tools.ACVPresenter#install()
     */
    @Override
    public void install() {
        super.install();

        // Ecouteur sur les group bouton de selection de la convention du sabot
        // Convention : Quelle hauteur entre A, B, C du sabot est connue.
        addSynchro(getSabotInclineNode().getEnumRepereConventionNode().createSynchro(getComponent().getBtnGroupHauteur(), "selectedItem"));

        // Ecouteur sur les group bouton de selection de la convention du sabot
        getSabotInclineNode().getEnumRepereConventionNode().addPropertyChangeListener("value", getUpdateEnablePCL());

        // Hauteurs A, B, C en mm
        // Synchronisation du champ texte de la hauteur A du sabot
        addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getHaNode())
                .createSynchro(getComponent().getFtfHa(), "value"));

        // Synchronisation du champ texte de la hauteur B du sabot
        addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getHbNode())
                .createSynchro(getComponent().getFtfHb(), "value"));

        // Synchronisation du champ texte de la hauteur C du sabot
        addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getHcNode())
                .createSynchro(getComponent().getFtfHc(), "value"));

        // Synchronisation du champ texte de la longueur A du sabot
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfA(), "DecimalFormat"));

        // Synchronisation du champ texte de la longueur B du sabot
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfB(), "DecimalFormat"));

        // Synchronisation du champ texte de la longueur C du sabot
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfC(), "DecimalFormat"));

        // Synchronisation du champ texte de la hauteur A du sabot
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfHa(), "DecimalFormat"));

        // Synchronisation du champ texte de la hauteur B du sabot
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfHb(), "DecimalFormat"));

        // Synchronisation du champ texte de la hauteur C du sabot
        addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 3)
                .createSynchro(getComponent().getFtfHc(), "DecimalFormat"));

        // All three length fields share one validator on C, so each of A, B and C is coloured when
        // C is not shorter than the wedge length.
        addSynchro(getFrontWedgeValidatorNode(getSabotInclineNode()).createUniColorSynchro(getComponent().getFtfA()));
        addSynchro(getFrontWedgeValidatorNode(getSabotInclineNode()).createUniColorSynchro(getComponent().getFtfB()));
        addSynchro(getFrontWedgeValidatorNode(getSabotInclineNode()).createUniColorSynchro(getComponent().getFtfC()));

        // Visibilité de l'image
        addSynchro(getConfigSondeTOFDNode().createUniSynchro(getComponent().getImpactImagePanelTOFD(), "visible",
                new ObjectExistenceConverter()));

        // Visibilité de la cbb repère
        addSynchro(getVisibleCbbRepereNode().createUniSynchro(getComponent().getCbbRepere(), "visible"));

        // Visibilité des labels optionnels
        addSynchro(getConfigSondePitchCatchNode().createUniSynchro(getComponent().getLblCoordinateProbeReference(),
                "visible", new ObjectNonExistenceConverter()));

        // Visibilité du panel gérant l'inversion
        addSynchro(getVisiblePanelInvertNode().createUniSynchro(getComponent().getPnlInvert(), "visible"));

        // Gestion de l'inversion
        addSynchro(getDecMultiLineaireNode().getXInvertionNode().createSynchro(getComponent().getBtnGroupInvert(), "selectedItem"));

        // Ecouteur sur la combobox repere du sabot
        addSynchro(buildWedgeReferenceValidatorNode(getGlobalContext().getCurrentTransducerNode(),
                getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode()).createUniColorSynchro(
                getComponent().getCbbRepere()));
        // Two-way link between the wedge reference stored on the transducer and the combo box
        // item. Only ARRIERE, AVANT and EMERGENCE have a matching item; any other constant throws
        // UnsupportedOperationException, and a null value fails in the switch.
        addSynchro(getRepereTransducerNode().getEnumRepereSabotNode().createSynchro(getComponent().getCbbRepere(),
                "selectedItem", new Converter<EnumRepereSabot, EnumWedgeReference>() {
                    @Override
                    public EnumWedgeReference convertForward(EnumRepereSabot value) {
                        switch (value) {
                        case ARRIERE:
                            return EnumWedgeReference.BackReference;
                        case AVANT:
                            return EnumWedgeReference.FrontReference;
                        case EMERGENCE:
                            return EnumWedgeReference.BeamExit;
                        default:
                            throw new UnsupportedOperationException();
                        }
                    }

                    @Override
                    public EnumRepereSabot convertReverse(EnumWedgeReference value) {
                        // The reverse direction takes the model value straight from the selected
                        // item, so every item in the combo list must carry a non-null
                        // EnumRepereSabot.
                        return value.getValue();
                    }

                }));

        // Synchronisation du champ texte de la longueur A du sabot
        addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getANode())
                .createSynchro(getComponent().getFtfA(), "value", getSabotInclineNode().getANode().getValidatorNode()));

        // Synchronisation du champ texte de la longueur B du sabot
        addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getBNode())
                .createSynchro(getComponent().getFtfB(), "value", getSabotInclineNode().getBNode().getValidatorNode()));

        // Synchronisation du champ texte de la longueur C du sabot
        addSynchro(NodeFactory.getInstance().createMmInchNode(getSabotInclineNode().getCNode())
                .createSynchro(getComponent().getFtfC(), "value", getSabotInclineNode().getCNode().getValidatorNode()));

        // Choix de l'image selon que le sabot soit droit ou courbe.
        addSynchro(getCurvedWedgeNode().createUniSynchro(getComponent().getImgBeamReference(), "image",
                new ImageTypeConverter("TransducerReferenceBeamExit")));
        addSynchro(getCurvedWedgeNode().createUniSynchro(getComponent().getImgFrontReference(), "image",
                new ImageTypeConverter("TransducerReferenceFront")));

        // Images conventions
        addSynchro(getCurvedWedgeNode().createUniSynchro(getComponent().getImpactImagePanelHa(), "image",
                new ImageTypeConverter("WedgeConventionA")));
        addSynchro(getCurvedWedgeNode().createUniSynchro(getComponent().getImpactImagePanelHb(), "image",
                new ImageTypeConverter("WedgeConventionB")));
        addSynchro(getCurvedWedgeNode().createUniSynchro(getComponent().getImpactImagePanelHc(), "image",
                new ImageTypeConverter("WedgeConventionC")));

        // The wedge type is recomputed first, because the visibility trigger below reads its
        // value.
        addActivityUpdate(getCurvedWedgeNode());
        getCurvedWedgeNode().update(this);

        addActivityUpdate(getUpdateABCVisibilityTrigger());
        getUpdateABCVisibilityTrigger().update(this);

        // Mise à jour des longueurs A, B, C suite à la modification des informations du transducteur courant
        buildUpdateABCTrigger();

        // Mise à jour initiale des longueurs A, B, C
        updateABC();

        buildUpdateHaHbHcTrigger();
        updateHaHbHc();

        // Passing null as the old convention applies only the current convention, which sets the
        // initial field state.
        updateTextFieldState(null, getConvention());

        // Liaison des labels unité de mesure longueur/hauteur.
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitHA(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitHB(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitHC(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitLA(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitLB(), "value"));
        addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode()
                .createSynchro(getComponent().getLblUnitLC(), "value"));

        // This trigger is registered on the probe presenter's activity and not on this one, then
        // run once so the combo model is correct at first display.
        getPceActivity().addActivityUpdate(getUpdateRepereCbbModelTrigger());
        getUpdateRepereCbbModelTrigger().update(getPceActivity());
    }

    /**
     * The invert panel shows only for a linear multi-element cut, and it is always hidden for
     * TOFD.
     */
    public IRONode<Boolean> getVisiblePanelInvertNode() {

        if (visiblePanelInvertNode == null) {

            visiblePanelInvertNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addDependencies(getConfigSondePitchCatchNode());
                    addDependencies(getConfigSondeTOFDNode());
                    addDependencies(getDecMultiLineaireNode());

                    // Registers itself on the outer presenter so it refreshes with that
                    // presenter's activity.
                    UiRepereSabotInclinePr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {

                    // cas TOFD : panneau invisible
                    if (getConfigSondeTOFDNode().getValue() != null) {
                        return false;
                    }

                    return getDecMultiLineaireNode().getValue() != null;
                }
            };
        }

        return visiblePanelInvertNode;
    }

    /**
     * The reference combo is hidden for TOFD and for pitch-catch probes, and shown in every other
     * case.
     */
    public IRONode<Boolean> getVisibleCbbRepereNode() {

        if (visibleCbbRepereNode == null) {

            visibleCbbRepereNode = new AComputeNode<Boolean>(Boolean.class, this) {

                {
                    addDependencies(getConfigSondePitchCatchNode());
                    addDependencies(getConfigSondeTOFDNode());

                    UiRepereSabotInclinePr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {

                    if (getConfigSondeTOFDNode().getValue() != null) {
                        return false;
                    }

                    if (getConfigSondePitchCatchNode().getValue() != null) {
                        return false;
                    }

                    return true;
                }
            };
        }

        return visibleCbbRepereNode;
    }

    private ConfigSondeTOFDNode getConfigSondeTOFDNode() {
        return getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode();
    }

    private ConfigSondePitchCatchNode getConfigSondePitchCatchNode() {
        return getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode()
                .getConfigSondePitchCatchNode();
    }

    private EnumRepereConvention getConvention() {
        return getSabotInclineNode().getEnumRepereConventionNode().getValue();
    }

    private SabotInclineNode getSabotInclineNode() {
        return getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
    }

    /**
     * @return DecoupageNode.
     */
    private DecoupageNode<Decoupage> getDecoupageNode() {
        return getGlobalContext().getCurrentTransducerNode().getSondeNode().getDecoupageNode();
    }

    /**
     * Déclenche la mise à jour des convention A, B, C lors d'une modification du transducteur courant.<br/>
     * Mise à jour des informations la sonde.
     */
    private void buildUpdateABCTrigger() {

        // Recomputes the derived lengths whenever the element layout, the wedge angle or length,
        // the reference, or any length or height changes. It does nothing when the current
        // transducer has no inclined wedge.
        this.updateABCTrigger = new AMultiInvalidationTrigger(getPceActivity()) {

            @Override
            protected void invalidated() {

                if (!isSabotIncline()) {
                    return;
                }

                // Deferred to the Swing event queue because updateABC writes into nodes this
                // trigger listens to. Running it inline would fire this trigger again while it is
                // still being notified.
                SwingUtilities.invokeLater(() -> updateABC());
            }

        };
        updateABCTrigger.addDependencies(getDecoupageNode());
        updateABCTrigger.addDependencies(getDecMultiLineaireNode().getNbElementNode());
        updateABCTrigger.addDependencies(getDecMultiLineaireNode().getPitchNode());
        updateABCTrigger.addDependencies(getDecMultiMatricielNode().getNbEltLargeurNode());
        updateABCTrigger.addDependencies(getDecMultiMatricielNode().getPitchLargeurNode());
        updateABCTrigger.addDependencies(getDecMultiMatricielNode().getPitchLongueurNode());
        updateABCTrigger.addDependencies(getDecMultiMatricielNode().getNbEltLongueurNode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getAngleNode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getLongueurNode());
        updateABCTrigger.addDependencies(getRepereTransducerNode().getEnumRepereSabotNode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getANode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getBNode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getCNode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getHaNode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getHbNode());
        updateABCTrigger.addDependencies(getSabotInclineNode().getHcNode());

    }

    private void buildUpdateHaHbHcTrigger() {
        // Same dependencies as the length trigger, except A, B and C. Heights are recomputed
        // synchronously, unlike the deferred lengths.
        this.updateHaHbHcTrigger = new AMultiInvalidationTrigger(getPceActivity()) {
            @Override
            protected void invalidated() {
                if (!isSabotIncline()) {
                    return;
                }

                // Writing the derived heights invalidates this trigger again. The loop stops only
                // when the recomputed values settle.
                updateHaHbHc();
            }
        };
        updateHaHbHcTrigger.addDependencies(getDecoupageNode());
        updateHaHbHcTrigger.addDependencies(getDecMultiLineaireNode().getNbElementNode());
        updateHaHbHcTrigger.addDependencies(getDecMultiLineaireNode().getPitchNode());
        updateHaHbHcTrigger.addDependencies(getDecMultiMatricielNode().getNbEltLargeurNode());
        updateHaHbHcTrigger.addDependencies(getDecMultiMatricielNode().getPitchLargeurNode());
        updateHaHbHcTrigger.addDependencies(getDecMultiMatricielNode().getPitchLongueurNode());
        updateHaHbHcTrigger.addDependencies(getDecMultiMatricielNode().getNbEltLongueurNode());
        updateHaHbHcTrigger.addDependencies(getSabotInclineNode().getAngleNode());
        updateHaHbHcTrigger.addDependencies(getSabotInclineNode().getLongueurNode());
        updateHaHbHcTrigger.addDependencies(getRepereTransducerNode().getEnumRepereSabotNode());
        updateHaHbHcTrigger.addDependencies(getSabotInclineNode().getHaNode());
        updateHaHbHcTrigger.addDependencies(getSabotInclineNode().getHbNode());
        updateHaHbHcTrigger.addDependencies(getSabotInclineNode().getHcNode());
        updateHaHbHcTrigger.addDependencies(getRepereTransducerNode().getEnumRepereSabotNode());
    }

    /**
     * Retourne la multi matriciel du découpage
     * 
     * @return DecMultiMatricielNode.
     */
    private DecMultiMatricielNode getDecMultiMatricielNode() {
        return getDecoupageNode().getDecMultiNode().getDecMultiMatricielNode();
    }

    /**
     * Retourne la multi linéaire du découpage
     * 
     * @return DecMultiLineaireNode.
     */
    private DecMultiLineaireNode getDecMultiLineaireNode() {
        return getDecoupageNode().getDecMultiNode().getDecMultiLineaireNode();
    }

    private PropertyChangeListener getUpdateEnablePCL() {

        if (updateEnablePCL == null) {
            updateEnablePCL = new PresenterPropertyChangeListener(this) {
                @Override
                public void propertyChangeRoutine(PropertyChangeEvent evt) {
                    updateTextFieldState((EnumRepereConvention) evt.getOldValue(), (EnumRepereConvention) evt.getNewValue());
                }

            };
        }
        return updateEnablePCL;
    }

    /**
     * Active ou désactive les champ texte de la hauteur et de la longueur du sabot dynamiquement selon la convention
     * [emplacement du sabot] choisie par l'utilisateur.
     * 
     * @param oldConvention
     * @param convention
     */
    private void updateTextFieldState(EnumRepereConvention oldConvention, EnumRepereConvention convention) {

        // Vérification de l'ancienne valeur n'est pas nulle
        if (oldConvention != null) {

            // Activation ou désactivation du champ texte en fonction de la valeur
            boolean aDisable = (oldConvention == EnumRepereConvention.A);
            boolean bDisable = (oldConvention == EnumRepereConvention.B);
            boolean cDisable = (oldConvention == EnumRepereConvention.C);

            // Desactivation des champ texte liés à A
            getComponent().getFtfA().setEnabled(aDisable);
            getComponent().getFtfHa().setEnabled(aDisable);
            getComponent().getFtfA().setEditable(aDisable);
            getComponent().getFtfHa().setEditable(aDisable);

            // Desactivation des champ texte liés à B
            getComponent().getFtfB().setEnabled(bDisable);
            getComponent().getFtfHb().setEnabled(bDisable);
            getComponent().getFtfB().setEditable(bDisable);
            getComponent().getFtfHb().setEditable(bDisable);

            // Desactivation des champ texte liés à C
            getComponent().getFtfC().setEnabled(cDisable);
            getComponent().getFtfHc().setEnabled(cDisable);
            getComponent().getFtfC().setEditable(cDisable);
            getComponent().getFtfHc().setEditable(cDisable);
        }

        // Vérification de la valeur n'est pas nulle
        if (convention != null) {

            // Activation ou désactivation du champ texte en fonction de la valeur
            boolean aEnable = (convention == EnumRepereConvention.A);
            boolean bEnable = (convention == EnumRepereConvention.B);
            boolean cEnable = (convention == EnumRepereConvention.C);

            // Activation des champ texte liés à A
            getComponent().getFtfA().setEnabled(aEnable);
            getComponent().getFtfHa().setEnabled(aEnable);
            getComponent().getFtfA().setEditable(aEnable);
            getComponent().getFtfHa().setEditable(aEnable);

            // Activation des champ texte liés à B
            getComponent().getFtfB().setEnabled(bEnable);
            getComponent().getFtfHb().setEnabled(bEnable);
            getComponent().getFtfB().setEditable(bEnable);
            getComponent().getFtfHb().setEditable(bEnable);

            // Activation des champ texte liés à C
            getComponent().getFtfC().setEnabled(cEnable);
            getComponent().getFtfHc().setEnabled(cEnable);
            getComponent().getFtfC().setEditable(cEnable);
            getComponent().getFtfHc().setEditable(cEnable);
        }
    }

    /**
     * Calcule et met à jour la Hauteur B ainsi que la Hauteur C du sabot incliné.
     */
    private void updateHbHcFromHa() {
        // Convention : Hauteur détenue par l'utilisateur la hauteur Ha est sélectionnée
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if ((hauteur == null) || (!(hauteur == EnumRepereConvention.A))) {
            return;
        }

        // Recupere Hauteur A, Angle du sabot et Cadences
        double Ha = getHa();
        double alpha = getAngleSabot();
        Decoupage decoupage = getDecoupageNode().getValue();

        // Calcul de la hauteur B et Hauteur C
        getSabotInclineNode().getHbNode().setValue(WedgeConventionTools.computeHbFromHaValue(Ha, alpha));
        getSabotInclineNode().getHcNode().setValue(WedgeConventionTools.computeHcFromHaValue(Ha, alpha, decoupage));
    }

    /**
     * Calcule et met à jour la Longueur B ainsi que la Longueur C du sabot incliné.
     */
    private void updateBCFromA() {
        // Convention : Hauteur détenue par l'utilisateur la hauteur Ha est sélectionnée
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if ((hauteur == null) || (!(hauteur == EnumRepereConvention.A))) {
            return;
        }

        // Recupere Hauteur A, Longueur A, Angle du sabot et Cadences
        double Ha = getHa();
        double a = getA();
        double alpha = getAngleSabot();
        Decoupage decoupage = getDecoupageNode().getValue();

        getSabotInclineNode().getBNode().setValue(WedgeConventionTools.computeBFromAValue(Ha, a, alpha));
        getSabotInclineNode().getCNode().setValue(WedgeConventionTools.computeCFromAValue(Ha, a, alpha, decoupage));
    }

    /**
     * Calcule et met à jour les longueurs non connues du sabot incliné selon la convention choisie.
     */
    private final void updateABC() {
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if (!isSabotIncline()) {
            return;
        }

        if (hauteur == EnumRepereConvention.A) {
            updateBCFromA();
        } else if (hauteur == EnumRepereConvention.B) {
            updateACFromB();
        } else if (hauteur == EnumRepereConvention.C) {
            updateABFromC();
        }
    }

    /**
     * Same dispatch as updateABC, but for the heights. Heights are derived from a single height
     * plus the angle and the cut, so no lengths are read here.
     */
    private final void updateHaHbHc() {
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if (!isSabotIncline()) {
            return;
        }

        if (hauteur == EnumRepereConvention.A) {
            updateHbHcFromHa();
        } else if (hauteur == EnumRepereConvention.B) {
            updateHaHcFromHb();
        } else if (hauteur == EnumRepereConvention.C) {
            updateHaHbFromHc();
        }
    }

    /**
     * Calcule et met à jour la Hauteur A ainsi que la Hauteur C du sabot incliné.
     */
    private void updateHaHcFromHb() {
        // Convention : Hauteur détenue par l'utilisateur la hauteur Hb est sélectionnée
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if ((hauteur == null) || (!(hauteur == EnumRepereConvention.B))) {
            return;
        }

        // Recupere Hauteur B, Angle du sabot et Cadences
        double Hb = getHb();
        double alpha = getAngleSabot();
        Decoupage decoupage = getDecoupageNode().getValue();

        // Calcul de la hauteur A et Hauteur C
        getSabotInclineNode().getHaNode().setValue(WedgeConventionTools.computeHaFromHbValue(Hb, alpha));
        getSabotInclineNode().getHcNode().setValue(WedgeConventionTools.computeHcFromHbValue(Hb, alpha, decoupage));
    }

    /**
     * Calcule et met à jour la Longueur A ainsi que la Longueur C du sabot incliné.
     */
    private void updateACFromB() {
        // Convention : Hauteur détenue par l'utilisateur la hauteur Hb est sélectionnée
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if ((hauteur == null) || (!(hauteur == EnumRepereConvention.B))) {
            return;
        }

        // Recupere Hauteur B, Longueur B, Angle du sabot et Cadences
        double Hb = getHb();
        double b = getB();
        double alpha = getAngleSabot();
        Decoupage decoupage = getDecoupageNode().getValue();

        // Calcul de la longueur A et Longueur C
        getSabotInclineNode().getANode().setValue(WedgeConventionTools.computeAFromBValue(Hb, b, alpha));
        getSabotInclineNode().getCNode().setValue(WedgeConventionTools.computeCFromBValue(Hb, b, alpha, decoupage));
    }

    /**
     * Calcule et met à jour la Hauteur A ainsi que la Hauteur B du sabot incliné.
     */
    private void updateHaHbFromHc() {
        // Convention : Hauteur détenue par l'utilisateur la hauteur Hc est sélectionnée
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if ((hauteur == null) || (!(hauteur == EnumRepereConvention.C))) {
            return;
        }

        // Recupere Hauteur C, Angle du sabot et Cadences
        Double Hc = getHc();
        double alpha = getAngleSabot();
        Decoupage decoupage = getDecoupageNode().getValue();

        // Calcul de la hauteur A et Hauteur B
        getSabotInclineNode().getHaNode().setValue(WedgeConventionTools.computeHaFromHcValue(Hc, alpha, decoupage));
        getSabotInclineNode().getHbNode().setValue(WedgeConventionTools.computeHbFromHcValue(Hc, alpha, decoupage));
    }

    /**
     * Calcule et met à jour la Longueur A ainsi que la Longueur B du sabot incliné.
     */
    private void updateABFromC() {
        // Convention : Hauteur détenue par l'utilisateur la hauteur Hc est sélectionnée
        EnumRepereConvention hauteur = getSabotInclineNode().getEnumRepereConventionNode().getValue();
        if ((hauteur == null) || (!(hauteur == EnumRepereConvention.C))) {
            return;
        }

        // Recupere Hauteur C, Longueur C, Angle du sabot et Cadences
        Double Hc = getHc();
        Double c = getC();
        double alpha = getAngleSabot();
        Decoupage decoupage = getDecoupageNode().getValue();

        // Calcul des longueurs A et B.
        getSabotInclineNode().getANode().setValue(WedgeConventionTools.computeAFromCValue(Hc, c, alpha, decoupage));
        getSabotInclineNode().getBNode().setValue(WedgeConventionTools.computeBFromCValue(Hc, c, alpha, decoupage));
    }

    private AMultiInvalidationTrigger getUpdateABCVisibilityTrigger() {

        if (updateABCVisibilityTrigger == null) {
            // Forces the convention back to one the current wedge shape allows, and then hides the
            // options that do not apply. A curved wedge allows only A. A mono-element cut allows A
            // or B.
            updateABCVisibilityTrigger = new AMultiInvalidationTrigger() {

                {
                    addDependencies(getCurvedWedgeNode());
                    addDependencies(getDecoupageNode());
                }

                @Override
                protected void invalidated() {

                    // The curved wedge node must already hold a value, otherwise this call throws.
                    // install updates it before this trigger runs.
                    boolean curved = getCurvedWedgeNode().getValue().isCurved();
                    boolean mono = getDecoupageNode().isMonoElem();
                    EnumRepereConvention convention = getSabotInclineNode().getEnumRepereConventionNode().getValue();

                    // The curved case is checked first, so a curved mono-element wedge set to C
                    // falls back to A and not B.
                    if (curved && (convention == EnumRepereConvention.B || convention == EnumRepereConvention.C)) {
                        getSabotInclineNode().getEnumRepereConventionNode().setValue(EnumRepereConvention.A);
                    } else if (mono && (convention == EnumRepereConvention.C)) {
                        getSabotInclineNode().getEnumRepereConventionNode().setValue(EnumRepereConvention.B);
                    }

                    // Option B is hidden only for a curved wedge. Option C is hidden for a curved
                    // wedge or for a single element.
                    UiRepereSabotInclinePr.this.getComponent().getPanelOptionB().setVisible(!curved);
                    UiRepereSabotInclinePr.this.getComponent().getPanelOptionC().setVisible(!mono && !curved);
                }

            };
        }
        return updateABCVisibilityTrigger;
    }

    /**
     * Type de sabot : courbe si la pièce courante est un cylindre externe orienté ALONG, droit sinon.
     */
    private AComputeNode<UiRepere.EnumWedgeType> getCurvedWedgeNode() {
        // The geometry node is captured once, so this node keeps tracking the piece geometry that
        // was current when it was first built.
        if (wedgeTypeNode == null) {
            final GeometrieNode geometrieNode = getPieceNode().getPieceParametriqueNode().getGeometrieNode();
            wedgeTypeNode = new AComputeNode<UiRepere.EnumWedgeType>(UiRepere.EnumWedgeType.class) {
                {
                    addDependency(geometrieNode);
                    addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
                }

                @Override
                protected UiRepere.EnumWedgeType computePropertyValue() {
                    Geometrie geometrie = geometrieNode.getValue();
                    // Only an external cylinder oriented ALONG gives a curved wedge. Every other
                    // geometry, and a null geometry, gives a flat angled wedge.
                    if (geometrie instanceof CylindreExterne) {
                        if (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG) {
                            return UiRepere.EnumWedgeType.ANGLED_CURVED;
                        }
                    }
                    return UiRepere.EnumWedgeType.ANGLED;
                }
            };
        }
        return wedgeTypeNode;
    }

    /**
     * Marks the first reference in the combo box as inactive when the setup is a sinus arm, and
     * active otherwise. It reruns when the piece geometry or the scanner mechanics change.
     */
    private AMultiInvalidationTrigger getUpdateRepereCbbModelTrigger() {
        if (updateRepereCbbModelTrigger == null) {

            ImpactNode impactNode = getGlobalContext().getImpactNode();
            GeometrieNode geometrieNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode();
            CodeurMecaNode codeurMecaNode = impactNode.getPrepVerifNode().getCodeurNode().getCodeurMecaNode();

            updateRepereCbbModelTrigger = new AMultiInvalidationTrigger(getPceActivity()) {

                @Override
                protected void invalidated() {

                    ComboBoxModel<EnumWedgeReference> model = UiRepereSabotInclinePr.this.getComponent().getCbbRepere().getListModel();

                    boolean isBrasSinus = ImpactTools.isBrasSinus(impactNode.getValue());

                    // Assumes the combo model holds at least one entry, with the entry affected at
                    // index 0.
                    model.getElementAt(0).setActive(!isBrasSinus);

                }
            };

            updateRepereCbbModelTrigger.addDependencies(geometrieNode);
            updateRepereCbbModelTrigger.addDependencies(codeurMecaNode);

        }
        return updateRepereCbbModelTrigger;
    }

    /**
     * Returns 0 when the current wedge geometry is not a SabotIncline. The geometry must not be
     * null, or getClass throws.
     */
    private double getAngleSabot() {
        GeometrieSabot geomSabot = getGlobalContext().getCurrentTransducerNode().getSabotNode()
                .getGeometrieSabotNode().getValue();
        if (SabotIncline.class.isAssignableFrom(geomSabot.getClass())) {
            return ((SabotIncline) geomSabot).getAngle();
        }
        return 0;
    }

    /**
     * The height and length getters unbox the node value, so calling them while the field is empty
     * throws a NullPointerException. The update methods call them only once an inclined wedge is
     * present.
     */
    private double getHa() {
        return getSabotInclineNode().getHaNode().getValue();
    }

    private double getHb() {
        return getSabotInclineNode().getHbNode().getValue();
    }

    private double getHc() {
        return getSabotInclineNode().getHcNode().getValue();
    }

    private double getA() {
        return getSabotInclineNode().getANode().getValue();
    }

    private double getB() {
        return getSabotInclineNode().getBNode().getValue();
    }

    private double getC() {
        return getSabotInclineNode().getCNode().getValue();
    }

    private static PieceNode<Piece> getPieceNode() {
        return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode();
    }

    private static RepereTransducerNode<RepereTransducer> getRepereTransducerNode() {
        return getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode();
    }

    /**
     * @see priroVio.gui.tools.ACVPresenter#preInitModel()
     */
    @Override
    protected void preInitModel() {
        // Rien à faire

    }

    /**
     * @see priroVio.gui.tools.ACVPresenter#entryRoutine()
     */
    @Override
    protected void entryRoutine() {
        // Re-entering the screen recomputes derived lengths and heights and resets the field
        // state, since the current transducer may have changed while the screen was away.
        super.entryRoutine();
        updateABC();
        updateHaHbHc();
        updateTextFieldState(null, getConvention());
    }

    /**
     * True only when the current transducer holds an inclined wedge. Every recompute path checks
     * this first, so straight wedges are left alone.
     */
    private boolean isSabotIncline() {
        return (getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode()
                .getValue() != null);
    }

}
