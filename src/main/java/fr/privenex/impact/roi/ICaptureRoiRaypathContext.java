/*
 * Reactive access to a view's ray paths, full or direct and whole or limited, plus start and end
 * lists, the coordinate system, cursor positions and scan frames. CaptureRoiViewVraiUtil projects
 * the limited list through getCoordSystemNode before slicing it per skew. buildScanRepere3DNode
 * builds scan frames from a given scan interval node.
 */
package fr.privenex.impact.roi;

import fr.pelnenia.civavisu.core.data.curseur.ICoordSystemNode;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ICursorNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.privenex.impact.roi.math.CaptureInterval1D;

/**
 * ROI context for all ray path information
 * 
 *
 */
public interface ICaptureRoiRaypathContext {

    IListRONode<RayPath3D> getRaypathListNode();

    IListRONode<RayPath3D> getRaypathDirectListNode();

    IListRONode<RayPath3D> getLimitedRaypathListNode();

    IListRONode<RayPath3D> getLimitedRaypathDirectListNode();

    IListRONode<Double> getStartListNode();

    IListRONode<Double> getEndListNode();

    ICoordSystemNode getCoordSystemNode();

    IRONode<Double> getPositionNode(EnumDimension dimType);

    ICursorNode<Double> getFirstRawCursorNode(EnumDimension duplicatCursorType);

    IListRONode<Repere3D> getScanRepere3DNode();

    IListRONode<Repere3D> buildScanRepere3DNode(IRONode<CaptureInterval1D> scanIntervalNode);
}
