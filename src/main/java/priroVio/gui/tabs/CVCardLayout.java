/*
 * Extends CardLayout so the container can be sized after the visible card instead of the largest
 * one, chosen per axis by pack flags, and so switching cards notifies the panels involved. show
 * records the name and component of the card it displays in lastRecord. The update*Status methods
 * then call entry, leave or doShow on that card, through its presenter for CVPanel cards, unless
 * dispatching is switched off. The inherited first, next, previous and last switch cards without
 * going through show, so they leave lastRecord unchanged.
 */
package priroVio.gui.tabs;

import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

public class CVCardLayout extends CardLayout {

	private static final long serialVersionUID = -6041689632807678744L;

	/**
	 * These are bit flags. A set bit makes that axis follow the visible card, and a clear bit
	 * keeps CardLayout's largest-card size; PACK_BOTH is 3.
	 */
	public static final int PACK_NONE = 0x00;

	public static final int PACK_HORIZONTAL = 0x01;

	public static final int PACK_VERTICAL = 0x02;

	public static final int PACK_BOTH = PACK_HORIZONTAL | PACK_VERTICAL;

	private static final int TYPE_PREFERRED_SIZE = 0x00;

	private static final int TYPE_MINIMUM_SIZE = 0x01;

	private static final int TYPE_MAXIMUM_SIZE = 0x02;

	private class RecordCardLayout {

		String name;

		ILazyPanel component;
	}

	private final int packOption;

	/**
	 * A single mutable record of the last card shown through show; its name stays null until the
	 * first call.
	 */
	private final RecordCardLayout lastRecord;

	private boolean dispatchEntryLeaveEvents = true;

	public CVCardLayout() {
		this(PACK_BOTH);
	}

	public CVCardLayout(int packOption) {
		this.packOption = packOption;
		lastRecord = new RecordCardLayout();
	}

	public CVCardLayout(int hgap, int vgap) {
		this(hgap, vgap, PACK_BOTH);
	}

	public CVCardLayout(int hgap, int vgap, int packOption) {
		super(hgap, vgap);
		this.packOption = packOption;
		lastRecord = new RecordCardLayout();
	}

	public void setDispatchEntryLeaveEvents(boolean dispatchEntryLeaveEvents) {
		this.dispatchEntryLeaveEvents = dispatchEntryLeaveEvents;
	}

	private boolean isDispatchEntryLeaveEvents() {
		return this.dispatchEntryLeaveEvents;
	}

	@Override
	public Dimension preferredLayoutSize(Container parent) {
		return getLayoutSize(parent, TYPE_PREFERRED_SIZE);
	}

	@Override
	public Dimension minimumLayoutSize(Container parent) {
		return getLayoutSize(parent, TYPE_MINIMUM_SIZE);
	}

	@Override
	public Dimension maximumLayoutSize(Container parent) {
		return getLayoutSize(parent, TYPE_MAXIMUM_SIZE);
	}

	private Dimension getLayoutSize(Container parent, int typeSize) {
		synchronized (parent.getTreeLock()) {
			int wSuper = 0;
			int hSuper = 0;
			// CardLayout's preferred size is computed only when some axis isn't packed, and it
			// stands in for minimum and maximum requests too. For example, with PACK_HORIZONTAL,
			// gaps of 5, no insets, a visible 200x100 card and a hidden 400x300 card, the width is
			// 200+10=210 from the visible card and the height is 300+10=310 from CardLayout.
			if (this.packOption != PACK_BOTH) {
				final Dimension d = super.preferredLayoutSize(parent);
				wSuper = d.width;
				hSuper = d.height;
			}
			final Insets insets = parent.getInsets();
			int wPack = 0;
			int hPack = 0;
			if (this.packOption != PACK_NONE) {
				final Dimension d = getCurrentComponentSize(parent, typeSize);
				wPack = (d.width + insets.left + insets.right + getHgap() * 2);
				hPack = (d.height + insets.top + insets.bottom + getVgap() * 2);
			}
			final int w = ((this.packOption & PACK_HORIZONTAL) != 0) ? wPack : wSuper;
			final int h = ((this.packOption & PACK_VERTICAL) != 0) ? hPack : hSuper;
			return new Dimension(w, h);
		}
	}

	private Dimension getCurrentComponentSize(Container parent, int typeSize) {
		Component currentComponent = getCurrentComponent(parent);
		if (currentComponent != null) {
			// Invalidating first makes the card recompute its size instead of returning a cached
			// one.
			currentComponent.invalidate();
			switch (typeSize) {
			case TYPE_PREFERRED_SIZE:
				return currentComponent.getPreferredSize();
			case TYPE_MINIMUM_SIZE:
				return currentComponent.getMinimumSize();
			case TYPE_MAXIMUM_SIZE:
				return currentComponent.getMaximumSize();
			default:
				throw new UnsupportedOperationException();
			}
		}
		return new Dimension(0, 0);
	}

	public Component getCurrentComponent(Container parent) {
		int componentCount = parent.getComponentCount();
		// CardLayout keeps just one card visible, so the first visible child is the current card;
		// the result is null when no child is visible.
		for (int i = 0; i < componentCount; i++) {
			Component component = parent.getComponent(i);
			if (component.isVisible()) {
				return component;
			}
		}
		return null;
	}

	public void updateEntryStatus() {
		if (isDispatchEntryLeaveEvents()) {
			if ((lastRecord != null) && (lastRecord.component != null)
					&& (lastRecord.component instanceof CVPanel)) {
				CVPanel panel = ((CVPanel) lastRecord.component);
				if (panel.getPresenter() != null
						&& !panel.getPresenter().isPresenterLeaving()) {
					panel.getPresenter().entry();
				}
			}
		}
	}

	public void updateLeaveStatus() {
		if (isDispatchEntryLeaveEvents()) {
			if ((lastRecord.component != null)
					&& (lastRecord.component instanceof CVPanel)) {
				CVPanel panel = ((CVPanel) lastRecord.component);
				if (panel.getPresenter() != null) {
					panel.getPresenter().leave();
				}
			}
		}
	}

	public void updateShowStatus() {
		if (isDispatchEntryLeaveEvents()) {
			if (lastRecord.component != null
					&& ILazyPanel.class
							.isAssignableFrom(lastRecord.component.getClass())) {
				lastRecord.component.doShow();
			}
		}
	}

	@Override
	public void show(Container parent, String name) {
		// Reshowing the card already on display only repeats the entry call, without leave or
		// doShow.
		if (lastRecord.name != null && lastRecord.name.equals(name)) {
			updateEntryStatus();
			return;
		}
		updateLeaveStatus();
		lastRecord.name = name;
		super.show(parent, name);
		Component comp = getCurrentComponent(parent);
		if (comp instanceof ILazyPanel) {
			lastRecord.component = ((ILazyPanel) comp);
			((ILazyPanel) comp).doShow();
		} else {
			lastRecord.component = null;
		}
	}

	public Object getSelectedItemName() {
		if (lastRecord == null) {
			return null;
		}
		return lastRecord.name;
	}
}
