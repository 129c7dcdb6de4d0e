/*
 * Presenter for the sectorial sweep panel: it binds the sweep, aperture, angle, shot, wave-type,
 * offset and orientation nodes of the current salvo to the view's fields, and builds validator and
 * computed nodes that color fields, enable controls and produce a focalisation status message.
 * Most node accessors walk from the global context down to the current salvo each time they are
 * called, while validators and computed nodes are created lazily on first request and then cached
 * in fields, some of them static and shared by every instance. install wires the synchronisations
 * once, and entryRoutine clamps a standard aperture that is too wide on each entry. A static
 * aggregate of all blocking conditions is exposed through getValidatorNode for use outside the
 * panel.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.constant.FocalisationStatus;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedIntegerDoubleNode;
import fr.pelnenia.impact.core.node.CustomApertureValidatorNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberAdapterNode;
import fr.pelnenia.impact.core.node.RefractionValidatorNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.core.node.model.ApertureNode.ApertureType;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.BalayageSectorielNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode.CoderMecaType;
import fr.pelnenia.impact.core.node.model.CustomApertureNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel;
import fr.pelnenia.impact.gui.calibration.calibbal.UiBalayageSectoriel.EnumEditionMode;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage.EnumTypeBalayage;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ApertureValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.FirstElementValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.NbShotValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.StepAngleValidatorNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CustomAperture;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.util.ImpactTools;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Panneau gérant le balayage sectoriel.
 */
public class UiBalayageSectorielPr extends ACVPresenter<UiBalayageSectoriel>
{

   /**
    * Formateur de décimal permettant d'afficher au plus deux chiffres après la virgule
    */
   private static final DecimalFormat twoDecimalFormatter = getApplication().getLangManager().createLocalizedDecimalFormat("0.##"); //$NON-NLS-1$
   /**
    * Static aggregate of every blocking condition, built once by getValidatorNode from the salvo
    * that is current at that first call and shared by all instances.
    */
   private static IMultiValidatorNode validatorNode;
   /**
    * Cached computed node choosing SELECTION or EDITION for the orientation control; created on
    * first call of its getter.
    */
   private IRONode<UiBalayageSectoriel.EnumEditionMode> transducerOrientationEditionModeNode;
   private AValidatorNode<Integer> nbShotValidatorNode;
   private AValidatorNode<CustomAperture> customApertureValidatorNode;
   private AComputeNode<FocalisationStatus> focalisationStatusNode;
   private AComputeNode<Boolean> isCustomModeNode;
   private AComputeNode<Boolean> isStandardModeNode;
   private AValidatorNode<Balayage> refractionValidatorNode;
   /**
    * Static switched nodes shared by all instances; they pick the standard or custom aperture
    * value according to the aperture type node that was current when they were first built.
    */
   private static SwitchedNumberNode<ApertureType, Integer> trueApertureValueNode;
   private static SwitchedNumberNode<ApertureType, Integer> trueFirstElementValueNode;
   private BoundedNumberFieldValidatorNode<Integer> apertureValidatorNode;
   private BoundedNumberFieldValidatorNode<Integer> firstElementValidatorNode;
   private BoundedNumberFieldValidatorNode<Double> stepAngleValidatorNode;
   private AComputeNode<Boolean> shearWaveEnabledNode;


   /**
    * @return le validatorNode de blocage
    */
   public static IMultiValidatorNode getValidatorNode()
   {
      // Lazy build: later calls return the same aggregate even if the current salvo or piece has
      // changed since.
      if (validatorNode == null)
      {
         // Feeds the current salvo and the parametric piece into the static builder, so the result
         // covers the same conditions as buildValidatorNode would for them.
         validatorNode = buildValidatorNode(getCurrentRafaleNode(), getPieceParametriqueNode());
      }
      return validatorNode;
   }


   /**
    * Construit le 'validator Node'.
    *
    * @param rafaleNode
    * @param pieceParametriqueNode
    * @return le node gérant la validation du blocage des commandes en fonction de valeurs incohérentes
    */
   public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode, PieceParametriqueNode pieceParametriqueNode)
   {
      // Fresh aggregate on each call of this builder; only getValidatorNode caches the result.
      IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();

      // Every condition below hangs off this sectorial sweep node; the chain from rafaleNode
      // assumes each intermediate node is present.
      final BalayageSectorielNode balSectNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode();

      // conditions de blocage du panneau du balayage sectoriel

      // conditions d'ouverture et de 1er élément
      validatorNode.addValidatorNode(balSectNode.getApertureNode().getValidatorNode());
      // Both the standard (element count, first element) and custom (emission and reception lists)
      // validators are added, whatever the aperture type currently is.
      validatorNode.addValidatorNode(balSectNode.getApertureNode().getStandardApertureNode().getElementCountNode().getValidatorNode());
      validatorNode.addValidatorNode(balSectNode.getApertureNode().getStandardApertureNode().getFirstElementNode().getValidatorNode());
      validatorNode.addValidatorNode(balSectNode.getApertureNode().getCustomApertureNode().getEmissionElementsNode().getValidatorNode());
      validatorNode.addValidatorNode(balSectNode.getApertureNode().getCustomApertureNode().getReceptionElementsNode().getValidatorNode());

      // conditions sur les angles (angle début/fin)
      validatorNode.addValidatorNode(balSectNode.getAngleDebutNode().getValidatorNode());
      // Start and end angles are checked separately here; the step angle and shot count get their
      // own validators below.
      validatorNode.addValidatorNode(balSectNode.getAngleFinNode().getValidatorNode());

      // condition de validité du pas angulaire
      validatorNode.addValidatorNode(buildStepAngleValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()));

      // condition de validité du nombre de tirs
      validatorNode.addValidatorNode(buildNbShotValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode()));

      // condition de non dépassement du nombre maximal de rayons calculables
      validatorNode.addValidatorNode(balSectNode.getRaypathsNode().getValidatorNode());

      // condition sur l'ouverture
      validatorNode.addValidatorNode(buildApertureValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(),
         rafaleNode.getTransducerEmissionNode()));
      // condition sur le 1er élément
      validatorNode.addValidatorNode(buildFirstElementValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode()
         .getBalayageNode(), rafaleNode.getTransducerEmissionNode()));

      // condition sur l'ouverture custom
      validatorNode.addValidatorNode(buildCustomApertureValidatorNode(balSectNode.getApertureNode().getCustomApertureNode()));

      // condition sur l'offset (tee weld)
      validatorNode.addValidatorNode(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(UiCalibrationBalayagePr.getTransducerPositionningNode(rafaleNode)));

      // conditions pour la réfraction (conflit de matériaux)
      validatorNode.addValidatorNode(buildRefractionValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(),
         rafaleNode.getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode(),
         pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode(), pieceParametriqueNode.getMateriauNode().getVitesseOndeTNode()));

      // The caller owns the returned aggregate; nothing here stores it.
      return validatorNode;
   }


   /**
    * Refraction check for the sectorial sweep, combining the sweep, the wedge speed and the
    * piece's longitudinal and transverse wave speeds.
    */
   private static RefractionValidatorNode buildRefractionValidatorNode(BalayageNode<Balayage> balayageNode, DoublePropertyNode vitesseSabot, DoublePropertyNode vitesseLPiece,
      DoublePropertyNode vitesseTPiece)
   {
      return new RefractionValidatorNode(balayageNode, vitesseSabot, vitesseLPiece, vitesseTPiece, TrueActivity.get(), EnumTypeBalayage.SECTORIEL);
   }


   /**
    * Instance-level cache of the refraction validator for the current salvo and piece; the
    * focalisation status node both reads it and depends on it.
    */
   private AValidatorNode<Balayage> getRefractionValidatorNode()
   {
      // Built once; later salvo changes do not rebuild it.
      if (refractionValidatorNode == null)
      {
         refractionValidatorNode =
            buildRefractionValidatorNode(getBalayageNode(), getCurrentRafaleNode().getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode(),
               getPieceParametriqueNode().getMateriauNode().getVitesseOndeLNode(), getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
      }
      return refractionValidatorNode;
   }


   /**
    * Transducers come from the current salvo, not from the owner of customApertureNode, so both
    * should refer to the same salvo when this is called.
    */
   private static CustomApertureValidatorNode buildCustomApertureValidatorNode(CustomApertureNode customApertureNode)
   {
      return new CustomApertureValidatorNode(customApertureNode, getCurrentRafaleNode().getTransducerEmissionNode(), getCurrentRafaleNode().getTransducerReceptionNode(),
         getApplication().getHAL());
   }


   /**
    * Cached custom aperture validator bound to the current salvo's custom aperture; install
    * inverts its value onto the Options button.
    */
   private AValidatorNode<CustomAperture> getCustomApertureValidatorNode()
   {
      if (customApertureValidatorNode == null)
      {
         customApertureValidatorNode = buildCustomApertureValidatorNode(getApertureNode().getCustomApertureNode());
      }
      return customApertureValidatorNode;
   }


   /**
    * retourne la valeur max pour le node ApertureNode
    *
    * @return la propriété permettant de trouver la valeur maximale de l'ouverture pour un balayage
    */
   public BoundedNumberFieldValidatorNode<Integer> getApertureValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode)
   {
      if (apertureValidatorNode == null)
      {
         apertureValidatorNode = buildApertureValidatorNode(balayageNode, transducerNode);
      }
      return apertureValidatorNode;
   }


   /**
    * Retourne le validator node pour l'ouverture.
    *
    * @param balayageNode
    * @param transducerNode
    * @return le validator node pour l'ouverture
    */
   private static ApertureValidatorNode buildApertureValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode)
   {
      // The aperture limit validator also receives the preference for hiding unlicensed items and
      // the license manager, so its maximum can vary with those inputs.
      return new ApertureValidatorNode(balayageNode, transducerNode, TrueActivity.get(), EnumTypeBalayage.SECTORIEL,
         getFacade().getPreferencesNode().getHideItemWithoutLicenseNode(), getApplication().getLicenseManager());
   }


   /**
    * Validator of the sectorial shot count; the field is read-only in the view, so this only
    * drives its color.
    */
   private static AValidatorNode<Integer> buildNbShotValidatorNode(BalayageNode<Balayage> balayageNode)
   {
      return new NbShotValidatorNode(balayageNode.getBalayageSectorielNode().getNbTirNode(), balayageNode, EnumTypeBalayage.SECTORIEL);
   }


   /**
    * @return le 'validator node' du nombre de tirs du balayage sectoriel.
    */
   public AValidatorNode<Integer> getNbShotValidatorNode(BalayageNode<Balayage> balayageNode)
   {
      if (nbShotValidatorNode == null)
      {
         nbShotValidatorNode = buildNbShotValidatorNode(balayageNode);
      }
      return nbShotValidatorNode;
   }


   /**
    * Constructeur.
    *
    * @param component : le composant (vue) géré
    */
   public UiBalayageSectorielPr(UiBalayageSectoriel component)
   {
      // The view is passed to the base presenter; nodes and synchronisations are not created here
      // but in install and the lazy getters.
      super(component);
   }


   @Override
   protected void entryRoutine()
   {
      // The base routine runs first, then the aperture is clamped so the panel never opens with an
      // aperture wider than allowed.
      super.entryRoutine();
      checkAperture();
   }


   /**
    * @return le noeud du nozzle
    */
   private NozzleNode getNozzleNode()
   {
      // Nozzle node of the parametric piece; install uses its presence to hide the orientation
      // controls.
      return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode()
         .getNozzleNode();
   }


   /*
    * Vérification que l'ouverture est correcte pour la plateforme courante
    */
   private void checkAperture()
   {
      // Nothing to clamp when the current salvo has no sectorial sweep.
      if (getBalayageSectorielNode().getValue() == null)
      {
         return;
      }

      // Nombre d'éléments du traducteur en réception
      int nbElement = ImpactTools.computeNbElements(getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode().getValue());
      // Uses the cached aperture validator; if install has already run, that cache was built with
      // the emission transducer, which is also what getTransducerNode returns.
      int apertureMaxForCurrentPlatform = getApertureValidatorNode(getBalayageNode(), getTransducerNode()).getMaxValue();
      // The allowed aperture is the smaller of the platform limit and the receiver's element
      // count, e.g. a platform limit of 64 and a 32-element receiver give 32.
      int apertureMax = Math.min(apertureMaxForCurrentPlatform, nbElement);
      // Only a standard aperture (its node has a value) is clamped; a custom aperture is left
      // alone. With the limit 32 above, an element count of 40 is replaced by 32.
      if (getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getValue() != null
         && getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getElementCountNode().getValue() > apertureMax)
      {
         // On remplace l'ouverture par l'ouverture max possible
         getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getElementCountNode().setValue(apertureMax);
         // The first element is reset to 1 so the clamped aperture starts at the first element
         // instead of keeping a first element that might no longer fit.
         getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getFirstElementNode().setValue(1);
      }
   }


   @Override
   public void install()
   {
      // Base installation first; every synchronisation below is registered through the presenter's
      // addSynchro.
      super.install();

      // All synchronisations target the same view instance held by this presenter.
      UiBalayageSectoriel ui = getComponent();

      // le nbTir n'est pas modifiable
      ui.getFtfNbTir().setEnabled(false);

      // pour éviter d'afficher un "0.00" pour un petit pas angulaire
      ui.getFtfPasAngulaire().setDecimalFormat(twoDecimalFormatter);

      // gestionnaires d'actions
      addAction("Settings_FocalLaws_SectorialSweep_Aperture_Custom", getComponent().getConfigFilterBtn()); //$NON-NLS-1$
      // Both buttons publish their topic string, which the EventTopicSubscriber methods further
      // down listen on.
      addAction("Settings_FocalLaws_SectorialSweep_ConfigurationTab_InspectionFace", getComponent().getBtnChooseInspectionFace()); //$NON-NLS-1$

      // synchro graphique entre les différents noeuds Offset
      addSynchro(NodeFactory.getInstance().createMmInchNode(getTransducerPositionningNode().getOffsetNode(), 1, 2).createSynchro(ui.getFtfOffset(), "value")); //$NON-NLS-1$
      // Same tee weld offset validator as in the blocking aggregate, here used to color the offset
      // field.
      addSynchro(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(getTransducerPositionningNode()).createUniColorSynchro(ui.getFtfOffset()));
      // The offset field's format follows the preference node's decimal format, so its decimals
      // track the user settings.
      addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(ui.getFtfOffset(), "decimalFormat")); //$NON-NLS-1$

      // mode d'édition de l'orientation
      addSynchro(getTransducerOrientationEditionModeNode().createUniSynchro(ui.getCplOrientation(), "selectedItem")); //$NON-NLS-1$

      // format et valeur de l'orientation
      addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 1).createSynchro(ui.getFtfOrientation(), "decimalFormat")); //$NON-NLS-1$
      // Orientation is bound twice, to the text field and to the combo box, so the same value
      // appears in both; the edition mode node above decides which control panel item is selected.
      addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(ui.getFtfOrientation(), "value")); //$NON-NLS-1$
      addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(ui.getCbxOrientation(), "selectedItem")); //$NON-NLS-1$
      // The combo's list comes from the shared orientation node through the converter at the end
      // of this class: ALONG gives the 90/270 list and ACROSS the 0/180 list.
      addSynchro(getOrientationNode().createUniSynchro(ui.getCbxOrientation(), "listModel", createOrientationConverter())); //$NON-NLS-1$

      // masquage de l'orientation en présence d'un nozzle
      addSynchro(getNozzleNode().createSynchro(ui.getCplOrientation(), "visible", new ObjectNonExistenceConverter())); //$NON-NLS-1$
      addSynchro(getNozzleNode().createSynchro(getComponent().getLblOrientation(), "visible", new ObjectNonExistenceConverter())); //$NON-NLS-1$
      addSynchro(getNozzleNode().createSynchro(getComponent().getLblOrientationUnit(), "visible", new ObjectNonExistenceConverter())); //$NON-NLS-1$

      // les angles début/fin
      addSynchro(getBalayageSectorielNode().getAngleDebutNode().createSynchro(ui.getFtfAngleDebut(), "value")); //$NON-NLS-1$
      addSynchro(getBalayageSectorielNode().getAngleFinNode().createSynchro(ui.getFtfAngleFin(), "value")); //$NON-NLS-1$
      // Both angle fields get the same preference-driven format so start and end show matching
      // precision.
      addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(ui.getFtfAngleDebut(), "DecimalFormat")); //$NON-NLS-1$
      addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(ui.getFtfAngleFin(), "DecimalFormat")); //$NON-NLS-1$

      // le nombre de Tirs
      addSynchro(getBalayageSectorielNode().getNbTirNode().createUniSynchro(ui.getFtfNbTir(), "value")); //$NON-NLS-1$
      // The shot count field is disabled above, so this validator only colors it.
      addSynchro(getNbShotValidatorNode(getBalayageNode()).createUniColorSynchro(ui.getFtfNbTir()));

      // le pas angulaire
      addSynchro(
 getBalayageSectorielNode().getPasAngulaireNode().createSynchro(ui.getFtfPasAngulaire(), "value", getStepAngleValidatorNode(getBalayageNode()))); //$NON-NLS-1$

      // le type d'onde
      addSynchro(getBalayageSectorielNode().getTypeOndeNode().createSynchro(ui.getBgTypeOnde(), "selectedItem")); //$NON-NLS-1$
      // The transverse wave radio button is enabled only when the piece's transverse wave speed is
      // non-zero.
      addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getRdbOndeT(), "enabled")); //$NON-NLS-1$


      // unité de l'offset
      addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createUniSynchro(getComponent().getLblOffsetUnit(), "value")); //$NON-NLS-1$

      // bouton "choix de la face d'inspection" (visible que pour les tee welds)
      addSynchro(getPieceParametriqueNode()
         .getGeometrieNode()
         .getPieceTeeWeldNode()
         .createUniSynchro(getComponent().getBtnChooseInspectionFace(), "visible", new ObjectExistenceConverter())); //$NON-NLS-1$

      // synchro focalisation Status
      addSynchro(getFocalisationStatusNode().createUniSynchro(getComponent().getLblOptionsMsg(), "value")); //$NON-NLS-1$

      // synchro du bouton Options (disponible seulement en custom aperture)
      addSynchro(getIsCustomModeNode().createUniSynchro(getComponent().getConfigFilterBtn(), "enabled")); //$NON-NLS-1$
      addSynchro(getCustomApertureValidatorNode().createUniSynchro(getComponent().getConfigFilterBtn(), "todo", ForwardBooleanInvertionConverter.INSTANCE)); //$NON-NLS-1$

      // on n'ouvre le champ qu'en standard
      addSynchro(getIsStandardModeNode().createSynchro(getComponent().getFtfOuverture(), "enabled")); //$NON-NLS-1$
      addSynchro(getIsStandardModeNode().createSynchro(getComponent().getFtf1erElement(), "enabled")); //$NON-NLS-1$

      // ouverture (standard ou custom)
      INumberNode<Double> convertedApertureNode =
         new ConvertedIntegerDoubleNode(getTrueApertureValueNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
      addSynchro(convertedApertureNode.createSynchro(getComponent().getFtfOuverture(), "value")); //$NON-NLS-1$
      // This call creates and caches the aperture validator with the emission transducer;
      // checkAperture later reuses the same instance.
      addSynchro(getApertureValidatorNode(getBalayageNode(), getCurrentRafaleNode().getTransducerEmissionNode()).createUniColorSynchro(getComponent().getFtfOuverture()));
      // Pattern "0" shows no decimals, with HALF_UP rounding for any fractional value.
      addSynchro(NodeFactory.getInstance()
         .createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)) //$NON-NLS-1$
         .createSynchro(getComponent().getFtfOuverture(), "DecimalFormat")); //$NON-NLS-1$

      // choix du type d'ouverture
      addSynchro(getApertureNode().getTypeNode().createSynchro(getComponent().getCustomSelectorGrp(), "selectedItem")); //$NON-NLS-1$

      // premier élément (standard ou custom)
      INumberNode<Double> convertedFirstElementNode =
         new ConvertedIntegerDoubleNode(getTrueFirstElementValueNode(), NodeFactory.getInstance().getZeroOneConstNode(), this);
      // Same Double wrapping as the aperture, applied to the standard or custom first element.
      addSynchro(convertedFirstElementNode.createSynchro(getComponent().getFtf1erElement(), "value")); //$NON-NLS-1$
      addSynchro(getFirstElementValidatorNode(getBalayageNode(), getCurrentRafaleNode().getTransducerEmissionNode())
         .createUniColorSynchro(getComponent().getFtf1erElement()));
      addSynchro(NodeFactory.getInstance()
         .createExternalNode(ImpactView2DTools.createDecimalFormatWithMode("0", RoundingMode.HALF_UP)) //$NON-NLS-1$
         .createSynchro(getComponent().getFtf1erElement(), "DecimalFormat")); //$NON-NLS-1$
   }


   /**
    * Lazy cache; the arguments only count on the first call.
    */
   public BoundedNumberFieldValidatorNode<Integer> getFirstElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode)
   {
      if (firstElementValidatorNode == null)
      {
         firstElementValidatorNode = buildFirstElementValidatorNode(balayageNode, transducerNode);
      }
      return firstElementValidatorNode;
   }


   /**
    * @param balayageNode
    * @param transducerNode
    * @return la propriété permettant de trouver la valeur maximale du 1er élément sur un balayage
    */
   public static BoundedNumberFieldValidatorNode<Integer> buildFirstElementValidatorNode(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode)
   {
      // Validator giving the bounds of the first element for the sectorial sweep with the given
      // transducer.
      return new FirstElementValidatorNode(balayageNode, transducerNode, TrueActivity.get(), EnumTypeBalayage.SECTORIEL);
   }


   /**
    * Lazy cache; the arguments only count on the first call.
    */
   public BoundedNumberFieldValidatorNode<Double> getStepAngleValidatorNode(BalayageNode<Balayage> balayageNode)
   {
      if (stepAngleValidatorNode == null)
      {
         stepAngleValidatorNode = buildStepAngleValidatorNode(balayageNode);
      }
      return stepAngleValidatorNode;
   }


   /**
    * @param balayageNode
    * @return la propriété permettant de trouver la valeur minimale et maximale du 'stepAngle' sur un balayage
    */
   public static BoundedNumberFieldValidatorNode<Double> buildStepAngleValidatorNode(BalayageNode<Balayage> balayageNode)
   {
      // Validator giving the minimum and maximum step angle of the sectorial sweep.
      return new StepAngleValidatorNode(balayageNode.getBalayageSectorielNode().getPasAngulaireNode(), balayageNode, TrueActivity.get(), EnumTypeBalayage.SECTORIEL);
   }


   /**
    * @return le node gérant l'ouverture
    */
   public static INumberNode<Integer> getTrueApertureValueNode()
   {
      // Built once, static, on first call; any later call returns the same switched node.
      if (trueApertureValueNode == null)
      {
         // Switches on the aperture type node: Standard maps to the element count, Custom to the
         // size of the emission list (16 emission elements give 16), and a null type to a constant
         // 0.
         trueApertureValueNode = new SwitchedNumberNode<ApertureType, Integer>(Integer.class, getApertureNode().getTypeNode());
         trueApertureValueNode.addRefNode(ApertureType.Standard, getApertureNode().getStandardApertureNode().getElementCountNode());
         trueApertureValueNode.addRefNode(ApertureType.Custom,
            new NumberAdapterNode(Integer.class, getApertureNode().getCustomApertureNode()
               .getEmissionElementsNode().getSizeNode()));
         // The null entry keeps the switched node at 0 instead of unresolved when no aperture type
         // is set.
         trueApertureValueNode.addRefNode(null, NodeFactory.getInstance().createNumberNode(Integer.valueOf(0)));
      }
      return trueApertureValueNode;
   }


   /**
    * @return le node gérant le premier élément
    */
   public static INumberNode<Integer> getTrueFirstElementValueNode()
   {
      if (trueFirstElementValueNode == null)
      {
         // Same switch as the aperture node, but Custom reads the first entry (index 0) of the
         // emission list, and a null type again gives 0.
         trueFirstElementValueNode = new SwitchedNumberNode<ApertureType, Integer>(Integer.class, getApertureNode().getTypeNode());
         trueFirstElementValueNode.addRefNode(ApertureType.Standard, getApertureNode().getStandardApertureNode().getFirstElementNode());
         trueFirstElementValueNode.addRefNode(ApertureType.Custom,
            new NumberAdapterNode(Integer.class, getApertureNode().getCustomApertureNode()
               .getEmissionElementsNode().getNodeAt(Integer.class, 0)));
         trueFirstElementValueNode.addRefNode(null, NodeFactory.getInstance().createNumberNode(Integer.valueOf(0)));
      }
      return trueFirstElementValueNode;
   }


   /**
    * @return le node indiquant si l'aperture est custom ou pas
    */
   private AComputeNode<Boolean> getIsCustomModeNode()
   {
      if (isCustomModeNode == null)
      {
         // True exactly when the custom aperture node has a value; it drives the Options button's
         // enabled state.
         isCustomModeNode = new AComputeNode<Boolean>(Boolean.class, this)
         {

            @Override
            protected Boolean computePropertyValue()
            {
               return getApertureNode().getCustomApertureNode().getValue() != null;
            }

         };
         // Depends on the aperture node and on its custom child so a switch of type or a change of
         // the custom node both trigger a recompute.
         isCustomModeNode.addDependency(getApertureNode());
         isCustomModeNode.addDependency(getApertureNode().getCustomApertureNode());
         // Registered with addActivityUpdate like every other computed node this presenter owns.
         addActivityUpdate(isCustomModeNode);
      }
      return isCustomModeNode;
   }


   /**
    * @return le node indiquant si l'aperture est standard ou pas
    */
   private AComputeNode<Boolean> getIsStandardModeNode()
   {
      if (isStandardModeNode == null)
      {
         // Mirror of the custom mode node: true when the standard aperture node has a value, and
         // it enables the aperture and first element fields.
         isStandardModeNode = new AComputeNode<Boolean>(Boolean.class, this)
         {

            @Override
            protected Boolean computePropertyValue()
            {
               return getApertureNode().getStandardApertureNode().getValue() != null;
            }

         };
         isStandardModeNode.addDependency(getApertureNode());
         isStandardModeNode.addDependency(getApertureNode().getStandardApertureNode());
         addActivityUpdate(isStandardModeNode);
      }
      return isStandardModeNode;
   }

   /**
    * Affiche le popup de l'ouverture custom.
    *
    * @param topic
    * @param data
    */
   @EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_Aperture_Custom") //$NON-NLS-1$
   public void onBalayageSectorielApertureCustom(String topic, Object data)
   {
      // Shows the custom aperture popup of the view inside the main frame.
      getFrameImpact().putPanel(getComponent().getUiApertureCustomPopup());
   }


   /**
    * @return le status de la focalisation
    */
   public AComputeNode<FocalisationStatus> getFocalisationStatusNode()
   {
      if (focalisationStatusNode == null)
      {
         focalisationStatusNode = new AComputeNode<FocalisationStatus>(FocalisationStatus.class, this)
         {

            @Override
            protected FocalisationStatus computePropertyValue()
            {
               // Reads the salvo at the current index property rather than a cached salvo, so the
               // status follows the salvo being edited.
               RafaleNode rafaleNode = getRafaleNodeAt(DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue());
               BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();

               // Without a sectorial sweep there is nothing to check and the status is VALID.
               if (balayageNode.getBalayageSectorielNode().getValue() == null)
               {
                  return FocalisationStatus.VALID;
               }

               // conditions d'ouverture, d'offset et du 1er élément pour le balayage en cours
               if (!UiCalibrationBalayagePr.isActualApertureEnabled(balayageNode, getTransducerNode(), EnumTypeBalayage.SECTORIEL))
               {
                  return FocalisationStatus.FAIL_SWEEP;
               }

               // conditions pour la refraction (conflit de materiaux)
               boolean result = getRefractionValidatorNode().getValue();
               if (!result)
               {
                  return FocalisationStatus.FAIL;
               }

               // Sinon on renvoie la focalisation status correspondant à la rafale courante
               return balayageNode.getFocalisationStatusNode().getValue();
            }

         };

         // Dependencies are registered on every salvo up to the maximum count, so the status
         // recomputes whichever salvo becomes current.
         for (int i = 0; i < getAppProperties().getCountOfSalvoMax(); i++)
         {
            BalayageNode<Balayage> balayageNode = getRafaleNodeAt(i).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            // pour recalculer la focalisation status quand on change l'ouverture ou le premier élément
            focalisationStatusNode.addDependency(balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getFirstElementNode());
            focalisationStatusNode.addDependency(balayageNode.getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getElementCountNode());
            focalisationStatusNode.addDependency(balayageNode.getBalayageSectorielNode().getApertureNode().getCustomApertureNode());
            focalisationStatusNode.addDependency(balayageNode.getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getEmissionElementsNode());
            focalisationStatusNode.addDependency(balayageNode.getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getReceptionElementsNode());

            // pour mettre à jour le message dans l'IHM quand le statut du balayage change
            focalisationStatusNode.addDependency(balayageNode.getFocalisationStatusNode());

         }

         // pour mettre à jour la FS depuis la piece ou le sabot
         focalisationStatusNode.addDependency(getRefractionValidatorNode());

         addActivityUpdate(focalisationStatusNode);
      }

      return focalisationStatusNode;
   }


   /**
    * Affiche le popup de choix de la face d'inspection.
    *
    * @param topic
    * @param data
    */
   @EventTopicSubscriber(topic = "Settings_FocalLaws_SectorialSweep_ConfigurationTab_InspectionFace") //$NON-NLS-1$
   public void onBalayageChooseInspectionFace(String topic, UiBalayageSectorielPr data)
   {
      // Shows the inspection face popup held by the sweep calibration view.
      getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getChooseInspectionFacePopup());
   }


   private IRONode<EnumEditionMode> getTransducerOrientationEditionModeNode()
   {
      if (transducerOrientationEditionModeNode == null)
      {
         // Dependencies are added in the anonymous class's initializer so they are set as soon as
         // the node is built.
         transducerOrientationEditionModeNode = new AComputeNode<EnumEditionMode>(EnumEditionMode.class)
         {

            {
               addDependency(getGeometrieNode());
               addDependency(getGeometrieNode().getNozzleNode().getControlTypeNode());
               addDependency(getGeometrieNode().getCylindreExterneNode());
               addDependency(getCodeurMecaNode().getTypeNode());
            }


            @Override
            protected EnumEditionMode computePropertyValue()
            {
               // Read once and compared twice below.
               CoderMecaType coderMecaType = getCodeurMecaNode().getTypeNode().getValue();

               // Orientation en mode Selection pour un nozzle à second cylindre, un cylindre externe
               // ou un codeur 2 axes / bras sinus ; en mode Edition sinon
               return ImpactTools.isNozzleSecondCylinder(getGeometrieNode().getValue()) || getGeometrieNode().getCylindreExterneNode().getValue() != null
                  || coderMecaType == CoderMecaType.TwoAxis || coderMecaType == CoderMecaType.BrasSinus
                     ? EnumEditionMode.SELECTION : EnumEditionMode.EDITION;
            }

         };
      }

      return transducerOrientationEditionModeNode;
   }


   private static PieceParametriqueNode getPieceParametriqueNode()
   {
      // Parametric piece reached from the global context on each call.
      return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
   }


   private static GeometrieNode getGeometrieNode()
   {
      return getPieceParametriqueNode().getGeometrieNode();
   }


   private static CodeurMecaNode getCodeurMecaNode()
   {
      return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
   }


   private static RafaleNode getRafaleNode()
   {
      // Current salvo via DefaultContext; this accessor and the ones below re-walk the chain on
      // each call, so they follow salvo changes, unlike the cached nodes.
      return DefaultContext.getGlobalContext().getCurrentRafaleNode();
   }


   private static CalibrationBalayageNode getCalibrationBalayageNode()
   {
      // Calibration sweep node of the current salvo.
      return getRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
   }


   private static BalayageNode<Balayage> getBalayageNode()
   {
      // Sweep node of the current salvo, used to build most validators.
      return getCalibrationBalayageNode().getBalayageNode();
   }


   private static BalayageSectorielNode getBalayageSectorielNode()
   {
      // Sectorial sweep node of the current salvo, the root of the aperture, angle, shot and wave
      // bindings.
      return getBalayageNode().getBalayageSectorielNode();
   }


   private static TransducerNode getTransducerNode()
   {
      // The emission transducer of the current salvo is the one passed to the aperture and
      // focalisation checks.
      return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
   }


   private TransducerPositionningNode getTransducerPositionningNode()
   {
      // Positioning node, which holds the offset and orientation, is looked up through the sweep
      // calibration presenter for the current salvo.
      return UiCalibrationBalayagePr.getTransducerPositionningNode(getCurrentRafaleNode());
   }


   private static EnumOrientationNode getOrientationNode()
   {
      // Orientation node of the salvos container, used to choose which orientation list the combo
      // box shows.
      return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode();
   }


   private static ApertureNode getApertureNode()
   {
      // Aperture node of the current sectorial sweep; the static switched nodes capture the
      // instance returned on their first build.
      return getBalayageSectorielNode().getApertureNode();
   }


   /**
    * No model preparation is needed for this panel.
    */
   @Override
   protected void preInitModel()
   {
      // rien à faire
   }


   /**
    * Retourne true si la vitesse en onde T de la pièce est non nulle, et donc si l'onde T est activable.
    *
    * @return vrai si l'onde T est activable.
    */
   public AComputeNode<Boolean> getShearWaveEnabledNode()
   {
      if (shearWaveEnabledNode == null)
      {
         // Computes whether the transverse wave option can be enabled.
         shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this)
         {

            @Override
            protected Boolean computePropertyValue()
            {
               // Only an exact zero disables it, e.g. a speed of 3230 gives true and 0 gives
               // false.
               return getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue().doubleValue() != 0d;
            }

         };
         // Depends only on the transverse wave speed, so material changes that leave that speed
         // unchanged do not recompute it.
         shearWaveEnabledNode.addDependency(getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
         addActivityUpdate(shearWaveEnabledNode);
      }
      return shearWaveEnabledNode;
   }


   /**
    * Forward-only converter mapping the orientation value to the list of angles offered in the
    * combo box.
    */
   public static AForwardConverter<EnumOrientation, CVCbbListModel<Double>> createOrientationConverter()
   {
      return new AForwardConverter<EnumOrientation, CVCbbListModel<Double>>()
      {

         @Override
         public CVCbbListModel<Double> convertForward(EnumOrientation orientation)
         {
            // A switch on a null enum throws NullPointerException, and values other than ALONG and
            // ACROSS throw UnsupportedOperationException.
            switch (orientation)
            {
               case ALONG:
                  return CVPanel.getList90_270();
               case ACROSS:
                  return CVPanel.getList00_180();
               default:
                  throw new UnsupportedOperationException();
            }
         }

      };
   }
}
