package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.MapKey4;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorDeltaBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.RaypathCursorGrObj2;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.TofdCursorGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ITofdCursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.CursorState;
import java.util.Map;

public class CursorGrObjNodeManager {
    private final INode<ModelMode> modelModeNode;
    private final IRONode<Integer> firstCursorPriorityNode;
    private final IRONode<Integer> firstRaypathCursorPriorityNode;
    private final IRONode<Integer> secondCursorPriorityNode;
    private final IRONode<Integer> thirdCursorPriorityNode;

    private final Map<MapKey4<Integer,Integer,Integer, Integer>, CursorBehaviourUtil.ICursorBehaviour> mapCursorBehaviour;

    /**
     * Adds the three numbered cursors (1, 2, 3), plus a delta box spanning them, to the view. The
     * two axis types come from the view type. Returns early for unsupported view types.
     */
    public void setCursorGrObj(IView view, ViewType viewType, int salvoId, int gateId, int skewIndex, int skewCount, IRONode<Boolean> visibleNode, IRONode<Boolean> deltaBoxVisibleNode, ScanTransformNode scanTransformNode, IRONode<Boolean> cursorLabelVisibleNode) {
        final Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

        IIbstViewContext ibstViewContext = (IIbstViewContext) view.getViewEssentials().getViewContext();
        boolean tofdMode = false;
        boolean linearTFMMode = false;
        boolean linearSectorialMode = false;
        Rafale rafale = null;
        // A salvoId of -1 means no salvo, so every mode flag stays false and rafale stays null.
        // The salvo id is used directly as an index into the calibration's salvo list, so it must
        // be in range.
        if (salvoId != -1 && impact != null) {
            rafale = (Rafale) impact.getCalibration().getRafales().getRafale().get(salvoId);
            tofdMode = ImpactTools.isTOFDMode(rafale);
            linearTFMMode = ImpactTools.isBalayageFTP(rafale) || ImpactTools.isBalayageATFM(rafale);
            linearSectorialMode = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale);
        }
        final EnumDimension cursor1Type;
        final EnumDimension cursor2Type;
        switch (viewType) {
            case AScan:
            case AScanVoie:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Soundpath;
                break;
            case EchoProfil:
                cursor1Type = EnumDimension.Depth;
                cursor2Type = EnumDimension.Distance;
                break;
            case CScanBalMecNumTir:
            case CScanBalMecBalElecRelecture:
                // In sectorial or compound scans the first axis of this C-scan is ShotAngle rather
                // than Shot.
                if (linearSectorialMode) {
                    cursor1Type = EnumDimension.ShotAngle;
                } else {
                    cursor1Type = EnumDimension.Shot;
                }
                cursor2Type = EnumDimension.Scan;
                break;
            case SideView:
                cursor1Type = EnumDimension.Depth;
                cursor2Type = EnumDimension.Scan;
                break;
            case TopView:
            case TopViewCyl:
                cursor1Type = EnumDimension.Distance;
                cursor2Type = EnumDimension.Scan;
                break;
            case CScanIncMecBalMec:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecCumul:
                cursor1Type = EnumDimension.Increment;
                cursor2Type = EnumDimension.Scan;
                break;
            case BScan_Tir_Temps:
            case BScan_BalElec_Temps:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Shot;
                break;
            case BScanBalMecTps:
            case DScanBalMecTps:
            case DScanBalMecTpsCumul:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Scan;
                break;
            case BScanIncMecTps:
            case BScanIncMecTpsCumul:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Increment;
                break;
            case BScan_VoieElem_Temps:
                cursor1Type = EnumDimension.Soundpath;
                cursor2Type = EnumDimension.Channel;
                break;
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
            case BScan3DShader:
                // These true B-scan views switch their axes to Soundpath and Channel when
                // isEquipment or isBart holds. Otherwise they use Depth and Distance.
                if (isEquipment() || isBart()) {
                    cursor1Type = EnumDimension.Soundpath;
                    cursor2Type = EnumDimension.Channel;
                } else {
                    cursor1Type = EnumDimension.Depth;
                    cursor2Type = EnumDimension.Distance;
                }
                break;
            case FFTScan:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Frequency;
                break;
            case FTPScan2D:
                cursor1Type = EnumDimension.Depth;
                cursor2Type = EnumDimension.Distance;
                break;
            case EchoHTirs:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Distance;
                break;
            case EchoVoies:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Channel;
                break;
            case EchoShot:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Shot;
                break;
            case EchoVTirs:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Depth;
                break;
            case EchoScan:
                cursor1Type = EnumDimension.Amplitude;
                cursor2Type = EnumDimension.Scan;
                break;
            // View types not listed get no cursors and no view-context registration, and nothing
            // is added to the cursor type set.
            default:
                return;
        }
        // Both axis types are recorded for the view before any provider is built. This happens
        // even when a later branch adds nothing.
        getContext().getCurrentCursorTypeSet(view).add(cursor1Type);
        getContext().getCurrentCursorTypeSet(view).add(cursor2Type);

        // Each of the three cursors gets one provider per axis, all keyed by salvo, gate and skew
        // index plus the axis type. The same providers are shared by the cursor objects and the
        // delta box, which is what lets the delta box follow them.
        final ICursorGrObjNodeProvider firstCursor1NodeProvider = getFirstCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type);
        final ICursorGrObjNodeProvider firstCursor2NodeProvider = getFirstCursorNodeProvider(salvoId, gateId, skewIndex, cursor2Type);

        final ICursorGrObjNodeProvider secondCursor1NodeProvider = getSecondCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type);
        final ICursorGrObjNodeProvider secondCursor2NodeProvider = getSecondCursorNodeProvider(salvoId, gateId, skewIndex, cursor2Type);

        final ICursorGrObjNodeProvider thirdCursor1NodeProvider = getThirdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type);
        final ICursorGrObjNodeProvider thirdCursor2NodeProvider = getThirdCursorNodeProvider(salvoId, gateId, skewIndex, cursor2Type);

        // TOFD cursors replace the plain ones only in Relecture mode, for a TOFD salvo shown in a
        // BScanBalMecTps view. Each of the three TOFD providers is built from cursor1Type with
        // indices 0, 1 and 2, matching cursor numbers 1, 2 and 3.
        if (modelModeNode.getValue() == ModelMode.Relecture && tofdMode && viewType == ViewType.BScanBalMecTps) {

            final ITofdCursorGrObjNodeProvider firstTofdCursorGrObjNodeProvider = getTofdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type, 0);
            final ITofdCursorGrObjNodeProvider secondTofdCursorGrObjNodeProvider = getTofdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type, 1);
            final ITofdCursorGrObjNodeProvider thirdTofdCursorGrObjNodeProvider = getTofdCursorNodeProvider(salvoId, gateId, skewIndex, cursor1Type, 2);

            TofdCursorGrObj grObj;
            grObj = new TofdCursorGrObj(
                    firstCursor1NodeProvider,
                    firstCursor2NodeProvider,
                    firstTofdCursorGrObjNodeProvider,
                    visibleNode,
                    scanTransformNode,
                    1,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, firstCursorPriorityNode);
            grObj = new TofdCursorGrObj(
                    secondCursor1NodeProvider,
                    secondCursor2NodeProvider,
                    secondTofdCursorGrObjNodeProvider,
                    visibleNode,
                    scanTransformNode,
                    2,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, secondCursorPriorityNode);
            grObj = new TofdCursorGrObj(
                    thirdCursor1NodeProvider,
                    thirdCursor2NodeProvider,
                    thirdTofdCursorGrObjNodeProvider,
                    visibleNode,
                    scanTransformNode,
                    3,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, thirdCursorPriorityNode);
            // The second set of TOFD cursors reuses the same providers but takes visibility from
            // the first TOFD provider's curve-displayed node. It is drawn with a fixed priority of
            // 1, so the curve shows or hides independently of the cursors' visible node.
            final IRONode<Boolean> hyberbolicVisibleNode = firstTofdCursorGrObjNodeProvider.getCurveDisplayedNode();
            grObj = new TofdCursorGrObj(
                    firstCursor1NodeProvider,
                    firstCursor2NodeProvider,
                    firstTofdCursorGrObjNodeProvider,
                    hyberbolicVisibleNode,
                    scanTransformNode,
                    1,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, NodeFactory.getInstance().createExternalNode(1));
            grObj = new TofdCursorGrObj(
                    secondCursor1NodeProvider,
                    secondCursor2NodeProvider,
                    secondTofdCursorGrObjNodeProvider,
                    hyberbolicVisibleNode,
                    scanTransformNode,
                    2,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, NodeFactory.getInstance().createExternalNode(1));
            grObj = new TofdCursorGrObj(
                    thirdCursor1NodeProvider,
                    thirdCursor2NodeProvider,
                    thirdTofdCursorGrObjNodeProvider,
                    hyberbolicVisibleNode,
                    scanTransformNode,
                    3,
                    cursorLabelVisibleNode);
            view.addGrObj(grObj, NodeFactory.getInstance().createExternalNode(1));

            final CursorDeltaBoxGrObj cursorDeltaBoxGrObj = new CursorDeltaBoxGrObj(
                    firstCursor1NodeProvider,
                    secondCursor1NodeProvider,
                    thirdCursor1NodeProvider,
                    firstCursor2NodeProvider,
                    secondCursor2NodeProvider,
                    thirdCursor2NodeProvider,
                    deltaBoxVisibleNode,
                    linearTFMMode, false);
            // The TOFD delta box passes false as its last argument, like the final branch. The
            // raypath branch passes true.
            view.addGrObj(cursorDeltaBoxGrObj);

        } else if (!isEquipment() && hasRaypath(viewType)) {

            // When salvoId is -1 all three cursors look up the same key, with last component 0, so
            // they share one behaviour. With no behaviour in the map for that key,
            // getCursorCallBack fails on null.
            if (salvoId == -1) {
                final MapKey4<Integer, Integer, Integer, Integer> key1 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour1 = mapCursorBehaviour.get(key1);
                view.addGrObj(
                        new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, cursorBehaviour1.getCursorCallBack(), scanTransformNode, 1, cursorLabelVisibleNode),
                        firstCursorPriorityNode);
                final MapKey4<Integer, Integer, Integer, Integer> key2 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour2 = mapCursorBehaviour.get(key2);
                view.addGrObj(
                        new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, cursorBehaviour2.getCursorCallBack(), scanTransformNode, 2, cursorLabelVisibleNode),
                        secondCursorPriorityNode);
                final MapKey4<Integer, Integer, Integer, Integer> key3 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour3 = mapCursorBehaviour.get(key3);
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, cursorBehaviour3.getCursorCallBack(), scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);


                view.addGrObj(new CursorDeltaBoxGrObj(firstCursor1NodeProvider, secondCursor1NodeProvider, thirdCursor1NodeProvider,
                        firstCursor2NodeProvider, secondCursor2NodeProvider, thirdCursor2NodeProvider, deltaBoxVisibleNode, linearTFMMode, true));

            } else {
                // Only the first cursor's key ends in 0. Cursors two and three use 1 and 2, each
                // with its own behaviour. Unlike the final branch, a missing entry here is not
                // checked before getCursorCallBack is called.
                final MapKey4<Integer, Integer, Integer, Integer> key0 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour0 = mapCursorBehaviour.get(key0);

                final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewIndex);
                final IRONode<Integer> skewCountNode = NodeFactory.getInstance().createExternalNode(skewCount);
                // The raypath list always comes from the Shot provider, whatever cursor1Type is.
                // This holds even when the view's first axis is ShotAngle.
                final IListRONode<RayPath3D> raypathListNode = getFirstRaypathCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.Shot).getLimitedRaypathListNode();

                view.addGrObj(new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, cursorBehaviour0.getCursorCallBack(), scanTransformNode, 1, raypathListNode, skewIndexNode, skewCountNode, cursorLabelVisibleNode), firstCursorPriorityNode);
                // The angled raypath overlay is added only outside linear TFM mode, for sectorial
                // or compound scans or for linear angled ones. Sectorial mode reads the first
                // cursor on the ShotAngle axis and the others read it on Shot.
                if (!linearTFMMode && (linearSectorialMode || ImpactTools.isBalayageLinearAngled(rafale))) {
                    final ICursorGrObjNodeProvider firstShotAngleCursorNodeProvider =
                            linearSectorialMode ?
                                    getFirstCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.ShotAngle) :
                                    getFirstCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.Shot);
                    view.addGrObj(new RaypathCursorGrObj2(
                            getFirstRaypathCursorNodeProvider(salvoId, gateId, skewIndex, EnumDimension.Shot),
                            secondCursor1NodeProvider, secondCursor2NodeProvider, firstShotAngleCursorNodeProvider, visibleNode, skewIndexNode, skewCountNode, cursorBehaviour0.getCursorCallBack(), linearTFMMode, cursorLabelVisibleNode), firstRaypathCursorPriorityNode);
                }

                final MapKey4<Integer, Integer, Integer, Integer> key1 = new MapKey4<>(salvoId, gateId, skewIndex, 1);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour1 = mapCursorBehaviour.get(key1);
                view.addGrObj(new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, cursorBehaviour1.getCursorCallBack(), scanTransformNode, 2, cursorLabelVisibleNode), secondCursorPriorityNode);
                final MapKey4<Integer, Integer, Integer, Integer> key2 = new MapKey4<>(salvoId, gateId, skewIndex, 2);
                final CursorBehaviourUtil.ICursorBehaviour cursorBehaviour2 = mapCursorBehaviour.get(key2);
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, cursorBehaviour2.getCursorCallBack(), scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);

                view.addGrObj(new CursorDeltaBoxGrObj(firstCursor1NodeProvider, secondCursor1NodeProvider, thirdCursor1NodeProvider,
                        firstCursor2NodeProvider, secondCursor2NodeProvider, thirdCursor2NodeProvider, deltaBoxVisibleNode, linearTFMMode, true));
            }
        } else {
            final MapKey4<Integer, Integer, Integer, Integer> key0 = new MapKey4<>(salvoId, gateId, skewIndex, 0);
            CursorBehaviourUtil.ICursorBehaviour cursorBehaviour = mapCursorBehaviour.get(key0);
            // The fallback CursorGrObj has no callback, so cursors without a behaviour, or whose
            // behaviour rejects the current pair of cursor types, still get drawn. The types are
            // read from each provider's type node, so they can differ from cursor1Type and
            // cursor2Type.
            if (cursorBehaviour == null ||
                    !cursorBehaviour.isValidFor((EnumDimension) firstCursor1NodeProvider.getCursorTypeNode().getValue(), (EnumDimension) firstCursor2NodeProvider.getCursorTypeNode().getValue())) {
                view.addGrObj(new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, scanTransformNode, 1, cursorLabelVisibleNode), firstCursorPriorityNode);
            } else {
                view.addGrObj(new CursorGrObj(firstCursor1NodeProvider, firstCursor2NodeProvider, visibleNode, cursorBehaviour.getCursorCallBack(), scanTransformNode, 1, cursorLabelVisibleNode), firstCursorPriorityNode);
            }
            final MapKey4<Integer, Integer, Integer, Integer> key1 = new MapKey4<>(salvoId, gateId, skewIndex, 1);
            cursorBehaviour = mapCursorBehaviour.get(key1);
            if (cursorBehaviour == null ||
                    !cursorBehaviour.isValidFor((EnumDimension) secondCursor1NodeProvider.getCursorTypeNode().getValue(), (EnumDimension) secondCursor2NodeProvider.getCursorTypeNode().getValue())) {
                view.addGrObj(new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, scanTransformNode, 2, cursorLabelVisibleNode), secondCursorPriorityNode);
            } else {
                view.addGrObj(new CursorGrObj(secondCursor1NodeProvider, secondCursor2NodeProvider, visibleNode, cursorBehaviour.getCursorCallBack(), scanTransformNode, 2, cursorLabelVisibleNode), secondCursorPriorityNode);
            }
            final MapKey4<Integer, Integer, Integer, Integer> key2 = new MapKey4<>(salvoId, gateId, skewIndex, 2);
            cursorBehaviour = mapCursorBehaviour.get(key2);
            if (cursorBehaviour == null ||
                    !cursorBehaviour.isValidFor((EnumDimension) thirdCursor1NodeProvider.getCursorTypeNode().getValue(), (EnumDimension) thirdCursor2NodeProvider.getCursorTypeNode().getValue())) {
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);
            } else {
                view.addGrObj(new CursorGrObj(thirdCursor1NodeProvider, thirdCursor2NodeProvider, visibleNode, cursorBehaviour.getCursorCallBack(), scanTransformNode, 3, cursorLabelVisibleNode), thirdCursorPriorityNode);
            }

            view.addGrObj(new CursorDeltaBoxGrObj(firstCursor1NodeProvider, secondCursor1NodeProvider, thirdCursor1NodeProvider,
                    firstCursor2NodeProvider, secondCursor2NodeProvider, thirdCursor2NodeProvider, deltaBoxVisibleNode, linearTFMMode, false));
        }

        // Each of these views starts with cursor state NONE and is registered under its salvo,
        // gate and skew. Views without an IIbstViewContext skip both steps.
        if (ibstViewContext != null) {
            ibstViewContext.getCursorStateNode().setValue(CursorState.NONE);
            addViewContext(ibstViewContext, salvoId, gateId, skewIndex);
        }
    }
}
