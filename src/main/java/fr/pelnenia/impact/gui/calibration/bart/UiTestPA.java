/*
 * Builds a two-page calibration test screen. The first page is a scrollable parameter grid: pulser
 * voltage and pulse width, three test-sequence radio buttons tied to EnumTypeTest values, an
 * emission offset field and an information pane. The second page holds two stacked scan panes. The
 * constructor runs initComponents once, and it pulls each widget into place through lazy getters.
 * Each getter creates its component on first call and returns the same instance afterwards, so
 * outside code using the public getters works on the components actually displayed.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import priroVio.gui.buttons.ICVButtonGroup;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumTypeTest;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;

public class UiTestPA extends NavigationAssistantPanel {
		
	private CVNumberTextField<Integer> ftfTension;
	private CVNumberTextField<Integer> ftfLargeurPulse;
	private CVNumberTextField<Double> ftfEmissionOffset;
		
	/**
	 * Shared by the three test-type radio buttons, each registered with its own EnumTypeTest
	 * value, so the group can report the selection as an enum.
	 */
	private ICVButtonGroup<EnumTypeTest> bgTypeTest;
	private JRadioButton rdBtnTest_E_One_R_One;
	private JRadioButton rdBtnTest_E_All_R_One;
	private JRadioButton rdBtnTest_E_None_R_One;
	
	private ScanLayeredPane topRightScanPane;
	private ScanLayeredPane bottomScanPane;
	private JEditorPane infoPorteEditorPane;
	JPanel rightPanel;
	private CVMatrixPanel pnlParameter;
	

	/**
	 * Constructor.
	 */
	public UiTestPA()
	{
		super(false);
		initComponents();
	}
	
	/**
	 * Builds all graphical components of the current panel and adds them to the
	 * parent container.
	 */
	private void initComponents()
	{
		setBorder(null);
		this.setLayout(new BorderLayout(0, 0));
		// The parameter grid is placed inside the inherited scroll pane, so the information pane
		// at the bottom stays reachable when the window is short.
		getScrollPane().setViewportView(getPnlParameter());
		// The scroll pane becomes the first page, with its width arguments, and the scan panes the
		// second. The layered pane holding both is the only child placed in the CENTER of this
		// panel's BorderLayout.
		getPageLayeredPane().addPageWidth(getScrollPane(), 0, 400, true);
		getPageLayeredPane().addPage(getRightPanel());
		this.add(getPageLayeredPane(), BorderLayout.CENTER);
		
		// Remove the default configuration button
		getBtnConfig().setVisible(false);
	}
	
	/**
	 * Builds the right panel in which 2 scan panes are displayed.
	 * @return the built right panel.
	 */
	private JPanel getRightPanel()
	{
		// Built once, so repeated calls return the panel already added as the second page.
		if(rightPanel == null)
		{
			rightPanel = new JPanel();
			rightPanel.setOpaque(false);
			rightPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
			// A GridLayout with 0 rows and 1 column adds a row per child, so the two scan panes
			// stack vertically and split the height equally.
			rightPanel.setLayout(new GridLayout(0, 1, 0, 0));
			rightPanel.add(getTopRightScanPane());
			rightPanel.add(getBottomRightScanPane());
		}
		return rightPanel;
	}
	
	private CVMatrixPanel getPnlParameter() {
		if (pnlParameter == null) {
			// Four columns: labels and radio buttons in column 0, a gap column of width 10 whose
			// weight 1.0 takes all extra width, input fields in column 2 and unit labels in column
			// 3.
			final int[] columnWidths = { 0, 10, 0, 0 };
			final int[] rowHeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			final double[] columnWeights = { 0.0, 1.0, 0.0, 0.0 };
			// Ten rows match the rows filled below, 0 to 9. Only the last row has weight, so the
			// information pane takes the extra height while the rows above keep their natural
			// size.
			final double[] rowWeights = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
			pnlParameter = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			pnlParameter.setDefaultInsets(getCentralInsets());
			pnlParameter.setBackground(getCentralBackground());
			
			// row is advanced after each grid line. Inserting a line needs its own row++, which
			// moves every later line down, and the row arrays above then need one more entry.
			int row = 0;
			// Pulser
			pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSER)), 0, row, 2, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
			row++;
				/* Tension */
			pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_VOLTAGE)), 0, row);
			pnlParameter.addComponent(getFtfTension(), 2, row);
			pnlParameter.addComponent(new UnitLabel(EnumUnit.VOLT), 3, row);
			row++;
				/* Largeur de pulse */
			pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_PULSE_WIDTH)), 0, row);
			pnlParameter.addComponent(getFtfLargeurPulse(), 2, row);
			pnlParameter.addComponent(new UnitLabel(EnumUnit.NANOSECONDS), 3, row);
			row++;
			// Test sequences
			pnlParameter.addHSeparator(0, row, columnWidths.length);
			row++;
			pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_TEST_SEQUENCES)), 0, row);
			// The emission offset caption sits in columns 2 and 3 of the header row, above the
			// offset field and unit that appear only on the E=1, R=1 row.
			pnlParameter.addComponent(createLabelParameter(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_EMISSIONDELAYOFFSET)), 2, row, 2, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
			row++;
				/* Test type (E=1, R=1) */
			pnlParameter.addComponent(getRdBtnTest_E_One_R_One(), 0, row);
			pnlParameter.addComponent(getFtfEmissionOffset(), 2, row);
			pnlParameter.addComponent(new UnitLabel(EnumUnit.NANOSECONDS), 3, row);
			row++;
				/* Test type (E=ALL, R=1) */
			pnlParameter.addComponent(getRdBtnTest_E_All_R_One(), 0, row);
			row++;
				/* Test type (E=0, R=1) */
			pnlParameter.addComponent(getRdBtnTest_E_None_R_One(), 0, row);
			row++;
			// Information
			pnlParameter.addHSeparator(0, row, columnWidths.length);
			row++;
			// Row 9 is the weighted row, so the information pane fills the remaining height across
			// all four columns.
			pnlParameter.addComponent(getInfoGateMeasureEditorPane(), 0, row, columnWidths.length, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH);
		}
		return pnlParameter;
	}

	
	public ScanLayeredPane getTopRightScanPane()
	{
		if(topRightScanPane == null)
		{
			// Both scan panes start empty and get a BorderLayout, so a child added later at CENTER
			// fills the pane.
			topRightScanPane = createEmptyScanPane();
			topRightScanPane.setLayout(new BorderLayout(0, 0));
		}
		return topRightScanPane;
	}
		
	public ScanLayeredPane getBottomRightScanPane()
	{
		if(bottomScanPane == null)
		{
			bottomScanPane = createEmptyScanPane();
			bottomScanPane.setLayout(new BorderLayout(0, 0));
		}
		return bottomScanPane;
	}

	/**
	 * The public field getters hand outside code the same cached instances that getPnlParameter
	 * placed in the grid, whichever side calls first.
	 */
	public CVNumberTextField<Integer> getFtfTension()
	{
		if (ftfTension == null)
			ftfTension = createIntegerField();
		return ftfTension;
	}
	
	public CVNumberTextField<Integer> getFtfLargeurPulse()
	{
		if (ftfLargeurPulse == null)
			ftfLargeurPulse = createIntegerField();
		return ftfLargeurPulse;
	}
	
	public CVNumberTextField<Double> getFtfEmissionOffset() {
		if (ftfEmissionOffset == null)
			ftfEmissionOffset = createDoubleField();
		return ftfEmissionOffset;
	}
	
	public ICVButtonGroup<EnumTypeTest> getBgTypeTest() {
		if (bgTypeTest == null)
			bgTypeTest = createRadioButtonGroup();
		return bgTypeTest;
	}
	
	private JRadioButton getRdBtnTest_E_One_R_One() {
		if (rdBtnTest_E_One_R_One == null) {
			// Calling getBgTypeTest here registers the button with the shared group under
			// E_ONE_R_ONE. The other two buttons do the same with their own values.
			rdBtnTest_E_One_R_One = createRadioButton(createLS(LocalizedResources.Specific.Settings.Bart.Interior.RDB_E1_R1), getBgTypeTest(), EnumTypeTest.E_ONE_R_ONE);
		}
		return rdBtnTest_E_One_R_One;
	}
	private JRadioButton getRdBtnTest_E_All_R_One() {
		if (rdBtnTest_E_All_R_One == null) {
			rdBtnTest_E_All_R_One = createRadioButton(createLS(LocalizedResources.Specific.Settings.Bart.Interior.RDB_Eall_R1), getBgTypeTest(), EnumTypeTest.E_ALL_R_ONE);
		}
		return rdBtnTest_E_All_R_One;
	}
	private JRadioButton getRdBtnTest_E_None_R_One() {
		if (rdBtnTest_E_None_R_One == null) {
			rdBtnTest_E_None_R_One = createRadioButton(createLS(LocalizedResources.Specific.Settings.Bart.Interior.RDB_E0_R1), getBgTypeTest(), EnumTypeTest.E_NONE_R_ONE);
		}
		return rdBtnTest_E_None_R_One;
	}
		
	/**
	 * Builds the information editor pane.
	 * @return the built information's editor pane.
	 */
	public JEditorPane getInfoGateMeasureEditorPane()
	{
		if(infoPorteEditorPane == null)
		{
			infoPorteEditorPane = createEditorPane();
			// A margin of 5 on every side keeps the information text off the pane edges.
			infoPorteEditorPane.setMargin(new Insets(5, 5, 5, 5));
		}
		return infoPorteEditorPane;
	}
}
