/*
 * Computes a RaypathContainer as a node value from the current specimen and FTP node values. Each
 * recomputation reads both dependencies and hands the FTP info, specimen geometry and material,
 * and the FTP width, mode, X offset and skew angle to a TfmRaypathAccessor. RaypathContainer.build
 * then turns that accessor into the container.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.PieceParametrique;

public class TfmRaypathsNode extends AComputeNode<RaypathContainer>
{

	private final PieceParametriqueNode pieceNode;
	private final FTPNode ftpNode;

	public TfmRaypathsNode( PieceParametriqueNode pieceNode, FTPNode ftpNode )
	{
		super( RaypathContainer.class );
		this.pieceNode = pieceNode;
		this.ftpNode = ftpNode;
		// Both the specimen and the FTP nodes are registered as dependencies, so a change to either
		// triggers recomputation here.
		addDependency( pieceNode );
		addDependency( ftpNode );
	}

	@Override
	protected RaypathContainer computePropertyValue()
	{
		PieceParametrique piece = pieceNode.getValue();
		FTP ftp = ftpNode.getValue();
		// Both node values are dereferenced without checks, so this method expects each dependency
		// to hold a value whenever recomputation runs.
		return RaypathContainer.build( new TfmRaypathAccessor(ftp.getFtpInfo(), piece.getGeometrie(), piece.getMateriau(),
				ftp.getLargeur(), ftp.getMode(), ftp.getOffsetX(), ftp.getSkewAngle() ) );
	}

}
