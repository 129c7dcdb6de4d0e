/*
 * Turns the FTP settings and the parametric part into a list of RayPath3D. computePropertyValue
 * reads the current FTP and piece and builds a RaypathContainer through a TfmRaypathAccessor fed
 * with the FTP info, geometry, material, width, mode, X offset and skew angle. It then copies
 * every raypath's points into a flat coordinate array and a parallel time array. The dependencies
 * are the FTP node with its mode, width, X offset and skew angle nodes, plus the outer cylinder
 * radius node and the VitesseOndeL node of the part.
 */
package fr.pelnenia.impact.presenter.controle;

import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.PieceParametrique;

/**
 * Liste des trajets disponibles en TFM grâce aux paramètres configurés dans la FTP.
 */
public class TfmRaypathListNode extends AComputeListNode<RayPath3D>
{
	private final FTPNode ftpNode;
	private final PieceParametriqueNode pieceNode;
	
	public TfmRaypathListNode(FTPNode ftpNode, PieceParametriqueNode pieceNode)
	{
		// Delegates with TrueActivity.get() as the activity.
		this(ftpNode, pieceNode, TrueActivity.get());
	}	
	
	public TfmRaypathListNode(FTPNode ftpNode, PieceParametriqueNode pieceNode, final IActivity activity)
	{
		super(activity);
	    this.ftpNode = ftpNode;
	    this.pieceNode = pieceNode;
		this.addDependency(ftpNode.getFTPNode());
		this.addDependency(ftpNode.getModeNode());
		this.addDependency(ftpNode.getLargeurNode());
		this.addDependency(ftpNode.getOffsetXNode());
		this.addDependency(ftpNode.getSkewAngleNode());
		this.addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
		this.addDependency(pieceNode.getMateriauNode().getVitesseOndeLNode());
	}

	@Override
	protected ObservableListCore<RayPath3D> computePropertyValue()
	{
        final FTP ftp = ftpNode.getValue();
		final PieceParametrique piece = pieceNode.getValue();
		final RaypathContainer raypaths = RaypathContainer.build(new TfmRaypathAccessor(ftp.getFtpInfo(),
				piece.getGeometrie(), piece.getMateriau(), ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), ftp.getSkewAngle()));
		
		final ObservableListCore<RayPath3D> raypathList = new ObservableListCore<>();
		// When build returns null, the result is an empty list rather than null.
		if (raypaths != null) 
		{
			final int raypathCount = raypaths.getRaypathCount();
			for (int raypathIndex : MathUtil.count(raypathCount))
			{
				final RaypathContainer.Raypath raypath = raypaths.getRaypath(raypathIndex, 3);
				// Coordinates are interleaved x, y, z per point, so point 2 fills indices 6, 7 and
				// 8. times holds one entry per point, in the same order.
				final double[] trajectory = new double[3 * raypath.getPointCount()];
				final double[] times = new double[raypath.getPointCount()];
	            for (int pointIndex = 0; pointIndex < raypath.getPointCount(); ++pointIndex)
				{
					trajectory[3 * pointIndex + 0] = raypath.getX(pointIndex);
					trajectory[3 * pointIndex + 1] = raypath.getY(pointIndex);
					trajectory[3 * pointIndex + 2] = raypath.getZ(pointIndex);
	                times[pointIndex] = raypath.getTime(pointIndex);
				}
				raypathList.add(new RayPath3D(trajectory, times));
			}
		}

		return raypathList;
	}
}
