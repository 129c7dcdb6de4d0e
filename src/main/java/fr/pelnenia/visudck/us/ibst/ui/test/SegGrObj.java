package fr.pelnenia.visudck.us.ibst.ui.test;

import fr.pelnenia.civa.util.ActiveEvt;
import fr.pelnenia.civa.util.IActivableListener;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.AGrPartGrObj;
import fr.pelnenia.civavisu.core.graph.part.IGraphicPart;

/**
 * Objet graphique affichant l'image construite par son {@link SegGrPartControler}.
 */
public final class SegGrObj extends AGrPartGrObj<Void> implements SegGrPartControler.IOwner {

	/** Contrôleur responsable de la création du graphique. */
	private SegGrPartControler segGrPartControler = null;

	public SegGrObj() {
		// No data is passed to the parent; the type argument is Void.
		super(null);
	}

	@Override
	public void updateGraphic(final IGraphicPart<? super Void> graphic) {
		setGraphic(graphic);
	}

	/** Utilise le contrôleur et lance une première construction. */
	public void useSegGrPartControler(final SegGrPartControler segGrPartControler) {
		this.segGrPartControler = segGrPartControler;
		// Builds at once so a graphic exists without waiting for a change.
		this.segGrPartControler.rebuild();
	}

	@Override
	public void releaseResources() {
		// Null until useSegGrPartControler is called.
		if (segGrPartControler != null) {
			segGrPartControler.releaseResources();
		}
		super.releaseResources();
	}

	@Override
	public IDataProgress getOwnerDataProgress() {
		return getDataProgress();
	}

	/** Traduit les changements "GrObj.Active" en notifications d'activation. */
	@Override
	public void addActivableListener(final IActivableListener listener) {
		// Each call adds another property listener. The same listener added twice is notified
		// twice.
		addPropertyChangeListener(evt -> {
			if ("GrObj.Active".equals(evt.getPropertyName())) {
				// The new value is cast to Boolean, and the property object becomes the source of
				// the event.
				final ActiveEvt activeEvt = new ActiveEvt((Boolean) evt.getNewValue());
				activeEvt.addSource(evt.getSource());
				listener.activeChanged(activeEvt);
			}
		});
	}
}
