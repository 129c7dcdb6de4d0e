/*
 * Zoom node context for the average view that narrows the acquisition context to the current salvo
 * and a single A-scan display gate. The signal form is taken from the owning presenter. Start and
 * end time list nodes are created through ImpactView2DTools for each salvo and gate pair and
 * cached in maps. Repeated requests for the same pair therefore return the same node.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.avg;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.controle.acquisition.AcquisitionZoomNodeContext;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AvgZoomNodeContext extends AcquisitionZoomNodeContext
{
    private final UiAvgPr presenter;
    private final IGlobalContext context;

    public AvgZoomNodeContext(UiAvgPr presenter, IGlobalContext context)
    {
        super(context.getImpactNode());
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public Set<Integer> getSalvoIds()
    {
        // A one-element set holding the current salvo index as read at call time.
        return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
    }

    @Override
    public Set<Integer> getGateIds(int salvoId)
    {
        // The salvoId argument is ignored; every salvo maps to the ASCAN_DISPLAY gate id.
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
    }

    @Override
    public IRONode<EnumSignalForm> getSignalFormNode(int salvoId)
    {
        return presenter.getEnumSignalFormNode();
    }

    /**
     * Keyed by the salvo and gate pair. Each entry is built once and then reused.
     */
    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId)
    {
        // Built on the first request for a pair from the salvo node that is current at that
        // moment. Later calls for the same pair return that node even if the current salvo has
        // changed.
        return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> ImpactView2DTools.createCalibrationStartTimeListNode(context.getCurrentRafaleNode(),
                getPieceNode(),
                gateId,
                getShotCountNode(salvoId, gateId)));
    }

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId)
    {
        // Mirrors the start time list: cached per salvo and gate pair and built from the current
        // salvo node on first request.
        return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId), key -> ImpactView2DTools.createCalibrationEndTimeListNode(context.getCurrentRafaleNode(),
                getPieceNode(),
                gateId,
                getShotCountNode(salvoId, gateId)));
    }
}
