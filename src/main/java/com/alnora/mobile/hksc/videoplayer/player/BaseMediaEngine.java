/*
 * Abstract player engine contract with no state or behaviour of its own: lifecycle (initPlayer,
 * reset, stop, release), an output given as SurfaceHolder or Surface, a source url with sync or
 * async preparation, transport controls and position queries in long units, stereo volume, and a
 * quality switch to another url at a given position.
 */
package com.alnora.mobile.hksc.videoplayer.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.IOException;

public abstract class BaseMediaEngine {


    public abstract void reset() ;

    public abstract void stop();

    public abstract void release();

    public abstract void setDisplay(SurfaceHolder sh);

    public abstract  void setSurface(Surface surface);

    public abstract void setDataSource(String url) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException  ;

    public abstract void prepareAsync(boolean async);

    public abstract void seekTo(long position);

    public abstract boolean isPlaying() ;

	public abstract void setVolume(int leftVolume, int rightVolume) ;

	public abstract void start() ;

	public abstract long getCurrentPosition() ;

	public abstract long getDuration() ;

	public abstract void pause() ;

	public abstract void switchQuality(String url,int position) ;

	public abstract void initPlayer();

}
