/*
 * 3D variant of the proxy container that groups children in a vtkAssembly and adds each child's
 * vtkProp3D as a part, so the group can be handled as one 3D prop. Both attribute hooks are empty,
 * so the assembly holds only the children and the optional highlight outline.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import vtk.vtkAssembly;
import vtk.vtkProp3D;
import vtk.vtkPropCollection;

public abstract class AV3DObjectVTKProxy3D<S extends IV3DState, P extends IV3DProperties,
		V extends IV3DObjectVTK3D<?,?>> extends AV3DObjectVTKProxyBase<S, P, vtkAssembly, V> implements IV3DObjectVTK3D<S, P> {

	protected AV3DObjectVTKProxy3D(S state, P properties) {
		super(state, properties);
	}

	protected AV3DObjectVTKProxy3D(IV3DStateNode<S> stateNode, P properties) {
		super(stateNode, properties);
	}
	
	@Override
	public vtkProp3D getVtkProp3D() {
		// Calls checkBuildProp before reading the prop; the cast holds because createNewAssembly
		// always returns a vtkAssembly.
		checkBuildProp();
		return (vtkProp3D)getVtkPropBase();
	}
		
	@Override
	protected final vtkAssembly createNewAssembly() {
		return new vtkAssembly();
	}

	@Override
	protected final void clearAssembly(vtkAssembly assembly) {
		assembly.GetParts().RemoveAllItems();
	}	
	
	@Override
	protected final void addToAssembly(vtkAssembly assembly, V object) {
		// Children must be 3D objects so that their vtkProp3D can be added as a part.
		assembly.AddPart(object.getVtkProp3D());
	}

	@Override
	protected final void addToAssembly(vtkAssembly assembly, vtkProp3D prop) {
		assembly.AddPart(prop);
	}

	@Override
	protected final void addOtherAtributes(vtkAssembly assembly) {
	}	
	
	@Override
	protected vtkPropCollection getAssemblyParts(vtkAssembly assembly) {
		return assembly.GetParts();
	}
	
	@Override
	protected final void updateOtherAttributes() {
	}
}
