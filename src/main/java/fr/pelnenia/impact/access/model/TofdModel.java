/*
 * Answers TOFD model queries for thickness, velocity and Pcs values. Each call is passed through
 * unchanged to the impact model services given at construction, so this class adds no logic or
 * state of its own.
 */
package fr.pelnenia.impact.access.model;

import fr.pelnenia.ceaaccess.model.us.tofd.ITofdModel;

public class TofdModel implements ITofdModel
{
	private final IModelImpactServices modelImpactServices;

	public TofdModel(IModelImpactServices modelImpactServices)
	{
		this.modelImpactServices = modelImpactServices;
	}

	public double getSpecimenThickness()
	{
		return modelImpactServices.getSpecimenThickness();
	}

	/**
	 * The four indices are forwarded in the same order to the services, which compute the value.
	 */
	public double getPcs(int incMec, int balMec, int balElec, int tir)
	{
		return modelImpactServices.getPcs(incMec, balMec, balElec, tir);
	}

	public double getVelocity(int typeOnde)
	{
		return modelImpactServices.getVelocity(typeOnde);
	}

	public boolean isThicknessAvailable()
	{
		return modelImpactServices.isThicknessAvailable();
	}

}
