/*
 * A popup that lets the user choose between two export targets for error logs: an icon button with
 * a LAN-transfer icon and one with a USB icon, each next to a label, below an information text
 * that includes the number of error log files. The getters create each component once and cache
 * it. initComponents places them in a three-row, two-column grid and hides OK, which leaves the
 * two icon buttons and Cancel as the visible actions. Cancel removes the popup from the main
 * frame, and isSingleton reports true.
 */
package fr.pelnenia.impact.gui.tools.popup;

import priroVio.gui.bases.IGui;
import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.labels.ACVLabel;
import priroVio.gui.labels.LabelMultiLine;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._E;
import priroVio.gui.panels.ACVPanel;
import priroVio.gui.popups.ACVPopup;
import priroVio.gui.popups.IPopupResourceManager;
import priroVio.gui.popups.PopupResourceManager;
import priroVio.gui.ribbons.IRibbonResourceManager;

import fr.pelnenia.impact.presenter.tools.popup.browse.UiInfoSystemPr;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
public class ExportErrorLogPreferencePopup extends ACVPopup
{
	private ACVIconButton btnCloud;
	private ACVLabel lblCloud;
	private ACVIconButton btnLocal;
	private ACVLabel lblLocal;
	private ACVLabel lblInformation;

	public ExportErrorLogPreferencePopup()
	{
		super(createLS(LocalizedResources.General.PopUp.ImportExport.LBL_EXPORT_ERROR_PREFERENCE), 600, 350);
		addBtnCancelActionListener();
		initComponents();
	}

	private void initComponents()
	{
		getCentralPanel().setBorder(null);
		// The first column takes everything except a fixed 70 pixels, which go to the button
		// column. If getPopupWidth returns the 600 passed to the constructor, the columns are 530
		// and 70.
		int[] columnWidths = new int[] { getPopupWidth() - 70, 70 };
		// Zero heights let each row size itself from its content. The row weights 1, 0, 1 give
		// spare vertical space to the information row and the local row, while the cloud row keeps
		// its preferred height.
		int[] rowHeights = new int[] { 0, 0, 0 };
		double[] columnWeights = new double[] { 0, 0 };
		double[] rowWeights = new double[] { 1, 0, 1 };
		getCentralPanel().setLayout(columnWidths, rowHeights, columnWeights, rowWeights);

		// Each button sits in its own borderless panel, and it is that panel, not the button, that
		// fills its grid cell.
		ACVPanel cloudPanel = getUiFactory().getPanelFactory().createResizablePanel(ACVPanel.EnumPanelState.BORDERLESS);
		cloudPanel.add(getBtnCloud());
		ACVPanel localPanel = getUiFactory().getPanelFactory().createResizablePanel(ACVPanel.EnumPanelState.BORDERLESS);
		localPanel.add(getBtnLocal());
		// The arguments after the component read as column, row, column span and row span. The
		// cloud pair therefore sits in row 1 and the local pair in row 2, and the information text
		// in row 0 spans both columns with 10-pixel side insets.
		getCentralPanel().addComponent(getLblCloud(), 0, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		getCentralPanel().addComponent(cloudPanel, 1, 1, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getLblLocal(), 0, 2, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH);
		getCentralPanel().addComponent(localPanel, 1, 2, 1, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH);
		getCentralPanel().addComponent(getInformationMsg(), 0, 0, 2, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10));
		getBtnOk().setVisible(false);
	}

	public ACVLabel getInformationMsg()
	{
		if (lblInformation == null) {
			// The count is read and formatted only when the label is first built. Because the
			// label is then cached, later changes to the log files do not update the text. If the
			// localized template has no format specifier, String.format ignores the count.
			String info = String.format(createLS(LocalizedResources.Specific.Home.PopUpCloud.LBL_INFORMATION).getValue(), getErrLogFilesCount());
			lblInformation = new LabelMultiLine(new _C(info), IGui.EAlignment.LEFT, ICVFontBundle.EnumFontStyleProperty.Regular,
					(Integer) PopupResourceManager.getSingleton().getPropertyValue(IPopupResourceManager.PopupProperty.CentralPanel.FontSize))
			{
				public void updateSize()
				{
					// The label width is the popup width minus padding on both sides, and its
					// height is a quarter of what remains below the fourth ribbon. For example,
					// with a popup of 600 by 350, padding of 10 and a ribbon of 50, the label is
					// 580 by 75.
					int width = getPopupWidth() - 2 * getPaddingWidth();
					int height = (getPopupHeight() - getFourthRibbonHeight()) / 4;
					setMaxWidth(width);
					setPreferredSize(new Dimension(width, height));
				}
			};
			lblInformation.setEnabled(false);
		}
		return lblInformation;
	}

	public ACVLabel getLblLocal()
	{
		if (lblLocal == null) {
			// This label starts with empty text and uses the ribbon font size, whereas the
			// information label uses the popup central-panel font size.
			lblLocal = new LabelMultiLine(_E.MPTY, IGui.EAlignment.LEFT, ICVFontBundle.EnumFontStyleProperty.Medium,
					(Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize))
			{
				public void updateSize()
				{
					int width = getPopupWidth() - 2 * getPaddingWidth();
					int height = (getPopupHeight() - getFourthRibbonHeight()) / 4;
					setMaxWidth(width);
					setPreferredSize(new Dimension(width, height));
				}
			};
		}
		return lblLocal;
	}

	public ACVLabel getLblCloud()
	{
		if (lblCloud == null) {
			lblCloud = new LabelMultiLine(_E.MPTY, IGui.EAlignment.LEFT, ICVFontBundle.EnumFontStyleProperty.Medium,
					(Integer) getRibbonResourceManager().getPropertyValue(IRibbonResourceManager.RibbonProperty.CentralPanel.FontSize))
			{
				public void updateSize()
				{
					int width = getPopupWidth() - 2 * getPaddingWidth();
					int height = (getPopupHeight() - getFourthRibbonHeight()) / 4;
					setMaxWidth(width);
					setPreferredSize(new Dimension(width, height));
				}
			};
		}
		return lblCloud;
	}

	public ACVIconButton getBtnCloud()
	{
		// The button is built on first access, and the same instance is returned to initComponents
		// and to any other caller.
		if (btnCloud == null)
			btnCloud = createCentralIconButton(IconResources.Reporting.TransferByLAN);
		return btnCloud;
	}

	public ACVIconButton getBtnLocal()
	{
		if (btnLocal == null)
			btnLocal = createCentralIconButton(IconResources.Reporting.TransferByUSB);
		return btnLocal;
	}

	private int getErrLogFilesCount()
	{
		// The count comes from the size of the list returned by UiInfoSystemPr and is used only by
		// getInformationMsg.
		return UiInfoSystemPr.getErrLogFiles().size();
	}

	@Override
	protected boolean isSingleton()
	{
		return true;
	}

	private void addBtnCancelActionListener()
	{
		getBtnCancel().addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Removing the popup from the main frame is the whole cancel action, since no
				// other listener is attached here.
				getFrameImpact().removePanel(ExportErrorLogPreferencePopup.this);
			}
		});
	}
}
