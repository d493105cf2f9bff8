package com.alnora.mobile.hksc.adapter;

import android.view.View;

/**
 * Forwards a click and stored index i to FavoritesAdapter; adapter must be a FavoritesAdapter,
 * else the cast throws.
 */
final class FavoritesFullBindEditIconClickListener implements View.OnClickListener {
  private final Object adapter;
  private final int i;

  private final void handleClick(View it) {
    ((FavoritesAdapter) this.adapter).onFullBindEditIconClick(i, it);
  }

  public FavoritesFullBindEditIconClickListener(int i, Object adapter) {
    this.i = i;
    this.adapter = adapter;
  }

  @Override
  public final void onClick(View item) {
    handleClick(item);
  }
}
