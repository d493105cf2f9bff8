package com.alnora.mobile.hksc.data;

/**
 * The selected flag of one favourites row. FavoritesAdapter removes beans by identity, so equals
 * stays Object's.
 */
public class SelectedBean {

    private boolean selected;

    public SelectedBean(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
