/*
 * Asks for confirmation before removing a screenshot from the report's job details. The caller
 * first passes the target through setParameters. Pressing OK then closes the popup, derives the
 * screenshot file name from the stored index element and removes the matching screenshot nodes
 * from the report job details. Any failure is printed and a general warning popup is shown on the
 * Swing thread, and the cell renderer is refreshed in every case.
 */
package fr.pelnenia.impact.gui.controle.rapport;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.popups.WarningMessagePopup;

import fr.pelnenia.civavisu.us.common.rapport.model.RapportIndexItemElement;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.ScreenshotNode;
import fr.pelnenia.impact.presenter.controle.rapport.RapportItemBuilder;
import fr.pelnenia.impact.uimodel.Screenshot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class DeleteScreenshotPopup
	extends CVMessagePopup
{

	private RapportItemModel		modelValue;
	private int						indexField;
	private RapportIndexItemElement	indexItemElement;
	private final RapportItemCellRenderer cellRenderer;




	public DeleteScreenshotPopup (ILocalizedString localizedString, final RapportItemCellRenderer cellRenderer)
	{
		super(localizedString, 220);
		this.cellRenderer = cellRenderer;

		// The popup leaves the frame before deletion starts, so it is already gone by the time a
		// warning appears or the renderer refreshes.
		getBtnOk().addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				GekkoUtil.getFrame().removePanel(DeleteScreenshotPopup.this);
				deleteScreenshotFile();
			}
		});
	}




	/**
	 * Must run before OK is pressed, since the deletion reads the index element stored here.
	 */
	public void setParameters (RapportItemModel modelValue, int indexField, RapportIndexItemElement indexItemElement)
	{
		this.modelValue = modelValue;
		this.indexField = indexField;
		this.indexItemElement = indexItemElement;
	}


	private void removeScreenshotNode (JobDetailsNode jobDetailsNode, String screenshotName)
	{
		// A null screenshots value means there is nothing to scan, so the method returns before
		// reading the size node.
		if(jobDetailsNode.getScreenshotsNode().getValue() == null)
			return;

		for(int i = 0; i < jobDetailsNode.getScreenshotsNode().getSizeNode().getValue(); ++i){
			ScreenshotNode screenshotNode = jobDetailsNode.getScreenshotsNode().getNodeAt(Screenshot.class, i);
			// Matching uses exact, case-sensitive equality of the screenshot name with the derived
			// file name.
			if(screenshotName.equals(screenshotNode.getValue().getName())){
				jobDetailsNode.getScreenshotsNode().remove(i);
			}
		}

	}

	private void deleteScreenshotFile ()
	{
		try{
			String fileName = 	RapportItemBuilder.getScreenshotFileName(indexItemElement);
			// When no file name can be derived, no node is touched, but the finally block still
			// refreshes the renderer.
			if(fileName != null){
				JobDetailsNode jobDetailsNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getReportJobDetailsNode();
				removeScreenshotNode(jobDetailsNode, fileName);
			}

		}
		catch (Throwable t){
			t.printStackTrace();

			// Queued on the Swing event thread so that the warning popup is put on the frame from
			// there.
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run ()
				{
					getFrameImpact().putPanel(WarningMessagePopup.getSingleton());
					WarningMessagePopup.getSingleton().setWarningDescription(new LocalizedString(
						LocalizationResourceManager.getSingleton().getLangManager().getBundle(),
						LocalizedResources.General.PopUp.Display.MSG_WARNING));

				}
			});
		}
		finally{
			cellRenderer.refresh();
		}
	}
}
