/*
 * Declares the nodes a gate graphic object reads, keyed either by salvo id or by a salvo and gate
 * pair, plus a piece node shared by all salvos. The two selection nodes are returned as writable
 * INode, while most value nodes come back as read-only node or list types. The Gate type
 * parameter, bounded by Pojo, only reaches getGateNode.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Patchwork;

import java.util.Set;

//TODO : Remplacer tous les nodes par leurs interfaces 
public interface IGateGrObjNodeContext<Gate extends Pojo>
{
	/**
	 * The ids to iterate over; getAllGateIds takes a salvo id, so each salvo may have its own gate
	 * set.
	 */
	public Set<Integer> getAllSalvoIds();
	public Set<Integer> getAllGateIds(int salvoId);
	/**
	 * Writable, so the current salvo can be changed through the context.
	 */
	public INode<Integer> getSelectedSalvoIdNode();
	public INode<Integer> getSelectedGateIdNode();
	/**
	 * Start, length and end are separate nodes, so an implementation may compute or store any of
	 * them.
	 */
	public IRONode<Double> getDigitStartNode(int salvoId);
	public IRONode<Double> getDigitLengthNode(int salvoId);
	public IRONode<Double> getDigitEndNode(int salvoId);
	public IRONode<Double> getSamplingFrequencyNode(int salvoId);
	public IRONode<Double> getAmpRefNode(int salvoId);
	public PieceParametriqueNode getPieceNode();
	public BalayageNode<Balayage> getBalayageNode(int salvoId);
	/**
	 * The plain and synchronized patchwork nodes take the same keys, so callers pick one and keep
	 * the same lookup.
	 */
	public IRONode<Patchwork> getPatchworkNode(int salvoId, int gateId);
	public IRONode<Patchwork> getSynchronizedPatchworkNode(int salvoId, int gateId);
	public IRONode<Boolean> getLinearizedNode(int salvoId);
	/**
	 * The only method whose return type carries the Gate parameter.
	 */
	public IGateNode<Gate> getGateNode(int salvoId, int gateId);
	public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId);
	public IRONode<Integer> getShotCountNode(int salvoId, int gateId);
	public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId);
	/**
	 * The four ray path lists share the salvo and gate keys and differ only in which variant they
	 * return.
	 */
	public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId);
	public IListRONode<RayPath3D> getDirectRaypathListNode(int salvoId, int gateId);
	public IListRONode<RayPath3D> getSynchronizedRaypathListNode(int salvoId, int gateId);
	public IListRONode<RayPath3D> getSynchronizedDirectRaypathListNode(int salvoId, int gateId);
	public IRONode<Integer> getSkipCountNode(int salvoId);
	/**
	 * Minimum and maximum range are separate read-only nodes for each salvo and gate.
	 */
	public IRONode<Double> getMinRangeNode(int salvoId, int gateId);
	public IRONode<Double> getMaxRangeNode(int salvoId, int gateId);
	/**
	 * Formatters are plain objects, not nodes, so a change does not propagate through
	 * dependencies.
	 */
	public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId);
	public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId);
}
