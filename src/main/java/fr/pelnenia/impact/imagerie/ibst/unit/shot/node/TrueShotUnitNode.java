/*
 * Builds the distance unit for true-position shot coordinates. It chooses a shot unit based on
 * either the FTP or the ATFM inspection zone and shifts it by the reference offset along the
 * trajectory axis. The constructor keeps the scan's FTP and ATFM nodes and the reference's scan
 * and index offsets. It lists the inspection-zone, axis and offset inputs as dependencies. The
 * display unit always comes from the global distance preference, and the allowed set holds only
 * MILIMETER and INCH.
 */
package fr.pelnenia.impact.imagerie.ibst.unit.shot.node;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.DefaultContext;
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
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ATFMShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.FTPShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ShotUnit;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.util.EnumSet;

public class TrueShotUnitNode extends AImpactUnitNode
{

	private final FTPNode ftpNode;
	private final ATFMNode atfmNode;
	private final TrajectoryAxisNode axisNode;
	private final INumberNode<Double> scanningOffsetNode;
	private final INumberNode<Double> incrementOffsetNode;
	
	
	public TrueShotUnitNode(BalayageNode<Balayage> balayageNode, TrajectoryAxisNode axisNode, ATransducerReferenceNode referenceNode)
	{
		super(buildUnitNode(balayageNode), EnumSet.of(EnumUnit.MILIMETER, EnumUnit.INCH));
		ftpNode = balayageNode.getFTPNode();
		atfmNode = balayageNode.getATFMNode();
		this.axisNode = axisNode;
		this.scanningOffsetNode = referenceNode.getScanOffsetNode();
		this.incrementOffsetNode = referenceNode.getIndexOffsetNode();
		// Dependencies
		addDependencies(ftpNode.getOffsetXNode());
		addDependencies(ftpNode.getLargeurNode());
		addDependencies(ftpNode.getFtpInfoNode().getCountOfPixelXNode());
		// The ATFM dependencies are the inspection-zone offset, width and pixel count, which
		// matches the ATFMShotUnit built below.
		addDependencies(atfmNode.getZoneInspectionXOffsetNode());
		addDependencies(atfmNode.getZoneInspectionWidthNode());
		addDependencies(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode());
		addDependencies(axisNode);
		addDependencies(axisNode.getOrientationNode());
		addDependencies(scanningOffsetNode);
		addDependencies(incrementOffsetNode);
	}

	private static INode<EnumUnit> buildUnitNode(BalayageNode<Balayage> balayageNode)
	{
		return new AComputeNode<EnumUnit>(EnumUnit.class, balayageNode.getBalayageSectorielNode(), balayageNode.getFTPNode())
		{

			@Override
			protected EnumUnit computePropertyValue()
			{
				// Unlike the other shot unit nodes, the scan kind plays no part here: the unit is
				// whatever the global distance preference holds.
				return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
			}
			
		};
	}
	
	@Override
	protected IUnit computePropertyValue()
	{
		FTP ftp = ftpNode.getValue();
		ATFM atfm = atfmNode.getValue();
		double offset;
		// A missing axis or orientation gives a zero offset, as does a null offset on the
		// chosen side.
		if (axisNode.getValue() == null || axisNode.getOrientationNode().getValue() == null)
		{
			offset = 0.0;
		}
		else
		{
			// Only the offset for the chosen side matters. For example, orientation ACROSS with a
			// scan offset of 3.0 and a null index offset still gives 3.0.
			switch (axisNode.getOrientationNode().getValue())
			{
			case ALONG:
				offset = incrementOffsetNode.getValue() != null ? incrementOffsetNode.getValue() : 0.0;
				break;
			case ACROSS:
				offset = scanningOffsetNode.getValue() != null ? scanningOffsetNode.getValue() : 0.0;
				break;
			default:
				// Any orientation other than ALONG or ACROSS throws instead of defaulting to zero.
				throw new UnsupportedOperationException();
			}
		}
		// FTP takes precedence over ATFM, and both receive the same offset. Each is wrapped in
		// MmToInchUnit when the inch setting is on, and when neither is set, ShotUnit.get() is
		// returned.
		if (ftp != null) 
		{
			if (ImpactUnitTools.get().useInch()) return new MmToInchUnit(new FTPShotUnit(ftp, offset));
			else return new FTPShotUnit(ftp, offset);
		}
		else if (atfm != null)
		{
			if (ImpactUnitTools.get().useInch()) return new MmToInchUnit(new ATFMShotUnit(atfm, offset));
			else return new ATFMShotUnit(atfm, offset);
		}
		else return ShotUnit.get();
	}

}
