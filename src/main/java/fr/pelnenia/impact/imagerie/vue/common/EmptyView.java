/*
 * Provides a do-nothing view. Every registration, listener, graphic and zoom call is ignored, most
 * queries return null or -1, and waitRepaint returns false at once. It holds only a blank JPanel
 * and the essentials it was built with, which getViewEssentials returns. setNormalizationTransform
 * is the one operation that throws, so callers must not forward transforms to this view.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.privenex.impact.roi.grobj.ICaptureRoiGrObjManager;
import fr.privenex.impact.roi.grobj.service.ICaptureRoiGrObjCreationService;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.concurrent.TimeUnit;

import javax.swing.JPanel;

/**
 * Vue vide
 */
public class EmptyView implements IView {
	private final JPanel panel = new JPanel();
	private final IViewEssentials viewEssentials;

	public EmptyView(IViewEssentials viewEssentials) {
		this.viewEssentials = viewEssentials;
	}

	@Override
	public String getIdName() {
		return "";
	}

	@Override
	public void build() {
	}

	@Override
	public void requestRepaint() {
	}

	@Override
	public boolean waitRepaint(long timeout, TimeUnit unit) {
		// Returns false immediately without blocking, since requestRepaint here does nothing.
		return false;
	}

	@Override
	public JPanel getPanelContainer() {
		return panel;
	}

	@Override
	public IRONode<CoordContext> getCoordContextNode() {
		return null;
	}

	@Override
	public void setNormalizationTransform(AffineTransform localTransform) {
		// Unlike the other mutators, which are silent no-ops, this throws
		// UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	@Override
	public void addCoordContextChangeListener(PropertyChangeListener listener) {
	}

	@Override
	public void removeCoordContextChangeListener(PropertyChangeListener listener) {
	}

	@Override
	public IScanContext getScanContext() {
		return null;
	}

	@Override
	public void addGrObj(IGekkoGrObj grObj) {
	}

	@Override
	public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priority) {
	}

	@Override
	public void removeGrObj(IGekkoGrObj grObj) {
	}

	@Override
	public void clearGrObjs() {
	}

	@Override
	public void addGraphicService(GrObj grObj) {
	}

	@Override
	public void addGraphicService(GrObj grObj, CvViewGroup group) {
	}

	@Override
	public void removeGraphicService(GrObj grObj) {
	}

	@Override
	public void clearGraphicServices() {
	}

	@Override
	public void setZoomedUserBounds(Line2D frame) {
	}

	@Override
	public IRONode<RectangularArea> getUserBoundNode() {
		return null;
	}

	@Override
	public IViewEssentials getViewEssentials() {
		return viewEssentials;
	}

	@Override
	public <T> T getServiceComponent(Class<T> serviceClass) {
		// Offers no services: every lookup returns null, whatever the class.
		return null;
	}

	@Override
	public void releaseResources() {
	}

	@Override
	public void releaseAlgo() {
	}

	@Override
	public void resetZoom() {
	}

	/**
	 * Returns null rather than an empty array, so callers must check before indexing.
	 */
	public int[] getAxisQuantities() {
		return null;
	}

	@Override
	public int getSalvoId() {
		return -1;
	}

	@Override
	public int getGateId() {
		return -1;
	}

	@Override
	public ICaptureRoiGrObjManager getRoiGrObjManager() {
		// Both ROI accessors return null, so callers must check before using the manager or the
		// creation service.
		return null;
	}

	@Override
	public ICaptureRoiGrObjCreationService getRoiGrObjCreationService() {
		return null;
	}
}
