/*
 * Gives the read-only nodes needed to build the zoom quantities, keyed by salvo and gate ids. A
 * caller first walks getSalvoIds, then getGateIds for each salvo, and uses that pair to fetch the
 * shot count, the raypath lists and the start and end time lists. Signal form, reference
 * amplitude, dynamic and merged transform are looked up by gate id alone, and the two position
 * accessor nodes take no key.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.math.geom3d.Transformation3D;

import java.util.Set;

/**
 * Contexte contenant tous les noeuds applicatifs necessaires Ã  la construction des quanties.
 *
 */
public interface IZoomNodeContext
{
    public Set<Integer> getSalvoIds();

    /**
     * Gate ids are asked for per salvo, so the returned set may differ from one salvo to another.
     */
    public Set<Integer> getGateIds(int salvoId);

    /**
     * Retourne l'index de la pseudo-gate associee Ã  la nappe Skew
     * @return un int
     */
    public int getSkewId();

    public IRONode<IAxisPositionAccessor> getScanningPositionAccessorNode();

    public IRONode<IAxisPositionAccessor> getIncrementPositionAccessorNode();

    public IRONode<Integer> getShotCountNode(int salvoId, int gateId);

    public IListRONode<RayPath3D> getRaypathListNode(int salvoId, int gateId);

    public IListRONode<RayPath3D> getDirectRaypathListNode(int salvoId, int gateId);

    public IListRONode<Double> getStartTimeListNode(int salvoId, int gateId);

    public IListRONode<Double> getEndTimeListNode(int salvoId, int gateId);

    public IRONode<EnumSignalForm> getSignalFormNode(int gateId);

    public IRONode<Double> getAmpRefNode(int gateId);

    public IRONode<Double> getDynamicNode(int gateId);

    public IRONode<Transformation3D> getMergedTransformNode(int gateId);
}
