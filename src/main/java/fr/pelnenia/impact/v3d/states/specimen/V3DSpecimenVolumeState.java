/*
 * Builds and holds the 3D geometry of one specimen volume. The constructor stores a reference
 * frame, a precision, a cutting plane and deep clones of the geometry, weld and material inputs.
 * It then computes the geometry at once through the native piece model of APICivaUTModel, so
 * construction is costly and can throw. Two kinds of equality exist side by side. equalsGeometry
 * compares the cloned inputs to tell whether the geometry would come out the same. equals and
 * hashCode compare the computed geometry, the frame, the precision and the cutting plane.
 */
package fr.pelnenia.impact.v3d.states.specimen;

import fr.pelnenia.apiCivaUT.APICivaUTModel;
import fr.pelnenia.apiCivaUT.v3d.IV3DGeometry;
import fr.pelnenia.apiCivaUT.v3d.JV3DGeometry;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.math.geom3d.Plan3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DGeometryState;

/**
 * Store every informations about a volume
 */
public class V3DSpecimenVolumeState implements IV3DGeometryState
{

    private final Repere3D reference;
    private final int precision;

    /**
     * The cutting plane takes no part in computing the geometry. It is only read back through its
     * getter and compared by equals.
     */
    private final Plan3D transducerCuttingPlane;

    // input data
    private final Geometrie geometrie;
    /**
     * These are deep clones taken at construction, so later changes to the caller's objects do not
     * alter what equalsGeometry compares.
     */
    private final Weld weld;
    private final Materiau materiau;
    private final EnumInspectionFace inspectionFace;
    private final int volumeIndex;

    // output data
    private final JV3DGeometry geometry;

    /**
     * Constructor
     *
     * @param reference
     * @param geometrie
     * @param weld
     * @param materiau
     * @param inspectionFace
     * @param volumeIndex
     * @param precision
     * @param transducerCuttingPlane
     */
    public V3DSpecimenVolumeState(Repere3D reference, Geometrie geometrie, Weld weld, Materiau materiau, EnumInspectionFace inspectionFace, int volumeIndex, int precision, Plan3D transducerCuttingPlane)
    {
        this.reference = reference;
        // A null input stays null rather than being cloned.
        this.geometrie = geometrie == null ? null : geometrie.deepClone();
        this.weld = weld == null ? null : weld.deepClone();
        this.materiau = materiau == null ? null : materiau.deepClone();
        this.inspectionFace = inspectionFace;
        this.volumeIndex = volumeIndex;
        this.precision = precision;

        this.transducerCuttingPlane = transducerCuttingPlane;

        // The geometry is computed last, after every field is set, and from the arguments as
        // passed rather than from the clones. An exception from the native calls propagates out of
        // the constructor, so no state is created.
        this.geometry = computeGeometry(geometrie, weld, materiau, inspectionFace, volumeIndex);
    }

    public Repere3D getRepere()
    {
        return reference;
    }

    /**
     *
     * @param geometrie
     * @param weld
     * @param materiau
     * @param inspectionFace
     * @param volumeIndex
     * @return the geometry of the volume
     */
    private static JV3DGeometry computeGeometry(Geometrie geometrie, Weld weld, Materiau materiau, EnumInspectionFace inspectionFace, int volumeIndex)
    {
        // Call API CIVA UT to compute volume geometry
        long modPiece = 0;
        JV3DGeometry geometry;
        try
        {
            // The geometry, weld and material data, and then the geometry with the inspection
            // face, are each turned into a native handle. These two handles are combined into a
            // piece model below.
            long dataPiece = ImpactDataModelServices.computeDataPiece(geometrie,weld, materiau);
            long dataPieceCtrl = ImpactDataModelServices.computeDataPieceCtrl(geometrie,inspectionFace);

            // modPiece is set only once the model exists. If anything before this line throws,
            // modPiece stays 0 and the finally block deletes nothing.
            modPiece = APICivaUTModel.getWrapLibrary().buildModPiece(dataPiece, dataPieceCtrl);

            // volumeIndex selects which volume of the piece is read. The geometry is extracted
            // while the model still exists, before the finally block deletes it.
            geometry = APICivaUTModel.buildPieceVolumeInfoObjet(modPiece, volumeIndex);
        }
        finally
        {
            // release the native piece model
            if (modPiece != 0)
            {
                // This runs on success and on failure alike, so the native model is released even
                // when building the geometry throws.
                APICivaUTModel.getWrapLibrary().deleteModPiece(modPiece);
            }
        }

        return geometry;
    }

    public IV3DGeometry getGeometry()
    {
        return geometry;
    }

    public boolean equalsGeometry(IV3DGeometryState obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // The exact class match means that any other IV3DGeometryState implementation never
        // matches.
        if (getClass() != obj.getClass())
        {
            return false;
        }

        V3DSpecimenVolumeState other = (V3DSpecimenVolumeState)obj;
        // Compares the same inputs that computeGeometry uses: the stored clones through
        // Pojo.deepEquals, plus the inspection face and the volume index. A true result means a
        // rebuild would use the same data. The frame, the precision and the cutting plane are
        // ignored here.
        return Pojo.deepEquals(geometrie, other.geometrie)
                && inspectionFace == other.inspectionFace
                && Pojo.deepEquals(materiau, other.materiau)
                && volumeIndex == other.volumeIndex
                && Pojo.deepEquals(weld, other.weld);
    }

    /**
     * @return the precision
     */
    public int getPrecision()
    {
        return precision;
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Only the computed geometry and the precision are hashed, a subset of what equals
        // compares. States that differ only in their frame or cutting plane therefore get the same
        // hash.
        result = prime * result + ((geometry == null) ? 0 : geometry.hashCode());
        result = prime * result + precision;

        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        if (getClass() != obj.getClass())
        {
            return false;
        }

        V3DSpecimenVolumeState other = (V3DSpecimenVolumeState)obj;
        if (reference == null)
        {
            if (other.reference != null)
            {
                return false;
            }
        }
        else if (!reference.equals(other.reference))
        {
            return false;
        }
        if (geometry == null)
        {
            if (other.geometry != null)
            {
                return false;
            }
        }
        else if (!geometry.equals(other.geometry))
        {
            return false;
        }
        // The precision is compared here even though computeGeometry does not use it.
        if (precision != other.precision)
        {
            return false;
        }
        // The cutting plane is compared by identity, so two distinct Plan3D objects never match
        // here, even when they hold the same values.
        if (transducerCuttingPlane != other.transducerCuttingPlane)
        {
            return false;
        }
        return true;
    }

    /**
     * @return the transducerCuttingPlane
     */
    public Plan3D getTransducerCuttingPlane()
    {
        return transducerCuttingPlane;
    }
}
