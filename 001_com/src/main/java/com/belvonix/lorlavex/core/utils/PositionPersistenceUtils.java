/*
 * Stores a position vector in a private app file by marshalling it through a Parcel, and reads it
 * back the same way. loadPosition falls back to a default whose Y is 1.5, and writes that default
 * when the file does not exist yet, so the first load creates it. Positions with negative Y are
 * never written.
 */
package com.belvonix.lorlavex.core.utils;

import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.belvonix.bean.NVector3;

import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 位置信息的存储与读取
 */

public class PositionPersistenceUtils {
    static String TAG = "PersistenceUtils";
    static String CACHE_FILE_NAME = "InitializedPosition";

    public static void savePosition(Context context, NVector3 pos) {
        // A negative Y returns without touching the file, so the file keeps the last non-negative
        // position saved.
        if (pos.getY() <0) {
            return;
        } else {
            Log.d(TAG, "saveParce: "+pos.getX()+"|"+pos.getY()+"|"+ pos.getZ());
        }
        Parcel parcel = Parcel.obtain();
        FileOutputStream os = null;
        try {
            // MODE_PRIVATE replaces any earlier contents, so the file only ever holds one
            // position.
            os = context.getApplicationContext().openFileOutput(CACHE_FILE_NAME, Context.MODE_PRIVATE);
            BufferedOutputStream bos = new BufferedOutputStream(os);
            // writeParcelable also records the class name, which lets loadPosition rebuild the
            // object with readParcelable and NVector3's class loader.
            parcel.writeParcelable(pos,0);
            byte[] byts = parcel.marshall();
            bos.write(byts);
            bos.flush();
            bos.close();
            os.flush();
            os.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static NVector3 loadPosition(Context context) {
        Log.d(TAG, "loadParce: =========");
        // The fallback value: only Y is set to 1.5, and the other components stay as the
        // constructor leaves them.
        NVector3 initializePos = new NVector3();
        initializePos.setY(1.5f);
        try {
            FileInputStream is = context.getApplicationContext().openFileInput(CACHE_FILE_NAME);
            // available() supplies the byte count used to size the buffer, which a single read
            // then fills.
            int size = is.available();
            byte[]byts = new byte[size];
            is.read(byts);
            is.close();
            Parcel p = Parcel.obtain();
            p.unmarshall(byts,0,byts.length);
            p.setDataPosition(0);//注意反序列化之前需要设置偏移

            NVector3 value = p.readParcelable(NVector3.class.getClassLoader());
            p.recycle();
            Log.d(TAG, "loadParce: 返回，读取到持久化数据:" + value.getY());
            return value;
        }catch (FileNotFoundException e) {
            //第一次使用，文件不存在
            savePosition(context, initializePos);
            e.printStackTrace();
            Log.e(TAG, "loadParce: flie not exit ,create " );
            return initializePos;
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "loadParce: 返回，默认数据:" + initializePos.getY());
            return initializePos;
        }
    }
}
