/*
 * Simple VTK object whose parts are grouped in a vtkPropAssembly, with an optional measurement
 * prop. setMeasured toggles a flag and refills the assembly. The fill step appends the measurement
 * prop when the flag is set, and updateOtherAttributes refreshes its bounds. The measurement
 * builder is created lazily from the view context's renderer node and is dropped on desinstalle.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IMeasurable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import vtk.vtkProp;
import vtk.vtkProp3D;
import vtk.vtkPropAssembly;
import vtk.vtkPropCollection;

public abstract class AV3DObjectVTK<S extends IV3DState, P extends IV3DProperties>
extends AV3DObjectVTKSimple<S, P, vtkPropAssembly, vtkProp>
implements IMeasurable
{
	// fields
	private boolean measured = false;
	/**
	 * Null until getMeasurement first needs it, and again after desinstalle.
	 */
	private VTKMeasurementBuilder measurement;

	protected AV3DObjectVTK(S state, P properties)
	{
		super(state, properties);
	}

	public AV3DObjectVTK(IV3DStateNode<S> stateNode, P properties)
	{
		super(stateNode, properties);
	}

	// IMeasurable
	@Override
	public boolean isMeasured()
	{
		return measured;
	}

	@Override
	public void setMeasured(boolean measured)
	{
		if (this.measured != measured)
		{
			this.measured = measured;
			// Refilling the whole assembly is what adds or leaves out the measurement prop.
			updateMeasurement();
		}
	}

	// ACCES AUX ASSEMBLIES
	@Override
	protected final vtkPropAssembly createNewAssembly()
	{
		return new vtkPropAssembly();
	}

	@Override
	protected final void clearAssembly(vtkPropAssembly assembly)
	{
		assembly.GetParts().RemoveAllItems();
	}

	@Override
	protected final void addToAssembly(vtkPropAssembly assembly, vtkProp prop)
	{
		assembly.AddPart(prop);
	}

	@Override
	protected final void addToAssembly(vtkPropAssembly assembly, vtkProp3D prop3D)
	{
		assembly.AddPart(prop3D);
	}

	@Override
	protected final void addOtherAtributes(vtkPropAssembly assembly)
	{
		// Ajout de la measure au propAssembly
		if (measured)
			assembly.AddPart(getMeasurement().getVtkProp());
	}

	@Override
	protected vtkPropCollection getAssemblyParts(vtkPropAssembly assembly)
	{
		return assembly.GetParts();
	}

	@Override
	protected final void updateOtherAttributes()
	{
		// Mise à jour de la mesure
		if (measured && measurement != null)
		{
			// Only an existing builder is refreshed; a builder created later gets the current
			// bounds from getMeasurement.
			measurement.setBounds(getBoundsIntern());
		}
	}

	// MEASUREMENT
	private VTKMeasurementBuilder getMeasurement()
	{
		if (measurement == null)
			measurement = new VTKMeasurementBuilder(getContext().getRendererModelNode(), getBoundsIntern());
		return measurement;
	}

	@Override
	public void desinstalle(IV3DViewContext context)
	{
		super.desinstalle(context);
		// Cleared after the parent uninstall, so the next install creates a builder against that
		// context's renderer node.
		measurement = null;
	}

	@Override
	public void installe(IV3DViewContext context)
	{
		super.installe(context);
		// Refills after installing, so a measured flag set before installation takes effect.
		updateMeasurement();
	}

	private void updateMeasurement()
	{
		fillAssembly(getVtkPropBase());
	}

	@Override
	protected void updateCut()
	{
		// rien dans le cas de base
	}
}
