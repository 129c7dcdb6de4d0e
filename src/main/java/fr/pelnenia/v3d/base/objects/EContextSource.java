/*
 * Names the view-context values that objects can follow through listenToContextSource.
 */
package fr.pelnenia.v3d.base.objects;

public enum EContextSource {

	Renderer, MousePosition, ReferenceFrame, ViewType, CuttingFrame, SecondaryFrames, CurrentInteractiveObject, ManipSizeRatio, UsingRuler, RulerModel, CoordDisplay, EnvMapTextureAllowed, RenderingUpdateRate

}
