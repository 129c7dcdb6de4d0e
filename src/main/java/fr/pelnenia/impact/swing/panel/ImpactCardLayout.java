package fr.pelnenia.impact.swing.panel;

import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.CVPanelWithRibbon;

import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.JComponent;

/**
 * Permet de karder le dernier panel courant afficher dans le card layout pour envoyer les events entry et leave si
 * besoin.
 */
public class ImpactCardLayout extends CardLayout
{

	private static final long serialVersionUID = -6041689632807678744L;

	private class RecordCardLayout
	{
		String name;

		JComponent component;
	}

	/**
	 * Ne pas tenir compte des tailles des composants contenu
	 */
	public static final int PACK_NONE = 0;

	/**
	 * Prendre en compte la largeur
	 */
	public static final int PACK_HORIZONTAL = 1;

	/**
	 * Prendre en compte la hauteur
	 */
	public static final int PACK_VERTICAL = 2;

	/**
	 * Prendre en compte la largeur & la hauteur
	 */
	public static final int PACK_BOTH = 3;

	private static final int TYPE_PREFERRED_SIZE = 0;

	private static final int TYPE_MINIMUM_SIZE = 1;

	private static final int TYPE_MAXIMUM_SIZE = 2;

	private final int packOption;

	/**
	 * Final and never null; name and component give the card last shown and its panel, component
	 * being null when that card is not a CVPanelWithRibbon.
	 */
	private final RecordCardLayout lastRecord = new RecordCardLayout();

	private boolean dispatchEntryLeaveEvents = true;

	/**
	 * Par défaut, prend en compte la largeur et la hauteur des composants
	 */
	public ImpactCardLayout()
	{
		// PACK_BOTH follows the shown card in both directions rather than the largest card.
		this(PACK_BOTH);
	}

	/**
	 * Aucun espace entre les panels, prise en compte de la taille des composants contenus selon packOption
	 */
	public ImpactCardLayout(final int packOption)
	{
		super();
		this.packOption = packOption;
	}

	/**
	 * Crée un ImpactCardLayout avec l'espace hGap entre les composants horizontalement et vGap entre les composants
	 * verticalement. Par défaut prend en compte la largeur et la hauteur des composants incrustés
	 * 
	 * @param hgap
	 * @param vgap
	 */
	public ImpactCardLayout(final int hgap, final int vgap)
	{
		this(hgap, vgap, PACK_BOTH);
	}

	/**
	 * Crée un ImpactCardLayout avec l'espace hGap entre les composants horizontalement et vGap entre les composants
	 * verticalement.
	 * 
	 * @param hgap
	 * @param vgap
	 * @param packOption
	 */
	public ImpactCardLayout(final int hgap, final int vgap, final int packOption)
	{
		super(hgap, vgap);
		this.packOption = packOption;
	}

	public void setDispatchEntryLeaveEvents(boolean dispatchEntryLeaveEvents)
	{
		this.dispatchEntryLeaveEvents = dispatchEntryLeaveEvents;
	}

	private boolean isDispatchEntryLeaveEvents()
	{
		return dispatchEntryLeaveEvents;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.CardLayout#preferredLayoutSize(java.awt.Container)
	 */
	@Override
	public Dimension preferredLayoutSize(final Container parent)
	{
		return getLayoutSize(parent, TYPE_PREFERRED_SIZE);
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.CardLayout#minimumLayoutSize(java.awt.Container)
	 */
	@Override
	public Dimension minimumLayoutSize(final Container parent)
	{
		return getLayoutSize(parent, TYPE_MINIMUM_SIZE);
	};

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.CardLayout#maximumLayoutSize(java.awt.Container)
	 */
	@Override
	public Dimension maximumLayoutSize(final Container parent)
	{
		return getLayoutSize(parent, TYPE_MAXIMUM_SIZE);
	};

	private Dimension getLayoutSize(final Container parent, final int typeSize)
	{
		// Holds the tree lock while reading children, as the AWT layout methods do.
		synchronized (parent.getTreeLock())
		{
			int wSuper = 0, hSuper = 0;
			// The base CardLayout preferred size (largest card) is used on each axis not packed;
			// it is the preferred size even for minimum and maximum queries.
			if (packOption != PACK_BOTH)
			{
				final Dimension d = super.preferredLayoutSize(parent);
				wSuper = d.width;
				hSuper = d.height;
			}

			final Insets insets = parent.getInsets();
			int wPack = 0, hPack = 0;
			if (packOption != PACK_NONE)
			{
				final Dimension d = getCurrentComponentSize(parent, typeSize);
				// Gaps counted on both sides, e.g. card 400 wide, insets 2+2, hgap 5 gives 414.
				wPack = d.width + insets.left + insets.right + getHgap() * 2;
				hPack = d.height + insets.top + insets.bottom + getVgap() * 2;
			}

			// Pack flags are bits: PACK_BOTH = PACK_HORIZONTAL | PACK_VERTICAL.
			final int w = (packOption & PACK_HORIZONTAL) != 0 ? wPack : wSuper;
			final int h = (packOption & PACK_VERTICAL) != 0 ? hPack : hSuper;
			return new Dimension(w, h);
		}
	}

	/**
	 * Récupère la taille du panel courant (celui affiché)
	 * 
	 * @param parent
	 * @param typeSize
	 *        type de taille voulue (préférée, minimale ou maximale)
	 * @return
	 */
	private Dimension getCurrentComponentSize(final Container parent, int typeSize)
	{
		final Component currentComponent = getCurrentComponent(parent);
		if (currentComponent != null)
		{
			// Invalidated first so the size is worked out again from the card's current contents.
			currentComponent.invalidate();
			switch (typeSize)
			{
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
		else
		{
			return new Dimension(0, 0);
		}
	}

	/**
	 * Récupère le composant courant (celui affiché)
	 * 
	 * @param parent
	 * @return
	 */
	public Component getCurrentComponent(final Container parent)
	{
		final int componentCount = parent.getComponentCount();
		// CardLayout keeps only the shown card visible, so the first visible child is the current
		// one; null when none is visible.
		for (int i = 0; i < componentCount; i++)
		{
			final Component component = parent.getComponent(i);
			if (component.isVisible())
			{
				return component;
			}
		}
		return null;
	}

	public void updateEntryStatus()
	{
		if (isDispatchEntryLeaveEvents() && lastRecord != null && lastRecord.component != null
		        && lastRecord.component instanceof CVPanel)
		{
			final CVPanel panel = (CVPanel) lastRecord.component;
			// Entry is skipped while the presenter is leaving; as for leave, the presenter is
			// checked for null.
			if (panel.getPresenter() != null && !panel.getPresenter().isPresenterLeaving())
			{
				panel.getPresenter().entry();
			}
		}
	}

	public void updateLeaveStatus()
	{
		if (isDispatchEntryLeaveEvents() && lastRecord.component != null
		        && lastRecord.component instanceof CVPanel)
		{
			final CVPanel panel = (CVPanel) lastRecord.component;
			if (panel.getPresenter() != null)
				panel.getPresenter().leave();
		}
	}

	public void updateShowStatus()
	{
		if (isDispatchEntryLeaveEvents() && lastRecord.component != null
		        && ILazyPanel.class.isAssignableFrom(lastRecord.component.getClass()))
		{
			if (lastRecord.component instanceof ILazyPanel)
			{
				final ILazyPanel panel = (ILazyPanel) lastRecord.component;
				panel.doShow();
			}
		}
	}

	@Override
	public void show(final Container parent, final String name)
	{
		// Showing the card already shown does not leave and show again; it only sends entry again.
		if (lastRecord.name != null && lastRecord.name.equals(name))
		{
			updateEntryStatus();
			return;
		}

		// Leave goes to the old panel before the record points to the new card.
		updateLeaveStatus();

		// MAJ de la mémoire de la vue courante affichée
		lastRecord.name = name;

		super.show(parent, name);

		final Component comp = getCurrentComponent(parent);
		// Only CVPanelWithRibbon cards are kept for later entry and leave events; any other card
		// clears the record.
		if (comp instanceof CVPanelWithRibbon)
		{
			lastRecord.component = (CVPanelWithRibbon) comp;
			((CVPanelWithRibbon) comp).doShow();
		}
		else
		{
			lastRecord.component = null;
		}
	}

	public Object getSelectedItemName()
	{
		if (lastRecord == null)
			return null;
		return lastRecord.name;
	}

}
