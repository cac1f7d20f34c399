/*
 * Runs the game's single Android activity. It checks for OpenGL ES 2.0 and makes sure the data
 * pack is on external storage. It then installs a GL surface driven by GL2Render and passes touch
 * input, back presses, purchases and exit requests to native code through JNIWrapper. When
 * CheckUnZip finds no finished pack, it raises GL2Render.gbUnZipping and a progress dialog
 * appears. UnZipPak then copies an inner zip, a font and a text file out of the APK, unpacks the
 * pack from that inner zip and updates GL2Render's progress counters. Finally it posts to the main
 * thread to close the dialog and load sounds. The static helpers post their UI work to the main
 * looper and reach the activity through the static instance field set in onCreate.
 */
package com.calnomex.piratehero;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.Toast;

import cn.emagsoftware.gamebilling.api.GameInterface;

import com.calnomex.audio.AndroidAudio;
import com.calnomex.audio.AndroidFiles;
import com.calnomex.audio.AudioBridge;
import com.calnomex.glview.GLSurfaceView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class PirateHeroActivity
  extends Activity
{
  /**
   * Phase codes passed as the second argument of JNIWrapper.nativeOnTouch: start on a down, move
   * for each pointer on a move, end on an up.
   */
  private static final int TOUCH_EVENT_END = 2;
  private static final int TOUCH_EVENT_MOVE = 1;
  private static final int TOUCH_EVENT_START = 0;
  /**
   * Item types 0 to 5, mapped one to one onto billing codes in showCMCCChargeDialog;
   * onBillingSuccess reports only types in this range.
   */
  private static final int knItem_Gems_0 = 0;
  private static final int knItem_Gems_1 = 1;
  private static final int knItem_Gems_2 = 2;
  private static final int knItem_Gems_3 = 3;
  private static final int knItem_Gems_4 = 4;
  private static final int knItem_Gems_5 = 5;
  /**
   * Exact byte size of a finished t0.pak. CheckUnZip treats a file of any other length as
   * unfinished, and UnZipPak divides by it for the second-stage percentage.
   */
  public static int PAK_SIZE = 53597493;
    /**
     * APK entry names that UnZipPak matches by prefix; the inner zip is copied to ZIP_FILE_TEMP
     * and deleted once the pack is out.
     */
    public static final String ZIP_FILE = "res/raw/t0.zip";
  public static final String ZIP_FILE_TEMP = "/sdcard/t0.zip";
    public static final String FONT_ZIP_FILE = "res/raw/font.ttf";
    public static final String FONT_PATH_FOLDER = "/sdcard/game/piratehero/font";
    public static final String FONT_PATH = "/sdcard/game/piratehero/data/font/font.ttf";
    public static final String FONT_NAME = "font.ttf";

    public static final String XML_ZIP_FILE = "res/raw/game_text_cn.xml";
    public static final String XML_PATH = "/sdcard/game/piratehero/data/language/game_text_cn.xml";
  public static final String PAK_PATH = "/sdcard/game/piratehero/data/t0.pak";
  public static final String PAK_PATH_FOLDER = "/sdcard/game/piratehero/data";
  public static final String PAK_NAME = "t0.pak";
  /**
   * Expected byte size of the inner zip, used only as the denominator of the first-stage
   * percentage.
   */
  public static int ZIP_SIZE = 21558633;

  /**
   * First available-memory reading; 0 means no reading has been taken yet.
   */
  private static long mlInitMemory = 0L;
  private static long mlTime = System.currentTimeMillis();
  /**
   * Item type of the purchase in progress, -1 until the first purchase; the billing callback reads
   * it to know what was bought.
   */
  private static int gnPurchaseItemType = -1;

  /**
   * Chooses between two start paths. A pack file of exactly PAK_SIZE bytes means extraction is
   * done. A missing, partial or wrongly sized file starts extraction, and native code is told
   * which case holds.
   */
  private static void CheckUnZip()
  {
    File file = new File(PAK_PATH);
    if ((file.exists()) && (file.length() == PAK_SIZE))
    {
      GL2Render.gbUnZipping = false;
      GL2Render.gnUnZipCounter = 0;
      JNIWrapper.NotifyUnZipOver();
    }
    else
    {
      try
      {
        // Creates the data folder ahead of extraction; any failure here is swallowed and would
        // surface later when UnZipPak writes.
        if (!file.exists())
          file.getParentFile().mkdirs();
      }
      catch (Exception e)
      {
      }
      // The counter is reset before the flag is raised, so anything reading the flag sees a zeroed
      // counter.
      GL2Render.gnUnZipCounter = 0;
      GL2Render.gbUnZipping = true;
      JNIWrapper.NotifyUnZipStart();
    }
  }

  /**
   * Debug builds log the available memory and how far it has fallen since the first reading, at
   * most once a second.
   */
  public static void DisplayAvaliableMem()
  {
    long lNow = System.currentTimeMillis();
    if (!BuildConfig.DEBUG || lNow - mlTime < 1000L)
      return;
    mlTime = lNow;
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    ((ActivityManager) instance.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
    if (mlInitMemory == 0L)
      mlInitMemory = info.availMem;
    Log.d("PirateHero", "availMem " + info.availMem + " fallen " + (mlInitMemory - info.availMem));
  }

    /**
     * Posts to the main thread because exitGame shows UI; nothing happens if no activity instance
     * exists.
     */
    public static void ShowCMCCExitMenu()
    {
        new Handler(Looper.getMainLooper()).post(
                new Runnable()
                {

                    public void run()
                    {
                        if(PirateHeroActivity.instance != null)
                        {
                            PirateHeroActivity.instance.exitGame();
                        }
                    }
                }
        );
    }

    public static void ShowCMCCViewMoreMenu()
    {
        new Handler(Looper.getMainLooper()).post(
                new Runnable()
                {

                    public void run()
                    {
                        if(PirateHeroActivity.instance != null)
                        {
                            GameInterface.viewMoreGames(PirateHeroActivity.instance);
                        }
                    }
                }
        );
    }

  public static void ShowPurchaseDialog(int nItemType)
  {
    // The type is written before posting and the runnable reads the static field when it runs, so
    // a second call made before the first runs replaces the item for both.
    gnPurchaseItemType = nItemType;
    new Handler(Looper.getMainLooper()).post(
                new Runnable()
                {
                    public void run() {
                        if(PirateHeroActivity.instance != null)
                        {
                            PirateHeroActivity.instance.showCMCCChargeDialog(gnPurchaseItemType);

                        }
                    }
                });
  }

  /**
   * Extracts in two stages. Stage one opens the installed APK as a zip and copies the entries
   * named by ZIP_FILE, FONT_ZIP_FILE and XML_ZIP_FILE. Stage two opens ZIP_FILE_TEMP and writes
   * the pack entry to PAK_PATH. gnUnZipProgess moves 1, 30, 100 across the stages, while
   * gnUnZipSubProgess holds the percentage of the current file. On any exception, streams are
   * closed and a RuntimeException is thrown; gbUnZipping stays set and NotifyUnZipOver is not
   * sent.
   */
  public static void UnZipPak()
  {
    System.gc();
    long lStartTime = System.currentTimeMillis();

    FileOutputStream outputStream = null;
      ApplicationInfo appInfo = null;
      FileInputStream inputStream = null;
      ZipInputStream zipInputStream = null;
      File file;
      try{
          GL2Render.gnUnZipProgess = 1;
          GL2Render.gnUnZipSubProgess = 0;

          appInfo = PirateHeroActivity.instance.getApplication().getApplicationInfo();

          // One 200 KiB buffer serves every copy loop in both stages.
          byte[] buffer = new byte[200 * 1024];

          // 从 APK 中取出 t0.zip、字体和文本文件
          int count = 0;
          inputStream = new FileInputStream(appInfo.sourceDir);
          zipInputStream = new ZipInputStream(inputStream);
          ZipEntry entry = null;

          // Names are matched with startsWith, so an entry whose name merely begins with one of
          // the paths is also copied to that destination.
          while ((entry = zipInputStream.getNextEntry()) != null) {
              String filename = entry.getName();
              if(filename.startsWith(ZIP_FILE))
              {
                  file = new File(ZIP_FILE_TEMP);
                  file.getParentFile().mkdirs();
                  file.createNewFile();
                  count = 0;
                  outputStream = new FileOutputStream(file);
                  while (true) {
                      int len = zipInputStream.read(buffer, 0, buffer.length);
                      if (len == -1)
                          break;
                      outputStream.write(buffer, 0, len);
                      count += len;

                      // The multiply is done in long because 100 × ZIP_SIZE is 2,155,863,300,
                      // above the int maximum. Halfway, count 10,779,316 gives 1,077,931,600 /
                      // 21,558,633 = 49 after truncation.
                      GL2Render.gnUnZipSubProgess = (int)(100L * count / ZIP_SIZE);
                  }
                  outputStream.flush();
                  outputStream.close();
              }
              else if(filename.startsWith(FONT_ZIP_FILE))
              {
                  file = new File(FONT_PATH);
                  file.getParentFile().mkdirs();
                  file.createNewFile();
                  count = 0;
                  outputStream = new FileOutputStream(file);
                  while (true) {
                      int len = zipInputStream.read(buffer, 0, buffer.length);
                      if (len == -1)
                          break;
                      outputStream.write(buffer, 0, len);
                      count += len;
                  }
                  outputStream.flush();
                  outputStream.close();
              }
              else if(filename.startsWith(XML_ZIP_FILE))
              {
                  file = new File(XML_PATH);
                  file.getParentFile().mkdirs();
                  file.createNewFile();
                  count = 0;
                  outputStream = new FileOutputStream(file);
                  while (true) {
                      int len = zipInputStream.read(buffer, 0, buffer.length);
                      if (len == -1)
                          break;
                      outputStream.write(buffer, 0, len);
                      count += len;
                  }
                  outputStream.flush();
                  outputStream.close();
              }
          }
          zipInputStream.close();
          inputStream.close();

          long nTime = System.currentTimeMillis() - lStartTime;
          Log.i("(PVRShell)", "UnZip t0.zip::Time:: " + nTime);
          // Stage one counts as 30 of the overall 100, and the sub-progress restarts for the pack.
          GL2Render.gnUnZipProgess = 30;
          GL2Render.gnUnZipSubProgess = 0;

          // 从临时的 t0.zip 中解出 t0.pak
          file = new File(ZIP_FILE_TEMP);
          inputStream = new FileInputStream(file);
          zipInputStream = new ZipInputStream(inputStream);

          while ((entry = zipInputStream.getNextEntry()) != null) {
              String filename = entry.getName();
              if(filename.startsWith(PAK_NAME))
              {
                  File pakFile = new File(PAK_PATH);
                  pakFile.getParentFile().mkdirs();
                  pakFile.createNewFile();
                  long total = 0L;
                  outputStream = new FileOutputStream(pakFile);
                  while (true) {
                      int len = zipInputStream.read(buffer, 0, buffer.length);
                      if (len == -1)
                          break;
                      outputStream.write(buffer, 0, len);
                      total += len;
                      // total is a long for the same overflow reason; at 26,798,746 bytes this
                      // gives 49.
                      GL2Render.gnUnZipSubProgess = (int)(100L * total / PAK_SIZE);
                  }
                  outputStream.flush();
                  outputStream.close();
                  // Only the first matching pack entry is written; the rest of the inner zip is
                  // not read.
                  break;
              }
          }
          GL2Render.gnUnZipProgess = 100;
          zipInputStream.close();
          inputStream.close();


          // At this point file still names ZIP_FILE_TEMP, so only the temporary inner zip is
          // removed, never the pack.
          if(file.exists())
          {
              file.delete();
          }
          System.gc();

          // The flag is cleared before native code is notified, so native code sees extraction
          // finished when it gets the notice.
          GL2Render.gbUnZipping = false;
          JNIWrapper.NotifyUnZipOver();


          // Dialog dismissal and sound loading run on the main thread. On the extraction path,
          // loadSoundRes, and with it billing initialisation, is held back until this point.
          new Handler(Looper.getMainLooper()).post(
                  new Runnable()
                  {

                      public void run()
                      {
                          if(PirateHeroActivity.instance != null)
                          {
                              PirateHeroActivity.instance.stopProgressDialog();
                              PirateHeroActivity.instance.loadSoundRes();

                          }
                      }
                  }
          );
      }
      catch (Exception e)
      {
          e.printStackTrace();
          try
          {
              if(outputStream != null)
                  outputStream.close();
              if(zipInputStream != null)
                  zipInputStream.close();
              if(inputStream != null)
                  inputStream.close();
          }
          catch (IOException e2)
          {
          }
          throw new RuntimeException("Failed to create File!");
      }

      // Reached only on success, since the catch block always throws; the logged time covers both
      // stages.
      long nTime2 = System.currentTimeMillis() - lStartTime;
      Log.i("(PVRShell)", "UnZip t0.pak::Time:: " + nTime2);
  }

  private boolean checkSDCard()
  {
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

    private GLSurfaceView mGLSurfaceView;

    private void configMinHeapSize()
    {

    }

    /**
     * Native code reads from dataDir plus "/files/" and writes to dataDir plus "/", so the two
     * paths differ.
     */
    private void configReadWritePath()
    {
        ApplicationInfo appInfo = getApplication().getApplicationInfo();
        String strRead = appInfo.dataDir;
        String strWrite = appInfo.dataDir + "/";
        strRead += "/files/";
        JNIWrapper.NativeSetReadPath(strRead);
        JNIWrapper.NativeSetWritePath(strWrite);
    }

  private void showExitConfirmDialog()
  {
    new Handler(Looper.getMainLooper()).post(
                new Runnable()
                {
                    public void run()
                    {
                          new AlertDialog.Builder(instance)
                                  .setMessage("确认退出游戏?")
                                  .setNegativeButton("取消", new DialogInterface.OnClickListener()
                                  {
                                      public void onClick(DialogInterface dialog, int which) {
                                      }
                                  })
                                  .setPositiveButton("退出", new DialogInterface.OnClickListener()
                                  {
                                      public void onClick(DialogInterface dialog, int which)
                                      {
                                          instance.finish();
                                      }
                                  }).show();
                    }
                });

  }

  /**
   * Shown when OpenGL ES 2.0 is missing. The dialog can't be cancelled, so its button, which
   * finishes the activity, is the only way out.
   */
  private void showExitDialog()
  {
    new AlertDialog.Builder(this)
    .setTitle("Error")
    .setCancelable(false)
    .setMessage(getResources().getString(R.string.invalid_opengles_version))
    .setPositiveButton("确定", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
          instance.finish();
      }
    }).show();
  }

  public static PirateHeroActivity instance = null;
  ProgressDialog mProgressDialog;
  PowerManager.WakeLock wakeLock;

  public boolean detectOpenGLES20()
  {
     // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 means version 2.0.
     return ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
  }

  /**
   * Finishing alone leaves the process alive; System.exit ends it as well.
   */
  public void exitApp()
  {
    finish();
    System.exit(0);
  }

    /**
     * GameInterface.exit decides whether to quit; the activity finishes only on confirmation, and
     * cancelling leaves the game running.
     */
    public void exitGame() // 当游戏需要退出时调用该方法
    {
        GameInterface.exit(new GameInterface.GameExitCallback() {
            public void onConfirmExit() {
                if (PirateHeroActivity.instance != null)
                    PirateHeroActivity.instance.finish();
            }

            public void onCancelExit() {
            }
        });
    }



  /**
   * Turns a MotionEvent into nativeOnTouch calls, comparing the raw action for down, move and up
   * and the masked action for pointer down and up. Exceptions are printed, and the event is
   * reported as handled either way.
   */
  public boolean handleEvent(MotionEvent newEvent) {
          try
          {
             int nEvent = newEvent.getAction();
             int nAction = nEvent & MotionEvent.ACTION_MASK;
             int pointerCount = newEvent.getPointerCount();
             // The pointer index sits in bits 8 to 15. For example, action 0x0105 gives nAction 5,
             // a pointer down, and pointerIndex 1.
             int pointerIndex = (nEvent & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
             int pointerId = newEvent.getPointerId(pointerIndex);

             // The first finger always reports touch id 0 with the coordinates of pointer 0.
             if(nEvent == MotionEvent.ACTION_DOWN)
             {
                 float fX = newEvent.getX(0);
                 float fY = newEvent.getY(0);
                 JNIWrapper.nativeOnTouch(0, TOUCH_EVENT_START, (int)fX, (int)fY);
             }
             //点在触摸板上，多点触摸，onPointerDown
             if (nAction == MotionEvent.ACTION_POINTER_DOWN) {
                 if(pointerIndex != -1)
                 {
                     float fX = newEvent.getX(pointerIndex);
                     float fY = newEvent.getY(pointerIndex);
                     // Pointer-down and pointer-up send the pointer index as the touch id, while
                     // move and up send the pointer id.
                     JNIWrapper.nativeOnTouch(pointerIndex, TOUCH_EVENT_START, (int) fX, (int) fY);
                 }
                 else
                 {
                     JNIWrapper.nativeOnTouch(pointerIndex, TOUCH_EVENT_START, 0, 0);
                 }
             }
             //点在触摸板上移动
             if(nEvent == MotionEvent.ACTION_MOVE)
             {
                 // Every pointer still down gets its own move call, keyed by its pointer id.
                 for(int i = 0; i < pointerCount; i++)
                 {
                     pointerId = newEvent.getPointerId(i);
                     if(pointerId != -1)
                     {
                         float fX = newEvent.getX(i);
                         float fY = newEvent.getY(i);
                         JNIWrapper.nativeOnTouch(pointerId, TOUCH_EVENT_MOVE, (int) fX, (int) fY);
                     }
                 }
             }

             //触摸板抬起
             if(nEvent == MotionEvent.ACTION_UP)
             {
                 float fX1, fY1;
                 for(int i = 0; i < pointerCount; i++)
                 {
                     pointerId = newEvent.getPointerId(i);
                     if(pointerId != -1)
                     {
                         fX1 = newEvent.getX(i);
                         fY1 = newEvent.getY(i);
                         JNIWrapper.nativeOnTouch(pointerId, TOUCH_EVENT_END, (int) fX1, (int) fY1);
                     }
                     else
                     {
                         JNIWrapper.nativeOnTouch(pointerId, TOUCH_EVENT_END, 0, 0);
                     }
                 }
                 return true;
             }

             //多点触摸，点在触摸板上抬起时，onPointerUp
             if (nAction == MotionEvent.ACTION_POINTER_UP) {
                 if(pointerIndex != -1)
                 {
                     float fX1 = newEvent.getX(pointerIndex);
                     float fY1 = newEvent.getY(pointerIndex);

                     JNIWrapper.nativeOnTouch(pointerIndex, TOUCH_EVENT_END, (int) fX1, (int) fY1);
                 }
                 else
                 {
                     JNIWrapper.nativeOnTouch(pointerIndex, TOUCH_EVENT_END, 0, 0);
                 }
             }


          }
          catch (Exception e2)
          {
              e2.printStackTrace();
          }
        return true;
     }

  public void initCMCCSDK()
  {
      GameInterface.initializeApp(this);
  }

  /**
   * True only when a SIM is present and its operator code equals one of the two listed values.
   * showCMCCChargeDialog passes the result as doBilling's first argument.
   */
  public boolean isSmsAvaliable()
  {
    boolean bResult = false;
    TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    if ((telephonyManager != null) && (telephonyManager.getSimState() != TelephonyManager.SIM_STATE_ABSENT))
    {
        String strOperator = telephonyManager.getSimOperator();
        if ((strOperator.equals("46000")) || (strOperator.equals("46002")))
            bResult = true;
    }
    return bResult;
  }

  /**
   * Audio is set up with the activity, then file access with the asset manager, then sounds are
   * preloaded, and the billing SDK is initialised last.
   */
  public void loadSoundRes()
  {
    AndroidAudio.Init(this);
    AndroidFiles.Init(getAssets());
    GameAudioManager.PreLoad();
    initCMCCSDK();
  }

  /**
   * The back key goes to native code instead of the default finish, so native code decides what
   * back means.
   */
  public void onBackPressed()
  {
    JNIWrapper.NativeOnBackPressed();
  }

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Set first because the posted runnables, the static helpers and the dialogs all reach the
    // activity through this field.
    instance = this;
    configMinHeapSize();
    mGLSurfaceView = new GLSurfaceView(this);
    if (detectOpenGLES20())
        {
            CheckUnZip();
            if (GL2Render.gbUnZipping)
            {
                new Handler(Looper.getMainLooper()).post(
                        new Runnable()
                        {

                            public void run()
                            {
                                showProgressDialog();
                            }
                        }
                );
            }

            // The native sound setting is 1 when GameInterface reports music enabled and -1
            // otherwise.
            int nSound = 0;
            if(GameInterface.isMusicEnabled())
                nSound = 1;
            else
                nSound = -1;
            JNIWrapper.ForceSetSound(nSound);

            // The context version must be set before the renderer is attached.
            mGLSurfaceView.setEGLContextClientVersion(2);
            mGLSurfaceView.setRenderer(new GL2Render(this));
            configReadWritePath();
            setContentView(mGLSurfaceView);
            // Sounds load here only when no extraction is needed; otherwise UnZipPak loads them
            // when it finishes.
            if(!GL2Render.gbUnZipping)
            {
                loadSoundRes();
            }
        }
        else
        {
            showExitDialog();
        }
  }

  protected void onDestroy()
  {
    super.onDestroy();
    // Clears the audio bridge's running flag before the process is ended.
    AudioBridge.gbRunning = false;
    System.exit(0);
  }

  public void onLowMemory()
  {
    super.onLowMemory();
    Log.e("onLowMemory", "onLowMemory");
  }

  protected void onPause()
  {
    super.onPause();
    mGLSurfaceView.onPause();
  }

  protected void onResume()
  {
    super.onResume();
    mGLSurfaceView.onResume();
    // Checked on every resume; without mounted external storage, a dialog is shown whose button
    // finishes the activity.
    if (!checkSDCard())
    {
    new AlertDialog.Builder(this)
    .setTitle("错误")
    .setMessage(getResources().getString(R.string.toast_no_sdcard))
    .setPositiveButton("确定", new DialogInterface.OnClickListener()
    {
      public void onClick(DialogInterface dialog, int which)
      {
          instance.finish();
      }
    }).show();
    }
  }

  public boolean onTouchEvent(MotionEvent e)
  {
      int nCount = e.getPointerCount();
      // Events with three or more pointers are dropped, but true is still returned, so they count
      // as consumed.
      if (nCount <= 2) // 只处理最多两个触点
      {
          try
          {
              handleEvent(e);
          }
          catch (Exception e2)
          {
              e2.printStackTrace();
          }
      }

    return true;
  }

    public void showCMCCChargeDialog(int nItemType)
    {
        // Stored again here so the billing callback sees the same item even when this method is
        // called directly.
        gnPurchaseItemType = nItemType;
        String code = "";
        switch(gnPurchaseItemType)
        {
            case knItem_Gems_0:
            {
                code = "000";
                break;
            }
            case knItem_Gems_1:
            {
                code = "001";
                break;
            }
            case knItem_Gems_2:
            {
                code = "002";
                break;
            }
            case knItem_Gems_3:
            {
                code = "003";
                break;
            }
            case knItem_Gems_4:
            {
                code = "004";
                break;
            }
            case knItem_Gems_5:
            {
                code = "005";
                break;
            }
            default:
            {
                // An unknown type shows a toast with the type and returns before any billing call.
                Toast.makeText(
                        PirateHeroActivity.instance.getBaseContext(),
                        "未知代码，操作取消->" +gnPurchaseItemType, Toast.LENGTH_LONG).show();
                return;
            }
        }

        //利用 GameInterface 类完成游戏时的短信购买调用
        if (isSmsAvaliable())
        {
            GameInterface.doBilling(true, true,code, callback);
        }
        else
        {
            GameInterface.doBilling(false, true,code, callback);
        }
    }

    /**
     * The outcome reaches native code only on success: types 0 to 5 are reported with a quantity
     * of 1. Every outcome shows a toast.
     */
    public GameInterface.BillingCallback callback = new GameInterface.BillingCallback() {

        public void onUserOperCancel() {
            Toast.makeText(PirateHeroActivity.instance.getBaseContext(), "操作取消", Toast.LENGTH_LONG).show();
        }

        public void onBillingSuccess() {
            if(gnPurchaseItemType >= 0 && gnPurchaseItemType < 6)
            {
                JNIWrapper.NotifyItemPurchased(gnPurchaseItemType, 1);
            }
            Toast.makeText(PirateHeroActivity.instance.getBaseContext(), "购买成功", Toast.LENGTH_LONG).show();
        }

        public void onBillingFail() {
            Toast.makeText(PirateHeroActivity.instance.getBaseContext(), "购买失败", Toast.LENGTH_LONG).show();
        }
    };

  /**
   * The dialog is created once, indeterminate and not cancelable, and later calls show the same
   * object again.
   */
  public void showProgressDialog()
  {
    if(mProgressDialog == null)
     {
         mProgressDialog = ProgressDialog.show(this, "", getString(R.string.toast_unziping), true, false);
     }
     else
     {
         mProgressDialog.show();
     }
  }

  public void stopProgressDialog()
  {
    // The dialog is only dismissed, not released, so showProgressDialog can reuse it.
    if(mProgressDialog != null)
    {
        mProgressDialog.dismiss();
    }
  }
}
