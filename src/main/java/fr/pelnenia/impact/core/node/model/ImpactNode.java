/*
 * Node for an Impact value, built on EtapeNode, that hands out typed child nodes for the
 * prepVerif, calibration, reglage, parametresHard, application and acquisition sections and for
 * version and date metadata. Every child getter resolves its node through getChildNode with a
 * fixed property key and model class. Every child getter is final, so subclasses cannot redirect
 * them. setAsSaved clears the modified flag.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.Acquisition;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Calibration;
import fr.pelnenia.impact.uimodel.DateTimeInfo;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.ParametresHard;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Reglage;

public class ImpactNode extends EtapeNode<Impact>{

	public ImpactNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Impact> cl) {
		super(parentNode, keyProperty, cl);
	}

	final public PrepVerifNode getPrepVerifNode() {
		return getChildNode("prepVerif", PrepVerif.class);
	}

	final public CalibrationNode getCalibrationNode() {
		return getChildNode("calibration", Calibration.class);
	}

	final public ReglageNode getReglageNode() {
		return getChildNode("reglage", Reglage.class);
	}

	final public ParametresHardNode getParametresHardNode() {
		return getChildNode("parametresHard", ParametresHard.class);
	}

	final public ApplicationNode getApplicationNode() {
		return getChildNode("application", Application.class);
	}

	final public AcquisitionNode getAcquisitionNode() {
		return getChildNode("acquisition", Acquisition.class);
	}

	final public InfoVersionNode getInfoVersionNode() {
		return getChildNode("infoVersion", InfoVersion.class);
	}

	/**
	 * The application creation and last-modified date and version getters use their own keys,
	 * separate from the creationDate and lastModificationDate pairs below, so the two sets are
	 * independent properties.
	 */
	final public DateTimeInfoNode getApplicationCreationDateNode() {
		return getChildNode("applicationCreationDate", DateTimeInfo.class);
	}

	final public InfoVersionNode getApplicationCreationVersionNode() {
		return getChildNode("applicationCreationVersion", InfoVersion.class);
	}

	final public DateTimeInfoNode getApplicationLastModifiedDateNode() {
		return getChildNode("applicationLastModifiedDate", DateTimeInfo.class);
	}

	final public InfoVersionNode getApplicationLastModifiedVersionNode() {
		return getChildNode("applicationLastModifiedVersion", InfoVersion.class);
	}
	
	
	final public DateTimeInfoNode getCreationDateNode() {
		return getChildNode("creationDate", DateTimeInfo.class);
	}

	final public InfoVersionNode getCreationVersionNode() {
		return getChildNode("creationVersion", InfoVersion.class);
	}

	final public DateTimeInfoNode getLastModificationDateNode() {
		return getChildNode("lastModificationDate", DateTimeInfo.class);
	}

	final public InfoVersionNode getLastModioficationVersionNode() {
		return getChildNode("lastModificationVersion", InfoVersion.class);
	}

	/**
	 * Calls the inherited setModified with false, so the node no longer counts as modified; it
	 * does nothing else.
	 */
	public void setAsSaved() {
		super.setModified(false);
	}

}
