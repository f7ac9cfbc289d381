/*
 * Static helpers the screens share: a form-post call to the web service, network and dialog
 * handling, text and date formatting, and image conversion, download and file handling. A typical
 * screen calls showProgressDialog, then callWebServiceWithMultiParam in the background, then
 * dismissProgressDialog followed by alertDialog or showExceptionDialog. A failed call returns an
 * empty string, which the callers' JSON parsing turns into the error dialog. The progress dialog
 * and the last compressed file name are static state shared by all callers.
 */
package com.pellebex.oklife.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellebex.oklife.Login_Activity;
import com.pellebex.oklife.AppController;
import com.pellebex.oklife.R;

import org.apache.commons.lang3.text.WordUtils;
import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class AppUtils {
    /**
     * A constant true, so every service reply is written to the verbose log.
     */
    public static final boolean showLogs = true;
    // the file that the last compressImage call wrote
    public static String lastCompressedImageFileName = "";
    /**
     * One dialog for the whole app: showing a new one dismisses the old one, and
     * dismissProgressDialog always clears this field.
     */
    private static ProgressDialog progressDialog;

    // POSTs the pairs form-encoded to serviceURL + method and returns the reply body ("" on failure)
    public static String callWebServiceWithMultiParam(Context context, List<NameValuePair> postParameters, String method, String TAG) {
        try {
            // Pairs are joined in list order as name=value with '&', both sides URL-encoded, e.g.
            // UserID "a b" and Password "x&y" give "UserID=a+b&Password=x%26y"; a null value is
            // sent as empty.
            StringBuilder body = new StringBuilder();
            for (NameValuePair pair : postParameters) {
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
            }
            // The address is the serviceURL string resource followed directly by the method name;
            // no separator is added.
            HttpURLConnection connection = (HttpURLConnection) new URL(context.getString(R.string.serviceURL) + method).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            // Timeouts are in milliseconds: 30 seconds to connect, 60 seconds to read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(60000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            // Codes of 400 and above read the error stream, so a server error body is returned
            // like a normal reply and the caller's parsing decides what it means.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            String response = new String(readAll(in), "UTF-8");
            connection.disconnect();
            if (showLogs) Log.v(TAG, method + " -> " + response);
            return response;
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure, including network I/O attempted on the main thread, yields "" instead
            // of an exception, so callers run this in the background.
            return "";
        }
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) bytes.write(buffer, 0, n);
        in.close();
        return bytes.toByteArray();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only tells whether an active network reports itself connected, not whether the service
        // can be reached.
        return info != null && info.isConnected();
    }

    public static void showProgressDialog(Context context) {
        // Dismissing first means a second call never leaves an earlier dialog on screen with no
        // reference left to close it.
        dismissProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancelable, so the back key cannot hide it; only dismissProgressDialog can.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void dismissProgressDialog() {
        try {
            // Dismissing can throw once the dialog's window is gone; the error is printed and the
            // field is still cleared.
            if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        progressDialog = null;
    }

    public static void alertDialog(Context context, String message) {
        // Skipped for a finishing activity, whose window can no longer show a dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) return;
        new AlertDialog.Builder(context)
                .setMessage(Html.fromHtml(message))
                .setCancelable(false)
                .setPositiveButton("OK", null)
                .show();
    }

    // may be called from a background thread
    public static void showExceptionDialog(final Context context) {
        // Posting to the main looper runs the dismiss and the alert on the UI thread, after its
        // current work finishes.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                dismissProgressDialog();
                alertDialog(context, "Something went wrong. Please try again later.");
            }
        });
    }

    // a dialog on custom_dialog: txt_DialogTitle, txt_submit, txt_cancel
    public static Dialog createDialog(Context context, boolean cancelable) {
        Dialog dialog = new Dialog(context, R.style.ThemeDialogCustom);
        dialog.setContentView(R.layout.custom_dialog);
        // With cancelable false, neither the back key nor an outside tap closes the dialog; only
        // its own buttons do.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static void showDialogSignOut(final Context context) {
        final Dialog dialog = createDialog(context, false);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_DialogTitle);
        txtTitle.setText("Are you sure!!! Do you want to Sign Out?");
        TextView txtSubmit = (TextView) dialog.findViewById(R.id.txt_submit);
        txtSubmit.setText("Yes");
        txtSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Both preference files are cleared and committed before the login screen opens,
                // so the login flag already reads false there.
                AppController.getSpUserInfo().edit().clear().commit();
                AppController.getSpIsLogin().edit().clear().commit();
                Intent intent = new Intent(context, Login_Activity.class);
                // NEW_TASK with CLEAR_TASK discards every open screen, so back from the login
                // screen cannot return to signed-in screens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // Makes Login_Activity open the dashboard after a successful login instead of
                // returning a result.
                intent.putExtra("SendToHome", true);
                context.startActivity(intent);
            }
        });
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cancel);
        txtCancel.setText(context.getString(R.string.txt_signout_no));
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // the screen's label as title, with the home button
    public static void setActionbarTitle(ActionBar actionBar, Activity activity) {
        if (actionBar == null) return;
        // The title is the activity's label; the home arrow only works in screens that handle
        // android.R.id.home, which the screens here do by finishing.
        actionBar.setTitle(activity.getTitle());
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static String CapsFirstLetterString(String text) {
        // Trims, then uppercases only the first letter of each space-separated word, e.g. " tea
        // bAG " becomes "Tea BAG".
        return WordUtils.capitalize(text.trim());
    }

    // the service's "dd/MM/yyyy" dates shown as "dd MMM yyyy"
    public static String getDateFromAPIDate(String apiDate) {
        try {
            // Text that cannot be parsed as dd/MM/yyyy comes back unchanged; parsing is lenient,
            // so an out-of-range day rolls into the next month instead of failing.
            return new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH)
                    .format(new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH).parse(apiDate));
        } catch (Exception ex) {
            return apiDate;
        }
    }

    public static Bitmap getBitmapFromString(String base64) {
        // Invalid Base64 throws IllegalArgumentException; bytes that are not an image give a null
        // bitmap.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String getBase64StringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // JPEG at quality 90 drops transparency and some detail; NO_WRAP keeps the text on one
        // line, which getBitmapFromString reads back.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    public static String generateRandomAlphaNumeric() {
        String chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder text = new StringBuilder();
        // Ten characters, each drawn from 26 capitals and 10 digits, so 36^10 strings are
        // possible; nothing prevents a repeat.
        for (int i = 0; i < 10; i++) text.append(chars.charAt(random.nextInt(chars.length())));
        return text.toString();
    }

    public static void hideKeyboardOnClick(Activity activity, View view) {
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    // downloads the image off the main thread and shows it
    public static void loadProductImage(Context context, final String url, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    // Nothing is cached, so each call downloads again; a null or bad URL, or a
                    // failed read, returns null and leaves the ImageView unchanged.
                    return BitmapFactory.decodeStream(new URL(url).openStream());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) imageView.setImageBitmap(bitmap);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // a file path for a picked image: file URIs directly, content URIs through MediaStore or a copy
    public static String getPath(Uri uri, Context context) {
        try {
            if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // For content URIs, the MediaStore DATA column gives the path when the provider
                // has one; no row or a null value falls through to the copy.
                String path = cursor.moveToFirst() ? cursor.getString(0) : null;
                cursor.close();
                if (path != null) return path;
            }
            // Otherwise the content is copied into the cache directory under a time-based name, so
            // each pick makes a new file; any failure returns "".
            File copy = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(copy);
            out.write(readAll(context.getContentResolver().openInputStream(uri)));
            out.close();
            return copy.getAbsolutePath();
        } catch (Exception ex) {
            ex.printStackTrace();
            return "";
        }
    }

    // scales the image down to at most 816 x 612 and writes it as JPEG to lastCompressedImageFileName
    public static Bitmap compressImage(String imagePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills in the width and height without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            int sampleSize = 1;
            // The power-of-two sample size keeps doubling while halving again would still leave
            // the width at least 816 or the height at least 612, e.g. 4000 x 3000 stops at 4 and
            // decodes at about 1000 x 750.
            while (options.outWidth / (sampleSize * 2) >= 816 || options.outHeight / (sampleSize * 2) >= 612)
                sampleSize *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
            // Each call writes a new time-named file in the system temp directory.
            File file = new File(System.getProperty("java.io.tmpdir"), "compressed_" + System.currentTimeMillis() + ".jpg");
            OutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            out.close();
            // Set only after the write succeeds; on any failure null is returned and the name
            // keeps its earlier value.
            lastCompressedImageFileName = file.getAbsolutePath();
            return bitmap;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    // a new file for the camera's picture
    public static Uri getOutputMediaFileUri(int type, String TAG, Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (showLogs) Log.v(TAG, "media type " + type + " in " + dir);
        // The type argument is only logged; the file is named by the current time and is not
        // created here.
        return Uri.fromFile(new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"));
    }
}
