/*
 * Exposes a polygon region of interest through computed nodes. getRoiInstanceNode narrows the
 * context's generic instance node to the polygon type. The first-point, last-point, polygon-count
 * and polygon-list nodes all depend on that narrowed node and read their values from it. Each node
 * is created on the first getter call and then cached, so every caller shares one node object. The
 * default annotation point comes from the bounding box corner with the largest X and the largest
 * Y.
 */
package fr.privenex.impact.roi.support;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.xtools.geom.g2d.Polygon;
import fr.privenex.impact.roi.ICaptureBoundingBox;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiPolygonInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

public class CaptureRoiPolygonSupport extends CaptureRoiSupport implements ICaptureRoiPolygonSupport {

	private IRONode<Integer> sizeNode;
	private IRONode<ICaptureRoiPolygonInstance> roiInstanceNode;
	private IListRONode<Polygon> polygonListNode;
	private IRONode<CapturePoint2D> firstPointNode;
	private IRONode<CapturePoint2D> lastPointNode;

	public CaptureRoiPolygonSupport(ICaptureRoiContext captureRoiContext) {
		super(captureRoiContext);
	}

	@Override
	public IRONode<CapturePoint2D> getFirstPointNode() {
		if (this.firstPointNode == null) {
			// Uses the start point the instance itself stores, with no computation here, and the
			// last-point node below does the same with the end point.
			this.firstPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, getRoiInstanceNode()) {

				@Override
				protected CapturePoint2D computePropertyValue() {
					ICaptureRoiPolygonInstance roiPolygon = getRoiInstanceNode().getValue();
					return roiPolygon.getPoint2dStart();
				}
			};
		}
		return this.firstPointNode;
	}

	@Override
	public IRONode<CapturePoint2D> getLastPointNode() {
		if (this.lastPointNode == null) {
			this.lastPointNode = new AComputeNode<CapturePoint2D>(CapturePoint2D.class, getRoiInstanceNode()) {
				@Override
				protected CapturePoint2D computePropertyValue() {
					ICaptureRoiPolygonInstance roiPolygon = getRoiInstanceNode().getValue();
					return roiPolygon.getPoint2dEnd();
				}
			};
		}
		return this.lastPointNode;
	}

	@Override
	public IRONode<ICaptureRoiPolygonInstance> getRoiInstanceNode() {
		if (this.roiInstanceNode == null) {
			this.roiInstanceNode = new AComputeNode<ICaptureRoiPolygonInstance>(ICaptureRoiPolygonInstance.class,
					getRoiContext().getRoiInstanceNode()) {
				@Override
				protected ICaptureRoiPolygonInstance computePropertyValue() {
					// Throws ClassCastException when computed if the context holds a non-polygon
					// instance. Every other node in this class reads through this narrowing.
					return (ICaptureRoiPolygonInstance) CaptureRoiPolygonSupport.this.getRoiContext().getRoiInstanceNode()
							.getValue();
				}
			};
		}
		return this.roiInstanceNode;
	}

	@Override
	public IRONode<Integer> getSizeNode() {
		if (this.sizeNode == null) {
			this.sizeNode = new AComputeNode<Integer>(Integer.class, getRoiInstanceNode()) {
				@Override
				protected Integer computePropertyValue() {
					ICaptureRoiPolygonInstance roiPolygonInstance = CaptureRoiPolygonSupport.this.getRoiInstanceNode()
							.getValue();
					// Counts polygons, not points, so an instance made of two polygons yields 2.
					return roiPolygonInstance.getPolygons().size();
				}
			};
		}
		return this.sizeNode;
	}

	@Override
	public IListRONode<Polygon> getPolygonNode() {
		if (this.polygonListNode == null) {
			this.polygonListNode = new AComputeListNode<Polygon>() {
				{
					// Registers the dependency in the initializer so that it is in place before
					// the first computation.
					this.addDependency(CaptureRoiPolygonSupport.this.getRoiInstanceNode());
				}

				@Override
				protected ObservableListCore<Polygon> computePropertyValue() {
					// A new list is built on each computation and filled in the instance's polygon
					// order.
					ObservableListCore<Polygon> observableListCore = new ObservableListCore<Polygon>();
					ICaptureRoiPolygonInstance roiPolygonInstance = CaptureRoiPolygonSupport.this.getRoiInstanceNode()
							.getValue();
					for (Polygon poly : roiPolygonInstance.getPolygons()) {
						observableListCore.add(poly);
					}
					return observableListCore;
				}
			};
		}
		return this.polygonListNode;
	}

	/**
	 * Finds the annotation point of this ROI, based on its parameter instance.
	 * <p>
	 * This method must always return a non-null {@link CapturePoint2D}.
	 * 
	 * @param instance instance of parameters for this ROI, on which an annotation
	 *                 point must be found.
	 * @return the annotation point of this ROI: the top-right corner of the
	 *         bounding box.
	 */
	@Override
	protected CapturePoint2D buildAnnotationPointDefault(ICaptureRoiInstance instance) {
		// Only the bounding box is consulted, whatever the polygons' shape, so a box spanning
		// (0,0) to (4,3) gives (4,3).
		ICaptureBoundingBox bounding = instance.getBoundingBox();
		return new CapturePoint2D(bounding.getXMax(), bounding.getYMax());
	}
}
