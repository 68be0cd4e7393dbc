/*
 * Records the screen to a video file as a bound service. A client binds, gets the instance through
 * RecordBinder, then supplies a MediaProjection and screen parameters. startRecording prepares the
 * single MediaRecorder and mirrors the screen into its surface through a virtual display.
 * stopRecording stops and resets the recorder, releases the display and stops the projection. The
 * recording flag rejects a second start or a stop without a start.
 */
package com.belvonix.lorlavex.core.dprovider.capture;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class RecordService extends Service {
  private static final String TAG = "Record:" + RecordService.class.getSimpleName();

  private MediaProjection projection;
  private MediaRecorder recorder;
  private VirtualDisplay virtualDisplay;

  private boolean recording;
  /**
   * Capture defaults to 720x1080 until setScreenParams runs. displayDensity stays 0 until then.
   */
  private int width = 720;
  private int height = 1080;
  private int displayDensity;
  private HandlerThread mScreenshotThread;

  @Override public IBinder onBind(Intent intent) {
    return new RecordBinder();
  }

  public class RecordBinder extends Binder {
    public RecordService getService() {
      return RecordService.this;
    }
  }

  @Override public void onCreate() {
    super.onCreate();
    mScreenshotThread = new HandlerThread("service_thread",
        Process.THREAD_PRIORITY_BACKGROUND);
    mScreenshotThread.start();
    recording = false;
    recorder = new MediaRecorder();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // START_STICKY asks the system to recreate the service after it is killed.
    return Service.START_STICKY;
  }

  @Override public void onDestroy() {
    mScreenshotThread.quit();
    // The recorder is created once in onCreate and reused across recordings through reset. It is
    // released only here.
    recorder.release();
    super.onDestroy();
  }

  /**
   * Call this before startRecording. The values are read only when the recorder and the virtual
   * display are set up.
   */
  public void setScreenParams(int width, int height, int displayDensity) {
    this.width = width;
    this.height = height;
    this.displayDensity = displayDensity;
  }

  /**
   * Returns the directory with a trailing slash so a file name can be appended. It returns null
   * when storage is not mounted or the directory can't be made, and it shows a toast on each
   * successful call.
   */
  public String getSavePath() {
    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
      String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ScreenRecord/";
      File file = new File(dirPath);
      if (!file.exists()) {
        if (!file.mkdirs()) {
          return null;
        }
      }
      Toast.makeText(getApplicationContext(), dirPath, Toast.LENGTH_SHORT).show();
      return dirPath;
    }
    return null;
  }

  private void setupVirtualDisplay() {
    // recorder.getSurface is valid only after prepare, so prepareRecorder must run before this.
    virtualDisplay = projection.createVirtualDisplay("MainScreen", width, height, displayDensity,
        DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
  }

  /**
   * The MediaRecorder state machine needs this order: sources before the output format, and the
   * format before size, encoders and the output file, all before prepare. The bit rate works out
   * to 5,242,880 bits per second.
   */
  private void prepareRecorder() {
    //音频源
    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
    //视频源
    recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
    //输出格式
    recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
    //输出路径
    recorder.setOutputFile(getSavePath() + System.currentTimeMillis() + ".mp4");
    CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
    //设置帧宽和帧高
    recorder.setVideoSize(width, height);
    //设置视频编码格式
    recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
    //设置音频编码格式
    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
    recorder.setVideoEncodingBitRate(5 * 1024 * 1024);
    recorder.setVideoFrameRate(30);
    // A failed prepare is only logged. The later getSurface or start call then throws, and
    // startRecording catches that.
    try {
      recorder.prepare();
    } catch (IOException exception) {
      Log.e(TAG, "ediaRecorder.prepare()出现异常 ==> " + exception.getMessage());
    }
  }

  public void setMediaProjection(MediaProjection projection) {
    this.projection = projection;
  }

  public boolean isRecording() {
    return recording;
  }

  public boolean startRecording() {
    // Returns false without touching the recorder when no projection is set or a recording is
    // already running.
    if (projection == null || recording) {
      return false;
    }

    // Start recording
    prepareRecorder();
    try {
      setupVirtualDisplay();
      recorder.start();
    }catch (Exception e){
      Log.e(TAG, "mediaRecorder.start()出现异常 ==> " + e.getMessage());
      // Releasing the display and resetting the recorder returns it to its initial state, so a
      // later start can configure it again.
      if (virtualDisplay != null) {
        virtualDisplay.release();
        virtualDisplay = null;
      }
      recorder.reset();
      return false;
    }

    recording = true;
    return true;
  }

  public boolean stopRecording() {
    if (!recording) {
      return false;
    }
    // The flag is cleared first, so the service reports not-recording even if stop throws.
    recording = false;
    try {
      // MediaRecorder.stop throws a RuntimeException when no valid data was captured, for example
      // when stop follows start almost immediately.
      recorder.stop();
    } catch (RuntimeException e) {
      Log.e(TAG, "mediaRecorder.stop()出现异常 ==> " + e.getMessage());
    }
    recorder.reset();
    virtualDisplay.release();
    // Stopping the projection ends it, so the next recording needs a fresh projection passed to
    // setMediaProjection.
    projection.stop();
    return true;
  }
}
