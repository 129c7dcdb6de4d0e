/*
 * Presents the Y-joint geometry panel, which adds an orientation combo box to the spacing, heel
 * and angle fields. install() runs the base setup and fills the combo with the
 * EnumOrientationChamfer values. initSynchro() then binds the combo, fields and unit labels to
 * nodes of the SpecimenContext taken from the UiSpecimenPr presenter. The heel field is checked by
 * an S validator that getSValidatorNode() builds once and caches, while the static
 * buildValidatorNode() gathers checks from the nodes passed in.
 */
package priroVio.presenter.panels.assistants.specimen;

import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.panels.assistants.specimen.UiChamferY;
import priroVio.gui.tools.ACVContextPresenter;

import fr.pelnenia.impact.context.SpecimenContext;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ChamferYNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.presenter.prepverif.piece.weld.profile.validator.ChamferSValidatorNode;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

/**
 * Presenter pour la géométrie des Joints en Y.
 * 
 */
public class UiChamferYPr extends ACVContextPresenter<UiChamferY, SpecimenContext> {

  /**
   * Cached heel (S) validator; null until getSValidatorNode() first runs.
   */
  private IValidatorNode<Double> sValidatorNode;

  /**
   * Builder du validator node
   * 
   * @param geometrieNode
   *          geometrieNode
   * @param chamferYNode
   *          chamferYNode
   * @return IMultiValidatorNode
   */
  public static IMultiValidatorNode buildValidatorNode(GeometrieNode geometrieNode, ChamferYNode chamferYNode) {
    // Five validators: a new epaisseur-based S check, then the own validators of the spacing, S,
    // angle and orientation nodes, so the orientation choice is validated along with the
    // dimensions.
    IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
    validatorNode.addValidatorNode(buildSValidatorNode(geometrieNode, chamferYNode));
    validatorNode.addValidatorNode(chamferYNode.getSpacingNode().getValidatorNode());
    validatorNode.addValidatorNode(chamferYNode.getSNode().getValidatorNode());
    validatorNode.addValidatorNode(chamferYNode.getAngleNode().getValidatorNode());
    validatorNode.addValidatorNode(chamferYNode.getEnumOrientationChamferNode().getValidatorNode());
    return validatorNode;
  }

  /**
   * Builder du validator node de s
   * 
   * @param geometrieNode
   *          geometrieNode
   * @param chamferNode
   *          chamferYNode
   * @return IValidatorNode double
   */
  public static IValidatorNode<Double> buildSValidatorNode(GeometrieNode geometrieNode, ChamferYNode chamferNode) {
    // Every call returns a new instance, distinct from the one cached by getSValidatorNode().
    return new ChamferSValidatorNode(geometrieNode.getEpaisseurNode(), chamferNode.getSNode());
  }

  /**
   * Constructeur
   * 
   * @param component
   *          component
   */
  public UiChamferYPr(UiChamferY component) {
    super(component);
  }

  /**
   * Permet de récupérer le validator sur le s
   * 
   * @return the sValidatorNode
   */
  public IValidatorNode<Double> getSValidatorNode() {
    // The first call builds from the context's geometry and Y-chamfer nodes; later calls reuse it.
    if (sValidatorNode == null) {
      sValidatorNode = buildSValidatorNode(getContext().getGeometrieNode(), getContext().getChamferYNode());
    }
    return sValidatorNode;
  }

  @Override
  public void install() {
    super.install();
    // The combo gets its list of EnumOrientationChamfer values before initSynchro() binds its
    // selectedItem to the orientation node.
    fillCbbOrientation();
    initSynchro();

    initListeners();
  }

  /**
   * Enregistre les listeners
   */
  private void initListeners() {

  }

  /**
   * Pré-remplissage du combo box orientation
   */
  private void fillCbbOrientation() {
    // The list model is built from EnumOrientationChamfer.values(), which the language returns in
    // declaration order.
    getComponent().getCbbOrientation().setListModel(new CVCbbListModel<EnumOrientationChamfer>(EnumOrientationChamfer.values()));
  }

  /**
   * Enregistre les synchronisations
   */
  private void initSynchro() {
    // Orientation binds the combo's selectedItem property, not value, to the enum node.
    addSynchro(getContext().getChamferYNode().getEnumOrientationChamferNode().createSynchro(getComponent().getCbbOrientation(), "selectedItem"));
    addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferYNode().getSpacingNode()).createSynchro(getComponent().getFtfSpacing(), "value"));
    // The heel goes through a createMmInchNode wrapper and is the only synchro here given a
    // validator.
    addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferYNode().getSNode()).createSynchro(getComponent().getFtfHeel(), "value", getSValidatorNode()));
    addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfSpacing(), "DecimalFormat"));
    addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFtfHeel(), "DecimalFormat"));
    // The angle binds directly to its node and takes format arguments (2, 2), while spacing, heel
    // and heel width take (2, 3).
    addSynchro(getContext().getChamferYNode().getAngleNode().createSynchro(getComponent().getFtfAngle(), "value"));
    addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 2).createSynchro(getComponent().getFtfAngle(), "DecimalFormat"));
    // Binding
    addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblSpacingUnit(), "value"));
    addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHeelUnit(), "value"));
    // Heel width reads getChamferNode(), not the Y-specific node, and uses createUniSynchro rather
    // than createSynchro.
    addSynchro(NodeFactory.getInstance().createMmInchNode(getContext().getChamferNode().getHeelWidthNode())
        .createUniSynchro(getComponent().getFieldHeelWidth(), "value"));
    addSynchro(getContext().getPreferencesNode().getDecimalFormatNode(2, 3).createSynchro(getComponent().getFieldHeelWidth(), "DecimalFormat"));
    addSynchro(getContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHeelWidthUnit(), "value"));
  }

  @Override
  public SpecimenContext createContext() {
    // Reuses the SpecimenContext object held by the UiSpecimenPr presenter.
    return getPresenter(UiSpecimenPr.class).getContext();
  }

  @Override
  protected void preInitModel() {
  }
}
