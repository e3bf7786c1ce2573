/*
 * Base Android Application that loads a build configuration, copies its values into shared config
 * classes, installs the ad statistics handler and forwards lifecycle callbacks to an optional
 * plugin host. attachBaseContext runs first and sets BuildConfigHelper's raw config before any
 * value is read from it. onAppInit and onProcessInit then start background threads for user
 * registration, ad SDK providers, push, analytics and subclass modules. Each ad provider's click
 * and show callbacks record a statistic and then call the abstract handleThirdAdClick or
 * handleThirdAdShow. Subclasses implement those handlers, module setup and the in-out ad decision.
 */
package com.galvivo.framework;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.galvivo.adv.AdvManager;
import com.galvivo.adv.model.AdvItemModel;
import com.galvivo.adv.utils.AdStatisticHelper;
import com.galvivo.adv.utils.AdvSchemaCenter;
import com.galvivo.adv.views.AdvInoutDialog;
import com.galvivo.base.BaseActivity;
import com.galvivo.base.BaseApplication;
import com.galvivo.base.BaseFragmentActivity;
import com.galvivo.base.BaseSplashActivity;
import com.galvivo.config.BuildConfigHelper;
import com.galvivo.net.BaseResult;
import com.galvivo.net.NetConfig;
import com.galvivo.net.OnHttpListener;
import com.galvivo.plugin.ComponentManager;
import com.galvivo.plugin.adv.IThirdAdListener;
import com.galvivo.plugin.provider.IAdColonyProvider;
import com.galvivo.plugin.provider.IAdmobProvider;
import com.galvivo.plugin.provider.IFacebookProvider;
import com.galvivo.plugin.provider.IMintegralProvider;
import com.galvivo.plugin.provider.IRepluginProvider;
import com.galvivo.user.UserProvider;
import com.galvivo.user.net.UserResp;
import com.galvivo.utils.BaseConfig;
import com.galvivo.utils.GlobalApp;
import com.galvivo.utils.debug.DLog;
import com.galvivo.utils.utils.AppFrontBackHelper;
import com.galvivo.utils.utils.ColorUtils;
import com.galvivo.utils.DeviceCompatHelper;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.qcode.qskinloader.resourceloader.impl.SuffixResourceManager;

public abstract class CommonApplication extends BaseApplication
    implements AdvSchemaCenter.OnAdvSchemeJumpListener
{
  /**
   * Optional plugin host; every call site checks it for null, so when it is null the lifecycle
   * forwards, task start and preload are skipped.
   */
  private IRepluginProvider rePluginProvider;
  /**
   * These provider fields are filled from ComponentManager lookups in the init methods below; a
   * null lookup result means no listener is attached for that SDK.
   */
  private IAdmobProvider admobProvider;
  private IFacebookProvider facebookProvider;
  private IMintegralProvider mintegralProvider;
  private IAdColonyProvider adColonyProvider;

  @Override
  public boolean isDebugMode()
  {
    return false;
  }

  @Override
  public String getChannelName(){
    return BuildConfigHelper.getStringOrNull("channelName");
  }

  @Override
  protected void attachBaseContext(Context base)
  {
    // Must run before any getStringOrNull or getBoolean call, because every value this class reads
    // (channel, base URLs, Umeng keys, scheme parts) comes from this raw config.
    BuildConfigHelper.setRawConfig("[flavorName:ttys, channelName:ttys, appId:com.galvivo.bird, flavorRes:[src/main/res-ttys/, src/main/res-ttys/], flavorAssets:[], clearMode:true, manifest:src/main/res-ttys/AndroidManifest.xml, switchFuncationCast:true, switchFuncationThunder:false, switchFuncationP2p:false, switchFuncationListPlayer:false, switchFuncationComic:true, switchFuncationNovel:true, switchFuncationDownloadM3u8:false, switchFuncationAdmob:false, cocosVersion:2, isPulgin:false, backupConfigUrl:, umengSwitch:true, umengAppKey:YOUR_UMENG_APP_KEY, umengAppSecret:YOUR_UMENG_APP_SECRET, appStyle:-1, jpushAppkey:YOUR_JPUSH_APP_KEY, schemeDomain:hive, schemeUrl:ttys.app, admobAppId:YOUR_ADMOB_APP_ID, admobAdSplash:YOUR_ADMOB_SPLASH_UNIT_ID, admobAdNative:YOUR_ADMOB_NATIVE_UNIT_ID, admobAdInterstitial:YOUR_ADMOB_INTERSTITIAL_UNIT_ID, admobAdBanner:YOUR_ADMOB_BANNER_UNIT_ID, admobAdReward:YOUR_ADMOB_REWARD_UNIT_ID, fbAdSplash:-, fbAppId:-, fbAdReward:-, fbAdNative:-, fbAdInterstitial:-, fbAdBanner:-, baseUrlData:http://data-server.example:8090/, baseUrlStatistic:http://data-server.example:8090/, baseUrlOther:http://data-server.example:8090/, baseUrlRes:http://res-server.example:9999/, mtAppId:YOUR_MT_APP_ID, mtAppKey:YOUR_MT_APP_KEY, mtRewardPId:YOUR_MT_REWARD_PID, mtRewardUId:YOUR_MT_REWARD_UID, mtBannerPId:YOUR_MT_BANNER_PID, mtBannerUId:YOUR_MT_BANNER_UID, mtNativePId:YOUR_MT_NATIVE_PID, mtNativeUId:YOUR_MT_NATIVE_UID, mtSplashPId:YOUR_MT_SPLASH_PID, mtSplashUId:YOUR_MT_SPLASH_UID, mtImageInterstitialPId:-, mtImageInterstitialUId:-, mtVideoInterstitialPId:YOUR_MT_VIDEO_INTERSTITIAL_PID, mtVideoInterstitialUId:YOUR_MT_VIDEO_INTERSTITIAL_UID, acAppId:YOUR_AC_APP_ID, acInterstitialZoneId:YOUR_AC_INTERSTITIAL_ZONE_ID, acBannerZoneId:YOUR_AC_BANNER_ZONE_ID, acRewardZoneId:YOUR_AC_REWARD_ZONE_ID, gitCommitId:6714189de359359dacfba5a30724e67d65a71e82, gitCommitTime:5000]");

    // 初始化广告统计接口
    AdStatisticHelper.setStatisticInterface(new AdStatisticHandler(createStatisticConvertor()));

    // 基本参数初始化
    BaseConfig.versionCode = BuildConfig.versionCode;
    BaseConfig.channelName = BuildConfigHelper.getStringOrNull("channelName");

    // fileProvider
    String fileProvider = BuildConfigHelper.getStringOrNull("fileProvider");
    // TextUtils.isEmpty treats null and "" alike; the raw config above has no fileProvider key, so
    // the built-in default authority on the next line is taken.
    if (TextUtils.isEmpty(fileProvider))
    {
      BaseConfig.fileProvider = "com.xgyy.v2.fileprovider";
    } else
    {
      BaseConfig.fileProvider = fileProvider;
    }

    // 是否开启友盟
    BaseConfig.umengEnabled = BuildConfigHelper.getBoolean("umengSwitch");
    // The four base URLs are written here to BaseConfig and below to NetConfig from the same keys,
    // so the two classes hold equal values at startup.
    BaseConfig.baseUrlData = BuildConfigHelper.getStringOrNull("baseUrlData");
    BaseConfig.baseUrlRes = BuildConfigHelper.getStringOrNull("baseUrlRes");
    BaseConfig.baseUrlStatistic = BuildConfigHelper.getStringOrNull("baseUrlStatistic");
    BaseConfig.baseUrlOther = BuildConfigHelper.getStringOrNull("baseUrlOther");

    NetConfig.baseUrlData = BuildConfigHelper.getStringOrNull("baseUrlData");
    NetConfig.baseUrlRes = BuildConfigHelper.getStringOrNull("baseUrlRes");
    NetConfig.baseUrlStatistic = BuildConfigHelper.getStringOrNull("baseUrlStatistic");
    NetConfig.baseUrlOther = BuildConfigHelper.getStringOrNull("baseUrlOther");

    // 初始化换肤相关
    SuffixResourceManager.mDayModelSkinSuffix = "";

    // Set before super.attachBaseContext, so anything the superclass runs there already sees the
    // flag and the config fields filled in above.
    GlobalApp.initialized = true;

    // 调用super方法
    super.attachBaseContext(base);

    // 初始化rePlugin宿主
    if (rePluginProvider != null)
    {
      // Runs after super.attachBaseContext, so the plugin host receives an application whose base
      // context is already attached.
      rePluginProvider.attachRePluginBaseContext(this);
    }

    // 初始化urlSchema
    AdvManager.getInstance()
        .setSchemeUrl(BuildConfigHelper.getStringOrNull("schemeDomain") + "://"
            + BuildConfigHelper.getStringOrNull("schemeUrl"));
  }

  @Override
  public void onCreate()
  {
    // The superclass callback runs first and the plugin host is notified second;
    // onConfigurationChanged, onLowMemory and onTrimMemory keep the same order.
    super.onCreate();

    // 通知rePlugin宿主
    if (rePluginProvider != null)
    {
      rePluginProvider.onRePluginCreate();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    // 通知rePlugin宿主
    if (rePluginProvider != null)
    {
      rePluginProvider.onRePluginConfigurationChanged(newConfig);
    }
  }

  @Override
  public void onLowMemory()
  {
    super.onLowMemory();
    if (rePluginProvider != null)
    {
      rePluginProvider.onRePluginLowMemory();
    }
  }

  @Override
  public void onTrimMemory(int level)
  {
    super.onTrimMemory(level);
    if (rePluginProvider != null)
    {
      rePluginProvider.onRePluginTrimMemory(level);
    }
  }

  @Override
  public void onAdvSchemeJump(AdvItemModel adveItem)
  {
    // Scheme jumps pass an item with a null key, the reverse of the SDK listeners, which pass a
    // key with a null item; subclass handlers must accept either argument as null.
    handleThirdAdClick(null, adveItem);
  }

  @Override
  public void onAppInit()
  {
    super.onAppInit();
    // init modules
    new Thread(CommonApplication.this::initBackgroundComponents).start();
    // Unlike the other ad SDKs, Mintegral is set up on the calling thread right after the
    // background thread is started, not inside initBackgroundComponents.
    initMintegral();
  }

  @Override
  public void onProcessInit(String channelId){
    // The suffix is set synchronously, before the channel thread starts, using channelId as the
    // process name.
    setWebViewDataDirectorySuffix(channelId);
    // init modules
    new Thread(() -> initChannelComponents(channelId)).start();
  }

  private void setWebViewDataDirectorySuffix(String processName)
  {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    {
      // Android requires the suffix before the process first uses WebView; a distinct suffix per
      // process keeps processes from sharing one WebView data directory. Below API 28 nothing is
      // set.
      WebView.setDataDirectorySuffix(processName);
    }
  }

  private void initBackgroundComponents(){
    // Runs on one background thread in this order: user registration, theme and app-state hooks,
    // the three ad providers, then subclass modules, so initAppModules sees those providers
    // already registered.
    ensureUserRegistered();
    initAppLifecycle();
    initAdmob();
    initAdColony();
    initFacebook();
    initAppModules();
  }

  private void initChannelComponents(String channelId){
    // Runs on its own thread per onProcessInit call; debug mode is forced off before the subclass
    // channel modules start.
    initUmeng();
    initJPush();
    preloadRePlugin();
    registerActivityCallbacks();
    GlobalApp.setDebugMode(false);
    initChannelModules(channelId);
  }

  /**
   * 处理第三方广告点击
   *
   * @param adKey
   * @param item
   */
  protected abstract void handleThirdAdClick(String adKey, AdvItemModel item);

  /**
   * 处理第三方广告展示
   *
   * @param adKey
   * @param item
   */
  protected abstract void handleThirdAdShow(String adKey, AdvItemModel item);

  /**
   * 子类实现模块初始化
   */
  protected abstract void initAppModules();

  /**
   * 子类实现模块初始
   */
  protected abstract void initChannelModules(String channelId);

  /**
   * 子类是否显示
   *
   * @param activity
   * @return
   */
  protected abstract boolean shouldShowInoutAd(Activity activity);

  /**
   * 初始化Activity生命周期回调
   */
  private void registerActivityCallbacks(){
    registerActivityLifecycleCallbacks(new CommonActivityCallbacks());
  }

  /**
   * 初始化主题色、rePlugin任务和前后台切换监听
   */
  private void initAppLifecycle()
  {
    // 切换主题相关
    if (DeviceCompatHelper.isNightMode())
    {
      // One of two fixed ARGB colours is chosen by night mode and passed as a one-element theme
      // array.
      ColorUtils.setThemeColors(new int[]{0xFF2A2C33});
    } else
    {
      ColorUtils.setThemeColors(new int[]{0xFFEBEBEB});
    }

    if (rePluginProvider != null)
    {
      // Plugin tasks start on the background init thread, after the theme colours are set.
      rePluginProvider.startTask();
    }

    // 注册URL跳转回调
    AdvSchemaCenter.setOnAdvSchemeJumpListener(CommonApplication.this);

    // 初始化前后台切换登记
    AppFrontBackHelper.getInstance()
        .register(CommonApplication.this, new AppFrontBackHelper.OnAppStatusListener()
        {
          @Override
          public void onAppFront(Activity topActivity)
          {
            // 开屏页进来的时候不判断
            DLog.e("inout",
                "----------进入APP:" + topActivity.getClass()
                    .getName() + "----------");
            // The splash check comes first, so shouldShowInoutAd is never asked about a splash
            // activity; either condition suppresses the in-out ad.
            if ((topActivity instanceof BaseSplashActivity) || !shouldShowInoutAd(topActivity))
            {
              return;
            }

            // 进来算一次
            if (topActivity instanceof BaseActivity || topActivity instanceof BaseFragmentActivity)
            {
              // Only the framework's BaseActivity and BaseFragmentActivity subclasses get the
              // dialog; any other activity type skips it even when the subclass allowed it.
              AdvInoutDialog.tryShow(topActivity);
            }
          }

          @Override
          public void onAppBack(Activity topActivity)
          {
            DLog.e("inout", "----------退出APP----------");
          }
        });
  }

  /**
   * 初始化友盟
   */
  private void initUmeng()
  {
    // Umeng is skipped when the umengSwitch flag is off or the API level is KitKat or lower; the
    // raw config above sets umengSwitch to true.
    if (BuildConfigHelper.getBoolean("umengSwitch"))
    {
      // 初始化友盟组件
      if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
      {
        DLog.d(
            "UMENG channelName=" + BuildConfigHelper.getStringOrNull("channelName"));
        UMConfigure.setLogEnabled(true);
        // Umeng's uncaught-exception capture is turned off, so it does not record crashes.
        MobclickAgent.setCatchUncaughtExceptions(false);

        String appKey1 = BuildConfigHelper.getStringOrNull("umengAppKey");
        String channelName = BuildConfigHelper.getStringOrNull("channelName");
        String appSecret = BuildConfigHelper.getStringOrNull("umengAppSecret");

        // 有appSecret时带上appSecret初始化
        if (!TextUtils.isEmpty(BuildConfigHelper.getStringOrNull("umengAppSecret")))
        {
          // A non-empty secret is passed as read; an empty or missing one is replaced by null
          // rather than passed as an empty string.
          UMConfigure.init(this, appKey1, channelName, UMConfigure.DEVICE_TYPE_PHONE,
              appSecret);
        } else
        {
          UMConfigure.init(this, appKey1, channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
        }
      }
    }
  }

  /**
   * 预加载rePlugin
   */
  private void preloadRePlugin(){
    if (rePluginProvider != null)
    {
      // Preloading runs only when a plugin host exists, on the channel init thread.
      rePluginProvider.startPreload();
    }
  }

  /**
   * 初始化极光推送
   */
  private void initJPush()
  {
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
    {
      // Push is registered only above KitKat, the same API gate used for Umeng.
      ComponentManager.getInstance()
          .register("com.galvivo.push.JPushProvider");
    }
  }

  /**
   * 初始化AdColony
   */
  private void initAdColony(){
    ComponentManager.getInstance()
        .register("com.galvivo.adv.adcolony.AdColonyProvider");
    // Registration by class name comes before the lookup by interface; a null lookup result leaves
    // this SDK with no listener attached.
    adColonyProvider = (IAdColonyProvider) ComponentManager
        .getInstance()
        .getProvider(IAdColonyProvider.class);
    if (adColonyProvider != null)
    {
      adColonyProvider.setThirdAdListener(new IThirdAdListener()
      {
        @Override
        public void onClick(String key)
        {
          // Each SDK listener records its own statistic first, then calls the shared abstract
          // handler with the key and a null item.
          StatisticsHelper.instance.onAdColonyClick(key);
          handleThirdAdClick(key, null);
        }

        @Override
        public void onShow(String key)
        {
          StatisticsHelper.instance.onAdColonyShow(key);
          handleThirdAdShow(key, null);
        }
      });
    }
  }

  /*
   *
   * 初始化admob广告sdk相关
   */
  private void initAdmob(){
    ComponentManager.getInstance()
        .register("com.galvivo.adv.admob.AdmobProvider");
    // Same register, look up and attach pattern as AdColony, with the Admob statistic calls.
    admobProvider = (IAdmobProvider) ComponentManager
        .getInstance()
        .getProvider(IAdmobProvider.class);
    if (admobProvider != null)
    {
      admobProvider.setThirdAdListener(new IThirdAdListener()
      {
        @Override
        public void onClick(String key)
        {
          StatisticsHelper.instance.onAdmobClick(key);
          handleThirdAdClick(key, null);
        }

        @Override
        public void onShow(String key)
        {
          StatisticsHelper.instance.onAdmobShow(key);
          handleThirdAdShow(key, null);
        }
      });
    }
  }

  /**
   * 初始化Facebook广告sdk相关
   */
  private void initFacebook()
  {
    ComponentManager.getInstance()
        .register("com.galvivo.adv.facebook.FacebookProvider");
    // Same pattern again, with the Facebook statistic calls.
    facebookProvider = (IFacebookProvider) ComponentManager
        .getInstance()
        .getProvider(IFacebookProvider.class);
    if (facebookProvider != null)
    {
      facebookProvider.setThirdAdListener(new IThirdAdListener()
      {
        @Override
        public void onClick(String key)
        {
          StatisticsHelper.instance.onFacebookClick(key);
          handleThirdAdClick(key, null);
        }

        @Override
        public void onShow(String key)
        {
          StatisticsHelper.instance.onFacebookShow(key);
          handleThirdAdShow(key, null);
        }
      });
    }
  }

  /**
   * 初始化Mintergal广告sdk相关
   */
  private void initMintegral()
  {
    ComponentManager.getInstance()
        .register("com.galvivo.adv.mintegral.MintegralProvider");
    // Same pattern again, with the Mintegral statistic calls.
    mintegralProvider = (IMintegralProvider) ComponentManager
        .getInstance()
        .getProvider(IMintegralProvider.class);
    if (mintegralProvider != null)
    {
      mintegralProvider.setThirdAdListener(new IThirdAdListener()
      {
        @Override
        public void onClick(String key)
        {
          StatisticsHelper.instance.onMintegralClick(key);
          handleThirdAdClick(key, null);
        }

        @Override
        public void onShow(String key)
        {
          StatisticsHelper.instance.onMintegralShow(key);
          handleThirdAdShow(key, null);
        }
      });
    }
  }

  /**
   * 确保登录用户
   */
  private void ensureUserRegistered(){
    // The stored user is loaded first so isLogin reflects saved state; only a user who is not
    // logged in triggers registration.
    UserProvider.getInstance().loadUser();
    if (!UserProvider.getInstance()
        .isLogin())
    {
      // The same token is used for registration and then login; it is final so the anonymous
      // callback can capture it.
      final String token = UserProvider.getInstance()
          .getUnicodeOrCreate();
      UserProvider.getInstance()
          .requestRegisterByUncode(token, new OnHttpListener<BaseResult<UserResp>>()
          {
            // Only onSuccess is overridden here, so this listener attempts the login only after a
            // successful registration.
            @Override
            public void onSuccess(BaseResult<UserResp> data) throws Throwable
            {
              // 注册后再登录
              UserProvider.getInstance()
                  .requestLoginByUncode(token, false, null);
            }
          });
    }
  }

  /**
   * 创建可读信息转化器 具体工程中重写代替null 可读信息配合统计系统使用
   *
   * @return
   */
  protected AdStatisticHandler.IReadableConvertor createStatisticConvertor()
  {
    // Returning null makes AdStatisticHandler use its fallback converter, so every readable label
    // is "unkown" unless a subclass overrides this.
    return null;
  }
}
