/*
 * Maps 2D view types to their axis titles, axis dimensions and colors, and builds the reactive
 * node chains that feed gate and calibration time ranges into those views. It also chooses which
 * cursor dimensions are offered for a mode and salvo, and lists the WLAN profiles in display
 * order. Every member is static and the constructor is private, so the class is never
 * instantiated. The node builders follow one pattern: take start and length nodes from the salvo
 * model or a context, derive a value relative to the synchro gate, pick raw or derived through a
 * switch driven by a boolean node, and wrap the result in a list node sized by another node. The
 * four origin colors are read once from the color resource singleton when the class loads.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import priroVio.gui.colors.ColorResourceManager;
import priroVio.gui.colors.ColorResources;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.calibrationTofd.UiCalibrationTofdConvPr;
import priroVio.presenter.panels.assistants.gates.UiGateMultiPr;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NCopyListRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.imagerie.ibst.unit.ConverterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.ITofdUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.ITrueDepthUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.depth.SectionsConverterUnit;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.calibration.bart.UiTestPAPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiCalibrationAmplitudeManualPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification.UiGridVerificationPr;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMProfileStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.ATFMStartNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMEndNode;
import fr.pelnenia.impact.presenter.calibration.portes.TFMStartNode;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.presenter.prepverif.sabot.UiVerifAngleHeightPr;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiEquilibragePr;
import fr.pelnenia.impact.presenter.tools.navigation.node.EndDoubleNode;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateNodeTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.m2m.wifi.IWlanInterfaceInfo;
import fr.m2m.wifi.IWlanProfileInfo;
import fr.m2m.wifi.WlanProvider;

import java.awt.Color;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * View2D management tools.
 */
public final class ImpactView2DTools
{
    /** Minimum width of a slider component */
    public static final double MIN_WIDTH_OF_SLIDER = 20;

    /** Color of the specimen origin */
    public static Color colorOriginSpecimen = ColorResourceManager.getSingleton().getColor(ColorResources.View.Origin.Specimen);

    /** Color of the scan origin */
    public static Color colorOriginScan = ColorResourceManager.getSingleton().getColor(ColorResources.View.Origin.Scan);

    /** Color of the probe origin */
    public static Color colorOriginProbe = ColorResourceManager.getSingleton().getColor(ColorResources.View.Origin.Probe);

    /** Color of the TFM zone origin */
    public static Color colorOriginTFMZone = ColorResourceManager.getSingleton().getColor(ColorResources.View.Origin.TFMZone);

    /** Constructor */
    private ImpactView2DTools()
    {}

    /**
     * Allow to know if the scan is define with curves.
     *
     * @param iViewType  type of the current view
     * @return <code>true</code> if curve mode otherwise <code>false</code>
     */
    public static boolean isCurveScan(ViewType iViewType)
    {
        // Ten view types count as curve views: the A-scan pair, the six Echo types, FFTScan and
        // EchoProfil. Any other value, including view types added later, falls to false.
        switch (iViewType)
        {
            case AScan:
            case AScanVoie:
            case EchoHTirs:
            case EchoVTirs:
            case EchoShot:
            case EchoPeak:
            case EchoVoies:
            case EchoScan:
            case FFTScan:
            case EchoProfil:
                return true;
            default:
                return false;
        }
    }

    /**
     * Allow to know if the view needs to display missing datas.
     *
     * @param iViewType type of a view
     * @return <code>true</code> if missing datas otherwise <code>false</code>
     */
    public static boolean needsDisplayMissingData(ViewType iViewType)
    {
        // The ten curve views and the listed B-scan and FTPScan2D types return false explicitly,
        // which gives the same answer as the default branch; only the group below returns true.
        switch (iViewType)
        {
            case AScan:
            case AScanVoie:
            case EchoHTirs:
            case EchoVTirs:
            case EchoShot:
            case EchoPeak:
            case EchoVoies:
            case EchoScan:
            case FFTScan:
            case EchoProfil:
            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
            case BScanBalMecTps:
            case BScanIncMecTps:
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
            case FTPScan2D:
                return false;
            // Only these C-scan variants and DScanBalMecTps report that missing data must be
            // drawn.
            case CScanBalMecBalElecRelecture:
            case CScanBalMecNumTir:
            case CScanBalMecNumTirProfile:
            case CScanIncMecBalMec:
            case CScanIncMecBalMecCumul:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecProfile:
            case DScanBalMecTps:
                return true;
            default:
                return false;
        }
    }

    /**
     * Allow to know if the viewType is an EchoDyn shot or all.
     *
     * @param iViewType
     *            current type of view
     * @return <code>true</code> if EchoDyn otherwise <code>false</code>
     */
    public static boolean isEchodyn(ViewType iViewType)
    {
        // A strict subset of the curve views: AScan, AScanVoie, FFTScan and EchoProfil are curve
        // views but return false here.
        switch (iViewType)
        {
            case EchoHTirs:
            case EchoVTirs:
            case EchoShot:
            case EchoPeak:
            case EchoVoies:
            case EchoScan:
                return true;
            default:
                return false;
        }
    }

    /**
     * Allow to know if the viewType is an FFT shot.
     *
     * @param iViewType current type of view
     * @return <code>true</code> if FFT otherwise <code>false</code>
     */
    public static boolean isFFT(ViewType iViewType)
    {
        // Only FFTScan returns true; every other view type, including the curve views, returns
        // false.
        switch (iViewType)
        {
            case FFTScan:
                return true;
            default:
                return false;
        }
    }

    /**
     * Find the ViewType's title in the axis of a view.
     *
     * @param iViewType current type of view
     * @param salvo selected salvo
     * @return the view title
     */
    public static String getViewTitle(ViewType iViewType, Rafale salvo)
    {
        // Returns a short title string for each view type, and several types share one.
        // OldEchoVTirs shares "Ed" with EchoVTirs even though neither isCurveScan nor isEchodyn
        // lists it.
        switch (iViewType)
        {
            case AScan:
            case AScanVoie:
                return "A";
            case EchoHTirs:
            case EchoShot:
                return "Ei";
            case EchoVTirs:
            case OldEchoVTirs:
                return "Ed";
            case EchoVoies:
                return "Ec";
            case EchoScan:
                return "Es";
            case FFTScan:
                return "F";
            case EchoProfil:
                return "Ep";
            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
            case BScanBalMecTps:
            case BScanIncMecTps:
                return "B";
            case BScanVrai_BalElec_Temps:
                // This is the only case whose title depends on the salvo, so salvo is consulted
                // only for BScanVrai_BalElec_Temps; a compound scan gives "S", like
                // BScanVrai_Tir_Temps, and any other scan gives "E".
                if (ImpactTools.isBalayageCompound(salvo))
                {
                    return "S";
                }
                else
                {
                    return "E";
                }
            case BScanVrai_Tir_Temps:
                return "S";
            case FTPScan2D:
                return "T";
            case CScanBalMecBalElecRelecture:
            case CScanBalMecNumTir:
            case CScanBalMecNumTirProfile:
            case CScanIncMecBalMec:
            case CScanIncMecBalMecCumul:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecProfile:
                return "C";
            case DScanBalMecTps:
                return "D";
            case BScanIncMecTpsCumul:
                return "Ev";
            case BScan_VoieElem_Temps:
                return "Bc";
            case SideView:
            case DScanBalMecTpsCumul:
                return "Sv";
            case TopView:
            case TopViewCyl:
                return "Tv";
            default:
                // Any view type without its own case, such as OldEchoVTirs's neighbours not listed
                // here, gets "N".
                return "N";
        }
    }

    /**
     * Maps a gate index to its selected title background: -1 gives the ALL color and indices 0 to
     * 7 give colors 1 to 8, so index 3 gives BACKGROUND_SELECTED_4. Any other index returns null,
     * so callers must handle a missing color for gate indices outside -1 to 7.
     */
    public static Color getViewTitleBackgroundSelectedColor(int porte)
    {
        switch (porte)
        {
            case -1:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_ALL;
            case 0:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_1;
            case 1:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_2;
            case 2:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_3;
            case 3:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_4;
            case 4:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_5;
            case 5:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_6;
            case 6:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_7;
            case 7:
                return UiColorFactory.General.View.Title.BACKGROUND_SELECTED_8;
            default:
                return null;
        }
    }

    /**
     * Same index mapping as the selected variant, with the unselected background colors: -1 gives
     * ALL, 0 to 7 give 1 to 8, and anything else returns null.
     */
    public static Color getViewTitleBackgroundUnselectedColor(int porte)
    {
        switch (porte)
        {
            case -1:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_ALL;
            case 0:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_1;
            case 1:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_2;
            case 2:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_3;
            case 3:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_4;
            case 4:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_5;
            case 5:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_6;
            case 6:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_7;
            case 7:
                return UiColorFactory.General.View.Title.BACKGROUND_UNSELECTED_8;
            default:
                return null;
        }
    }

    /**
     * Same index mapping for the selected foreground: for example index 0 gives
     * FOREGROUND_SELECTED_1 and index 8 returns null.
     */
    public static Color getViewTitleForegroundSelectedColor(int porte)
    {
        switch (porte)
        {
            case -1:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_ALL;
            case 0:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_1;
            case 1:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_2;
            case 2:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_3;
            case 3:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_4;
            case 4:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_5;
            case 5:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_6;
            case 6:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_7;
            case 7:
                return UiColorFactory.General.View.Title.FOREGROUND_SELECTED_8;
            default:
                return null;
        }
    }

    /**
     * Same index mapping for the unselected foreground; -1 gives the ALL color, 0 to 7 give 1 to
     * 8, and any other value returns null.
     */
    public static Color getViewTitleForegroundUnselectedColor(int porte)
    {
        switch (porte)
        {
            case -1:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_ALL;
            case 0:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_1;
            case 1:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_2;
            case 2:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_3;
            case 3:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_4;
            case 4:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_5;
            case 5:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_6;
            case 6:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_7;
            case 7:
                return UiColorFactory.General.View.Title.FOREGROUND_UNSELECTED_8;
            default:
                return null;
        }
    }

    /**
     * Convenient method to get a unit node according to the input dimensional.
     *
     * @param dim curve dimensional
     * @return related unit node
     */
    public static IRONode<IUnit> getUnitNode(int salvoId, int porteId, EnumDimension dim, CursorGrObjNodeManager cursorNodeManager)
    {
        // Gets the corresponding node
        switch (dim)
        {
            // Delegates to the cursor node manager method matching the dimension, passing salvo
            // and gate ids unchanged; ShotAngle and Shot use different getters here even though
            // they share colors in buildColorNode.
            case Scan:
                return cursorNodeManager.getScanningUnitNode(salvoId, porteId);
            case Increment:
                return cursorNodeManager.getIncrementUnitNode(salvoId, porteId);
            case ShotAngle:
                return cursorNodeManager.getShotAngleUnitNode(salvoId, porteId);
            case Shot:
                return cursorNodeManager.getShotUnitNode(salvoId, porteId);
            case Channel:
                return cursorNodeManager.getChannelUnitNode(salvoId, porteId);
            case Soundpath:
                return cursorNodeManager.getSoundpathUnitNode(salvoId, porteId);
            case Amplitude:
                return cursorNodeManager.getAmpUnitNode(salvoId, porteId);
            case Distance:
                return cursorNodeManager.getDistanceUnitNode(salvoId, porteId);
            case Depth:
                return cursorNodeManager.getDepthUnitNode(salvoId, porteId);
            case Frequency:
                return cursorNodeManager.getFrequencyUnitNode(salvoId, porteId);
            // Only the ten dimensions listed above are supported; any other value throws
            // UnsupportedOperationException instead of returning null.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Background variant of buildColorNode; the flag true selects the BACKGROUND entry of each
     * color resource.
     */
    public static IRONode<Color> buildBackgroundColorNode(int salvoId, int gateId, EnumDimension dim,
            CursorGrObjNodeManager cursorNodeManager)
    {
        return buildColorNode(salvoId, gateId, dim, cursorNodeManager, true);
    }

    /**
     * Foreground variant of buildColorNode; the flag false selects the FOREGROUND entry of each
     * color resource.
     */
    public static IRONode<Color> buildForegroundColorNode(int salvoId, int gateId, EnumDimension dim,
            CursorGrObjNodeManager cursorNodeManager)
    {
        return buildColorNode(salvoId, gateId, dim, cursorNodeManager, false);
    }

    private static IRONode<Color> buildColorNode(int salvoId, int gateId, EnumDimension dim,
            CursorGrObjNodeManager cursorNodeManager, boolean isBackgroundColor)
    {
        // Soundpath is the only dimension whose color can change after the node is built, because
        // it depends on the current soundpath unit; every other dimension gets a fixed color.
        final ColorResourceManager manager = ColorResourceManager.getSingleton();
        if (dim == EnumDimension.Soundpath)
        {
            final IImpactUnitNode unitNode = cursorNodeManager.getSoundpathUnitNode(salvoId, gateId);
            // The compute node is built with unitNode as its only input, so its color is derived
            // again from whatever unit that node holds, such as a switch between time and depth
            // units.
            return new AComputeNode<Color>(Color.class, unitNode)
                    {
                        @Override
                        protected Color computePropertyValue()
                        {
                            IUnit unibase = unitNode.getValue();
                            // Unwraps nested SectionsConverterUnit layers through their target
                            // unit until the unit is no longer of that type.
                            while (unibase instanceof SectionsConverterUnit)
                            {
                                unibase = ((SectionsConverterUnit) unibase).getTargetUnit();
                            }
                            // Then unwraps ConverterUnit layers through their original unit. This
                            // runs after the sections loop, so a SectionsConverterUnit that
                            // appears beneath a ConverterUnit is not unwrapped again.
                            while (unibase instanceof ConverterUnit)
                            {
                                unibase = ((ConverterUnit) unibase).getOriginalUnit();
                            }
                            // TOFD is tested before true depth, so a unit implementing both
                            // interfaces takes the TofdDepth colors.
                            if (unibase instanceof ITofdUnit)
                            {
                                return manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.TofdDepth.BACKGROUND
                                        : ColorResources.AxesView.Dimension.TofdDepth.FOREGROUND);
                            }
                            else if (unibase instanceof ITrueDepthUnit)
                            {
                                return manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Depth.BACKGROUND
                                        : ColorResources.AxesView.Dimension.Depth.FOREGROUND);
                            }
                            // A unit that is neither TOFD nor true depth, after unwrapping, falls
                            // back to the Time colors.
                            return manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Time.BACKGROUND
                                    : ColorResources.AxesView.Dimension.Time.FOREGROUND);
                        }
                    };
        }
        else
        {
            Color color;
            switch (dim)
            {
                case Scan:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Scan.BACKGROUND
                            : ColorResources.AxesView.Dimension.Scan.FOREGROUND);
                    break;
                case Increment:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Increment.BACKGROUND
                            : ColorResources.AxesView.Dimension.Increment.FOREGROUND);
                    break;
                // ShotAngle and Shot share the Shot color resources.
                case ShotAngle:
                case Shot:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Shot.BACKGROUND
                            : ColorResources.AxesView.Dimension.Shot.FOREGROUND);
                    break;
                case Channel:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Channel.BACKGROUND
                            : ColorResources.AxesView.Dimension.Channel.FOREGROUND);
                    break;
                case Amplitude:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Amplitude.BACKGROUND
                            : ColorResources.AxesView.Dimension.Amplitude.FOREGROUND);
                    break;
                case Distance:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Distance.BACKGROUND
                            : ColorResources.AxesView.Dimension.Distance.FOREGROUND);
                    break;
                case Depth:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Depth.BACKGROUND
                            : ColorResources.AxesView.Dimension.Depth.FOREGROUND);
                    break;
                case Frequency:
                    color = manager.getColor(isBackgroundColor ? ColorResources.AxesView.Dimension.Frequency.BACKGROUND
                            : ColorResources.AxesView.Dimension.Frequency.FOREGROUND);
                    break;
                // Soundpath never reaches this switch because it is handled above; any dimension
                // not listed, such as Skew, throws.
                default:
                    throw new UnsupportedOperationException();
            }
            // The color is read once here and held in an external node, so a later change to the
            // color resources is not reflected in nodes already built.
            return NodeFactory.getInstance().createExternalNode(color);
        }
    }

    /**
     * The four axis color getters always return the BACKGROUND entry and read the resource manager
     * on every call rather than caching.
     */
    public static Color getScanAxisColor()
    {
        return ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.Dimension.Scan.BACKGROUND);
    }

    public static Color getIndexAxisColor()
    {
        return ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.Dimension.Increment.BACKGROUND);
    }

    public static Color getDepthAxisColor()
    {
        return ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.Dimension.Depth.BACKGROUND);
    }

    public static Color getSkewAxisColor()
    {
        return ColorResourceManager.getSingleton().getColor(ColorResources.AxesView.Dimension.Skew.BACKGROUND);
    }

    /**
     * Returns a color dedicated to the input dimension.
     *
     * @param dimension a dimension (Time, Amplitude, Depth)
     * @param isBackground true if is a color of the background, or else if is the foreground
     * @return a color
     */
    public static Color getColorMapDimensionColor(EnumDimension dimension, boolean isBackground)
    {
        // Unlike buildColorNode, Soundpath here always maps to the Time colors, whatever unit is
        // current; only Soundpath, Amplitude and Depth are accepted.
        final ColorResourceManager manager = ColorResourceManager.getSingleton();
        switch (dimension)
        {
            case Soundpath:
                return manager.getColor(isBackground ? ColorResources.AxesView.Dimension.Time.BACKGROUND
                        : ColorResources.AxesView.Dimension.Time.FOREGROUND);
            case Amplitude:
                return manager.getColor(isBackground ? ColorResources.AxesView.Dimension.Amplitude.BACKGROUND
                        : ColorResources.AxesView.Dimension.Amplitude.FOREGROUND);
            case Depth:
                return manager.getColor(isBackground ? ColorResources.AxesView.Dimension.Depth.BACKGROUND
                        : ColorResources.AxesView.Dimension.Depth.FOREGROUND);
            default:
                // Any other dimension, including Scan or Shot, throws
                // UnsupportedOperationException.
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Creates the set of gate ids available in the palette.
     *
     * @param salvo the current salvo
     * @return a set of gates available in the palette
     */
    public static final Set<Integer> getGateIdAvailablePalette(Rafale salvo)
    {
        // A new mutable set is returned on each call; a null salvo gives an empty set.
        Set<Integer> gateIdSet = new HashSet<Integer>();
        if (salvo != null)
        {
            // An FTP scan exposes only gate 0 in the palette, whatever gates the salvo lists.
            if (ImpactTools.isBalayageFTP(salvo))
            {
                gateIdSet.add(0);
            }
            else if (ImpactTools.isBalayageATFM(salvo))
            {
                // An ATFM scan exposes gate 0 plus the dedicated profile gate id from
                // ModelConstants.
                gateIdSet.add(0);
                gateIdSet.add(ModelConstants.ATFM_PROFIL_GATE_ID); //for the profile
            }
            else
            {
                // Other scans add every value MathUtil.count yields for the number of gates in the
                // salvo, then the delta gate ids ImpactTools derives from that same count; since
                // this is a set, an id produced by both sources appears once.
                List<Porte> porteList = salvo.getPortes().getPorte();
                int gateCount = porteList.size();
                for (int porteIndex : MathUtil.count(gateCount))
                {
                    gateIdSet.add(porteIndex);
                }
                for (int deltaGateId : ImpactTools.getDeltaGateIds(gateCount))
                {
                    gateIdSet.add(deltaGateId);
                }
            }
        }
        return gateIdSet;
    }

    public static EnumDimension getXDim(ViewType viewType)
    {
        // Gives the dimension drawn on the horizontal axis of each view. For example AScan gives
        // Soundpath here and Amplitude from getYDim, while EchoProfil gives Distance and Depth.
        switch (viewType)
        {
            case AScan:
            case AScanVoie:
                return EnumDimension.Soundpath;
            case EchoHTirs:
            case EchoProfil:
                return EnumDimension.Distance;
            case EchoVTirs:
                return EnumDimension.Depth;
            case EchoShot:
                return EnumDimension.Shot;
            case EchoPeak:
                return EnumDimension.Shot;
            case EchoVoies:
                return EnumDimension.Channel;
            case EchoScan:
                return EnumDimension.Scan;
            case FFTScan:
                return EnumDimension.Frequency;
            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
                return EnumDimension.Shot;
            case BScanBalMecTps:
            case DScanBalMecTps:
            case SideView:
            case DScanBalMecTpsCumul:
                return EnumDimension.Scan;
            case BScanIncMecTps:
            case BScanIncMecTpsCumul:
                return EnumDimension.Increment;
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
            case FTPScan2D:
                return EnumDimension.Distance;
            case CScanBalMecBalElecRelecture:
            case CScanBalMecNumTir:
            case CScanBalMecNumTirProfile:
            case CScanIncMecBalMec:
            case CScanIncMecBalMecCumul:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecProfile:
            case TopView:
            case TopViewCyl:
                return EnumDimension.Scan;
            case BScan_VoieElem_Temps:
                return EnumDimension.Channel;
            // View types without a case, such as OldEchoVTirs, return null, so callers must handle
            // a missing X dimension.
            default:
                return null;
        }
    }

    public static EnumDimension getYDim(ViewType viewType)
    {
        // Vertical-axis counterpart of getXDim. C-scans split two ways: the BalMec variants use
        // Shot, the IncMec variants use Increment, and both use Scan on the X axis.
        switch (viewType)
        {
            case AScan:
            case AScanVoie:
            case FFTScan:
                return EnumDimension.Amplitude;
            case EchoHTirs:
            case EchoVTirs:
            case EchoShot:
            case EchoPeak:
            case EchoVoies:
            case EchoScan:
                return EnumDimension.Amplitude;
            case EchoProfil:
                return EnumDimension.Depth;

            case BScan_BalElec_Temps:
            case BScan_Tir_Temps:
            case BScanBalMecTps:
            case BScanIncMecTps:
            case DScanBalMecTps:
            case BScanIncMecTpsCumul:
            case BScan_VoieElem_Temps:
            case DScanBalMecTpsCumul:
                return EnumDimension.Soundpath;
            case BScanVrai_BalElec_Temps:
            case BScanVrai_Tir_Temps:
            case FTPScan2D:
            case SideView:
                return EnumDimension.Depth;
            case CScanBalMecBalElecRelecture:
            case CScanBalMecNumTir:
            case CScanBalMecNumTirProfile:
                return EnumDimension.Shot;
            case CScanIncMecBalMec:
            case CScanIncMecBalMecCumul:
            case CScanIncMecBalMecF:
            case CScanIncMecBalMecProfile:
                return EnumDimension.Increment;
            case TopView:
            case TopViewCyl:
                return EnumDimension.Distance;
            default:
                // Unlisted view types return null, matching getXDim's default.
                return null;
        }
    }

    /**
     * Returns the node of the current palette visibility.
     *
     * @param mode the selected mode
     * @return the node of type {@link Boolean}
     */
    public static INode<Boolean> getSelectedViewPaletteShowedNode(ModelMode mode)
    {
        // Each listed mode reads the palette-visibility node from the presenter of the matching
        // screen, so the returned node is shared with that presenter and writing to it changes
        // what the screen shows.
        INode<Boolean> paletteShowedNode;
        // the acquisition and relecture palettes
        if (mode == ModelMode.Acquisition_Enregistrement)
        {
            paletteShowedNode = getUiAcquisitionDepartPr().getSelectedViewPaletteShowedNode();
        }
        else if (mode == ModelMode.Relecture)
        {
            paletteShowedNode = getUiRelecturePr().getSelectedViewPaletteShowedNode();
        }
        // the equipment palettes
        else if (mode == ModelMode.PrepVerif_Equilibrage)
        {
            paletteShowedNode = ((UiEquilibragePr) GekkoUtil.getApplication().getFrame().getUiEquipment().getUiEquilibrage().getPresenter())
                    .getPaletteShowedNode();
        }
        else if (mode == ModelMode.PrepVerif_VerificationSabotAngleHauteur)
        {
            paletteShowedNode = ((UiVerifAngleHeightPr) GekkoUtil.getApplication().getFrame().getUiEquipment().getUiVerifAngleHeight().getPresenter())
                    .getPaletteShowedNode();
        }
        // the calibration palette
        else if (mode == ModelMode.Calibration_Porte)
        {
            paletteShowedNode = ((UiGateMultiPr) GekkoUtil.getApplication().getFrame().getUiCalibration().getUiGateMulti().getPresenter())
                    .getPaletteShowedNode();
        }
        else if (mode == ModelMode.Calibration_AmplitudeMultiTCG)
        {
            paletteShowedNode = ((UiCalibrationAmplitudePr) GekkoUtil.getFrame().getUiCalibration().getUiCalibAmpHome().getUiCalibrationAmplitude()
                    .getPresenter()).getPaletteShowedNode();
        }
        else if (mode == ModelMode.Calibration_AmplitudeManual)
        {
            paletteShowedNode = ((UiCalibrationAmplitudeManualPr) GekkoUtil.getFrame().getUiCalibration().getUiCalibAmpHome()
                    .getUiCalibrationAmplitudeManual().getPresenter()).getPaletteShowedNode();
        }
        else if (mode == ModelMode.Calibration_BeamBalancing)
        {
            paletteShowedNode = ((UiBeamBalancingPr) GekkoUtil.getFrame().getUiCalibration().getUiBeamBalancing().getPresenter()).getPaletteShowedNode();
        }
        else if (mode == ModelMode.Calibration_TofdConv)
        {
            paletteShowedNode = ((UiCalibrationTofdConvPr) GekkoUtil.getFrame().getUiCalibration().getUiCalibrationTofdConv().getPresenter())
                    .getPaletteShowedNode();
        }
        else if (mode == ModelMode.Calibration_GridVerification)
        {
            paletteShowedNode = ((UiGridVerificationPr) GekkoUtil.getFrame().getUiCalibration().getUiGridVerification().getPresenter())
                    .getPaletteShowedNode();
        }
        else if (mode == ModelMode.Calibration_Bart_PA)
        {
            paletteShowedNode = ((UiTestPAPr) GekkoUtil.getFrame().getUiCalibration().getUiCalibrationBart().getUiTestPA().getPresenter())
                    .getPaletteShowedNode();
        }
        else
        {
            // For any other mode a new external node holding false is created on each call; it is
            // not attached to any presenter, so writes to it reach no screen.
            paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.valueOf(false));
        }
        return paletteShowedNode;
    }

    /**
     * Gets UiRelecture presenter.
     *
     * @return the {@link UiRelecturePr} presenter
     */
    private static UiRelecturePr getUiRelecturePr()
    {
        // The relecture presenter is looked up from its UI component in the analysis frame, while
        // the acquisition presenter below is looked up only by its class.
        return ACVPresenter.getUiPresenter(GekkoUtil.getApplication().getFrame().getUiAnalysis().getUiRelecture(),
                UiRelecturePr.class);
    }

    /**
     * Gets UiAcquisitionDepart presenter.
     *
     * @return the {@link UiAcquisitionDepartPr} presenter
     */
    private static UiAcquisitionDepartPr getUiAcquisitionDepartPr()
    {
        // Resolved by class alone through ACVPresenter.getPresenter.
        return ACVPresenter.getPresenter(UiAcquisitionDepartPr.class);
    }

    /**
     * Creates a node of the gate start list node.
     *
     * @param rafaleNode rafale node
     * @param linearizeNode linearizeNode
     * @param sizeNode size node
     * @return the node of start doubles list
     */
    public static IListRONode<Double> createGatesStartTimeListNode(final RafaleNode rafaleNode, final IRONode<Boolean> linearizeNode,
            final IRONode<Integer> sizeNode)
    {
        // prerequisites
        final IRONode<Double> departNode = rafaleNode.getPortesNode().getDepartNode();
        // The synchro gate's soundpath start serves as the origin for the linearized gate start.
        final IRONode<Double> synchroStartNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();

        // linearized computed node
        AComputeNode<Double> linearizedDepartNode = new AComputeNode<Double>(Double.class, departNode, synchroStartNode)
                {
                    @Override
                    protected Double computePropertyValue()
                    {
                        // When a synchro start exists the gate start is shifted by it, so a start
                        // of 12.0 with a synchro start of 5.0 gives 7.0; with no synchro start the
                        // raw gate start is returned unchanged.
                        if (synchroStartNode.getValue() != null)
                        {
                            return departNode.getValue() - synchroStartNode.getValue();
                        }
                        return departNode.getValue();
                    }
                };

        // switch to choice between both
        SwitchedRONode<Boolean, Double> switchedDepartNode = new SwitchedRONode<Boolean, Double>(Double.class, linearizeNode);
        // The linearizeNode value picks the branch: false exposes the raw gate start, true exposes
        // the synchro-relative value.
        switchedDepartNode.addRefNode(false, departNode);
        switchedDepartNode.addRefNode(true, linearizedDepartNode);

        // final list size
        return new NCopyListRONode<Double>(switchedDepartNode, sizeNode)
                {
                    // constructs the internal nodes
                    {
                        // Runs as an instance initializer while the returned list node is built,
                        // registering the two nodes created by this method with it; departNode and
                        // synchroStartNode belong to the salvo model and are not added.
                        addToInternal(linearizedDepartNode);
                        addToInternal(switchedDepartNode);
                    }
                };
    }

    /**
     * Creates a node of the gate end list node.
     *
     * @param rafaleNode rafale node
     * @param linearizeNode linearizeNode
     * @param sizeNode size node
     * @return the node of end doubles list
     */
    public static IListRONode<Double> createGatesEndTimeListNode(final RafaleNode rafaleNode, final IRONode<Boolean> linearizeNode,
            final IRONode<Integer> sizeNode)

    {
        // prerequisites
        final INumberNode<Double> departNode = rafaleNode.getPortesNode().getDepartNode();
        // Gate length read alongside the start; both feed the raw end node and the linearized end.
        final INumberNode<Double> profondeurNode = rafaleNode.getPortesNode().getProfondeurNode();
        // The synchro gate's soundpath end, not its start, is subtracted for the linearized end.
        final IRONode<Double> synchroEndNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();

        // the end node
        final EndDoubleNode endNode = new EndDoubleNode(departNode, profondeurNode);

        // linearized computed node
        AComputeNode<Double> linearizedEndNode = new AComputeNode<Double>(Double.class, departNode, profondeurNode, synchroEndNode)
                {
                    @Override
                    protected Double computePropertyValue()
                    {
                        // With a synchro end present the result is start plus length minus that
                        // end, so 12.0 + 20.0 - 30.0 gives 2.0; without one it is start plus
                        // length, 32.0.
                        if (synchroEndNode.getValue() != null)
                        {
                            return departNode.getValue() + profondeurNode.getValue() - synchroEndNode.getValue();
                        }
                        return departNode.getValue() + profondeurNode.getValue();
                    }
                };

        // switch to choice between both
        SwitchedRONode<Boolean, Double> switchedEndNode = new SwitchedRONode<Boolean, Double>(Double.class, linearizeNode);
        // false selects the EndDoubleNode built from start and length, true the synchro-relative
        // end.
        switchedEndNode.addRefNode(false, endNode);
        switchedEndNode.addRefNode(true, linearizedEndNode);

        // final list size
        return new NCopyListRONode<Double>(switchedEndNode, sizeNode)
                {
                    // constructs the internal nodes
                    {
                        // All three nodes created here are registered with the returned list; the
                        // model's start, length and synchro nodes are not.
                        addToInternal(endNode);
                        addToInternal(linearizedEndNode);
                        addToInternal(switchedEndNode);
                    }
                };
    }

    /**
     * Creates a node of the gate start list node.
     *
     * @param balancingContext the balancing context
     * @param rafaleNode rafale node
     * @param linearizeNode linearizeNode
     * @param sizeNode size node
     * @return the node of start doubles list
     */
    public static IListRONode<Double> createBeamBalancingStartTimeListNode(BeamBalancingContext balancingContext, final RafaleNode rafaleNode,
            final IRONode<Boolean> linearizeNode, final IRONode<Integer> sizeNode)
    {
        // prerequisites
        final IRONode<Double> departNode = balancingContext.getDepartNode();
        // Same chain as createGatesStartTimeListNode, except the start comes from the beam
        // balancing context while the synchro start still comes from the salvo's gates.
        final IRONode<Double> synchroStartNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();

        // linearized computed node
        AComputeNode<Double> linearizedDepartNode = new AComputeNode<Double>(Double.class, departNode, synchroStartNode)
                {
                    @Override
                    protected Double computePropertyValue()
                    {
                        // A context start of 8.0 with a synchro start of 3.0 gives 5.0; a null
                        // synchro start leaves the context start as is.
                        if (synchroStartNode.getValue() != null)
                        {
                            return departNode.getValue() - synchroStartNode.getValue();
                        }
                        return departNode.getValue();
                    }
                };

        // switch to choice between both
        SwitchedRONode<Boolean, Double> switchedDepartNode = new SwitchedRONode<Boolean, Double>(Double.class, linearizeNode);
        // false exposes the context start directly, true the synchro-relative value.
        switchedDepartNode.addRefNode(false, departNode);
        switchedDepartNode.addRefNode(true, linearizedDepartNode);

        // final list size
        return new NCopyListRONode<Double>(switchedDepartNode, sizeNode)
                {
                    // constructs the internal nodes
                    {
                        // Only the two nodes built here are registered; the context start node
                        // remains owned by the balancing context.
                        addToInternal(linearizedDepartNode);
                        addToInternal(switchedDepartNode);
                    }
                };
    }

    /**
     * Creates a node of the gate end list node.
     *
     * @param balancingContext the balancing context
     * @param rafaleNode rafale node
     * @param linearizeNode linearizeNode
     * @param sizeNode size node
     * @return the node of end doubles list
     */
    public static IListRONode<Double> createBeamBalancingEndTimeListNode(BeamBalancingContext balancingContext, final RafaleNode rafaleNode,
            final IRONode<Boolean> linearizeNode, final IRONode<Integer> sizeNode)

    {
        // prerequisites
        final INumberNode<Double> departNode = balancingContext.getDepartNode();
        // Both start and length come from the balancing context; only the synchro end comes from
        // the salvo.
        final INumberNode<Double> profondeurNode = balancingContext.getProfondeurNode();
        final IRONode<Double> synchroEndNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();

        // the end node
        final EndDoubleNode endNode = new EndDoubleNode(departNode, profondeurNode);

        // linearized computed node
        AComputeNode<Double> linearizedEndNode = new AComputeNode<Double>(Double.class, departNode, profondeurNode, synchroEndNode)
                {
                    @Override
                    protected Double computePropertyValue()
                    {
                        if (synchroEndNode.getValue() != null)
                        {
                            // Start plus length minus the synchro end when that end exists,
                            // otherwise start plus length.
                            return departNode.getValue() + profondeurNode.getValue() - synchroEndNode.getValue();
                        }
                        return departNode.getValue() + profondeurNode.getValue();
                    }
                };

        // switch to choice between both
        SwitchedRONode<Boolean, Double> switchedEndNode = new SwitchedRONode<Boolean, Double>(Double.class, linearizeNode);
        // false selects the EndDoubleNode built from the context start and length, true the
        // synchro-relative end.
        switchedEndNode.addRefNode(false, endNode);
        switchedEndNode.addRefNode(true, linearizedEndNode);

        // final list size
        return new NCopyListRONode<Double>(switchedEndNode, sizeNode)
                {
                    // constructs the internal nodes
                    {
                        // The three nodes created in this method are registered with the returned
                        // list.
                        addToInternal(endNode);
                        addToInternal(linearizedEndNode);
                        addToInternal(switchedEndNode);
                    }
                };
    }

    /**
     * Creates a node of the calibration gate start list node.
     *
     * @param rafaleNode rafale node
     * @param pieceNode piece node
     * @param gateId gate id
     * @param sizeNode size node
     * @return the node of start doubles list
     */
    public static IListRONode<Double> createCalibrationStartTimeListNode(RafaleNode rafaleNode, PieceParametriqueNode pieceNode, int gateId,
            IRONode<Integer> sizeNode)
    {
        // The scan node is taken from the calibration shots branch of the salvo, not from its
        // acquisition scan; no linearize switch is applied in any branch of this method.
        BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        IRONode<Double> startNode;
        // The scan type is read once when the node is built, so a later change of scan type does
        // not switch the returned list to another start node.
        if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
        {
            startNode = new TFMStartNode(balayageNode.getFTPNode(), pieceNode.getMateriauNode());
            return new NCopyListRONode<Double>(startNode, sizeNode);
        }
        else if (ImpactTools.isBalayageATFM(rafaleNode.getValue()))
        {
            // gateId is read only in the ATFM case: the profile gate id gets the profile start
            // node, every other id the ordinary ATFM start node, and both also depend on the
            // material node.
            if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID)
            {
                //Profile
                startNode = new ATFMProfileStartNode(balayageNode.getATFMNode(), pieceNode.getMateriauNode());
            }
            else
            {
                //other gates
                startNode = new ATFMStartNode(balayageNode.getATFMNode(), pieceNode.getMateriauNode());
            }
            return new NCopyListRONode<Double>(startNode, sizeNode);
        }
        else
        {
            // Any scan that is neither FTP nor ATFM uses the calibration amplitude start directly.
            startNode = rafaleNode.getCalibrationAmplitudeNode().getDepartNode();
            return new NCopyListRONode<Double>(startNode, sizeNode);
        }
    }

    /**
     * Creates a node of the calibration gate end list node.
     *
     * @param rafaleNode rafale node
     * @param pieceNode piece node
     * @param gateId gate id
     * @param sizeNode size node
     * @return the node of end doubles list
     */
    public static IListRONode<Double> createCalibrationEndTimeListNode(RafaleNode rafaleNode, PieceParametriqueNode pieceNode, int gateId,
            IRONode<Integer> sizeNode)
    {
        // As in the start builder, the scan type is fixed at build time and the scan node comes
        // from the calibration shots branch.
        BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        IRONode<Double> endNode;
        // Only FTP gets a dedicated end node here; every other scan, ATFM included, ends at the
        // calibration amplitude start plus its length through EndDoubleNode.
        if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
        {
            endNode = new TFMEndNode(balayageNode.getFTPNode(), pieceNode.getMateriauNode());
            return new NCopyListRONode<Double>(endNode, sizeNode);
        }
        else
        {
            // Start and length come from the calibration amplitude node, the same start used in
            // the non-FTP start branch.
            endNode = new EndDoubleNode(rafaleNode.getCalibrationAmplitudeNode().getDepartNode(), rafaleNode.getCalibrationAmplitudeNode()
                    .getProfondeurNode());
            return new NCopyListRONode<Double>(endNode, sizeNode);
        }
    }

    /**
     * Creates a node of the calibration manual gate start list node.
     *
     * @param rafaleNode rafale node
     * @param pieceNode piece node
     * @param linearizeNode the branch linearized node
     * @param sizeNode size node
     * @return the node of start doubles list
     */
    public static IListRONode<Double> createCalibrationManualStartTimeListNode(final RafaleNode rafaleNode,
            final PieceParametriqueNode pieceNode, final IRONode<Boolean> linearizeNode, final IRONode<Integer> sizeNode)
    {
        // The FTP case returns early with a TFM start node and no linearize switch; pieceNode is
        // read only in that branch.
        final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        // The scan type is checked once at build time, so the shape of the returned chain is fixed
        // for the life of the node.
        if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
        {
            final TFMStartNode tfmStartNode = new TFMStartNode(balayageNode.getFTPNode(),
                    pieceNode.getMateriauNode());
            return new NCopyListRONode<Double>(tfmStartNode, sizeNode);
        }

        // prerequisites
        final IRONode<Double> departNode = rafaleNode.getCalibrationAmplitudeNode().getDepartNode();
        // Other scans use the calibration amplitude start with the same synchro-relative chain as
        // the gate builders, still taking the synchro start from the salvo's gates.
        final IRONode<Double> synchroStartNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();

        // linearized computed node
        AComputeNode<Double> linearizedDepartNode = new AComputeNode<Double>(Double.class, departNode, synchroStartNode)
        {
            @Override
            protected Double computePropertyValue()
            {
                // With a synchro start of 4.0, a calibration start of 10.0 gives 6.0; a null
                // synchro start returns 10.0.
                if (synchroStartNode.getValue() != null)
                {
                    return departNode.getValue() - synchroStartNode.getValue();
                }
                return departNode.getValue();
            }
        };

        // switch to choice between both
        SwitchedRONode<Boolean, Double> switchedDepartNode = new SwitchedRONode<Boolean, Double>(Double.class, linearizeNode);
        // false keeps the calibration start, true the synchro-relative start.
        switchedDepartNode.addRefNode(false, departNode);
        switchedDepartNode.addRefNode(true, linearizedDepartNode);

        // final list size
        return new NCopyListRONode<Double>(switchedDepartNode, sizeNode)
        {
            // constructs the internal nodes
            {
                // Registers the compute and switch nodes made here with the returned list.
                addToInternal(linearizedDepartNode);
                addToInternal(switchedDepartNode);
            }
        };
    }

    /**
     * Creates a node of the calibration manual gate end list node.
     *
     * @param rafaleNode rafale node
     * @param pieceNode piece node
     * @param linearizeNode the branch linearized node
     * @param sizeNode size node
     * @return the node of end doubles list
     */
    public static IListRONode<Double> createCalibrationManualEndTimeListNode(final RafaleNode rafaleNode,
            final PieceParametriqueNode pieceNode, final IRONode<Boolean> linearizeNode, final IRONode<Integer> sizeNode)
    {
        // FTP returns early with a TFM end node and no linearize switch, mirroring the manual
        // start builder.
        final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
        if (ImpactTools.isBalayageFTP(rafaleNode.getValue()))
        {
            final IRONode<Double> tfmEndNode = new TFMEndNode(balayageNode.getFTPNode(), pieceNode.getMateriauNode());
            return new NCopyListRONode<Double>(tfmEndNode, sizeNode);
        }

        // prerequisites
        final INumberNode<Double> departNode = rafaleNode.getCalibrationAmplitudeNode().getDepartNode();
        // Length and start come from the calibration amplitude node; the synchro end comes from
        // the salvo's gates.
        final INumberNode<Double> profondeurNode = rafaleNode.getCalibrationAmplitudeNode().getProfondeurNode();
        final IRONode<Double> synchroEndNode = rafaleNode.getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();

        // the end node
        final EndDoubleNode endNode = new EndDoubleNode(departNode, profondeurNode);

        // linearized computed node
        AComputeNode<Double> linearizedEndNode = new AComputeNode<Double>(Double.class, departNode, profondeurNode, synchroEndNode)
        {
            @Override
            protected Double computePropertyValue()
            {
                if (synchroEndNode.getValue() != null)
                {
                    // Linearized end is start plus length minus the synchro end when it exists,
                    // otherwise start plus length.
                    return departNode.getValue() + profondeurNode.getValue() - synchroEndNode.getValue();
                }
                return departNode.getValue() + profondeurNode.getValue();
            }
        };

        // switch to choice between both
        SwitchedRONode<Boolean, Double> switchedEndNode = new SwitchedRONode<Boolean, Double>(Double.class, linearizeNode);
        // false selects the EndDoubleNode over calibration start and length, true the
        // synchro-relative end.
        switchedEndNode.addRefNode(false, endNode);
        switchedEndNode.addRefNode(true, linearizedEndNode);

        // final list size
        return new NCopyListRONode<Double>(switchedEndNode, sizeNode)
        {
            // constructs the internal nodes
            {
                // The three nodes created in this method are registered with the returned list.
                addToInternal(endNode);
                addToInternal(linearizedEndNode);
                addToInternal(switchedEndNode);
            }
        };
    }

    /**
     * Returns true if the FTP mode is LL.
     *
     * @param salvo
     *            the current selected salvo
     * @return a boolean
     */
    public static boolean isFTPModeLL(Rafale salvo)
    {
        // Only an FTP scan whose FTP settings report mode LL returns true; any non-FTP salvo
        // returns false without reading FTP settings.
        if (ImpactTools.isBalayageFTP(salvo))
        {
            FTP ftp = ImpactTools.getBalayageFTP(salvo);
            return ftp.getMode() == EnumFTPMode.LL;
        }
        return false;
    }

    /**
     * Returns a view type according to the current selected salvo.
     *
     * @param salvo
     *            the current selected salvo
     * @return a {@link ViewType}
     */
    public static ViewType getAssistantSscanViewType(Rafale salvo)
    {
        // Electronic scans map to the BalElec true B-scan view, every other scan to the shot-based
        // one; getViewTitle gives the shot variant "S".
        final boolean isBalElec = ImpactTools.isBalayageElectronique(salvo);
        return isBalElec ? ViewType.BScanVrai_BalElec_Temps : ViewType.BScanVrai_Tir_Temps;
    }

    /**
     * Returns the boolean displaying the linear/non linear switcher. This method checks for L0.
     *
     * @param rafaleNode the rafale node
     * @return boolean
     */
    public static boolean getShowLinearize(RafaleNode rafaleNode)
    {
        // Without a synchro gate the switcher is never shown, whatever the scan type.
        if (GateNodeTools.hasSynchroGate(rafaleNode.getPortesNode()))
        {
            // The scan-level L0 check comes first: there the switcher is shown only when the salvo
            // does not have a single shot, and the salvo-level L0 check below is skipped.
            if (ImpactTools.isBalayageL0(rafaleNode.getValue()))
            {
                return !ImpactTools.hasOneShot(rafaleNode.getValue());
            }
            else if (ImpactTools.isRafaleL0(rafaleNode.getValue()))
            {
                // A salvo flagged L0 at salvo level, whose scan is not L0, always shows the
                // switcher.
                return true;
            }
        }
        return false;
    }

    /**
     * Construct a decimal format with a rounding mode.
     *
     * @param pattern
     *            the text pattern
     * @param roundingMode
     *            the rounding mode of the format
     * @return a decimal format
     */
    public static DecimalFormat createDecimalFormatWithMode(String pattern, RoundingMode roundingMode)
    {
        // A new format is built per call, so callers never share one instance. An invalid pattern
        // makes the DecimalFormat constructor throw IllegalArgumentException. With pattern "0.0"
        // and HALF_UP, 1.25 formats as "1.3".
        DecimalFormat format = new DecimalFormat(pattern);
        format.setRoundingMode(roundingMode);
        return format;
    }

    /**
     * Returns a list of cursor type available according to the current selected mode, salvo and file.
     *
     * @param modelMode
     *            Type opf model mode
     * @param file
     *            Impact file
     * @param relectureSelectedSalvoId
     *            Selected salvo
     * @param ascanUnit
     *            the A-scan unit
     * @param diffusedViewList
     *            the displayed view types
     * @return list of the available cursor types
     */
    public static Set<EnumDimension> getCursorTypeAvailableList(ModelMode modelMode, Impact file, int relectureSelectedSalvoId, EnumAscanUnit ascanUnit,
            List<ViewType> diffusedViewList)
    {
        // An EnumSet ignores duplicate adds and iterates in the enum's declaration order, whatever
        // order the dimensions are added in below.
        Set<EnumDimension> cursorTypes = EnumSet.noneOf(EnumDimension.class);

        // Relecture and acquisition share one path: a base set is added, then removals and
        // additions are applied in order, so later steps can undo earlier ones.
        if (modelMode.isRelecture() || modelMode.isAcquisition())
        {
            cursorTypes.add(EnumDimension.Scan);
            if (ImpactTools.isTwoAxes(file))
            {
                cursorTypes.add(EnumDimension.Increment);
            }

            // The salvo is resolved from the file by the selected id; ImpactTools decides what
            // happens for id -1, whose cursor set is replaced at the end of this method.
            Rafale rafale = ImpactTools.getRafaleForImpactFile(file, relectureSelectedSalvoId);
            boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale);
            boolean isFTP = ImpactTools.isBalayageFTP(rafale);
            boolean isATFM = ImpactTools.isBalayageATFM(rafale);

            // Mono salvos get no shot cursor at all. Angled scans get ShotAngle, except FTP, which
            // gets Shot even when it is also sectorial or compound.
            if (!ImpactTools.isMono(rafale))
            {
                if (isAngled && !ImpactTools.isBalayageFTP(rafale))
                {
                    cursorTypes.add(EnumDimension.ShotAngle);
                }
                else
                {
                    cursorTypes.add(EnumDimension.Shot);
                }
            }
            cursorTypes.add(EnumDimension.Amplitude);
            cursorTypes.add(EnumDimension.Soundpath);
            // Depth and Distance are added only for salvos that are neither mono nor built from
            // imported CIVA laws; the steps below can still remove them.
            if (!ImpactTools.isBalayageImportCivaLaws(rafale) && !ImpactTools.isMono(rafale))
            {
                cursorTypes.add(EnumDimension.Depth);
                cursorTypes.add(EnumDimension.Distance);
            }

            // hide depth, distance and shot in tofd mode
            if (ImpactTools.isTOFDMode(rafale))
            {
                cursorTypes.remove(EnumDimension.Depth);
                cursorTypes.remove(EnumDimension.Distance);
                // TOFD removes whichever shot cursor matches the isAngled flag, along with Depth
                // and Distance.
                if (isAngled)
                {
                    cursorTypes.remove(EnumDimension.ShotAngle);
                }
                else
                {
                    cursorTypes.remove(EnumDimension.Shot);
                }
            }

            // snapshot state of the acquisition
            AcquisitionInfoProperties acqInfoProp = RelectureViewProvider.getSingleton().getUtilities().getAcquisitionInfoProperties();
            // Missing acquisition info is treated as not a snapshot.
            boolean isSnapshot = acqInfoProp != null ? acqInfoProp.isSnapshot() : false;

            // hide depth, distance and shot for a two axes L0 model in relecture when snapshot is false
            if (ImpactTools.isTwoAxes(file) && ImpactTools.isBalayageL0(rafale) &&
                    ImpactTools.isBalayageElectroniqueTypeOndeL(rafale) && modelMode.isRelecture() && !isSnapshot)
            {
                // In relecture of a two-axis file without snapshot, an L0 scan of wave type L
                // loses Depth, Distance and Shot; the next block applies the same rule to FTP.
                cursorTypes.remove(EnumDimension.Depth);
                cursorTypes.remove(EnumDimension.Distance);
                cursorTypes.remove(EnumDimension.Shot);
            }
            if (ImpactTools.isTwoAxes(file) && isFTP && modelMode.isRelecture() && !isSnapshot)
            {
                cursorTypes.remove(EnumDimension.Depth);
                cursorTypes.remove(EnumDimension.Distance);
                cursorTypes.remove(EnumDimension.Shot);
            }

            // hide the shot for a L0 snapshot
            if (ImpactTools.isBalayageL0(rafale) &&
                    ImpactTools.isBalayageElectroniqueTypeOndeL(rafale) && isSnapshot)
            {
                // A snapshot removes only Shot for L0 scans of wave type L and for FTP, leaving
                // Depth and Distance from the base set.
                cursorTypes.remove(EnumDimension.Shot);
            }
            if (isFTP && isSnapshot)
            {
                cursorTypes.remove(EnumDimension.Shot);
            }

            // hide distance if the atfm mode
            if (ImpactTools.isTwoAxes(file) && isATFM)
            {
                // Two-axis ATFM files lose Distance here, but the acquisition ATFM step below adds
                // it back.
                cursorTypes.remove(EnumDimension.Distance);
            }

            // no depth for a true depth A-scan unit, TFM or ATFM
            if (ascanUnit == EnumAscanUnit.TRUEDEPTH || isFTP || isATFM)
            {
                // A true depth A-scan unit, FTP or ATFM removes Depth.
                cursorTypes.remove(EnumDimension.Depth);
            }

            // Manages the frequency axis
            if (diffusedViewList.contains(ViewType.FFTScan))
            {
                // Frequency is offered only while an FFTScan view is displayed.
                cursorTypes.add(EnumDimension.Frequency);
            }

            // if acquisition and atfm
            if (modelMode.isAcquisition() && isATFM)
            {
                // This runs last, so in acquisition ATFM gets Depth and Distance back after the
                // removals above; for a two-axis ATFM acquisition file the result holds Scan,
                // Increment, Shot or ShotAngle, Amplitude, Soundpath, Depth and Distance.
                cursorTypes.add(EnumDimension.Depth);
                cursorTypes.add(EnumDimension.Distance);
            }
        }
        else if (modelMode.isPrepVerif())
        {
            // Every prep-verif mode gets Amplitude and Soundpath; only balancing and shoe
            // angle-height verification also get Channel, so the first and last branches give the
            // same result.
            if (modelMode == ModelMode.PrepVerif_VerificationCaleVitesse || modelMode == ModelMode.PrepVerif_Piece
                    || modelMode == ModelMode.PrepVerif_VerificationSabotVitesse)
            {
                cursorTypes.add(EnumDimension.Amplitude);
                cursorTypes.add(EnumDimension.Soundpath);
            }
            else if (modelMode == ModelMode.PrepVerif_Equilibrage
                    || modelMode == ModelMode.PrepVerif_VerificationSabotAngleHauteur)
            {
                cursorTypes.add(EnumDimension.Amplitude);
                cursorTypes.add(EnumDimension.Soundpath);
                cursorTypes.add(EnumDimension.Channel);
            }
            else
            {
                cursorTypes.add(EnumDimension.Amplitude);
                cursorTypes.add(EnumDimension.Soundpath);
            }
        }
        else if (modelMode.isCalibration())
        {
            // Calibration resolves the salvo by the same selected id as relecture.
            final Rafale rafale = ImpactTools.getRafaleForImpactFile(file, relectureSelectedSalvoId);
            if (modelMode == ModelMode.Calibration_TofdConv)
            {
                cursorTypes.add(EnumDimension.Scan);
                cursorTypes.add(EnumDimension.Amplitude);
                cursorTypes.add(EnumDimension.Soundpath);
            }
            else
            {
                final boolean isAngled = ImpactTools.isBalayageSectoriel(rafale) || ImpactTools.isBalayageCompound(rafale);
                final boolean isFTP = ImpactTools.isBalayageFTP(rafale);
                final boolean isATFM = ImpactTools.isBalayageATFM(rafale);

                // Unlike relecture, an angled FTP scan gets ShotAngle here, and no TOFD, snapshot
                // or two-axis rules are applied.
                if (!ImpactTools.isMono(rafale))
                {
                    if (isAngled)
                    {
                        cursorTypes.add(EnumDimension.ShotAngle);
                    }
                    else
                    {
                        cursorTypes.add(EnumDimension.Shot);
                    }
                }
                cursorTypes.add(EnumDimension.Amplitude);
                cursorTypes.add(EnumDimension.Soundpath);
                if (!ImpactTools.isBalayageImportCivaLaws(rafale) && !ImpactTools.isMono(rafale))
                {
                    cursorTypes.add(EnumDimension.Depth);
                    cursorTypes.add(EnumDimension.Distance);
                }

                // no depth for a true depth A-scan unit, TFM or ATFM
                if (ascanUnit == EnumAscanUnit.TRUEDEPTH || isFTP || isATFM)
                {
                    cursorTypes.remove(EnumDimension.Depth);
                }
            }
        }
        else if (modelMode.isBart())
        {
            // Bart gets Amplitude and Soundpath; Bart server also gets Shot. Modes matching no
            // branch keep an empty set unless the id check below applies.
            cursorTypes.add(EnumDimension.Amplitude);
            cursorTypes.add(EnumDimension.Soundpath);
        }
        else if (modelMode.isBartServer())
        {
            cursorTypes.add(EnumDimension.Amplitude);
            cursorTypes.add(EnumDimension.Soundpath);
            cursorTypes.add(EnumDimension.Shot);
        }

        // An id of -1 overrides every mode: shot, channel, soundpath and amplitude cursors are
        // removed and Depth is always added, so a relecture set of Scan, Shot, Amplitude and
        // Soundpath becomes Scan and Depth.
        if (relectureSelectedSalvoId == -1)
        {
            cursorTypes.remove(EnumDimension.Shot);
            cursorTypes.remove(EnumDimension.ShotAngle);
            cursorTypes.remove(EnumDimension.Channel);
            cursorTypes.remove(EnumDimension.Soundpath);
            cursorTypes.remove(EnumDimension.Amplitude);
            cursorTypes.add(EnumDimension.Depth);
        }
        return cursorTypes;
    }

    /**
     * A comparator for the wlan list.
     */
    private static Comparator<IWlanProfileInfo> listComparator = new Comparator<IWlanProfileInfo>()
    {
        // Orders profiles with connected ones first, then by descending signal quality, then by
        // SSID ignoring case; two unconnected profiles of quality 80 and 60 sort the 80 first.
        @Override
        public int compare(IWlanProfileInfo e1, IWlanProfileInfo e2)
        {
            if (e1.isConnected() && !e2.isConnected())
            {
                return -1;
            }
            if (!e1.isConnected() && e2.isConnected())
            {
                return 1;
            }
            // The arguments are swapped so higher signal quality sorts earlier.
            int arg = Double.compare(e2.getSignalQuality(), e1.getSignalQuality());
            if (arg != 0)
            {
                return arg;
            }
            // The final tie-break ignores case, so "home" and "Home" with equal quality and
            // connection state compare as equal.
            return e1.getSsid().compareToIgnoreCase(e2.getSsid());
        }
    };

    /**
     * Returns the list of all WLAN profiles sorted by connection state, signal quality and SSID.
     *
     * @return the sorted list of all WLAN profiles.
     */
    public static List<IWlanProfileInfo> getListWlanProfileInfo()
    {

        // Rebuilt from the WLAN manager on every call; no profile list is cached.
        List<IWlanProfileInfo> listWlanProfiles = new ArrayList<IWlanProfileInfo>();
        for (IWlanInterfaceInfo wlanInterface : WlanProvider.getWlanManager().enumWlanInterfaces())
        {
            // remove duplicate items : this duplicated items are from a specific profile with a empty name.
            // To remove these items the connected interface and ssid are compared
            for (IWlanProfileInfo wlanProfile : wlanInterface.enumWlanProfiles())
            {
                boolean duplicate = false;
                // An unnamed profile is dropped only when a named profile with the same interface
                // and SSID was already added from earlier in the enumeration.
                if (wlanProfile.getProfileName().isEmpty())
                {
                    duplicate = listWlanProfiles.stream().anyMatch(
                            p -> Objects.equals(wlanProfile.getWlanInterface(), p.getWlanInterface())
                                    && Objects.equals(wlanProfile.getSsid(), p.getSsid()) && !p.getProfileName().isEmpty());
                }
                // Profiles with an empty SSID are never listed, whether named or not.
                if (!duplicate && !wlanProfile.getSsid().isEmpty())
                {
                    listWlanProfiles.add(wlanProfile);
                }
            }
        }
        // The sort runs after all interfaces are merged, so the ordering spans interfaces.
        Collections.sort(listWlanProfiles, listComparator);
        return listWlanProfiles;
    }

    /**
     * Returns the first connected wlan profile.
     * @return the first connected wlan profile.
     */
    public static IWlanProfileInfo getConnectedWlanProfile()
    {
        // Because the sorted list puts connected profiles first, the first connected entry found
        // is also the first element of the list, and the best-signal one when several are
        // connected.
        List<IWlanProfileInfo> wlanProfileInfos = getListWlanProfileInfo();
        for (IWlanProfileInfo profileInfo : wlanProfileInfos)
        {
            if (profileInfo.isConnected())
            {
                return profileInfo;
            }
        }

        // Returns null when no profile is connected or no interface reports a profile with a
        // non-empty SSID.
        return null;
    }
}
