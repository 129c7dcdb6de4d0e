/*
 * Decides whether a weld's dimensions suit the current part geometry and material: verify maps a
 * Weld to true or false. The constructor registers the geometry, the weld's STS node, the material
 * and the license product type as dependencies. Any change to those inputs is therefore tracked,
 * including a license switch into or out of the viewer product, which changes the outcome for the
 * same weld.
 */
package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ImpactDataModelServices;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.MateriauNode;
import fr.pelnenia.impact.core.node.model.WeldNode;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.m2m.capture.license.ProductType;

/**
 * Contrainte de validité sur les dimensions définies dans une soudure
 * Valide l'ensemble des attributs au sens de la contrainte
 */
public class WeldShapeValidator extends AValidatorNode<Weld> {


    private final GeometrieNode geometrieNode;
    private final MateriauNode materiauNode;


    public WeldShapeValidator(WeldNode<Weld> weldNode, GeometrieNode geometrieNode, MateriauNode materiauNode) {
        super(weldNode);
        this.geometrieNode = geometrieNode;
        this.materiauNode = materiauNode;
        addDependencies(ImpactDataModelServices.getDataPieceSoudureDependencies(geometrieNode, weldNode.getWeldSTSNode(), this.materiauNode));
        addDependency(GekkoUtil.getApplication().getLicenseManager().getProductTypeNode());
    }

    @Override
    public boolean verify(Weld value) {
        boolean res;
        // A missing weld, or a license running as the viewer product, is always accepted, so
        // nothing is flagged in either case.
        if ((value == null) || (GekkoUtil.getApplication().getLicenseManager().getProductTypeNode().getValue() == ProductType.PT_Capture_Viewer)) {
            res = true;
        } else {
            if (geometrieNode.getValue() != null) {
                // Tee weld, CAO2D5 and nozzle geometries are accepted as they stand; only other
                // geometry kinds get the dimensional check.
                if ((geometrieNode.getPieceTeeWeldNode().getValue() != null) ||
                    (geometrieNode.getCao2D5Node().getValue() != null) ||
                    (geometrieNode.getNozzleNode().getValue() != null)) {
                    res = true;
                } else {
                    // Only a WeldSTS can be checked by verifySoudure; any other Weld subtype on
                    // such a geometry is invalid.
                    if (value instanceof WeldSTS) {
                        res = ServicesCivaModel.verifySoudure(geometrieNode.getValue(), (WeldSTS) value, materiauNode.getValue());
                    } else {
                        res = false;
                    }
                }
            } else {
                // With no geometry there is nothing to check against, so a non-null weld is
                // rejected.
                res = false;
            }
        }
        return res;
    }
}
