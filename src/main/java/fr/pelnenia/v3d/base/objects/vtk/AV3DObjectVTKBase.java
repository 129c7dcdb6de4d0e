/*
 * Base for view objects backed by a single VTK prop of type PROP. The prop is built by the
 * subclass's buildProp on the first getVtkProp or checkBuildProp call and then cached. By default
 * there is nothing to pick. Its prop tree can be printed for debugging, with one indentation
 * prefix per level.
 */
package fr.pelnenia.v3d.base.objects.vtk;

import fr.pelnenia.v3d.base.objects.AV3DObject;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;

import vtk.vtkProp;

public abstract class AV3DObjectVTKBase<S extends IV3DState, P extends IV3DProperties, PROP extends vtkProp>
extends AV3DObject<S, P>
implements IV3DObjectVTK<S, P>
{
	/**
	 * Null until checkBuildProp runs; getVtkPropBase returns it without building it.
	 */
	private PROP propBase;

	protected AV3DObjectVTKBase(S state, P properties)
	{
		super(state, properties);
	}



	public AV3DObjectVTKBase(IV3DStateNode<S> stateNode, P properties)
	{
		super(stateNode, properties);
	}


	public AV3DObjectVTKBase(IV3DStateNode<S> stateNode, boolean handleStateNode, P properties)
	{
		super(stateNode, handleStateNode, properties);
	}


	@Override
	public final vtkProp getVtkProp()
	{
		checkBuildProp();
		return propBase;
	}

	protected final void checkBuildProp()
	{
		if (propBase==null)
		{
			propBase = buildProp();
		}
	}

	protected final PROP getVtkPropBase()
	{
		return propBase;
	}

	protected abstract PROP buildProp();

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context)
	{
		return new PickingInfo[0];
	}

	@Override
	public final void displayVTKTree()
	{
		if (propBase==null)
			System.out.println("Not initialized object");
		// The level-based overload is still called after the null notice; a false result prints
		// the consistency error.
		if (!displayVTKTree(0, propBase))
			System.out.println("ERROR - NOT CONSISTENT VTKPROP TREE");
	}

	protected static String prefix(int level)
	{
		// Three characters per level, each group being " | "; e.g. level 2 gives " |  | " and
		// level 0 gives an empty string.
		char[] prefix = new char[3*level];
		for (int i=0 ; i<level ; i++)
		{
			prefix[3*i] = ' ';
			prefix[3*i+1] = '|';
			prefix[3*i+2] = ' ';
		}
		return new String(prefix);
	}

}
