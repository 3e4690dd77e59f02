/*
 * Presents a screen that lists supported Bluetooth monitors and returns the user's choice to the
 * calling activity as a result. onCreate binds the views with ButterKnife and then calls init,
 * which sets up the top bar and tips and inflates one row per entry from
 * BleFunctionBzi.getSupportDeviceList. Tapping a row either finishes at once with
 * "selectDeviceName" in the result, or first asks for confirmation in a dialog when the launching
 * intent carried connectState true. Tapping the support tip finishes with "feedback_bluetooth" set
 * to true instead. Each result reuses the launching intent, so its original extras go back along
 * with the new ones.
 */
package com.ixnofen.bpbuddy.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixnofen.bpbuddy.BziUitils.BleFunctionBzi;
import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.mode.BleDeviceInfo;
import com.prilavo.kiwi_common.base.BaseActivity;
import com.prilavo.kiwi_common.common.WorkUtil;
import com.prilavo.kiwi_common.entity.BluetoothMonitor;
import com.prilavo.kiwi_common.util.LogUtlis;
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;
import com.qmuiteam.qmui.layout.QMUILinearLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.QMUIWrapContentScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BluetoothMatchActivity extends BaseActivity {
    public static final String TAG = "BluetoothMatchActivity";
    @BindView(R.id.topbar)
    QMUITopBar topbar;
    @BindView(R.id.bluetooth_match_tip)
    QMUIAlphaTextView bluetoothMatchTip;
    @BindView(R.id.bluetooth_match_list)
    QMUILinearLayout bluetoothMatchList;
    @BindView(R.id.bluetoth_match_device_support_tip)
    QMUIAlphaTextView bluetothMatchDeviceSupportTip;
    @BindView(R.id.scroll_content)
    QMUIWrapContentScrollView scrollContent;
    private List<BleDeviceInfo> bleDeviceInfoList = new ArrayList<>();
    private Map<String, String> deviceMap = new HashMap<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_match);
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

    /**
     * Runs once from onCreate after ButterKnife.bind, because it uses the bound topbar, tip and
     * list views, which are null before binding.
     */
    private void init() {
        String deviceSupportTip = getString(R.string.tip_bluetoth_match_device_support);
        String opinionTitle = getString(R.string.account_title_opinion);
        String deviceMatchTip = getString(R.string.ble_match);
        topbar.setBackgroundDividerEnabled(false);
        topbar.setTitle(getString(R.string.title_device_match));
        topbar.addLeftBackImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothMatchActivity.this.finish();
            }
        });
        // Read once here and captured by every row listener; a missing extra counts as false, so
        // rows then return their choice without a dialog.
        Boolean connectState = getIntent().getBooleanExtra("connectState", false);
        topbar.addRightImageButton(R.mipmap.icon_bluetooth_help, R.id.bluetooth_help)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BluetoothMatchActivity.this.startActivity(new Intent(BluetoothMatchActivity.this, BluetoothHelpActivity.class));
                    }
                });
        bluetoothMatchTip.setText(WorkUtil.toDbc(getString(R.string.tip_bluetoth_match).trim()));
        setColorSpanSupportTip(bluetothMatchDeviceSupportTip, deviceSupportTip, opinionTitle, R.color.text_color_red_more);
//蓝牙控件
        List<BluetoothMonitor> deviceList = BleFunctionBzi.getSupportDeviceList(deviceMatchTip);
        for (final BluetoothMonitor device : deviceList) {
            View device_item = getLayoutInflater().inflate(R.layout.item_supported_bluetooth, null);
            QMUIAlphaTextView deviceText = device_item.findViewById(R.id.item_bluetooth_device);
            // The row whose search name equals the current choice shows only its search name, in
            // the primary colour. For example, a device name of "X1 monitor" with a search name of
            // "X1" shows "X1". If the device name is not longer than the search name, the row
            // keeps the text from its layout. The catch covers a failure while comparing the
            // lengths, such as a null name.
            if (BleFunctionBzi.getBleShowDeviceByCurrentChoose().equals(device.getSearchDeviceName())) {
                try {
                    if (device.getDeviceName().length() > device.getSearchDeviceName().length()) {
                        deviceText.setText(device.getSearchDeviceName());
                        deviceText.setTextColor(getResources().getColor(R.color.colorPrimary));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                deviceText.setText(device.getDeviceName());
                setColorSpanSupportTip(deviceText, device.getDeviceName(), deviceMatchTip, R.color.text_color_gray_more);
            }
            // The listener captures the loop's final device and the connectState read above, so
            // each row returns its own search name.
            deviceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (connectState) {
                        displaySwitchBluetoothDialog(BluetoothMatchActivity.this, device);
                    } else {
                        LogUtlis.logInfo(TAG, "selectDeviceName=" + device.getSearchDeviceName());
                        // The launching intent is reused as the result, so the caller gets its own
                        // extras back with the selection added.
                        Intent intent = getIntent();
                        intent.putExtra("selectDeviceName", device.getSearchDeviceName());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });
            bluetoothMatchList.addView(device_item);
        }
    }

    /**
     * Bound to the support tip by the view binding class; the caller tells this result apart from
     * a device choice by the "feedback_bluetooth" extra.
     */
    @OnClick(R.id.bluetoth_match_device_support_tip)
    public void onViewClicked() {
        Intent intent = getIntent();
        intent.putExtra("feedback_bluetooth", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Builds the confirmation dialog from the version update layout with the title hidden. Only
     * confirm returns the device; cancel or a tap outside just closes the dialog and leaves the
     * activity open.
     */
    private void displaySwitchBluetoothDialog(Context context, BluetoothMonitor device) {
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.QMUI_Dialog);
        View root = View.inflate(context, R.layout.dialog_version_update, null);
        QMUIAlphaTextView title = root.findViewById(R.id.dialog_title);
        QMUIAlphaTextView content = root.findViewById(R.id.dialog_content);
        QMUIAlphaTextView cancel = root.findViewById(R.id.dialog_cancel);
        QMUIAlphaTextView divider = root.findViewById(R.id.dialog_divider_vertical);
        final QMUIAlphaTextView confirm = root.findViewById(R.id.dialog_confirm);
        confirm.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        cancel.setTextColor(context.getResources().getColor(R.color.text_color_gray_more));
        confirm.setText(context.getResources().getString(R.string.sure));
        cancel.setText(context.getResources().getString(R.string.cancel));
        title.setText(context.getString(R.string.tip_title));
        String tip_bluetoth_match_switch_device = context.getString(R.string.tip_bluetoth_match_switch_device);
        content.setText(WorkUtil.toDbc(tip_bluetoth_match_switch_device));
        title.setVisibility(View.GONE);
        dialog.setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Clears the window's default padding so that the content fills the width set below.
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        final int screenWidth = QMUIDisplayHelper.getScreenWidth(context);
        final int screenHeight = QMUIDisplayHelper.getScreenHeight(context);
        // Takes the shorter screen side so the width is the same in both orientations. For
        // example, 1080 by 1920 px at density 3 gives 1080 minus 270 px for 90dp, which is 810 px.
        final int dialogWidth = screenWidth < screenHeight ? screenWidth : screenHeight;
        attributes.width = dialogWidth - QMUIDisplayHelper.dp2px(context, 90);
        dialog.getWindow().setAttributes(attributes);
        // A tap outside closes the dialog just as cancel does, with no result set.
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Confirm returns the same result as a row tap when there is no connection.
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                intent.putExtra("selectDeviceName", device.getSearchDeviceName());
                setResult(RESULT_OK, intent);
                finish();
                dialog.dismiss();
            }
        });
    }
}
