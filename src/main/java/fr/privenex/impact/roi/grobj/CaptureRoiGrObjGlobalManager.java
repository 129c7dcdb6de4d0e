package fr.privenex.impact.roi.grobj;

import fr.privenex.impact.roi.grobj.service.CaptureRoiContributorService;
import fr.privenex.impact.roi.grobj.service.CaptureRoiCreationService;
import fr.privenex.impact.roi.max.CaptureRoiMaxContributorService;

import java.util.ArrayList;
import java.util.List;

/**
 * Global manager of Roi's graphics objects managers.
 * This class manages the multi-selection of all ROI objects.
 * It is a singleton.
 */
public final class CaptureRoiGrObjGlobalManager {

    /**
     * Synchronized so concurrent first calls create a single instance; the other methods are not
     * synchronized.
     */
    public static synchronized CaptureRoiGrObjGlobalManager getInstance() {
        if (instance == null) {
            instance = new CaptureRoiGrObjGlobalManager();
        }
        return instance;
    }

    private static CaptureRoiGrObjGlobalManager instance;


    private final List<ICaptureRoiGrObjManager> managers = new ArrayList<>();
    private final CaptureRoiCreationService captureRoiCreationService = new CaptureRoiCreationService();
    private final CaptureRoiContributorService captureRoiContributorService = new CaptureRoiContributorService();
    private final CaptureRoiMaxContributorService captureRoiMaxContributorService = new CaptureRoiMaxContributorService();

    private CaptureRoiGrObjGlobalManager() {
    }

    /**
     * Register a manager into the global manager.
     */
    protected void registerManager(ICaptureRoiGrObjManager captureRoiGrObjManager) {
        managers.add(captureRoiGrObjManager);
    }

    /**
     * Unregister a manager from the global manager.
     */
    protected void unRegisterManager(ICaptureRoiGrObjManager captureRoiGrObjManager) {
        // Called from releaseResources of each aggregate manager; a manager that is never released
        // stays in this list.
        managers.remove(captureRoiGrObjManager);
    }

    /**
     * Set all ROI as selected.
     */
    public void selectRoiAll() {
        // Select-all fans out to every registered manager, so it spans all views, not just one
        // container.
        for (ICaptureRoiGrObjManager manager : managers) {
            manager.selectRoiAll();
        }
    }

    /**
     * Set all ROI as unselected.
     */
    public void unSelectRoiAll() {
        for (ICaptureRoiGrObjManager manager : managers) {
            manager.unSelectRoiAll();
        }
    }


    public CaptureRoiCreationService getCaptureRoiCreationService() {
        return captureRoiCreationService;
    }

    public CaptureRoiContributorService getContributorService() {
        return captureRoiContributorService;
    }

    public CaptureRoiMaxContributorService getContributorMaxService() {
        return captureRoiMaxContributorService;
    }
}
