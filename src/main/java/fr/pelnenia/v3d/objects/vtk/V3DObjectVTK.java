/*
 * Wraps up to two ready-made VTK props in a fixed vtkPropAssembly, backed by a null-valued state
 * node and standard properties. State and opacity updates do nothing and bounds come back null, so
 * what is shown never changes after construction.
 */
package fr.pelnenia.v3d.objects.vtk;

import fr.pelnenia.v3d.base.objects.vtk.AV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.properties.V3DStandardProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.V3DStateValueNode;

import vtk.vtkProp;
import vtk.vtkPropAssembly;

@Deprecated
public final class V3DObjectVTK
	extends AV3DObjectVTK<IV3DState, IV3DProperties>
{
	private vtkPropAssembly assembly;

	public V3DObjectVTK(String name, vtkProp propSurface, vtkProp propWire)
	{
		super(new V3DStateValueNode<IV3DState>(null), new V3DStandardProperties());
		assembly = new vtkPropAssembly();
		// Null props are skipped, so the assembly may hold zero, one or two parts.
		if (propSurface != null)
			assembly.AddPart(propSurface);
		if (propWire != null)
			assembly.AddPart(propWire);
	}

	@Override
	protected double[] getBoundsIntern()
	{
		return null;
	}

	@Override
	protected vtkProp buildPropIntern()
	{
		return assembly;
	}

	@Override
	protected void updatePropIntern(IV3DState oldState, IV3DState newState)
	{
	}

	@Override
	protected void updateOpacityIntern()
	{
	}
}
