/*
 * Builds, in code and without a layout file, a centred column for visitors: a picture, a tip line
 * and a login button. The tip travels in the fragment's arguments under ARG_TIP. newInstance puts
 * it there, onCreateView reads it back, and a null or empty tip falls back to the default string
 * resource. The button only opens the login screen. Nothing here watches for the login finishing
 * or swaps this page for the real one.
 */
package com.wl.trade.main.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wl.trade.R;
import com.wl.trade.mine.view.activity.LoginActivity;

/**
 * What a page that needs a signed-in user shows to a visitor: a picture, a tip (the caller's or
 * the default "not logged in" one) and a button that opens the login screen.
 */
public class NeedLoginFragment extends Fragment {
    /**
     * The argument key for the tip. newInstance writes it and onCreateView reads it, so both must
     * use this same constant.
     */
    private static final String ARG_TIP = "tip";

    public static NeedLoginFragment newInstance() {
        // Stores a null tip, which onCreateView later treats as "use the default text".
        return newInstance(null);
    }

    public static NeedLoginFragment newInstance(String tip) {
        NeedLoginFragment fragment = new NeedLoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TIP, tip);
        // The tip rides in the arguments Bundle rather than a field, so the fragment manager keeps
        // it when it recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root fills its parent and centres its children both ways, so the whole group sits in
        // the middle of the page.
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(R.drawable.ic_need_login);
        root.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // getArguments is null only if the fragment was made with its constructor rather than
        // newInstance. In that case the tip is null and the default text shows.
        String tip = getArguments() != null ? getArguments().getString(ARG_TIP) : null;
        TextView tvTip = new TextView(inflater.getContext());
        // TextUtils.isEmpty treats null and "" alike, so both show the default tip.
        tvTip.setText(TextUtils.isEmpty(tip) ? getString(R.string.not_login_tip) : tip);
        tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvTip.setTextColor(getResources().getColor(R.color.text_color_gray_06));
        tvTip.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tipParams.topMargin = dp(12);
        root.addView(tvTip, tipParams);

        TextView btnLogin = new TextView(inflater.getContext());
        btnLogin.setText(R.string.go_login);
        btnLogin.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        btnLogin.setTextColor(getResources().getColor(R.color.ui_text_white));
        btnLogin.setBackgroundResource(R.color.ui_theme);
        btnLogin.setGravity(Gravity.CENTER);
        btnLogin.setPadding(dp(32), dp(10), dp(32), dp(10));
        // requireContext throws if the fragment is detached. A click can only come from the view
        // while it is showing, when the fragment is attached.
        btnLogin.setOnClickListener(v -> LoginActivity.startActivity(requireContext()));
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonParams.topMargin = dp(20);
        root.addView(btnLogin, buttonParams);
        return root;
    }

    /**
     * Converts dp to pixels and truncates toward zero. For example, 10dp at density 1.75 gives
     * 17.5, which becomes 17 px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
