/*
 * Builds a one-element list holding a single ray path, made from a flat array of points and times
 * that depends on the wedge in use. With no wedge the ray goes straight into the specimen at the
 * longitudinal speed. A flat wedge adds a vertical leg through the wedge first. An inclined wedge
 * bends the ray by Snell's law at the longitudinal or transverse speed, following the wedge's wave
 * type. The array is then converted by ImpactRaypathTools.
 */
package fr.pelnenia.impact.presenter.calibration.portes;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ImpactRaypathTools;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.SabotNode;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;

public class EquipmentRaypathListNode extends AComputeListNode<RayPath3D>
{
	private final SabotNode sabotNode;
	private final IRONode<Double> speedLWNode;
	private final IRONode<Double> speedSWNode;
	
	public EquipmentRaypathListNode(SabotNode sabotNode, IRONode<Double> speedLWNode, IRONode<Double> speedSWNode)
	{
		this.sabotNode = sabotNode;
		this.speedLWNode = speedLWNode;
		this.speedSWNode = speedSWNode;
		addDependency(sabotNode);
		addDependency(speedLWNode);
		addDependency(speedSWNode);
	}
	
	@Override
	protected fr.pelnenia.impact.core.ObservableListCore<RayPath3D> computePropertyValue()
	{
		ObservableListCore<RayPath3D> raypathList = new ObservableListCore<RayPath3D>();
		
		//(position x, position y, position z, ---, ---, ---, ---, Temps de vol) par ligne
		double[] trajet;
		// Either speed missing leaves the array null, and it is passed as null to the converter
		// below.
		if (speedLWNode.getValue() == null || speedSWNode.getValue() == null)
		{
			trajet = null;
		}
		else if (sabotNode.getValue() == null)
		{
			// For example 5900 / 2000 gives 2.95, so reaching 1e5 takes about 33898.3.
			double speed1 = speedLWNode.getValue() / 2000.;
			trajet = new double[] {0, 0, 0, 0, 0, 0, 1e5, 1e5/speed1};
		}
		else if (sabotNode.getGeometrieSabotNode().getSabotPlatNode().getValue() != null)
		{
			SabotPlat sabotPlat = sabotNode.getGeometrieSabotNode().getSabotPlatNode().getValue();
			double wedgeHeight = sabotPlat.getHauteur();
			double wedgeSpeed = sabotPlat.getVitesse() / 2000.;
			double specimenSpeed = speedLWNode.getValue() / 2000.;
			// Time at the interface is height over wedge speed; e.g. h = 20 and wedge speed 2700
			// give 14.81, and 14.81 + 33898.3 = 33913.1 at depth 1e5.
			trajet = new double[] {0, 0, -wedgeHeight, 0, 0, 0, 0, wedgeHeight/wedgeSpeed, 0, 0, 1e5, wedgeHeight/wedgeSpeed+1e5/specimenSpeed};
		}
		else if (sabotNode.getGeometrieSabotNode().getSabotInclineNode().getValue() != null)
		{
			SabotIncline sabotIncline = sabotNode.getGeometrieSabotNode().getSabotInclineNode().getValue();
			// The flat geometry is tested first, so it wins if both geometries are set.
			double wedgeAngle = Math.toRadians(sabotIncline.getAngle());
			double wedgeHeight = sabotIncline.getHa();
			double wedgeSpeed = sabotIncline.getVitesse() / 2000.;
			double specimenSpeed;
			// The wave type chooses the specimen speed; any other type throws.
			if (sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_L)
			{
				specimenSpeed = speedLWNode.getValue() / 2000.;
			}
			else if (sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_T)
			{
				specimenSpeed = speedSWNode.getValue() / 2000.;
			}
			else
			{
				throw new UnsupportedOperationException();
			}
			
			// If sin(wedgeAngle)·vs/vw exceeds 1, Math.asin returns NaN; e.g. 30° with 1.35 and
			// 1.615 gives asin(0.598) ≈ 36.7°.
			double specimenAngle = Math.asin(Math.sin(wedgeAngle)*(specimenSpeed/wedgeSpeed));
			trajet = new double[] {-wedgeHeight*Math.sin(wedgeAngle), 0, -wedgeHeight*Math.cos(wedgeAngle), 0, 0, 0, 0, wedgeHeight/wedgeSpeed,
					1e5*Math.sin(specimenAngle), 0, 1e5*Math.cos(specimenAngle), wedgeHeight/wedgeSpeed+1e5/specimenSpeed};
		}
		else
		{
			// A wedge that has neither flat nor inclined geometry is rejected.
			throw new UnsupportedOperationException();
		}
		
		// The list always holds exactly this one path.
		RayPath3D raypath = ImpactRaypathTools.convertTrajetToRayPath3D(trajet);
		raypathList.add(raypath);
		return raypathList;
	}
}
