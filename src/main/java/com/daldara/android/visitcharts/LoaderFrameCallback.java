/*
 * Each frame runs the owner's wave step, which posts this same callback again; removing it from
 * the Choreographer ends the loop.
 */
package com.daldara.android.visitcharts;

import android.view.Choreographer;

/** Delegates Choreographer frame events to the owner */
public final class LoaderFrameCallback implements Choreographer.FrameCallback {

        public final LiquidLoaderView owner;

        public LoaderFrameCallback(LiquidLoaderView owner) {
            this.owner = owner;
        }

        @Override
        public final void doFrame(long frameTimeNanos) {
            owner.wave();
        }
}
