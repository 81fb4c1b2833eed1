/*
 * Base for the app's fragments. onCreateView inflates the subclass's layout and runs initData on
 * it before returning it, so initData runs ahead of onViewCreated. The helpers pass through to the
 * host activity, which must be a BaseActivity for the casts to hold.
 */
package com.base.libs.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Inflates getContentView() and hands it to initData(View). Toasts and the loading dialog go through the
 * BaseActivity that holds the fragment.
 */
public abstract class BaseFragment extends Fragment {
    protected String access_token;

    protected abstract int getContentView();

    protected abstract void initData(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view itself.
        View view = inflater.inflate(getContentView(), container, false);
        initData(view);
        return view;
    }

    protected void setTitleBar(View view) {
        ((BaseActivity) requireActivity()).setTitleBar();
    }

    protected void showToast(String message) {
        // getActivity is null once the fragment is detached, and in that case the call is simply
        // dropped.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) activity.showToast(message);
    }

    protected void showLoading() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) activity.showLoading();
    }

    protected void cancelLoading() {
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity != null) activity.cancelLoading();
    }
}
