/*
 * Combo cell item for one salvo, or for all salvoes when built with the all-salvoes id. Its label
 * is the salvo name, plus the skew when a scan limitation is given; an out-of-range index gives an
 * "all salvoes" label instead. Whether the item is active depends only on the license, and
 * equality uses the salvo index and the skew.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.tools.CVModelUtilities;

import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.TransducersNode;
import fr.pelnenia.impact.core.utils.IActivable;
import fr.pelnenia.impact.core.utils.ILicenseInfo;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.capture.license.LicenseNode;

import java.util.ArrayList;
import java.util.List;

public class SalvoCellItem extends ACellItem<Integer> implements IActivable, ILicenseInfo {

	private final int numRafale;
	private final IResourceBundle resourceBundle;
	private final RafalesNode rafalesNode;
	private final TransducersNode transducersNode;
	private final List<ScanLimitation> scanLimitationList;
	/**
	 * Fixed at construction; stays 0 without a salvo value or without a scan limitation.
	 */
	private final double skew;
	private final LicenseNode licenseNode;
	private final RafaleNode rafaleNode;

	// -1 : flag for all rafale (all salvoes)
	public SalvoCellItem(int numRafale, RafalesNode rafalesNode, TransducersNode transducersNode, LicenseNode licenseNode, IResourceBundle resourceBundle
			, ScanLimitation... scanLimitations) {
		super(numRafale);
		this.numRafale = numRafale;
		this.resourceBundle = resourceBundle;

		this.rafalesNode = rafalesNode;
		this.transducersNode = transducersNode;
		this.licenseNode = licenseNode;
		this.scanLimitationList = new ArrayList<>();
		// Null limitations are dropped, so only the first non-null one sets the skew.
		if (scanLimitations != null && scanLimitations.length > 0) {
			for (ScanLimitation scanLimitation : scanLimitations) {
				if (scanLimitation != null) {
					this.scanLimitationList.add(scanLimitation);
				}
			}
		}
		this.rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, numRafale);
		if (this.rafaleNode.getValue() != null && this.scanLimitationList.size() > 0) {
			this.skew = CVModelUtilities.getSkew(this.rafaleNode.getValue(), this.scanLimitationList.get(0).getMax());
		} else {
			this.skew = 0;
		}
	}

	@Override
	public String getValue() {
		// An index outside [0, salvo count) gets the "all salvoes" label; with 2 salvoes, index 2
		// or -1 falls here.
		boolean validParam = true;
		if (numRafale < 0 || numRafale >= rafalesNode.getListRafaleNode().getSizeNode().getValue()) {
			validParam = false;
		}
		if (validParam) {
			String result = this.getPrefix(rafaleNode, rafalesNode, transducersNode);
			if (this.scanLimitationList.size() > 0) {
				result += " - " + this.resourceBundle.getString(LocalizedResources.Specific.Configuration.Display.Interior.LBL_SKEW) + " " + skew + "°";
			}
			return result;
		} else {
			boolean isTFM = false;
			// The TFM "all" label is used as soon as one salvo is FTP, otherwise the PA label.
			for (int i = 0; i < rafalesNode.getListRafaleNode().getSizeNode().getValue(); i++) {
				RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, i);
				if (CVModelUtilities.isFTP(rafaleNode)) {
					isTFM = true;
					break;
				}
			}
			return isTFM ? this.resourceBundle.getString(LocalizedResources.General.LBL_PREFIX_ALL_TFM_SALVO) : this.resourceBundle.getString(LocalizedResources.General.LBL_PREFIX_ALL_PA_SALVO);
		}
	}

	/**
	 * Return the index of the represented salve.
	 * 
	 * @return if -1 it represent all salvo
	 */
	public int getNumRafale() {
		return numRafale;
	}

	private String getPrefix(RafaleNode rafaleNode, RafalesNode rafalesNode, TransducersNode transducersNode) {
		return CVModelUtilities.getSalvoName(rafaleNode.getValue(), rafaleNode.getTransducerReceptionNode().getValue(), rafalesNode.getListRafaleNode().getValue(), transducersNode.getListTransducerNode()).getValue();
	}

	/**
	 * Hands out the list held by the item, not a copy.
	 */
	public List<ScanLimitation> getScanLimitationList() {
		return scanLimitationList;
	}

	/**
	 * Only the all-salvoes item needs the multi-salvo 3D analysis feature; every single salvo is
	 * always available.
	 */
	public boolean isLicenseAvailable() {
		// only constraint is about all salvoes
		if (this.numRafale == ModelConstants.ALL_SALVOS_ID) {
			return licenseNode.getFeatureNode(LICFeature.LICF_Analyze_3D_MultiSalvoes).getValue();
		} else {
			return true;
		}
	}

	public boolean isActive() {
		return isLicenseAvailable();
	}

	/**
	 * The active state cannot be set: it comes only from the license.
	 */
	public void setActive(boolean active) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Items for the same salvo with different skews are not equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SalvoCellItem) {
			SalvoCellItem rafaleCellItem = (SalvoCellItem) obj;
			return this.numRafale == rafaleCellItem.numRafale && this.skew == rafaleCellItem.skew;
		}
		return false;
	}
}
