/*
 * Wraps a parent IBST view context and passes its source node, name node, signal limits and
 * calibration nodes through unchanged, so only the dimension limits differ from the parent. Those
 * limits live in an IbstDimLimitSetNode bound to the parent's source node. That node is created on
 * the first call to getLimitSetNode and reused afterwards.
 */
package fr.pelnenia.civavisu.us.ibst.ui.zoom;

import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.src.ibst.calib.IIbstCalibrationNode;
import fr.pelnenia.civavisu.src.ibst.calib.IbstSrcCalibration;
import fr.pelnenia.civavisu.us.ibst.session.AIbstViewContextProxy;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.name.IDefaultValueStringNode;

public class IbstLocalLimitViewContext extends AIbstViewContextProxy
{

    private IbstDimLimitSetNode ls;
    
    public IbstLocalLimitViewContext(IIbstViewContext srcCtx)
    {
        super(srcCtx);
    }
    
    // override
    
    @Override
    protected IIBSTSrcNode buildSourceNode()
    {
        return getParentIbstViewContext().getSourceNode();
    }

    @Override
    protected IDefaultValueStringNode internalBuildNameNode()
    {
        return getParentIbstViewContext().getNameNode();
    }
    
    /**
     * Builds the node once through buildIbstDimLimitSetNode, so a subclass that overrides that
     * method chooses the node used for the whole life of this context.
     */
    public final IDoubleRangeSetNode getLimitSetNode()
    {
        if (ls == null)
            ls = buildIbstDimLimitSetNode();
        return ls;
    }
    
    protected IbstDimLimitSetNode buildIbstDimLimitSetNode()
    {
        IIBSTSrcNode srcNode=getParentIbstViewContext().getSourceNode();
        return new IbstDimLimitSetNode(srcNode);
    }

    /**
     * A local-limit context cannot produce a further limited context from itself, so any call
     * throws UnsupportedOperationException.
     */
    @Override
    protected IbstLocalLimitViewContext buildLimitedViewContext()
    {
        throw new UnsupportedOperationException();
    }
    
    @Override
    protected IDoubleRangeNode buildSignalLimits()
    {
        return getParentIbstViewContext().getSignalLimits();
    }
    
    @Override
    public IValueNode<Boolean> getUseCalibrationNode()
    {
        return getParentIbstViewContext().getUseCalibrationNode();
    }

    @Override
    public IValueNode<IbstSrcCalibration> getCalibrationNode()
    {
        return getParentIbstViewContext().getCalibrationNode();
    }

    @Override
    public IIbstCalibrationNode getLocalCalibrationNode()
    {
        return getParentIbstViewContext().getLocalCalibrationNode();
    }
}
