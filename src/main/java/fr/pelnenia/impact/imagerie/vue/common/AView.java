/*
 * Provides the shared base of a view: it keeps the identifier and essentials given at
 * construction, pairs repaint requests with their completion through one DrawSynchro, and creates
 * the region-of-interest graphic manager lazily. A requestRepaint records the request, then hands
 * off to the subclass hook requestRepaintIntern. The subclass later calls repaintDone, which
 * DrawSynchro uses to answer waitRepaint. Both ROI getters return one shared manager, built and
 * added to this view on first use.
 */
package fr.pelnenia.impact.imagerie.vue.common;

import fr.pelnenia.civavisu.core.graph.part.DrawSynchro;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.visudck.core.ui.AViewControl;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjAggregateManager;
import fr.privenex.impact.roi.grobj.ICaptureRoiGrObjManager;
import fr.privenex.impact.roi.grobj.service.ICaptureRoiGrObjCreationService;

import java.awt.geom.AffineTransform;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;

/**
 * Cette classe implémente de manière générique quelques éléments d'une vue Impact. En
 * particulier, c'est ici que la classe de synchronisation des repaints est
 * instanciée.
 *
 * Certaines méthodes de l'interface IView ne sont pas implémentées ici : build() et
 * getPanelContainer().
 *
 */
public abstract class AView implements IView {
	private final String idName;
	private IViewEssentialsBase<?> viewEssentials;
	/**
	 * Created once per view and shared by requestRepaint, repaintDone and waitRepaint.
	 */
	private final DrawSynchro drawSynchro;
	private CaptureRoiGrObjAggregateManager roiGrObjManager;


	public AView(final String idName, final IViewEssentialsBase<?> viewEssentials) {
		this.idName = idName;
		this.viewEssentials = viewEssentials;
		drawSynchro = new DrawSynchro();
	}

	protected final IFacade getFacade() {
		return GekkoUtil.getApplication().getImpactModelFacade();
	}

	@Override
	public final String getIdName() {
		return idName;
	}

	@Override
	public void setNormalizationTransform(
			final AffineTransform localTransform) {
		// Suivant l'implémentation, convertir localTransform en une
		// transformation civa (AViewControl)
		final JComponent panelContainer = getPanelContainer();
		// Only an AViewControl container receives the transform; with any other container type the
		// call has no effect.
		if ((Object) panelContainer instanceof AViewControl) {
			((AViewControl) (Object) panelContainer).setNormalizationTransform(localTransform);
		}
	}

	@Override
	public final void requestRepaint() {

		// The request is recorded before the subclass hook runs, so a repaintDone triggered from
		// inside that hook comes after it.
		drawSynchro.requestRepaint();
		requestRepaintIntern();

	}

	/**
	 * Indicates this view that repaint is done.
	 */
	protected final void repaintDone() {

		drawSynchro.repaintDone();

	}

	protected abstract void requestRepaintIntern();

	@Override
	public final boolean waitRepaint(final long timeout, final TimeUnit unit) {

		return drawSynchro.waitRepaint(timeout, unit);

	}

	@Override
	public final IViewEssentialsBase<?> getViewEssentials() {
		return viewEssentials;
	}

	@Override
	public void releaseResources() {
		// After release, getViewEssentials returns null, and a manager built later receives false
		// for ROI availability.
		viewEssentials = null;
	}

	@Override
	public void resetZoom() {
		throw new IllegalAccessError("Unauthorized in 3D views");
	}

	@Override
	public final ICaptureRoiGrObjManager getRoiGrObjManager() {
		return getRoiGrObjAggregateManager();
	}

	@Override
	public final ICaptureRoiGrObjCreationService getRoiGrObjCreationService() {
		return getRoiGrObjAggregateManager();
	}

	private final CaptureRoiGrObjAggregateManager getRoiGrObjAggregateManager() {
		// The first call builds the manager and adds it to this view at its own priority node.
		// Later calls from either getter reuse it, so it is added only once.
		if (roiGrObjManager == null) {
			roiGrObjManager = buildRoiGrObjManager();
			addGrObj(roiGrObjManager, roiGrObjManager.getPriorityNode());
		}

		return roiGrObjManager;
	}

	protected CaptureRoiGrObjAggregateManager buildRoiGrObjManager() {
		// A null essentials, as after releaseResources, yields false instead of a dereference.
		return new CaptureRoiGrObjAggregateManager(viewEssentials == null ? false : viewEssentials.isManagerRoiAvailable());
	}
}
