/*
 * Builds a row of bottom tabs from PriorityList.items, or from two defaults, then inflates one
 * equally weighted view per tab. The tabs list and the child views share indices: selectTab and
 * indexOfTab walk child positions and read tabs at the same index, so tabs must be filled before
 * buildTabViews runs. A tap highlights a tab only for a logged-in user, but the click listener is
 * told either way.
 */
package com.dalnora.pack.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appbox.baseutils.LogUtils;
import com.dalnora.pack.R;
import com.dalnora.pack.priority.PriorityList;
import com.dalnora.pack.user.AccountManager;

import java.util.ArrayList;
import java.util.List;

public class BottomNavigationView extends LinearLayout {
    /**
     * Filled in list order by loadTabs, so each entry's index here matches its child view's index
     * after buildTabViews.
     */
    protected List<TabItem> tabs;
    protected int selectedColor;
    protected int unselectedColor;

    private OnTabClickListener tabClickListener;
    private int selectedIndex = 0;
    private Context context;
    // 构造函数
    public BottomNavigationView(Context context) {
        this(context, null);
    }
    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabs = new ArrayList<>();
        this.context = context;
        selectedColor = getContext().getResources().getColor(R.color.appbox_main_color);
        unselectedColor = getContext().getResources().getColor(R.color.grey_primary);
        // loadTabs must finish first, because buildTabViews only renders what is already in tabs.
        loadTabs();
        buildTabViews();
    }

    public void loadTabs() {
        if (PriorityList.items != null) {
            LogUtils.d("devtag", "initData=" + PriorityList.items.size());
            for (PriorityList.PriorityItem item : PriorityList.items) {
                addTab(item);
            }
        }
        // Default tabs are used only when the list is null or empty. Items with names other than
        // "Home" or "Profile" add no tab, so a list holding only such names leaves no tabs at all.
        if (PriorityList.items == null || PriorityList.items.size() <= 0) {
            addDefaultTabs();
        }
    }

    private void addDefaultTabs(){
        TabItem bottom0 = new TabItem(getContext().getString(R.string.bottom_tab0), R.drawable.home, R.drawable.home_normal);
        bottom0.position = 0;
        bottom0.tag = "Home";
        tabs.add(bottom0);
        TabItem bottom1 = new TabItem(getContext().getString(R.string.bottom_tab1), R.drawable.profile, R.drawable.profile_normal);
        bottom1.position = 3;
        bottom1.tag = "Profile";
        tabs.add(bottom1);
    }
    private void addTab(PriorityList.PriorityItem item) {
        // Matching is exact and case-sensitive, and a repeated name adds a second tab of the same
        // kind.
        switch (item.name) {
            case "Home":
                TabItem bottom0 = new TabItem(getContext().getString(R.string.bottom_tab0), R.drawable.home, R.drawable.home_normal);
                // This priority is overwritten with the list index in buildTabViews, so tab order
                // follows list order, not the priority value.
                bottom0.position = item.priority;
                bottom0.tag = item.name;
                tabs.add(bottom0);
                break;
            case "Profile":
                TabItem bottom1 = new TabItem(getContext().getString(R.string.bottom_tab1), R.drawable.profile, R.drawable.profile_normal);
                bottom1.position = item.priority;
                bottom1.tag = item.name;
                tabs.add(bottom1);
                break;
        }
    }

    // 建立底部导航栏
    protected void buildTabViews() {
        // Clears earlier tab views so that a rebuild does not append a second row.
        removeAllViews();
        int position = 0;
        for (final TabItem tabItem : tabs) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.bottom_navaiigation_layout, null);
            tabItem.itemView = view;
            tabItem.container = (LinearLayout) view.findViewById(R.id.tab_ll_big);
            tabItem.titleView = (TextView) view.findViewById(R.id.tab_text_view);
            tabItem.iconView = (ImageView) view.findViewById(R.id.tab_img);
            // The index replaces any position set from priority, so click callbacks and selectTab
            // use the same index as tabs and the child list.
            tabItem.position = position;
            tabItem.titleView.setText(tabItem.title);
            tabItem.titleView.setVisibility(View.VISIBLE);
            tabItem.position = position;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(tabItem.position);
                    if (tabClickListener != null) {
                        tabClickListener.onClick(tabItem.position, tabItem);
                    }
                }
            });
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // With an equal weight of 1, each tab takes an equal share of the row width.
            lp.weight = 1;
            addView(view, lp);
            position++;
        }
        // -1 skips the login check and highlights the first tab, so the initial state shows even
        // for a logged-out user.
        selectTab(-1);
    }

    // 底部导航点击时，不同状态下显示不同样式
    public void selectTab(int position) {
        int count = getChildCount();
        // For a logged-out user a real tap changes no icons, yet the click handler in
        // buildTabViews still calls the listener afterwards.
        if (position != -1 && !AccountManager.getInstance().isUserLogin()){
            return;
        }
        if(position == -1){
            position = 0;
        }
        if (count > 0) {
            // Loops over child views, so a position past the last tab leaves every icon in its
            // normal state.
            for (int i = 0; i < count; i++) {
                TabItem tabItem = tabs.get(i);
                if (i == position) {
                    tabItem.iconView.setImageResource(tabItem.selectedIcon);
                } else {
                    tabItem.iconView.setImageResource(tabItem.normalIcon);
                }
            }
        }
    }

    // 按标签查找底部导航的位置，找不到时返回0
    public int indexOfTab(String pageTag) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (tabs.get(i).tag.equals(pageTag)) {
                return i;
            }
        }
        // A tag that is not found gives the same result as a match on the first tab.
        return 0;
    }

    /**
     * Holds one tab's title and icon resource ids, plus the views bound to it once buildTabViews
     * has run; until then the view fields are null.
     */
    public class TabItem {
        public View itemView;
        public int selectedIcon;
        public int normalIcon;
        public String title;
        public LinearLayout container;
        public ImageView iconView;
        public TextView titleView;
        public int position;
        public String tag;

        public TabItem(String title, int selectedIcon, int normalIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }

    }

    public interface OnTabClickListener {
        void onClick(int position, BottomNavigationView.TabItem tabItem);
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks while tabs still highlight.
     */
    public void setOnItemClickListener(OnTabClickListener listener) {
        tabClickListener = listener;
    }

}
