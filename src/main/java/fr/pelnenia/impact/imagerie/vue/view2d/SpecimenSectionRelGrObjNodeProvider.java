package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.impact.access.specimen.IProfilProvider;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.NozzleCoder;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.Segment2d;
import fr.m2m.capture.license.ProductType;

/**
 *
 * Cette classe nous permet de recupere la liste des droites representant les 
 * projections de l'eprouvette a partir de la sequence du ProfilProvider
 */
public class SpecimenSectionRelGrObjNodeProvider extends ASpecimenSectionGrObjNodeProvider {

  // Noeud en rafale Node injecte
  private final RafaleNode rafaleNode;

  // Reference injectee
  private final IRONode<Repere3D> referenceNode;

  // Noeud du fournisseur de profil (change typiquement avec la sequence)
  private final IRONode<IProfilProvider> profilProviderNode;

 /**
   *  Nombre de fond à afficher
   */
  private final IRONode<Integer> skipCountNode;


  // Noeud d'affichage ou non des reflexions
  private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;

  /**
   * Offset
   */
  AnalysisOffsetNode offsetNode;

  /**
   * Noeud computé des segments du gekko
   */
  private IListRONode<Segment2d> sectionListNode;

  /**
   * Noeud de reference de la sonde, contenant l'orientation utilisée pour placer la piece.
   */
  final AnalysisTransducerReferenceNode transducerReferenceNode;

  /**
   * Constructeur 
   * @param rafaleNode en entree car certain info dependes de la rafale (param de balatfm par exemple)
   * @param referenceNode recuperer en entree car necessaire
   * @param profilProviderNode contient infos utiles pour le retour
   */
  public SpecimenSectionRelGrObjNodeProvider(RafaleNode rafaleNode, AnalysisOffsetNode offsetNode,
											 IRONode<Repere3D> referenceNode,
		  								     IRONode<IProfilProvider> profilProviderNode,
                                             IRONode<EnumReflexionDisplay> reflexionDisplayNode,
                                             IRONode<Integer> skipCountNode,
                                             IRONode<Integer> colorNode) {
    // The color node is wrapped for the superclass before any field is set, so the superclass sees
    // only the overlay color and none of the other inputs.
    super(new OverlayColorNode(colorNode));
    this.rafaleNode = rafaleNode;
    this.referenceNode = referenceNode;
    this.profilProviderNode = profilProviderNode;
    this.reflexionDisplayNode=reflexionDisplayNode;
    this.skipCountNode = skipCountNode;

    this.offsetNode = offsetNode;
    // The transducer reference is picked once, from the emission node of this rafale; a later
    // change of emitter does not pick another element node.
    transducerReferenceNode = offsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
  }

	@Override
	public IListRONode<Segment2d> getSegmentListNode() {
		// The computed node is built lazily and cached, so every caller shares one node and one
		// set of dependencies.
		if (sectionListNode == null) {
			sectionListNode = new AComputeListNode<Segment2d>() {
                {
                    // Any change to one of these five inputs invalidates the list; the offset node
                    // and the rafale node are read but are not dependencies.
                    addDependency(referenceNode);
                    addDependency(profilProviderNode);
                    addDependency(reflexionDisplayNode);
                    addDependency(skipCountNode);
                    addDependency(transducerReferenceNode.getOrientationNode());
                }

				@Override
				protected ObservableListCore<Segment2d> computePropertyValue() {
					// When the reference or profil provider is null, or the product is Capture
					// Viewer, the result is an empty list, never null.
					Repere3D reference = referenceNode.getValue();
					IProfilProvider profilProvider = profilProviderNode.getValue();
					ObservableListCore<Segment2d> sectionList = new ObservableListCore<Segment2d>();

					// Pas de profil pour le produit Capture Viewer
					if (reference != null && profilProvider != null && 
							GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue() != ProductType.PT_Capture_Viewer) {
						
						// On veut une vue de dessus, plan X Z0
                        // Son d origine est l'origine de la repere
                        //On tourne  de 90 deg selon x car profil forme en x,y contraire a des x,z
						Repere3D rep;
						// Only the nozzle coder adds a rotation about Y by the transducer
						// orientation in degrees, after the 90 degree turn about X.
						if( DefaultContext.getGlobalContext().getImpactNode().getValue().getPrepVerif().getCodeur() instanceof NozzleCoder  ) {
							rep=Repere3D.ABSOLU
								.transformer(Transformation3D.repere(reference)
											.mult(Transformation3D.rotation(Vecteur3D.VX, Math.PI / 2)
													.mult(Transformation3D.rotation(Vecteur3D.VY, Math.toRadians(transducerReferenceNode.getOrientationNode().getValue()))) 
											));
						} else {
							// Le repere d'visee par rapport au repere absolu
							rep=Repere3D.ABSOLU
								.transformer(Transformation3D.repere(reference)
										.mult(Transformation3D.rotation(Vecteur3D.VX, Math.PI / 2)));
					
						}
						// profil en section, on veut x,y soit indice 0 et 1
						double[][] sections = profilProvider.getProfilPiece(Repere3D.toArray(rep));
						// Each section row is read as x1, y1, x2, y2; a row shorter than four
						// values throws.
						Segment2d segment;
						Point2d pBegin, pEnd;
						for (double[] section : sections) {
							pBegin = new Point2d(section[0],section[1]);
							pEnd = new Point2d(section[2],section[3]);
							segment = new Segment2d(pBegin, pEnd);
							sectionList.add(segment);
						}
						
						// With any display mode other than SPECIMEN_MIRROR, zero skips are asked
						// for, so the reflected profil holds no reflections.
						int nSkip = 0;
						//Recherche du nombre de reflexions pour le calcul de la projection et on regarde si on doit l afficher
                        if (reflexionDisplayNode.getValue() == EnumReflexionDisplay.SPECIMEN_MIRROR) {

							//Si balayage on prend le nombre de retours max des parametres generaux
                            if(ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
								// For FTP or ATFM scanning, the maximum count from the application
								// properties overrides the user skip count.
								nSkip = GekkoUtil.getApplication().getAppProperties().getCountOfSkipsMax();								
							}
							else {
								//Sinon on prend noeud utilisateur
								nSkip = (int) skipCountNode.getValue();
							}
						}

						// The reflected segments are appended after the direct ones in the same
						// list, so both share one color and one node.
						sections = profilProvider.getReflectedProfilPiece(Repere3D.toArray(rep),nSkip);
						for (double[] section : sections) {
							pBegin = new Point2d(section[0],section[1]);
							pEnd = new Point2d(section[2],section[3]);
							segment = new Segment2d(pBegin, pEnd);
							sectionList.add(segment);
						}							
					}
					return sectionList;
				}
			};
		}
		return sectionListNode;		
	}
}
