/*
 * Base for the app's fragments. It inflates the subclass layout from getLayoutId and keeps the
 * root view, calls initView on every onCreateView and initData from onViewCreated with the current
 * activity, and calls onVisible whenever the fragment is marked visible to the user. A "title"
 * argument, if supplied, is read in onCreate.
 */
package com.torronia.pgapplock.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseFragment extends Fragment {
    private String title;
    /**
     * Refreshed in onCreateView and setUserVisibleHint; it can be null when the hint arrives
     * before the fragment is attached.
     */
    protected Context activity = null;
    private View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            title = args.getString("title");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // rootView is cleared in onDestroyView, so this reuse branch runs only if onCreateView is
        // called again before that. The view is detached first because a view can have only one
        // parent.
        if (rootView != null) {
            //Reuse the previously inflated view
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // Inflated against the container without attaching, so the root's layout params apply.
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        // Runs on reuse as well, so initView must tolerate being called again on the same views.
        initView(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Pagers may call this before attach, so onVisible must not assume an activity exists.
        activity = getActivity();
        if (isVisibleToUser) {
            onVisible();
        }
    }

    /**
     * Bind the views of the inflated layout
     */
    protected abstract void initView(View rootView);

    /**
     * Get the layout id of content
     */
    protected abstract int getLayoutId();

    /**
     * Init data
     */
    protected abstract void initData(Context context);

    public abstract void onVisible();

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Gives every passed view the same listener; passing no views does nothing.
     */
    protected void setClickListeners(View.OnClickListener listener, View... views) {
        for (View v : views) {
            v.setOnClickListener(listener);
        }
    }
}
