/*
 * Feeds the zoom view of the TOFD calibration assistant with exactly one salvo, the current rafale
 * index, and one gate, the A-scan display gate. For that pair it builds two time lists. Start
 * times repeat the presenter's start node, and end times repeat an EndDoubleNode built from the
 * calibration node's depart and profondeur nodes. NCopyListRONode does the repeating, over the
 * inherited shot count node. Each list is cached per (salvo, gate) key, so repeated calls return
 * the same list object.
 */
package priroVio.presenter.panels.assistants.calibrationTofd;

import priroVio.presenter.inspection.AcquisitionZoomNodeContext;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CalibrationTofdConvZoomNodeContext extends AcquisitionZoomNodeContext {


    private final UiCalibrationTofdConvPr presenter;
    private final IGlobalContext context;


    public CalibrationTofdConvZoomNodeContext(UiCalibrationTofdConvPr presenter, IGlobalContext context) {
        super(context.getImpactNode());
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public Set<Integer> getSalvoIds() {
        // The index property is read on every call, so the single id follows whichever rafale is
        // current.
        return Collections.singleton(context.getCurrentRafaleIndexProperty().getValue());
    }

    @Override
    public Set<Integer> getGateIds(int salvoId) {
        // Attention : on restreint au gate ASCAN
        return Collections.singleton(EnumGateDefaultOneShotNoLaw.ASCAN_DISPLAY.getIdSoft());
    }

    @Override
    public IRONode<EnumSignalForm> getSignalFormNode(int salvoId) {
        // salvoId is ignored here, and the signal form always comes from the current rafale node.
        return context.getCurrentRafaleNode().getEnumSignalFormNode();
    }

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> startTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId) {
        return startTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
                key -> {
                    // The start node is read from the presenter only when the key is first
                    // requested; later calls reuse the list built around it.
                    IRONode<Double> startNode = presenter.getStartNode();
                    return new NCopyListRONode<Double>(startNode, getShotCountNode(salvoId, gateId)) {
                        {
                            // The instance initializer runs after the NCopyListRONode constructor,
                            // so the start node goes to addToInternal once the source and count
                            // are already set.
                            addToInternal(startNode);
                        }
                    };
                });
    }

    private final Map<MapKey2<Integer, Integer>, IListRONode<Double>> endTimeListNodeMap = new HashMap<>();

    @Override
    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId) {
        return endTimeListNodeMap.computeIfAbsent(new MapKey2<>(salvoId, gateId),
                key -> {
                    // Unlike the start list, the end node comes from the static calibration node,
                    // not from the presenter.
                    IRONode<Double> endNode = new EndDoubleNode(UiCalibrationTofdConvPr.getCalibTofdConvNode().getDepartNode(),
                            UiCalibrationTofdConvPr.getCalibTofdConvNode().getProfondeurNode());
                    return new NCopyListRONode<Double>(endNode, getShotCountNode(salvoId, gateId)) {
                        {
                            addToInternal(endNode);
                        }
                    };
                });
    }

}
