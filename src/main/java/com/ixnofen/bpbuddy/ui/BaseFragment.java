package com.ixnofen.bpbuddy.ui;

import android.support.v4.app.Fragment;

/**
 * The base of the app's support fragments.
 */
public class BaseFragment extends Fragment {
}
