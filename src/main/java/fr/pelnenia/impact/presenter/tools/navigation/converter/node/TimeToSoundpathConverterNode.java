/*
 * Builds a reactive compute node whose value is a Converter<Double, Double> that turns a time
 * reading into either a time (microseconds) or a sound path (millimeters), depending on the active
 * display unit. The constructor resolves six input nodes from the global context according to the
 * ModelMode, then registers them and many nested geometry, shoe, scan and wave-type nodes as
 * dependencies so the converter is recomputed when any of them changes. computePropertyValue then
 * picks one strategy: the time converter for microseconds, a raypath-based converter when valid
 * raypaths exist, or a speed-based converter that accounts for the shoe height and shoe speed. The
 * mode-switching builder helpers throw UnsupportedOperationException for any mode they do not
 * list.
 */
package fr.pelnenia.impact.presenter.tools.navigation.converter.node;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.BalayageImportCivaLawsNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.ConfigSondeTOFDNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumTypeOndeNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.presenter.prepverif.cale.UiMaterialVelocityPr;
import fr.pelnenia.impact.presenter.tools.navigation.converter.ATimeToSoundpathConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeToSoundpathConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeToSoundpathRaypathConverter;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeToTimeConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.GeometrieSabot;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.Optional;

import org.jdesktop.beansbinding.Converter;

/**
 * The six input fields are final and resolved once in the constructor, so this node keeps reading
 * the context nodes that were current when it was built.
 */
public class TimeToSoundpathConverterNode extends AComputeNode<Converter<Double, Double>> {
   private final PieceParametriqueNode pieceNode;
   private final BalayageNode<Balayage> balayageNode;
   private final TransducerNode transducerNode;
   /**
    * Specimen wave speed: either the material longitudinal speed directly, or a SwitchedNode that
    * picks a speed from the active wave type.
    */
   private final IRONode<Double> speedNode;
   /**
    * Display unit; computePropertyValue handles only MICROSECONDS and MILIMETER and throws for any
    * other value.
    */
   private final IRONode<EnumUnit> unitNode;
   /**
    * Whether gate linearization is on; it is a constant false node in the modes listed first in
    * buildLinearizedNode.
    */
   private final IRONode<Boolean> linearizedNode;

   /**
    * The builders are static and read only mode, activity and the global context, so their call
    * order does not matter; the dependency registrations below must come after them because they
    * dereference the assigned fields.
    */
   public TimeToSoundpathConverterNode(final ModelMode mode, final IActivity activity) {
      super(null, activity);

      pieceNode = buildPieceNode(mode, activity);
      transducerNode = buildTransducerNode(mode, activity);
      balayageNode = buildBalayageNode(mode, activity);
      speedNode = buildSpeedNode(mode, activity);
      unitNode = buildUnitNode(mode, activity);
      linearizedNode = buildLinearizedNode(mode, activity);

      // Registering nested nodes, not just their parents, makes the converter recompute when the
      // piece cylinder or any shoe dimension changes.
      addDependency(pieceNode.getGeometrieNode());
      addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getRayonExterneNode());
      addDependency(pieceNode.getGeometrieNode().getCylindreExterneNode().getOrientationNode());
      // Shoe speed, flat height and the incline angle, height and length values cover both shoe
      // shapes read in the shoe branch of computePropertyValue.
      addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getVitesseNode());
      addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getHauteurNode());
      addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getAngleNode());
      addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getHaNode());
      addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode());
      addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getLongueurNode());
      // Raypaths and their validity decide whether the raypath-based converter is chosen.
      addDependency(balayageNode.getRaypathsNode());
      addDependency(balayageNode.getLawsValidityNode());
      // The wave type of each scan kind is registered, so a change of wave type in any of them
      // triggers recomputation.
      addDependency(balayageNode.getBalayageSectorielNode().getTypeOndeNode());
      addDependency(balayageNode.getBalayageElectroniqueNode().getTypeOndeNode());
      addDependency(balayageNode.getBalayageImportCivaLawsNode().getTypeOndeNode());
      // Speed, unit and linearization nodes are the direct inputs read by every branch of
      // computePropertyValue.
      addDependency(speedNode);
      addDependency(unitNode);
      addDependency(linearizedNode);
   }

   @Override
   protected ATimeToSoundpathConverter computePropertyValue() {
      // Switching on an enum throws NullPointerException if the unit node holds null, so every
      // unit builder must produce a non-null unit.
      switch (unitNode.getValue()) {
      case MICROSECONDS : {
         // Use time converter
         return TimeToTimeConverter.get();
      }
      // Sound path conversion tries the raypath converter first, then falls back to a speed-based
      // conversion with or without a shoe.
      case MILIMETER:
         final RaypathContainer raypaths;
         final RaypathContainer.Raypath raypath;
         final int raypathIndex;
         // Use one of the time to sound path converter
         if (((raypaths = balayageNode.getRaypathsNode().getValue()) != null)
               && (balayageNode.getLawsValidityNode().getValue().booleanValue())) {
            // Takes the middle raypath by integer division: with 7 raypaths the index is 3, with 1
            // raypath it is 0.
            raypathIndex = raypaths.getRaypathCount() / 2;
            // The call to getValue() is unboxed here, which is why the linearized node maps a null
            // gate setting to FALSE.
            if (linearizedNode.getValue()) {
               // In case of linearized law (law && focences = 0) : the raypath index is not
               // important but emitter and receivers have to be the same
               raypath = raypaths.getSynchronizedRaypath(raypathIndex, 1, 3);
            } else {
               // The extra integer arguments are passed as they stand to RaypathContainer; only
               // the index depends on the container size.
               raypath = raypaths.getRaypath(raypathIndex, 3);
            }
            // find if we are in TFM mode
            final boolean isTFM = ((balayageNode.getATFMNode().getValue() != null)
                  || (balayageNode.getFTPNode().getValue() != null));

            // The converter is built from the single selected raypath, with a second argument of
            // 1.
            return new TimeToSoundpathRaypathConverter(raypath, 1);
         }

         // No valid raypaths: without a shoe, the conversion uses only the specimen speed.
         if (transducerNode.getSabotNode().getValue() == null) {
            return TimeToSoundpathConverter.build(speedNode.getValue());
         } else {
            // The shoe height is chosen in this order: zero when linearized, then angled shoe,
            // then flat shoe.
            final double height;
            final GeometrieSabotNode<GeometrieSabot> geomSabotNode = transducerNode.getSabotNode()
                  .getGeometrieSabotNode();

            if (linearizedNode.getValue()) {
               // In case of linearized law (law && focences = 0) : use the hypothesis of piezo
               // at the exact level of crystal (0 gap)
               height = 0.;
            } else if (geomSabotNode.getSabotInclineNode().getValue() != null) {
               // For an angled shoe, the height is its Ha value plus the gap ImpactTools derives
               // from the angled shoe, transducer and piece values; for example Ha 10 with a gap
               // of 0.5 gives 10.5.
               height = geomSabotNode.getSabotInclineNode().getHaNode().getValue()
                     + ImpactTools.computeGapForCylinder(geomSabotNode.getSabotInclineNode().getValue(),
                           transducerNode.getValue(), pieceNode.getValue());
            } else if (geomSabotNode.getSabotPlatNode().getValue() != null) {
               // A flat shoe contributes only its own height, with no cylinder gap added.
               height = geomSabotNode.getSabotPlatNode().getHauteurNode().getValue();
            } else {
               // Reached when a shoe value exists but neither the incline nor the flat geometry is
               // set; the exception propagates out of the computation.
               throw new UnsupportedOperationException(); // Should not happen
            }
            // The speed-based converter takes the height, then the shoe speed, then the specimen
            // speed, in that argument order.
            return TimeToSoundpathConverter.build(height, geomSabotNode.getVitesseNode().getValue(),
                  speedNode.getValue());
         }
      // The MILIMETER branch always returns or throws, so control never falls through into this
      // default.
      default:
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Always returns the parametric piece from the prep-verif piece node, the same piece whose
    * material supplies the speeds in buildSpeedNode.
    */
   private static PieceParametriqueNode buildPieceNode(final ModelMode mode, final IActivity activity) {
      return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
            .getPieceParametriqueNode();
   }

   /**
    * Prep-verif modes get a standalone Transducer property node created by NodeFactory;
    * calibration, acquisition and replay modes share the current rafale's emission transducer.
    */
   private static TransducerNode buildTransducerNode(final ModelMode mode, final IActivity activity) {
      switch (mode) {
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationCaleVitesse:
      case PrepVerif_VerificationSabotVitesse:
      case PrepVerif_VerificationSabotAngleHauteur:
      case PrepVerif_ZeroCalibration:
         return NodeFactory.getInstance().createPropertyNode(null, null, Transducer.class);
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMono:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Calibration_Bart_Conv:
      case Calibration_Bart_PA:
      case Calibration_Bart_ExRy:
      case Calibration_Bart_IO:
      case Calibration_Bart_AutoTest:
      case Calibration_Porte:
      case Calibration_PorteMono:
      case Calibration_PosBal:
      case Calibration_GridVerification:
      case Calibration_PosBalATFM:
      case Calibration_TofdConv:
      case Acquisition_Enregistrement:
      case Relecture:
         return DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
      // Any mode missing here makes construction fail, so a new mode must be added to every
      // builder switch.
      default:
         throw new UnsupportedOperationException();
      }
   }

   private static IRONode<Double> buildSpeedNode(final ModelMode mode, final IActivity activity) {
      final MateriauNode materiauNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode()
            .getPieceNode().getPieceParametriqueNode().getMateriauNode();
      // Longitudinal (L) and transverse (T) wave speeds of the piece material are the defaults
      // reused by most modes.
      final INode<Double> lwSpeedNode = materiauNode.getVitesseOndeLNode();
      final INode<Double> swSpeedNode = materiauNode.getVitesseOndeTNode();

      final SpecimenSpeedContext speedContext;
      final IRONode<EnumTypeOnde> typeOndeNode;
      final SwitchedNode<EnumTypeOnde, Double> speedSwitchedNode;

      final IRONode<EnumTypeOnde> multiBalayageTypeOndeNode;
      final EnumTypeOndeNode mono1TypeOndeNode;

      switch (mode) {
      case PrepVerif_Equilibrage:
         // Equilibrage uses the longitudinal speed directly, without a wave-type switch.
         return lwSpeedNode;
      case PrepVerif_VerificationCaleVitesse:
         // Velocity verification reads its wave type and both speeds from the material-velocity
         // presenter's context, so the speeds being edited there drive the conversion; a null wave
         // type still falls back to the material L speed.
         speedContext = ACVPresenter.getPresenter(UiMaterialVelocityPr.class).getContext();
         typeOndeNode = speedContext.getEnumTypeOndeNode();
         // SwitchedNode exposes the speed registered for the current key value of the wave-type
         // node.
         speedSwitchedNode = new SwitchedNode<>(Double.class, typeOndeNode, activity);
         speedSwitchedNode.addRefNode(null, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_L, speedContext.getVitesseOndeLNode());
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_T, speedContext.getVitesseOndeTNode());
         return speedSwitchedNode;
      case PrepVerif_VerificationSabotVitesse:
         // Shoe-speed verification converts with the speed under verification instead of a
         // specimen speed.
         return DefaultContext.getGlobalContext().getCurrentTransducerNode().getVerificationSabotVitesseNode()
               .getVitesseNode();
      case PrepVerif_VerificationSabotAngleHauteur:
         // Angle and height verification uses the speed stored in the current transducer's shoe
         // geometry.
         return DefaultContext.getGlobalContext().getCurrentTransducerNode().getSabotNode().getGeometrieSabotNode()
               .getVitesseNode();
      case PrepVerif_ZeroCalibration:
         // Populate the wave type
         typeOndeNode = DefaultContext.getGlobalContext().getCurrentTransducerNode().getSabotNode()
               .getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode();
         speedSwitchedNode = new SwitchedNode<>(Double.class, typeOndeNode, activity);
         // A null wave type maps to the L speed here and in the later switched nodes, so an unset
         // wave type never leaves the speed without a source.
         speedSwitchedNode.addRefNode(null, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_L, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_T, swSpeedNode);
         return speedSwitchedNode;
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Calibration_Bart_PA:
      case Calibration_Bart_ExRy:
      case Calibration_Bart_IO:
      case Calibration_Bart_AutoTest:
      case Calibration_Porte:
      case Calibration_PosBal:
      case Calibration_GridVerification:
      case Calibration_PosBalATFM:
         // Define the speed based on the multilaw screen selection
         multiBalayageTypeOndeNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
               .getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode();
         // Populate the wave type
         speedSwitchedNode = new SwitchedNode<>(Double.class, multiBalayageTypeOndeNode, activity);
         speedSwitchedNode.addRefNode(null, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_L, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_T, swSpeedNode);
         return speedSwitchedNode;
      case Calibration_AmplitudeMono:
      case Calibration_Bart_Conv:
      case Calibration_PorteMono:
      case Calibration_TofdConv:
         // Define the speed based on the mono laws screen selection
         mono1TypeOndeNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode()
               .getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode();
         // Populate the wave type
         speedSwitchedNode = new SwitchedNode<>(Double.class, mono1TypeOndeNode, activity);
         speedSwitchedNode.addRefNode(null, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_L, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_T, swSpeedNode);
         return speedSwitchedNode;
      case Acquisition_Enregistrement:
      case Relecture:
         // Define the speed based on the cycle config sondes decoupage screen status
         final DecoupageNode<Decoupage> decoupageNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
               .getTransducerEmissionNode().getSondeNode().getDecoupageNode();
         multiBalayageTypeOndeNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
               .getCalibrationBalayageNode().getBalayageNode().getTypeOndeNode();
         mono1TypeOndeNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode()
               .getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getTypeOndeNode();
         // The combined wave-type node depends on all three inputs so it recomputes when the
         // decoupage or either wave type changes.
         typeOndeNode = new AComputeNode<EnumTypeOnde>(EnumTypeOnde.class, activity) {
            {
               addDependency(decoupageNode);
               addDependency(multiBalayageTypeOndeNode);
               addDependency(mono1TypeOndeNode);
               activity.addActivityUpdate(this);
            }

            @Override
            protected EnumTypeOnde computePropertyValue() {
               // Multi decoupage wins when both are set; when neither is set the result is null,
               // which the switched node maps to the L speed.
               if (decoupageNode.getDecMultiNode().getValue() != null) {
                  return multiBalayageTypeOndeNode.getValue();
               } else if ((decoupageNode.getDecMonoNode().getValue() != null)) {
                  return mono1TypeOndeNode.getValue();
               }
               return null;
            }
         };

         // Populate the wave type
         speedSwitchedNode = new SwitchedNode<>(Double.class, typeOndeNode, activity);
         speedSwitchedNode.addRefNode(null, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_L, lwSpeedNode);
         speedSwitchedNode.addRefNode(EnumTypeOnde.ONDE_T, swSpeedNode);
         return speedSwitchedNode;
      default:
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Bart calibration modes are fixed to microseconds through an external constant node, so they
    * always get the time converter.
    */
   private static IRONode<EnumUnit> buildUnitNode(final ModelMode mode, final IActivity activity) {
      switch (mode) {
      case Calibration_Bart_Conv:
      case Calibration_Bart_PA:
      case Calibration_Bart_ExRy:
      case Calibration_Bart_IO:
      case Calibration_Bart_AutoTest:
         return NodeFactory.getInstance().createExternalNode(EnumUnit.MICROSECONDS);
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationCaleVitesse:
      case PrepVerif_VerificationSabotVitesse:
      case PrepVerif_VerificationSabotAngleHauteur:
      case PrepVerif_ZeroCalibration: {
         // Prep-verif units follow the A-scan unit preference: SOUNDPATH and TRUEDEPTH both defer
         // to the preferred length unit, TOF forces microseconds, and any other value throws
         // during computation.
         return new AComputeNode<EnumUnit>(EnumUnit.class, activity,
               DefaultContext.getGlobalContext().getCurrentRafaleNode().getIsTfmNode()) {
            {
               activity.addActivityUpdate(this);
            }

            @Override
            protected EnumUnit computePropertyValue() {
               switch (DefaultContext.getGlobalContext().getPreferencesNode().getEnumAScanUnitNode().getValue()) {
               case SOUNDPATH:
               case TRUEDEPTH:
                  return DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
               case TOF:
                  return EnumUnit.MICROSECONDS;
               default:
                  throw new UnsupportedOperationException();
               }
            }
         };
      }
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMono:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Calibration_Porte:
      case Calibration_PorteMono:
      case Calibration_GridVerification:
      case Calibration_PosBalATFM:
      case Calibration_TofdConv:
      case Acquisition_Enregistrement:
      case Relecture:
         // These nodes are fetched once here and captured by the anonymous compute node below.
         final EnumUnitNode preferenceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode()
               .getEnumUnitNode();
         final ConfigSondeTOFDNode configTofdNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
               .getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode();
         final BalayageImportCivaLawsNode importNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
               .getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode();

         // TOFD configuration is checked first, then imported laws; only when neither is set does
         // the preferred unit apply.
         return new AComputeNode<EnumUnit>(EnumUnit.class, activity, importNode) {
            {
               activity.addActivityUpdate(this);
            }

            @Override
            protected EnumUnit computePropertyValue() {
               if (configTofdNode.getValue() != null) {
                  // Time of flight in TOFD is the real time -> use microseconds
                  return EnumUnit.MICROSECONDS;
               } else if (importNode.getValue() != null) {
                  // Time of flight is the real time -> use microseconds
                  return EnumUnit.MICROSECONDS;
               } else {
                  return preferenceUnitNode.getValue();
               }
            }
         };
      // Gate positioning (PosBal) uses the same rules as the previous group plus an FTP check,
      // which is why its node also depends on ftpNode.
      case Calibration_PosBal:
         final EnumUnitNode prefUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode();
         final ConfigSondeTOFDNode confTofdNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
               .getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode();
         final BalayageImportCivaLawsNode impNode = DefaultContext.getGlobalContext().getCurrentRafaleNode()
               .getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode();
         final FTPNode ftpNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
               .getCalibrationBalayageNode().getBalayageNode().getFTPNode();
         return new AComputeNode<EnumUnit>(EnumUnit.class, activity, impNode, ftpNode) {
            {
               activity.addActivityUpdate(this);
            }

            @Override
            protected EnumUnit computePropertyValue() {
               // Checks in order: TOFD configuration, imported laws, then FTP; the first non-null
               // one forces microseconds, otherwise the preferred unit is used.
               if (confTofdNode.getValue() != null) {
                  // Time of flight in TOFD is the real time -> use microseconds
                  return EnumUnit.MICROSECONDS;
               } else if (impNode.getValue() != null) {
                  // Time of flight is the real time -> use microseconds
                  return EnumUnit.MICROSECONDS;
               } else if (ftpNode.getValue() != null) {
                  // Time of flight is the real time -> use microseconds
                  return EnumUnit.MICROSECONDS;
               } else {
                  return prefUnitNode.getValue();
               }
            }
         };
      default:
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Prep-verif and conventional mono modes get a standalone Balayage property node; the other
    * modes share the calibration scan of the current rafale.
    */
   private static BalayageNode<Balayage> buildBalayageNode(final ModelMode mode, final IActivity activity) {
      switch (mode) {
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationCaleVitesse:
      case PrepVerif_VerificationSabotVitesse:
      case PrepVerif_VerificationSabotAngleHauteur:
      case PrepVerif_ZeroCalibration:
      case Calibration_AmplitudeMono:
      case Calibration_Bart_Conv:
      case Calibration_TofdConv:
         // This standalone node is what computePropertyValue queries for raypaths and law validity
         // in these modes.
         return NodeFactory.getInstance().createPropertyNode(null, null, Balayage.class);
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Calibration_Bart_PA:
      case Calibration_Bart_ExRy:
      case Calibration_Bart_IO:
      case Calibration_Bart_AutoTest:
      case Calibration_Porte:
      case Calibration_PorteMono:
      case Calibration_PosBal:
      case Calibration_GridVerification:
      case Calibration_PosBalATFM:
      case Acquisition_Enregistrement:
      case Relecture:
         return DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode()
               .getCalibrationBalayageNode().getBalayageNode();
      default:
         throw new UnsupportedOperationException();
      }
   }

   /**
    * Modes with no gate linearization get the shared constant false node; the gate-based modes
    * follow the current rafale's linearize setting.
    */
   private static IRONode<Boolean> buildLinearizedNode(final ModelMode mode, final IActivity activity) {
      final PortesNode portesNode;
      switch (mode) {
      case PrepVerif_Equilibrage:
      case PrepVerif_VerificationCaleVitesse:
      case PrepVerif_VerificationSabotVitesse:
      case PrepVerif_VerificationSabotAngleHauteur:
      case PrepVerif_ZeroCalibration:
      case Calibration_Bart_Conv:
      case Calibration_Bart_PA:
      case Calibration_Bart_ExRy:
      case Calibration_Bart_IO:
      case Calibration_Bart_AutoTest:
      case Calibration_PosBal:
      case Calibration_GridVerification:
      case Calibration_PosBalATFM:
      case Calibration_TofdConv:
         // Always false
         return NodeFactory.getInstance().getFalseConstNode();
      case Calibration_BeamBalancing:
      case Calibration_AmplitudeMono:
      case Calibration_AmplitudeMultiTCG:
      case Calibration_AmplitudeManual:
      case Calibration_Porte:
      case Calibration_PorteMono:
      case Acquisition_Enregistrement:
      case Relecture:
         // Mix node on state of linarize at focences
         portesNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
         // Wraps the linearize flag so a null setting reads as FALSE, which keeps the Boolean
         // unboxing in computePropertyValue from throwing.
         return new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {
            @Override
            protected Boolean computePropertyValue() {
               return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(Boolean.FALSE);
            }
         };
      default:
         throw new UnsupportedOperationException();
      }
   }
}
