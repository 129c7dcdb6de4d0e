package fr.pelnenia.ceaaccess.model.us;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;

/**
 * Wave-mode flags live in the two top bits of ondeMode, leaving the low bits for the wave type.
 */
public abstract class AModelUS implements IModelUS
{
	/**
	 * Sign bit of an int, so a reflection-flagged ondeMode is negative.
	 */
	private static final int MODEREFLEXION = 0x80000000;

	private static final int MODENOMINAL = 0x40000000;

	/**
	 * Valeurs par défaut des décalages à appliquer aux coordonnées cartésiennes des
	 * points des trajets lors des opérations de contrôle.
	 */
	protected static final double[] DEFAULT_OFFSETS = {0.0,0.0,0.0};


	/**
	 * Trajet 3D exprimé dans le repère de contrôle du capteur.
	 * 
	 * @param inc_index
	 * @param bal_index
	 * @param seq_index
	 * @param tir_index
	 * @param ondeMode
	 * @param trajCache
	 * @return
	 * @throws InterruptedException
	 */
	public double[] getTrajet3DRepereControle(final int inc_index, final int bal_index, final int seq_index,
			final int tir_index, final int ondeMode, final double[] trajCache) throws InterruptedException
	{
		// The path is laid out as four values per point (x, y, z, t), so traj.length / 4 is the
		// point count.
		double[] traj = getTrajet3D(inc_index, bal_index, seq_index, tir_index, ondeMode,trajCache);
		if (traj != null)
		{
			//Passage du repère géométrique au repère local de la scène 3D.
			final double[] repereControleCapteur = getRepereControleCapteur(inc_index, bal_index);
			// With no sensor control frame the path stays in the global frame, not in the control
			// frame.
			if (repereControleCapteur != null)
			{
				// Inverts the sensor control frame to map global coordinates into it, in place,
				// with a stride of 4 so t is untouched.
				final Transformation3D globalToLocal = 
					Transformation3D.repereInv(Repere3D.fromArray(repereControleCapteur));
				globalToLocal.applyOnPoints(traj, 0, traj.length / 4, 4);
			}
		}	
		return traj;
	}

	/**
	 * Maintenant, l'information sur le mode d'ondes à prendre en compte est plutôt stocké dans
	 * l'argument ondeMode avec un bit dédié pour la réflexion.
	 * 
	 * @param ondeMode
	 * @return
	 */
	public static boolean isModeReflexion(int ondeMode)
	{
		return (0 != (ondeMode & MODEREFLEXION));
	}

	/**
	 * Maintenant, l'information sur le mode d'ondes à prendre en compte est plutôt stocké dans
	 * l'argument ondeMode avec un bit dédié pour la réflexion.
	 * 
	 * @param ondeMode
	 * @return
	 */
	public static int addModeReflexion(int ondeMode)
	{
		// Example: ONDE_T (1) with reflection becomes 0x80000001.
		return (ondeMode | MODEREFLEXION);
	}

	/**
	 * Maintenant, l'information sur le mode d'ondes à prendre en compte est plutôt stocké dans
	 * l'argument ondeMode avec un bit dédié pour la réflexion.
	 * 
	 * @param ondeMode
	 * @return
	 */
	public static int removeModeReflexion(int ondeMode)
	{
		// Clears only the reflection bit; MODENOMINAL and the low bits are kept.
		return (ondeMode & (~MODEREFLEXION));
	}

	/**
	 * Maintenant, l'information sur le mode d'ondes à prendre en compte est plutôt stocké dans
	 * l'argument ondeMode avec un bit dédié pour le mode nominal.
	 * 
	 * @param ondeMode
	 * @return
	 */
	public static boolean isModeNominal(int ondeMode)
	{
		return (0 != (ondeMode & MODENOMINAL));
	}
	
	/**
	 * Maintenant, l'information sur le mode d'ondes à prendre en compte est plutôt stocké dans
	 * l'argument ondeMode avec un bit dédié pour le mode nominal.
	 * 
	 * @param ondeMode
	 * @return
	 */
	public static int addModeNominal(int ondeMode)
	{
		return (ondeMode | MODENOMINAL);
	}

	/**
	 * Maintenant, l'information sur le mode d'ondes à prendre en compte est plutôt stocké dans
	 * l'argument ondeMode avec un bit dédié pour le mode nominal.
	 * 
	 * @param ondeMode
	 * @return
	 */
	public static int removeModeNominal(int ondeMode)
	{
		return (ondeMode & (~MODENOMINAL));
	}
	
	@Override
	public double[] getCartesianControlOffsets()
	{
		// The same shared array is returned by both offset getters, so writing into it changes the
		// offsets seen by every instance.
		return DEFAULT_OFFSETS;
	}

	@Override
	public double[] getCylindricalControlOffsets()
	{
		return DEFAULT_OFFSETS;
	}	
	
}
