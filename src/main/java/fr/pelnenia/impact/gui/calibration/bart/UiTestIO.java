/*
 * Builds an assistant page that shows three encoder readings on the left and a `GroupsPanel` on
 * the right. The left grid lists read-only double fields for encoders 1 to 3, each labeled with
 * the localized encoder word plus its number and followed by a points unit. Components are built
 * lazily by getters and cached, and the constructor builds the layout through `initComponents`.
 * The two scan panes are only created when their getters are called and are not placed in this
 * page's layout.
 */
package fr.pelnenia.impact.gui.calibration.bart;

import priroVio.gui.comboBox.ACVComboBox;
import priroVio.gui.labels.unit.UnitLabel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.CVResizablePanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;
import priroVio.gui.textFields.CVNumberTextField;

import fr.pelnenia.impact.gui.calibration.bart.io.GroupsPanel;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class UiTestIO extends NavigationAssistantPanel
{
	private CVNumberTextField<Double> ftfCodeur1;
	private CVNumberTextField<Double> ftfCodeur2;
	private CVNumberTextField<Double> ftfCodeur3;

	private ScanLayeredPane topRightScanPane;
	private ScanLayeredPane bottomScanPane;

	private GroupsPanel groupsPanel;

	JPanel rightPanel;
	private CVMatrixPanel pnlParameter;

	/**
	 * Create the panel.
	 */
	public UiTestIO()
	{
		super(false);
		this.initComponents();
	}

	/**
	 * Delegates to the groups panel, creating it first if needed. After construction it is already
	 * built and placed on the right page.
	 */
	public ACVComboBox<Integer> getGroupsComboBox(){
		return this.getGroupsPanel().getGroupsComboBox();
	}

	/**
	 * Lazily creates the single `GroupsPanel`. This getter is shared by `getGroupsComboBox` and
	 * `getRightPanel`, so both refer to the same instance.
	 */
	public GroupsPanel getGroupsPanel()
	{
		if(this.groupsPanel == null)
			this.groupsPanel = new GroupsPanel();
		return this.groupsPanel;
	}

	private JPanel getRightPanel()
	{
		if( this.rightPanel == null )
		{
			rightPanel = new CVResizablePanel(ACVPanel.EnumPanelState.BORDER_LEFT);
			rightPanel.setOpaque(false);
			rightPanel.setBorder(new EmptyBorder(0, 1, 0, 0));
			// A 1x1 `GridLayout` gives the groups panel the whole page. With only one cell, the
			// 10-pixel gaps never apply.
			rightPanel.setLayout(new GridLayout(1, 1, 10, 10));

			rightPanel.add(this.getGroupsPanel());
		}
		return rightPanel;
	}

	private void initComponents()
	{
		setBorder(null);
		this.setLayout(new BorderLayout(0, 0));
		this.getScrollPane().setViewportView(this.getPnlParameter());

		// ajout des pages : le panel central et le panel de droite

		this.getPageLayeredPane().addPageWidth(this.getScrollPane(), 0, 400, true);
		this.getPageLayeredPane().addPage(this.getRightPanel());

		add(this.getPageLayeredPane(), BorderLayout.CENTER);
	}

	private CVMatrixPanel getPnlParameter()
	{
		if( this.pnlParameter == null )
		{
			// The encoders heading and three encoder lines fill rows 0 to 3, with fields in column
			// 2 and units in column 3.
			int[] columnWidths = { 0, 10, 0, 0 };
			int[] rowHeights = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
			double[] columnWeights = { 0.0, 1.0, 0.0, 0.0 };
			double[] rowWeights = { 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 0.0, 1.0 };
			pnlParameter = new CVMatrixPanel(columnWidths, rowHeights, columnWeights, rowWeights);
			pnlParameter.setDefaultInsets(this.getCentralInsets());
			pnlParameter.setBackground(this.getCentralBackground());

			int row = 0;
			// Encodeurs label
			this.pnlParameter.addComponent(createLabelParameterBold(createLS(LocalizedResources.Specific.Settings.Bart.Interior.LBL_ENCODERS)), 0, row, 2, 1, 17, 1);
			row++;

			// codeur 1
			this.pnlParameter.addComponent(createLabelParameter(new _SPlus(new ILocalizedString[] {
					createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_ENCODER),
					new _C(" 1") })),0, row);
			this.pnlParameter.addComponent(this.getFtfCodeur1(), 2, row);
			this.pnlParameter.addComponent(new UnitLabel(EnumUnit.POINTS), 3, row);
			row++;
			// codeur 2
			this.pnlParameter.addComponent(createLabelParameter(new _SPlus(new ILocalizedString[] {
					createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_ENCODER),
					new _C(" 2") })),0, row);
			this.pnlParameter.addComponent(this.getFtfCodeur2(), 2, row);
			this.pnlParameter.addComponent(new UnitLabel(EnumUnit.POINTS), 3, row);
			row++;
			// codeur 3
			this.pnlParameter.addComponent(createLabelParameter(new _SPlus(new ILocalizedString[] {
					createLS(LocalizedResources.Specific.Analysis.Rapport.Generation.ScanningSetup.LBL_ENCODER),
					new _C(" 3") })),0, row);
			this.pnlParameter.addComponent(this.getFtfCodeur3(), 2, row);
			// No row increment follows, because this is the last line placed.
			this.pnlParameter.addComponent(new UnitLabel(EnumUnit.POINTS), 3, row);
		}
		return pnlParameter;
	}


	public ScanLayeredPane getTopRightScanPane()
	{
		if( this.topRightScanPane == null)
		{
			this.topRightScanPane = createEmptyScanPane();
			this.topRightScanPane.setLayout(new BorderLayout(0, 0));
		}
		return topRightScanPane;
	}

	/**
	 * Created empty with a `BorderLayout`, so a component added later at CENTER fills it, just
	 * like `getTopRightScanPane`.
	 */
	public ScanLayeredPane getBottomRightScanPane()
	{
		if( this.bottomScanPane == null)
		{
			this.bottomScanPane = createEmptyScanPane();
			this.bottomScanPane.setLayout(new BorderLayout(0, 0));
		}
		return bottomScanPane;
	}


	public CVNumberTextField<Double> getFtfCodeur1()
	{
		if( this.ftfCodeur1==null )
		{
			// Made non-editable right after creation, so users cannot type into it and values must
			// come from code through the field's API. The other two encoder fields are built the
			// same way.
			this.ftfCodeur1 = this.createDoubleField();
			this.ftfCodeur1.setEditable(false);
		}
		return ftfCodeur1;
	}
	public CVNumberTextField<Double> getFtfCodeur2()
	{
		if( this.ftfCodeur2==null )
		{
			this.ftfCodeur2 = this.createDoubleField();
			this.ftfCodeur2.setEditable(false);
		}
		return ftfCodeur2;
	}
	public CVNumberTextField<Double> getFtfCodeur3()
	{
		if( this.ftfCodeur3==null )
		{
			this.ftfCodeur3 = this.createDoubleField();
			this.ftfCodeur3.setEditable(false);
		}
		return ftfCodeur3;
	}
}
