/*
 * Gives typed access to the verification-preparation step. Each getter looks up a named child of
 * this node (transducers, piece, codeur, time calibration and codeur calibration) and casts it to
 * its node class.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.CalibrationCodeur;
import fr.pelnenia.impact.uimodel.CalibrationTemps;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.Piece;
import fr.pelnenia.impact.uimodel.PrepVerif;
import fr.pelnenia.impact.uimodel.Transducers;

/**
 * Noeud d'accès à la préparation de vérification
 */
public class PrepVerifNode extends EtapeNode<PrepVerif> {
    public PrepVerifNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<PrepVerif> cl) {
        super(parentNode, keyProperty, cl);
    }

    public final TransducersNode getTransducersNode(){
        return (TransducersNode)getChildNode("transducers", Transducers.class);
    }
    
    public final PieceNode<Piece> getPieceNode(){
        // The unchecked cast to PieceNode<Piece> relies on the child for key "piece" being a
        // PieceNode; a node of any other class throws ClassCastException at this call.
        return (PieceNode<Piece>)getChildNode("piece", Piece.class);
    }
    
    public final CodeurNode getCodeurNode(){
        return (CodeurNode)getChildNode("codeur", Codeur.class);
    }    
    
    public final CalibrationTempsNode getCalibrationTempsNode(){
        return (CalibrationTempsNode)getChildNode("calibTemps", CalibrationTemps.class);
    }    
    
    public final CalibrationCodeurNode getCalibrationCodeurNode(){
        return (CalibrationCodeurNode)getChildNode("calibCodeur", CalibrationCodeur.class);
    }     
}
