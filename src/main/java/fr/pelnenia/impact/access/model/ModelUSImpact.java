/*
 * Adapts an IModelImpactServices to the IModelUS interface. Most methods forward to the wrapped
 * service unchanged. Unit codes and the control plane enum are translated into IModelUS types.
 * Sensor control frames are memoized per argument pair in a HashMap owned by the instance. Several
 * IModelUS methods throw UnsupportedOperationException, getCouplantVelocity returns a constant,
 * and getGeomCylRadius derives a radius from the piece geometry.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.ceaaccess.model.EUnit;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.impact.core.MapKey2;
import fr.pelnenia.impact.uimodel.Cao2D5Cyl;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.tdsalgo.Signal;

import java.util.HashMap;
import java.util.Map;

public class ModelUSImpact implements IModelUS
{
    /**
     * Maps the two arguments of getRepereControleCapteur to the array the service returned for
     * them. Nothing in this class removes entries. A hit hands back the same array object each
     * time, so a caller that writes into it changes what later callers receive.
     */
    private final Map<MapKey2<Integer, Integer>, double[]> repereControlCache = new HashMap<MapKey2<Integer, Integer>, double[]>();
    /**
     * Set once in the constructor; every delegating method reaches the service through this field.
     */
    private final IModelImpactServices modelImpactServices;

    public ModelUSImpact(IModelImpactServices modelImpactServices)
    {
        this.modelImpactServices = modelImpactServices;
    }

    private IModelImpactServices getModelImpactServices()
    {
        return modelImpactServices;
    }

    @Override
    public double getAngle(int tir_index)
    {
        return getModelImpactServices().getAngle(tir_index);
    }

    @Override
    public double getBalayage(int bal_index, int numLig)
    {
        return getModelImpactServices().getBalayage(bal_index, numLig);
    }

    @Override
    public EUnit getBalayageUnite()
    {
        // Unit codes are translated by convertUnit, so a code the switch does not list yields
        // Unite_indefini instead of an exception.
        return convertUnit(getModelImpactServices().getBalayageUnite());
    }

    // Maps the integer unit codes of the impact model to EUnit values
    private static EUnit convertUnit(int unit)
    {
        // Codes 1 to 9 each map to one unit; for example 8 gives millimetres and 9 gives degrees.
        // Zero, negative values and anything above 9 fall to the default branch.
        switch (unit)
        {
        case 1:
            return EUnit.Unite_scalaire;
        case 2:
            return EUnit.Unite_seconde;
        case 3:
            return EUnit.Unite_milliseconde;
        case 4:
            return EUnit.Unite_microseconde;
        case 5:
            return EUnit.Unite_nanoseconde;
        case 6:
            return EUnit.Unite_metre;
        case 7:
            return EUnit.Unite_centimetre;
        case 8:
            return EUnit.Unite_millimetre;
        case 9:
            return EUnit.Unite_degre;
        default:
            return EUnit.Unite_indefini;
        }
    }

    /**
     * Tests the runtime class of the piece geometry; isNozzle and isCao2D5Cyl do the same for
     * their own types.
     */
    private boolean isCylinder()
    {
        return getModelImpactServices().getPieceParametrique().getGeometrie() instanceof CylindreExterne;
    }
    
    private boolean isNozzle()
    {
        // Casting to Object lets instanceof compile even if Nozzle is not in the static type
        // hierarchy of the geometry reference; the runtime result is the same as a direct test.
        return (Object) getModelImpactServices().getPieceParametrique().getGeometrie() instanceof Nozzle;
    }
    
    private boolean isCao2D5Cyl()
    {
        return getModelImpactServices().getPieceParametrique().getGeometrie() instanceof Cao2D5Cyl;
    }

    @Override
    public double[] getDecalagePseudoTrad(int seq_index)
    {
        return getModelImpactServices().getDecalagePseudoTrad(seq_index);
    }

    @Override
    public double[] getDecalageVoie(int seq_index, int voie_index)
    {
        return getModelImpactServices().getDecalageVoie(seq_index, voie_index);
    }

    @Override
    public IModelUS.ETypePlanControle getETypePlanControle()
    {
        return convertFromImpactPlanControle(getModelImpactServices().getETypePlanControle());
    }

    private IModelUS.ETypePlanControle convertFromImpactPlanControle(IModelImpactServices.ETypePlanControleImpact planControleImpact)
    {
        // A null argument throws NullPointerException at the switch itself; the default branch
        // throws for any constant not listed here.
        switch (planControleImpact)
        {
        case Parallel:
            return IModelUS.ETypePlanControle.Parallel;
        case Orthogonal:
            return IModelUS.ETypePlanControle.Orthogonal;
        case Oblique:
            return IModelUS.ETypePlanControle.Oblique;
        default:
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public double getFrequenceCentrale()
    {
        return getModelImpactServices().getFrequenceCentrale();
    }

    @Override
    public double getIncrement(int numInc)
    {
        return getModelImpactServices().getIncrement(numInc);
    }

    @Override
    public EUnit getIncrementUnite()
    {
        return convertUnit(getModelImpactServices().getIncrementUnite());
    }

    @Override
    public float[] getListAmplitudesReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
    {

        // The list getters pass their four or fewer indices to the service in the same order they
        // receive them.
        return getModelImpactServices().getListAmplitudesReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public float[] getListRetardsEmission(int ind_raf, int ind_seq, int ind_tirE)
    {

        return getModelImpactServices().getListRetardsEmission(ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public float[] getListRetardsReception(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
    {

        return getModelImpactServices().getListRetardsReception(ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public float[] getListRetardsReceptionAcquisition(int ind_raf, int ind_seq, int ind_tirE, int ind_tirR)
    {

        return getModelImpactServices().getListRetardsReceptionAcquisition(ind_raf, ind_seq, ind_tirE, ind_tirR);
    }

    @Override
    public int[] getListVoiesEmissions(int ind_raf, int ind_seq)
    {

        return getModelImpactServices().getListVoiesEmissions(ind_raf, ind_seq);
    }

    @Override
    public int[] getListVoiesReceptions(int ind_raf, int ind_seq)
    {

        return getModelImpactServices().getListVoiesReceptions(ind_raf, ind_seq);
    }

    @Override
    public int getNbBalayages(int ligne_index)
    {
        return getModelImpactServices().getNbBalayages(ligne_index);
    }

    @Override
    public int getNbElementsTraducteur()
    {
        return getModelImpactServices().getNbElementsTraducteur();

    }

    @Override
    public int getNbGroupesTirs()
    {
        return getModelImpactServices().getNbGroupesTirs();
    }

    @Override
    public int getNbLignes()
    {
        return getModelImpactServices().getNbLignes();
    }

    @Override
    public int getNbPointsFocalisationDiffPoints()
    {
        return getModelImpactServices().getNbPointsFocalisationDiffPoints();
    }

    @Override
    public int getNbRafales()
    {
        return getModelImpactServices().getNbRafales();
    }

    @Override
    public int getNbSequences()
    {
        return getModelImpactServices().getNbSequences();
    }

    @Override
    public int getNbSequences(int ind_raf)
    {
        return getModelImpactServices().getNbSequences(ind_raf);
    }

    @Override
    public int getNbTirsE(int seq_index)
    {
        return getModelImpactServices().getNbTirsE(seq_index);
    }

    @Override
    public int getNbTirsE(int ind_raf, int ind_seq)
    {
        return getModelImpactServices().getNbTirsE(ind_raf, ind_seq);
    }

    @Override
    public int getNbTirsR(int seq_index, int tirE)
    {
        return getModelImpactServices().getNbTirsR(seq_index, tirE);
    }

    @Override
    public int getNbTirsR(int ind_raf, int ind_seq, int ind_tirE)
    {
        return getModelImpactServices().getNbTirsR(ind_raf, ind_seq, ind_tirE);
    }

    @Override
    public int getNbVoies(int seq_index)
    {
        return getModelImpactServices().getNbVoies(seq_index);
    }

    @Override
    public String getNomMateriauPiece()
    {
        // This and the other methods that throw UnsupportedOperationException have no service
        // counterpart here, so callers of this adapter must not rely on them.
        throw new UnsupportedOperationException();
    }

    @Override
    public int getNumeroSegmentDansPiece()
    {
        return getModelImpactServices().getNumeroSegmentDansPiece();
    }

    @Override
    public int getOrientationPlanReconstruction()
    {
        return getModelImpactServices().getOrientationPlanReconstruction();
    }

    @Override
    public int getOuvertureBalayageSimple()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getPasBalayage()
    {
        return getModelImpactServices().getPasBalayage();
    }

    @Override
    public float getPasBalayageSimple()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getPasIncrement()
    {
        return getModelImpactServices().getPasIncrement();
    }

    @Override
    public double[] getPointsFocalisationDiffPoints()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public double[][] getProfilDefauts2D(double[] repere_de_dessin)
    {
        return getModelImpactServices().getProfilDefauts2D(repere_de_dessin);
    }

    @Override
    public double[][] getProfilPiece2D(double[] repere_de_dessin)
    {
        return getModelImpactServices().getProfilPiece2D(repere_de_dessin);
    }

    @Override
    public double[] getRepereControleCapteur(int numLig, int numRaf)
    {
        // A later call finds the cached array only if MapKey2 treats two keys built from equal
        // integers as equal.
        MapKey2<Integer, Integer> key = new MapKey2<Integer, Integer>(numLig, numRaf);
        double[] repereControl = repereControlCache.get(key);
        // A null result from the service is stored but still reads back as null, so that pair is
        // queried again on every call.
        if (repereControl == null)
        {
            // The first argument reaches the service in its indRaf position and the second in its
            // indTirE position, whatever the local names say.
            repereControl = getModelImpactServices().getRepereControleCapteur(numLig, numRaf);
            repereControlCache.put(key, repereControl);
        }
        return repereControl;
    }

    @Override
    public double[] getRepereControlePseudoCapteur(int numLig, int numRaf, int num_seq)
    {
        // Unlike the sensor frame above, the pseudo-sensor frame is requested from the service on
        // every call.
        return getModelImpactServices().getRepereControlePseudoCapteur(numLig, numRaf, num_seq);
    }

    @Override
    public double getRetardEmission(int ind_raf, int ind_seq, int seq_index, int tirE, int voie_index)
    {
        // ind_raf and ind_seq are ignored; the last three arguments fill the service's (indRaf,
        // seq_index, indTirE) positions. For example, (9, 9, 2, 5, 7) calls the service with (2,
        // 5, 7).
        return getModelImpactServices().getRetardEmission(seq_index, tirE, voie_index);
    }

    @Override
    public double getRetardReception(int ind_raf, int ind_seq, int seq_index, int tirE, int voie_index)
    {
        // Same argument shift as getRetardEmission: only the last three arguments reach the
        // service.
        return getModelImpactServices().getRetardReception(seq_index, tirE, voie_index);
    }

    @Override
    public double[] getTrajet3D(int bal_index, int inc_index, int seq_index, int tir_index, int ondeMode)
    {
        return getModelImpactServices().getTrajet3D(bal_index, inc_index, seq_index, tir_index, ondeMode);
    }

    @Override
    public double[] getTrajet3D(int bal_index, int inc_index, int seq_index, int tir_index, int ondeMode, double[] trajCache)
    {
        return getModelImpactServices().getTrajet3D(bal_index, inc_index, seq_index, tir_index, ondeMode, trajCache);
    }

    @Override
    public double[] getTrajet3DRepereControle(int bal_index, int inc_index, int seq_index, int tir_index, int ondeMode, double[] buffer)
    {
        throw new UnsupportedOperationException();

    }

    @Override
    public int getTypeOndes()
    {
        return getModelImpactServices().getTypeOndes();
    }

    @Override
    public int getTypePlanControle()
    {
        // Returns the service's deprecated integer form unchanged, with no conversion through
        // ETypePlanControleImpact.
        return getModelImpactServices().getTypePlanControle();
    }

    @Override
    public int getTypeSensOrientation()
    {
        return getModelImpactServices().getTypeSensOrientation();
    }

    @Override
    public double getVitessePieceOndeL()
    {
        return getModelImpactServices().getVitessePieceOndeL();
    }

    @Override
    public double getVitessePieceOndeT()
    {
        return getModelImpactServices().getVitessePieceOndeT();
    }

    @Override
    public double getVitesseSabotOndeL()
    {
        return getModelImpactServices().getVitesseSabotOndeL();
    }

    @Override
    public boolean hasAngle()
    {
        return getModelImpactServices().hasAngle();
    }

    @Override
    public boolean hasTrajets()
    {
        return getModelImpactServices().hasTrajets();
    }

    @Override
    public boolean isConfigurationBalayageSimple()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean isDecoupageLineaire()
    {
        return getModelImpactServices().isDecoupageLineaire();
    }

    @Override
    public boolean isInstrumented()
    {
        return getModelImpactServices().isInstrumented();
    }

    @Override
    public boolean isMultiElem()
    {
        return getModelImpactServices().isMultiElem();
    }

    @Override
    public boolean isNumeroSegmentDansPieceOK()
    {
        return getModelImpactServices().isNumeroSegmentDansPieceOK();
    }

    @Override
    public boolean isTOFDModel()
    {
        return getModelImpactServices().isTOFDModel();
    }

    @Override
    public boolean isValid()
    {
        return getModelImpactServices().isValid();
    }

    @Override
    public void releaseResources()
    {
        getModelImpactServices().releaseResources();
    }

    @Override
    public Signal getReferenceSignal()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getPeriodeEchantillonageSignalRef()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public double getCouplantVelocity()
    {
        // Always 0; the wrapped service is not consulted.
        return 0;
    }

    @Override
    public double[] getCartesianControlOffsets()
    {
        // Reads the field directly rather than through getModelImpactServices; both give the same
        // object.
        return modelImpactServices.getCartesianControlOffsets();
    }

    @Override
    public double[] getCylindricalControlOffsets()
    {
        return modelImpactServices.getCylindricalControlOffsets();
    }

    @Override
    public int getNbTirs(int indRaf) throws InterruptedException
    {
        // The burst index goes to the one-argument getNbTirsE, whose service parameter is a
        // sequence index. For example, getNbTirs(2) returns the service's getNbTirsE(2). Nothing
        // on this path throws InterruptedException.
        return getNbTirsE(indRaf);
    }

    public boolean isFTP()
    {
        return getModelImpactServices().isFTP();
    }

    public boolean isATFM()
    {
        return getModelImpactServices().isATFM();
    }
    
    @Override
    public double getGeomCylRadius()
    {
        // The geometry is fetched on each call; there is no caching as there is for sensor frames.
        Geometrie geom = modelImpactServices.getPieceParametrique().getGeometrie();
        if (geom instanceof CylindreExterne)
        {
            return ((CylindreExterne) geom).getRayonExterne();
        }
        else 
        {
            // Any geometry that is not a CylindreExterne reports an infinite radius instead of
            // throwing.
            return Double.POSITIVE_INFINITY;
        }
    }
}
