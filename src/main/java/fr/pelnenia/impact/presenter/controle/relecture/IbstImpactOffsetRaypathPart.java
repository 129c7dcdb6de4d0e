/*
 * Wraps another raypath part and forwards nearly every query to it unchanged, so geometry,
 * directions, raypaths, model and coordinate systems all come from the wrapped part. It adds two
 * things of its own. The time offset comes from getTimeOffset, which returns the value given at
 * construction instead of asking the wrapped part. Coplanar sub-grids are built with the inherited
 * buildSubGrid on the grid part passed to the superclass, using the grid definition of the wrapped
 * part.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.civavisu.src.ibst.AIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.util.DimCoplanairesImm;
import fr.pelnenia.civavisu.src.ibst.util.IbstSubGrid;
import fr.pelnenia.xtools.geom.g3d.Vector3d;

public class IbstImpactOffsetRaypathPart
    extends AIbstRayPathPart
{
    /**
     * Wrapped raypath part that answers all forwarded queries, so every forwarding method fails if
     * it is null.
     */
    private final IIbstRayPathPart ray;

    private final double offset;

    /**
     * The grid part goes to the superclass, which backs buildSubGrid, while ray answers the
     * forwarded queries.
     */
    public IbstImpactOffsetRaypathPart(IIbstRayPathPart ray, IIbstGridPart gp, double offset)
    {
        super(gp);

        this.ray = ray;
        this.offset = offset;
    }

    public double getGeomCylRadius()
    {
        return ray.getGeomCylRadius();
    }

    public Vector3d getDirectionBalayage()
        throws InterruptedException
    {
        return ray.getDirectionBalayage();
    }

    public Vector3d getDirectionIncrement()
        throws InterruptedException
    {
        return ray.getDirectionIncrement();
    }

    public Vector3d getDirectionBalayageElectronique()
        throws InterruptedException
    {
        return ray.getDirectionBalayageElectronique();
    }

    public Vector3d getDirectionTir()
        throws InterruptedException
    {
        return ray.getDirectionTir();
    }

    public boolean hasRayPath()
        throws InterruptedException
    {
        return ray.hasRayPath();
    }

    public RayPath3D getRayPath3D(int incMec, int balMec, int balElec, int tir)
        throws InterruptedException
    {
        return ray.getRayPath3D(incMec, balMec, balElec, tir);
    }

    public RayPath3D getRayPath3D(int iLig, int iRaf, int iSeq, int iTir, int numOnde)
        throws InterruptedException
    {
        return ray.getRayPath3D(iLig, iRaf, iSeq, iTir, numOnde);
    }

    public IModelUS getModel()
        throws InterruptedException
    {
        return ray.getModel();
    }

    public int getNumInputSegment()
    {
        return ray.getNumInputSegment();
    }

    public boolean isNumInputSegmentOK()
    {
        return ray.isNumInputSegmentOK();
    }

    /**
     * Only the grid definition for dimNappe is taken from the wrapped part. The sub-grid itself is
     * built here through the inherited buildSubGrid, so it follows the grid part given to the
     * constructor rather than any sub-grid the wrapped part could build.
     */
    public IbstSubGrid getCoplanarSubGrid(int iLig, int iRaf, int iSeq, int iTir, int dimNappe)
        throws InterruptedException
    {
        int[] griddef = ray.getGridDef(dimNappe);
        return buildSubGrid(iLig, iRaf, iSeq, iTir, griddef);
    }

    public int[] getDimsCoplanaires(int dimNappe)
        throws InterruptedException
    {
        return ray.getDimsCoplanaires(dimNappe);
    }

    public DimCoplanairesImm getDimCoplanairesImm()
        throws InterruptedException
    {
        return ray.getDimCoplanairesImm();
    }

    public int[] getGridDef(int dimNappe)
        throws InterruptedException
    {
        return ray.getGridDef(dimNappe);
    }

    public CoordSystemImm getLigneCoordSystem(int iLig)
        throws InterruptedException
    {
        return ray.getLigneCoordSystem(iLig);
    }

    public int getOrientationPlanReconstruction()
        throws InterruptedException
    {
        return ray.getOrientationPlanReconstruction();
    }

    public double[] getRepereControle(int xiLig, int xiRaf)
        throws InterruptedException
    {
        return ray.getRepereControle(xiLig, xiRaf);
    }

    public double[] getRepereControlePseudoCapteur(int iLig, int iRaf, int iSeq)
        throws InterruptedException
    {
        return ray.getRepereControlePseudoCapteur(iLig, iRaf, iSeq);
    }

    public int getMaskOnde()
    {
        return ray.getMaskOnde();
    }

    /**
     * The offset passed at construction replaces whatever time offset the wrapped part would
     * report; this and getCoplanarSubGrid are the only methods that do not simply forward.
     */
    public double getTimeOffset()
    {
        return offset;
    }
}
