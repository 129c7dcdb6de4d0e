package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.privenex.impact.roi.grobj.ICaptureRoiGrObjManager;
import fr.privenex.impact.roi.grobj.service.ICaptureRoiGrObjCreationService;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeListener;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

/**
 * Common contract of all Impact views: id, salvo and gate, build, repaint, coordinates, graphic
 * objects and ROI services.
 */
public interface IView extends IReleaseResources
{
	String getIdName();

	int getSalvoId();

	int getGateId();

	/**
	 * Builds the view's contents; AViewAlgo builds and stores its algo result here.
	 */
	void build();

	/**
	 * Ask to asynchronously refresh each element of the view.
	 */
	void requestRepaint();

	/**
	 * Bloque un fil d'exécution en attente de repaint.
	 * @param timeout
	 * @param unit
	 * @return
	 */
	boolean waitRepaint(
			final long timeout,
			final TimeUnit unit);

	/**
	 * Swing component that holds the view; AView passes the normalization transform to it only
	 * when it is an AViewControl.
	 */
	JComponent getPanelContainer();

	IRONode<CoordContext> getCoordContextNode();

	/**
	 * Met à jour la transformation locale qui permet de passer de la
	 * transformation globale à la transformation locale. Utilisé pour appliquer
	 * des transformations d'acquisition sur la visualisation (symétrie
	 * miroir...)
	 *
	 * @param localTransform transformation à appliquer à la vue.
	 */
	void setNormalizationTransform(AffineTransform localTransform);

	void addCoordContextChangeListener(final PropertyChangeListener listener);

	void removeCoordContextChangeListener(final PropertyChangeListener listener);

	void addGrObj(final IGekkoGrObj grObj);

	/**
	 * The priority node sets the drawing order of the object; AView uses this form with the ROI
	 * manager's own priority node.
	 */
	void addGrObj(final IGekkoGrObj grObj, final IRONode<Integer> priorityLevel);

	void removeGrObj(final IGekkoGrObj grObj);

	void clearGrObjs();

	public void addGraphicService(final GrObj grObj);

	public void addGraphicService(final GrObj grObj, final CvViewGroup group);

	public void removeGraphicService(final GrObj grObj);

	public void clearGraphicServices();

	public void setZoomedUserBounds(Line2D userZoom);

	public IRONode<RectangularArea> getUserBoundNode();

	default INode<Boolean> getZoomLinkNode() {
		// Each call creates a new node starting at true, so a caller that keeps no reference will
		// not see changes; views can override this.
		return NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
	}

	default INode<Boolean> getPaletteShowedNode() {
		// Same as above, except that the node starts at false.
		return NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	}

	IViewEssentialsBase<?> getViewEssentials();

	/**
	 * Permet à la vue d'offrir du service via le mécanisme classique du lookup.
	 *
	 * @param serviceClass le type du service.
	 * @param <T> le type du service.
	 *
	 * @return le service utilisé ou null si aucun.
	 */
	<T> T getServiceComponent(final Class<T> serviceClass);

	IScanContext getScanContext();

	/**
	 * FIXME C'est un vestige, non ?
	 */
	void resetZoom();

	/**
	 * Libère l'algo de la vue.
	 */
	void releaseAlgo();

	/**
	 * The ROI manager and the creation service may be the same object, as in AView.
	 */
	ICaptureRoiGrObjManager getRoiGrObjManager();

	ICaptureRoiGrObjCreationService getRoiGrObjCreationService();

}
