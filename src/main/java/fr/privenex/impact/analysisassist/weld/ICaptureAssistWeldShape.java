package fr.privenex.impact.analysisassist.weld;

import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CapturePoint2D;

import java.util.List;

/**
 * Profile zone in the weld cross-section plane, with x centred on the chamfer axis.
 */
public interface ICaptureAssistWeldShape {

    /**
     * @return true si le point est dans la zone définie.
     */
    public boolean isIn(final CapturePoint2D point2d);

    /**
     * @return true si le point (x, y) est dans la zone définie.
     */
    public boolean isIn(final double x, final double y);

    /**
     * @return la liste des points définissant le profil de la zone.
     */
    public List<CapturePoint2D> getPoint2ds();

    /**
     * @return l'instance de ROI de la boite rectangulaire minimal entourant la zone définit.
     */
    public ICaptureRoiInstance getShapeInstance();

}
