/*
 * Typed get and put over the share_data preferences file, with the accessor chosen by the runtime
 * class of the default or value. Writes, removals and clear all go through EditorApplier. It calls
 * Editor.apply through a cached reflective Method when found, otherwise commit.
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreferenceUtils {

    public static Object getPreference(Context context, String key, Object object) {
        SharedPreferences preferences = context.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);

        // An empty or null key returns null, not the supplied default.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        // The default's boxed type picks the getter: getPreference(ctx, "k", 5) boxes to Integer
        // and calls getInt. A null default, or an unlisted type such as Double, returns null. A
        // stored value of a different type makes the platform getter throw ClassCastException.
        if (object instanceof String) {
            return preferences.getString(key, (String) object);
        } else if (object instanceof Integer) {
            return preferences.getInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            return preferences.getBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            return preferences.getFloat(key, (Float) object);
        } else if (object instanceof Long) {
            return preferences.getLong(key, (Long) object);
        } else {
            return null;
        }

    }

    public static void putPreference(Context context, String key, Object object) {
        if (object == null) {
            return;
        }

        if (TextUtils.isEmpty(key)) {
            return;
        }
        SharedPreferences.Editor editor = context.getSharedPreferences("share_data",
                Context.MODE_MULTI_PROCESS).edit();

        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // Unlisted types are saved as their toString(): a Double 1.5 is stored as "1.5" and
            // must be read back with a String default.
            editor.putString(key, object.toString());
        }

        EditorApplier.applyEditor(editor);
    }

    public static void removePreference(Context context, String key) {
        SharedPreferences mSP = context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSP.edit();
        editor.remove(key);

        EditorApplier.applyEditor(editor);
    }

    public static void clear(Context context) {
        EditorApplier.applyEditor(context.getSharedPreferences("share_data", Context.MODE_PRIVATE).edit().clear());
    }

    private static class EditorApplier {
        /**
         * Looked up once, when the holder class is first used by a write. It stays null if apply
         * cannot be found.
         */
        private static final Method applyMethod = findApplyMethod();

        private static Method findApplyMethod() {
            try {
                Class<?> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * apply updates memory at once and writes to disk in the background. If the Method is null
         * or invoke throws one of the caught exceptions, commit runs instead and blocks until
         * saved.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException unused) {
                // fall through
            } catch (IllegalAccessException unused) {
                // fall through
            } catch (InvocationTargetException unused) {
                // fall through
            }
            editor.commit();
        }
    }
}
