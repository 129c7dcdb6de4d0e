/*
 * Preferred side for placing an item, with NONE meaning no preference and queries that group the
 * four sides by axis or test one side.
 */
package fr.pelnenia.impact.presenter.controle.rapport.excel.values.declare;

public enum EExcelItemPositionPreference {
    NONE,
    LEFT,
    RIGHT,
    TOP,
    BOTTOM;
    
    public boolean isItemPreferredPosition() {
        return this != NONE;
    }
    /**
     * LEFT and RIGHT form the horizontal group and TOP and BOTTOM the vertical one, so any value
     * other than NONE is true in exactly one of the two group queries.
     */
    public boolean isItemPreferredHorizontalPosition() {
        return this == LEFT || this == RIGHT;
    }
    public boolean isItemPreferredVerticalPosition() {
        return this == TOP || this == BOTTOM;
    }
    public boolean isLeft() {
        return this == LEFT;
    }
    public boolean isRight() {
        return this == RIGHT;
    }
    public boolean isTop() {
        return this == TOP;
    }
    public boolean isBottom() {
        return this == BOTTOM;
    }
}
