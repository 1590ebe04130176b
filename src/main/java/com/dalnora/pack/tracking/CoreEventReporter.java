/*
 * Thin helpers that pass core lifecycle events to ReportHandler.onCoreEvent, each with a newly
 * built parameter map, so callers never build maps themselves.
 */
package com.dalnora.pack.tracking;

import com.lannevel.adx.sdk.tracker.ReportHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 核心事件上报工具类
 * 统一调用 ReportHandler
 */
public class CoreEventReporter {
    
    /**
     * 上报页面进入
     * @param pageId 页面ID
     */
    public static void reportPageEntry(String pageId) {
        Map<String, String> params = new HashMap<>();
        params.put("page_id", pageId);
        ReportHandler.onCoreEvent("b_entry_page", params);
    }
    
    /**
     * 上报页面离开
     * @param pageId 页面ID
     * @param duration 停留时长
     */
    public static void reportPageLeave(String pageId, long duration) {
        Map<String, String> params = new HashMap<>();
        params.put("page_id", pageId);
        // Sent as its decimal text, for example 1500 becomes "1500".
        params.put("duration", String.valueOf(duration));
        ReportHandler.onCoreEvent("b_leave_page", params);
    }
    
    /**
     * 上报注册事件
     */
    public static void reportRegister() {
        // Events with no details pass an empty map, not null.
        ReportHandler.onCoreEvent("register", new HashMap<>());
    }
    
    /**
     * 上报激活事件
     */
    public static void reportActivate() {
        ReportHandler.onCoreEvent("activate", new HashMap<>());
    }
    
    /**
     * 上报应用启动
     */
    public static void reportAppLaunch() {
        ReportHandler.onCoreEvent("app_launch", new HashMap<>());
    }
}
