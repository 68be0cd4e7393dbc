/*
 * Stand-in for the headset vendor's VR SDK (not served; the headset runtime is absent here).
 */
package com.brisato.service;

public class BrisatoVoiceService extends BrisatoBaseVerifyService {
    private IBrisatoVoiceListener listener;
    private int voicePid;

    public interface IBrisatoVoiceListener {
        void onVoiceBegin();

        void onVoiceEnd();

        boolean onVoiceFinishResult(String result);

        void onVoiceFinishError(int error, String msg);

        void onVoiceVolume(int volume);

        void onVoiceCancel();
    }

    public void registerBrisatoVoiceListener(IBrisatoVoiceListener l) {
        listener = l;
    }

    public void unregisterBrisatoVoiceListener(IBrisatoVoiceListener l) {
        if (listener == l) {
            listener = null;
        }
    }

    public void setVoicePID(int pid) {
        voicePid = pid;
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
