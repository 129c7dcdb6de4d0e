/*
 * Drives the acquisition offset settings popup, editing an AcquisitionOffsetContext built on the
 * motion node of the acquisition-offset edition bar's context. install binds the three buttons to
 * event topics and binds the group scanning and increment offset fields, with unit conversion and
 * decimal format. It also binds the axis name and unit labels to nodes computed from the piece
 * geometry, and registers a trigger that keeps the current transducer reference's index offset in
 * line with the group offset. The subscribed handlers commit the context and close the panel, undo
 * it and close the panel, or set the scan reference while the popup stays open.
 */
package fr.pelnenia.impact.presenter.editionBars;

import fr.pelnenia.impact.context.AcquisitionOffsetContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.WeldSTSNode;
import fr.pelnenia.impact.gui.editionBars.UiAcquisitionOffsetEditionBar;
import fr.pelnenia.impact.gui.editionBars.UiAcquisitionOffsetSettingsPopup;
import fr.pelnenia.impact.gui.tools.AxisNameTools;
import fr.pelnenia.impact.gui.tools.EnumAxisName;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.AManageContextPresenter;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.util.ImpactConverterFactory;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiAcquisitionOffsetSettingsPopupPr extends AManageContextPresenter<UiAcquisitionOffsetSettingsPopup, AcquisitionOffsetContext> {

    /**
     * Lazily created by getValidatorNode; it has no validators added in this class.
     */
    private IMultiValidatorNode validatorNode;
    private IRONode<EnumAxisName> scanningAxisNameNode;
    private IRONode<EnumAxisName> incrementAxisNameNode;
    private IRONode<EnumUnit> scanningAxisUnitNode;
    private IRONode<EnumUnit> incrementAxisUnitNode;
    /**
     * Lazily created; registered for activity updates at the end of install.
     */
    private AMultiInvalidationTrigger indexOffsetTrigger;


    public AMultiInvalidationTrigger getIndexOffsetTrigger() {
        if(indexOffsetTrigger == null){
            indexOffsetTrigger = new AMultiInvalidationTrigger(this){
                @Override
                protected void invalidated() {
                    // Runs only when a tee-weld piece is set; otherwise the transducer reference
                    // offset is left untouched.
                    if(getContext().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode().getValue() != null) {
                        // On met à jour l'offset du traducteur par rapport à l'offset du groupe
                        double offset = getContext().getCurrentTransducerNode().getTransducerPositionningNode().getOffsetNode().getValue();
                        double groupOffset = getContext().getGroupReferenceNode().getIndexOffsetNode().getValue();
                        // The reference stores the transducer offset relative to the group.
                        // Example: a positioning offset of 12.5 and a group index offset of 10
                        // give 2.5.
                        double transducerOffset = offset - groupOffset;
                        getContext().getCurrentTransducerReferenceNode().getIndexOffsetNode().setValue(transducerOffset);
                    }
                }
            };
            // Only the tee-weld piece and the group index offset are dependencies, so a change to
            // the transducer's own positioning offset alone does not fire the trigger.
            indexOffsetTrigger.addDependencies(getContext().getPieceParametriqueNode().getGeometrieNode().getPieceTeeWeldNode());
            indexOffsetTrigger.addDependencies(getContext().getGroupReferenceNode().getIndexOffsetNode());
        }
        return indexOffsetTrigger;
    }

    /**
     * Returns a fresh multi-validator from the NodeFactory singleton without adding any rule to
     * it.
     */
    public static IMultiValidatorNode buildValidatorNode() {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

        return validatorNode;
    }

    public IMultiValidatorNode getValidatorNode() {
        if(validatorNode == null){
            validatorNode = buildValidatorNode();
        }
        return validatorNode;
    }

    public UiAcquisitionOffsetSettingsPopupPr(UiAcquisitionOffsetSettingsPopup component) {
        super(component);
    }

    @Override
    public void install() {
        // Runs first; every binding below reads getContext().
        super.install();

        // The topic strings must match the @EventTopicSubscriber topics of the handlers at the end
        // of this class, or the buttons do nothing.
        addAction("Acquisition_Offset_Edition_Settings_Cancel",getComponent().getBtnAnnuler());
        addAction("Acquisition_Offset_Edition_Settings_Validate",getComponent().getBtnValider());
        addAction("Acquisition_Offset_Edition_Settings_DefineAsScanReference",getComponent().getBtnReference());

        // Both offset fields are converted using the preferences resolution. The scanning offset
        // uses the axis-position converter, while the increment offset uses MmInchConverter.
        addSynchro(getContext().getGroupReferenceNode().getScanOffsetNode().
                getConvertNode(getContext().getPreferencesNode().getResolutionNode(), ImpactConverterFactory.get().getAxisPositionConverter()).
                createSynchro(getComponent().getGroupScanningOffsetField(), "value"));
        addSynchro(getContext().getGroupReferenceNode().getIndexOffsetNode().
                getConvertNode(getContext().getPreferencesNode().getResolutionNode(), MmInchConverter.get()).
                createSynchro(getComponent().getGroupIncrementOffsetField(), "value"));


        // One-way bindings, because the labels only display the computed axis names and units.
        addSynchro(getIncrementAxisNameNode().createUniSynchro(getComponent().getGroupIncrementOffsetLabel(), "value"));
        addSynchro(getScanningAxisNameNode().createUniSynchro(getComponent().getGroupScanningOffsetLabel(), "value"));

        addSynchro(getIncrementAxisUnitNode().createUniSynchro(getComponent().getGroupIncrementOffsetUnitLabel(), "value"));
        addSynchro(getScanningAxisUnitNode().createUniSynchro(getComponent().getGroupScanningOffsetUnitLabel(), "value"));

        // Both offset fields get the same decimal format node from the facade preferences.
        addSynchro(getFacade().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getGroupIncrementOffsetField(), "DecimalFormat"));
        addSynchro(getFacade().getPreferencesNode().getDecimalFormatNode(2,3).createSynchro(getComponent().getGroupScanningOffsetField(), "DecimalFormat"));

        // On regarde si le bouton "Définir Origine Balayage comme référence" est activé ou desactivé
        addSynchro(getContext().getCodeurMecaNode().getBrasSinusNode().
                createSynchro(getComponent().getBtnReference(), "enabled",
                        new ObjectNonExistenceConverter()));


        // Registering the trigger makes it follow activity updates together with the computed
        // label nodes.
        addActivityUpdate(getIndexOffsetTrigger());
    }

    private GeometrieNode getGeometrieNode() {
        return getContext().getPieceParametriqueNode().getGeometrieNode();
    }

    private WeldSTSNode getWeldNode() {
        return getContext().getPieceParametriqueNode().getWeldNode().getWeldSTSNode();
    }

    /**
     * Left empty: no model preparation is needed before the context is created.
     */
    @Override
    protected void preInitModel() {
    }

    /**
     * Computes the scanning axis name with axis index 0. It is recomputed when the geometry, the
     * weld, the outer cylinder orientation or the current transducer's inspection face changes.
     */
    private IRONode<EnumAxisName> getScanningAxisNameNode() {
        if (scanningAxisNameNode == null) {
            scanningAxisNameNode = new AComputeNode<EnumAxisName>(EnumAxisName.class, this) {
                {
                    addDependency(getGeometrieNode());
                    addDependency(getWeldNode());
                    addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
                    // The positioning node is resolved once here, from the transducer that is
                    // current when this node is built.
                    addDependency(UiAcquisitionOffsetSettingsPopupPr.this.getCurrentTransducerPositionningNode().getEnumInspectionFaceNode());
                    UiAcquisitionOffsetSettingsPopupPr.this.addActivityUpdate(this);
                }

                @Override
                protected EnumAxisName computePropertyValue() {

                    return AxisNameTools.getSpecimenAxisName(
                            getGeometrieNode().getValue(),
                            getWeldNode().getValue(),
                            UiAcquisitionOffsetSettingsPopupPr.this.getCurrentTransducerPositionningNode().getEnumInspectionFaceNode().getValue(),
                            0
                    );
                }
            };
        }
        return scanningAxisNameNode;
    }

    /**
     * Looks up the positioning entry keyed by the context's current transducer node; each call
     * resolves it again.
     */
    private TransducerPositionningNode getCurrentTransducerPositionningNode() {
        return getContext().getMapTransducerPositionningNode().getElementNode(getContext().getCurrentTransducerNode());
    }

    /**
     * Same dependencies as the scanning name node, but asks AxisNameTools for axis index 1.
     */
    private IRONode<EnumAxisName> getIncrementAxisNameNode() {
        if (incrementAxisNameNode == null) {
            incrementAxisNameNode = new AComputeNode<EnumAxisName>(EnumAxisName.class, this) {
                {
                    addDependency(getGeometrieNode());
                    addDependency(getWeldNode());
                    addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
                    addDependency(UiAcquisitionOffsetSettingsPopupPr.this.getCurrentTransducerPositionningNode().getEnumInspectionFaceNode());
                    UiAcquisitionOffsetSettingsPopupPr.this.addActivityUpdate(this);
                }

                @Override
                protected EnumAxisName computePropertyValue() {
                    return  AxisNameTools.getSpecimenAxisName(
                            getGeometrieNode().getValue(),
                            getWeldNode().getValue(),
                            UiAcquisitionOffsetSettingsPopupPr.this.getCurrentTransducerPositionningNode().getEnumInspectionFaceNode().getValue(),
                            1
                    );
                }
            };
        }
        return incrementAxisNameNode;
    }

    /**
     * The unit depends only on geometry and outer cylinder orientation, with axis index 0; weld
     * and inspection face play no part here.
     */
    private IRONode<EnumUnit> getScanningAxisUnitNode() {
        if (scanningAxisUnitNode == null) {
            scanningAxisUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
                {
                    addDependency(getGeometrieNode());
                    addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
                    UiAcquisitionOffsetSettingsPopupPr.this.addActivityUpdate(this);
                }

                @Override
                protected EnumUnit computePropertyValue() {
                    return AxisNameTools.getSpecimenAxisUnit(getGeometrieNode().getValue(), 0);
                }
            };
        }
        return scanningAxisUnitNode;
    }

    /**
     * Counterpart of the scanning unit node for axis index 1.
     */
    private IRONode<EnumUnit> getIncrementAxisUnitNode() {
        if (incrementAxisUnitNode == null) {
            incrementAxisUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, this) {
                {
                    addDependency(getGeometrieNode());
                    addDependency(getGeometrieNode().getCylindreExterneNode().getOrientationNode());
                    UiAcquisitionOffsetSettingsPopupPr.this.addActivityUpdate(this);
                }

                @Override
                protected EnumUnit computePropertyValue() {
                    return AxisNameTools.getSpecimenAxisUnit(getGeometrieNode().getValue(), 1);
                }
            };
        }
        return incrementAxisUnitNode;
    }
    
    /**
     * Finds the presenter of the edition bar that the frame registers for
     * EditionMode.AcquisitionOffsets.
     */
    private UiAcquisitionOffsetEditionBarPr getUiAcquisitionOffsetEditionBarPr(){
		return getPresenter((UiAcquisitionOffsetEditionBar)getFrameImpact().getEditionBar(EditionMode.AcquisitionOffsets), UiAcquisitionOffsetEditionBarPr.class);
	}

    @Override
    protected AcquisitionOffsetContext createContext() {
        // Casts the edition bar context's original node to MotionNode, so that context must wrap a
        // motion node for this popup to open.
        return new AcquisitionOffsetContext((MotionNode) getUiAcquisitionOffsetEditionBarPr().getContext().getOriginalNode(), this);
    }
    //region manage actions

    @EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Settings_Validate")
    public void onAcquisitionOffsetEditionSettingsValidate(String topic, Object data) {
        // Commits the edits before the panel is removed.
        getContext().validate();
        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Settings_Cancel")
    public void onAcquisitionOffsetEditionSettingsCancel(String topic, Object data) {
        // Reverts the context's edits so nothing from the popup is kept, then closes it.
        getContext().undo();
        getFrameImpact().removePanel(getComponent());
    }

    @EventTopicSubscriber(topic = "Acquisition_Offset_Edition_Settings_DefineAsScanReference")
    public void onSetAsReference(String topic, Object data){
        // Does not close the popup, so the user can still validate or cancel afterward.
        getContext().reference();
    }

    //endregion
}
