/*
 * Shows a scrollable list of Bluetooth help entries read from a string array resource, under a top
 * bar whose back button closes the screen. onCreate sets the layout, binds the views and then runs
 * init, which needs the bound fields. init first parses every array entry into a BluetoothHelp
 * holding a title, content and an optional part to color. It then inflates one item view per entry
 * and appends it to the list container.
 */
package com.ixnofen.bpbuddy.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixnofen.bpbuddy.R;
import com.prilavo.kiwi_common.base.BaseActivity;
import com.prilavo.kiwi_common.entity.BluetoothHelp;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BluetoothHelpActivity extends BaseActivity {
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.bluetooth_help_list)
    QMUILinearLayout bluetoothHelpList;
    @BindView(R.id.scroll_content)
    QMUIWrapContentScrollView scrollContent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_help);
        // Must follow setContentView, because binding looks the views up in the window's content.
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void init() {
        topbar.setBackgroundDividerEnabled(false);
        topbar.setTitle(getString(R.string.title_bluetooth_help));
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothHelpActivity.this.finish();
            }
        });

        String[] bluetoothHelpArray = getResources().getStringArray(R.array.bluetooth_help_list);
        List<BluetoothHelp> bluetoothHelps = new ArrayList<>();
        for(String bluetoothHelpItem: bluetoothHelpArray) {
            // StringUtils.split on "\n" drops empty tokens, so blank lines inside an entry are
            // skipped. Each entry needs at least a title line and a content line, or index 1 is
            // out of range. For "A\nB\nC" the title is A, the content B and the colored part C;
            // with only "A\nB" the colored part is empty.
            String[] bluetoothHelpItemArray = StringUtils.split(bluetoothHelpItem, "\n");
            BluetoothHelp bluetoothHelp = new BluetoothHelp();
            bluetoothHelp.setTitle(bluetoothHelpItemArray[0]);
            bluetoothHelp.setContent(bluetoothHelpItemArray[1]);
            bluetoothHelp.setColorContent(bluetoothHelpItemArray.length > 2 ? bluetoothHelpItemArray[2] : "");
            bluetoothHelps.add(bluetoothHelp);
        }

        for(BluetoothHelp bluetoothHelp: bluetoothHelps) {
            LayoutInflater layoutInflater = getLayoutInflater();
            // Each entry gets its own inflated item, added to the container in array order.
            View layout = layoutInflater.inflate(R.layout.item_bluetooth_help, null);
            QMUIAlphaTextView bluetoothHelpItemTitle = layout.findViewById(R.id.item_bluetooth_help_title);
            QMUIAlphaTextView bluetoothHelpItemContent = layout.findViewById(R.id.item_bluetooth_help_content);
            bluetoothHelpItemTitle.setText(bluetoothHelp.getTitle());
            bluetoothHelpItemContent.setText(bluetoothHelp.getContent());
            // Called after the plain text is set, with the full content, the part to color and the
            // blue color resource.
            setColorSpanSupportTip(bluetoothHelpItemContent, bluetoothHelp.getContent(), bluetoothHelp.getColorContent(), R.color.text_color_blue);
            bluetoothHelpList.addView(layout);
        }
    }
}
