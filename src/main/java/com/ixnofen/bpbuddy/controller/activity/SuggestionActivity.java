/*
 * Shows the suggestion layout and closes the activity when the back image in its title bar is
 * tapped. onCreate applies the large-screen landscape fullscreen setting, sets the content and
 * then wires the back listener.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ixnofen.bpbuddy.R;

public class SuggestionActivity extends Activity{
    //标题栏
    private ImageView backButton;

    public void onCreate(Bundle savedInstanceState) {

        //大屏设备横屏时，去掉标题栏并全屏显示
        boolean isPad = (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE;
        // requestWindowFeature only works before setContentView, which is why this branch comes
        // first in onCreate.
        if (isPad && (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)) {
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion);
        initTitleView();
    }

    private void initTitleView()
    {
        // The cast assumes suggestion_back_image in the suggestion layout is an ImageView; if the
        // id were absent, setOnClickListener would throw.
        backButton = (ImageView)findViewById(R.id.suggestion_back_image);
        backButton.setOnClickListener(onBackButtonClickListener);
    }

    //点击标题栏返回按钮的监听事件
    private View.OnClickListener onBackButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            doBack();
        }
    };

    //结束当前Activity
    private void doBack()
    {
        // Finishing returns the user to whatever activity started this one.
        SuggestionActivity.this.finish();
    }
}
