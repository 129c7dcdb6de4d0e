/*
 * Adds a scan-pane action that asks the owner to close its toolbar and passes a task that resets
 * the scan view's zoom.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ZoomOutScanService extends ScanService {

    public ZoomOutScanService(IScanLayeredPane scanLayeredPane) {
        super(scanLayeredPane);
        buildService();
    }

    private void buildService() {
        Action abstractAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                final IView scanView;
                // With no owner, a click does nothing.
                if (getOwner() != null) {
                    scanView = getOwner().getScanView();
                    // The view is captured before closeToolBar, so the reset targets the view the
                    // owner had at click time.
                    getOwner().closeToolBar(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (scanView != null) {
                                    scanView.resetZoom();
                                }
                            } catch (Exception e) {
                                // Any exception from resetZoom is rethrown unchecked from the
                                // task.
                                throw new RuntimeException(e);
                            }

                        }
                    });
                }
            }
        };
        setServiceAction(abstractAction);
    }

	@Override
	protected void uninstallInternal() {
	}

    @Override
    public EnumServiceType getEnumServiceType() {
        return ScanService.EnumServiceType.ZoomOut;
    }
}
