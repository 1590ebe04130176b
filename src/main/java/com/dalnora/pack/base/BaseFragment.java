/*
 * Fragment version of the activity's page tracking. pageId is read in onCreate, and enterPage and
 * leavePage report entry and duration when the fragment resumes or pauses while its user-visible
 * hint is true, or when that hint itself changes. leavePage resets startTime to zero after
 * reporting and returns early when it is already zero. Because of that, a leave with no earlier
 * enter, or a second leave in a row, sends nothing.
 */
package com.dalnora.pack.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.tracking.AppTracker;
import com.dalnora.pack.tracking.CoreEventReporter;
import com.gyf.immersionbar.ImmersionBar;
import com.gyf.immersionbar.components.SimpleImmersionFragment;

import java.util.HashMap;

public abstract class BaseFragment extends SimpleImmersionFragment {
  public String pageId = "";
  /**
   * Cleared on the first onResume and never set back to true by this class.
   */
  public boolean isFirstEnter = true;
  public String baseUrl;
  // for local trace
  public static final String key_extra_scene_info = "local_click_from";
  protected long startTime = 0;

  protected abstract String getPageId();

  protected HashMap<String, String> getParams() {
    return null;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    pageId = getPageId();


  }

  @Override
  public void onResume() {
    super.onResume();
    isFirstEnter = false;
    // Only a fragment whose visible hint is true reports on resume; pager pages hidden from the
    // user are reported through setUserVisibleHint instead.
    if (getUserVisibleHint()) {
      if (!TextUtils.isEmpty(pageId)) {
        enterPage();
      }
    }

  }

  @Override
  public void onPause() {
    super.onPause();
    if (getUserVisibleHint()) {
      if (!TextUtils.isEmpty(pageId)) {
        leavePage();
      }
    }

  }

  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);
    // This can run before onCreate, while pageId is still empty; in that case nothing is reported.
    if (!TextUtils.isEmpty(pageId)) {
      if (isVisibleToUser) {
        enterPage();
      } else {
        leavePage();
      }
    }
  }

  private void enterPage() {
    startTime = System.currentTimeMillis();

    LogUtils.log("BaseFragment", "enterPage:" + pageId);
    HashMap<String, String> params = new HashMap<>();
    if (getParams() != null) {
      params.putAll(getParams());
    }
    putExtraInfo(true, params);
    CoreEventReporter.reportPageEntry(pageId);
    AppTracker.reportEntryPage(pageId, params);
  }

  private void leavePage() {
    // Zero means no open visit, e.g. a page hidden before it was ever shown.
    if (startTime == 0) {
      return;
    }
    HashMap<String, String> params = new HashMap<>();
    if (getParams() != null) {
      params.putAll(getParams());
    }
    putExtraInfo(false, params);
    long duration = System.currentTimeMillis() - startTime;
    LogUtils.log("BaseFragment",
        "leavePage:" + pageId + "===duration==" + duration + "======key_extra_scene_info==="
            + params.get(key_extra_scene_info));
    params.put("duration", String.valueOf(duration));
    AppTracker.reportLeavePage(pageId, params);
    CoreEventReporter.reportPageLeave(pageId, duration);
    startTime = 0;
  }

  @Override
  public void initImmersionBar() {
    ImmersionBar.with(this).init();
  }

  public void putExtraInfo(boolean isEnter, HashMap<String, String> map) {
  }
}
