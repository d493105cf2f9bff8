/*
 * Click listener for a row's edit icon: it keeps the adapter and the row position given at
 * construction and passes them, with the clicked view, to FavoritesAdapter.onEditIconClick.
 */
package com.alnora.mobile.hksc.adapter;

import android.view.View;

/**
 * Forwards a click and the stored position to FavoritesAdapter.
 */
final class FavoritesEditIconClickListener implements View.OnClickListener {
  private final FavoritesAdapter adapter;
  private final int position;

  private final void handleClick(View it) {
    this.adapter.onEditIconClick(position, it);
  }

  public FavoritesEditIconClickListener(int position, FavoritesAdapter adapter) {
    this.position = position;
    this.adapter = adapter;

  }

  @Override
  public final void onClick(View item) {
    handleClick(item);
  }
}
