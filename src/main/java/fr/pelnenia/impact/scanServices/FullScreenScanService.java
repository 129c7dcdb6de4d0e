/*
 * Switches a scan view between its normal layered pane and a shared full-screen pane each time the
 * service action fires. The constructor records the owning pane as the normal one, takes the
 * full-screen pane from the impact layered pane and copies the rafale node onto it. On each toggle
 * the action flips the flag and resizes the frame. It then moves the scan view, its id, highlight
 * node, rafale node and services from the source pane to the destination pane. Both panes are
 * hidden during the move, and the destination is shown again on a later event-queue pass.
 */
package fr.pelnenia.impact.scanServices;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.reglages.layouts.UiRelectureLayoutsPr;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Service de gestion de mode d'affichage en plein ecran.
 *
 */
public class FullScreenScanService extends ScanService {

    /**
     * Current display state, where false means the view sits in normalScreenPane; the action flips
     * it first, so the source and destination choice below reads the new value.
     */
    private boolean fullScreen = false;

    /**
     * Not final because setOwner replaces it when the service is attached to a pane other than the
     * full-screen one.
     */
    private ScanLayeredPane normalScreenPane;

    private final ScanLayeredPane fullScreenPane;

    public FullScreenScanService(IScanLayeredPane owner) {
        super(owner);

        // Assumes the owner is a ScanLayeredPane; any other IScanLayeredPane implementation fails
        // here with a ClassCastException.
        this.normalScreenPane = (ScanLayeredPane) owner;
        this.fullScreenPane = getImpactLayeredPane().getScanLayeredPane();
        this.fullScreenPane.setRafaleNode(this.normalScreenPane.getRafaleNode());
        buildService();
    }

    private void buildService() {

        final Action action = new AbstractAction() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                fullScreen = !fullScreen;

                GekkoUtil.getFrame().setFullScreen(fullScreen);

                ScanLayeredPane src;
                ScanLayeredPane dest;

                // Starting from false, the first trigger sets true, so the view goes from
                // normalScreenPane to fullScreenPane; the second trigger sets false and moves it
                // back.
                if (!fullScreen) {
                    src = fullScreenPane;
                    dest = normalScreenPane;
                } else {
                    dest = fullScreenPane;
                    src = normalScreenPane;
                }

                if (src!=dest) {
                    final IView scan = src.getScanView();
                    // The view container stays hidden until the deferred runnable below makes it
                    // visible again, after the pane swap and presenter updates are done.
                    scan.getPanelContainer().setVisible(false);

                    src.setVisible(false);
                    src.setScanView(null, null, null);

                    dest.setVisible(false);
                    dest.setScanView(scan,src.getIdView(),src.getHighlightNode());
                    dest.setRafaleNode(src.getRafaleNode());

                    // Déplace les services
                    ScanServiceUtils.moveServices(src, dest);

                    // Contrôle des vues et palettes existantes
                    final UiRelecturePr relecturePr = ACVPresenter.getUiPresenter(
                            GekkoUtil.getFrame().getUiAnalysis().getUiRelecture(),UiRelecturePr.class);
                    // Only when the relecture presenter is showing: in full screen, all its views
                    // are disabled except the moved scan; back in normal mode, the scans of the
                    // current layout index are enabled again.
                    if (relecturePr.isPresenterShowing()) {
                        if (fullScreen) {
                            relecturePr.disableViews();
                            relecturePr.getRelectureViewUtilities().getRelectureTaskManager().enableView(scan);
                        } else {
                            final UiRelectureLayoutsPr layoutRelecturePr = ACVPresenter.getUiPresenter(
                                    GekkoUtil.getFrame().getUiAnalysis().getUiRelectureLayouts(),UiRelectureLayoutsPr.class);
                            relecturePr.enableScans(layoutRelecturePr.getContext().getCurrentLayoutIndexNode().getValue());
                        }
                    }

                    // Visibility is restored on a later event-dispatch pass, after services have
                    // moved and the presenter views have been reconfigured.
                    SwingUtilities.invokeLater(new Runnable() {

                        @Override
                        public void run() {
                            scan.getPanelContainer().setVisible(true);
                            dest.setVisible(true);
                        }
                    });

                    updateProperties();
                    getOwner().updateService(FullScreenScanService.this);
                }
            }
        };

        setServiceAction(action);
        updateProperties();
    }

    @Override
    public void setOwner(IScanLayeredPane owner) {
        super.setOwner(owner);
        // When the new owner is the full-screen pane, normalScreenPane keeps its previous value,
        // so the next toggle still has a pane to return to.
        if(!owner.equals(fullScreenPane)){
            normalScreenPane = (ScanLayeredPane) owner;
        }
    }

    /**
     * Update the properties
     */
    private void updateProperties() {

    }

    @Override
    protected void uninstallInternal() {
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return EnumServiceType.FullScreen;
    }
}
