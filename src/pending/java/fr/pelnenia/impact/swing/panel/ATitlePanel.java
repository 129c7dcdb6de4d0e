/*
 * Draws a rounded, bordered panel with a title row over a content area. initComponent nests a
 * gradient panel and a container with a 10-pixel vertical gap. That container holds the title row
 * (two left-flowing labels and a hidden check box) and a margin panel wrapping the content
 * container that subclasses fill. setBounds recomputes title spacing and side margins from each
 * new width, and getDrawing supplies the clip and border outlines.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.label.ImpactLabel;
import fr.pelnenia.impact.core.swing.panel.JShapedPanel;
import fr.pelnenia.impact.core.swing.panel.JShapedPanelShape;
import fr.pelnenia.impact.core.swing.panel.UiPanelFactoryUtils;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

class ATitlePanel extends JShapedPanel {
	private static final long serialVersionUID = 5670865741577035566L;

	private final ImpactLabel lblTitre1;
	private final ImpactLabel lblTitre2;
	private JPanel panelContainer;
	private JPanel contentPanelContainer;
	private JPanel panelTitre;
	private JPanel highLevelContainer;
	private JPanel panelLblTitre;
	private JCheckBox enableCheckBox;
	
	
	/**
	 * @wbp.parser.constructor
	 */
	protected ATitlePanel(Void unused) {
		// Placeholder titles for the design-time parser; unlike the public constructor, this one
		// leaves opacity unchanged.
		lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(new LocalizedStringConstant("Title 1"));
		lblTitre2 = UiLabelFactory.createLabelTitre2Formulaire(new LocalizedStringConstant("Title 2"));
		initComponent();
	}

	public ATitlePanel(ILocalizedString lsTitre1, ILocalizedString lsTitre2) {
		setOpaque(false);
		lblTitre1 = UiLabelFactory.createLabelTitre1Formulaire(lsTitre1);
		lblTitre2 = UiLabelFactory.createLabelTitre2Formulaire(lsTitre2);
		initComponent();
	}

	private void initComponent() {
		setLayout(new BorderLayout(0, 0));
		JPanel highPanel = UiPanelFactory.createGradientPanel();
		highPanel.setLayout(new BorderLayout(0, 0));
		highLevelContainer = UiPanelFactoryUtils.createBasicPanel();
		highLevelContainer.setLayout(new BorderLayout(0, 10));
		panelTitre = UiPanelFactory.createTopTitlePanel();
		panelTitre.setLayout(new BorderLayout());
		getPanelLblTitre().setLayout(new FlowLayout(FlowLayout.LEFT));
		getPanelLblTitre().add(lblTitre1);
		getPanelLblTitre().add(lblTitre2);
		panelTitre.add(getPanelLblTitre(),BorderLayout.CENTER);
		panelTitre.add(getEnableCheckBox(),BorderLayout.EAST);
		highLevelContainer.add(panelTitre, BorderLayout.NORTH);
		// The margins below use whatever width the panel has at construction; setBounds recomputes
		// the same margins once real bounds are set.
		getPanelContainer().setLayout(new BorderLayout(0, 0));
		// horizontal margins are a fixed proportion of the panel width
		getPanelContainer().setBorder(new EmptyBorder(0, (int) (getWidth()*0.06999999999999995/2) - borderBiggestSize, 5,
				(int) (getWidth()*0.06999999999999995/2) - borderBiggestSize));
		highLevelContainer.add(getPanelContainer(), BorderLayout.CENTER);

		getContentPanelContainer().setOpaque(false);
		getPanelContainer().add(getContentPanelContainer(), BorderLayout.CENTER);
		highPanel.add(highLevelContainer, BorderLayout.CENTER);
		add(highPanel, BorderLayout.CENTER);
	}
	@Override
	public void setBounds(int x, int y, int width, int height) {
		super.setBounds(x, y, width, height);
		// For width 800 the factor gives 55.99..., which is halved and truncated to 27. The title
		// labels then get a 27-pixel horizontal gap and a 10-pixel vertical gap, and each side
		// margin is 27 minus borderBiggestSize.
		getPanelLblTitre().setLayout(new FlowLayout(FlowLayout.LEFT, (int) (width*0.06999999999999995/2),10));
		getPanelContainer().setBorder(new EmptyBorder(0, (int) (width*0.06999999999999995/2) - borderBiggestSize, 5,
				(int) (width*0.06999999999999995/2) - borderBiggestSize));
		// The new layout and border change preferred sizes, so the panel is revalidated to lay it
		// out again.
		revalidate();
	}

	@Override
	public DrawCache2Borders getDrawing() {
		// A new shape object is built on every call.
		return new JShapedPanelShape(this) {

			@Override
			public Area createClipArea() {
	
				// Inside the anonymous class, this.getWidth() and this.getHeight() are the shape's
				// own methods. The clip is inset 2 pixels on each side with 8-pixel corner arcs.
				return new 	Area(new RoundRectangle2D.Double(2, 2, this.getWidth()-4, this.getHeight()-4, 8, 8));
			}

			@Override
			public Area createBorderArea1() {
				// Inset by half of borderBiggestSize on each side, with an arc of 12 minus that
				// size, so its corners stay concentric with the 12-arc outline of
				// createBorderArea2.
				Area	a	= new 	Area(	new RoundRectangle2D.Double(ATitlePanel.this.borderBiggestSize/2, ATitlePanel.this.borderBiggestSize/2, this.getWidth()-1-ATitlePanel.this.borderBiggestSize, this.getHeight()-1-ATitlePanel.this.borderBiggestSize, 12-ATitlePanel.this.borderBiggestSize, 12-ATitlePanel.this.borderBiggestSize));

				return a;
			}


			@Override
			public Area createBorderArea2() {
				return new 	Area(new RoundRectangle2D.Double(0, 0, this.getWidth()-1, this.getHeight()-1, 12, 12));

			}
		};
	}

	public JPanel getPanelLblTitre() {
		if (panelLblTitre == null) {
			panelLblTitre = UiPanelFactoryUtils.createNonOpaquePanel();
		}
		return panelLblTitre;
	}
	
	public JCheckBox getEnableCheckBox() {
		if (enableCheckBox == null) {
			enableCheckBox = UiFactory.createCheckBox("");
			// Hidden and without text by default; callers that need it must make it visible.
			enableCheckBox.setVisible(false);
			
		}
		return enableCheckBox;
	}
	
	JPanel getPanelContainer() {
		if (panelContainer == null) {
			panelContainer = UiPanelFactoryUtils.createBasicPanel();

		}
		return panelContainer;
	}

	public JPanel getContentPanelContainer() {
		if (contentPanelContainer == null) {
			contentPanelContainer = UiPanelFactoryUtils.createBasicPanel();
		}
		return contentPanelContainer;
	}

	public ImpactLabel getLblTitre1() {
		return lblTitre1;
	}

	public ImpactLabel getLblTitre2() {
		return lblTitre2;
	}

}
