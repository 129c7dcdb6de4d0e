/*
 * Builds an assistant page for a conversion test, with a scrollable parameter grid on the left and
 * a two-by-two grid of channel scan panes on the right. The grid holds the pulser voltage and
 * pulse width fields, two test-type radio buttons, the emission and reception channel combos, and
 * an info pane. Every child is created lazily by its getter on first call and cached in a field,
 * so later calls return the same instance. The constructor runs `initComponents`, which reaches
 * every getter through `getPnlParameter` and `getRightPanel`. The public getters therefore hand
 * out components that are already placed in the layout.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.comboBox.CVEnumComboBox;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumEmissionChannelConv;
import fr.pelnenia.impact.uimodel.EnumTypeTestConv;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class UiTestConv extends NavigationAssistantPanel
{
	// --- static ---
	private static int cbbWidth = 100;

	// --- numeric fields ---
	private CVNumberTextField<Integer> ftfTension;
	private CVNumberTextField<Integer> ftfLargeurPulse;

	// --- combo boxes ---
	private CVEnumComboBox<EnumEmissionChannelConv> cbbChannelEmission;

	private ScanLayeredPane northWestScanPane;
	private ScanLayeredPane northEastScanPane;
	private ScanLayeredPane southWestScanPane;
	private ScanLayeredPane southEastScanPane;

	/**
	 * Shared by the two test-type radio buttons. Each button getter passes this same group
	 * together with its own `EnumTypeTestConv` value, so whichever button is built first also
	 * creates the group.
	 */
	private ICVButtonGroup<EnumTypeTestConv> bgTypeTest;
	private JRadioButton rdBtnTest_E_One_R_One;
	private JRadioButton rdBtnTest_E_X_R_One;
	private JLabel lblChReception;
	private ACVComboBox<Integer> cbbChannelReception;
	private JEditorPane infoPorteEditorPane;
	private CVMatrixPanel pnlParameter;

	JPanel rightPanel;

	/**
	 * Create the panel.
	 */
	public UiTestConv()
	{
		super(false);
		// Runs after the superclass constructor so the inherited scroll pane and page pane are
		// used. Each component is built and placed here, before any outside caller can reach a
		// getter.
		this.initComponents();
	}

	private void initComponents()
	{
		setBorder(null);
		this.setLayout(new BorderLayout(0, 0));
		// The grid is set as the scroll pane's view before the scroll pane is registered as the
		// first page. The right panel is added second, so page order follows call order.
		this.getScrollPane().setViewportView(this.getPnlParameter());

		// ajout des pages : le panel central et le panel de droite

		this.getPageLayeredPane().addPageWidth(this.getScrollPane(), 0, 400, true);
		this.getPageLayeredPane().addPage(this.getRightPanel());

		add(this.getPageLayeredPane(), BorderLayout.CENTER);
	}

	private CVMatrixPanel getPnlParameter()
	{
		if(this.pnlParameter == null)
		{
			// Four columns: labels in 0, a spacer in 1 (the only column with weight 1.0), fields
			// and combos in 2, and units in 3. The ten row entries match rows 0–9 filled below,
			// and only row 9, the info pane, has a nonzero weight.
			int[] columnWidths = { 0, 10, 0, 0 };
			int[] rowHeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			double[] columnWeights = { 0.0, 1.0, 0.0, 0.0 };
			double[] rowWeights = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
			pnlParameter = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			pnlParameter.setDefaultInsets(this.getCentralInsets());
			pnlParameter.setBackground(this.getCentralBackground());

			// Rows run in order: 0 pulser heading, 1 voltage, 2 pulse width, 3 separator, 4
			// sequences heading, 5 E_X_R1 with emission combo, 6 E1_R1, 7 reception, 8 separator,
			// 9 info pane. Inserting a line shifts every later row, so rowHeights and rowWeights
			// need one more entry to keep the weighted last row on the info pane.
			int row = 0;

			// pulser label
			this.pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSER)), 0, row, 2, 1, 17, 1);
			row++;

			// Tension
			this.pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_VOLTAGE)), 0, row);
			this.pnlParameter.addComponent(this.getFtfTension(), 2, row);
			this.pnlParameter.addComponent(new UnitLabel(EnumUnit.VOLT), 3, row);
			row++;

			// Largeur de pulse
			this.pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSE_WIDTH)), 0, row);
			this.pnlParameter.addComponent(this.getFtfLargeurPulse(), 2, row);
			this.pnlParameter.addComponent(new UnitLabel(EnumUnit.NANOSECONDS), 3, row);
			row++;

			// The span comes from `columnWidths.length` (4), so the separator crosses every column
			// and follows the array if a column is added.
			pnlParameter.addHSeparator(0, row, columnWidths.length);
			row++;

			// Test sequences label, emission channel label
			this.pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_SEQUENCES)), 0, row);
			this.pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_CHANNEL_EMISSION)), 2, row, 2, 1, 10, 1);
			row++;

			// E_X_R1 (rb) canal emission
			this.pnlParameter.addComponent(this.getRdBtnTest_E_X_R_One(), 0, row);
			// The emission combo sits on the same row as the E_X_R1 radio button, not the E1_R1
			// one.
			this.pnlParameter.addComponent(this.getCbbChannelEmission(), 2, row, 2, 1, 10, 1);
			row++;

			// E1_R1 (rb)
			this.pnlParameter.addComponent(this.getRdBtnTest_E_One_R_One(), 0, row);
			row++;

			// sélecteur canal réception
			this.pnlParameter.addComponent(this.getLblChReception(), 0, row);
			this.pnlParameter.addComponent(this.getCbbChannelReception(), 2, row, 2, 1, 10, 1);
			row++;

			// séparateur
			pnlParameter.addHSeparator(0, row, columnWidths.length);
			row++;

			// This is the last row (row 9) and spans all four columns, so it gets the vertical
			// space that the weighted row receives.
			this.pnlParameter.addComponent(this.getInfoGateMeasureEditorPane(), 0, row, columnWidths.length, 1, 10, 1);
		}
		return pnlParameter;
	}

	/**
	 * Builds the right page as a 2x2 `GridLayout` with a 5-pixel vertical gap. `GridLayout` fills
	 * cells in add order, row by row, so adding NW, NE, SW, SE puts Ch1 and Ch2 on top and Ch3 and
	 * Ch4 below. Each cell is a non-opaque `BorderLayout` panel with a bold label on top and its
	 * scan pane in the center.
	 */
	private JPanel getRightPanel()
	{
		if( this.rightPanel == null )
		{
			rightPanel = new JPanel();
			rightPanel.setOpaque(false);
			rightPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			rightPanel.setLayout(new GridLayout(2, 2, 0, 5));

			final JPanel panelNW = createNonOpaquePanel();
			panelNW.setLayout(new BorderLayout(0, 0));
			rightPanel.add(panelNW);
			// Channel captions use fixed `_C` text, not a localized resource key.
			final JLabel lblNW = createLabelParameterBold(new _C("Ch1"));
			panelNW.add(lblNW, BorderLayout.NORTH);

			panelNW.add(this.getNorthWestScanPane(), BorderLayout.CENTER);

			final JPanel panelNE = createNonOpaquePanel();
			panelNE.setLayout(new BorderLayout(0, 0));
			rightPanel.add(panelNE);
			final JLabel lblNE = createLabelParameterBold(new _C("Ch2"));
			panelNE.add(lblNE, BorderLayout.NORTH);
			panelNE.add(this.getNorthEastScanPane(), BorderLayout.CENTER);

			final JPanel panelSW = createNonOpaquePanel();
			panelSW.setLayout(new BorderLayout(0, 0));
			rightPanel.add(panelSW);
			final JLabel lblSW = createLabelParameterBold(new _C("Ch3"));
			panelSW.add(lblSW, BorderLayout.NORTH);
			panelSW.add(this.getSouthWestScanPane(), BorderLayout.CENTER);

			final JPanel panelSE = createNonOpaquePanel();
			rightPanel.add(panelSE);
			panelSE.setLayout(new BorderLayout(0, 0));
			final JLabel lblSE = createLabelParameterBold(new _C("Ch4"));
			panelSE.add(lblSE, BorderLayout.NORTH);
			panelSE.add(this.getSouthEastScanPane(), BorderLayout.CENTER);
		}
		return rightPanel;
	}

	/**
	 * Built on first call, like the other getters. The constructor has already placed it at row 7,
	 * column 0.
	 */
	public JLabel getLblChReception()
	{
		if(this.lblChReception == null)
		{
			this.lblChReception = this.createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_CONV_CH_RECEPTION));
		}
		return this.lblChReception;
	}

	/**
	 * Each scan pane starts empty and gets a `BorderLayout`, so a component added later at CENTER
	 * fills the whole pane. The other three scan-pane getters work the same way.
	 */
	public ScanLayeredPane getNorthWestScanPane()
	{
		if(northWestScanPane == null)
		{
			northWestScanPane = this.createEmptyScanPane();
			northWestScanPane.setLayout(new BorderLayout(0, 0));
		}
		return northWestScanPane;
	}

	public ScanLayeredPane getNorthEastScanPane()
	{
		if(northEastScanPane == null)
		{
			northEastScanPane = this.createEmptyScanPane();
			northEastScanPane.setLayout(new BorderLayout(0, 0));
		}
		return northEastScanPane;
	}

	public ScanLayeredPane getSouthWestScanPane()
	{
		if(southWestScanPane == null)
		{
			southWestScanPane = this.createEmptyScanPane();
			southWestScanPane.setLayout(new BorderLayout(0, 0));
		}
		return southWestScanPane;
	}

	public ScanLayeredPane getSouthEastScanPane()
	{
		if(southEastScanPane == null)
		{
			southEastScanPane = this.createEmptyScanPane();
			southEastScanPane.setLayout(new BorderLayout(0, 0));
		}
		return southEastScanPane;
	}

	/**
	 * Integer field placed at row 1 beside the volt unit label. The pulse width field below works
	 * the same way, at row 2 with the nanosecond unit.
	 */
	public CVNumberTextField<Integer> getFtfTension()
	{
		if(ftfTension == null)
		{
			ftfTension = this
					.createIntegerField();
		}
		return ftfTension;
	}

	public CVNumberTextField<Integer> getFtfLargeurPulse()
	{
		if(ftfLargeurPulse == null)
		{
			ftfLargeurPulse = this
					.createIntegerField();
		}
		return ftfLargeurPulse;
	}

	public ICVButtonGroup<EnumTypeTestConv> getBgTypeTest()
	{
		if(bgTypeTest == null)
		{
			bgTypeTest = this.createRadioButtonGroup();
		}
		return bgTypeTest;
	}

	/**
	 * Ties this button to the shared group under `E_ONE_R_ONE`. That is the value the group
	 * associates with this choice.
	 */
	private JRadioButton getRdBtnTest_E_One_R_One()
	{
		if(rdBtnTest_E_One_R_One == null)
		{
			rdBtnTest_E_One_R_One = this.createRadioButton(
					createLS(LocalizedResources.Specific.Settings.Bart.Interior.PE_RDB_E1_R1),
					getBgTypeTest(),
					EnumTypeTestConv.E_ONE_R_ONE);
		}
		return rdBtnTest_E_One_R_One;
	}

	private JRadioButton getRdBtnTest_E_X_R_One()
	{
		if(rdBtnTest_E_X_R_One == null)
		{
			rdBtnTest_E_X_R_One = this.createRadioButton(
					createLS(LocalizedResources.Specific.Settings.Bart.Interior.PE_RDB_EX_R1),
					getBgTypeTest(),
					EnumTypeTestConv.E_X_R_ONE);
		}
		return rdBtnTest_E_X_R_One;
	}

	/**
	 * Integer-typed combo built with the shared `cbbWidth`. This class adds no items to it.
	 */
	public ACVComboBox<Integer> getCbbChannelReception()
	{
		if(cbbChannelReception == null)
		{
			cbbChannelReception = this.createComboBox(cbbWidth);
		}
		return cbbChannelReception;
	}

	/**
	 * The margin is 0 at top and bottom and 5 at left and right. The field is named
	 * `infoPorteEditorPane`, and the pane is placed in the grid's last row.
	 */
	public JEditorPane getInfoGateMeasureEditorPane()
	{
		if(infoPorteEditorPane == null)
		{
			infoPorteEditorPane = this.createEditorPane();
			infoPorteEditorPane.setMargin(new Insets(0, 5, 0, 5));
		}
		return infoPorteEditorPane;
	}

	/**
	 * The combo is typed on `EnumEmissionChannelConv` by passing its class, and uses the shared
	 * `cbbWidth`.
	 */
	public CVEnumComboBox<EnumEmissionChannelConv> getCbbChannelEmission()
	{
		if(cbbChannelEmission == null)
		{
			cbbChannelEmission = this
					.createEnumCombobox(EnumEmissionChannelConv.class, cbbWidth);
		}
		return cbbChannelEmission;
	}

}
