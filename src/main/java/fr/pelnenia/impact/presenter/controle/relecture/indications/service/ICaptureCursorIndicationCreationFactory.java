/*
 * Declares the factory contract that turns a consign and a target view context into an Indication,
 * with one overload per consign kind. It also holds the two immutable consign classes.
 * ConsignCreation holds salvo, gate, skew id, an optional view, min/max pairs for bal, inc, shot
 * id and time in microseconds, plus bal, inc and shot positions. SpecimenConsignCreation holds
 * salvo, gate, skew id, an optional view and x, y, z min/max bounds in millimetres. The creation
 * service uses salvo, gate, skew id and view to choose the view context it passes in as vcDest.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.service;

import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.uimodel.Indication;

public interface ICaptureCursorIndicationCreationFactory {

    /**
     * The creation service passes a non-null vcDest it has already matched, along with its own
     * indication manager.
     */
    Indication buildIndication(ConsignCreation view, IIbstViewContextImpact vcDest, ICaptureIndicationManager manager);

    Indication buildIndication(SpecimenConsignCreation view, IIbstViewContextImpact vcDest, ICaptureIndicationManager manager);

    /**
     * Immutable value object. The constructor copies every argument as given, without checking
     * that each min is below its max.
     */
    static final class ConsignCreation {

        /**
         * A -1 sentinel meaning no skew requested. Any other value makes the creation service
         * accept only sogo values containing "FDM" whose suffix equals this id.
         */
        public static final int UNDEFINED = -1;
        private final int salvo;
        private final int gate;
        private final int skewId;
        private final double balMin;
        private final double balMax;
        private final double incMin;
        private final double incMax;
        private final int shotIdMin;
        private final int shotIdMax;
        private final double tpsMinUs;
        private final double tpsMaxUs;
        private final double balPosData;
        private final double incPosData;
        private final int shotPosData;
        /**
         * May be null. If its essentials give a view context, createIndication uses that context
         * directly instead of searching.
         */
        private final IView typeView;

        /**
         * typeView is the fourth parameter, placed right after skewId, while the ranges and
         * positions follow in pairs.
         */
        public ConsignCreation(int salvoId, int gateId, int skewId, IView typeView,
                               double balMinMm, double balMaxMm,
                               double incMinMm, double incMaxMm,
                               int shotIdMin, int shotIdMax,
                               double tpsMinUs, double tpsMaxUs,
                               double balPosData, double incPosData, int shotPosData) {
            this.salvo = salvoId;
            this.gate = gateId;
            this.skewId = skewId;
            this.balMin = balMinMm;
            this.balMax = balMaxMm;
            this.incMin = incMinMm;
            this.incMax = incMaxMm;
            this.shotIdMin = shotIdMin;
            this.shotIdMax = shotIdMax;
            this.tpsMinUs = tpsMinUs;
            this.tpsMaxUs = tpsMaxUs;
            this.balPosData = balPosData;
            this.incPosData = incPosData;
            this.shotPosData = shotPosData;
            this.typeView = typeView;
        }

        public IView getTypeView() {
            return typeView;
        }

        public int getShotPosData() {
            return shotPosData;
        }

        public double getBalPosData() {
            return balPosData;
        }

        public double getIncPosData() {
            return incPosData;
        }

        public int getSkewId() {
            return skewId;
        }

        public int getSalvo() {
            return salvo;
        }

        public int getGate() {
            return gate;
        }

        public double getBalMin() {
            return balMin;
        }

        public double getBalMax() {
            return balMax;
        }

        public double getIncMin() {
            return incMin;
        }

        public double getIncMax() {
            return incMax;
        }

        public int getShotIdMin() {
            return shotIdMin;
        }

        public int getShotIdMax() {
            return shotIdMax;
        }

        public double getTpsMinUs() {
            return tpsMinUs;
        }

        public double getTpsMaxUs() {
            return tpsMaxUs;
        }
    }

    /**
     * Immutable; like ConsignCreation, the constructor stores the bounds without validating them.
     */
    static final class SpecimenConsignCreation {

        /**
         * Same -1 sentinel as in ConsignCreation. The specimen path compares the skew id against
         * this class's own constant.
         */
        public static final int UNDEFINED = -1;
        private final int salvo;
        private final int gate;
        private final int skewId;
        private final double xMinMm;
        private final double xMaxMm;
        private final double yMinMm;
        private final double yMaxMm;
        private final double zMinMm;
        private final double zMaxMm;
        /**
         * Used only as an identity filter for ATFM reads on the specimen gate, never as a direct
         * view context.
         */
        private final IView typeView;

        public SpecimenConsignCreation(int salvoId, int gateId, int skewId, IView typeView,
                                       double xMinMm, double xMaxMm,
                                       double yMinMm, double yMaxMm,
                                       double zMinMm, double zMaxMm) {
            this.salvo = salvoId;
            this.gate = gateId;
            this.skewId = skewId;
            this.xMinMm = xMinMm;
            this.xMaxMm = xMaxMm;
            this.yMinMm = yMinMm;
            this.yMaxMm = yMaxMm;
            this.zMinMm = zMinMm;
            this.zMaxMm = zMaxMm;
            this.typeView = typeView;
        }

        public IView getTypeView() {
            return typeView;
        }

        public int getSkewId() {
            return skewId;
        }

        public int getSalvo() {
            return salvo;
        }

        public int getGate() {
            return gate;
        }

        public double getXMinMm() {
            return xMinMm;
        }

        public double getXMaxMm() {
            return xMaxMm;
        }

        public double getYMinMm() {
            return yMinMm;
        }

        public double getYMaxMm() {
            return yMaxMm;
        }

        public double getZMinMm() {
            return zMinMm;
        }

        public double getZMaxMm() {
            return zMaxMm;
        }

    }

}
