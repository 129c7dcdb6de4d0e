/*
 * Builds an HTML summary, through one shared HTMLInfoBuilder, of the amplitude calibration
 * (DAC/TCG) stored in the first salvo of an Impact, followed by that salvo's scan settings, the
 * first transducer and the parametric specimen. createBodyResume drives it in a fixed order:
 * createInfoTcg, then makeTransducerInfo, then makeSpecimenText, each appending to the same
 * buffer. createInfoTcg first compares the stored calibration salvo with the current salvo from
 * the global context and writes red warnings on mismatch, then dispatches on the calibration type
 * to the mono, manual or multi builder, closes the table and appends the scan block. listen hands
 * the transducer, cutting, probe and material nodes to the inherited add. Distances go through
 * MmInchConverter and a preference-driven formatter, while the static formatters give one or two
 * decimals.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.m2m.resources.IResourceBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.panels.assistants.specimen.UiGeometry;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.calibration.UiResumeCalibrationPr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiCalibrationAmplitudeManualPr;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.presenter.converter.unit.SpeedUnitConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.Beam;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumBeamBalancingMode;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FocalisationProfondeur;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.Sonde;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;

import java.awt.Color;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import javax.swing.JComponent;

import org.jdesktop.beansbinding.Converter;

/**
 * The model node is an ImpactNode and the value rendered is an Impact; the static bundle and
 * formatters are built at class load from application singletons, so those must exist before the
 * class is first used.
 */
public class InfoTcg extends AInfoTool<ImpactNode, Impact> {

  /**
   * Shared localized bundle from which every label in the summary is read.
   */
  protected static final IResourceBundle resourceBundle = LocalizationResourceManager.getSingleton().getLangManager()
      .getBundle();
  /**
   * Pattern 0.## keeps at most two decimals and drops trailing zeros with the localized separator,
   * so 2.5 prints as 2.5 and 2.456 as 2.46; it is used for PRF in kHz and probe frequency.
   */
  protected static final DecimalFormat formatterTwoDecimal = GekkoUtil.getApplication().getLangManager()
      .createLocalizedDecimalFormat("0.##");
  /**
   * Pattern 0.# keeps at most one decimal, so 12.34 prints as 12.3 and 40.0 prints as 40; it is
   * used for gains, angles and raw times of flight.
   */
  protected static final DecimalFormat formatterOneDecimal = GekkoUtil.getApplication().getLangManager()
      .createLocalizedDecimalFormat("0.#");

  /**
   * Passes the activity, watched node and owner component straight to AInfoTool.
   */
  public InfoTcg(IActivity activity, ImpactNode node, JComponent componentOwner) {
    super(activity, node, componentOwner);
  }

  /**
   * @see fr.pelnenia.impact.presenter.infos.AInfoTool#listen()
   */
  @Override
  protected void listen() {
    ImpactNode impactNode = getModel();
    // Only the transducer at index 0 is watched, the same one makeTransducerInfo reads; the cast
    // requires that entry to be a TransducerNode.
    TransducerNode transducerNode = (TransducerNode) impactNode.getPrepVerifNode().getTransducersNode()
        .getListTransducerNode().getNodeAt(Transducer.class, 0);
    SondeNode sondeNode = transducerNode.getSondeNode();
    DecoupageNode<Decoupage> decoupageNode = sondeNode.getDecoupageNode();
    // The dimension nodes of every cutting variant are registered, mono circular and rectangular
    // as well as multi matrix and linear, whichever one the probe currently uses.
    add(transducerNode.getIdNomNode());
    add(decoupageNode);
    add(decoupageNode.getDecMonoNode().getDecMonoCirculaireNode().getDiametreNode());
    add(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLargeurNode());
    add(decoupageNode.getDecMonoNode().getDecMonoRectangleNode().getLongueurNode());
    add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLargeurNode());
    add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLargeurNode());
    add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getPitchLongueurNode());
    add(decoupageNode.getDecMultiNode().getDecMultiMatricielNode().getNbEltLongueurNode());
    add(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getPitchNode());
    add(decoupageNode.getDecMultiNode().getDecMultiLineaireNode().getNbElementNode());
    add(sondeNode.getIdNomNode());
    add(sondeNode.getFreqCentraleNode());
    add(sondeNode.getConfigurationSondeNode());
    // Material node and both wave velocity nodes, the values printed at the end of
    // makeSpecimenText.
    add(getMateriauNode());
    add(getMateriauNode().getVitesseOndeLNode());
    add(getMateriauNode().getVitesseOndeTNode());
  }

  /**
   * Follows prepVerif, piece and parametric piece to the material, the same path makeSpecimenText
   * takes on the value side.
   */
  protected MateriauNode getMateriauNode() {
    return getModel().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode();
  }

  /**
   * True while the calibration summary presenter is showing; it is passed as the first argument to
   * matchTcg.
   */
  protected boolean isExternal() {
    return getUiResumeCalibrationPr().isPresenterShowing();
  }

  /**
   * Looks up the presenter bound to the calibration summary panel of the main frame.
   */
  private UiResumeCalibrationPr getUiResumeCalibrationPr() {
    return ACVPresenter.getUiPresenter(
        GekkoUtil.getFrame().getUiCalibration().getUiResumeCalibration(), UiResumeCalibrationPr.class);
  }

  /**
   * Looks up the presenter bound to the manual amplitude calibration panel; getTypeMode only asks
   * whether it is showing.
   */
  private UiCalibrationAmplitudeManualPr getUiCalibrationAmplitudeManualPr() {
    return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiCalibration().getUiCalibAmpHome()
        .getUiCalibrationAmplitudeManual(), UiCalibrationAmplitudeManualPr.class);
  }

  /**
   * The mode depends on the current salvo and the open screen, not on the stored TCG salvo: a mono
   * current salvo always gives MONO; otherwise MANUAL while the manual calibration panel is
   * visible, else MULTI.
   */
  private ImpactCalibrationTools.TypeMode getTypeMode(Rafale currentRafale) {
    if (ImpactTools.isMono(currentRafale)) {
      return ImpactCalibrationTools.TypeMode.MONO;
    } else {
      if (getUiCalibrationAmplitudeManualPr().isPresenterShowing()) {
        return ImpactCalibrationTools.TypeMode.MANUAL;
      } else {
        return ImpactCalibrationTools.TypeMode.MULTI;
      }
    }
  }

  protected void createInfoTcg(Impact impact, HTMLInfoBuilder builder) {

    // The stored TCG always comes from salvo 0 of the calibration, so the list must contain at
    // least one salvo.
    Rafale rafaleTcg = impact.getCalibration().getRafales().getRafale().get(0);
    // The salvo currently selected in the global context can differ from the stored TCG salvo,
    // which is what the checks below compare.
    Rafale currentRafale = getFacade().getGlobalContext().getCurrentRafaleNode().getValue();

    // Manual is decided from the stored calibration itself, unlike getTypeMode which looks at the
    // open screen.
    boolean isManual = ImpactCalibrationTools.isManual(rafaleTcg.getCalibAmplitude());
    // True when the TCG salvo has an L0 gate synchro; passed to buildCalibAmpManual to choose how
    // depths are computed.
    boolean tcgSynchro = GateTools.hasSynchroL0(rafaleTcg);
    ImpactCalibrationTools.EnumCompatibleTcg ect = ImpactCalibrationTools.matchTcg(isExternal(),
        getTypeMode(currentRafale), currentRafale, rafaleTcg);

    // TCG is not compatible : Mono versus Multi , nb shot different, different gate synchro
    if (ect != ImpactCalibrationTools.EnumCompatibleTcg.COMPATIBLE) {
      // A suffix is added only for the three reasons tested; any other non-compatible value shows
      // just the generic label followed by the dash.
      builder.addRow();
      builder.addPIVText(
          resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_NON_COMPATIBLE_TCG),
          Color.RED);
      builder.addPIVText(" - ", Color.RED);
      if (ect == ImpactCalibrationTools.EnumCompatibleTcg.DIFFERENT_SALVO) {
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_SALVO_TYPE),
            Color.RED);
      } else if (ect == ImpactCalibrationTools.EnumCompatibleTcg.DIFFERENT_NB_SHOT) {
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_NB_SHOT),
            Color.RED);
      } else if (ect == ImpactCalibrationTools.EnumCompatibleTcg.DIFFERENT_GATE_SYNCHRO) {
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_GATE_SYNCHRO),
            Color.RED);
      }
      builder.addEndRow();
      
      // Outside manual TCG, check aperture and angles
    } else if (!isManual) {
      // Aperture is checked before angles, so a different-angles warning appears only when the
      // apertures match.
      if (!ImpactCalibrationTools.isSameAperture(currentRafale, rafaleTcg)) {
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_APERTURE),
            Color.RED);
      } else if (!ImpactCalibrationTools.isSameAngles(currentRafale, rafaleTcg)) {
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_DIFFERENT_ANGLES),
            Color.RED);
      }
    }
    
    // This reads the DAC of the TCG salvo before the type dispatch. A calibration whose DAC or
    // curve list is null counts as having no curves here.
    int nbCurves = ((rafaleTcg.getCalibAmplitude().getDac() != null)
        && (rafaleTcg.getCalibAmplitude().getDac().getCurve() != null))
            ? rafaleTcg.getCalibAmplitude().getDac().getCurve().size() : 0;
    // Read again after nbCurves because the DAC null checks above run on the same object.
    CalibrationAmplitude calibAmp = rafaleTcg.getCalibAmplitude();

    // Mono calibrations go to the mono builder; multi calibrations go to the manual or advanced
    // builder by isManual; any other subclass writes no calibration rows, but the table close and
    // the scan block still run.
    if (calibAmp instanceof CalibrationAmplitudeMono) {
      buildCalibAmpMono(builder, nbCurves, impact, rafaleTcg);
    } else if (calibAmp instanceof CalibrationAmplitudeMulti) {
      if (isManual) {
        buildCalibAmpManual(builder, nbCurves, impact, rafaleTcg, tcgSynchro, true);
      } else {
        buildCalibAmpMuti(builder, nbCurves, rafaleTcg, true);
      }
    }
    // Closes the table that buildCalibAmpMono and buildCalibAmpManual start without finishing.
    builder.finishTable();
    // The scan block follows the calibration block and begins with its own break.
    makeCalibrationBalayageInfo(rafaleTcg, builder);
  }

  /**
   * Writes one bordered header row labelled DAC or TCG by display mode, always valued with the
   * mono TCG label, then one row per point of the first curve; the table is left open for the
   * caller.
   */
  protected void buildCalibAmpMono(HTMLInfoBuilder builder, int nbCurves, Impact impact, Rafale rafaleTcg) {
    builder.startTable(true);
    CalibrationAmplitudeMono ca = (CalibrationAmplitudeMono) rafaleTcg.getCalibAmplitude();
    // enumUnit, the general unit preference, drives the depth converter, while distanceUnit,
    // derived from the whole preferences value, chooses how a point is displayed; the two may
    // differ.
    EnumUnit enumUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
    EnumUnit distanceUnit = ImpactUnitTools.get()
        .getDistanceDisplayUnit(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
    String unit = CVUnitStringUtilities.createLocalizedUnit(distanceUnit).getValue();
    // Maps each point's time of flight to depth along the central path of the TCG salvo.
    Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder
        .buildDepthConverterTrajetCentral(impact, enumUnit, rafaleTcg, false);
    builder.addRowWithBorder();

    if (ca.getDisplayDacMode() == EnumDisplayDac.DAC) {
      builder.addColumnHeader(
          resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.BTN_DAC));
      builder.addColumnSeparator();
      builder.addColumnRight(
          resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_MONO));
    } else {
      builder.addColumnHeader(resourceBundle.getString(LocalizedResources.General.PopUp.Generic.LBL_TCG));
      builder.addColumnSeparator();
      builder.addColumnRight(
          resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_MONO));
    }
    builder.addEndRow();

    // The curve list is read without a null check, so a mono calibration must carry a DAC here;
    // only the first curve is listed, and an empty list leaves just the header row.
    if (!ca.getDac().getCurve().isEmpty()) {
      Curve curve = ca.getDac().getCurve().get(0);
      for (int i = 0; i < curve.getNbPoints(); i++) {
        builder.addRowWithBorder();
        builder.addColumnHeader(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT)
                + " " + (i + 1));
        builder.addColumnSeparator();
        // The depth is computed for every point but is used only in the millimetre and inch
        // branch.
        double depth = depthUnitConverter.convertForward(curve.getTofs().get(i));
        String displayDistance = "";
        // Millimetre or inch displays show the converted depth through the preference formatter;
        // any other unit shows the raw time of flight with one decimal.
        if (distanceUnit == EnumUnit.MILIMETER || distanceUnit == EnumUnit.INCH) {
          displayDistance = "[" + getDistanceFormatter().format(MmInchConverter.get().convertForward(depth)) + " "
              + unit + ", ";
        } else {
          displayDistance = "[" + formatterOneDecimal.format(curve.getTofs().get(i)) + " " + unit + ", ";
        }
        String dsiplayGain = "";
        // In DAC display mode the dB gain is turned into a percentage against the gain threshold
        // preference; otherwise the gain stays in dB, so 6.27 shows as "6.3 dB]".
        if (ca.getDisplayDacMode() == EnumDisplayDac.DAC) {
          double display = ImpactCalibrationTools.dbToPercent(curve.getGains().get(i),
              DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue());
          dsiplayGain = formatterOneDecimal.format(display) + " %]";
        } else {
          dsiplayGain = formatterOneDecimal.format(curve.getGains().get(i)) + " dB]";
        }
        // The row value reads like "[<distance> <unit>, 6.3 dB]", the distance part already ending
        // with a comma and space.
        builder.addColumnRight(displayDistance.concat(dsiplayGain));
        builder.addEndRow();
      }
    }
  }

  /**
   * Writes the beam balancing block first, then the TCG table; with withTitle true each block gets
   * a heading. The table is finished here.
   */
  protected void buildCalibAmpMuti(HTMLInfoBuilder builder, int nbCurves, Rafale rafale, boolean withTitle) {
    CalibrationAmplitudeMulti calibAmpMulti = (CalibrationAmplitudeMulti) rafale.getCalibAmplitude();
    DecimalFormat distanceDF = getDistanceFormatter();
    // The unit label comes from the distance unit preference directly, not from the display unit
    // used by the mono builder.
    EnumUnit unit = getFacade().getPreferencesNode().getDistanceUnitNode().getValue();

    // The DAC counts as computed only when it exists and has at least one curve.
    boolean dacComputed = (calibAmpMulti.getDac() != null) && (calibAmpMulti.getDac().getCurve() != null)
        && (calibAmpMulti.getDac().getCurve().size() > 0);
    boolean hasBeamBalancing = ImpactCalibrationTools.hasBalancedBeam(calibAmpMulti);

    buildBeamBalancing(builder, rafale, withTitle);

    if (withTitle) {
      builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.SaveAs.LBL_TCG));
    }
    builder.startTable();

    if (dacComputed) {
      builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Generic.LBL_TCG),
          resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_ADVANCED));

      // The curve count row appears only when zones exist; nbCurves comes from the caller and
      // reflects the same DAC.
      if ((calibAmpMulti.getZones() != null) && (calibAmpMulti.getZones().size() > 0)) {
        builder.addFullRow("" + nbCurves,
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_CURVES));
      }
      int i = 1;
      // Zones are numbered from 1, and each row shows the zone's vertical center computed by
      // Zone2DNode and converted through MmInchConverter.
      for (Zone2D zone : calibAmpMulti.getZones()) {
        double centerY = Zone2DNode.computeCenterYZone(zone);
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_ZONE) + " " + i,
            distanceDF.format(MmInchConverter.get().convertForward(centerY)) + " "
                + CVUnitStringUtilities.createLocalizedUnit(unit).getValue());
        ++i;
      }
      // PRF is divided by 1000 and printed with two decimals, so a stored 2500 shows as "2.5 kHz".
      builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Navigation.LBL_PRF),
          formatterTwoDecimal.format(calibAmpMulti.getTcgPrf() / 1000.) + " kHz");
    } else {
      builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Generic.LBL_TCG),
          resourceBundle
              .getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE));
      // Without a DAC the PRF row still appears, but only when beam balancing exists.
      if (hasBeamBalancing) {
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Navigation.LBL_PRF),
            formatterTwoDecimal.format(calibAmpMulti.getTcgPrf() / 1000.) + " kHz");
      }
    }
    builder.finishTable();
  }

  /**
   * Writes nothing unless the calibration has a balanced beam; used by both the multi and manual
   * builders, so the calibration must be a CalibrationAmplitudeMulti.
   */
  private void buildBeamBalancing(HTMLInfoBuilder builder, Rafale rafale, boolean withTitle) {
    CalibrationAmplitudeMulti calibAmpMulti = (CalibrationAmplitudeMulti) rafale.getCalibAmplitude();

    if (ImpactCalibrationTools.hasBalancedBeam(calibAmpMulti)) { // Beam Balancing

      if (withTitle) {
        builder.addPIVText(resourceBundle
            .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING));
      }
      builder.startTable(true);

      // beamBalancing
      BeamBalancing beamBalancing = calibAmpMulti.getBeamBalancing();
      builder.addRowWithBorder();
      builder
          .addColumnHeader(resourceBundle
              .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.TTL_BEAM_BALANCING));
      builder.addColumnSeparator();
      // N_BEAMS shows its own label; every other mode shows the all-beams label.
      if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
        builder
            .addColumnRight(resourceBundle
                .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_NBEAMS));
      } else {
        builder
            .addColumnRight(resourceBundle
                .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Multi.BeamBalancing.LBL_ALLBEAMS));
      }
      builder.addEndRow();

      // Only non-interpolated beams are counted and listed; their count is shown as the shots row.
      List<Beam> nonInterpolatedBeams = ImpactCalibrationTools.getNonInterpolatedBeams(beamBalancing);
      int size = nonInterpolatedBeams.size();
      builder.addFullRow("" + size,
          resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_SHOTS));
      builder.addRowWithBorder();

      StringBuilder sb = new StringBuilder();
      sb.append("[");
      // Linear electronic scans list shot ids shifted to 1-based, so ids 0, 4 and 9 print "[1, 5,
      // 10]"; the listing is written only in N_BEAMS mode.
      if (ImpactTools.isBalayageElectronique(rafale)) {
        if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
          for (int i = 0; i < size; i++) {
            Beam b = nonInterpolatedBeams.get(i);
            // Each beam but the last adds a comma and space, and the last one closes the bracket
            // instead.
            if (i < size - 1) {
              sb.append((b.getShotId() + 1) + ", ");
            } else {
              sb.append((b.getShotId() + 1) + "]");
            }
          }
          builder.addColumnHeader(sb.toString());
          builder.addEndRow();
        }
      }
      // There are no balancing all/each beams in Sectorial/Compound/Discret.
      else {
        // Other scan types list the scan angle of each balanced shot with one decimal, for example
        // "[40°, 55.5°, 70°]", again only in N_BEAMS mode.
        if (beamBalancing.getMode() == EnumBeamBalancingMode.N_BEAMS) {
          // The cast requires these salvos to carry a CalibrationBalayage so that each shot id can
          // be mapped to its angle.
          CalibrationBalayage cb = (CalibrationBalayage) rafale.getCalibTirs();
          for (int i = 0; i < size; i++) {
            Beam b = nonInterpolatedBeams.get(i);
            if (i < size - 1) {
              sb.append(formatterOneDecimal.format(CVModelUtilities.getAngle(cb.getBalayage(), b.getShotId())) + "°, ");
            } else {
              sb.append(formatterOneDecimal.format(CVModelUtilities.getAngle(cb.getBalayage(), b.getShotId())) + "°]");
            }
          }
          builder.addColumnHeader(sb.toString());
          builder.addEndRow();
        }
      }
      builder.finishTable();
    }
  }

  /**
   * synchro is the L0 gate synchro flag of the TCG salvo; it decides whether depths come from time
   * of flight times material speed or from the central-path converter.
   */
  protected void buildCalibAmpManual(HTMLInfoBuilder builder, int nbCurves, Impact impact, Rafale rafaleTcg,
      boolean synchro, boolean withTitle) {

    CalibrationAmplitudeMulti calibAmpMulti = (CalibrationAmplitudeMulti) rafaleTcg.getCalibAmplitude();
    // Decides between listing the curve points and a single "none" row.
    boolean hasTCG = ImpactCalibrationTools.hasTCG(calibAmpMulti);

    EnumUnit enumUnit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
    EnumUnit distanceUnit = ImpactUnitTools.get()
        .getDistanceDisplayUnit(DefaultContext.getGlobalContext().getPreferencesNode().getValue());
    String unit = CVUnitStringUtilities.createLocalizedUnit(distanceUnit).getValue();
    // With a TFM current salvo and a microsecond display unit, both units are forced to
    // millimetres so points show as distances; the label then uses the distance unit preference.
    if (DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue()
        && (distanceUnit == EnumUnit.MICROSECONDS)) {
      distanceUnit = enumUnit = EnumUnit.MILIMETER;
      unit = CVUnitStringUtilities
          .createLocalizedUnit(
              DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue())
          .getValue();
    }
    // Built after the TFM override, so the converter sees the adjusted enumUnit.
    Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder
        .buildDepthConverterTrajetCentral(impact, enumUnit, rafaleTcg, false);

    // The beam balancing block precedes the manual TCG table, as in the multi builder.
    buildBeamBalancing(builder, rafaleTcg, withTitle);

    if (withTitle) {
      builder.addPIVText(resourceBundle.getString(LocalizedResources.General.PopUp.SaveAs.LBL_TCG));
    }
    
    builder.startTable(true);
    if (hasTCG) {
      builder.addRowWithBorder();
      builder.addColumnHeader(resourceBundle.getString(LocalizedResources.General.PopUp.Generic.LBL_TCG));
      builder.addColumnSeparator();
      String sTcgBasic = resourceBundle
          .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Summary.LBL_MODE_TCG_BASIC);
      // The synchronized label is appended after two spaces to the basic TCG mode label.
      if (synchro) {
        sTcgBasic += "  "+resourceBundle.getString(LocalizedResources.Specific.Settings.Gates.Interior.LBL_SYNCHRONISEE);
      }
      
      builder.addColumnRight(sTcgBasic);
      builder.addEndRow();
      
      // Only the first curve is listed, so hasTCG must imply a DAC with at least one curve.
      Curve curve = calibAmpMulti.getDac().getCurve().get(0);
      for (int i = 0; i < curve.getNbPoints(); i++) {
        builder.addRowWithBorder();
        builder.addColumnHeader(
            resourceBundle.getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_POINT)
                + " " + (i + 1));
        builder.addColumnSeparator();

        double depth = 0.0;
        // With synchro and a millimetre or inch display, depth is time of flight times speed over
        // two for the round trip: 20 at speed 5.9 gives 59.0; with synchro in another unit the raw
        // time is shown.
        if (synchro) {
          if ((distanceUnit == EnumUnit.MILIMETER) || (distanceUnit == EnumUnit.INCH)) {
            double speed = getSpeed(impact, ImpactTools.getTypeOnde(rafaleTcg));
            depth = curve.getTofs().get(i) * speed / 2.;
          } else {
            depth = curve.getTofs().get(i);
          }
        } else {
          // Without synchro the central-path converter gives the depth.
          depth = depthUnitConverter.convertForward(curve.getTofs().get(i));
        }
        // Millimetre and inch depths go through MmInchConverter and the preference formatter;
        // other units print with one decimal; gains always print in dB.
        if ((distanceUnit == EnumUnit.MILIMETER) || (distanceUnit == EnumUnit.INCH)) {
          builder.addColumnRight(
              "[" + getDistanceFormatter().format(MmInchConverter.get().convertForward(depth)) + " " + unit + ", "
                  + formatterOneDecimal.format(curve.getGains().get(i)) + " dB]");
        } else {
          builder.addColumnRight("[" + formatterOneDecimal.format(depth) + " " + unit + ", "
              + formatterOneDecimal.format(curve.getGains().get(i)) + " dB]");
        }
        builder.addEndRow();
      }
    } else {
      builder.addFullRow(resourceBundle.getString(LocalizedResources.General.PopUp.Generic.LBL_TCG),
          resourceBundle
              .getString(LocalizedResources.Specific.Equipment.Probe.Interior.AmplitudeBalancing.LBL_NONE));
    }
    // The PRF row is written whether or not a TCG exists.
    builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Navigation.LBL_PRF),
        formatterTwoDecimal.format(calibAmpMulti.getTcgPrf() / 1000.) + " kHz");
  }

  /**
   * Returns the material velocity divided by 1000, so a longitudinal velocity of 5900 gives 5.9;
   * the piece must be a PieceParametrique.
   */
  protected double getSpeed(Impact impact, EnumTypeOnde typeOnde) {
    double speed = 0.;
    PieceParametrique pp = (PieceParametrique) impact.getPrepVerif().getPiece();
    if (typeOnde == EnumTypeOnde.ONDE_L) {
      speed = pp.getMateriau().getVitesseOndeL() / 1000.;
    } else if (typeOnde == EnumTypeOnde.ONDE_T) {
      speed = pp.getMateriau().getVitesseOndeT() / 1000.;
    } else {
      // Any wave type other than longitudinal or transverse makes this throw, which aborts the
      // summary from buildCalibAmpManual.
      throw new UnsupportedOperationException();
    }
    return speed;
  }

  /**
   * Writes a break and then, only when the shot calibration is a CalibrationBalayage, one titled
   * table for the recognised scan subtype; any other subtype leaves only the break.
   */
  private void makeCalibrationBalayageInfo(Rafale rafale, HTMLInfoBuilder builder) {
    builder.addBreak();

    // Computed once so the sectorial and TFM branches can add a skew row for matrix transducers.
    boolean isTransducerMatriciel = ImpactTools.isDecoupageMatriciel(rafale.getTransducerEmission());

    if (rafale.getCalibTirs() instanceof CalibrationBalayage) {
      CalibrationBalayage pojo = (CalibrationBalayage) rafale.getCalibTirs();
      if (pojo.getBalayage() instanceof BalayageElectronique) {
        BalayageElectronique bal = (BalayageElectronique) pojo.getBalayage();
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_LINEAR_SCAN));

        builder.startTable(true);
        // Aperture is shown as an element count followed by the localized elements unit.
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_APERTURE),
            ImpactTools.getAperture(bal) + " "
                + CVUnitStringUtilities.createLocalizedElementsUnit().getValue());
        builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ANGLE),
            formatterOneDecimal.format(bal.getAngle()) + " "
                + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
        builder.addRowWithBorder();
        builder.addColumnHeader(resourceBundle
            .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH));
        builder.addColumnSeparator();
        // Without a focal depth the cell shows the text of the mono "without DAC" label.
        if (bal.getProfondeurBE() != null) {
          builder.addColumnRight(
              getDistanceFormatter().format(MmInchConverter.get().convertForward(bal.getProfondeurBE().getProfondeur()))
                  + " " + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
        } else {
          builder.addColumnRight(resourceBundle
              .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
        }
        builder.addEndRow();
        builder.finishTable();

      } // BalayageImportCivaLaws
      else if (pojo.getBalayage() instanceof BalayageImportCivaLaws) {
        BalayageImportCivaLaws bal = (BalayageImportCivaLaws) pojo.getBalayage();
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_SCAN_CIVA_IMPORT));

        builder.startTable(true);
        // Shows the name of the grandparent directory of the law file, so dir1/dir2/laws prints
        // "dir1"; a path with fewer than two parent levels makes getParentFile return null and the
        // call fails.
        File file = new File(bal.getPathfile());
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_SOURCE_PATH),
            file.getParentFile().getParentFile().getName());
        builder.finishTable();
      }
      // BalayageSectoriel
      else if (pojo.getBalayage() instanceof BalayageSectoriel) {
        BalayageSectoriel bal = (BalayageSectoriel) pojo.getBalayage();
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_SECTOR_SCAN));

        builder.startTable(true);
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_APERTURE),
            ImpactTools.getAperture(bal) + " "
                + CVUnitStringUtilities.createLocalizedElementsUnit().getValue());
        // The angle range is written as "[ 30° - 70° ]"; char 176 renders as the same degree sign
        // written literally in buildBeamBalancing.
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ANGLE),
            "[ " + formatterOneDecimal.format(bal.getAngleDebut()) + (char) 176 + " - "
                + formatterOneDecimal.format(bal.getAngleFin()) + (char) 176 + " ]");
        builder.addRowWithBorder();
        builder.addColumnHeader(resourceBundle
            .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH));
        builder.addColumnSeparator();
        // Only depth focalisation prints a start and end depth; a null or any other focalisation
        // falls back to the "without DAC" label text.
        if ((bal.getFocalisation() != null) && (bal.getFocalisation() instanceof FocalisationProfondeur)) {
          FocalisationProfondeur profondeurBS = (FocalisationProfondeur) bal.getFocalisation();
          builder.addColumnRight(
              "[ " + getDistanceFormatter()
                  .format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurDebut())) + " - "
                  + getDistanceFormatter()
                      .format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurFin()))
                  + " ] " + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
        } else {
          builder.addColumnRight(resourceBundle
              .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
        }
        builder.addEndRow();
        // Matrix transducers add a skew row giving the desorientation angle range, or the fallback
        // label when it is null.
        if (isTransducerMatriciel) {
          builder.addRow();
          builder.addColumnHeader(resourceBundle
              .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_SKEW));
          builder.addColumnSeparator();
          if (bal.getDesorientation() != null) {
            builder.addColumnRight("[ " + formatterOneDecimal.format(bal.getDesorientation().getAngleDebut())
                + (char) 176 + "- " + formatterOneDecimal.format(bal.getDesorientation().getAngleFin()) + (char) 176
                + " ] ");
          } else {
            builder.addColumnRight(resourceBundle
                .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
          }
          builder.addEndRow();
        }
        builder.finishTable();
      }
      // BalayageCompound
      else if (pojo.getBalayage() instanceof BalayageCompound) {
        BalayageCompound bal = (BalayageCompound) pojo.getBalayage();
        builder.addPIVText(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_COMPOUND_SCAN));

        builder.startTable(true);
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_APERTURE),
            ImpactTools.getAperture(bal) + " "
                + CVUnitStringUtilities.createLocalizedElementsUnit().getValue());
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_ANGLE),
            "[ " + formatterOneDecimal.format(bal.getAngleDebut()) + (char) 176 + " - "
                + formatterOneDecimal.format(bal.getAngleFin()) + (char) 176 + " ]");
        builder.addRowWithBorder();
        builder.addColumnHeader(resourceBundle
            .getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.Options.LBL_FOCAL_DEPTH));
        builder.addColumnSeparator();
        // Same aperture, angle and focal depth rows as the sectorial branch, but never a skew row.
        if ((bal.getFocalisation() != null) && (bal.getFocalisation() instanceof FocalisationProfondeur)) {
          FocalisationProfondeur profondeurBS = (FocalisationProfondeur) bal.getFocalisation();
          builder.addColumnRight(
              "[ " + getDistanceFormatter()
                  .format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurDebut())) + " - "
                  + getDistanceFormatter()
                      .format(MmInchConverter.get().convertForward(profondeurBS.getProfondeurFin()))
                  + " ] " + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
        } else {
          builder.addColumnRight(resourceBundle
              .getString(LocalizedResources.Specific.Settings.AmplitudeCalibration.Interior.Mono.LBL_WITHOUT_DAC));
        }
        builder.addEndRow();
        builder.finishTable();
      }
      // BalayageFTP
      else if (pojo.getBalayage() instanceof FTP) {
        // TFM scans show mode text, zone width by height, depth and, for matrix transducers, the
        // skew angle.
        FTP ftp = (FTP) pojo.getBalayage();
        builder.addPIVText(resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM));

        builder.startTable(true);
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_MODE),
            FTPTools.getTextMode(ftp, false));
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_ZONE),
            getDistanceFormatter().format(MmInchConverter.get().convertForward(ftp.getLargeur())) + " x "
                + getDistanceFormatter().format(MmInchConverter.get().convertForward(ftp.getHauteur())) + " "
                + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Summary.LBL_TFM_DEPTH),
            getDistanceFormatter().format(MmInchConverter.get().convertForward(ftp.getProfondeur())) + " "
                + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
        if (isTransducerMatriciel) {
          builder.addFullRow(
              resourceBundle.getString(LocalizedResources.Specific.Settings.FocalLaws.Interior.SectorScan.LBL_SKEW),
              formatterOneDecimal.format(ftp.getSkewAngle()) + " "
                  + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
        }
        builder.finishTable();
      }
    }
  }

  /**
   * @see fr.pelnenia.impact.presenter.infos.AInfoTool#createBodyResume(java.lang.StringBuffer, java.lang.Object, int)
   */
  @Override
  protected void createBodyResume(StringBuffer sb, Impact model, int maxLength) {
    // maxLength goes to the builder; the three sections below append to the same buffer in this
    // order.
    HTMLInfoBuilder builder = new HTMLInfoBuilder(sb, maxLength);
    createInfoTcg(model, builder);
    makeTransducerInfo(model, builder);
    // The cast requires the specimen to be a PieceParametrique.
    makeSpecimenText((PieceParametrique) model.getPrepVerif().getPiece(), builder);
  }

  /**
   * Uses transducer 0 only; when it has no probe, nothing beyond the break is written.
   */
  private void makeTransducerInfo(Impact model, HTMLInfoBuilder builder) {
    builder.addBreak();

    Transducer transducer = model.getPrepVerif().getTransducers().getTransducer().get(0);
    Sonde sonde = transducer.getSonde();
    if (sonde != null) {
      Decoupage decoupage = sonde.getDecoupage();
      builder.addPIVText(transducer.getIdNom());
      builder.startTable(true);
      // The row label comes from the cutting's bundle key; the value is frequency with two
      // decimals, unit glued without a space, then the element count, e.g. "5<MHz> - 64
      // <elements>".
      builder.addFullRow(resourceBundle.getString(CVLangUtils.getBundleKey(decoupage)),
          formatterTwoDecimal.format(transducer.getSonde().getFreqCentrale())
              + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.MEGAHERZ).getValue() + " - "
              + ImpactTools.computeNbElements(transducer) + " "
              + CVUnitStringUtilities.createLocalizedElementsUnit().getValue());
      // Linear multi cuttings add one pitch row and matrix cuttings add width and length pitch
      // rows; other cuttings add none.
      if (ImpactTools.isDecoupageMultiLineaire(transducer)) {
        DecMultiLineaire decMultiLineaire = (DecMultiLineaire) sonde.getDecoupage();
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH),
            getDistanceFormatter().format(MmInchConverter.get().convertForward(decMultiLineaire.getPitch())) + " "
                + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
      } else if (ImpactTools.isDecoupageMatriciel(transducer)) {
        DecMultiMatriciel decMultiMatriciel = (DecMultiMatriciel) sonde.getDecoupage();
        builder.addFullRow(resourceBundle.getString(
            LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_WIDTH),
            getDistanceFormatter()
                .format(MmInchConverter.get().convertForward(decMultiMatriciel.getPitchLargeur())) + " "
                + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
        builder.addFullRow(resourceBundle// LBL_PITCH_LENGTH
            .getString(LocalizedResources.Specific.Analysis.Rapport.Generation.Transducers.LBL_PITCH_LENGTH),
            getDistanceFormatter()
                .format(MmInchConverter.get().convertForward(decMultiMatriciel.getPitchLongueur())) + " "
                + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
      }

      builder.addRowWithBorder();
      // One bordered row describes the wedge: angled, flat or none.
      if (transducer.getSabot() != null) {
        GeometrieSabot geometrieSabot = transducer.getSabot().getGeometrieSabot();
        // isAssignableFrom also accepts subclasses of SabotIncline as angled wedges.
        if (SabotIncline.class.isAssignableFrom(geometrieSabot.getClass())) {
          SabotIncline sabotIncline = (SabotIncline) geometrieSabot;
          final String ondeLabel = sabotIncline.getTypeOnde() == EnumTypeOnde.ONDE_L
              ? resourceBundle
                  .getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_LW)
              : resourceBundle
                  .getString(LocalizedResources.Specific.Equipment.Probe.Interior.Wedge.Angled.LBL_SW);
          // The refraction angle is computed against the live piece from the facade, not the piece
          // inside the rendered model.
          Piece piece = getFacade().getImpactNode().getPrepVerifNode().getPieceNode().getValue();
          builder.addColumnHeader(
              resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Summary.LBL_ANGLED_WEDGE));
          builder.addColumnSeparator();
          builder.addColumnRight(ondeLabel + " - "
              + formatterOneDecimal
                  .format(ImpactTools.computeRefractionAngle(sabotIncline, piece, sabotIncline.getAngle()))
              + " " + CVUnitStringUtilities.createLocalizedUnit(EnumUnit.DEGREE).getValue());
        } else {
          builder.addColumnHeader(
              resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Summary.LBL_FLAT_WEDGE));
        }
      } else {
        builder.addColumnHeader(
            resourceBundle.getString(LocalizedResources.Specific.Equipment.Probe.Summary.LBL_WITHOUT_WEDGE));
      }
      builder.addEndRow();
      builder.finishTable();
    }
  }

  /**
   * Read from the preferences on every call, so a changed format applies to the next render.
   */
  private DecimalFormat getDistanceFormatter() {
    return getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
  }

  /**
   * Distance unit preference, used for every unit label after MmInchConverter values.
   */
  private EnumUnit getUnit() {
    return getFacade().getPreferencesNode().getDistanceUnitNode().getValue();
  }

  /**
   * Writes the specimen name as a heading, then shape, the external cylinder extras, material name
   * and both velocities in one table.
   */
  private void makeSpecimenText(PieceParametrique piece, HTMLInfoBuilder builder) {
    builder.addPIVText(piece.getIdNom());
    builder.startTable(true);
    builder.addFullRow(resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Geometry.SHAPE),
        UiGeometry.getGeometryName(piece));
    Geometrie geometrie = piece.getGeometrie();
    if (geometrie instanceof CylindreExterne) {
      // The external diameter is twice the radius, so radius 50 shows as 100 before unit
      // conversion.
      builder.addFullRow(
          resourceBundle.getString(
              LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_EXTERNAL_DIAMETER),
          getDistanceFormatter()
              .format(MmInchConverter.get().convertForward(((CylindreExterne) geometrie).getRayonExterne() * 2.))
              + " " + CVUnitStringUtilities.createLocalizedUnit(getUnit()).getValue());
      Weld weld = piece.getWeld();
      // The weld row appears only with a weld on an external cylinder: ALONG gives the
      // longitudinal label, any other orientation the circular one.
      if (weld != null) {
        EnumOrientation orientation = ((CylindreExterne) geometrie).getOrientation();
        String weldOrientationValue = orientation == EnumOrientation.ALONG
            ? resourceBundle
                .getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_LONGI)
            : resourceBundle
                .getString(LocalizedResources.Specific.Equipment.Specimen.Interior.Weld.TGLBTN_CIRCULAR);
        builder.addFullRow(
            resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Interior.LBL_WELD),
            weldOrientationValue);
      }
    }
    Materiau materiau = piece.getMateriau();
    builder.addFullRow(
        resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_MATERIAL), materiau.getIdNom());
    // Velocities go through SpeedMeterInchConverter and use the distance formatter, with a speed
    // unit derived from the distance unit by SpeedUnitConverter.
    builder.addFullRow(
        resourceBundle.getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_LW_VELOCITY),
        getDistanceFormatter()
            .format(
                SpeedMeterInchConverter.get().convertForward(materiau.getVitesseOndeL()))
            + " " + CVUnitStringUtilities
                .createLocalizedUnit(SpeedUnitConverter.get().convertForward(getUnit()))
                .getValue());
    builder.addRowWithBorder();
    builder.addFullRow(
        resourceBundle
            .getString(LocalizedResources.Specific.Equipment.Specimen.Summary.LBL_SW_VELOCITY),
        getDistanceFormatter()
            .format(
                SpeedMeterInchConverter.get().convertForward(materiau.getVitesseOndeT()))
            + " " + CVUnitStringUtilities
                .createLocalizedUnit(SpeedUnitConverter.get().convertForward(getUnit()))
                .getValue());
  }
}
