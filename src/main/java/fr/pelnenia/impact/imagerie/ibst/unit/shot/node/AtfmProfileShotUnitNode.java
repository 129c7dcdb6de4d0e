/*
 * Builds the unit for the shot axis of an ATFM profile view. It picks a shot unit based on either
 * the FTP or the ATFM profile zone, depending on which one the scan holds. The constructor takes
 * the FTP and ATFM nodes from the scan node and the index and scan offsets from the transducer
 * reference. It then lists each input that computePropertyValue reads as a dependency. A small
 * compute node, built before the super call, reports MILIMETER while an FTP is set and NONE
 * otherwise. computePropertyValue derives one offset from the axis orientation and passes it to
 * whichever shot unit applies.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.shot.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.ATransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ATFMProfileShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.FTPShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ShotUnit;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.util.EnumSet;

public class AtfmProfileShotUnitNode extends AImpactUnitNode
{

	private final FTPNode ftpNode;
	private final ATFMNode atfmNode;
	private final TrajectoryAxisNode axisNode;
	private final INumberNode<Double> scanningOffsetNode;
	private final INumberNode<Double> incrementOffsetNode;
	
	
	public AtfmProfileShotUnitNode(BalayageNode<Balayage> balayageNode, TrajectoryAxisNode axisNode, ATransducerReferenceNode<?> referenceNode)
	{
		// buildUnitNode must be static because it runs inside the super call, before any field of
		// this node has been assigned.
		super(buildUnitNode(balayageNode), EnumSet.of(EnumUnit.MILIMETER, EnumUnit.NONE));
		ftpNode = balayageNode.getFTPNode();
		atfmNode = balayageNode.getATFMNode();
		this.axisNode = axisNode;
		this.scanningOffsetNode = referenceNode.getScanOffsetNode();
		this.incrementOffsetNode = referenceNode.getIndexOffsetNode();
		// Dependencies
		addDependencies(ftpNode.getOffsetXNode());
		addDependencies(ftpNode.getLargeurNode());
		addDependencies(ftpNode.getFtpInfoNode().getCountOfPixelXNode());
		// The ATFM dependencies are the profile-zone offset, width and pixel count, which matches
		// the ATFMProfileShotUnit built below.
		addDependencies(atfmNode.getZoneProfileXOffsetNode());
		addDependencies(atfmNode.getZoneProfileWidthNode());
		addDependencies(atfmNode.getZoneProfileFtpInfoNode().getCountOfPixelXNode());
		addDependencies(axisNode);
		addDependencies(axisNode.getOrientationNode());
		addDependencies(scanningOffsetNode);
		addDependencies(incrementOffsetNode);
	}

	private static INode<EnumUnit> buildUnitNode(BalayageNode<Balayage> balayageNode)
	{
		return new AComputeNode<EnumUnit>(EnumUnit.class, balayageNode.getFTPNode())
		{

			@Override
			protected EnumUnit computePropertyValue()
			{
				// Only the presence of an FTP is tested, so a scan that holds only an ATFM reports
				// NONE here.
				if (balayageNode.getFTPNode().getValue() != null) return EnumUnit.MILIMETER;
				else return EnumUnit.NONE;
			}
			
		};
	}

	@Override
	protected IUnit computePropertyValue()
	{
		FTP ftp = ftpNode.getValue();
		ATFM atfm = atfmNode.getValue();
		double offset;
		// All four inputs must be present. For example, orientation ACROSS with a scan offset of
		// 3.0 but a null index offset still gives an offset of 0.0.
		if (axisNode.getValue() == null || axisNode.getOrientationNode().getValue() == null || incrementOffsetNode.getValue() == null || scanningOffsetNode.getValue() == null)
		{
			offset = 0.0;
		}
		else
		{
			// ALONG takes the index (increment) offset and ACROSS takes the scan offset. Any other
			// orientation throws instead of defaulting to zero.
			switch (axisNode.getOrientationNode().getValue())
			{
				case ALONG:
					offset = incrementOffsetNode.getValue();
					break;
				case ACROSS:
					offset = scanningOffsetNode.getValue();
					break;
				default:
					throw new UnsupportedOperationException();
			}
		}
		// FTP wins over ATFM when both are set. Each is wrapped in MmToInchUnit when the inch
		// setting is on, and when neither is set, ShotUnit.get() is returned.
		if (ftp != null)
		{
			if (ImpactUnitTools.get().useInch()) return new MmToInchUnit(new FTPShotUnit(ftp, offset));
			else return new FTPShotUnit(ftp, offset);
		}
		else if (atfm != null)
		{
			if (ImpactUnitTools.get().useInch()) return new MmToInchUnit(new ATFMProfileShotUnit(atfm, offset));
			else return new ATFMProfileShotUnit(atfm, offset);
		}
		else return ShotUnit.get();
	}

}
