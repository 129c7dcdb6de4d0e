/*
 * Static helpers that classify IBST view types and work out which axes of a region-of-interest
 * context can be extended. getDescriptionType maps each view type onto one description category.
 * getTpsExtensibleQties lists the axes that can be extended for a view whose Y axis is time, using
 * the source's available dimensions and its coplanar dimension table. getXYZExtensibleQty picks
 * the single specimen axis left over by a pair of displayed axes, depending on whether the
 * geometry is cylindrical.
 */
package fr.pelnenia.civavisu.us.data.roi;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.util.DimCoplanairesImm;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;

import java.util.ArrayList;
import java.util.List;

/**
 * All utils for create IBST ROI conrext qty descriptor,
 * (create lists, test if a qty is extensible or not,
 * get description type, for instance)
 */
public class IbstRoiQtyContextsDescriptorUtils {

	/**
	 * Each listed view type maps to one EDescriptionType. Any other value reaches the default and
	 * raises IllegalAccessError, and a null typeView makes the switch throw NullPointerException.
	 */
	public static IbstRoiQtyContextDescriptor.EDescriptionType getDescriptionType(
			EIbstTypeView typeView) {
		switch (typeView) {

		case BalElecTirScanAllF: 
		case IncMecBalMecScanAllF: 
		case IncMecTirScanAllF: 
		case IncMecBalMecScanTirF: 
		case IncMecBalMecScanBalElecF: 
		case IncMecBalElecScan: 
		case IncMecTirScan: 
		case BalMecBalElecScanAllF:
		case BalMecBalElecScanIncMecF:
		case BalMecTirScanAllF:
		case IncMecBalMecScan:
		case IncMecBalElecScanAllF:return IbstRoiQtyContextDescriptor.EDescriptionType.CScanIndex;
		case BalMecTpsScan:
		case BalMecTpsScanAllF:
		case IncMecTpsScanAllF:
		case IncMecTpsScanBalElecF:
		case IncMecTpsScanTirFBalElecF:
		case TirTpsScanAllF:
		case IncMecTpsScanTirF:
		case IncMecTpsScan:
			case BalElecTpsScanAllF: 
			
			return IbstRoiQtyContextDescriptor.EDescriptionType.ScanIndex ;  
		case BalElecTpsVraiScanAllF :
		case IncMecTpsVraiScanAllF :
		case TirTpsVraiScanAllF :
		case BalMecTpsVraiScanAllF: return IbstRoiQtyContextDescriptor.EDescriptionType.TrueScan ;

		case IncMecBalMecScanVraiCyl:
		case IncMecBalMecScanVraiCylAllF:
		case IncMecBalMecScanVraiCylTirF:
		case IncMecBalMecScanVraiTirF:
		case IncMecBalMecScanVraiCylBalElecF:
		case IncMecBalMecScanVraiBalElecF:
		case IncMecBalMecScanVraiAllF:
		case IncMecBalMecScanVrai:return IbstRoiQtyContextDescriptor.EDescriptionType.TrueCScan;

		case TopView:
		case TopViewCyl:
		case FrontView:
		case FrontViewCyl:
		case SideView:
		case SideViewCyl:return IbstRoiQtyContextDescriptor.EDescriptionType.SpecimenScan;

		case  TopViewSection :
		case  FrontViewSection :
		case  SideViewSection :
		case  TopViewSectionCyl :
		case  FrontViewSectionCyl :
		case  SideViewSectionCyl :return IbstRoiQtyContextDescriptor.EDescriptionType.SectionScan;
	
		default: throw new IllegalAccessError() ;
		}
	}

	/**
	 * Expects at least two axes, X first and Y second. Only a Y axis of Time yields candidates;
	 * anything else gives an empty list.
	 */
	static List<EIbstAxis> getTpsExtensibleQties(List<EIbstAxis> xYaxis, IIBSTSrc src) {
		final List<EIbstAxis> ls = new ArrayList<EIbstAxis>() ;

		if(xYaxis.get(1) != EIbstAxis.Time){
			return ls ;
		}

		try {
			EIbstAxis xAxis = xYaxis.get(0);
			DimCoplanairesImm coplanairesImm = src.getDimCoplanairesImm();
			// Each axis is compared through a fixed slot of this array: IncMec uses index 0,
			// BalMec 1, BalElec 3 and Tir 5.
			int[] dimCo = coplanairesImm.getDimComplanaires();
			if (xAxis == EIbstAxis.BalMec) {
				// A candidate axis is added only when the source has that dimension and its slot
				// differs from the X axis's slot. Example: with X as BalMec, dimCo[1] = 2,
				// dimCo[3] = 2 and dimCo[5] = 4, and with sequences and tirs present, the result
				// is just [Tir].
				if (src.hasSequences() && dimCo[3] != dimCo[1]) {
					ls.add(EIbstAxis.BalElec);
				}
				if (src.hasTirs() && dimCo[5] != dimCo[1]) {
					ls.add(EIbstAxis.Tir);
				}
			} else if (xAxis == EIbstAxis.IncMec) {
				if (src.hasSequences() && dimCo[3] != dimCo[0]) {
					ls.add(EIbstAxis.BalElec);
				}
				if (src.hasTirs() && dimCo[5] != dimCo[0]) {
					ls.add(EIbstAxis.Tir);
				}
			} else if (xAxis == EIbstAxis.BalElec) {
				if (src.hasLignes() && dimCo[0] != dimCo[3]) {
					ls.add(EIbstAxis.IncMec);
				}
				if (src.hasRafales() &&
						dimCo[1] != dimCo[3]) {
					ls.add(EIbstAxis.BalMec);
				}
				if (src.hasTirs() && dimCo[5] != dimCo[3]) {
					ls.add(EIbstAxis.Tir);
				}
			} else if (xAxis == EIbstAxis.Tir) {
				if (src.hasLignes() && dimCo[0] != dimCo[5]) {
					ls.add(EIbstAxis.IncMec);
				}
				if (src.hasRafales() &&
						dimCo[1] != dimCo[5]) {
					ls.add(EIbstAxis.BalMec);
				}
				if (src.hasSequences() && dimCo[3] != dimCo[5]) {
					ls.add(EIbstAxis.BalElec);
				}
			} else if (xAxis == EIbstAxis.Channel) {
				if (src.hasLignes()) {
					ls.add(EIbstAxis.IncMec);
				}
				if (src.hasRafales()) {
					ls.add(EIbstAxis.BalMec);
				}
				if (src.hasSequences()) {
					ls.add(EIbstAxis.BalElec);
				}
				if (src.hasTirs()) {
					ls.add(EIbstAxis.Tir);
				}
			}
		} catch (InterruptedException e) {}
		return ls;
	}


	/**
	 * In Cartesian geometry the result is the first entry of CartesianExtensibleQties missing from
	 * the given axes.
	 */
	static final EIbstAxis getXYZExtensibleQty(IIBSTSrc src,
			List<EIbstAxis> xYAxis){
		EIbstAxis extensibleQty = null ;
		if(!src.isCylindricGeometry()){
			for(EIbstAxis qty : XYZQtyContextBuilderConstants.CartesianExtensibleQties){
				if(!xYAxis.contains(qty)){
					extensibleQty = qty ;
					break ;
				}
			}
		}
		else{
			// Cylindrical geometry recognises three unordered pairs: y with theta gives r, y with
			// r gives theta, and x with z gives y. For example, (thetaSpecimen, ySpecimen) returns
			// rSpecimen.
			assert (xYAxis.size() == 2)  ;
			EIbstAxis x = xYAxis.get(0);
			EIbstAxis y = xYAxis.get(1);
			if(
					(x == EIbstAxis.ySpecimen && y == EIbstAxis.thetaSpecimen)
					|| (x == EIbstAxis.thetaSpecimen && y == EIbstAxis.ySpecimen)
					){
				extensibleQty = EIbstAxis.rSpecimen ;
			}

			else if(
					(x == EIbstAxis.ySpecimen && y == EIbstAxis.rSpecimen)
					|| (x == EIbstAxis.rSpecimen && y == EIbstAxis.ySpecimen)
					){
				extensibleQty = EIbstAxis.thetaSpecimen ;
			}
			else if(
					(x == EIbstAxis.xSpecimen && y == EIbstAxis.zSpecimen)
					|| (x == EIbstAxis.zSpecimen && y == EIbstAxis.xSpecimen)
					){
				extensibleQty = EIbstAxis.ySpecimen ;
			}
		}
		// No match in either geometry ends in an Error rather than a null result.
		if(extensibleQty == null){
			throw new Error("must have one extensible quantity ") ;
		}
		return extensibleQty ;
	}
}
