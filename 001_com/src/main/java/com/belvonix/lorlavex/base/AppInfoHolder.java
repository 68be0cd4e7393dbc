package com.belvonix.lorlavex.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.os.IBinder;
import android.text.TextUtils;

import com.belvonix.gear.GearService;
import com.belvonix.lorlavex.bean.ResponseVersionInfo;
import com.belvonix.lorlavex.bean.TutorialInfoListBean;
import com.belvonix.lorlavex.bean.UserGoodsInfo;
import com.belvonix.lorlavex.bean.UserInfo;
import com.belvonix.lorlavex.common.utils.AppUtil;
import com.belvonix.lorlavex.core.R;
import com.belvonix.lorlavex.core.utils.PreferenceUtils;
import com.belvonix.lorlavex.downloadmng.OnDeviceActionListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Process-wide state of the store: the logged-in user, language, chosen headset and update info.
 * Login flag, saved password, country and headset are kept in the "share_data" preferences; the
 * logged-in user is also kept as the serialized object "user.bak" in the cache folder.
 */
public class AppInfoHolder {
    private static AppInfoHolder instance;
    /** Device description read on every start of the splash and home page. */
    public static String deviceInfo;

    public interface UpdateManager {
        void notifyProgress(int progress);
    }

    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface LoginCallback {
        void onResult(int code);
    }

    private final Context context;
    private boolean initialized;
    private OnDeviceActionListener deviceListener;
    private UpdateManager updateManager;
    private StateListener stateListener;
    private LoginCallback loginCallback;

    public UserInfo userInfo;
    public String language;
    public String currency;
    public String countryId;
    /** Type of the chosen headset; also the key of a goods' game in GoodsInfo.gamesMap. */
    public String deviceType = "2";
    public String splashUrl;
    public ResponseVersionInfo.LorlavexAppInfoBean appInfo;
    public boolean languageChanged;
    public boolean resetToHomeTab;
    /** Ask before a download starts without Wi-Fi. */
    public boolean remindNetwork = true;
    public List<UserGoodsInfo> ownedGoods = new ArrayList<>();
    public List<String> installedPackages = new ArrayList<>();
    public List<String> appNames = new ArrayList<>();
    public TutorialInfoListBean selectedTutorial;
    public GearService gearService;
    public ServiceConnection gearConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            gearService = ((GearService.GearBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            gearService = null;
        }
    };

    private AppInfoHolder(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AppInfoHolder getInstance(Context context) {
        if (instance == null) {
            instance = new AppInfoHolder(context);
        }
        return instance;
    }

    /** Loads the saved state once per process; later calls keep what is in memory. */
    public synchronized void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        language = (String) PreferenceUtils.getPreference(context, "LANGUAGE", "");
        currency = (String) PreferenceUtils.getPreference(context, "CURRENCY", "");
        countryId = (String) PreferenceUtils.getPreference(context, "COUNTRY_ID", "");
        deviceType = (String) PreferenceUtils.getPreference(context, "ELECTED_TYPE_ID", "2");
        if (isLoggedIn()) {
            Object saved = new com.belvonix.lorlavex.common.utils.AppNotifier(context).read("user.bak");
            if (saved instanceof UserInfo) {
                userInfo = (UserInfo) saved;
            }
        }
    }

    /**
     * What the store needs to ask the backend: the language the backend handed over, from the
     * country lookup or from a login answer (saveCountryInfo); the splash leaves when there is none.
     */
    public String getToken() {
        return language;
    }

    public boolean isLoggedIn() {
        return (Boolean) PreferenceUtils.getPreference(context, "IS_LOGIN", false);
    }

    /** Logging out also forgets the user in memory. */
    public void setLoggedIn(boolean loggedIn) {
        PreferenceUtils.putPreference(context, "IS_LOGIN", loggedIn);
        if (!loggedIn) {
            userInfo = null;
            ownedGoods = new ArrayList<>();
        }
    }

    /** Drops the login flag before a new login; the user stays in memory for it only when a password is saved. */
    public void clearLoginState() {
        PreferenceUtils.putPreference(context, "IS_LOGIN", false);
        if (!isAutoLogin()) {
            userInfo = null;
        }
    }

    public String getSavedPassword() {
        return (String) PreferenceUtils.getPreference(context, "LOGIN_KEY", "");
    }

    public void savePassword(String password) {
        PreferenceUtils.putPreference(context, "LOGIN_KEY", password);
    }

    /** A password is saved, so the login screen may sign in again without asking. */
    public boolean isAutoLogin() {
        return !TextUtils.isEmpty(getSavedPassword());
    }

    /** Stores the user (when given) as logged in and the goods the user owns (when given). */
    public void setUserInfo(UserInfo user, List<UserGoodsInfo> goods) {
        if (user != null) {
            userInfo = user;
            try (ObjectOutputStream out = new ObjectOutputStream(
                    new FileOutputStream(new File(context.getCacheDir(), "user.bak")))) {
                out.writeObject(user);
                out.flush();
                PreferenceUtils.putPreference(context, "IS_LOGIN", true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (goods != null) {
            ownedGoods = goods;
        }
    }

    /** A null value keeps the value saved before. */
    public void saveCountryInfo(String language, String sortname, String countryId, String currency) {
        if (language != null) {
            this.language = language;
            PreferenceUtils.putPreference(context, "LANGUAGE", language);
        }
        if (sortname != null) {
            PreferenceUtils.putPreference(context, "COUNTRY_SORTNAME", sortname);
        }
        if (countryId != null) {
            this.countryId = countryId;
            PreferenceUtils.putPreference(context, "COUNTRY_ID", countryId);
        }
        if (currency != null) {
            this.currency = currency;
            PreferenceUtils.putPreference(context, "CURRENCY", currency);
        }
    }

    public String getCountrySortname() {
        return (String) PreferenceUtils.getPreference(context, "COUNTRY_SORTNAME", "");
    }

    /** Sets the app's resources to the saved language ("zh_CN", "en" ...). */
    public void applyLanguage() {
        if (TextUtils.isEmpty(language)) {
            return;
        }
        String[] parts = language.split("_");
        Locale locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        Locale.setDefault(locale);
        Configuration config = context.getResources().getConfiguration();
        config.setLocale(locale);
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }

    /** Remembers the chosen headset and tells the home page. */
    public void saveDevice(String deviceId, String type, String picurl) {
        deviceType = type;
        PreferenceUtils.putPreference(context, "ELECTED_DEVICES_ID", deviceId);
        PreferenceUtils.putPreference(context, "ELECTED_TYPE_ID", type);
        PreferenceUtils.putPreference(context, "ELECTED_PICURL", picurl);
        if (deviceListener != null) {
            deviceListener.onDeviceSelected(TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type));
        }
    }

    public void register(OnDeviceActionListener listener) {
        deviceListener = listener;
    }

    /** Tag of a goods' download task; one goods and file give one task. */
    public String buildDownloadKey(String goodsid, String url) {
        return goodsid + "_" + url;
    }

    public String getChannel() {
        return AppUtil.getMetaData(context, context.getString(R.string.channel));
    }

    public boolean isServiceRunning() {
        return gearService != null;
    }

    public boolean isApkValid(File apk) {
        return AppUtil.isApkValid(context, apk);
    }

    public UpdateManager getUpdateManager() {
        return updateManager;
    }

    public StateListener getStateListener() {
        return stateListener;
    }

    public LoginCallback getLoginCallback() {
        return loginCallback;
    }
}
