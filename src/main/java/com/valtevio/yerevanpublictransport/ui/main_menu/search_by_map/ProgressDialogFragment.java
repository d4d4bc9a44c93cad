/*
 * A modal progress dialog with a "searching" title in the Arnamu font loaded from the app's
 * assets, and a progress bar that the caller updates through setProgress. The window's title bar
 * is removed before the layout is inflated. The views are looked up once the view exists, and
 * setProgress does nothing before then, so updates that arrive early are dropped instead of
 * failing.
 */
package com.valtevio.yerevanpublictransport.ui.main_menu.search_by_map;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtevio.yerevanpublictransport.R;

public class ProgressDialogFragment extends DialogFragment {
    private TextView title;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestFeature has to run before the window's content is set, which is why it comes
        // before the inflate call.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.dialog_fragment_progress, container);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        title = (TextView) view.findViewById(R.id.dialog_fragment_progress_view_title);
        progressBar = (ProgressBar) view.findViewById(R.id.dialog_fragment_progress_view_progressbar);

        Typeface arnamu = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Arnamu.ttf");
        title.setTypeface(arnamu);
        title.setText(R.string.title_searching);
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

}
