/*
 * Keeps a VTK assembly whose parts mirror a list-of-objects state, with one child object per state
 * element, created by the subclass through createChild. The first build adds one child per element
 * to both the internal list and the assembly. Each state change then shrinks or grows both to the
 * new size together. Bounds and picking results are gathered from the children. Installation,
 * uninstallation and resource release run on this object first and then on each child.
 */
package fr.pelnenia.impact.v3d.vtk.base;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.v3d.base.IV3DViewContext;
import fr.pelnenia.v3d.base.objects.states.IV3DListOfObjectsState;
import fr.pelnenia.v3d.base.objects.vtk.IV3DObjectVTK;
import fr.pelnenia.v3d.base.properties.IV3DProperties;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.basevtk.panel.IV3DPickingContextVTK;
import fr.pelnenia.v3d.panel.vtk.PickingInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import vtk.vtkAssembly;
import vtk.vtkProp;
import vtk.vtkProp3D;

/**
 * Helper class to manage V3DObjectVTK containing objects
 *
 * @param <S> sub object state class
 * @param <LS> containing object state class
 * @param <P> properties class
 */
public abstract class AV3DObjectListVTK<S extends IV3DState, LS extends IV3DListOfObjectsState, P extends IV3DProperties> extends AV3DObjectVTK<LS, P> {

	/**
	 * List of children
	 */
	private final List<IV3DObjectVTK<S, ?>> children = new ArrayList<IV3DObjectVTK<S, ?>>();

	/**
	 * Constructor
	 *
	 * @param stateNode   the state node
	 * @param properties  the properties
	 */
	public AV3DObjectListVTK(IV3DStateNode<LS> stateNode, P properties) {
		super(stateNode, properties);

	}

	/**
	 * @return children
	 */
	public List<IV3DObjectVTK<S, ?>> getChildren() {
		// Callers get a read-only view; only the build and update methods change the list, which
		// keeps it in step with the assembly parts.
		return Collections.unmodifiableList(children);
	}

	@Override
	protected vtkProp buildVtkProp(LS state) {
		vtkAssembly assembly = new vtkAssembly();
		// Child i is created for state element i, so list position matches element index.
		for (int i : MathUtil.count(state.getSize())) {
			IV3DObjectVTK<S, ?> child = createChild(i);
			children.add(child);
			assembly.AddPart((vtkProp3D) child.getVtkProp());
		}

		return assembly;
	}

	@Override
	protected vtkProp updateVtkProp(vtkProp prop, LS oldState, LS newState) {
		vtkAssembly assembly = (vtkAssembly) prop;
		int oldSize = oldState.getSize();
		int newSize = newState.getSize();
		// Surplus children are removed from the highest index downward, so each removal by index
		// leaves the lower, still-needed children in place; each one's prop leaves the assembly
		// too.
		for (int i : MathUtil.range(oldSize - 1, newSize, -1)) {
			IV3DObjectVTK<S, ?> child = children.remove(i);
			assembly.RemovePart((vtkProp3D) child.getVtkProp());
		}

		// New children are appended in index order, keeping list position equal to the index
		// passed to createChild.
		for (int i : MathUtil.range(oldSize, newSize - 1)) {
			IV3DObjectVTK<S, ?> child = createChild(i);
			children.add(child);
			assembly.AddPart((vtkProp3D) child.getVtkProp());
		}

		return assembly;
	}

	/**
	 * Create a child
	 *
	 * @param index the child index
	 * @return the child
	 */
	protected abstract IV3DObjectVTK<S, ?> createChild(int index);

	@Override
	public double[] getBounds() {
		// A hidden list, or one without children, reports null, as an object with no bounds does.
		if (isVisible() && !children.isEmpty()) {
			double[] bounds = null;
			for (IV3DObjectVTK<?, ?> child : children) {
				double[] childBounds = child.getBounds();
				if (childBounds != null) {
					if (bounds == null) {
						// Starts from an inverted box so the first child's bounds replace it; if
						// no child returns bounds, the result stays null.
						bounds = new double[] { Double.MAX_VALUE, -Double.MAX_VALUE,
								Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE };
					}
					// The slots are xmin, xmax, ymin, ymax, zmin, zmax; for example, child x
					// ranges [0,2] and [1,5] merge to [0,5].
					bounds[0] = Math.min(bounds[0], childBounds[0]);
					bounds[1] = Math.max(bounds[1], childBounds[1]);
					bounds[2] = Math.min(bounds[2], childBounds[2]);
					bounds[3] = Math.max(bounds[3], childBounds[3]);
					bounds[4] = Math.min(bounds[4], childBounds[4]);
					bounds[5] = Math.max(bounds[5], childBounds[5]);
				}
			}
			return bounds;
		} else {
			return null;
		}
	}

	@Override
	public PickingInfo[] getPickingInfos(IV3DPickingContextVTK context) {
		List<PickingInfo> infoList = new ArrayList<PickingInfo>();
		for (IV3DObjectVTK<S, ?> child : children) {
			PickingInfo[] childInfos = child.getPickingInfos(context);
			// children that are hidden or not picked return null
			if (childInfos != null) {
				infoList.addAll(Arrays.asList(childInfos));
			}
		}
		// Returns an empty array, not null, when no child is picked.
		return infoList.toArray(new PickingInfo[infoList.size()]);
	}

	@Override
	public void installe(IV3DViewContext context) {
		// The list installs itself before its children.
		super.installe(context);
		for (IV3DObjectVTK<S, ?> child : children) {
			child.installe(context);
		}
	}

	@Override
	public void desinstalle(IV3DViewContext context) {
		super.desinstalle(context);
		for (IV3DObjectVTK<S, ?> child : children) {
			child.desinstalle(context);
		}
	}

	@Override
	public void releaseResources() {
		super.releaseResources();
		for (IV3DObjectVTK<S, ?> child : children) {
			child.releaseResources();
		}
	}
}
