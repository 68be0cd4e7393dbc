/*
 * Callback contract for entering and exiting the flow scene, a PC device change and a ready
 * message. Every argument is a String.
 */
package com.belvonix.lorlavex.core.callback;

public interface UnityMessageListener {

    void onEnterFlowScene(String config);

    void onExitFlowScene(String errorCode);

    void onPCDeviceChanged(String targetNode);

    void onUnityReady(String targetNode);
}
