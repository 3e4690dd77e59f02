/*
 * An empty fragment type; everything it does comes from BaseFragment.
 */
package com.ixnofen.bpbuddy.ui.main;

import com.ixnofen.bpbuddy.ui.BaseFragment;

public class DateTimeFragment extends BaseFragment {
}
