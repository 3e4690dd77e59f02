/*
 * Shows a static about screen whose only control, a back image, closes it; in the large-screen
 * landscape case it hides the title bar and runs fullscreen.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixnofen.bpbuddy.R;

public class AboutActivity extends Activity {

    private ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Set fullscreen mode in large screen landscape situation
        if ((getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Android accepts a window feature request only before any content is set, so this
            // must stay ahead of setContentView below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        super.onCreate(savedInstanceState);
        // The layout has to be inflated before setView, because setView looks up the back image in
        // it and would get null without it.
        setContentView(R.layout.about);

        setView();
    }

    private void setView() {
        backButton = (ImageView) this.findViewById(R.id.about_back_image);
        // The listener is an instance field initialised at construction, so it is already set when
        // onCreate calls setView.
        backButton.setOnClickListener(onBackButtonClickListener);
    }

    private OnClickListener onBackButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            doBack();
        }
    };

    private void doBack() {
        // finish is called without setResult, so a caller that started this screen for a result
        // receives RESULT_CANCELED.
        this.finish();
    }
}
