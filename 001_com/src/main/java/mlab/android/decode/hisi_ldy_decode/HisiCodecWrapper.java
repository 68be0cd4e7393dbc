/*
 * Applies the LdyConfig settings to a MediaFormat only when AuthChecker accepts the given app key
 * for this app. In every other case it logs an error and returns the format it was given.
 */
package mlab.android.decode.hisi_ldy_decode;

import android.content.Context;
import android.media.MediaFormat;
import android.util.Log;

import mlab.android.decode.hisi_ldy_decode.auth.AuthChecker;
import mlab.android.decode.hisi_ldy_decode.config.LdyConfig;

public class HisiCodecWrapper {
    private static final String TAG = "hisi-ldy-decode-wrapper-demo";

    public static MediaFormat makeEffectLdyConfig(Context ctx,String appKey,MediaFormat mediaFormat){
        // A null format is returned before the key is looked at.
        if(mediaFormat == null){
            Log.e(TAG,"input media format is null, will not effect");
            return  mediaFormat;
        }

        if(!AuthChecker.verifyAppKey(ctx,appKey)){
            Log.e(TAG,"auth faile, please provide a valid appkey. will do nothing");
            return mediaFormat;
        }else{
            return LdyConfig.applyTo(mediaFormat);
        }


    }

}
