/*
 * Base for fragments hosted by BaseActivity. onAttach keeps the host activity and, if the host
 * implements FragmentCallback, keeps it as the callback. onDetach drops the activity reference.
 * The toast and session helpers go through that stored activity, so they need the fragment to be
 * attached. An unbinder passed in through setUnbinder is released in onDestroyView.
 */
package com.norrinia.conversation.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import app.data.repo.TranslationApi;

import butterknife.Unbinder;

public abstract class BaseFragment extends Fragment {

    private BaseActivity activity;

    private FragmentCallback callback;

    private Unbinder unbinder;

    @Override
    public void onDestroyView() {
        if (unbinder != null) unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        activity = null;
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only BaseActivity hosts are stored; with any other host getBaseActivity returns null.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;

            try {
                if (getActivity() instanceof FragmentCallback) {
                    callback = (FragmentCallback) getActivity();
                }
            } catch (Exception ignored) {
            }

            this.activity = activity;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is not retained and is recreated along with its activity.
        setRetainInstance(false);
    }

    public void showToast(int stringId) {
        Toast.makeText(getBaseActivity(), stringId, Toast.LENGTH_SHORT).show();
    }

    public TranslationApi getSession() {
        // The host's LanguageRepository is returned typed as TranslationApi.
        return getBaseActivity().getSession();
    }

    public BaseActivity getBaseActivity() {
        return activity;
    }

    public FragmentCallback getCallback() {
        return callback;
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    public interface FragmentCallback {
        /**
         * Reports a result to the host with success, handled flags and a message.
         */
        void onResult(boolean isSuccess, boolean isHandled, String statusMessage);
    }
}
