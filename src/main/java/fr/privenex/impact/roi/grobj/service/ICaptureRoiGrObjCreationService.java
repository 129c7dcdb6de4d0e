/*
 * Per-view creation service that can be started with a consign, stopped, queried for availability
 * or forbidden.
 */
package fr.privenex.impact.roi.grobj.service;

public interface ICaptureRoiGrObjCreationService {

    public void setForbiddenService( boolean forbiddenService );

    public void startService( final ICaptureRoiGrObjConsignCreation captureConsignCreationROI );

    public void stopService();

    public boolean isAvailable();
}
