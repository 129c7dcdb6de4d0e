/*
 * Stacks three sub-panels, trajectory type then the first and second axis, in one vertical box
 * placed at the top of a BorderLayout, so they keep their preferred heights instead of filling the
 * whole area. The sub-panels are created lazily by their getters, and all three are registered as
 * lazy components; the scroll pane is built once on demand around this panel.
 */
package fr.pelnenia.impact.gui.reglages.paramacqui;

import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.scrollPane.CVScrollPane;
import priroVio.gui.scrollPane.ScrollPaneFactory;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.swing.panel.ILazyPanel;

import java.awt.BorderLayout;

import javax.swing.Box;
import javax.swing.border.EmptyBorder;

public class UiTrajectory extends CVPanel {

	private UiTrajectoryType trajectoryTypePanel;
	private UiTrajectoryFirstAxis firstAxisPanel;
	private UiTrajectorySecondAxis secondAxisPanel;

	public UiTrajectory() {
		initComponents();
	}

	private void initComponents() {
		setDefaultInsets(getCentralInsets());
		setBorder(new EmptyBorder(getCentralInsets()));
		// The box is added in the NORTH slot, which gives it its preferred height and leaves any
		// extra space below it empty.
		setLayout(new BorderLayout(1, 1));
		{
			Box vBox = Box.createVerticalBox();
			vBox.add(getTrajectoryTypePanel());
			vBox.add(getFirstAxisPanel());
			vBox.add(getSecondAxisPanel());
			add(vBox, BorderLayout.NORTH);
		}
	}

	private UiTrajectoryType getTrajectoryTypePanel() {
		if (trajectoryTypePanel == null) {
			trajectoryTypePanel = new UiTrajectoryType();
		}
		return trajectoryTypePanel;
	}

	public UiTrajectoryFirstAxis getFirstAxisPanel() {
		if (firstAxisPanel == null) {
			firstAxisPanel = new UiTrajectoryFirstAxis();
			// Both axis panels get the BORDER_UP state when created; the type panel keeps its
			// default state.
			firstAxisPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_UP);
		}
		return firstAxisPanel;
	}

	public UiTrajectorySecondAxis getSecondAxisPanel() {
		if (secondAxisPanel == null) {
			secondAxisPanel = new UiTrajectorySecondAxis();
			secondAxisPanel.setPanelState(ACVPanel.EnumPanelState.BORDER_UP);
		}
		return secondAxisPanel;
	}

	@Override
	protected ILazyPanel[] getRegisteredLazyComponents() {
		return new ILazyPanel[] {getTrajectoryTypePanel(), getFirstAxisPanel(), getSecondAxisPanel()};
	}

	@Override
	public CVScrollPane getScrollPane() {
		if (scrollPane == null) {
			// Created once, wrapping this panel and attaching the main frame's numeric popup.
			scrollPane = ScrollPaneFactory.getSingleton().createScrollPane(this, GekkoUtil.getFrame().getNumericPopup());
		}
		return scrollPane;
	}
}
