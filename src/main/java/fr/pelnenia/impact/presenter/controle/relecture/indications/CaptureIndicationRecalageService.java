/*
 * Keeps review indications at their per-salvo scan and index offsets, moving each indication by
 * how much those offsets change. initPositionningService must run first. It stores one
 * Positionning per salvo, built from the analysis offset plus the trajectory start, and binds
 * triggerPersistant to the trajectory dependencies. A trajectory invalidation in Relecture mode,
 * or a post on the "Analysis_Offset_Edition_Apply" topic, runs relocateAllIndications. That method
 * refreshes each salvo's offsets, snapshots the indications in memory, removes them from the
 * manager and reloads them through adjustementRelocate. forcePositionningIndications follows the
 * same save, remove and reload path, but mirrors inverted axes before relocating.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.persistence.ICaptureSaveLoadMemory;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indication;
import fr.pelnenia.impact.uimodel.RoiDefinition;
import fr.pelnenia.impact.uimodel.RoiQuantities;
import fr.pelnenia.impact.uimodel.RoiQuantity;
import fr.pelnenia.impact.uimodel.RoiRectInstance;
import fr.pelnenia.impact.util.ImpactTools;
import fr.privenex.impact.roi.ICaptureAxisContext;

import java.util.HashMap;
import java.util.Map;

import org.bushe.swing.event.annotation.AnnotationProcessor;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class CaptureIndicationRecalageService implements ICaptureIndicationPositionningService {


    /**
     * Supplies the indication list and the in-memory save/load store that both reload paths go
     * through.
     */
    final ICaptureIndicationManager manager;
    /**
     * Maps a salvo index (0 to salvo count - 1) to its offsets. initPositionningService fills it
     * and release empties it; an empty map makes both positioning entry points throw.
     */
    final Map<Integer, Positionning> map = new HashMap<>();

    public CaptureIndicationRecalageService(ICaptureIndicationManager manager) {
        this.manager = manager;
        // Registers the @EventTopicSubscriber method with the event bus, so the offset-edition
        // topic reaches this instance from construction on, even before init.
        AnnotationProcessor.process(this);
    }




    /**
     * Can be called again: it drops the previous dependencies and rebuilds every salvo entry, so
     * each delta restarts at the full offset.
     */
    @Override
    public void initPositionningService() {
        triggerPersistant.removeAllDependencies();
        triggerPersistant.addDependencies(DependenciesTools.getTrajectoryDependencies(getTrajectoryNode()));

        // Fresh Positionning objects replace the old ones; their delta equals their whole offset
        // until the next setNewPosition.
        map.clear();
        Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
        // With zero salvos the map stays empty, and every later relocation throws.
        int countSalvos = ImpactTools.getCountRafaleForImpactFile(impact);

        for (int i = 0; i < countSalvos; i++) {

            // The scan offset of salvo i is the analysis scan offset of that salvo plus the scan
            // start of the current trajectory; the index offset below is built the same way.
            double scanOffset = ImpactTools.computeAnalysisScanOffset(impact, i) + ImpactTools.computeScanStart(getTrajectoryNode().getValue());
            double indexOffset = ImpactTools.computeAnalysisIndexOffset(impact, i) + ImpactTools.computeIndexStart(getTrajectoryNode().getValue());
            Positionning positionning = new Positionning(scanOffset, indexOffset);
            map.put(i, positionning);
        }
    }




    /**
     * The topic payload is ignored. Any post recomputes the offsets and reloads every indication,
     * and throws if init has not run.
     */
    @EventTopicSubscriber(topic = "Analysis_Offset_Edition_Apply")
    public void onOffsetEditionApply(String topic, Object data) {
        relocateAllIndications();
    }

    /**
     * Fires on any change of the trajectory dependencies bound in init; vetoOnInvalidation reports
     * a veto whenever the model mode is not Relecture.
     */
    private final AMultiInvalidationTrigger triggerPersistant = new AMultiInvalidationTrigger() {
        @Override
        public boolean vetoOnInvalidation() {
            return DefaultContext.getGlobalContext().getModelModeNode().getValue() != ModelMode.Relecture;
        }

        @Override
        protected void invalidated() {
            relocateAllIndications();
        }
    };


    /**
     * Unlike relocateAllIndications, this does not refresh the offsets, so each indication moves
     * by the last stored delta; right after init that delta is the whole salvo offset.
     */
    @Override
    public void forcePositionningIndications() {
        if (map.isEmpty()) {
            throw new RuntimeException("call init first");
        }

        final ICaptureSaveLoadMemory captureSaveLoadMemory = manager.getIndicationPersistence().getCurrentSaveLoadindicationInMemory();

        // The snapshot must be taken before the indications are removed, because load rebuilds
        // them from it, passing each saved Indication through the adjustment below.
        captureSaveLoadMemory.save();
        manager.removeIndications(manager.getIndications());

        captureSaveLoadMemory.load(new ICaptureSaveLoadMemory.ICaptureAdjustement() {
            @Override
            public void adjust(Indication savingIndication) {
                // Inversion is read from each trajectory axis at load time. Mirroring runs before
                // relocation, so a scan cursor at 5 with inverted scan and a delta of 10 becomes
                // -5, then 5.
                boolean scanInverted = ImpactTools.computeInverted(getTrajectoryNode().getFirstAxisNode().getValue());
                if (scanInverted) {
                    adjustementMirrorScan.adjust(savingIndication);
                }
                boolean indexInverted = ImpactTools.computeInverted(getTrajectoryNode().getSecondAxisNode().getValue());
                if (indexInverted) {
                    adjustementMirrorIndex.adjust(savingIndication);
                }

                adjustementRelocate.adjust(savingIndication);
            }
        });

    }

    /**
     * Negates every Scan quantity, plus the center and origin on the rectangle side Scan is drawn
     * on (X for dimX, Y for dimY); other dimensions are left as they are.
     */
    final ICaptureSaveLoadMemory.ICaptureAdjustement adjustementMirrorScan = new ICaptureSaveLoadMemory.ICaptureAdjustement() {
        @Override
        public void adjust(Indication savingIndication) {
            RoiDefinition roiDefinition = savingIndication.getRoiDefinition();
            boolean mirrorOnAxisX = false;
            boolean mirrorOnAxisY = false;

            RoiQuantities roiQuantities = roiDefinition.getRoiQuantities();
            for (RoiQuantity quantity : roiQuantities.getRoiQuantity()) {

                // Enum.valueOf throws IllegalArgumentException when the key is not an
                // EnumDimension name, which stops the whole load.
                EnumDimension axis = EnumDimension.valueOf(quantity.getKey());

                if (axis == EnumDimension.Scan) {
                    ICaptureAxisContext.TypeInterval status = ICaptureAxisContext.TypeInterval.valueOf(quantity.getStatus());
                    if (status == ICaptureAxisContext.TypeInterval.dimX) {
                        mirrorOnAxisX = true;
                    }
                    if (status == ICaptureAxisContext.TypeInterval.dimY) {
                        mirrorOnAxisY = true;

                    }
                    if (quantity.isIntervalValid()) {
                        // Negating swaps the bounds, so they are re-ordered: the interval [2, 5]
                        // becomes [-5, -2], keeping min ≤ max.
                        double min = Math.min(quantity.getIntervalMin()*-1, quantity.getIntervalMax()*-1);
                        double max = Math.max(quantity.getIntervalMin()*-1, quantity.getIntervalMax()*-1);
                        quantity.setIntervalMin(min);
                        quantity.setIntervalMax(max);
                    } else {
                        // Without a valid interval, only the cursor position is mirrored.
                        quantity.setPosCursor(quantity.getPosCursor() *-1);
                    }
                }
            }
            RoiRectInstance recInstance = roiDefinition.getRoiRectInstance();
            if (mirrorOnAxisX) {
                recInstance.setPosCenterX(recInstance.getPosCenterX()*-1);
                recInstance.setPosOriginX(recInstance.getPosOriginX() *-1);
            }
            if (mirrorOnAxisY){
                recInstance.setPosCenterY(recInstance.getPosCenterY() *-1);
                recInstance.setPosOriginY(recInstance.getPosOriginY() *-1);
            }

        }
    };
    /**
     * Same mirroring as adjustementMirrorScan, applied to Increment quantities instead of Scan.
     */
    final ICaptureSaveLoadMemory.ICaptureAdjustement adjustementMirrorIndex = new ICaptureSaveLoadMemory.ICaptureAdjustement() {
        @Override
        public void adjust(Indication savingIndication) {
            RoiDefinition roiDefinition = savingIndication.getRoiDefinition();
            boolean mirrorOnAxisX = false;
            boolean mirrorOnAxisY = false;

            RoiQuantities roiQuantities = roiDefinition.getRoiQuantities();
            for (RoiQuantity quantity : roiQuantities.getRoiQuantity()) {

                EnumDimension axis = EnumDimension.valueOf(quantity.getKey());

                if (axis == EnumDimension.Increment) {
                    ICaptureAxisContext.TypeInterval status = ICaptureAxisContext.TypeInterval.valueOf(quantity.getStatus());
                    if (status == ICaptureAxisContext.TypeInterval.dimX) {
                        mirrorOnAxisX = true;
                    }
                    if (status == ICaptureAxisContext.TypeInterval.dimY) {
                        mirrorOnAxisY = true;

                    }
                    if (quantity.isIntervalValid()) {
                        double min = Math.min(quantity.getIntervalMin() *-1, quantity.getIntervalMax() *-1);
                        double max = Math.max(quantity.getIntervalMin() *-1, quantity.getIntervalMax()*-1);
                        quantity.setIntervalMin(min);
                        quantity.setIntervalMax(max);
                    } else {
                        quantity.setPosCursor(quantity.getPosCursor() *-1);
                    }
                }
            }
            RoiRectInstance recInstance = roiDefinition.getRoiRectInstance();
            if (mirrorOnAxisX) {
                recInstance.setPosCenterX(recInstance.getPosCenterX()*-1);
                recInstance.setPosOriginX(recInstance.getPosOriginX()*-1);
            }
            if (mirrorOnAxisY){
                recInstance.setPosCenterY(recInstance.getPosCenterY()*-1);
                recInstance.setPosOriginY(recInstance.getPosOriginY()*-1);
            }

        }
    };
    /**
     * Adds the salvo's stored delta: the scan delta to Scan quantities and the index delta to
     * Increment quantities. The matching delta also goes to the rectangle side each dimension is
     * mapped to.
     */
    final ICaptureSaveLoadMemory.ICaptureAdjustement adjustementRelocate = new ICaptureSaveLoadMemory.ICaptureAdjustement() {
        @Override
        public void adjust(Indication savingIndication) {
            RoiDefinition roiDefinition = savingIndication.getRoiDefinition();
            EnumDimension axisX = null;
            EnumDimension axisY = null;

            // The indication's salvo id must be a key of map, that is, within 0 to the salvo count
            // stored at init minus 1.
            Positionning positionning = map.get(savingIndication.getSalvoId());
            RoiQuantities roiQuantities = roiDefinition.getRoiQuantities();
            for (RoiQuantity quantity : roiQuantities.getRoiQuantity()) {

                EnumDimension axis = EnumDimension.valueOf(quantity.getKey());

                if (axis == EnumDimension.Scan) {
                    ICaptureAxisContext.TypeInterval status = ICaptureAxisContext.TypeInterval.valueOf(quantity.getStatus());
                    if (status == ICaptureAxisContext.TypeInterval.dimX) {
                        axisX = axis;
                    }
                    if (status == ICaptureAxisContext.TypeInterval.dimY) {
                        axisY = axis;

                    }
                    // Scan shifts are skipped entirely when the impact is time-scanned; the
                    // Increment shifts below always apply.
                    if (!ImpactTools.isTimeScanning(DefaultContext.getGlobalContext().getImpactNode().getValue())){
                        if (quantity.isIntervalValid()) {
                            quantity.setIntervalMin(quantity.getIntervalMin() + positionning.getDeltaOffsetScan());
                            quantity.setIntervalMax(quantity.getIntervalMax() + positionning.getDeltaOffsetScan());
                        } else {
                            quantity.setPosCursor(quantity.getPosCursor() + positionning.getDeltaOffsetScan());
                        }
                    }
                }
                if (axis == EnumDimension.Increment) {
                    ICaptureAxisContext.TypeInterval status = ICaptureAxisContext.TypeInterval.valueOf(quantity.getStatus());
                    if (status == ICaptureAxisContext.TypeInterval.dimX) {
                        axisX = axis;
                    }
                    if (status == ICaptureAxisContext.TypeInterval.dimY) {
                        axisY = axis;

                    }
                    // As for Scan, an Increment cursor without a valid interval is shifted alone.
                    if (quantity.isIntervalValid()) {
                        quantity.setIntervalMin(quantity.getIntervalMin() + positionning.getDeltaOffsetIndex());
                        quantity.setIntervalMax(quantity.getIntervalMax() + positionning.getDeltaOffsetIndex());
                    } else {
                        quantity.setPosCursor(quantity.getPosCursor() + positionning.getDeltaOffsetIndex());
                    }
                }
            }
            RoiRectInstance recInstance = roiDefinition.getRoiRectInstance();
            // axisX and axisY hold the last quantity mapped to each side; a side that no Scan or
            // Increment quantity maps to keeps its position.
            if (axisX == EnumDimension.Scan) {

                if (!ImpactTools.isTimeScanning(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
                    recInstance.setPosCenterX(recInstance.getPosCenterX() + positionning.getDeltaOffsetScan());
                    recInstance.setPosOriginX(recInstance.getPosOriginX() + positionning.getDeltaOffsetScan());
                }
            }
            if (axisX == EnumDimension.Increment) {
                recInstance.setPosCenterX(recInstance.getPosCenterX() + positionning.getDeltaOffsetIndex());
                recInstance.setPosOriginX(recInstance.getPosOriginX()+ positionning.getDeltaOffsetIndex());
            }
            if (axisY == EnumDimension.Scan) {

                if (!ImpactTools.isTimeScanning(DefaultContext.getGlobalContext().getImpactNode().getValue())) {
                    recInstance.setPosCenterY(recInstance.getPosCenterY() + positionning.getDeltaOffsetScan());
                    recInstance.setPosOriginY(recInstance.getPosOriginY() + positionning.getDeltaOffsetScan());
                }
            }
            if (axisY == EnumDimension.Increment) {
                recInstance.setPosCenterY(recInstance.getPosCenterY() + positionning.getDeltaOffsetIndex());
                recInstance.setPosOriginY(recInstance.getPosOriginY()+ positionning.getDeltaOffsetIndex());
            }
        }
    };


    /**
     * Refreshes each salvo's offsets so that its delta becomes the new offset minus the previous
     * one. It then reloads every indication, moving it by that delta only, without mirroring.
     */
    @Override
    public void relocateAllIndications() {
        if (map.isEmpty()) {
            throw new RuntimeException("call init first");
        }
        Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();
        int countSalvos = ImpactTools.getCountRafaleForImpactFile(impact);
        // The salvo count is re-read here, but map.get(i) must still find an entry, so the count
        // must not exceed the one seen at init.
        for (int i = 0; i < countSalvos; i++) {
            // Reaches the same trajectory node as getTrajectoryNode, through the same chain.
            double scanOffset = ImpactTools.computeAnalysisScanOffset(impact, i) + ImpactTools.computeScanStart(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode().getValue());
            double indexOffset = ImpactTools.computeAnalysisIndexOffset(impact, i) + ImpactTools.computeIndexStart(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode().getValue());
            Positionning positionning = map.get(i);
            // Example: a previous scan offset of 10 and a new one of 12 give a scan delta of 2,
            // and 12 becomes the base for the next change.
            positionning.setNewPosition(scanOffset, indexOffset);
        }

        final ICaptureSaveLoadMemory captureSaveLoadMemory = manager.getIndicationPersistence().getCurrentSaveLoadindicationInMemory();
        captureSaveLoadMemory.save();
        manager.removeIndications(manager.getIndications());

        captureSaveLoadMemory.load(new ICaptureSaveLoadMemory.ICaptureAdjustement() {
            @Override
            public void adjust(Indication savingIndication) {
                adjustementRelocate.adjust(savingIndication);
            }
        });
    }

    /**
     * After this, relocation calls throw until initPositionningService runs again, and trajectory
     * changes no longer reach the trigger.
     */
    protected void release() {
        map.clear();
        triggerPersistant.removeAllDependencies();
    }

    /**
     * Walks the global context on each call, so it follows whichever trajectory node is current.
     */
    private static MotionTrajectoryNode getTrajectoryNode() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode()
                .getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().getTrajectoryNode();
    }

    /**
     * Current scan/index offsets of a salvo and the delta from the previous offsets.
     */
    private static class Positionning {
        private double offsetScan;
        private double offsetIndex;
        private double offsetDeltaScan;
        private double offsetDeltaIndex;

        /**
         * The delta starts equal to the offset, as if the previous offset were 0, so a first
         * forced positioning moves indications by the full offset.
         */
        public Positionning(double offsetScan, double offsetIndex) {
            this.offsetScan = offsetScan;
            this.offsetIndex = offsetIndex;
            offsetDeltaScan = offsetScan;
            offsetDeltaIndex = offsetIndex;
        }

        public double getDeltaOffsetIndex() {
            return offsetDeltaIndex;
        }
        public double getDeltaOffsetScan() {
            return offsetDeltaScan;
        }

        /**
         * Computes each delta against the stored offsets before overwriting them; swapping these
         * steps would make every delta 0.
         */
        public void setNewPosition(double newScanOffset, double newIndexOffset) {
            offsetDeltaScan = newScanOffset-offsetScan;
            offsetDeltaIndex = newIndexOffset-offsetIndex;
            offsetScan=newScanOffset;
            offsetIndex=newIndexOffset;
        }

    }
}
