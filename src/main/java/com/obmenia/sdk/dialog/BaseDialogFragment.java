/*
 * Base for the SDK's dialogs: when the view is created it inflates the layout the subclass names,
 * then lets the subclass wire that view before returning it to the framework.
 */
package com.obmenia.sdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obmenia.sdk.utils.RUtils;

public abstract class BaseDialogFragment extends DialogFragment {

    public abstract String getLayoutId();

    public abstract void initView(View rootView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(RUtils.addRInfo(getActivity(), "layout", getLayoutId()), container, false);
        initView(rootView);
        return rootView;
    }
}
