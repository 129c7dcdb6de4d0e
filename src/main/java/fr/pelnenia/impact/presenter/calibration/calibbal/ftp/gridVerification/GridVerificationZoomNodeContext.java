/*
 * Adapts the acquisition zoom context to grid verification, which displays a single salvo and a
 * single gate. The salvo set holds only the global context's current salvo index, and the gate set
 * holds only the A-scan display gate id. The signal form comes from the grid verification
 * presenter. Start and end time list nodes are built with the calibration helpers of the 2D view
 * tools and cached per salvo and gate pair.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GridVerificationZoomNodeContext extends AcquisitionZoomNodeContext{
    
    private final UiGridVerificationPr presenter;
    private final IGlobalContext context;
    public GridVerificationZoomNodeContext(UiGridVerificationPr presenter, IGlobalContext context) {
        // The base context is built on the global context's impact node. Both the context and the
        // presenter are kept for the overrides below.
        super(context.getImpactNode());
        this.context = context;
        this.presenter = presenter;
    }
    
    @Override
    public Set<Integer> getSalvoIds() {
        return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
    }

    @Override
    public Set<Integer> getGateIds(int salvoId) {
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
    }

    @Override
    public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
        // The salvo id is ignored, so every salvo shares the presenter's signal form node.
        return presenter.getEnumSignalFormNode();
    }

    /**
     * Keyed by the (salvo, gate) pair, so repeated calls return the same list node and do not
     * build a new one each time.
     */
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();
    @Override
    public IListRONode<Double> getStartTimeListNode(final int salvoId, final int gateId) {
        return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
            // The list is always built from the current salvo node, whatever the salvo id. The id
            // only selects the cache key and the shot count node.
            return ImpactView2DTools.createCalibrationStartTimeListNode(context.getCurrentRafaleNode(), getPieceNode(), gateId, getShotCountNode(salvoId, gateId));
        });
    }
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();
    @Override
    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
        return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> {
            // Built the same way as the start time list, but with the calibration end time helper
            // and a separate cache.
            return ImpactView2DTools.createCalibrationEndTimeListNode(context.getCurrentRafaleNode(), getPieceNode(), gateId, getShotCountNode(salvoId, gateId));
        });
    }
}
