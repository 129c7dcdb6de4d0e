/*
 * 3D variant of the simple VTK object. Its parts are grouped in a vtkAssembly, getVtkProp3D builds
 * the prop on first use, and no extra attributes are added. Two static helpers build cut pipelines
 * from an implicit function: one extracts the surface where the function is zero, and the other
 * keeps a thin band of geometry around that level.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import vtk.vtkAlgorithmOutput;
import vtk.vtkAssembly;
import vtk.vtkClipPolyData;
import vtk.vtkCutter;
import vtk.vtkImplicitFunction;
import vtk.vtkProp3D;
import vtk.vtkPropCollection;

public abstract class AV3DObjectVTK3D<S extends IV3DState, P extends IV3DProperties>
extends AV3DObjectVTKSimple<S, P, vtkAssembly, vtkProp3D>
implements IV3DObjectVTK3D<S, P>
{
	/**
	 * Total thickness of the band kept by buildWireCutPipeline, in units of the implicit
	 * function's value, split evenly on both sides of zero.
	 */
	private static final double CLIP_WIDTH = 0.05;

	protected AV3DObjectVTK3D(S state, P properties)
	{
		super(state, properties);
	}

	protected AV3DObjectVTK3D(IV3DStateNode<S> stateNode, P properties)
	{
		super(stateNode, properties);
	}

	@Override
	public final vtkProp3D getVtkProp3D()
	{
		checkBuildProp();
		return getVtkPropBase();
	}

	// ACCES AUX ASSEMBLIES
	@Override
	protected final vtkAssembly createNewAssembly()
	{
		return new vtkAssembly();
	}

	@Override
	protected final void clearAssembly(vtkAssembly assembly)
	{
		assembly.GetParts().RemoveAllItems();
	}

	@Override
	protected final void addToAssembly(vtkAssembly assembly, vtkProp3D prop)
	{
		assembly.AddPart(prop);
	}

	@Override
	protected final void addOtherAtributes(vtkAssembly assembly)
	{
		// rien dans un assembly 3D
	}

	@Override
	protected vtkPropCollection getAssemblyParts(vtkAssembly assembly)
	{
		return assembly.GetParts();
	}

	@Override
	protected final void updateOtherAttributes()
	{
		// Rien
	}

	// ######################################
	// Pipelines de cut
	// ######################################

	protected static vtkAlgorithmOutput buildSurfaceCutPipeline(vtkAlgorithmOutput inputConnection, vtkImplicitFunction cutFunction)
	{
		vtkCutter cutter = new vtkCutter();
		cutter.SetInputConnection(inputConnection);
		// Contour value 0 selects where the cut function equals zero, so for a plane function the
		// output is the geometry's intersection with that plane.
		cutter.SetValue(0, 0.0);
		cutter.SetCutFunction(cutFunction);
		// With cut scalars off, the function values are not written onto the output as its
		// scalars.
		cutter.GenerateCutScalarsOff();
		return cutter.GetOutputPort();
	}

	protected static vtkAlgorithmOutput buildWireCutPipeline(vtkAlgorithmOutput inputConnection, vtkImplicitFunction cutFunction)
	{
		vtkClipPolyData clipper1 = new vtkClipPolyData();
		clipper1.SetInputConnection(inputConnection);
		clipper1.SetClipFunction(cutFunction);
		clipper1.GenerateClipScalarsOff();
		clipper1.GenerateClippedOutputOff();
		// With InsideOut off, this clipper keeps geometry whose function value is above
		// -CLIP_WIDTH/2, i.e. above -0.025.
		clipper1.InsideOutOff();
		clipper1.SetValue(-CLIP_WIDTH/2);
		vtkClipPolyData clipper2 = new vtkClipPolyData();
		clipper2.SetInputConnection(clipper1.GetOutputPort());
		clipper2.SetClipFunction(cutFunction);
		clipper2.GenerateClipScalarsOff();
		clipper2.GenerateClippedOutputOff();
		// With InsideOut on, this clipper keeps geometry below +0.025, so the chained output is
		// the band between -0.025 and 0.025.
		clipper2.InsideOutOn();
		clipper2.SetValue(CLIP_WIDTH/2);
		return clipper2.GetOutputPort();
	}
}
