package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.OptionsATFM;

/**
 * Balayage node for ATFM. It exposes separate profile-zone and inspection-zone sizes, offsets and
 * FTP info, plus options and raypaths.
 */
public class ATFMNode extends BalayageNode<ATFM> {

	/**
	 * Constructor
	 * 
	 * @param parentNode
	 * @param keyProperty
	 * @param cl
	 */
	public ATFMNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ATFM> cl) {
		super(parentNode, keyProperty, cl);
	}
	
	/**
	 * Return the zoneProfileWidth node of the current ATFM
	 * 
	 * @return zoneProfileWidth node
	 */
	public DoublePropertyNode getZoneProfileWidthNode() {
		return getDoubleNode("zoneProfileWidth");
	}
	
	/**
	 * Return the zoneProfileHeight node of the current ATFM
	 * 
	 * @return zoneProfileHeight node
	 */
	public DoublePropertyNode getZoneProfileHeightNode() {
		return getDoubleNode("zoneProfileHeight");
	}
	
	/**
	 * Return the zoneProfileDepth node of the current ATFM
	 * 
	 * @return zoneProfileDepth node
	 */
	public DoublePropertyNode getZoneProfileDepthNode() {
		return getDoubleNode("zoneProfileDepth");
	}
	
	/**
	 * Return the zoneProfileXOffset node of the current ATFM
	 * 
	 * @return zoneProfileXOffset node
	 */
	public DoublePropertyNode getZoneProfileXOffsetNode() {
		return getDoubleNode("zoneProfileXOffset");
	}
	
	/**
	 * Return the displayImageZoneProfile node of the current ATFM
	 * 
	 * @return displayImageZoneProfile node
	 */
	public BooleanPropertyNode getDisplayImageZoneProfileNode() {
		return getBooleanNode("displayImageZoneProfile");
	}
	
	/**
	 * Return the zoneProfileEnumSignalForm node of the current ATFM
	 * 
	 * @return zoneProfileEnumSignalForm node
	 */
	public EnumSignalFormNode getZoneProfileEnumSignalFormNode() {
		return (EnumSignalFormNode) getChildNode("zoneProfileEnumSignalForm", EnumSignalForm.class);
	}
	
	/**
	 * Return the zoneProfileFtpInfo node of the current ATFM
	 * 
	 * @return zoneProfileFtpInfo node
	 */
	public FtpInfoNode getZoneProfileFtpInfoNode() {
		return (FtpInfoNode) getChildNode("zoneProfileFtpInfo", FtpInfo.class);		
	}
	
	/**
	 * Return the zoneInspectionWidth node of the current ATFM
	 * 
	 * @return zoneInspectionWidth node
	 */
	public DoublePropertyNode getZoneInspectionWidthNode() {
		return getDoubleNode("zoneInspectionWidth");
	}
	
	/**
	 * Return the zoneInspectionHeight node of the current ATFM
	 * 
	 * @return zoneInspectionHeight node
	 */
	public DoublePropertyNode getZoneInspectionHeightNode() {
		return getDoubleNode("zoneInspectionHeight");
	}
	
	/**
	 * Return the zoneInspectionDepth node of the current ATFM
	 * 
	 * @return zoneInspectionDepth node
	 */
	public DoublePropertyNode getZoneInspectionDepthNode() {
		return getDoubleNode("zoneInspectionDepth");
	}
	
	/**
	 * Return the zoneInspectionXOffset node of the current ATFM
	 * 
	 * @return zoneInspectionXOffset node
	 */
	public DoublePropertyNode getZoneInspectionXOffsetNode() {
		return getDoubleNode("zoneInspectionXOffset");
	}
	
	/**
	 * Return the zoneInspectionFtpInfo node of the current ATFM
	 * 
	 * @return zoneInspectionFtpInfo node
	 */
	public FtpInfoNode getZoneInspectionFtpInfoNode() {
		return (FtpInfoNode) getChildNode("zoneInspectionFtpInfo", FtpInfo.class);
	}
	
	/**
	 * Return the options node of the current ATFM
	 * 
	 * @return options node
	 */
	public OptionsATFMNode getOptionsATFMNode() {
		// Uses the three-argument lookup with the node class given explicitly, unlike the other
		// getters, which cast the result.
		return getChildNode("options", OptionsATFMNode.class, OptionsATFM.class);
	}
	
	/**
	 * Return the zoneProfileRaypaths node of the current ATFM
	 * 
	 * @return zoneProfileRaypaths node
	 */
	public RaypathContainerNode getZoneProfileRaypathsNode() {
		// The property key is "zoneProfileRayPaths" with a capital P, which differs from the
		// method name. The key must match the model property exactly.
		return (RaypathContainerNode) getChildNode("zoneProfileRayPaths", RaypathContainer.class);
	}
	
	/**
	 * Return the gainNumZoneProfile node of the current ATFM
	 * 
	 * @return gainNumZoneProfile node
	 */
	public DoublePropertyNode getGainNumZoneProfileNode() {
		return getDoubleNode("gainNumZoneProfile");
	}

	/**
	 * Return the resolution node of the current ATFM
	 * 
	 * @return resolution node
	 */
	public DoublePropertyNode getResolutionNode() {
		return getDoubleNode("resolution");
	}
}
