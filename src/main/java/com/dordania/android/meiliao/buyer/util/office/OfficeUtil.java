/*
 * Turns a BillObject into a small CSV file. doExcel picks a folder, writes a byte order mark and
 * then the rows that row builds, hands the file's absolute path to T.showShort, and returns the
 * file.
 */
package com.dordania.android.meiliao.buyer.util.office;

import android.content.Context;

import com.dlit.tool.util.bossonz.T;
import com.dlit.tool.util.bossonz.sd.SdUtil;
import com.dordania.android.meiliao.buyer.app.HLConstant;
import com.dordania.android.meiliao.buyer.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Exports bills as CSV files (UTF-8 with a byte order mark, so spreadsheet programs open them).
 */
public class OfficeUtil {

    /**
     * Writes the header row and the bill's row to HL/customer/bill/bill_&lt;time&gt;.csv and tells the
     * user where it went.
     *
     * @return the file written, null when it could not be written
     */
    public static File doExcel(BillObject bill, Context context, String[] title) {
        File dir = new File(SdUtil.getRootPath() + HLConstant.APP_ABRIDGE + File.separator + "bill");
        // When the external folder is missing and cannot be made, the app's internal files folder
        // is used instead.
        if (!dir.exists() && !dir.mkdirs()) {
            dir = new File(context.getFilesDir(), "bill");
            // The result is not checked; if the folder is still missing, the FileOutputStream
            // below throws and the method returns null.
            dir.mkdirs();
        }
        // A second export with the same time replaces the earlier file, because FileOutputStream
        // truncates it.
        File file = new File(dir, "bill_" + (bill.getTime() == null ? System.currentTimeMillis() : bill.getTime()) + ".csv");
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
            // The single char U+FEFF becomes the three BOM bytes once the UTF-8 writer encodes it.
            w.write('\ufeff');
            if (title != null) {
                w.write(row(title));
            }
            w.write(row(new String[]{bill.getTime(), bill.getEat(), bill.getWear(), bill.getLive(), bill.getTravel()}));
            // Flushed before the path is reported, so the bytes reach the file first.
            w.flush();
            T.showShort(file.getAbsolutePath());
            return file;
        } catch (IOException e) {
            Logger.d("OfficeUtil", e.toString());
            return null;
        } finally {
            // Runs on success and on failure, so the stream is closed even after a return.
            if (w != null) {
                try {
                    w.close();
                } catch (IOException e) {
                    Logger.d("OfficeUtil", e.toString());
                }
            }
        }
    }

    private static String row(String[] cells) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < cells.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // A null cell becomes an empty field, so the columns stay aligned.
            String c = cells[i] == null ? "" : cells[i];
            if (c.indexOf(',') >= 0 || c.indexOf('"') >= 0 || c.indexOf('\n') >= 0) {
                // Doubles inner quotes and wraps the cell, e.g. a,"b becomes "a,""b".
                c = "\"" + c.replace("\"", "\"\"") + "\"";
            }
            sb.append(c);
        }
        // Each row ends with CRLF, including the last one.
        return sb.append("\r\n").toString();
    }
}
