/*
 * Provides reflected 2D profiles by delegation. The specimen's own profile comes from the profile
 * provider, while the defect profile comes from the impact model services. The same frame array is
 * passed to both sources unchanged.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.ceaaccess.model.IProfilReflection;
import fr.pelnenia.impact.access.specimen.IProfilProvider;

public class ProfilReflection implements IProfilReflection
{
	private final IModelImpactServices modelImpactServices;
	private final IProfilProvider profilProvider;

	public ProfilReflection(
			IModelImpactServices modelImpactServices, IProfilProvider profilProvider)
	{
		this.modelImpactServices = modelImpactServices;
		this.profilProvider = profilProvider;
	}

	public boolean isProfilReflectionAvailable()
	{
		// Reflection is reported as available unconditionally.
		return true;
	}

	public double[][] getReflectedProfilPiece2D(double[] repere)
	{
		return profilProvider.getReflectedProfilPiece(repere);
	}

	/**
	 * Unlike the specimen profile, defects come from the model services.
	 */
	public double[][] getReflectedProfilDefauts2D(double[] repere)
	{
		return modelImpactServices.getReflectedProfilDefauts2D(repere);
	}

}
