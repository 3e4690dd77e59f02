package com.ixnofen.bpbuddy.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the screens that host support fragments.
 */
public class BaseActivity extends AppCompatActivity {
}
