/*
 * Holds one animal picture for a number: a view id, normal and active asset paths and a size, all
 * fixed, plus a clicked flag that is its only mutable state.
 */
package com.meldaro.kids.math.entities;

/**
 * Contains information about animal picture.
 */
public class AnimalBitmap {

    private final int picId;
    private final String drawableId;
    private final String activeDrawableId;
    private final int size;
    /**
     * Starts false; NumbersInfo.init clears it on every instance.
     */
    private boolean isClicked;

    AnimalBitmap(int picId, String drawableId, String activeDrawableId, int size) {
        this.picId = picId;
        this.drawableId = drawableId;
        this.activeDrawableId = activeDrawableId;
        this.size = size;
        this.isClicked = false;
    }

    public int getPicId() {
        return picId;
    }

    public String getActiveDrawableId() {
        return activeDrawableId;
    }

    public String getDrawableId() {
        return drawableId;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        isClicked = clicked;
    }

    public int getSize() {
        return size;
    }
}
