/*
 * Extends IDataModelCivaUT with getters that each return an IDependenciesNode for one block of
 * model data, so callers reach every dependency through a single object. The Data getters and the
 * Type getters share that return type. The last member instead returns a long for the 2D sample
 * zone.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.apiCivaUT.IDataModelCivaUT;
import fr.pelnenia.impact.core.node.IDependenciesNode;

/**
 * Each model dependency is accessible through this interface.
 */
public interface IImpactDataModelCivaUT extends IDataModelCivaUT {

    /**
     * Every getter down to getDataUtilisationTraducteurPieceSimpleNode returns the same
     * IDependenciesNode type, so callers can treat them uniformly.
     */
    IDependenciesNode getDataBalayageQuelconqueNode();

    IDependenciesNode getDataDecMonoCirculaireNode();

    IDependenciesNode getDataDecMonoRectangulaireNode();

    IDependenciesNode getDataDecMultiLineaireNode();

    IDependenciesNode getDataDecMultiMatricielNode();

    IDependenciesNode getDataFocalisationENode();

    IDependenciesNode getDataFocalisationProfAngleNode();

    IDependenciesNode getDataDevAngulaireNode();

    IDependenciesNode getDataFocalisationRNode();

    IDependenciesNode getDataFocBalAngProfNode();

    IDependenciesNode getDataFocBalAngulaireNode();

    IDependenciesNode getDataFocalisationDynamiqueNode();

    IDependenciesNode getDataModFocalSurfPlaneNode();

    IDependenciesNode getDataOrientationPlanNode();

    IDependenciesNode getDataPieceCtrlNode();

    IDependenciesNode getDataPieceCylindriqueNode();

    IDependenciesNode getDataPieceNode();

    IDependenciesNode getDataPiecePlaneNode();

    IDependenciesNode getDataPieceTeeWeldNode();

    IDependenciesNode getDataPositionConfigurationPieceCylindriqueNode();

    IDependenciesNode getDataPositionConfigurationPiecePlaneNode();

    IDependenciesNode getDataSabotPlanNode();

    IDependenciesNode getDataSignalQuelconqueNode();

    IDependenciesNode getDataUtilisationTraducteurNode();

    /**
     * The four Type getters return the same node type as the Data getters.
     */
    IDependenciesNode getTypeDecoupageNode();

    IDependenciesNode getTypeFocalisationENode();

    IDependenciesNode getTypeFocalisationRNode();

    IDependenciesNode getTypeGeometriePieceNode();

    IDependenciesNode getDataPieceSimpleNode();

    IDependenciesNode getDataUtilisationTraducteurPieceSimpleNode();

    /**
     * Acces a zone d'échantillon 2D.
     */
    long getDataZone2D();
}
