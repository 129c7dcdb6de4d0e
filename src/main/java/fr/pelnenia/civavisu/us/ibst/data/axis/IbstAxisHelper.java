/*
 * Static conversions between the integer axis codes used by views and EIbstAxis values, plus
 * lookup of unit nodes for a pair of axes. Two numberings are handled: QTE quantity codes from
 * IIbstAxisConstants, through convertToAxis and convertToInt, and a separate 0 to 5
 * fixed-dimension numbering, through the two convertFixedAxis overloads. Display views are taken
 * as two-axis: getAxis and getUnitNodes fall back to a pair of defaults when the input is null or
 * not exactly two long.
 */
package fr.pelnenia.civavisu.us.ibst.data.axis;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.StaticUnitNode;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.visudck.us.ibst.ui.support.UnitNodeAccessor;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class IbstAxisHelper {
    /**
     * Identity unit used as the fallback for both axes in getUnitNodes: getRaw and getDisplayed
     * return their argument unchanged.
     */
    private static final IUnitNode DEFAULTNODE = new StaticUnitNode(new IUnit() {
            @Override
            public double getRaw(double displayed) {
                return displayed;
            }
            @Override
            public String getName() {
                return "";
            }
            @Override
            public double getDisplayed(double raw) {
                return raw;
            }
        });
    
    private IbstAxisHelper() {
        //Do nothing
    }
    
    /**
     * Gets convert axis qty to an EIbstAxis :
     * @param typeView typeView
     * @return EIbstAxi 
     */
    public static EIbstAxis[] getAxis(EIbstTypeView typeView) {
        // The view must report exactly two quantities; null or any other length gives two Unknown
        // axes, and a code with no mapping gives Unknown in its own slot only.
        int[] axis = typeView.getAxisQuantities();
        if (null == axis || axis.length != 2) {
            return new EIbstAxis[] {EIbstAxis.Unknown, EIbstAxis.Unknown};
        }
        return new EIbstAxis[] {convertToAxis(axis[0]), convertToAxis(axis[1])};
    }
    
    /**
     * Gets fexed EIbstAxis:
     * @param typeView typeView
     * @return EIbstAxis array.
     */
    public static EIbstAxis[] getFixedAxis(EIbstTypeView typeView) {
        // A null array gives an empty result rather than null; each code goes through the
        // fixed-dimension numbering, not the QTE one, so unknown codes become Unknown.
        int[] axis = typeView.getFixedDimensions();
        List<EIbstAxis> ls = new ArrayList<>();
        if (null != axis) {
            for (int a : axis) {
                ls.add(IbstAxisHelper.convertFixedAxis(a));
            }
        }
        return ls.toArray(new EIbstAxis[ls.size()]);
    }
    
    /**
     * Converts fexedAxisConstant to EIbstAxis:
     * @param i fexedAxisConstant
     * @return EIbstAxis
     */
    public static EIbstAxis convertFixedAxis(int i) {
        // This numbering differs from the QTE codes: here 4 is Time and 5 is Channel, while QTE 4
        // is QTE_NUMVOIE and QTE 5 is QTE_NUMECH. Anything outside 0 to 5 gives Unknown.
        switch (i) {
            case 0:
                return EIbstAxis.IncMec;
            case 1:
                return EIbstAxis.BalMec;
            case 2:
                return EIbstAxis.BalElec;
            case 3:
                return EIbstAxis.Tir;
            case 4:
                return EIbstAxis.Time;
            case 5:
                return EIbstAxis.Channel;
            default:
                return EIbstAxis.Unknown;
        }
    }
    
    /**
     * Converts EIbstAxis to fixedAxis:
     * @param axis EFixedAxis
     * @return fixedAxis int.
     */
    public static int convertFixedAxis(EIbstAxis axis) {
        // Inverse of convertFixedAxis(int) for its six axes, so
        // convertFixedAxis(convertFixedAxis(3)) is 3; all other axes give 9999.
        switch (axis) {
            case Time:
                return 4;
            case IncMec:
                return 0;
            case BalMec:
                return 1;
            case BalElec:
                return 2;
            case Tir:
                return 3;
            case Channel:
                return 5;
            default:
                break;
        }
        return 9999;
    }
    
    /**
     * Converts axisQtyInt to EIbstAxis:
     * @param i axisQtyInt
     * @return EIbstAxis 
     */
    public static EIbstAxis convertToAxis(int i) {
        // Several codes merge onto one axis, as in EIbstAxis.convert, but QTE_NUMECH (5) has no
        // case here and returns Unknown, while EIbstAxis.convert maps it to Time.
        switch (i) {
            case IIbstAxisConstants.QTE_INCREMENT:
            case IIbstAxisConstants.QTE_NUMLIGNE:
                return EIbstAxis.IncMec;
            case IIbstAxisConstants.QTE_BALAYAGE:
            case IIbstAxisConstants.QTE_NUMRAFALE:
                return EIbstAxis.BalMec;
            case IIbstAxisConstants.QTE_NUMSEQUENCE:
                return EIbstAxis.BalElec;
            case IIbstAxisConstants.QTE_TPS:
                return EIbstAxis.Time;
            case IIbstAxisConstants.QTE_NUMTIR:
                return EIbstAxis.Tir;
            case IIbstAxisConstants.QTE_NUMVOIE:
                return EIbstAxis.Channel;
            case IIbstAxisConstants.QTE_AMPLITUDE:
                return EIbstAxis.Amplitude;
            case IIbstAxisConstants.QTE_ABSAMP:
                return EIbstAxis.AbsAmp;
            case IIbstAxisConstants.QTE_NORMALISEE:
                return EIbstAxis.norm;
            case IIbstAxisConstants.QTE_X:
                return EIbstAxis.xSpecimen;
            case IIbstAxisConstants.QTE_Y:
                return EIbstAxis.ySpecimen;
            case IIbstAxisConstants.QTE_Z:
                return EIbstAxis.zSpecimen;
            case IIbstAxisConstants.QTE_R:
                return EIbstAxis.rSpecimen;
            case IIbstAxisConstants.QTE_THETA:
                return EIbstAxis.thetaSpecimen;
            default:
                break;
        }
        return EIbstAxis.Unknown;
    }
    
    /**
     * Converts to int.
     * @param qty
     *      The axis quantity.
     * @return
     *      The inter type of the input quantity.
     */
    public static int convertToInt(EIbstAxis qty) {
        // For merged axes this returns the physical quantity, not the index one: IncMec gives
        // QTE_INCREMENT (6), BalMec gives QTE_BALAYAGE (7), Time gives QTE_TPS (10). So
        // convertToInt(convertToAxis(0)) is 6, not 0. Unknown throws NoSuchElementException, and a
        // null axis throws NullPointerException from the enum switch.
        switch (qty) {
        case Time:
            return IIbstAxisConstants.QTE_TPS;
        case IncMec:
            return IIbstAxisConstants.QTE_INCREMENT;
        case BalMec:
            return IIbstAxisConstants.QTE_BALAYAGE;
        case BalElec:
            return IIbstAxisConstants.QTE_NUMSEQUENCE;
        case Tir:
            return IIbstAxisConstants.QTE_NUMTIR;
        case Channel:
            return IIbstAxisConstants.QTE_NUMVOIE;
        case Amplitude:
            return IIbstAxisConstants.QTE_AMPLITUDE;
        case AbsAmp:
            return IIbstAxisConstants.QTE_ABSAMP;
        case norm:
            return IIbstAxisConstants.QTE_NORMALISEE;
        case xSpecimen:
            return IIbstAxisConstants.QTE_X;
        case ySpecimen:
            return IIbstAxisConstants.QTE_Y;
        case zSpecimen:
            return IIbstAxisConstants.QTE_Z;
        case rSpecimen:
            return IIbstAxisConstants.QTE_R;
        case thetaSpecimen:
            return IIbstAxisConstants.QTE_THETA;
        default:
            throw new NoSuchElementException();
        }
    }    
    
    
    /**
     * Converts to IUnitNode
     * @param nodesLibrary nodesLibrary
     * @param axis axis
     * @return IUnitNode
     */
    public static IUnitNode[] getUnitNodes(INodesSupport nodesLibrary, EIbstAxis[] axis) {
        // Needs exactly two axes, as getAxis returns; otherwise both slots get the identity
        // DEFAULTNODE instead of nodes from the library.
        if (null == axis || axis.length != 2) {
            return new IUnitNode[] {DEFAULTNODE, DEFAULTNODE};
        }
        return new IUnitNode[] {UnitNodeAccessor.getUnitNode(nodesLibrary, axis[0]), UnitNodeAccessor.getUnitNode(nodesLibrary, axis[1])};
    }
    
    /**
     * Converts to EIbstAxis 
     * @param axisInt axisInt
     * @return EIbstAxis 
     */
    public static EIbstAxis[] convertToAxis(int[] axisInt) {
        // Converts element by element with the QTE mapping and keeps the input length; a null
        // array throws NullPointerException on its length.
        EIbstAxis[] axisEnum = new EIbstAxis[axisInt.length];
        for (int i = 0; i < axisInt.length; ++i) {
            axisEnum[i] = convertToAxis(axisInt[i]);
        }
        return axisEnum;
    }
}
