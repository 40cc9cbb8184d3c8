/*
 * Subclasses supply a layout id. onCreateView inflates it, onViewCreated binds the ButterKnife
 * fields to it, and onDestroyView unbinds them, so the bound fields hold views only between those
 * two calls.
 */
package com.westock.common.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialogs: a DialogFragment that shows the layout of {@link #getLayoutId()},
 * binds its ButterKnife views, and reports its buttons to an {@link OnDialogListener}.
 */
public abstract class BaseDialog extends DialogFragment {

    /** The confirm and cancel buttons of the dialog. */
    public interface OnDialogListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Protected so that subclasses call it from their buttons; it is null when no listener was
     * set.
     */
    protected OnDialogListener mListener;
    private Unbinder unbinder;

    /** The dialog's layout. */
    protected abstract int getLayoutId();

    public void setListener(OnDialogListener listener) {
        this.mListener = listener;
    }

    /** Same as {@link #setListener(OnDialogListener)}. */
    public void setOnDialogListener(OnDialogListener listener) {
        setListener(listener);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        int layout = getLayoutId();
        // A layout id of 0 returns no view, so onViewCreated is not called and nothing is bound.
        return layout == 0 ? null : inflater.inflate(layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        if (unbinder != null) {
            unbinder.unbind();
            // Cleared so that a later onDestroyView without a new bind does not unbind twice.
            unbinder = null;
        }
        super.onDestroyView();
    }
}
