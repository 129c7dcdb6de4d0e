package fr.pelnenia.impact.imagerie.vue.view3d;

import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.v3d.basevtk.panel.V3DPanelVTK;
import fr.pelnenia.v3d.basevtk.view.V3DViewVTK;

import java.awt.Color;

/**
 * SIngleton mimic for ImageView
 *
 */
public class View3DProvider {

	/**
	 * One view is created lazily and shared by every caller; it is never disposed here.
	 */
	private static V3DViewVTK view3DVTK;

	private static IReleaseResources owner;

	public static V3DPanelVTK getPanelContainer() {
		if (view3DVTK != null) {
			// Assumes the first child component of the view is its panel; the cast fails if the
			// layout changes.
			return (V3DPanelVTK) view3DVTK.getComponent(0);
		} else {
			return null;
		}
	}

	/**
	 * When we provide the ImageView to someone else, we register this one as
	 * being the actual owner, and we leave him to provide a method to release
	 * the current provided ImageView.
	 * 
	 * @param newOwner
	 * @return the last provided view3D VTK.
	 */
	public static V3DViewVTK getView3DVTK(IReleaseResources newOwner) {
		if (View3DProvider.view3DVTK == null) {
			View3DProvider.view3DVTK = new V3DViewVTK();
                        view3DVTK.setBackground(Color.WHITE);
		}
		// The previous owner is always asked to release its resources, even when it is the same
		// object as the new owner.
		if (owner != null) {
			owner.releaseResources();
		}
		if (owner != newOwner) {
			owner = newOwner;
		}
		return view3DVTK;
	}

	/**
	 * An owner can resign its ownership, by initiating this action before
	 * setting a new owner.
	 * 
	 * @param currentOwner
	 */
	public static void resignOwner(IReleaseResources currentOwner) {
		// Only the current owner can resign; a call from any other object releases nothing and
		// keeps the owner.
		boolean resigned = owner == currentOwner;
		if (resigned) {
			currentOwner.releaseResources();
		}
		if (owner == currentOwner) {
			owner = null;
		}
	}

}
