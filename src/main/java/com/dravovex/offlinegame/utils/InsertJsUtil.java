/*
 * Loads the asset gc_sdk.js into one string by copying it in 1024-byte chunks into an in-memory
 * buffer. Any IOException is printed and yields an empty string, so callers never receive null.
 */
package com.dravovex.offlinegame.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InsertJsUtil {

    public static String getMiddleJs(Context context) {
        try {
            InputStream inputStream = context.getAssets().open("gc_sdk.js");
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            while (true) {
                int count = inputStream.read(buffer);
                if (count <= 0) {
                    break;
                }
                outputStream.write(buffer, 0, count);
            }
            // toString with no argument decodes the bytes using the platform default charset.
            String jsStr = outputStream.toString();
            inputStream.close();
            outputStream.close();
            return jsStr;
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

}
