/*
 * Shaped panel with rounded borders, a header band holding a title label at its north, and a
 * gradient content panel in its center that callers fill through getContentPanel. The constructor
 * builds everything immediately via initComponents, which goes through the overridable
 * createHeaderPanel and createLblTitle. Because this happens during construction, subclass
 * overrides run before the subclass's own fields are initialized. getDrawing supplies three nested
 * rounded rectangles and a vertical gradient fill.
 */
package fr.pelnenia.impact.swing.panel;

import fr.pelnenia.impact.core.swing.button.shape.DrawCache2Borders;
import fr.pelnenia.impact.core.swing.panel.JShapedPanel;
import fr.pelnenia.impact.core.swing.panel.JShapedPanelShape;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.swing.label.UiLabelFactory;
import priroVio.gui.lang.localized.ILocalizedString;

import java.awt.BorderLayout;
import java.awt.GradientPaint;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.geom.Area;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class TitlePanel extends JShapedPanel {
	
	/**
	 * Passed to createLblTitle when the title label is first built.
	 */
	private final ILocalizedString title;
	
	private JLabel lblTitle;

	/**
	 * Assigned in initComponents during construction, so it is non-null once the constructor
	 * returns.
	 */
	private JPanel contentPanel;

	private JPanel headerPanel;

	public TitlePanel(final ILocalizedString title) {
		this.title = title;
		initComponents();
	}

	public JPanel getContentPanel() {
		return contentPanel;
	}

	public final JPanel getHeaderPanel() {
		if (headerPanel == null) {
			headerPanel = createHeaderPanel();
		}
		return headerPanel;
	}

	/**
	 * Subclass hook called once through getHeaderPanel; the default is the factory's top-title
	 * gradient panel with a preferred height of 46 pixels.
	 */
	protected JPanel createHeaderPanel() {
		return UiPanelFactory.createTopTitlePanel();
	}
	
	@Override
	public DrawCache2Borders getDrawing() {
		return new JShapedPanelShape(this) {			
			@Override
			public Area createClipArea() {
				return new Area(new RoundRectangle2D.Double(
										TitlePanel.this.borderBiggestSize,
										TitlePanel.this.borderBiggestSize, 
										getWidth() - 2 * TitlePanel.this.borderBiggestSize, 
										getHeight() - 2 * TitlePanel.this.borderBiggestSize, 
										12 - 2 * TitlePanel.this.borderBiggestSize, 
										12 - 2 * TitlePanel.this.borderBiggestSize));
			}
			
			@Override
			public Area createBorderArea1() {
				return new Area(new RoundRectangle2D.Double(
										TitlePanel.this.borderBiggestSize / 2,
										TitlePanel.this.borderBiggestSize / 2, 
										getWidth() - 1 - TitlePanel.this.borderBiggestSize, 
										getHeight() - 1 - TitlePanel.this.borderBiggestSize, 
										12 - TitlePanel.this.borderBiggestSize, 
										12 - TitlePanel.this.borderBiggestSize));
			}

			@Override
			public Area createBorderArea2() {
				return new Area(new RoundRectangle2D.Double(0, 0, (getWidth() - 1), (getHeight() - 1), 12, 12));
			}

			@Override
			public Paint createClipColor() {
				// Vertical gradient from the top edge to the current height, so it is rebuilt to
				// fit whenever this is called.
				return new GradientPaint(0, 0, UiColorFactory.PAINT1_PANEL, 0, getHeight(), UiColorFactory.PAINT2_PANEL);
			}
			
		};
	}

	private void initComponents() {
		setLayout(new BorderLayout(0, 0));

		GridBagLayout gbl_headerPanel = new GridBagLayout();
		gbl_headerPanel.columnWidths = new int[] {450, 0};
		gbl_headerPanel.rowHeights = new int[] {14, 0};
		gbl_headerPanel.columnWeights = new double[] {};
		gbl_headerPanel.rowWeights = new double[] {};
		
		// Title grid: column 0 has a minimum width of 50, column 2 takes the spare width, and the
		// single row is 47 pixels high; the label sits in column 0, anchored west, with insets of
		// 10 on the left and 5 on the right.
		GridBagLayout gridBagLayoutTitle = new GridBagLayout();
		gridBagLayoutTitle.columnWidths = new int[] {50, 0, 0};
		gridBagLayoutTitle.rowHeights = new int[] {47};
		gridBagLayoutTitle.columnWeights = new double[] {0.0, 0.0, 1.0};
		gridBagLayoutTitle.rowWeights = new double[] {0.0};
		
		GridBagConstraints gbc_lblTitle = new GridBagConstraints();
		gbc_lblTitle.anchor = GridBagConstraints.WEST;
		gbc_lblTitle.fill = GridBagConstraints.VERTICAL;
		gbc_lblTitle.insets = new Insets(0, 10, 0, 5);
		gbc_lblTitle.gridx = 0;
		gbc_lblTitle.gridy = 0;
		
		
		
		getHeaderPanel().setLayout(gbl_headerPanel);
		getHeaderPanel().setLayout(gridBagLayoutTitle);
		getHeaderPanel().add(getLblTitle(), gbc_lblTitle);
		add(getHeaderPanel(), BorderLayout.NORTH);

		contentPanel = UiPanelFactory.createGradientPanel();
		contentPanel.setLayout(new BorderLayout(0, 0));
		add(contentPanel, BorderLayout.CENTER);
	}
	
	public final JLabel getLblTitle() {
		if (lblTitle == null) {
			lblTitle = createLblTitle();
		}
		return lblTitle;
	}

	/**
	 * Subclass hook, called once through getLblTitle during construction.
	 */
	protected JLabel createLblTitle() {
		return UiLabelFactory.createLabelTitre1Formulaire(title);
	}
}
