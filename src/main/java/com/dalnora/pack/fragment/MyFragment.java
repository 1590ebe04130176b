/*
 * Inflates the fragment_my layout and returns it as the page, reporting its page id to
 * BaseFragment; it keeps no other state and loads no data.
 */
package com.dalnora.pack.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalnora.pack.R;
import com.dalnora.pack.base.BaseFragment;

public class MyFragment extends BaseFragment {
    private View mRootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_my, container, false);
        return mRootView;
    }

    @Override
    protected String getPageId() {
        return "p_my";
    }
}
