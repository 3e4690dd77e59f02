/*
 * An adapter that fills a list with app entries, each row showing an icon, name, description and
 * an action button. Rows for apps not yet installed get a click listener that downloads the item's
 * APK into a local download folder. While the download runs, it writes progress onto that row's
 * button, then hands the finished file to the system package installer. The adapter and its
 * callers share the item list, so changes through add and clear show up in the list.
 */
package com.ixnofen.bpbuddy.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.AppListItem;
import com.ixnofen.bpbuddy.utils.PhoneUtils;
import ixnofen.com.utils.okhttp.CallBackUtil;
import ixnofen.com.utils.okhttp.OkhttpUtil;

import java.io.File;
import java.util.List;

import okhttp3.Call;

public class SeriesListViewAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so add and clear change the caller's list directly.
     */
    private List<AppListItem> items;

    public SeriesListViewAdapter(Context context, List<AppListItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Does not call notifyDataSetChanged; the list view shows the change only once the caller
     * notifies it.
     */
    public void add(AppListItem item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a new row on every call and binds the item at position; installed apps get a
     * disabled button, others get an enabled button wired to download.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.series_list_item, null);
        ImageView imageView = v.findViewById(R.id.series_list_item_icon_image);
        Button button = v.findViewById(R.id.series_list_item_button);
        TextView tv1 = v.findViewById(R.id.series_list_item_name_text);
        TextView tv2 = v.findViewById(R.id.series_list_item_description_text);
        AppListItem item = items.get(position);
        if (item.isInstalled()) {
            button.setText(context.getResources().getString(R.string.installed));
            button.setEnabled(false);
        } else {
            button.setText("安装");
            button.setEnabled(true);
            // The button is handed to the listener so download progress is written onto this row's
            // button.
            button.setOnClickListener(new OnListButtonClickListener(item, button, "install"));
        }

        imageView.setImageResource(item.getIconId());

        tv1.setText(item.getAppName());
        tv2.setText(item.getAppDescription());
        return v;
    }

    class OnListButtonClickListener implements View.OnClickListener {
        private AppListItem item;
        private Button button;
        private String opType;

        OnListButtonClickListener(AppListItem item, Button button, String opType) {
            this.item = item;
            this.button = button;
            this.opType = opType;
        }

        @Override
        public void onClick(View v) {
            // Downloaded APKs are stored in the kiwi_bpbuddy/apkdownload folder resolved by
            // PhoneUtils.
            String dirPath = PhoneUtils.getOperateFile("kiwi_bpbuddy/apkdownload").getAbsolutePath();
            String fileUrl = item.getAppUpdatePath();
            String name = null;
            // Only version type 2 gets a fixed file name; for other types name stays null and the
            // file name is left to CallBackFile.
            if (item.getAppVersionType() == 2) {
                name = "kiwi_glu_update.apk";
            }
            OkhttpUtil.okHttpDownloadFile(fileUrl, new CallBackUtil.CallBackFile(dirPath, name) {
                @Override
                public void onFailure(Call call, Exception e) {
                    Toast.makeText(context, "更新失败", Toast.LENGTH_LONG).show();
                }

                @Override
                public void onResponse(File response) {
                    Intent intent;
                    // From Android 7.0 (API 24) a file URI may not be passed to another app, so a
                    // FileProvider content URI with read permission is used instead; the authority
                    // string must match a provider declared in the manifest.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
                        Uri apkUri = FileProvider.getUriForFile(context, "com.kiwihealthcare.bpbuddy.fileprovider", response);
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    } else {
                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(response), "application/vnd.android.package-archive");
                    }
                    context.startActivity(intent);
                }

                @Override
                public void onProgress(float progress, long total, long currentLength) {
                    // The cast truncates the float progress, so 42.7 is shown as 42%.
                    button.setText("完成" + (int)progress + "%");
                }
            });
        }
    }
}
