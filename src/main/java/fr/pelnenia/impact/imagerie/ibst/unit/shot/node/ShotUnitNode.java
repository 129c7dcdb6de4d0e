/*
 * Computes the unit that labels the shots of a rafale, choosing an angular or a distance unit from
 * the kind of scan configured. The constructor reaches the scan node through the rafale's
 * calibration chain and keeps the emitting transducer and the reference offsets. It lists the
 * sectorial, compound, electronic, FTP, ATFM, axis and offset nodes as dependencies. A companion
 * compute node names the display unit: DEGREE for sectorial or compound scans, the global distance
 * preference for FTP or L0 scans, and NONE otherwise. computePropertyValue tests the scan kinds in
 * a fixed order and returns the first shot unit that matches.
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
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.imagerie.ibst.unit.MmToInchUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.AImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ATFMShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.FTPShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.L0ShotUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ShotAngleUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.shot.ShotUnit;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.util.EnumSet;

public class ShotUnitNode extends AImpactUnitNode
{

	private final BalayageNode<Balayage> balayageNode;
	private final FTPNode ftpNode;
	private final ATFMNode atfmNode;
	private final TransducerNode transducerNode;
	private final TrajectoryAxisNode axisNode;
	
	private final INumberNode<Double> scanningOffsetNode;
	private final INumberNode<Double> incrementOffsetNode;
	
	
	public ShotUnitNode(RafaleNode rafaleNode, TrajectoryAxisNode axisNode, ATransducerReferenceNode<?> referenceNode)
	{
		// The unit node is built from the rafale node rather than from fields, because no field is
		// set yet while the super call runs.
		super (
			buildUnitNode(rafaleNode), 
			EnumSet.of(EnumUnit.MILIMETER, EnumUnit.INCH, EnumUnit.DEGREE, EnumUnit.NONE)
			);
		this.balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		// ftpNode and atfmNode are read from the same scan node stored in balayageNode, through
		// the same calibration chain.
		this.ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		this.atfmNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
		this.transducerNode = rafaleNode.getTransducerEmissionNode();
		this.axisNode = axisNode;
		this.scanningOffsetNode = referenceNode.getScanOffsetNode();
		this.incrementOffsetNode = referenceNode.getIndexOffsetNode();

		// Dependencies
		// Balayage sectoriel
		addDependencies(balayageNode.getBalayageSectorielNode().getAngleDebutNode());
		addDependencies(balayageNode.getBalayageSectorielNode().getPasAngulaireNode());
		// Balayage compound
		addDependencies(balayageNode.getBalayageCompoundNode());
		addDependencies(balayageNode.getBalayageCompoundNode().getAngleDebutNode());
		addDependencies(balayageNode.getBalayageCompoundNode().getAngleFinNode());
		addDependencies(balayageNode.getBalayageCompoundNode().getOuvertureNode());
		addDependencies(balayageNode.getBalayageCompoundNode().getPremierElementNode());
		addDependencies(balayageNode.getBalayageCompoundNode().getDernierElementNode());
		addDependencies(balayageNode.getBalayageCompoundNode().getResolutionNode());
		// Balayage electronique
		addDependencies(balayageNode.getBalayageElectroniqueNode());
		addDependencies(balayageNode.getBalayageElectroniqueNode().getAngleNode());
		// FTP
		addDependencies(ftpNode.getOffsetXNode());
		addDependencies(ftpNode.getLargeurNode());
		addDependencies(ftpNode.getFtpInfoNode().getCountOfPixelXNode());
		// ATFM
		addDependencies(atfmNode.getZoneInspectionXOffsetNode());
		addDependencies(atfmNode.getZoneInspectionWidthNode());
		addDependencies(atfmNode.getZoneInspectionFtpInfoNode().getCountOfPixelXNode());
		// Axis and offsets
		addDependencies(axisNode);
		addDependencies(axisNode.getOrientationNode());
		addDependencies(scanningOffsetNode);
		addDependencies(incrementOffsetNode);
	}

	private static INode<EnumUnit> buildUnitNode(RafaleNode rafaleNode)
	{
		// This repeats the constructor's path to the scan node, because this static method has no
		// access to the instance fields.
		BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		return new AComputeNode<EnumUnit>(
				EnumUnit.class, 
				balayageNode.getBalayageSectorielNode(),
				balayageNode.getBalayageElectroniqueNode(),
				balayageNode.getFTPNode())
		{
			
			@Override
			protected EnumUnit computePropertyValue()
			{
				// Sectorial and compound are tested before FTP and L0, so a rafale that matches
				// both kinds reports DEGREE. The distance case returns the global distance
				// preference, not a value held by this node.
				if (ImpactTools.isBalayageSectoriel(rafaleNode.getValue()) || ImpactTools.isBalayageCompound(rafaleNode.getValue())) return EnumUnit.DEGREE;
				else if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageL0(rafaleNode.getValue()))
					{
						return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
					}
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
		// As in the other shot unit nodes, the orientation is checked for null here before
		// the switch.
		if (axisNode.getValue() == null || axisNode.getOrientationNode().getValue() == null || incrementOffsetNode.getValue() == null || scanningOffsetNode.getValue() == null)
		{
			offset = 0.0;
		}
		else
		{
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
		// The branch order sets precedence: sectorial, then compound, then FTP, then ATFM, then an
		// electronic scan at zero angle, then the ShotUnit.get() fallback. The first scan kind
		// that is present wins.
		if (balayageNode.getBalayageSectorielNode().getValue() != null)
		{
			// The sectorial unit is angular, built from the start angle and the angular step read
			// straight from the sectorial node.
			return new ShotAngleUnit(balayageNode.getBalayageSectorielNode().getAngleDebutNode().getValue(), balayageNode.getBalayageSectorielNode().getPasAngulaireNode().getValue());
		}
		else if (balayageNode.getBalayageCompoundNode().getValue() != null){
			// No angular step is read from the compound node. It is derived from the whole
			// compound value by ImpactTools.computeAngleStep and paired with the compound start
			// angle.
			double pasAngulaire = ImpactTools.computeAngleStep(balayageNode.getBalayageCompoundNode().getValue());
			return new ShotAngleUnit(balayageNode.getBalayageCompoundNode().getAngleDebutNode().getValue(), pasAngulaire);
		}
		else if (ftp != null)
		{
			// Here the FTP's own X offset replaces the offset derived from the axis above, so
			// orientation and reference offsets do not reach the FTP unit.
			offset = ftp.getOffsetX();
			if (ImpactUnitTools.get().useInch()) return new MmToInchUnit(new FTPShotUnit(ftp, offset));
			else return new FTPShotUnit(ftp, offset);
		}
		else if (atfm != null)
		{
			// The ATFM branch receives the offset derived from the axis. For example, orientation
			// ALONG with an index offset of 2.5 gives ATFMShotUnit(atfm, 2.5), wrapped in
			// MmToInchUnit when the inch setting is on.
			if (ImpactUnitTools.get().useInch()) return new MmToInchUnit(new ATFMShotUnit(atfm, offset));
			else return new ATFMShotUnit(atfm, offset);
		}
		else if (balayageNode.getBalayageElectroniqueNode().getValue() != null && 
				 balayageNode.getBalayageElectroniqueNode().getAngleNode().getValue() == 0.0)
		{
			// This branch is reached only for an electronic scan whose angle is exactly 0.0; any
			// other angle falls through to ShotUnit.get().
			BalayageElectronique balElec = balayageNode.getBalayageElectroniqueNode().getValue();
			// The L0 unit is built from the electronic scan and the emitting transducer of the
			// rafale. Like the distance branches, it is wrapped in MmToInchUnit when the inch
			// setting is on.
			Transducer transducer = transducerNode.getValue();
			if (ImpactUnitTools.get().useInch()) return new MmToInchUnit(new L0ShotUnit(balElec, transducer));
			else return new L0ShotUnit(balElec, transducer);
		}
		else return ShotUnit.get();
	}

}
