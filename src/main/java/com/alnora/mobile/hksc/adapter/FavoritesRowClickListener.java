/*
 * Click listener for a whole favourites row: it passes the position fixed at construction and the
 * clicked view on to FavoritesAdapter.onRowClick; the stored value does not follow the row if it
 * moves.
 */
package com.alnora.mobile.hksc.adapter;

import android.view.View;

/**
 * Forwards a click and the stored position to FavoritesAdapter.
 */
final class FavoritesRowClickListener implements View.OnClickListener {
  private final int position;

  private final void handleClick(View it) {
    this.adapter.onRowClick(position, it);
  }
  private final FavoritesAdapter adapter;

  public FavoritesRowClickListener(int position, FavoritesAdapter adapter) {
    this.position = position;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View item) {
    handleClick(item);
  }
}
