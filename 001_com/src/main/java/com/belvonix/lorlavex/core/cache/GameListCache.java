/*
 * Keeps a game list string in memory and saves it in preferences under a key made of a fixed
 * prefix and the agency's current target IP, so each target has its own saved list. One lazily
 * created instance captures the context and agency on first use. Reads return an empty string
 * while no target IP is set. The last game list is a separate in-memory value that is never saved.
 */
package com.belvonix.lorlavex.core.cache;

import android.content.Context;
import android.text.TextUtils;

import com.belvonix.lorlavex.core.base.NoloApplicationLike;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;

public class GameListCache {
    private static GameListCache instance;

    private static Context context;
    private static NoloApplicationLike agency;

    private String gameListCache = "";
    private String lastGameList = "";

    private GameListCache(Context pContext) {
        initContext(pContext);
    }

    /**
     * Only the first caller's context is kept; contexts passed to later calls are ignored.
     */
    public static GameListCache getInstance(Context pContext) {
        if (instance == null) {
            instance = new GameListCache(pContext);
        }

        return instance;
    }

    private static void initContext(Context pContext) {
        context = pContext;
        agency = NoloApplicationLike.getAppAgency();
    }

    public String getGameList() {
        if (TextUtils.isEmpty(agency.targetIP)) {
            return "";
        }

        // An empty in-memory copy falls back to the saved value, so a list saved as empty also
        // reads back empty.
        if (TextUtils.isEmpty(gameListCache))
            return loadSavedGameList();
        else
            return gameListCache;
    }

    public String getLastGameList() {
        return lastGameList;
    }

    public String loadSavedGameList() {
        if (TextUtils.isEmpty(agency.targetIP)) {
            return "";
        }

        return (String) PreferenceUtils.getPreference(context, "GAME_LIST" + "-" + agency.targetIP, "");
    }

    public void clearSavedGameList() {
        clearGameListCache();
        if (!TextUtils.isEmpty(agency.targetIP)) {
            PreferenceUtils.removePreference(context, "GAME_LIST" + "-" + agency.targetIP);
        }
    }

    public void saveGameList(String list) {
        // The in-memory copy is updated even with no target IP, but it is only saved when one is
        // set.
        gameListCache = list;
        if (!TextUtils.isEmpty(agency.targetIP)) {
            PreferenceUtils.putPreference(context, "GAME_LIST" + "-" + agency.targetIP, list);
        }
    }

    public void setLastGameList(String lastGameList) {
        this.lastGameList = lastGameList;
    }

    public void clearGameListCache() {
        gameListCache = "";
    }
}
