/*
 * Callback contract for R1Event instances: PC requests, channel-change responses, and repeated
 * channel-change requests.
 */
package com.belvonix.lorlavex.core.callback;

import com.belvonix.lorlavex.core.bean.R1Event;

public interface R1EventDipatchListener {

    void onPCQuest(R1Event event);

    void onResponseChangeChannel(R1Event event);

    void onUnityQuestChangeChannelAgain(R1Event event);
}
