/*
 * Shows a previous arrow, a label and a next arrow in one row to navigate a CVPageLayeredPane.
 * Clicking an arrow shifts the first active navigation element by nbImageScroll and asks the page
 * pane to show that index. Arrow visibility is refreshed from the page pane's allowed-action flags
 * at construction, when a page animation ends and on each "page" property change. Each arrow's
 * validator additionally requires that no animation is running.
 */
package fr.pelnenia.impact.core.swing.panel;

import priroVio.gui.bases.IGui;
import priroVio.gui.icon.IconResources;
import priroVio.gui.images.IconFactory;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVImageActionPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.panels.assistants.ComponentFactory;
import priroVio.gui.sliderButtons.CVPageLayeredPane;

import fr.pelnenia.impact.core.utils.validator.IValidator;

import java.awt.Dimension;
import java.awt.Image;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 * Panel for buttons for navigation within pages
 */
public class PageNavigationPanel extends CVPanel {

	/**
	 * Loaded once for the class and shared by all instances; the images also set each arrow's
	 * preferred size.
	 */
	private static Image nextArrowImage 	= IconFactory.getSingleton().getIcon(IconResources.NavigationButton.Right).getImg();
	private static Image previousArrowImage = IconFactory.getSingleton().getIcon(IconResources.NavigationButton.Left).getImg();

	private CVImageActionPanel nextActionPanel;
	private CVImageActionPanel previousActionPanel;

	private JLabel lblNameCurrentElement;
	private final CVPageLayeredPane pageLayeredPane;
	/**
	 * Number of navigation elements one arrow click moves; defaults to one.
	 */
	private int nbImageScroll = 1;

	/**
	 * Construit le panneau de navigation associé au {@link CVPageLayeredPane}
	 * donné.
	 */
	public PageNavigationPanel(CVPageLayeredPane pageLayeredPane) {
		super(ACVPanel.EnumPanelState.BORDER_UP);
		this.pageLayeredPane = pageLayeredPane;
		initComponents();
	}

	private void initComponents() {
		// Fixed 32-pixel columns for the arrows around a 450-pixel label column; only the label
		// column is given a non-zero weight (1.0).
		int[] cols = { 32, 450, 32 };
		int[] rows = { 32 };

		double[] cws = { 0.0, 1.0, 0.0 };
		double[] rws = { 0.0 };

		setLayout(cols, rows, cws, rws);
		setBorder(new EmptyBorder(4, 4, 4, 4));

		setEmptyInsets();

		addComponent(getPreviousActionPanel(), 0, 0);
		addComponent(getLblNameCurrentElement(), 1, 0);
		addComponent(getNextActionPanel(), 2, 0);

		// Both listeners re-evaluate arrow visibility, once when a page animation ends and once
		// when the "page" property changes.
		getCVPageLayeredPane().addPageListener(new IPageListener() {

			@Override
			public void pageAnimationEnded() {
				updateNextAndPreviousButtonsVisibility();
			}
		});
		getCVPageLayeredPane().addPropertyChangeListener("page", new PropertyChangeListener() {

			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				updateNextAndPreviousButtonsVisibility();
			}
		});
		// Initial sync so the arrows match the starting page before any event fires.
		updateNextAndPreviousButtonsVisibility();

	}

	/**
	 * An arrow whose direction is not allowed is hidden rather than left visible.
	 */
	private void updateNextAndPreviousButtonsVisibility() {
		getPreviousActionPanel().setVisible(getCVPageLayeredPane().isPreviousPageActionAllowed());
		getNextActionPanel().setVisible(getCVPageLayeredPane().isNextPageActionAllowed());
	}

	/**
	 * Retourne le {@link CVPageLayeredPane} associé
	 * @return une instance de {@link CVPageLayeredPane}
	 */
	private CVPageLayeredPane getCVPageLayeredPane() {
		return pageLayeredPane;
	}

	/**
	 * Retourne le bouton de passage à la page suivante
	 * @return une instance de {@link CVImageActionPanel}
	 */
	public CVImageActionPanel getNextActionPanel() {
		if (nextActionPanel == null) {
			nextActionPanel = new CVImageActionPanel(nextArrowImage, null, new IValidator() {

				public boolean verify() {
					// Reports the arrow as usable only when moving forward is allowed and no page
					// animation is in progress.
					return getCVPageLayeredPane().isNextPageActionAllowed() && !getCVPageLayeredPane().isAnimationRunning();
				}
			});
			nextActionPanel.setAction(new Runnable() {

				@Override
				public void run() {
					// Example: first active element 4 with nbImageScroll 2 gives index 6; the
					// allowed check below alone decides whether showPage runs.
					int nextIdx = getCVPageLayeredPane().getFirstNavigationElementActive() + getNbImageScroll();
					if (getCVPageLayeredPane().isNextPageActionAllowed()) {
						getCVPageLayeredPane().showPage(nextIdx, true);
					}
				}
			});
			// Preferred size equals the image's pixel size; Image.getWidth and getHeight return -1
			// while the size is not yet known.
			nextActionPanel.setPreferredSize(new Dimension(nextArrowImage.getWidth(nextActionPanel),
					nextArrowImage.getHeight(nextActionPanel)));
			nextActionPanel.setBorder(null);
		}
		return nextActionPanel;
	}

	/**
	 * Retourne le bouton de retour à la page précédente
	 * @return une instance de {@link CVImageActionPanel}
	 */
	private CVImageActionPanel getPreviousActionPanel() {
		if (previousActionPanel == null) {
			previousActionPanel = new CVImageActionPanel(previousArrowImage, null, new IValidator() {

				public boolean verify() {
					return getCVPageLayeredPane().isPreviousPageActionAllowed() && !getCVPageLayeredPane().isAnimationRunning();
				}
			});
			previousActionPanel.setAction(new Runnable() {

				@Override
				public void run() {
					// Clamped to 0 so a step larger than the current position lands on the first
					// element: element 1 with nbImageScroll 3 gives -2, shown as 0.
					int previousIdx = getCVPageLayeredPane().getFirstNavigationElementActive() - getNbImageScroll();
					if (previousIdx < 0) {
						previousIdx = 0;
					}
					if (getCVPageLayeredPane().isPreviousPageActionAllowed()) {
						getCVPageLayeredPane().showPage(previousIdx, true);
					}
				}
			});
			previousActionPanel.setBorder(null);
			previousActionPanel.setPreferredSize(new Dimension(previousArrowImage.getWidth(previousActionPanel),
					previousArrowImage.getHeight(previousActionPanel)));
		}
		return previousActionPanel;
	}

	/**
	 * Retourne le {@link JLabel} affichant le nom de l'élément courant
	 * @return un {@link JLabel}
	 */
	public JLabel getLblNameCurrentElement() {
		if (lblNameCurrentElement == null) {
			// Created lazily with a "No element" text, bold and centred; nothing in this class
			// changes it, so callers update the name through this getter.
			lblNameCurrentElement = ComponentFactory.getSingleton().createLabelParameterBold(
					new LocalizedStringConstant("No element"),
					IGui.EAlignment.CENTER);
		}
		return lblNameCurrentElement;
	}
	/**
	 * @param nbImageScroll the nbImageScroll to set
	 */
	public void setNbImageScroll(int nbImageScroll) {
		// Stored as given; with 0, both arrows target the current first active element.
		this.nbImageScroll = nbImageScroll;
	}
	/**
	 * @return the nbImageScroll
	 */
	public int getNbImageScroll() {
		return nbImageScroll;
	}
}
