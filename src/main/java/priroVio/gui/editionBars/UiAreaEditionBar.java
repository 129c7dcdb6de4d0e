/*
 * Scan-area edition bar that supplies the base first- and second-axis panels. Each panel is built
 * once on first request and kept in an inherited field; UiAnalysisAreaEditionBar overrides the
 * same getters to supply analysis subclasses.
 */
package priroVio.gui.editionBars;

/**
 * Edition bar to configure the scan area
 */
public class UiAreaEditionBar extends AAreaEditionBar{


    @Override
    public UiAreaFirstAxisEditionBar getFirstAxisPanel() {
        if (firstAxisPanel == null) {
            firstAxisPanel = new UiAreaFirstAxisEditionBar();
        }
        return firstAxisPanel;
    }

    @Override
    public UiAreaSecondAxisEditionBar getSecondAxisPanel() {
        if (secondAxisPanel == null) {
            secondAxisPanel = new UiAreaSecondAxisEditionBar();
        }
        return secondAxisPanel;
    }
}
