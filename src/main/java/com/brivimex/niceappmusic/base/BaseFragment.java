/*
 * Base fragment that requires an AbsMusicServiceActivity host and receives its music-service
 * callbacks while the fragment's view exists. It stays registered on the default EventBus from its
 * first start until it is destroyed. The view is inflated, bound and initialized once, then reused
 * on later onCreateView calls.
 */
package com.brivimex.niceappmusic.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.brivimex.niceappmusic.b.a.PlaceholderEvent;
import com.brivimex.niceappmusic.util.DebugLog;
import com.brivimex.niceappmusic.service.MusicServiceListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment extends Fragment implements MusicServiceListener {
    public Context context;
    public View rootView;
    private AbsMusicServiceActivity activity;

    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host of any other type throws a RuntimeException naming the host class, so
            // onViewCreated and onDestroyView can use activity without checks.
            this.activity = (AbsMusicServiceActivity) context;
        } catch (ClassCastException e) {
            throw new RuntimeException(context.getClass().getSimpleName() + " must be an instance of " + AbsMusicServiceActivity.class.getSimpleName());
        }
    }

    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Paired with removal in onDestroyView, so callbacks arrive only while the view exists.
        this.activity.addServiceListener(this);
    }

    public void onDestroyView() {
        super.onDestroyView();
        this.activity.removeServiceListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check avoids the exception EventBus throws on a second register. onStart runs on
        // every restart, but unregistering waits until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public abstract void initViews();

    public abstract int getLayoutId();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached rootView skips inflation, binding and initViews, so a fragment returning from
        // the back stack keeps its existing views.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, rootView);
            initViews();
        }

        return rootView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaceholderEvent(PlaceholderEvent event) {
        DebugLog.log("ccc", "ccc");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

}
