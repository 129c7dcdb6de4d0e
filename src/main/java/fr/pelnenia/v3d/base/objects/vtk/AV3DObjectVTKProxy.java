/*
 * Proxy container that groups children in a vtkPropAssembly, adding each child's vtkProp as a
 * part, and implements IMeasurable by optionally appending a measurement prop built from the
 * merged child bounds. Toggling measurement or installing in a context refills the assembly.
 * Uninstalling drops the measurement so it is rebuilt against the next context's renderer model
 * node.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.services.IMeasurable;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;

import vtk.vtkProp3D;
import vtk.vtkPropAssembly;
import vtk.vtkPropCollection;

public abstract class AV3DObjectVTKProxy<S extends IV3DState, P extends IV3DProperties,
		V extends IV3DObjectVTK<?,?>> extends AV3DObjectVTKProxyBase<S, P, vtkPropAssembly, V> implements IMeasurable {

	/**
	 * When true, the measurement prop is appended after the children during each fill.
	 */
	private boolean measured = false;
	private VTKMeasurementBuilder measurement;
	
	protected AV3DObjectVTKProxy(S state, P properties) {
		super(state, properties);
	}

	protected AV3DObjectVTKProxy(IV3DStateNode<S> stateNode, P properties) {
		super(stateNode, properties);
	}

	// IMesurable
	@Override
	public boolean isMeasured() {
		return measured;
	}

	@Override
	public void setMeasured(boolean measured) {
		// Only a real change triggers a refill.
		if (this.measured != measured) {		
			this.measured = measured;	
			updateMeasurement();
		}
	} 
		
	@Override
	protected final vtkPropAssembly createNewAssembly() {
		return new vtkPropAssembly();
	}

	@Override
	protected final void clearAssembly(vtkPropAssembly assembly) {
		assembly.GetParts().RemoveAllItems();
	}	
	
	@Override
	protected final void addToAssembly(vtkPropAssembly assembly, V object) {
		assembly.AddPart(object.getVtkProp());
	}

	@Override
	protected final void addToAssembly(vtkPropAssembly assembly, vtkProp3D prop3D) {
		assembly.AddPart(prop3D);
	}

	@Override
	protected final void addOtherAtributes(vtkPropAssembly assembly) {
		if (measured) {
			assembly.AddPart(getMeasurement().getVtkProp());
		}
	}
	
	@Override
	protected vtkPropCollection getAssemblyParts(vtkPropAssembly assembly) {
		return assembly.GetParts();
	}
	
	@Override
	protected final void updateOtherAttributes() {
		// Without an existing measurement nothing happens; one built later starts from fresh
		// bounds.
		if (measured && measurement != null) {
			measurement.setBounds(getBoundsIntern());
		}
	}
	private VTKMeasurementBuilder getMeasurement() {
		if (measurement == null) {
			// Needs an installed context for the renderer model node, so it is built lazily during
			// a fill.
			measurement = new VTKMeasurementBuilder(getContext().getRendererModelNode(), getBoundsIntern());
		}
		return measurement;
	}
	
	@Override
	public void desinstalle(IV3DViewContext context) {
		super.desinstalle(context);
		measurement = null;
	}
	
	@Override
	public void installe(IV3DViewContext context) {
		super.installe(context);
		updateMeasurement();
	}
	
	private void updateMeasurement() {
		fillAssembly(getVtkPropBase());
	}
}
