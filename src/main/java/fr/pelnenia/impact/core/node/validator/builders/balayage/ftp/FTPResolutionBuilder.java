/*
 * Builds validators for Double fields that require the FTP info node to be filled whenever both
 * the field and the FTP node hold values. One shared instance comes from getSingleton. Each
 * validator reaches the FTP node through its rafale node and depends on the FTP info node.
 */
package fr.pelnenia.impact.core.node.validator.builders.balayage.ftp;

import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.validator.builders.ABuilder;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;

public class FTPResolutionBuilder extends ABuilder<Double>
{
	private static FTPResolutionBuilder singleton;
	
	public static FTPResolutionBuilder getSingleton()
	{
		if (singleton == null)
			singleton = new FTPResolutionBuilder();
		return singleton;
	}
	
	private FTPResolutionBuilder()
	{
		
	}

	/**
	 * Each call builds a new validator for the node passed in and the FTP settings of its rafale.
	 */
	@Override
	public IValidatorNode<Double> create(INode<Double> node)
	{
		
		// The rafale node is looked up once per validator and captured by the anonymous class
		// below.
		RafaleNode rafaleNode = RootNodeUtilities.getRafaleNode(node);
		AValidatorNode<Double> val = new AValidatorNode<Double>(node){

			@Override
			public boolean verify(Double value)
			{
				// The FTP info value is required only when both the field and the FTP node are
				// non-null. In every other case the value passes.
				if (value != null && getFTPNode(rafaleNode).getValue() != null)
				{
					return getFTPNode(rafaleNode).getFtpInfoNode().getValue() != null;
				}
				return true;
			}
		};
		val.addDependency(getFTPNode(rafaleNode).getFtpInfoNode());
		return val;
	}
	
	/**
	 * Walks calibration, balayage and then FTP from the rafale node on each call, so verify
	 * follows the current tree.
	 */
	private FTPNode getFTPNode(RafaleNode rafaleNode)
	{
		return rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}

}
