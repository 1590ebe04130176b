/*
 * Hosts the two-page main screen: a ViewPager with a home page and a personal page, kept in step
 * with a custom bottom tab bar. onCreate registers for account and EventBus callbacks, starts the
 * ad and device SDKs and schedules an upgrade check, but the pager itself is built only on the
 * first window focus. Tab bar clicks move the pager, and page selections move the tab bar back,
 * with the last selected index kept in the static mPos. EventBus messages switch tabs, go to login
 * or end the process, and onDestroy undoes the registrations and pending handler posts.
 */
package com.dalnora.pack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import blackbox.device.sdk.BlackBoxHelper;

import com.appbox.baseutils.AppInfo;
import com.appbox.baseutils.LogUtils;
import com.appbox.baseutils.OaidHelper;
import com.appbox.baseutils.StringUtils;
import com.appbox.baseutils.ToastUtils;
import com.appbox.baseutils.UpgradeManager;
import com.device.identity.DeviceIdHelper;
import com.device.identity.DeviceKey;
import com.dalnora.pack.base.AppBaseActivity;
import com.dalnora.pack.config.AgreementUrls;
import com.dalnora.pack.config.ConfigManager;
import com.dalnora.pack.databinding.ActivityMainBinding;
import com.dalnora.pack.entity.ConfigBean;
import com.dalnora.pack.fragment.HomeFragment;
import com.dalnora.pack.fragment.MyFragment;
import com.dalnora.pack.message.MessageEvent;
import com.dalnora.pack.sdk.YsdkManager;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.user.AccountManager;
import com.dalnora.pack.view.BottomNavigationView;
import com.dalnora.pack.weakhandler.SplashAdLoader;
import com.google.gson.Gson;
import com.tencent.ysdk.api.YSDKApi;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeActivity extends AppBaseActivity
    implements BottomNavigationView.OnTabClickListener, AccountManager.AccountListener {

  private static final String TAG = "HomeActivityTag";
  /**
   * Device id delivered by the device SDK's onDid callback; static, so it outlives this activity
   * instance.
   */
  private static String bd_did;
  /**
   * Set once the device SDK reports init success; because it is static, initSdk skips the ad
   * loader start and user report when the activity is created again in the same process.
   */
  public static boolean isAdInit;
  /**
   * Index of the last selected pager page, written by PageChangeListener; public and static, so it
   * is readable without an instance.
   */
  public static int mPos;
  public ActivityMainBinding binding;
  private Context mContext;
  /**
   * Time in milliseconds of the last back press that showed the exit toast; zero means none yet.
   */
  private long lastClickBackTime = 0;
  /**
   * Bound to the main looper, so posted tasks run on the UI thread; all its pending posts are
   * cleared in onDestroy.
   */
  private final Handler handler = new Handler(Looper.getMainLooper());
  /**
   * Makes initViewPager run only on the first window focus, not on every later focus gain.
   */
  private boolean isFirstReport = true;
  /**
   * Copy of ConfigManager.xiaomiMatchFlag taken when the pager is built; 1 hides the bottom tab
   * bar.
   */
  private int reviewing = 0;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Keeps the screen on for as long as this window is visible.
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    super.onCreate(savedInstanceState);
    mContext = this;
    binding = ActivityMainBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());
    // Registered here and removed in onDestroy; both callbacks are empty in this class.
    AccountManager.getInstance().addListener(this);
    initData();
    initSdk();
    initAntiSdk();
    updatePublicMsg();
    // The YSDK calls in onCreate, onResume, onPause and onActivityResult are all gated on this
    // same flag.
    if (YsdkManager.enabled) {
      YsdkManager.init();
    }
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (hasFocus && isFirstReport) {
      isFirstReport = false;
      // The pager is built here rather than in onCreate, so the tab bar visibility follows the
      // flag value as read at first focus.
      initViewPager();
    }
  }

  @Override
  protected String getPageId() {
    return null;
  }

  /**
   * Starts the ad loader and reports user info only while isAdInit is false; once the device SDK
   * has succeeded, its own callback has already started the ads.
   */
  public void initSdk() {
    LogUtils.d("MainActivity", "initSdk  " + isAdInit);
    if (!isAdInit) {
      SplashAdLoader.getInstance().initAd();
      AccountManager.getInstance().reportUserInfo();
    }
  }

  /**
   * Called from onCreate on the UI thread, so runOnUiThread runs the device SDK init at once
   * rather than posting it. The listeners store the device id, mark ads ready, start the ad loader
   * and forward sensor and device info maps as tracking events.
   */
  private void initAntiSdk() {
    LogUtils.d(
        "MainActivity",
        DeviceIdHelper.getDeviceId(DeviceKey.getKey()));
    runOnUiThread(
        new Runnable() {
          @Override
          public void run() {
            BlackBoxHelper.init(
                new BlackBoxHelper.Builder()
                    .setAppId(AgreementUrls.getAppId())
                    .setAppSecret(AgreementUrls.getAppSecret())
                    .setAppName(AgreementUrls.getAppName())
                    .setDeviceId(DeviceIdHelper.getDeviceId(DeviceKey.getKey()))
                    .setKey(DeviceKey.getKey())
                    .setOaid(OaidHelper.getInstance().getOaid())
                    .setBaseUrl("device.example/")
                    .setDebug(false)
                    .build(),
                new BlackBoxHelper.InitListener() {
                  @Override
                  public void onDid(String deviceId) {
                    // Stores the id statically and also passes it to the tracker through setOaid.
                    HomeActivity.bd_did = deviceId;
                    AppTracker.setOaid(bd_did);
                  }
                  @Override
                  public void onInitSuccess(String appKey) {
                    LogUtils.d("MainActivity APP_KEY", appKey + "  ");
                    // Set before initAd, so a later initSdk call skips its own initAd and
                    // reportUserInfo.
                    isAdInit = true;
                    SplashAdLoader.getInstance().initAd();
                    BlackBoxHelper.setSensorCallback(HomeActivity.this,
                            new BlackBoxHelper.SensorCallback() {
                              @Override
                              public void onSensorCallBack(HashMap<String, String> sensorData) {
                                AppTracker.reportEvent("u_sensor_event",sensorData);
                              }
                            });
                  }
                },
                new BlackBoxHelper.ReportListener() {
                  @Override
                  public void onReport(Map<String, String> deviceInfo) {
                    LogUtils.d("MainActivity APP_KEY", deviceInfo + "  ");
                    AppTracker.reportEvent("b_device_info_report", deviceInfo);
                  }
                });
          }
        });
    // Runs straight after the SDK init call, using the config string held by BaseApplication.
    handleConfigResult(BaseApplication.configResult);
    // Registers a sensor callback at once, sending the same event name as the callback set again
    // after init success.
    BlackBoxHelper.setSensorCallback(this,sensorData -> AppTracker.reportEvent("u_sensor_event",sensorData));
  }

  /**
   * Returns at once on a null or empty string; otherwise reports the raw string as config_result
   * inside a config_values event and parses it with Gson into ConfigBean. Any exception from
   * reporting or parsing is caught, so it never reaches onCreate.
   */
  private void handleConfigResult(String result) {
    try {
      if (TextUtils.isEmpty(result)) {
        return;
      }
      HashMap<String, String> hashMap = new HashMap<>();
      hashMap.put("config_result", result);
      AppTracker.reportEvent("config_values", hashMap);
      ConfigBean configBean = new Gson().fromJson(result, ConfigBean.class);
      if (TextUtils.isEmpty(configBean.notice_content)) {
        return;
      }

    } catch (Exception e) {
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards activity results to YSDK only when the SDK is enabled.
    if (YsdkManager.enabled) {
      YSDKApi.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    if (YsdkManager.enabled) {
      YsdkManager.onResume();
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    if (YsdkManager.enabled) {
      YsdkManager.onPause();
    }
  }

  private void initViewPager() {
    // A value of 1 hides the tab bar, leaving page switches to code such as EventBus messages; any
    // other value shows it.
    reviewing = ConfigManager.xiaomiMatchFlag;
    if (reviewing == 1) {
      //隐藏底部标签栏
      binding.bottomViewBg.setVisibility(View.GONE);
    } else {
      binding.bottomViewBg.setVisibility(View.VISIBLE);
    }
    HomePagerAdapter pagerAdapter = new HomePagerAdapter(getSupportFragmentManager());
    // With only two pages, a limit of 2 keeps both fragments alive while switching.
    binding.viewPager.setOffscreenPageLimit(2);
    binding.viewPager.addOnPageChangeListener(new PageChangeListener());
    binding.bottomNavigation.setOnItemClickListener(this);
    binding.viewPager.setAdapter(pagerAdapter);
    // Selects page 0, which also fires PageChangeListener and so marks tab 0 in the bar.
    binding.viewPager.setCurrentItem(0);
  }

  private void initData() {
    EventBus.getDefault().register(this);
    // The upgrade check runs 5000 ms after creation, and only if the activity is not destroyed by
    // then; the channel string passes through StringUtils.decode first.
    handler.postDelayed(
        () -> {
          if (!isDestroyed()) {
            UpgradeManager.getInstance().check(this, StringUtils.decode(AppInfo.getChannel()));
          }
        },
        5000);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
    AccountManager.getInstance().removeListener(this);
    BlackBoxHelper.release(this);
    // Drops the pending upgrade check if it has not run yet.
    handler.removeCallbacksAndMessages(null);
  }

  @Override
  public void onBackPressed() {
    LogUtils.d(TAG, "onBackPressed");
    onBack();
  }

  public void onBack() {
    // Two presses within 1500 ms send the app to the home screen instead of finishing it. Presses
    // at 10000 and 11200 ms differ by 1200, so the second one leaves; presses at 10000 and 12000
    // ms differ by 2000, so the second only shows the toast again and resets the time.
    if (System.currentTimeMillis() - lastClickBackTime <= 1500) {
      AppTracker.reportEvent("u_back_pressed", null);
      try {
        Intent home = new Intent();
        home.addCategory(Intent.CATEGORY_HOME);
        home.setAction(Intent.ACTION_MAIN);
        startActivity(home);
      } catch (Exception e) {
        // If the home intent cannot be started, the activity finishes and the process ends.
        finish();
        System.exit(0);
      }
    } else {
      ToastUtils.show(this, "再按一次退出", Toast.LENGTH_SHORT);
      lastClickBackTime = System.currentTimeMillis();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(MessageEvent messageEvent) {
    // Runs on the main thread as set in the Subscribe annotation; codes not listed are ignored.
    switch (messageEvent.messageCode) {
      case MessageEvent.CHANGE_TAB_CODE:
        changeTabByKey(messageEvent.value);
        break;
      case MessageEvent.LOG_OUT:
        startActivity(new Intent(this, LoginActivity.class));
        this.finish();
        break;
      case MessageEvent.EXIT:
        finish();
        System.exit(0);
        break;
    }
  }

  private void changeTabByKey(String key) {
    // Resolves the key to a page index, switches without animation and sets the tab bar directly
    // as well.
    int index = binding.bottomNavigation.indexOfTab(key);
    binding.viewPager.setCurrentItem(index, false);
    binding.bottomNavigation.selectTab(index);
  }

  public void updatePublicMsg() {
    if (binding == null) {
      return;
    }
  }

  /**
   * Unlike changeTabByKey, animates the switch and leaves the tab bar update to
   * PageChangeListener.
   */
  public void skipFragment(String skipKey) {
    int index = binding.bottomNavigation.indexOfTab(skipKey);
    binding.viewPager.setCurrentItem(index);
  }

  @Override
  public void updateAccountInfo() {

  }

  @Override
  public void accountStateChange() {
  }

  @Override
  public void onClick(int newTab, BottomNavigationView.TabItem tabItem) {
    if (binding == null) {
      return;
    }
    if (ConfigManager.xiaomiMatchFlag != 1) {
      //审核期间，允许用户始终切换标签
      if (newTab != 0 && !AccountManager.getInstance().isUserLogin()) {
        return;
      }
    }
    binding.viewPager.setCurrentItem(newTab, false);
  }

  /**
   * Keeps the tab bar and mPos in step with both swipes and programmatic page changes.
   */
  private class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
      binding.bottomNavigation.selectTab(position);
      mPos = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
  }

  /**
   * Supplies exactly two pages: position 0 gives HomeFragment, position 1 gives MyFragment, and
   * any other position falls back to HomeFragment.
   */
  private class HomePagerAdapter extends FragmentPagerAdapter {

    public HomePagerAdapter(FragmentManager supportFragmentManager) {
      super(supportFragmentManager);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
      return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
      return 2;
    }

    @Override
    public Fragment getItem(int position) {
      String fragment = HomeFragment.class.getName();
      switch (position) {
        case 0:
          fragment = HomeFragment.class.getName();
          break;
        case 1:
          fragment = MyFragment.class.getName();
          break;
      }
      // Fragment.instantiate creates the fragment from its class name through its no-argument
      // constructor.
      return Fragment.instantiate(HomeActivity.this, fragment);
    }
  }
}
