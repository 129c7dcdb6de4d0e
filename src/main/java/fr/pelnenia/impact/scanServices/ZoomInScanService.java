/*
 * Runs a zoom-in mode that only one scan pane at a time can hold, using static state shared by all
 * instances. When the action fires and no pane holds the mode, the owner becomes the holder and
 * the shared enable node goes false. The other panes are then locked, the zoom layer becomes
 * current, a Robot presses Ctrl, and a mouse AWT listener is registered. The listener's
 * endEmulationCtrlPressed undoes these steps and sets the capture zoom-in service to Stop. The
 * holder is changed under a lock on the class.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInServiceManager;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanToolkitListener;
import fr.pelnenia.visudck.core.ui.serv.ICurrentGrObjGroupService;

import java.awt.AWTEvent;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

public class ZoomInScanService extends ScanService {
	/**
	 * Panes that currently own a ZoomInScanService, kept without duplicates by setOwner.
	 */
	private static final List<IScanLayeredPane> serviceSupportingScanLayeredPanes = new ArrayList<>();
    /**
     * Given to every instance, so all zoom-in actions are disabled together while a pane holds the
     * mode.
     */
    private static final INode<Boolean> enableNode = NodeFactory.getInstance().createExternalNode(true);
    /**
     * Null when no pane holds the mode.
     */
    private static IScanLayeredPane holderScanLayeredPane = null;
    /**
     * May be null, and each use checks for it.
     */
    private final ICurrentGrObjGroupService currentGrObjGroupService;

    private static void lockUnactiveScanPanes(ZoomInScanService currentService) {
        adjustLockUnactiveScanPanes(true, currentService);
    }

    private static void unlockUnactiveScanPanes(ZoomInScanService currentService) {
        adjustLockUnactiveScanPanes(false, currentService);
    }

    /**
     * Every registered pane except the holder is locked or unlocked, and its ZoomInScanService is
     * passed to updateService. Example: with panes A, B and C and holder A, only B and C change.
     */
    private static void adjustLockUnactiveScanPanes(boolean lock, ZoomInScanService currentService) {
        for (IScanLayeredPane scanLayeredPane : serviceSupportingScanLayeredPanes)
            if (scanLayeredPane != holderScanLayeredPane) {
                if (lock) scanLayeredPane.lock();
                else scanLayeredPane.unlock();
                final ScanService oldService = scanLayeredPane.findService(ZoomInScanService.class);
                if (oldService != null) scanLayeredPane.updateService(oldService);
            }
    }

	/**
	 * Passes the shared enableNode instead of a per-instance one.
	 */
	public ZoomInScanService(final IScanLayeredPane scanLayeredPane) {
		super(scanLayeredPane, enableNode);
        this.currentGrObjGroupService = scanLayeredPane.getScanView().getServiceComponent(ICurrentGrObjGroupService.class);
        buildService();
    }

	public static INode<Boolean> getServiceZoomInEnableNode() {
        return enableNode;
    }
	
	private void buildService() {
        Action abstractAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                    // The class lock makes the holder test and its assignment one step across all
                    // instances and the listener.
                    synchronized (ZoomInScanService.class) {
                        final IScanLayeredPane localOwner = getOwner();
                        // A second click while some pane holds the mode does nothing.
                        if (holderScanLayeredPane == null && localOwner != null) {
                            holderScanLayeredPane = localOwner;
                            // The holder is set before the other panes are locked, so
                            // adjustLockUnactiveScanPanes skips it.
                            enableNode.setValue(false);
                            lockUnactiveScanPanes(ZoomInScanService.this);
                            //activation du CurrentGroup
                            if (currentGrObjGroupService != null) {
                                currentGrObjGroupService.setCurrentGroup(CvViewGroup.ZOOM_LAYER);
                            }

                            //simulation du ctrl pressed par le robot pour verrouiller les activity associées
                            try {
                                //exécuter un press de ctrl par le robot pour le vérrouillage
                                Robot robot = new Robot();
                                // No key release is made here. Ending the emulation is left to
                                // endEmulationCtrlPressed in the listener registered next.
                                robot.keyPress(KeyEvent.VK_CONTROL);

                                //enregistrer une awteventlistener sur les événements souris
                                Toolkit toolkit = Toolkit.getDefaultToolkit();
                                // The listener is tied to the pane that started the mode and
                                // receives mouse events only.
                                toolkit.addAWTEventListener(new ZoomInAWTEventListener(localOwner), AWTEvent.MOUSE_EVENT_MASK);
                            } catch (Exception exc) {
                                // Failures from creating the Robot, such as in a headless
                                // environment, are rethrown unchecked after the holder is
                                // released and the other panes are unlocked.
                                holderScanLayeredPane = null;
                                enableNode.setValue(true);
                                if (currentGrObjGroupService != null) {
                                    currentGrObjGroupService.setNoCurrentGroup();
                                }
                                unlockUnactiveScanPanes(ZoomInScanService.this);
                                throw new RuntimeException(exc);
                            }
                        }
                    }
            }
        };
        setServiceAction(abstractAction);
    }

    @Override
	public void setOwner(IScanLayeredPane owner) {
    	 // The previous owner is removed before switching, and a null owner just leaves the list
    	 // without it.
    	 if (serviceSupportingScanLayeredPanes.contains(getOwner()))
    		 serviceSupportingScanLayeredPanes.remove(getOwner());
        super.setOwner(owner);
        if (owner != null && !serviceSupportingScanLayeredPanes.contains(owner))
            serviceSupportingScanLayeredPanes.add(owner);
    }

	@Override
	protected void uninstallInternal() {
		// After removing the owner, setOwner(null) runs as well, and the shared holder is cleared
		// whichever pane set it.
		if (serviceSupportingScanLayeredPanes.contains(getOwner()))
			serviceSupportingScanLayeredPanes.remove(getOwner());
		setOwner(null);
        holderScanLayeredPane = null;
		
	}

	
    /**
     * Being an inner class, it reaches the enclosing service's group service and passes that
     * service to unlockUnactiveScanPanes.
     */
    private class ZoomInAWTEventListener extends ScanToolkitListener {

        public ZoomInAWTEventListener(IScanLayeredPane scanLayeredPane) {
            super(scanLayeredPane);
        }

        @Override
        protected void endEmulationCtrlPressed() {
        	// The superclass step runs first. The shared state is then restored under the lock,
        	// undoing the action's steps in the same way as its failure path.
        	super.endEmulationCtrlPressed();
            synchronized (ZoomInScanService.class) {
                holderScanLayeredPane = null;
                enableNode.setValue(true);
                if (currentGrObjGroupService != null) {
                	currentGrObjGroupService.setNoCurrentGroup();
                }
                unlockUnactiveScanPanes(ZoomInScanService.this);
            }            
            // This is done outside the lock, after the other panes are unlocked.
            CaptureZoomInServiceManager.getInstance().getCaptureZoomInService().getServiceStatusNode().setValue(CaptureZoomInService.ServiceStatus.Stop);
        }
    }

    @Override
    public EnumServiceType getEnumServiceType() {
        return ScanService.EnumServiceType.ZoomIn;
    }
}
