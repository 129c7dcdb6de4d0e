package fr.pelnenia.visudck.us.ibst.ui.test;

import fr.pelnenia.civa.util.IActivable;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrl;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrPart;
import fr.pelnenia.civavisu.mt.common.graph.IGraphicPartProcess;
import fr.pelnenia.civavisu.mt.common.graph.ImageCacheGrPart;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.image.IndexColorModel;

/**
 * Contrôle la reconstruction en arrière-plan du graphique et sa publication auprès de l'owner.
 */
public final class SegGrPartControler implements IBkgGrPart<Void> {

	/** Interface de l'objet contenant ce SegGrPartControler. Elle permet l'interfaçage avec le monde extérieur. */
	private final IOwner owner;
	/** Objet en charge du controle des reconstructions de l'image. */
	private final IBkgGrObjCtrl<Void> controller;

	/**
	 * Construit un SegGrPartControler.
	 * 
	 * @param owner
	 *            {@link #owner}
	 * @param grObjCtrFactory
	 *            usine à {@link #controller}
	 */
	SegGrPartControler(final IOwner owner, final IBkgGrObjCtrlFactory<Void> grObjCtrFactory) {
		this.owner = owner;

		// The controller is built last, once owner is assigned, since build receives this and the
		// owner's data progress. Running it earlier would expose a partly built object.
		this.controller = grObjCtrFactory.build(this, owner.getOwnerDataProgress());
	}

	public boolean isUpToDate() {
		return this.controller.isUpToDate();
	}

	public void releaseResources() {
	}

	/**
	 * Requête l'algorithme en charge de créer l'image.
	 * 
	 * @see #rebuild()
	 */
	private void updateGraph() throws UnavailableInstanceException {
		//On prépare l'objet responsable de générer l'image.
		final DoubleBufferedImageScanGrPart scanGrPartCache = new DoubleBufferedImageScanGrPart(new IAlgo() {

		});

		// Aucun modèle de couleur n'est fourni.
		final IndexColorModel indexColorModel = null;

		// A new DoubleBufferedImageScanGrPart is created on every call. It wraps an IAlgo with no
		// methods and a null color model. The coordinate context is read once, at this point, so
		// later changes apply only on the next rebuild.
		this.rebuild(new ImageCacheGrPart(scanGrPartCache, indexColorModel, this.owner.getCoordContextROValueNode().getValue()));
	}

	// ======================================================================
	// Méthode manipulant this.controller
	// ======================================================================

	/**
	 * Génère le processus permettant de créer l'image.
	 * <p>
	 * Le processus ainsi généré est passé au control : {@link #controller} afin d'être exécuté par le worker et, lorsqu'il se sera terminé, de
	 * publier le graphique qui y est défini ( <code>grPart</code> dans la console de l'owner via {@link #owner}
	 * </p>
	 * 
	 * @param grPart
	 *            le "graphic part" contenant l'algorithme en charge de générer l'image ainsi que l'image.
	 */
	private void rebuild(final IGraphicPartProcess<? super Void> grPart) {

		// le "graphic part" est passé à "controler".
		// ainsi, lorsque le builder aura terminé, il appellera la méthode "updateGraphic(grPart)" afin de fournir le graphique au monde extérieur.
		this.controller.handle(grPart);
	}

	// ======================================================================
	// Méthode de IBkgGrPart
	// ======================================================================

	@Override
	public void addActivableListener(final IActivableListener listener) {
		// Listeners are registered on the owner, so this part's activity simply follows the
		// owner's.
		this.owner.addActivableListener(listener);
	}

	@Override
	public boolean isActive() {
		return this.owner.isActive();
	}

	@Override
	public void updateGraphic(final IGraphicPart<? super Void> graphic) {
		// The controller calls this once a handled process finishes. The result is forwarded
		// unchanged to the owner.
		this.owner.updateGraphic(graphic);
	}

	// ======================================================================
	// Méthode publique
	// ======================================================================

	/**
	 * Met-à-jour le backgound.
	 */
	public void rebuild() {
		// If the coordinate context cannot be obtained, updateGraph throws
		// UnavailableInstanceException. That exception is swallowed here, so no process reaches
		// the controller and the current graphic stays in place.
		try {
			this.updateGraph();
		} catch (final UnavailableInstanceException e) {
			// instance indisponible : la reconstruction est ignorée
		}
	}

	/**
	 * Interface à implémenter pour permettre à l'image de communiquer avec le monde extérieur ala recherche de données diverses.
	 */
	public interface IOwner extends IActivable {
		/**
		 * @return le nœud du contexte de coordonnées
		 */
		IROValueNode<CoordContext> getCoordContextROValueNode();

		/**
		 * @return la progression des données de l'owner
		 */
		IDataProgress getOwnerDataProgress();

		/**
		 * Force la mise à jour de l'affichage par celui représenté par <code>grPart</code>.
		 * 
		 * @param grPart
		 *            l'IGraphicPart affiché.
		 */
		public abstract void updateGraphic(final IGraphicPart<? super Void> grPart);

	}

}
