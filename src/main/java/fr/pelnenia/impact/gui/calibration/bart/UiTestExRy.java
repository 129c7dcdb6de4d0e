/*
 * Builds an assistant page for an E/R test, with a scrollable parameter grid on the left and a
 * resizable right panel. The grid holds the pulser voltage and pulse width fields, a channel
 * checkbox and an info pane. The right panel stacks a scan pane above a slider pane that hosts a
 * capture table. The table comes from `CaptureBartTableUtil` using the `CaptureBartTableManager`
 * singleton and this page's slider pane. Each component is built lazily by its getter and cached,
 * and the constructor builds the whole layout through `initComponents`. The activation and
 * operation popups are created only when their getters are called and are not placed in this
 * page's layout.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import priroVio.gui.checkbox.ACVCheckBox;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.slider.CVSliderLayeredPane;
import priroVio.gui.table.CVSliderTable;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.editionBars.UiBartActivationPopup;
import fr.pelnenia.impact.gui.editionBars.UiBartOperationPopup;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.privenex.impact.bart.table.CaptureBartTableManager;
import fr.privenex.impact.bart.table.CaptureBartTableUtil;
import fr.privenex.impact.table.ICaptureTableUI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiTestExRy extends NavigationAssistantPanel
{
	// --- numeric fields ---
	private CVNumberTextField<Integer> ftfTension;
	private CVNumberTextField<Integer> ftfLargeurPulse;

	// --- scan panels ---
	private ScanLayeredPane topRightScanPane;

	private JEditorPane infoPorteEditorPane;

	private ACVCheckBox cbxER;
	// --- capture ---
	private ICaptureTableUI tableUI;

	// --- popups ---
	private UiBartActivationPopup activationPopup;
	private UiBartOperationPopup operationPopup;

	private CVMatrixPanel pnlParameter;

	JPanel rightPanel;
	private CVSliderLayeredPane<CVSliderTable> sliderPane;

	/**
	 * Create the panel.
	 */
	public UiTestExRy()
	{
		super(false);
		// Building everything here means the public getters return components that are already
		// placed, including the capture table inside the slider pane.
		this.initComponents();
	}

	private void initComponents()
	{
		setBorder(null);
		this.setLayout(new BorderLayout(0, 0));
		this.getScrollPane().setViewportView(this.getPnlParameter());

		// ajout des pages : le panel central et le panel de droite

		this.getPageLayeredPane().addPageWidth(this.getScrollPane(), 0, 300, true);
		this.getPageLayeredPane().addPage(this.getRightPanel());

		add(this.getPageLayeredPane(), BorderLayout.CENTER);
	}

	private CVMatrixPanel getPnlParameter()
	{
		if(this.pnlParameter == null)
		{
			int[] columnWidths = { 0, 10, 0, 0 };
			int[] rowHeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			double[] columnWeights = { 0.0, 1.0, 0.0, 0.0 };
			double[] rowWeights = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
			pnlParameter = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			pnlParameter.setDefaultInsets(this.getCentralInsets());
			pnlParameter.setBackground(this.getCentralBackground());

			// Rows in order: 0 pulser heading, 1 voltage, 2 pulse width, 3 separator, 4 channels
			// heading, 5 checkbox, 6 separator, 7 info pane.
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

			pnlParameter.addHSeparator(0, row, columnWidths.length);
			row++;

			// Channels label
			this.pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_CHANNELS)), 0, row);
			row++;

			// combinaison canal - refletion
			this.pnlParameter.addComponent(this.getCbxER(), 0, row, 3, 1, 10, 1);
			row++;

			// séparateur
			pnlParameter.addHSeparator(0, row, columnWidths.length);
			row++;

			this.pnlParameter.addComponent(this.getInfoGateMeasureEditorPane(), 0, row, columnWidths.length, 1, 10, 1);
		}
		return pnlParameter;
	}

	private JPanel getRightPanel()
	{
		if( this.rightPanel == null )
		{
			// The resizable panel is created with `BORDER_LEFT` and given a 1-pixel left empty
			// border. Its `GridLayout` of two rows and one column gives the scan pane and slider
			// pane equal-height cells, top and bottom in add order.
			rightPanel = new CVResizablePanel(ACVPanel.EnumPanelState.BORDER_LEFT);
			rightPanel.setBorder(new EmptyBorder(0, 1, 0, 0));
			rightPanel.setBackground(this.getCentralBackground());
			rightPanel.setLayout(new GridLayout(2,1, 0, 0));

			rightPanel.add(this.getTopRightScanPane());
			rightPanel.add(this.getSliderPane());

			// construit la table de capture dans le slider
			this.getCaptureTableUI().getTable();
		}
		return rightPanel;
	}

	private ICaptureTableUI getCaptureTableUI()
	{
		if (this.tableUI == null)
		{
			// Passes the cached slider pane, so the table UI and the right panel share one slider
			// pane. A table UI built earlier would create that slider pane first through this same
			// getter.
			this.tableUI = CaptureBartTableUtil.buildBartTableUI( CaptureBartTableManager.getInstance(), this.getSliderPane() );
		}
		return this.tableUI;
	}


	public CVSliderLayeredPane<CVSliderTable> getSliderPane()
	{
		if(this.sliderPane == null)
		{
			this.sliderPane = new CVSliderLayeredPane<>();
			// Ties the slider's scroll pane to the numeric popup of the frame returned by the
			// inherited `getFrameImpact`.
			this.sliderPane.getScrollPane().setPriorityComponent(this.getFrameImpact().getNumericPopup());
			this.sliderPane.setOpaque(false);
			// Preferred and minimum sizes are both 488 x 320, so the slider pane asks for at least
			// that much space.
			this.sliderPane.setPreferredSize(new Dimension(488, 320));
			this.sliderPane.setMinimumSize(new Dimension(488, 320));

			// Clears the scroll pane border and viewport border so the table area shows no frame
			// inside the right panel.
			this.sliderPane.getScrollPane().setBorder(BorderFactory.createEmptyBorder());
			this.sliderPane.getScrollPane().setViewportBorder(null);
		}
		return this.sliderPane;
	}

	public ScanLayeredPane getTopRightScanPane()
	{
		if(topRightScanPane == null)
		{
			// The scan pane starts empty and gets a `BorderLayout`, so a component added later at
			// CENTER fills it.
			topRightScanPane = this.createEmptyScanPane();
			topRightScanPane.setLayout(new BorderLayout(0, 0));
		}
		return topRightScanPane;
	}

	public ACVCheckBox getCbxER()
	{
		if(cbxER == null)
		{
			cbxER = this.createCheckBox(
					createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_EEQUALR));
		}
		return cbxER;
	}

	/**
	 * Integer field for the pulser voltage, placed at row 1 next to the volt unit label. The pulse
	 * width field below works the same way at row 2.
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


	public JEditorPane getInfoGateMeasureEditorPane()
	{
		if(infoPorteEditorPane == null)
		{
			infoPorteEditorPane = this.createEditorPane();
			// Uses a 5-pixel margin on all four sides.
			infoPorteEditorPane.setMargin(new Insets(5, 5, 5, 5));
		}
		return infoPorteEditorPane;
	}

	/**
	 * Created only on first call. Nothing in this class adds it to the layout, so the caller
	 * decides where it appears.
	 */
	public UiBartActivationPopup getActivationPopup()
	{
		if(activationPopup == null)
		{
			activationPopup = new UiBartActivationPopup();
		}
		return activationPopup;
	}

	public UiBartOperationPopup getOperationPopup()
	{
		if(operationPopup == null)
		{
			operationPopup = new UiBartOperationPopup();
		}
		return operationPopup;
	}

}
