/*
 * Models an Etape that owns five child objects, which JAXB binds through their fields. Each setter
 * sends its change through the inherited doBeforeModelDataChange and doAfterModelDataChange hooks
 * under a PN_ property name. buildState gathers the children's states and the inherited etat into
 * one PrepVerifState, which getState hands back. deepClone and deepEquals first delegate to Etape,
 * then walk the same five children in the fixed propOrder sequence.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CalibrationCodeurState;
import fr.pelnenia.impact.uimodel.state.CalibrationTempsState;
import fr.pelnenia.impact.uimodel.state.CodeurState;
import fr.pelnenia.impact.uimodel.state.PieceState;
import fr.pelnenia.impact.uimodel.state.PrepVerifState;
import fr.pelnenia.impact.uimodel.state.TransducersState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB reads and writes the fields directly when marshalling and unmarshalling,
 * so loading from XML does not go through the setters or their change hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "prepVerif", propOrder = {
    "transducers",
    "piece",
    "calibTemps",
    "calibCodeur",
    "codeur"
})
public class PrepVerif
    extends Etape
{

    @XmlElement(required = true)
    protected Transducers transducers;
    @XmlElement(required = true)
    protected Piece piece;
    // calibTemps and calibCodeur are the only nillable elements, so they may arrive as an explicit
    // nil and stay null after unmarshalling; buildState tolerates null for exactly these two.
    @XmlElement(required = true, nillable = true)
    protected CalibrationTemps calibTemps;
    @XmlElement(required = true, nillable = true)
    protected CalibrationCodeur calibCodeur;
    @XmlElement(required = true)
    protected Codeur codeur;
    // These are the property names passed to the change hooks, and each equals its field name and
    // its propOrder entry, so renaming a field leaves its constant stale unless both change.
    public final static String PN_TRANSDUCERS="transducers";
    public final static String PN_PIECE="piece";
    public final static String PN_CALIBTEMPS="calibTemps";
    public final static String PN_CALIBCODEUR="calibCodeur";
    public final static String PN_CODEUR="codeur";

    public Transducers getTransducers() {
        return transducers;
    }

    // The old value is captured before assignment so both hooks see the previous and the proposed
    // value. If doBeforeModelDataChange returns false, the field keeps its old value and
    // doAfterModelDataChange is not called. The other four setters follow the same pattern.
    public void setTransducers(Transducers value) {
        Object oldValue = this.transducers;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_TRANSDUCERS, oldValue, newValue, null)) {
            this.transducers = value;
            doAfterModelDataChange(PN_TRANSDUCERS, oldValue, newValue, null);
        }
    }

    public Piece getPiece() {
        return piece;
    }

    public void setPiece(Piece value) {
        Object oldValue = this.piece;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_PIECE, oldValue, newValue, null)) {
            this.piece = value;
            doAfterModelDataChange(PN_PIECE, oldValue, newValue, null);
        }
    }

    public CalibrationTemps getCalibTemps() {
        return calibTemps;
    }

    public void setCalibTemps(CalibrationTemps value) {
        Object oldValue = this.calibTemps;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBTEMPS, oldValue, newValue, null)) {
            this.calibTemps = value;
            doAfterModelDataChange(PN_CALIBTEMPS, oldValue, newValue, null);
        }
    }

    public CalibrationCodeur getCalibCodeur() {
        return calibCodeur;
    }

    public void setCalibCodeur(CalibrationCodeur value) {
        Object oldValue = this.calibCodeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CALIBCODEUR, oldValue, newValue, null)) {
            this.calibCodeur = value;
            doAfterModelDataChange(PN_CALIBCODEUR, oldValue, newValue, null);
        }
    }

    public Codeur getCodeur() {
        return codeur;
    }

    public void setCodeur(Codeur value) {
        Object oldValue = this.codeur;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CODEUR, oldValue, newValue, null)) {
            this.codeur = value;
            doAfterModelDataChange(PN_CODEUR, oldValue, newValue, null);
        }
    }

    // Reads the state of every child, so transducers, piece and codeur must be non-null here; a nil
    // calibTemps or calibCodeur gives a null state for that child.
    protected PrepVerifState buildState() {
        TransducersState transducersState = this.transducers.getState();
        PieceState pieceState = this.piece.getState();
        CalibrationTempsState calibTempsState = (this.calibTemps == null) ? null : this.calibTemps.getState();
        CalibrationCodeurState calibCodeurState = (this.calibCodeur == null) ? null : this.calibCodeur.getState();
        CodeurState codeurState = this.codeur.getState();
        EnumEtatEtape etatState = this.etat;
        return new PrepVerifState(etatState, transducersState, pieceState, calibTempsState, calibCodeurState, codeurState);
    }

    // The cast succeeds only if the inherited getState returns a PrepVerifState, such as the one
    // buildState builds; otherwise it throws ClassCastException.
    @Override
    public PrepVerifState getState() {
        return ((PrepVerifState) super.getState());
    }

    @Override
    public PrepVerif deepClone() {
        // Etape's deepClone creates the new instance first, so that instance exists to be passed
        // as the argument of each child's deepClone below.
        PrepVerif result = ((PrepVerif) super.deepClone());
        // Null children are skipped, so a nil calibTemps or calibCodeur causes no
        // NullPointerException here.
        if (this.transducers!= null) {
            result.transducers = ((Transducers) this.transducers.deepClone(result));
        }
        if (this.piece!= null) {
            result.piece = ((Piece) this.piece.deepClone(result));
        }
        if (this.calibTemps!= null) {
            result.calibTemps = ((CalibrationTemps) this.calibTemps.deepClone(result));
        }
        if (this.calibCodeur!= null) {
            result.calibCodeur = ((CalibrationCodeur) this.calibCodeur.deepClone(result));
        }
        if (this.codeur!= null) {
            result.codeur = ((Codeur) this.codeur.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Comparing exact classes means a subclass instance never equals a PrepVerif, even with
        // identical fields.
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result == false) {
            return result;
        }
        final PrepVerif prepVerif = ((PrepVerif) other);
        // Children are compared with the two-argument deepEquals in propOrder order, and the chain
        // stops at the first mismatch; for example, differing piece objects return false without
        // calibTemps, calibCodeur or codeur being compared.
        result = (((deepEquals(this.transducers, prepVerif.transducers)&&deepEquals(this.piece, prepVerif.piece))&&deepEquals(this.calibTemps, prepVerif.calibTemps))&&deepEquals(this.calibCodeur, prepVerif.calibCodeur))&&deepEquals(this.codeur, prepVerif.codeur);
        return result;
    }

    protected String getClassName() {
        return "PrepVerif";
    }

}
