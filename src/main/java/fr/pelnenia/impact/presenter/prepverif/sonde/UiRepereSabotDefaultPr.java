/*
 * Presenter that lets the user pick which point of the current transducer's wedge serves as its
 * reference, and shows matching reference images. install binds the reference choice node to a
 * button group and enables the AVANT and ARRIERE buttons from two computed boolean nodes driven by
 * the mechanical encoder type. A computed wedge type picks one value that feeds three image
 * panels. A multi-invalidation trigger forces EMERGENCE when the encoder type is BrasSinus and
 * switches the reference panel between pitch-catch and normal layouts. The trigger and nodes are
 * built lazily by their getters, so install is where they first come into being.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RepereTransducerNode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepere;
import fr.pelnenia.impact.gui.prepverif.sonde.UiRepereSabotDefault;
import fr.pelnenia.impact.presenter.converter.ImageTypeConverter;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.RepereTransducer;
import fr.pelnenia.impact.uimodel.Sabot;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.ImpactTools;

public class UiRepereSabotDefaultPr extends ACVPresenter<UiRepereSabotDefault> {
    /**
     * Lazily built by its getter and kept for the presenter's lifetime, like the trigger and the
     * other computed nodes below.
     */
    private AComputeNode<UiRepere.EnumWedgeType> wedgeTypeNode;
    private AMultiInvalidationTrigger referenceTrigger;
    private AComputeNode<Boolean> frontEnabledNode;
    private AComputeNode<Boolean> backEnabledNode;

    public UiRepereSabotDefaultPr(UiRepereSabotDefault component) {
        super(component);
    }

    @Override
    protected void preInitModel() {

    }

    @Override
    protected void entryRoutine() {
        // On entry, a non-null BrasSinus value forces the EMERGENCE reference. This tests the
        // BrasSinus node's value, while the trigger below tests the encoder type enum.
        if (getCodeurMecaNode().getBrasSinusNode().getValue() != null) {
            getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.EMERGENCE);
        }
    }

    @Override
    public void install() {
        super.install();
        // Ties the selected reference of the current transducer to the button group's selectedItem
        // property.
        addSynchro(getRepereTransducerNode().getEnumRepereSabotNode().createSynchro(getComponent().getBtnGroupRepere(), "selectedItem"));

        // Each button is looked up by its enum key, so AVANT and ARRIERE can be enabled separately
        // while the other keys keep their own state.
        addSynchro(getFrontEnabledNode().createSynchro(getComponent().getBtnGroupRepere().getButtonForKey(EnumRepereSabot.AVANT), "enabled"));
        addSynchro(getBackEnabledNode().createSynchro(getComponent().getBtnGroupRepere().getButtonForKey(EnumRepereSabot.ARRIERE), "enabled"));

        addActivityUpdate(getReferenceTrigger());
        // Invalidating once right after registration runs invalidated() at install time. The
        // reference panel and the forced EMERGENCE are then set before any dependency changes.
        getReferenceTrigger().invalidate();

        // All three panels follow the same wedge type value; only the key passed to each
        // ImageTypeConverter differs, selecting the front, middle or back image.
        addSynchro(getWedgeTypeNode().createUniSynchro(getComponent().getImpactImagePanel_1(), "image", new ImageTypeConverter("TransducerReferenceFront")));
        addSynchro(getWedgeTypeNode().createUniSynchro(getComponent().getImpactImagePanel_2(), "image", new ImageTypeConverter("TransducerReferenceMiddle")));
        addSynchro(getWedgeTypeNode().createUniSynchro(getComponent().getImpactImagePanel_3(), "image", new ImageTypeConverter("TransducerReferenceBack")));
    }

    public AMultiInvalidationTrigger getReferenceTrigger() {
        if (referenceTrigger == null) {
            // Every run re-applies both rules: the EMERGENCE forcing for BrasSinus and the choice
            // of reference panel from the current transducer.
            referenceTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    // Because the reference choice node is also a dependency, changing it while
                    // the encoder type is BrasSinus runs this check again and sets EMERGENCE.
                    if (getCodeurMecaNode().getTypeNode().getValue() == CodeurMecaNode.CoderMecaType.BrasSinus) {
                        getRepereTransducerNode().getEnumRepereSabotNode().setValue(EnumRepereSabot.EMERGENCE);
                    }
                    // Pitch-catch transducers get the REF_PC panel; every other transducer, as
                    // judged by ImpactTools.isPitchCatch, gets REF_NORMAL.
                    if (ImpactTools.isPitchCatch(getGlobalContext().getCurrentTransducerNode().getValue())) {
                        getComponent().getRefPanel().setSelectedItem(UiRepereSabotDefault.EnumRefPanel.REF_PC);
                    } else {
                        getComponent().getRefPanel().setSelectedItem(UiRepereSabotDefault.EnumRefPanel.REF_NORMAL);
                    }
                }
            };
            // These nodes are fetched from the transducer current when the trigger is built, so
            // the dependencies stay on those node instances.
            referenceTrigger.addDependencies(getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode());
            referenceTrigger.addDependencies(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode());
            referenceTrigger.addDependencies(getGlobalContext().getCurrentTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondePitchCatchNode());
            referenceTrigger.addDependencies(getCodeurMecaNode().getTypeNode());
            referenceTrigger.addDependencies(getRepereTransducerNode().getEnumRepereSabotNode());
        }
        return referenceTrigger;
    }

    private AComputeNode<UiRepere.EnumWedgeType> getWedgeTypeNode() {
        if (wedgeTypeNode == null) {
            final GeometrieNode geometrieNode = getPieceNode().getGeometrieNode();
            final WeldSTSNode weldNode = getPieceNode().getWeldNode().getWeldSTSNode();
            // The result depends only on whether a wedge exists and on the part geometry with its
            // orientation.
            wedgeTypeNode = new AComputeNode<UiRepere.EnumWedgeType>(UiRepere.EnumWedgeType.class) {
                {
                    addDependency(geometrieNode);
                    addDependency(weldNode);
                    // The orientation node is listed on its own, so flipping a cylinder's
                    // orientation recomputes the type even if the geometry node itself is not
                    // replaced.
                    addDependency(geometrieNode.getCylindreExterneNode().getOrientationNode());
                    addDependency(getSabotNode());
                }

                @Override
                protected UiRepere.EnumWedgeType computePropertyValue() {
                    Geometrie geometrie = geometrieNode.getValue();
                    WeldSTS weld = weldNode.getValue();

                    Sabot sabot = UiRepereSabotDefaultPr.this.getSabotNode().getValue();
                    // No wedge at all gives WITHOUT, whatever the part geometry.
                    if (sabot == null) {
                        return UiRepere.EnumWedgeType.WITHOUT;
                    } else {
                        // Example: an external cylinder with orientation ALONG gives FLAT_CURVED.
                        // An external cylinder with another orientation, or any other geometry,
                        // gives FLAT.
                        if ((geometrie instanceof CylindreExterne) && (((CylindreExterne) geometrie).getOrientation() == EnumOrientation.ALONG)) {
                            return UiRepere.EnumWedgeType.FLAT_CURVED;
                        } else {
                            return UiRepere.EnumWedgeType.FLAT;
                        }
                    }
                }
            };
        }
        return wedgeTypeNode;
    }

    private AComputeNode<Boolean> getFrontEnabledNode() {
        if (frontEnabledNode == null) {
            frontEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(getCodeurMecaNode().getTypeNode());
                    // Here this is the anonymous node, not the presenter, so the node itself is
                    // registered for activity updates.
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    // The front reference is disabled only for a BrasSinus encoder; every other
                    // type, including a null type, leaves it enabled.
                    return getCodeurMecaNode().getTypeNode().getValue() != CodeurMecaNode.CoderMecaType.BrasSinus;
                }
            };
        }
        return frontEnabledNode;
    }

    private AComputeNode<Boolean> getBackEnabledNode() {
        if (backEnabledNode == null) {
            backEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
                {
                    addDependency(getCodeurMecaNode().getTypeNode());
                    addDependency(getSabotNode().getGeometrieSabotNode());
                    addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    boolean enabled = true;
                    // Example: for BrasSinus with a SabotPlat or no wedge geometry, the result is
                    // false. With any other geometry, or any non-BrasSinus encoder, it stays true.
                    if (getCodeurMecaNode().getTypeNode().getValue() == CodeurMecaNode.CoderMecaType.BrasSinus) {
                        GeometrieSabot geometrieSabot = getSabotNode().getGeometrieSabotNode().getValue();
                        if ((geometrieSabot == null) || (geometrieSabot instanceof SabotPlat)) {
                            enabled = false;
                        }
                    }
                    return enabled;
                }
            };
        }
        return backEnabledNode;
    }

    /**
     * Static, so it reaches the context through DefaultContext.getGlobalContext() instead of the
     * inherited getGlobalContext().
     */
    private static PieceParametriqueNode getPieceNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
    }

    /**
     * Resolved anew on each call, so it follows whichever transducer is current at call time.
     */
    private SabotNode getSabotNode() {
        return getGlobalContext().getCurrentTransducerNode().getSabotNode();
    }

    private RepereTransducerNode<RepereTransducer> getRepereTransducerNode() {
        return getGlobalContext().getCurrentTransducerNode().getRepereTransducerNode();
    }

    private CodeurMecaNode getCodeurMecaNode() {
        return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
    }
}
