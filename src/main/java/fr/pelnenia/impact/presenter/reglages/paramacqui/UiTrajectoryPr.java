package fr.pelnenia.impact.presenter.reglages.paramacqui;

import priroVio.gui.tools.ACVContextPresenter;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.MotionContext;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.CodeurNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.reglages.paramacqui.UiTrajectory;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerReference;
import fr.pelnenia.impact.util.ImpactTools;

/**
 * Presenter of the trajectory panel (type, first axis, second axis). Each sub-panel has its own
 * presenter; this one gathers their checks into the validator shown on the trajectory tab.
 */
public class UiTrajectoryPr extends ACVContextPresenter<UiTrajectory, MotionContext>
{
    private IMultiValidatorNode validatorNode;

    //==============================================================================================

    /**
     * Validates the number of scan positions of both trajectory axes.
     * <p>
     * An axis holds distance / step + 1 positions, both ends counted, as ImpactTools.computeStorageSize
     * counts them (a time axis runs from 0 to its duration; an axis of type None is one position).
     * No maximum position count is stated anywhere (settings, HAL, messages), so the rule is that
     * each axis holds at least one position and a finite number of them: a zero step, or a step
     * against the axis direction, fails. The transducer offset moves start and end together, so
     * it leaves the count unchanged; neither it nor the burst enters the rule.
     */
    public static IValidityNode buildPositionCountValidityNode(MotionTrajectoryNode trajectoryNode,
            ATransducerReferenceNode<? extends TransducerReference> transducerReferenceNode, RafaleNode rafaleNode)
    {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(buildAxisPositionCountValidityNode(trajectoryNode.getFirstAxisNode()));
        validatorNode.addValidatorNode(buildAxisPositionCountValidityNode(trajectoryNode.getSecondAxisNode()));
        return validatorNode;
    }

    private static IValidityNode buildAxisPositionCountValidityNode(TrajectoryAxisNode axisNode)
    {
        return new AValidatorNode<TrajectoryAxisNode.TrajectoryAxisType>(axisNode.getTypeNode())
        {
            {
                // Registers every value computePositionCount can read, for all three axis kinds,
                // since the type may switch to any of them.
                addDependency(axisNode.getEncodedAxisNode().getStartNode());
                addDependency(axisNode.getEncodedAxisNode().getEndNode());
                addDependency(axisNode.getEncodedAxisNode().getStepNode());
                addDependency(axisNode.getIncrementAxisNode().getStartNode());
                addDependency(axisNode.getIncrementAxisNode().getEndNode());
                addDependency(axisNode.getIncrementAxisNode().getStepNode());
                addDependency(axisNode.getTimeAxisNode().getDurationNode());
                addDependency(axisNode.getTimeAxisNode().getStepNode());
            }

            @Override
            public boolean verify(TrajectoryAxisNode.TrajectoryAxisType axisType)
            {
                // The argument is not used: the count depends on start, end, step or duration as
                // well, so the whole current axis is read.
                double positionCount = computePositionCount(axisNode.getValue());
                // isFinite rejects a zero step (infinite, or NaN for 0/0); >= 1 rejects a step
                // against the direction, e.g. duration 10 by step -2 gives floor(-5) + 1 = -4.
                return Double.isFinite(positionCount) && (positionCount >= 1);
            }
        };
    }

    /**
     * Positions along one axis: distance / step + 1, e.g. 0 to 10 by 2 gives 6. A zero step gives
     * an infinite (or NaN) count.
     */
    static double computePositionCount(TrajectoryAxis axis)
    {
        double distance;
        double step;
        if (axis instanceof TrajectoryEncodedAxis)
        {
            distance = ImpactTools.computeDistance((TrajectoryEncodedAxis) axis);
            step = ((TrajectoryEncodedAxis) axis).getStep();
        }
        else if (axis instanceof TrajectoryIncrementAxis)
        {
            distance = ImpactTools.computeDistance((TrajectoryIncrementAxis) axis);
            step = ((TrajectoryIncrementAxis) axis).getStep();
        }
        else if (axis instanceof TrajectoryTimeAxis)
        {
            distance = ((TrajectoryTimeAxis) axis).getDuration();
            step = ((TrajectoryTimeAxis) axis).getStep();
        }
        else
        {
            // Any other axis, None included, counts as one position; a null axis also lands here,
            // since instanceof is false for null.
            return 1;
        }
        // floor drops a last partial step: duration 10 by step 3 gives 3 + 1 = 4 positions (0, 3,
        // 6, 9).
        return Math.floor(distance / step) + 1;
    }

    /**
     * Gathers the checks of the sub-panels: the trajectory type (against coder, part and TOFD
     * probes) and the first axis (type and coder input). The second axis presenter only repeats
     * the first axis input check, so it is not added twice.
     */
    public static IMultiValidatorNode buildValidatorNode(PieceParametriqueNode pieceNode, MotionTrajectoryNode trajectoryNode, CodeurNode codeurNode,
            ListPropertyNode<Transducer> transducerListNode)
    {
        IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
        validatorNode.addValidatorNode(UiTrajectoryTypePr.buildValidatorNode(trajectoryNode.getTypeTrajectoryNode(), transducerListNode, codeurNode,
                pieceNode.getGeometrieNode(), TrueActivity.get()));
        validatorNode.addValidatorNode(UiTrajectoryFirstAxisPr.buildValidatorNode(pieceNode, trajectoryNode, codeurNode));
        return validatorNode;
    }

    //==============================================================================================

    public UiTrajectoryPr(UiTrajectory component)
    {
        super(component);
    }

    public IMultiValidatorNode getValidatorNode()
    {
        // Built once, from the context nodes present on the first call; later calls return the
        // same validator.
        if (validatorNode == null)
        {
            validatorNode = buildValidatorNode(getContext().getPieceParametriqueNode(), getContext().getTrajectoryNode(), getContext().getCodeurNode(),
                    getContext().getTransducerListNode());
        }
        return validatorNode;
    }

    @Override
    protected void preInitModel()
    {
    }

    @Override
    public MotionContext createContext()
    {
        // Shares the context of the distance presenter, like the sub-panel presenters.
        return ACVPresenter.getPresenter(UiDistancePr.class).getContext();
    }
}
