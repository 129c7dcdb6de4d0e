/*
 * Declares, in a single interface, the data nodes that the ibst ui support code works with: the
 * IIBSTSrc source node, integer cursor nodes, unit, gain and color map nodes, signal and
 * pseudo-sequence instance nodes, scan support objects, limit ranges, ray path nodes, and indexed
 * subset, axis transform and coordinate system nodes. It extends IIbstCursorsViewContext and
 * redeclares many of that type's members, so one implementation serves callers of both types. The
 * has... flags sit beside the node getters.
 */
package fr.pelnenia.visudck.us.ibst.ui.support;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.base.data.ISignalInstance;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeNode;
import fr.pelnenia.civavisu.core.data.curseur.IDoubleRangeSetNode;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.util.IAxisTransform;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.data.IPseudoSequence;
import fr.pelnenia.civavisu.us.ibst.session.IIbstCursorsViewContext;
import fr.pelnenia.civavisu.us.ibst.util.IIbstSubset;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.visudck.us.ibst.data.IRayPath3DNode;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.propertyvaluenode.IPropertyValueNode;

/**
 * Any class implementing this type also implements IIbstCursorsViewContext, so it can be passed
 * wherever that context is expected.
 */
public interface INodesSupport extends IIbstCursorsViewContext {
    IInstanceNode<IIBSTSrc> getSourceNode();

    @Override
    IIntegerNode[] getCurseurs();

    @Override
    IIntegerNode[] getCurseurs2();

    @Override
    IIntegerNode[] getRealCurseurs();

    @Override
    IIntegerNode[] getRealCurseurs2();

    @Override
    IPropertyValueNode<Double> getProbeQteCurseur(int index);

    @Override
    IPropertyValueNode<Double> getProbe2QteCurseur(int index);

    @Override
    IValueNode<Double> getQteCurseur(int index);

    @Override
    IValueNode<Double> getQte2Curseur(int index);

    @Override
    IUnitNode getBalayageUnitNode();

    @Override
    IUnitNode getIncrementUnitNode();

    @Override
    IUnitNode getNumSequenceUnitNode();

    @Override
    IUnitNode getNumTirUnitNode();

    @Override
    IUnitNode getNumVoieUnitNode();

    @Override
    IUnitNode getFrequencyUnitNode();

    @Override
    IUnitNode getAmpUnitNode();

    @Override
    IDoubleNode getTimeOffsetNode();

    @Override
    IRampColorMapNode getTablesCouleurs();

    @Override
    IRampColorMapNode getTofColorMapNode();

    @Override
    IRampColorMapNode getDepthColorMapNode();

    @Override
    IDoubleNode getGainNode();

    @Override
    boolean hasLignes();

    @Override
    boolean hasRafales();

    @Override
    boolean hasSequences();

    @Override
    boolean hasTirs();

    @Override
    boolean hasVoies();

    @Override
    boolean hasRealLignes();

    @Override
    boolean hasRealRafales();

    @Override
    boolean hasRealSequences();

    @Override
    boolean hasRealTirs();

    @Override
    boolean hasSignals();

    @Override
    boolean hasRayPath();

    @Override
    boolean hasAngle();

    /**
     * Declared here and not inherited, as are the signal and scan support getters that follow it.
     */
    IValueNode<Double> getDynamiqueNode();

    IInstanceNode<ISignalInstance> getTirSignalNode();

    IInstanceNode<ISignalInstance> getTirSignal2Node();

    IInstanceNode<ISignalInstance> getVoieSignalNode();

    IInstanceNode<ISignalInstance> getVoieSignal2Node();

    /**
     * Two getters return IAscanFscanNodesSupport, so callers choose between them by method rather
     * than by argument.
     */
    IAscanFscanNodesSupport getAscanFscanNodesSupport();

    IAscanFscanNodesSupport getAscanFscanVoiesNodesSupport();

    @Override
    IUnitNode getTempsUnitNode();

    @Override
    IUnitNode getXUnitNode();

    @Override
    IUnitNode getYUnitNode();

    @Override
    IUnitNode getZUnitNode();

    /**
     * Returns a single double range, whereas getQtesLimitsNode returns a set of ranges.
     */
    IDoubleRangeNode getSignalLimits();

    @Override
    IROValueNode<Double> getAngleOfShotNode();

    IDoubleRangeSetNode getQtesLimitsNode();

    /**
     * Each of these four getters returns an IPseudoSequence instance node, and they differ only by
     * name.
     */
    IInstanceNode<IPseudoSequence> getLignePSNode();

    IInstanceNode<IPseudoSequence> getRafalePSNode();

    IInstanceNode<IPseudoSequence> getSequencePSNode();

    IInstanceNode<IPseudoSequence> getTirPSNode();

    /**
     * Each index-taking getter returns a node for that index, and each wraps its own instance
     * type.
     */
    IInstanceNode<IIbstSubset> getSubsetNode(int index);

    IInstanceNode<IAxisTransform> getImageAxisTransformNode(int index);

    IRayPath3DNode getRayPath3DNode();

    IRayPath3DNode getRayPath3DNode2();

    /**
     * Here the CoordSystemImm is nested in an IValuedInstance, which is inside the IInstanceNode.
     */
    IInstanceNode<IValuedInstance<CoordSystemImm>> getCoordSystemImmNode(int index);

    /**
     * Returns a String node typed IROValueNode.
     */
    IROValueNode<String> getTagNode();
}
