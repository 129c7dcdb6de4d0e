package fr.pelnenia.civavisu.core.graph.part;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.IProgressStatus;
import fr.pelnenia.civavisu.core.graph.ProgressStatus;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;

import java.awt.Graphics2D;
import java.beans.PropertyChangeListener;

/**
 * Graphic object whose drawing (a graphic part) is prepared from an accessor, possibly in a
 * background task run by a {@link BkgGrObjController}, and drawn with the graphic definition held
 * by a value node (a colour map, a curve style...).
 *
 * @param <ACC> the accessor type.
 * @param <GR> the graphic definition type.
 */
public abstract class ABkgGrObj<ACC, GR> extends GrObj {

	/** How the controller runs the preparation of the graphic part. */
	public static enum RebuildMode {
		/** Synchronous below a mean preparation time, in the background above it. */
		AUTOMATIC,
		/** Always synchronous. */
		SYNCH,
		/** In the background, a new request interrupting the running one. */
		INTERRUPT,
		/** In the background, the running preparation being completed first. */
		CONTINUE
	}

	private final IInstanceNode<? extends ACC> accessorNode;
	private final IValueNode<GR> grNode;
	private final ProgressStatus progress = new ProgressStatus();
	/**
	 * The listener is kept in a field so that releaseResources removes the very instance the
	 * constructor added.
	 */
	private final PropertyChangeListener grListener = evt -> notifyUpdate();
	private final BkgGrObjController<ACC, GR> controller;
	private ABkgGraphicPart<? super ACC, ? super GR> graphic;

	protected ABkgGrObj(final IInstanceNode<? extends ACC> accessorNode, final IValueNode<GR> grNode) {
		this.accessorNode = accessorNode;
		this.grNode = grNode;
		if (grNode != null) {
			grNode.addPropertyChangeListener(grListener);
		}
		// The controller reports through the same progress status that getProgressStatus returns.
		this.controller = new BkgGrObjController<>(accessorNode, this, progress);
	}

	protected IInstanceNode<? extends ACC> getAccessorNode() {
		return accessorNode;
	}

	/** A new, not yet prepared, graphic part. */
	protected abstract ABkgGraphicPart<? super ACC, ? super GR> createGrPart();

	/** The prepared graphic part to draw from now on; null draws nothing. */
	public void setGraphic(final ABkgGraphicPart<? super ACC, ? super GR> graphic) {
		this.graphic = graphic;
		notifyUpdate();
	}

	public final void setRebuildMode(final RebuildMode mode) {
		controller.setRebuildMode(mode);
	}

	@Override
	public IProgressStatus getProgressStatus() {
		return progress;
	}

	@Override
	public void draw(final Graphics2D g, final CoordContext ctx) {
		// The field is read once so that the checks and the draw use the same part, even if
		// setGraphic replaces it meanwhile.
		final ABkgGraphicPart<? super ACC, ? super GR> part = graphic;
		// A part still being prepared, or with no graphic part set, draws nothing.
		if (isVisible() && part != null && part.getState() == ABkgGraphicPart.ProcessingState.DONE) {
			// Without a value node, the part gets a null graphic definition.
			part.draw(g, ctx, grNode != null ? grNode.getValue() : null);
		}
	}

	@Override
	public void releaseResources() {
		if (grNode != null) {
			grNode.removePropertyChangeListener(grListener);
		}
		super.releaseResources();
	}
}
