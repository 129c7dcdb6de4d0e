/*
 * Scan service whose action opens the application's save popup in CSV mode to export this scan
 * view. The view is taken from the owner during construction. On each trigger, the popup's
 * presenter receives that view together with the scan node, and then the popup is put on the main
 * frame. Nothing is registered, so uninstall has nothing to undo.
 */
package fr.pelnenia.impact.scanServices;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class ExportTxtScanService extends ScanService
{
    private final IView view;

    @Override
    protected void uninstallInternal()
    {
        // Rien

    }

    // Methods

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.ExportTxt;
    }

    // Constructors

    public ExportTxtScanService(final IScanLayeredPane owner, final IRONode<Boolean> enableNode, final ScanNode scanNode)
    {
        super(owner, enableNode);
        // The view is captured once, so the export uses the view of the owner given during
        // construction.
        view = owner.getScanView();
        setServiceAction(new AbstractAction()
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                final IFrameImpact frameImpact = GekkoUtil.getApplication().getFrame();
                final SaveFileFolderPopup popup = frameImpact.getUiImpact().getSaveFileFolderPopup();
                // The CSV mode is set before the presenter gets the view and before the popup is
                // shown.
                popup.setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.CSV);
                // The presenter is fetched for this popup instance and receives the view and scan
                // node to export.
                final SaveFileFolderPopupPr presenter = ACVPresenter.getUiPresenter(popup, SaveFileFolderPopupPr.class);
                presenter.setViewToExport(view, scanNode);
                frameImpact.putPanel(popup);
            }
        });
    }
}
