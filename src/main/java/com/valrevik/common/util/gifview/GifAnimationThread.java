/*
 * Plays a GIF on a background thread by pulling frames from the view's decoder and asking the view
 * to redraw each one, sleeping for the frame's delay in between. The view's isRun, suspended and
 * pause flags control the loop from outside. A single-frame image is drawn once and ends the
 * thread, while a missing frame or pause causes a 50 ms wait before retrying.
 */
package com.valrevik.common.util.gifview;

import android.graphics.BitmapFactory;
import android.os.SystemClock;

class GifAnimationThread extends Thread {

	final GifView gifView;

	GifAnimationThread(GifView gifview) {
		gifView = gifview;
	}

	public void run() {
		if (gifView.gifDecoder == null) {
			return;
		}
		while (gifView.isRun) {
			if (gifView.suspended) {
				continue;
			}
			if (gifView.gifDecoder.getFrameCount() == 1) {
				// A single-frame image is drawn once and the thread ends
				GifFrame gifframe1 = gifView.gifDecoder.next();
				if (gifframe1 == null) {
					continue;
				}
				gifView.currentImage = gifframe1.image;
				if (gifView.currentImage != null && !gifView.currentImage.isRecycled()) {
					gifView.reDraw();
				}
				break;
			}
			if (gifView.pause) {
				SystemClock.sleep(50L);
				continue;
			}
			GifFrame gifframe = gifView.gifDecoder.next();
			if (gifframe == null) {
				SystemClock.sleep(50L);
				continue;
			}
			if (gifframe.image != null)
				gifView.currentImage = gifframe.image;
			else if (gifframe.imageName != null)
				gifView.currentImage = BitmapFactory.decodeFile(gifframe.imageName);
			if (gifView.currentImage == null || gifView.currentImage.isRecycled()) {
				continue;
			}
			long l = gifframe.delay;
			// Without a redraw handler nothing can display the frame, so playback stops.
			if (gifView.redrawHandler != null) {
				gifView.reDraw();
				SystemClock.sleep(l);
				continue;
			}
			break;
		}
	}
}
