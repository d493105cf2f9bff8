package com.alnora.mobile.hksc.adapter;

import android.view.View;

/**
 * Forwards a click and stored index i to FavoritesAdapter; adapter must be a FavoritesAdapter,
 * else the cast throws.
 */
final class FavoritesRowClickListener implements View.OnClickListener {
  private final int i;

  private final void handleClick(View it) {
    ((FavoritesAdapter) this.adapter).onRowClick(i, it);
  }
  private final Object adapter;

  public FavoritesRowClickListener(int i, Object adapter) {
    this.i = i;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View item) {
    handleClick(item);
  }
}
