/*
 * Creates indications and wires them into the manager and operators, either from an existing ROI
 * view context or by restoring a saved Indication. Both paths follow the same order: build an
 * operators contributor for the view type, consign and salvo; take an id from the id generator and
 * write it to the ROI's id node; resolve the view context's source id; wrap the ROI in a
 * CaptureIndicationCtrlGrObj; construct a CaptureIndication; add it to the manager; and then let
 * the contributor attach operators. The restore path also registers the ROI with the global
 * contributor service, forces the generator to the saved id, and reapplies saved characteristics,
 * lock and selection.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorsContributor;
import fr.pelnenia.impact.presenter.controle.relecture.operators.ICaptureOperatorsFactory;
import fr.pelnenia.impact.presenter.controle.relecture.operators.segmentation.CaptureSegmentationReadOnlyOperator;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.controle.relecture.roi.ICaptureRoiFactory;
import fr.pelnenia.impact.uimodel.EnumTypeSizing;
import fr.pelnenia.impact.uimodel.Indication;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;

import java.util.UUID;

public final class CaptureIndicationFactory implements ICaptureIndicationFactory {

    private final ICaptureIndicationManager managerIndications;
    private final ICaptureOperatorsFactory operatorsFactory;
    private final ICaptureIndicationGeneratorId iGeneratorId;

    public CaptureIndicationFactory(ICaptureIndicationManager managerIndications,
                                    ICaptureOperatorsFactory operatorsFactory, ICaptureIndicationGeneratorId iGeneratorId) {
        this.managerIndications = managerIndications;
        this.operatorsFactory = operatorsFactory;
        this.iGeneratorId = iGeneratorId;
    }

    /**
     * Gives the new indication a fresh random UUID as identifier and the type's enum name as tag,
     * with its id taken from whichever generator was injected.
     */
    @Override
    public ICaptureIndication buildIndication(ICaptureRoiViewContext captureRoiViewContext, CaptureConsignCreationROI captureConsignCreationROI, CaptureIndicationTypeUtil.CaptureIndicationType captureIndicationType) {
        ICaptureOperatorsContributor operatorsContributor = operatorsFactory.buildContributor(captureRoiViewContext.getIdentifiantView().getViewType().toCivaType(), captureConsignCreationROI, captureRoiViewContext.getIdentifiantView().getSalvoId());
        int id = iGeneratorId.generateId();
        // The generated id is written into the ROI's id node, which is where
        // CaptureIndicationCtrlGrObj.getId later reads it.
        captureRoiViewContext.getIdNode().setValue(id);
        String source = managerIndications.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(captureRoiViewContext.getIdentifiantView().getViewContextImpact());
        CaptureIndicationCtrlGrObj captureIndicationCtrlCiva = new CaptureIndicationCtrlGrObj(captureRoiViewContext, captureRoiViewContext.getIdentifiantView().getViewType().toCivaType());
        CaptureIndication impactIndication = new CaptureIndication(managerIndications,
                captureRoiViewContext.getIdentifiantView().getViewContextImpact(),
                source,
                captureRoiViewContext.getIdentifiantView().getSalvoId(),
                captureRoiViewContext.getIdentifiantView().getGateId(),
                captureIndicationCtrlCiva,
                captureIndicationType.name(),
                UUID.randomUUID().toString());
        // The indication is registered with the manager before the contributor attaches operators
        // to it.
        managerIndications.addIndication(impactIndication);
        operatorsContributor.contribute(impactIndication);
        return impactIndication;
    }

    @Override
    public ICaptureIndication buildIndication(Indication indication, ICaptureRoiFactory factory) {
        ICaptureRoiViewContext roiViewContext = factory.buildRoiViewContext(indication);
        CaptureRoiGrObjGlobalManager.getInstance().getContributorService().addContributor(roiViewContext);
        // The saved id is stored in the generator before generateId is called; with
        // CaptureGeneratorRestaurationId, whose generateId returns the stored value, a saved id of
        // 7 becomes id node value 7.
        iGeneratorId.setIdCurrent(indication.getId());
        // The default consign is used unless the saved sizing operator is of type DEPTH, in which
        // case the WT sizing consign is used; a missing sizing consign keeps the default.
        CaptureConsignCreationROI consignRestauration = CaptureConsignCreationROI.buildDefault();
        if (indication.getOperatorSizingConsign() != null && indication.getOperatorSizingConsign().getTypeSizing() == EnumTypeSizing.DEPTH) {
            consignRestauration = CaptureConsignCreationROI.buildSizingWT();
        }
        ICaptureOperatorsContributor operatorsContributor = operatorsFactory.buildContributor(roiViewContext.getIdentifiantView().getViewType().toCivaType(), consignRestauration, roiViewContext.getIdentifiantView().getSalvoId());
        int id = iGeneratorId.generateId();
        roiViewContext.getIdNode().setValue(id);
        String source = managerIndications.getViewContextToSourceUniqueIdAccessor().getSourceUniqueId(roiViewContext.getIdentifiantView().getViewContextImpact());
        CaptureIndicationCtrlGrObj captureIndicationCtrlCiva = new CaptureIndicationCtrlGrObj(roiViewContext, roiViewContext.getIdentifiantView().getViewType().toCivaType());
        // Unlike the first builder, this one reuses the saved identifier instead of a new UUID,
        // and it rebuilds the tag from the saved tag string through CaptureIndicationTypeUtil.
        CaptureIndication impactIndication = new CaptureIndication(managerIndications,
                roiViewContext.getIdentifiantView().getViewContextImpact(),
                source,
                roiViewContext.getIdentifiantView().getSalvoId(),
                roiViewContext.getIdentifiantView().getGateId(),
                captureIndicationCtrlCiva,
                CaptureIndicationTypeUtil.getCaptureIndicationTypeEnum(indication.getTag()).name(),
                indication.getIdentifiant());
        managerIndications.addIndication(impactIndication);
        operatorsContributor.contribute(impactIndication);
        // A read-only segmentation operator is attached only when the saved indication carried a
        // segmentation result.
        if (indication.getOperatorSegmentationResult() != null) {
            CaptureSegmentationReadOnlyOperator.buildOperator(impactIndication);
        }
        // Characteristics, lock and selection are restored last, once the indication is registered
        // and its operators are attached.
        managerIndications.getIndicationModel().getTableCharacteristicManager().loadCaptureCharacteristic(impactIndication, indication);
        impactIndication.setLocked(indication.isLocked());
        impactIndication.setSelected(indication.isSelected());
        return impactIndication;
    }
}
