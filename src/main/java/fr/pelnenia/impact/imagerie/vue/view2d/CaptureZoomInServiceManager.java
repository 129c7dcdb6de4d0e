/*
 * Lazily creates one manager, which owns the single `CaptureZoomInService` whose status node the
 * zoom grab handlers read and update.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

public class CaptureZoomInServiceManager
{

    // //////////////////////////////////////////////////////////////////////////////////////
    // Singleton
    
    private static CaptureZoomInServiceManager instance;
    
    public static CaptureZoomInServiceManager getInstance()
    {
        if(instance == null)
        {
            instance = new CaptureZoomInServiceManager();
        }
        return instance;
    }
    
    // //////////////////////////////////////
    // Variables
    
    private final CaptureZoomInService captureZoomInService;
    
    public CaptureZoomInService getCaptureZoomInService()
    {
        return captureZoomInService;
    }

    private CaptureZoomInServiceManager()
    {
        // The service is created with the manager, so `getCaptureZoomInService` never returns
        // null.
        captureZoomInService = new CaptureZoomInService();
    }
}
