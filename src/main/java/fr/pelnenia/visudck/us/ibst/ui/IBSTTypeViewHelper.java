package fr.pelnenia.visudck.us.ibst.ui;

public class IBSTTypeViewHelper {

    private IBSTTypeViewHelper(){
    }

    /**
     * Indicate whether or not the given VT is a {@link ACurvView}
     *
     * @param typeView
     * @return True if {@link ACurvView}&false otherwise
     */
    public static boolean isCurvView(EIbstTypeView typeView) {
        boolean isCurvView = false;
        for (int i = 0; i < typeView.getAxisQuantities().length
                && !isCurvView; i++) {
            isCurvView = (typeView.getAxisQuantities()[i] == 13)
                    || (typeView.getAxisQuantities()[i] == 12)
                    || (typeView.getAxisQuantities()[i] == 16);
        }
        return isCurvView;
    }

    /**
     * Indicate whether or not the given VT is a {@link ChannelView}
     *
     * @param typeView
     * @return True/false
     */
    public static boolean isChannelView(EIbstTypeView typeView) {
        // A view counts as a channel view if an axis is quantity 4 or a fixed dimension is 5.
        // View3D has no arrays, so passing it throws NullPointerException.
        boolean isChannel = false;
        for (int i = 0; i < typeView.getAxisQuantities().length
                && !isChannel; i++) {
            isChannel = (typeView.getAxisQuantities()[i] == 4);
        }
        for (int i = 0; i < typeView.getFixedDimensions().length
                && !isChannel; i++) {
            isChannel = (typeView.getFixedDimensions()[i] == 5);
        }
        return isChannel;
    }

    /**
     * Indicate wether or not the given VT is a {@link ICransSectionalView}
     *
     * @param typeView
     * @return
     */
    public static boolean isSpecimenView(EIbstTypeView typeView) {
        // Axis ids 17, 18, 19, 20 and 22 mark specimen views. View3D must not be passed, because
        // its axis array is null.
        boolean isSpecimenView = false;
        for (int i = 0; i < typeView.getAxisQuantities().length
                && !isSpecimenView; i++) {
            isSpecimenView = (typeView.getAxisQuantities()[i] == 17)
                    || (typeView.getAxisQuantities()[i] == 18)
                    || (typeView.getAxisQuantities()[i] == 19)
                    || (typeView.getAxisQuantities()[i] == 22)
                    || (typeView.getAxisQuantities()[i] == 20);
        }
        return isSpecimenView;
    }

    public static boolean isEchoTVScanView(EIbstTypeView typeView) {
        boolean isEchoTVScanView = false;
        // Only echo views are considered, and they qualify when one of their axes is quantity 10.
        if (typeView.isEchoDy()) {
            for (int i = 0; i < typeView.getAxisQuantities().length
                    && !isEchoTVScanView; i++) {
                isEchoTVScanView = (typeView.getAxisQuantities()[i] == 10);
            }
        }
        return isEchoTVScanView;
    }

}
