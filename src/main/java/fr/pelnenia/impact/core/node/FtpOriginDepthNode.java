package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.core.node.model.EnumFTPOriginNode;
import fr.pelnenia.impact.uimodel.EnumFTPOrigin;

import org.jdesktop.beansbinding.Converter;

/**
 * Définit le noeud de la profondeur de l'origine d'un cube FTP.
 */
public class FtpOriginDepthNode extends ConvertedDoubleNode {

    /**
     * Créer un FtpOriginDepthNode.
     *
     * @param originNode le noeud fixant l'origine du cube FTP
     * @param centerDepthNode le noeud fixant la profondeur du cube FTP
     * @param heightNode le noeud fixant la hauteur du cube FTP
     */
    public FtpOriginDepthNode(EnumFTPOriginNode originNode, INumberNode<Double> centerDepthNode, INumberNode<Double> heightNode) {
        // The displayed value is the origin depth, derived from the centre depth by a converter
        // that is rebuilt whenever the origin or the height changes.
        super(centerDepthNode, new FtpOriginDepthConverterNode(originNode, heightNode));
    }

    /**
     * Définit le noeud qui calcule le Convertisseur de ce noeud.
     */
    private static class FtpOriginDepthConverterNode extends AComputeNode<FtpOriginDepthConverter> {

        private final EnumFTPOriginNode originNode;

        private final INumberNode<Double> heightNode;

        public FtpOriginDepthConverterNode(EnumFTPOriginNode originNode, INumberNode<Double> heightNode) {
            super(FtpOriginDepthConverter.class, originNode, heightNode);
            this.originNode = originNode;
            this.heightNode = heightNode;
        }

        @Override
        protected FtpOriginDepthConverter computePropertyValue() {
            // A null origin or height is passed on as is; the converter then yields null.
            return new FtpOriginDepthConverter(originNode.getValue(), heightNode.getValue());
        }
    }

    /**
     * Définit le Convertisseur de ce noeud.
     */
    private static class FtpOriginDepthConverter extends Converter<Double, Double> {

        private final EnumFTPOrigin origin;

        private final Double height;

        public FtpOriginDepthConverter(EnumFTPOrigin origin, Double height) {
            this.origin = origin;
            this.height = height;
        }

        @Override
        public Double convertForward(Double centerDepth) {
            if (origin != null && height != null && centerDepth != null) {
                // Any origin other than TOP or CENTER throws UnsupportedOperationException.
                switch (origin) {
                    case TOP:
                        // TOP lies half a height above the centre. For example, centre 10.0 and
                        // height 4.0 give an origin of 8.0.
                        return centerDepth - height / 2;
                    case CENTER:
                        return centerDepth;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            return null;
        }

        @Override
        public Double convertReverse(Double originDepth) {
            if (origin != null && height != null && originDepth != null) {
                switch (origin) {
                    case TOP:
                        // This is the exact inverse of convertForward: an origin of 8.0 with
                        // height 4.0 gives back a centre of 10.0.
                        return originDepth + height / 2;
                    case CENTER:
                        return originDepth;
                    default:
                        throw new UnsupportedOperationException();
                }
            }
            return null;
        }
    }
}
