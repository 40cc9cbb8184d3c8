/*
 * Fills the hooks in lifecycle order. onAttach stores the context and activity. onViewCreated lets
 * BaseDialog bind the views and then calls bindViews and initView. onDetach clears both
 * references.
 */
package com.westock.common.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A {@link BaseDialog} with the hooks the app's dialogs fill in: {@link #bindViews()} and
 * {@link #initView(View, Bundle)} once the view exists, and the window, activity and context at
 * hand in {@link #mWindow}, {@link #mActivity} and {@link #mContext}. The layout comes from
 * {@link #getLayoutId()} or, for dialogs that name it so, {@link #getLayoutResource()}.
 */
public abstract class BaseDialogFragment extends BaseDialog {

    protected Window mWindow;
    protected Activity mActivity;
    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
        mActivity = getActivity();
    }

    @Override
    protected int getLayoutId() {
        // Defaults to getLayoutResource, which returns 0 unless overridden, and 0 means BaseDialog
        // inflates no view.
        return getLayoutResource();
    }

    /** The dialog's layout, for dialogs that do not override {@link #getLayoutId()}. */
    protected int getLayoutResource() {
        return 0;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // super binds the ButterKnife fields first, so bindViews and initView already see them.
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog, so mWindow can be null.
        mWindow = dialog != null ? dialog.getWindow() : null;
        bindViews();
        initView(view, savedInstanceState);
    }

    /** Called once the views are bound; dialogs fill their content here. */
    protected void bindViews() {
    }

    /** Called after {@link #bindViews()}, with the dialog's view. */
    protected void initView(View view, Bundle savedInstanceState) {
    }

    /** The dialog shown by this fragment, or null before it is created. */
    public Dialog getCurrentDialog() {
        return getDialog();
    }

    /** Closes the dialog, also when its state is already saved. */
    public void dismissDialog() {
        // A fragment with no FragmentManager is not added, so there is nothing to dismiss.
        // dismissAllowingStateLoss avoids the exception a plain dismiss throws after state is
        // saved.
        if (getFragmentManager() != null) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment keeps no reference to its activity or context.
        mActivity = null;
        mContext = null;
    }
}
