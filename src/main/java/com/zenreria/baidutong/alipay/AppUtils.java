/*
 * Helpers for the Alipay flow: reading a response stream into one string, turning a
 * separator-delimited key=value string into a JSONObject, and showing a one-button alert. All
 * three methods are static and independent, and none keeps state between calls.
 */
package com.zenreria.baidutong.alipay;

import android.app.AlertDialog;
import android.content.Context;

import com.zenreria.baidutong.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

public final class AppUtils
{
   
    /**
     * Reads the whole stream as text, or returns null when the read fails partway.
     */
    public static String readStream(InputStream inputStream)
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder builder = new StringBuilder();
        
        String line;
        try
        {
            for(;;)
            {
                // readLine drops line terminators, so lines are joined with nothing between them:
                // "a\nb" becomes "ab".
                line = reader.readLine();
                if(line == null)
                    break;
                builder.append(line);
            }

            
        }
        catch(IOException e)
        {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including the null return.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            
        }

        return builder.toString();

    }
    public static JSONObject parseParams(String text, String separator)
    {
        JSONObject json = new JSONObject();
        try
        {
            // split takes a regular expression, so separators such as "|" or "." need escaping.
            String[] pairs = text.split(separator);
            for(int i = 0; i < pairs.length; i++)
            {
                String[] parts = pairs[i].split("=");
                String key = parts[0];
                // The value is everything after the first "=", so values may contain "=":
                // "a=1&b=x=y" split on "&" gives a="1" and b="x=y". A pair with no "=" throws
                // here, and the catch returns the keys added so far. A repeated key keeps its last
                // value.
                json.put(key, pairs[i].substring(key.length() + 1));
            }

        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }

        return json;
        
    }

    public static void showAlert(Context context, String title, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(R.drawable.dialogicon);
        builder.setTitle(title);
        builder.setMessage(msg);
        // A null listener still closes the dialog when the button is pressed.
        builder.setPositiveButton(R.string.Ensure, null);
        builder.show();
    }
}
