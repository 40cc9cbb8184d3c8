/*
 * Builds one guide page from the resource ids stored in its arguments by newInstance. A title or
 * text id of 0 hides that line, and only the page built with last set shows the enter button. That
 * button opens the main screen and closes the guide's activity.
 */
package com.wl.trade.mine.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.wl.trade.R;
import com.wl.trade.main.view.activity.MainActivity;

/**
 * One page of the guide: a picture with an optional title and text; the last page has the button
 * that enters the app.
 */
public class GuideFragment extends Fragment {
    private static final String KEY_IMAGE = "image";
    private static final String KEY_TITLE = "title";
    private static final String KEY_TEXT = "text";
    private static final String KEY_LAST = "last";

    /**
     * Pass 0 for titleRes or textRes to leave that line out; the ids are stored in arguments so
     * the page can be rebuilt with them.
     */
    public static GuideFragment newInstance(int imageRes, int titleRes, int textRes, boolean last) {
        Bundle args = new Bundle();
        args.putInt(KEY_IMAGE, imageRes);
        args.putInt(KEY_TITLE, titleRes);
        args.putInt(KEY_TEXT, textRes);
        args.putBoolean(KEY_LAST, last);
        GuideFragment fragment = new GuideFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide, container, false);
        // requireArguments throws when no arguments were set, so the page must be created through
        // newInstance.
        Bundle args = requireArguments();
        ((ImageView) view.findViewById(R.id.ivGuide)).setImageResource(args.getInt(KEY_IMAGE));
        showText(view.findViewById(R.id.tvGuideTitle), args.getInt(KEY_TITLE));
        showText(view.findViewById(R.id.tvGuideText), args.getInt(KEY_TEXT));
        View enter = view.findViewById(R.id.btnEnter);
        // Only the last page offers a way into the app; the others are left by swiping.
        enter.setVisibility(args.getBoolean(KEY_LAST) ? View.VISIBLE : View.GONE);
        enter.setOnClickListener(v -> {
            MainActivity.start(requireActivity());
            // Finishing the guide's activity keeps Back on the main screen from returning to the
            // guide.
            requireActivity().finish();
        });
        return view;
    }

    private static void showText(TextView view, int textRes) {
        // 0 is never a valid resource id, so it serves as "no text" and hides the line.
        if (textRes == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(textRes);
        }
    }
}
