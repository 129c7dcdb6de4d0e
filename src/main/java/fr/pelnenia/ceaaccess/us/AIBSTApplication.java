package fr.pelnenia.ceaaccess.us;

import fr.pelnenia.ceaaccess.AApplication;
import fr.pelnenia.ceaaccess.model.us.IModelUS;
import fr.pelnenia.civa.util.data.MutableAmpMaxTofData;

import java.beans.PropertyChangeEvent;

/**
 * Base of IBST applications, reading model data only when the model is coherent.
 */
public abstract class AIBSTApplication extends AApplication<IModelUS> implements IIBSTApplication
{
	/**
	 * One event instance is reused for every data-change notification.
	 */
	private final PropertyChangeEvent dataChangedEvent_ = new PropertyChangeEvent(this, "ModelChange", null, null);
	protected final static double[] DEFAULT_RAYPATH = new double[0];

	// Choix des bornes en balayage
	private final boolean isBalayageAR = true;
	/**
	 * Starts false, so model-backed methods return defaults until a subclass calls
	 * setIsModeleCoherent(true).
	 */
	private boolean isModeleCoherent_ = false;
	private boolean concatenation = false;
	private boolean isIBInverse = false; // Retourn des sens de lecture des balayeurs.

	public AIBSTApplication(IModelUS model)
	{
		super(model);
	}

	public final boolean isBalayageAR()
	{
		return isBalayageAR;
	}

	protected final boolean isModeleCoherent()
	{
		return isModeleCoherent_;
	}

	protected void setIsModeleCoherent(boolean isModeleCoherent)
	{
		isModeleCoherent_ = isModeleCoherent;
	}

	public int getApplicationType()
	{
		return AApplication.APP_IBST;
	}

	public int getGateId()
	{
		return -1;
	}

	public boolean concatenationSequence()
	{
		return concatenation;
	}

	public final void setConcatenation(boolean concatenation)
	{
		this.concatenation = concatenation;
	}

	/**
	 * If data are stored in the data store with axis inversed compare to application
	 * 
	 * @return
	 */
	public boolean isIBInverse()
	{
		return isIBInverse;
	}

	/**
	 * If data are stored in the data store with axis inversed compare to application
	 */
	public void setIBInverse(boolean isIBInverse)
	{
		this.isIBInverse = isIBInverse;
	}

	/**
	 * Fire data change event to superclass
	 */
	public void notifyDataChange()
	{
		notifyChange(dataChangedEvent_);
	}

	/**
	 * Convertit les curseurs de l'IHM en curseurs de l'application.
	 * 
	 * @param tmpCurseurs
	 * @return les curseur en entrée si on ne veut rien modifier
	 * @throws InterruptedException
	 */
	public int[] getCorrespondingCursors(int[] tmpCurseurs) throws InterruptedException
	{
		return tmpCurseurs;
	}

	/**
	 * Passage inverse cf. {@link #getCorrespondingCursors(int[])}
	 * 
	 * @param tmpCurseurs
	 * @return
	 * @throws InterruptedException
	 */
	public int[] getCorrespondingCursorsInv(int[] tmpCurseurs) throws InterruptedException
	{
		return tmpCurseurs;
	}
	
	/**
	 * Permet de notifier l'applicatif de type IBST de faire une mise à jour de son modèle US.
	 */
	public void notifyModelUSChange()
	{
		// méthode à surcharger dans l'implémentation de l'applicatif
	}

	public int getOrientationPlanReconstruction()
	{
		if (isModeleCoherent())
		{
			return getModel().getOrientationPlanReconstruction();
		}
		else
		{
			// Default orientation while the model is not coherent.
			return 0;
		}
	}

	// Sommation des voies retardées et pondérées, avec interpolation linéaire des retards fractionnaires
	public double[] sommationVoies(double[] retards, double[] amplis, double[][] ascanElems, double pas, double retardMin, double[] sig)
	{
		// Each channel v is shifted by its delay and added into sig, then sig is averaged. sig
		// must be zeroed by the caller and long enough for the largest shift plus the A-scan
		// length.
		int nbv = ascanElems.length;

		for (int v = 0; v < nbv; v++)
		{
			// Example: retard 2.5, retardMin 0.5, pas 1 gives index 2.
			int indv = (int) Math.ceil((retards[v] - retardMin) / pas);

			// Fractional position of the delay inside a step: with retard 2.5 and pas 1, coeff =
			// (3 - 2.5) / 1 = 0.5.
			double coeff = (Math.ceil(retards[v] / pas) * pas - retards[v]) / pas;
			int i = 0;
			if (coeff == 0)
				for (int e = indv; e < ascanElems[v].length + indv; e++)
				{
					sig[e] += amplis[v] * ascanElems[v][i];
					i++;
				}
			else
			{
				// The last sample is dropped because interpolation reads sample i + 1.
				for (int e = indv; e < ascanElems[v].length + indv - 1; e++)
				{
					sig[e] += amplis[v] * (ascanElems[v][i] + (ascanElems[v][i + 1] - ascanElems[v][i]) * coeff);
					i++;
				}
			}
		}
		// Divides by the channel count, not by the actual overlap at each sample.
		for (int j = 0; j < sig.length; j++)
			sig[j] /= nbv;
		return sig;
	}

	/**
	 * Pas de gain logiciel ou matériel introduit par l'applicatif
	 */
	public double getGainHardware()
	{
		return Double.NaN;
	}

	/**
	 * Gain logiciel.
	 */
	public double getGainSoftware()
	{
		return Double.NaN;
	}

	/**
	 * D'une manière générale ne jamais utiliser this.domaine
	 * */
	public IIbstAppDataAccessorIter getDataAccessorFor(IDomainDefinition domaine) throws InterruptedException
	{
		return BasicIbstDataAccessor.build(this, domaine);
	}

	/**
	 * Trajet 3D du modèle, ou un trajet vide si le modèle n'a pas de trajets ou n'est pas cohérent.
	 * 
	 * @throws InterruptedException
	 */
	public double[] getTrajet3D(int numLigne, int numRafale, int numSequence, int numTir, int typeOnde, final double[] trajCache)
			throws InterruptedException
	{
		// Returns the shared empty array rather than null, so callers can test length.
		if ((hasTrajets() == false) || (getModel() == null) || (this.isModeleCoherent() == false))
		{
			return DEFAULT_RAYPATH;
		}
		return getModel().getTrajet3D(numLigne, numRafale, numSequence, numTir, typeOnde,trajCache);
	}

	/**
	 * Temps de fin de porte.
	 */
	@Deprecated
	public double getTMaxPorte() throws InterruptedException
	{
		// Last sample time: with T0 = 10, Dt = 0.5 and 5 samples, 10 + 0.5 * 4 = 12.
		return getT0() + getDt() * (getNbEch() - 1);
	}

	public double getSynchEvtTime(int numLigne, int numRafale, int numSequence, int numTir) throws InterruptedException
	{
		return Double.NaN;
	}

	public boolean hasModes() throws InterruptedException
	{
		return false;
	}

	public int getNbModesByEch() throws InterruptedException
	{
		return 0;
	}

	public boolean isRealAscanElem() throws InterruptedException
	{
		return isAscanElem();
	}

	/**
	 * En ibst, les données sont en général récupérées en mémoire : ne fait rien par défaut.
	 */
	public void updateDataPath() throws InterruptedException
	{
	}

	public boolean arePeakStored()
	{
		return false;
	}

	
	public void getAmpMaxTofForTir(int numIncMec, int numBalMec, int numSeq, int numTir, MutableAmpMaxTofData data) throws InterruptedException
	{
		assert null != data;
		double amplitudeMax = getMaxTir(numIncMec, numBalMec, numSeq, numTir);
		double tof = getTpsMaxTir(numIncMec, numBalMec, numSeq, numTir);
		data.setAmplitudeMax(amplitudeMax);
		data.setTof(tof);
	}

	/**
	 * NaN means not computed yet; the result is cached for the lifetime of the instance and not
	 * reset by setModel.
	 */
	private double balMecResolution_mm = Double.NaN;

	public double getBalMecResolution() throws InterruptedException
	{
		if (Double.isNaN(balMecResolution_mm))
		{
			// Largest gap between consecutive scan positions of one line; gaps between lines are
			// ignored. It stays 0 if every line has at most one scan.
			double tmpsMaxStep = 0;
			// il faut parcourir tous les balayages de plusieurs lignes mécanique
			int maxLig = getNbLigne();
			for (int i = 0; i < maxLig; i++)
			{
				// Initialisation du balayage précédent
				double pos_avant = Double.NaN;
				double pos = Double.NaN;
				int maxBal = getNbRafale(i);
				// On parcoure tout les balayages
				for (int j = 0; j < maxBal; j++)
				{
					// On récupère la position du balayage suivant
					pos_avant = pos;
					pos = getBalayage(i, j);
					// S'il ne sagit pas du premier
					if (j != 0)
					{
						// On calcul la distance(resolution du bal mec)
						double dist = Math.abs(pos - pos_avant);
						// si cette resolution est superieur au max courant, on la
						// prend comme resolution max
						if (dist > tmpsMaxStep)
						{
							tmpsMaxStep = dist;
						}
					}
				}
			}
			
			this.balMecResolution_mm = tmpsMaxStep;
		}
		
		
		return balMecResolution_mm;
	}

	private double incMecResolution_mm = Double.NaN;

	public double getIncMecResolution() throws InterruptedException
	{
		if (Double.isNaN(incMecResolution_mm))
		{
			// Largest gap between consecutive increment positions; 0 with one line or fewer.
			double tmpMaxIncMecStep = 0;
			double pos_avant = Double.NaN;
			double pos = Double.NaN;
			int maxLig = getNbLigne();
			for (int i = 0; i < maxLig; i++)
			{
				pos_avant = pos;
				pos = getIncrement(i);
				if (i != 0)
				{
					double dist = Math.abs(pos - pos_avant);
					if (dist > tmpMaxIncMecStep)
					{
						tmpMaxIncMecStep = dist;
					}
				}
			}
			this.incMecResolution_mm = tmpMaxIncMecStep;
		}
		return incMecResolution_mm;
	}

	public abstract double getValeurEtalonnage() throws InterruptedException;

	public double getPulseWidth()
	{
		return Double.NaN;
	}

	public void setOffsetBalayageMecanique(double offsetBalayageMecanique)
	{
		// ne fait rien par défaut
	}

	public void setOffsetIncrementMecanique(double offsetIncrementMecanique)
	{
		// ne fait rien par défaut
	}

	/**
	 * Ajustement optionnel des temps d'un trajet, à surcharger si nécessaire.
	 */
	public void fixTimes(double[] raypath) throws InterruptedException
	{
		// ne fait rien par défaut
	}

}
