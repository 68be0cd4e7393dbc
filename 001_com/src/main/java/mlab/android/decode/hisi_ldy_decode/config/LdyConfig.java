package mlab.android.decode.hisi_ldy_decode.config;

import android.media.MediaFormat;

/**
 * Low-delay decoding: asks the video decoder to hand out each frame as soon as it is decoded.
 */
public class LdyConfig {

    /** Sets the decoder's "low-latency" key (MediaFormat.KEY_LOW_LATENCY) on the format and returns it. */
    public static MediaFormat applyTo(MediaFormat mediaFormat) {
        mediaFormat.setInteger("low-latency", 1);
        return mediaFormat;
    }
}
