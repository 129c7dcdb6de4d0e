package fr.pelnenia.civavisu.src.ibst;

import fr.pelnenia.xtools.dn.AInstanceNode;

import java.beans.PropertyChangeEvent;

/**
 * Base of the source nodes: subclasses build the source in newInstance and call the handlers
 * below when one of its parts changes. Each handler drops the current source and announces the
 * changed part. Changes announced by a source node this node listens to are forwarded the same way.
 */
public abstract class AIbstSrcNode extends AInstanceNode<IIBSTSrc> implements IIBSTSrcNode {

	/** Re-cadrage, built from the grid, signal and ray path parts; dropped when one of them changes. */
	protected IIbstFramePart frame;

	/** Signal part of the last built source, for the subclasses that build it; dropped when the grid or signals change. */
	protected IIbstSignalDataPart signal;

	/**
	 * A grid change drops both cached parts, since the frame and the signal depend on the grid.
	 */
	protected void handleGridChange() {
		frame = close(frame);
		signal = close(signal);
		fireChange("GridChange");
	}

	/**
	 * A profile change keeps the cached parts and only cancels the instance.
	 */
	protected void handleProfilChange() {
		fireChange("ProfilChange");
	}

	protected void handleRayPathChange() {
		// A ray path change drops only the frame and keeps the signal.
		frame = close(frame);
		fireChange("RayPathChange");
	}

	protected void handleSignalDataChange() {
		frame = close(frame);
		signal = close(signal);
		fireChange("SignalDataChange");
	}

	/** A change of the signal values alone (gain, dynamic), the rest of the source being kept. */
	protected void handleOnlySignalDataChange() {
		// The frame and the signal are kept here, yet the same property name is announced as for a
		// full signal change.
		fireChange("SignalDataChange");
	}

	protected void handleFrameChange() {
		fireChange("FrameChange");
	}

	protected void handleGateChange() {
		fireChange("GateChange");
	}

	protected void handleModelUsChange() {
		fireChange("ModelUsChange");
	}

	/** Closes a cached part, as the application adapter closes its own, so that it is rebuilt. */
	private static <T> T close(final T part) {
		// Returning null lets each caller clear its field in the same assignment. Parts that are
		// not caches, and null, are only dropped.
		if (part instanceof IIbstCachePart)
			((IIbstCachePart) part).close();
		return null;
	}

	private void fireChange(final String property) {
		// The cancel and the notification run in one transaction. The finally block pops it even
		// when either one throws, keeping pushes and pops balanced.
		pushTransaction();
		try {
			cancelInstance();
			notifyDataNodeChange(property);
		} finally {
			popTransaction();
		}
	}

	@Override
	protected void handlePropertyChangeEvent(final PropertyChangeEvent evt) {
		// Only events from a source node are translated, and unknown names are ignored. Every
		// event still reaches super.
		if (evt != null && evt.getSource() instanceof IIBSTSrcNode) {
			final String pnam = evt.getPropertyName();
			if ("GridChange".equals(pnam)) {
				handleGridChange();
			} else if ("ProfilChange".equals(pnam)) {
				handleProfilChange();
			} else if ("RayPathChange".equals(pnam)) {
				handleRayPathChange();
			} else if ("SignalDataChange".equals(pnam)) {
				handleSignalDataChange();
			} else if ("FrameChange".equals(pnam)) {
				handleFrameChange();
			} else if ("GateChange".equals(pnam)) {
				handleGateChange();
			} else if ("ModelUsChange".equals(pnam)) {
				handleModelUsChange();
			}
		}
		super.handlePropertyChangeEvent(evt);
	}
}
