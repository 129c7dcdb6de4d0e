/*
 * Derives a RulerModel from the renderer state and the view type. It rebuilds on construction and
 * after each transaction of the nodes it listens to. The visible world extent comes from the
 * camera's parallel scale and the screen aspect ratio. The u and v bounds are offset so that they
 * are measured from where the world origin appears on screen.
 */
package fr.pelnenia.v3d.data.grid;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.v3d.data.ViewType;
import fr.pelnenia.v3d.data.renderer.IRendererModelNode;
import fr.pelnenia.v3d.data.renderer.RendererModel;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

public final class RulerModelNode extends ValueNode<RulerModel> {

	private final IRendererModelNode rendererModelNode;
	private final IValueNode<ViewType> viewTypeNode;
	
	public RulerModelNode(IRendererModelNode rendererModelNode, IValueNode<ViewType> viewTypeNode) {
		this.rendererModelNode = rendererModelNode;
		this.viewTypeNode = viewTypeNode;
		listenTo(rendererModelNode);
		listenTo(viewTypeNode);
		updateValue();
	}
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		updateValue();
	}

	private void updateValue() {
		RendererModel rendererModel = rendererModelNode.getValue();
		int screenHeight = rendererModel.getHeight();
		int screenWidth = rendererModel.getWidth();
		
		// The world width is the world height times width/height. With an 800×600 screen and
		// parallel scale 5, the height is 10 and the width is about 13.33.
		double ratio = (double)screenWidth/(double)screenHeight;
		double worldHeight = 2d*rendererModel.getCamera().getParallelScale();
		double worldWidth = worldHeight * ratio;
		
		// u et v sont mesurés par rapport à l'origine du repere 3d global,
		// dont on récupère la position à l'écran
		final Point2DImm originePosition = rendererModelNode.computeWorldToDisplay(Point3D.ORIGINE).asPoint2D();
		final double x = originePosition.getX();
		final double y = originePosition.getY();
		// The origin's screen offset from the centre, scaled to world units. When the origin sits
		// at x 400 on an 800-wide screen, this is 0 and u spans about -6.67 to 6.67.
		final double xRelatifCentre = worldWidth*(x / screenWidth-0.5);
		final double yRelatifCentre = worldHeight*(y / screenHeight-0.5);

		final double uMin = - worldWidth/2d - xRelatifCentre;
		final double uMax = worldWidth/2d - xRelatifCentre ;
		final double vMin = - worldHeight/2d - yRelatifCentre;
		final double vMax = worldHeight/2d - yRelatifCentre ;
		
		// Pas des graduations majeures : puissance de 10 déduite du double de l'étendue
		final int expU = (int)Math.floor(Math.log10((uMax-uMin)*2d));
		double uStep = Math.pow(10,expU); 
		

		final int expV = (int)Math.floor(Math.log10((vMax-vMin)*2d));
		double vStep = Math.pow(10,expV); 
		
		// Contraintes liées aux vues 2D
		if (this.viewTypeNode.getValue()==ViewType.Cao2DEditor) {
			// u et v partagent le même pas
			final double step = Math.min(uStep, vStep);
			uStep = step;
			vStep = step;
		}
		
		RulerModel rulerModel = new RulerModel(uMin, uMax, vMin, vMax, uStep, vStep);
		this.changeCurrentValue(rulerModel);
	}
}
