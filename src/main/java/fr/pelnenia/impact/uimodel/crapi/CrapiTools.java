/*
 * Maps values read from the capture review interfaces to the matching UI model enums, one
 * stateless static method per kind: detection modes, threshold types, wave types, step sizes, axis
 * signs, scanner modes, compression factors and TFM modes. Any input without a mapping throws
 * UnsupportedOperationException rather than falling back to a default. It also sorts specimen
 * geometries into nozzle or tee-weld assemblies; computeInspectionFace uses the tee-weld test and
 * isMainGeometry to pick a face. Shot raypaths are turned either into a RaypathContainer through
 * an accessor or into flat x, y, z, time arrays.
 */
package fr.pelnenia.impact.uimodel.crapi;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumDataCompression;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumInspectionFace;
import fr.pelnenia.impact.uimodel.EnumMode;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.m2m.capture.review.gate.EDetectionMode;
import fr.m2m.capture.review.gate.EThresholdType;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ETfmMode;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.scan.EAxisSign;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.scanner.EScannerMode;
import fr.m2m.capture.review.specimen.EWeldOrientation;
import fr.m2m.capture.review.specimen.IAssembly;
import fr.m2m.capture.review.specimen.IGeometry;
import fr.m2m.capture.review.sweep.IRaypath;
import fr.m2m.capture.review.sweep.IShot;
import fr.m2m.capture.review.transducer.ETransducerReference;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;

import java.util.List;

/**
 *
 * Tools for converting CRAPI constants to Impact UIModel constants.
 *
 */
public class CrapiTools {

  /**
   * Each listed constant maps to exactly one value. A null argument makes the switch throw
   * NullPointerException, while an unlisted constant reaches the default and throws
   * UnsupportedOperationException.
   */
  public static EnumModeDetection computeModeDetection(EDetectionMode detectionMode) {
    EnumModeDetection modeDetection;
    switch (detectionMode) {
      case MAX_PEAK:
        modeDetection = EnumModeDetection.PIC_MAX;
        break;
      case FIRST_PEAK:
        modeDetection = EnumModeDetection.PREMIER_PIC;
        break;
      case LAST_PEAK:
        modeDetection = EnumModeDetection.DERNIER_PIC;
        break;
      case MAX_THRESHOLD:
        modeDetection = EnumModeDetection.FRONT_MAX;
        break;
      case FIRST_THRESHOLD:
        modeDetection = EnumModeDetection.PREMIER_FRONT;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return modeDetection;
  }

  public static EnumThresholdType computeThresholdType(EThresholdType thresholdType) {
    EnumThresholdType impactThresholdType;
    switch (thresholdType) {
      case POSITIVE:
        impactThresholdType = EnumThresholdType.POSITIVE;
        break;
      case NEGATIVE:
        impactThresholdType = EnumThresholdType.NEGATIVE;
        break;
      case ABSOLUTE:
        impactThresholdType = EnumThresholdType.ABSOLUTE;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return impactThresholdType;
  }

  /**
   * Only the two wave types LW and SW are mapped; any other EWaveType throws.
   */
  public static EnumTypeOnde computeTypeOnde(EWaveType waveType) {
    EnumTypeOnde typeOnde;
    switch (waveType) {
      case LW:
        typeOnde = EnumTypeOnde.ONDE_L;
        break;
      case SW:
        typeOnde = EnumTypeOnde.ONDE_T;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return typeOnde;
  }

  /**
   * The doubles are compared exactly, so only 0.5, 1.0 and 2.0 are accepted. A step that came out
   * of arithmetic as 0.49999 or 1.0000001 throws instead of being rounded to the nearest
   * resolution.
   */
  public static EnumResolution computeResolution(final double step) {
    EnumResolution resolution;
    if (step == 0.5) {
      resolution = EnumResolution.FINE;
    } else if (step == 1.) {
      resolution = EnumResolution.STANDARD;
    } else if (step == 2.) {
      resolution = EnumResolution.COARSE;
    } else {
      throw new UnsupportedOperationException();
    }
    return resolution;
  }

  public static EnumOrientation computeOrientation(EWeldOrientation orientation) {
    EnumOrientation impactOrientation;
    switch (orientation) {
      case ALONG:
        impactOrientation = EnumOrientation.ALONG;
        break;
      case ACROSS:
        impactOrientation = EnumOrientation.ACROSS;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return impactOrientation;
  }

  public static EnumRepereSabot computeRepereSabot(ETransducerReference transducerReference) {
    EnumRepereSabot repereSabot;
    switch (transducerReference) {
      case FRONT:
        repereSabot = EnumRepereSabot.AVANT;
        break;
      case BEAM_EXIT_POINT:
        repereSabot = EnumRepereSabot.EMERGENCE;
        break;
      case BACK:
        repereSabot = EnumRepereSabot.ARRIERE;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return repereSabot;
  }

  /**
   * POSITIVE gives false and NEGATIVE gives true; no other sign is accepted.
   */
  public static boolean computeInverted(EAxisSign axisSign) {
    boolean inverted;
    switch (axisSign) {
      case POSITIVE:
        inverted = false;
        break;
      case NEGATIVE:
        inverted = true;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return inverted;
  }

  /**
   * Each accessor call reads straight from the shots list and the shot's raypath, using the shot
   * index as the raypath index and the point index within that shot's points.
   */
  public static RaypathContainer computeRaypaths(final List<IShot> shots) {
    return RaypathContainer.build(new RaypathContainer.IRaypathAccessor() {

      @Override
      public int getRaypathCount() {
        return shots.size();
      }

      @Override
      public int getPointCount(int raypathIndex) {
        return shots.get(raypathIndex).getRaypath().getPoints().size();
      }

      @Override
      public double getX(int raypathIndex, int pointIndex) {
        return shots.get(raypathIndex).getRaypath().getPoints().get(pointIndex).getX();
      }

      @Override
      public double getY(int raypathIndex, int pointIndex) {
        return shots.get(raypathIndex).getRaypath().getPoints().get(pointIndex).getY();
      }

      @Override
      public double getZ(int raypathIndex, int pointIndex) {
        return shots.get(raypathIndex).getRaypath().getPoints().get(pointIndex).getZ();
      }

      @Override
      public double getTime(int raypathIndex, int pointIndex) {
        // The time for a point is read at the same index in getTimes, so the times list needs at
        // least as many entries as there are points.
        return shots.get(raypathIndex).getRaypath().getTimes().get(pointIndex);
      }

    });
  }

  /**
   * One path per shot, packed as x, y, z, t for each point of the shot's raypath (the layout that
   * ModelImpact.computeRayPath3D reads back).
   */
  public static double[][] computeTrajets(final List<IShot> shots) {
    // Example: a shot whose raypath has 3 points yields a 12-entry array x0, y0, z0, t0, x1, y1,
    // z1, t1, x2, y2, z2, t2. An empty shots list gives a zero-length outer array, and a raypath
    // with no points gives an empty inner array.
    final double[][] trajets = new double[shots.size()][];
    for (int shotIndex = 0; shotIndex < shots.size(); shotIndex++) {
      final IRaypath raypath = shots.get(shotIndex).getRaypath();
      // The length follows the point count only, so extra times are ignored and fewer times than
      // points make the time lookup fail.
      final int pointCount = raypath.getPoints().size();
      final double[] trajet = new double[4 * pointCount];
      for (int pointIndex = 0; pointIndex < pointCount; pointIndex++) {
        trajet[4 * pointIndex] = raypath.getPoints().get(pointIndex).getX();
        trajet[4 * pointIndex + 1] = raypath.getPoints().get(pointIndex).getY();
        trajet[4 * pointIndex + 2] = raypath.getPoints().get(pointIndex).getZ();
        trajet[4 * pointIndex + 3] = raypath.getTimes().get(pointIndex);
      }
      trajets[shotIndex] = trajet;
    }
    return trajets;
  }

  /**
   * Only QUADRATURE and CLOCK_DIR are mapped; any other scanner mode throws.
   */
  public static EnumMode computeMode(EScannerMode scannerMode) {
    EnumMode mode;
    switch (scannerMode) {
      case QUADRATURE:
        mode = EnumMode.QUADRATURE;
        break;
      case CLOCK_DIR:
        mode = EnumMode.CLOCK_DIR;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return mode;

  }
  
  /**
   * Only the factors 1, 2, 4, 8, 16 and 32 are accepted, with 1 meaning no compression; a factor
   * such as 3 or 64 throws.
   */
  public static EnumDataCompression computeDataCompression(int compressionFactor) {
    EnumDataCompression dataCompression;
    switch (compressionFactor) {
      case 1:
        dataCompression = EnumDataCompression.NONE;
        break;
      case 2:
        dataCompression = EnumDataCompression.X_2;
        break;
      case 4:
        dataCompression = EnumDataCompression.X_4;
        break;
      case 8:
        dataCompression = EnumDataCompression.X_8;
        break;
      case 16:
        dataCompression = EnumDataCompression.X_16;
        break;
      case 32:
        dataCompression = EnumDataCompression.X_32;
        break;
      default:
        throw new UnsupportedOperationException();
    }
    return dataCompression;
  }
  
  /**
   * True only for an assembly whose main and secondary geometries both expose a cylinder view; a
   * geometry that is not an assembly returns false.
   */
  public static boolean isNozzle(IGeometry geometry) {
    boolean isNozzle = false;
    if (geometry.asAssembly() != null) {
      IAssembly assembly = geometry.asAssembly();
      IGeometry mainGeometry = assembly.getMainGeometry();
      IGeometry secondaryGeometry = assembly.getSecondaryGeometry();
      if ((mainGeometry.asCylinder() != null) && (secondaryGeometry.asCylinder() != null)) {
        isNozzle = true;
      }
    }
    return isNozzle;
  }
  
  /**
   * Same test as isNozzle, but both parts of the assembly must expose a plane view.
   */
  public static boolean isTeeWeld(IGeometry geometry) {
    boolean isNozzle = false;
    if (geometry.asAssembly() != null) {
      IAssembly assembly = geometry.asAssembly();
      IGeometry mainGeometry = assembly.getMainGeometry();
      IGeometry secondaryGeometry = assembly.getSecondaryGeometry();
      if ((mainGeometry.asPlane() != null) && (secondaryGeometry.asPlane() != null)) {
        isNozzle = true;
      }
    }
    return isNozzle;
  }
  
  /**
   * Uses reference identity, not equals, so the geometry must be the very object the assembly
   * holds; a geometry that is neither part throws.
   */
  public static boolean isMainGeometry(IGeometry geometry, IAssembly assembly) {
    boolean result;
    IGeometry mainGeometry = assembly.getMainGeometry();
    IGeometry secondaryGeometry = assembly.getSecondaryGeometry();
    if (geometry == mainGeometry) {
      result = true;
    } else if(geometry == secondaryGeometry){
      result = false;
    } else {
      throw new UnsupportedOperationException();
    }
    return result;
  }
  
  /**
   * For a tee weld the face depends on which part is inspected and on the side. For example, main
   * part with BOTTOM gives P_1_B and secondary part with TOP gives P_2_A. Every other geometry,
   * nozzles included, gets P_1_A.
   */
  public static EnumInspectionFace computeInspectionFace(IScan scan, ITransducer transducer, IGeometry geometry) {
    EnumInspectionFace inspectionFace;
    if (isTeeWeld(geometry)) {
      // Resolved before looking at the face, so an inspected geometry that belongs to neither part
      // of the assembly throws even when the face is valid.
      boolean mainGeometryInspected = isMainGeometry(scan.getInspectedGeometry(transducer), geometry.asAssembly());
      switch (scan.getInspectedFace(transducer)) {
        case TOP:
            inspectionFace = mainGeometryInspected ? EnumInspectionFace.P_1_A : EnumInspectionFace.P_2_A;
            break;
        case BOTTOM:
          inspectionFace = mainGeometryInspected ? EnumInspectionFace.P_1_B : EnumInspectionFace.P_2_B;
          break;
        default:
          throw new UnsupportedOperationException();
      }
    } else {
      // not a tee assembly
      inspectionFace = EnumInspectionFace.P_1_A;
    }
    return inspectionFace;
  }
  
  /**
   * @return the index of the view in the specimen associated to the input transducer
   */
  
  public static int computeSpecimenInputIndex(ITransducer transducer) {
    return (transducer.getWedge() != null) ? 1 : 0;
  }
  
  /**
   * The gates present decide the type: both gates give BOTH, only the back-wall gate gives
   * BACKWALL, only the lateral gate gives LATERAL, and neither throws.
   */
  public static EnumWaveType computeWaveType(ITofdSettings tofdSettings) {
    IGate backWallEchoGate = tofdSettings.getBackWallEchoGate();
    IGate lateralWaveGate = tofdSettings.getLateralWaveGate();
    EnumWaveType waveType;
    if (backWallEchoGate != null) {
      if (lateralWaveGate != null) {
        waveType = EnumWaveType.BOTH;
      } else {
        waveType = EnumWaveType.BACKWALL;
      }
    } else if (lateralWaveGate != null) {
        waveType = EnumWaveType.LATERAL;
    } else {
      throw new UnsupportedOperationException();
    }
    return waveType;
  }
  
  /**
   * Each TFM mode maps to the enum constant with the same name; any mode not listed throws.
   */
  public static EnumFTPMode computeFTPMode(ETfmMode tfmMode) {
    EnumFTPMode ftpMode;
    switch (tfmMode) {
    case LL:
      ftpMode = EnumFTPMode.LL;
      break;
    case TT:
      ftpMode = EnumFTPMode.TT;
      break;
    case LLL:
      ftpMode = EnumFTPMode.LLL;
      break;
    case TTT:
      ftpMode = EnumFTPMode.TTT;
      break;
    case LLLL:
      ftpMode = EnumFTPMode.LLLL;
      break;
    case TTTT:
      ftpMode = EnumFTPMode.TTTT;
      break;
    case LLLLL:
      ftpMode = EnumFTPMode.LLLLL;
      break;
    case TTTTT:
      ftpMode = EnumFTPMode.TTTTT;
      break;
    case TLT:
      ftpMode = EnumFTPMode.TLT;
      break;
    case TLL:
      ftpMode = EnumFTPMode.TLL;
      break;
    case LTT:
      ftpMode = EnumFTPMode.LTT;
      break;
    case LLT:
      ftpMode = EnumFTPMode.LLT;
      break;
     default:
       throw new UnsupportedOperationException();
    }
    return ftpMode;
  }
  
  
  /**
   * The private constructor prevents instances, since every member is static.
   */
  private CrapiTools() {}
}
