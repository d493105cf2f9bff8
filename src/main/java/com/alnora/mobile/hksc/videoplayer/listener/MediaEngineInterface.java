/*
 * Callbacks a media engine reports to its listener: buffering percent, completion, readiness, info
 * codes, video size and errors.
 */
package com.alnora.mobile.hksc.videoplayer.listener;

public interface MediaEngineInterface {
	 void onBufferingUpdate(int percent);

     void onCompletion();
     
     void onPrepared();

     void onInfo(int what, int extra);

     void onVideoSizeChanged(int width, int height);

	 void onError();
}
