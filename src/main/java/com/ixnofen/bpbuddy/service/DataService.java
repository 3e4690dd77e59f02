/*
 * Writes a list of readings to a new CSV file on a background thread and reports through IStatus:
 * progress first, then either the file path or the error. Each row holds the formatted date,
 * systolic, diastolic, pulse and note, and lines end with CRLF.
 */
package com.ixnofen.bpbuddy.service;

import android.content.Context;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.po.DataItem4;
import com.ixnofen.bpbuddy.utils.ClientEnvironment;
import com.ixnofen.bpbuddy.utils.DateUtils;
import com.ixnofen.bpbuddy.utils.FileUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class DataService extends Service {

    /**
     * Writes on a new thread, so both status callbacks arrive off the calling thread. An IOException
     * gives onError instead of onComplete.
     */
    public static void exportToCSV(final Context context, final List<DataItem4> itemList, final IStatus status) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The first callback runs on the worker thread before any file work starts.
                status.onProgress(0, context.getResources().getString(R.string.please_waiting));

                // The folder is created before the writer opens a file in it.
                FileUtils.createFolder(ClientEnvironment.getDataFolder());
                // The file name comes from the current time, so the path passed to onComplete is
                // the one built here.
                String address = FileUtils.getDataCSVAddress(DateUtils.getLongNow());
                File file = new File(address);
                try (BufferedWriter fw = new BufferedWriter(new FileWriter(file))) {

                    // The header names five columns, and each row below writes the same five
                    // fields in that order.
                    fw.write("date,"+"systolic,"+"diastolic,"+"pulse,"+"note"+"\r\n");
                    fw.flush();
                    for(DataItem4 item : itemList) {
                        fw.write(DateUtils.getStringWithStyle("yyyy-MM-dd HH:mm", item.getDate())+",");
                        // %.0f rounds to a whole number, so 120.6 is written as 121; a value of 0
                        // or below is written as an empty quoted field.
                        fw.write((item.getSystolic() > 0 ? String.format("%.0f", item.getSystolic()) : "\"\"") + ",");
                        fw.write((item.getDiastolic() > 0 ? String.format("%.0f", item.getDiastolic()) : "\"\"") + ",");
                        fw.write((item.getHeartRate() > 0 ? String.format("%.0f", item.getHeartRate()) : "\"\"") + ",");

                        // A note is wrapped in quotes with each inner quote doubled, as CSV
                        // expects, so a"b becomes "a""b"; a null note gives an empty quoted field.
                        fw.write((item.getNote() != null ? "\"" + item.getNote().replaceAll("\\\"", "\"\"") + "\"" : "\"\"") + "\r\n");
                    }
                    fw.flush();
                    fw.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    // Returning here means onComplete never runs after onError.
                    status.onError(0, e);
                    return;
                }

                // Reached only when the whole file was written without an IOException.
                status.onComplete(0, address);
            }
        }).start();
    }

}
