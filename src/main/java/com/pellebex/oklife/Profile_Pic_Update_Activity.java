/*
 * Lets the signed-in user view and replace their profile picture. On start it shows any picture
 * already stored as a string in the user-info preferences. It then re-checks the stored
 * credentials with the portal: only a "True" status leads on to fetching the current picture, and
 * any other status clears the session and opens the login screen. A bottom sheet offers the camera
 * (below API 23) or the gallery. The chosen file goes through processSelectedImage, which fills
 * the bitmap field, then a confirmation dialog; only tapping "Upload" sends that bitmap, and each
 * picture the server returns updates the ImageView and the stored string.
 */
package com.pellebex.oklife;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellebex.oklife.SMS.UtilsIpAddress;
import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.Cache;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class Profile_Pic_Update_Activity extends AppCompatActivity {

    /**
     * Used as the log tag for the web-service calls and also passed to getOutputMediaFileUri when
     * a camera file location is made.
     */
    private static final String TAG = "Profile_Pic_Update_Activity";
    private ImageView iv_Profile_Pic,iv_upload;
    /**
     * Where the camera writes its capture. It is saved in onSaveInstanceState and restored in
     * onCreate, so it still holds the file's location if the activity is recreated while the
     * camera app runs; onActivityResult reads its path for CAMERA_REQUEST.
     */
    private Uri imageUri;
    /**
     * CAMERA_REQUEST and MEDIA_TYPE_IMAGE share the value 1 but play different roles: the first is
     * a request code, the second a file-type argument to getOutputMediaFileUri.
     */
    private final static int CAMERA_REQUEST = 1, MEDIA_TYPE_IMAGE = 1;
    /**
     * Request code for gallery picks. It must differ from CAMERA_REQUEST, because onActivityResult
     * tells the two results apart by this value alone.
     */
    private static final int RESULT_GALLERY = 0;
    private BottomSheetDialog mBottomSheetDialog;

    /**
     * Sent as "Type" in the upload request; it matches the "PP" ImageType used when fetching the
     * picture.
     */
    private String whichUpload = "PP";
    /**
     * Filled by processSelectedImage and read on a background thread when the upload is built; it
     * stays null until an image has been chosen.
     */
    private Bitmap bitmap = null;
    /**
     * Absolute file path of the latest pick or capture; processSelectedImage reads the image from
     * here.
     */
    private String  selectedImagePath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_pic_update);
        try {
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(toolbar);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // Restored before any camera result can arrive, so the CAMERA_REQUEST branch of
            // onActivityResult has a location to read.
            if (savedInstanceState != null)
                imageUri = savedInstanceState.getParcelable("imageUri");
            mBottomSheetDialog = new BottomSheetDialog(Profile_Pic_Update_Activity.this);
            final View sheetView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
            mBottomSheetDialog.setContentView(sheetView);
            mBottomSheetDialog.setTitle("Complete action using...");

            iv_Profile_Pic = (ImageView) findViewById(R.id.iv_Profile_Pic);
            iv_upload = (ImageView) findViewById(R.id.iv_upload);
            iv_upload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBottomSheetDialog.show();
                }
            });
            // The stored string is shown at once, before any network reply. With the empty default
            // nothing is decoded and the layout's own image stays in place.
            String userProfilePic = AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
            if (userProfilePic.length() > 0 && !userProfilePic.equalsIgnoreCase("")) {
                Bitmap userProfilePicBitmap = AppUtils.getBitmapFromString(userProfilePic);
                iv_Profile_Pic.setImageBitmap(userProfilePicBitmap);
            }


            LinearLayout ll_Camera = (LinearLayout) sheetView.findViewById(R.id.bottom_sheet_camera);
            int currentapiVersion = Build.VERSION.SDK_INT;
            // From API 23 (M) on the camera row is hidden, so only the gallery can be used there.
            if (currentapiVersion >= Build.VERSION_CODES.M) {
                ll_Camera.setVisibility(View.GONE);
            } else {
                ll_Camera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        // A new file location is made on each tap and kept in the field before the
                        // camera starts, because the result intent is not read for the path.
                        imageUri = AppUtils.getOutputMediaFileUri(MEDIA_TYPE_IMAGE, TAG, Profile_Pic_Update_Activity.this);
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(captureIntent, CAMERA_REQUEST);
                        // The sheet is closed after launching, so it is not showing when the user
                        // comes back.
                        mBottomSheetDialog.dismiss();
                    }
                });
            }

            LinearLayout ll_Gallery = (LinearLayout) sheetView.findViewById(R.id.bottom_sheet_gallery);
            ll_Gallery.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(photoPickerIntent, RESULT_GALLERY);
                    mBottomSheetDialog.dismiss();
                }
            });
            // With no network neither the credential check nor the fetch runs, and only the stored
            // picture is shown.
            if (AppUtils.isNetworkAvailable(Profile_Pic_Update_Activity.this))
                executeLoginRequest();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while building the screen ends in the shared exception dialog instead of
            // a crash.
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "imageUri" key.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Re-checks the stored user ID and password with the portal, sending UserType "D". On a "True"
     * status it goes on to continueapp. Otherwise it clears both preference stores and starts
     * Login_Activity in a fresh task, finishing this screen.
     */
    private void executeLoginRequest() {
        try {
            if (AppUtils.isNetworkAvailable(Profile_Pic_Update_Activity.this)) {
                new AsyncTask<Void, Void, String>() {

                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Profile_Pic_Update_Activity.this);
                    }

                    protected String doInBackground(Void... v) {
                        // If the call throws, this empty string is returned; new JSONObject("")
                        // then throws in onPostExecute, which shows the exception dialog.
                        String loginResultString = "";

                        try {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("UserID", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            params.add(new BasicNameValuePair("Password", AppController.getSpUserInfo().getString(SPUtils.USER_PASSWORD, "")));
                            params.add(new BasicNameValuePair("UserType", "D"));

                            loginResultString = AppUtils.callWebServiceWithMultiParam(Profile_Pic_Update_Activity.this,
                                    params, QueryUtils.methodMemberLoginOnPortal, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return loginResultString;
                    }

                    protected void onPostExecute(String loginResultString) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject loginResultObject = new JSONObject(loginResultString);
                            String sts = loginResultObject.getString("Status");
                            // Compared without case, so "True" and "true" both count as success.
                            if (sts.equalsIgnoreCase("True")) {
                                continueapp();
                            } else {
                                Toast.makeText(Profile_Pic_Update_Activity.this, "Please Login to continue..", Toast.LENGTH_SHORT).show();
                                // commit writes synchronously, so both stores are empty before the
                                // login screen starts.
                                AppController.getSpUserInfo().edit().clear().commit();
                                AppController.getSpIsLogin().edit().clear().commit();
                                Intent i = new Intent(Profile_Pic_Update_Activity.this, Login_Activity.class);
                                // CLEAR_TASK with NEW_TASK removes every activity in the task, so
                                // the user cannot go back into the signed-in screens.
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.putExtra("SendToHome",true);
                                startActivity(i);
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
    }

    /**
     * Called only after a successful credential check; it starts the picture fetch.
     */
    public void continueapp() {
        executeGetProfilePicture();
    }

    /**
     * Asks for the "PP" image of the stored ID. If the status is "True" and the first Data entry
     * has a non-empty PhotoProof, that string is stored and decoded into the ImageView. Any other
     * reply leaves the screen unchanged.
     */
    private void executeGetProfilePicture() {
        try {
            if (AppUtils.isNetworkAvailable(Profile_Pic_Update_Activity.this)) {
                new AsyncTask<Void, Void, String>() {

                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Profile_Pic_Update_Activity.this);
                    }

                    protected String doInBackground(Void... v) {
                        String pictureResultString = "";

                        try {
                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            params.add(new BasicNameValuePair("ImageType", "PP"));

                            pictureResultString = AppUtils.callWebServiceWithMultiParam(Profile_Pic_Update_Activity.this,
                                    params, QueryUtils.methodGetImages, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return pictureResultString;
                    }

                    protected void onPostExecute(String pictureResultString) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject pictureResultObject = new JSONObject(pictureResultString);
                            // Data is read before Status is checked, so a reply with no Data array
                            // throws and shows the exception dialog even when the status is not
                            // "True".
                            JSONArray jsonarry = pictureResultObject.getJSONArray("Data");
                            String status = pictureResultObject.getString("Status");
                            // Short-circuit evaluation means element 0 is only read when the
                            // status is "True"; an empty Data array in that case throws and is
                            // caught below.
                            if (status.equalsIgnoreCase("True") && !jsonarry.getJSONObject(0).getString("PhotoProof").equals("")) {
                                final SharedPreferences.Editor spEditor = AppController.getSpUserInfo().edit();
                                // Stored with commit so the next onCreate can show this picture
                                // without waiting for the network.
                                spEditor.putString(SPUtils.USER_profile_pic_byte_code, jsonarry.getJSONObject(0).getString("PhotoProof")).commit();
                                iv_Profile_Pic.setImageBitmap(AppUtils.getBitmapFromString(jsonarry.getJSONObject(0).getString("PhotoProof")));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or capture returns here and leaves the fields unchanged.
        if (resultCode != RESULT_OK)
            return;
        try {
            if (requestCode == RESULT_GALLERY) {

                if (null == data)
                    return;

                Uri selectedImage = data.getData();
                // A zero-length path is skipped silently, so selectedImagePath keeps its earlier
                // value.
                String mImagePath = AppUtils.getPath(selectedImage, this);
                if (mImagePath.length() > 0) {
                    if (AppUtils.showLogs) {
                        Log.d("filepath", "filepath " + mImagePath);
                    }
                    selectedImagePath = mImagePath;
                    processSelectedImage();
                }
            } else {
                if (requestCode == CAMERA_REQUEST) {
                    // The camera result carries no path; the file location made before launch is
                    // used instead.
                    selectedImagePath = imageUri.getPath();
                    processSelectedImage();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
    }

    /**
     * Turns the file at selectedImagePath into the bitmap field and opens the confirmation dialog.
     * EXIF orientation is read into a rotation matrix, and the file size picks the route: files
     * over 10000 bytes are compressed and checked against a size limit, smaller ones are cropped.
     */
    private void processSelectedImage() {
        try {
            int rotate = 0;
            Matrix matrix = new Matrix();
            final File f = new File(selectedImagePath);
            try {
                ExifInterface exif = null;
                exif = new ExifInterface(f.getAbsolutePath());
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL);

                // Only the three pure rotations change rotate; normal, flipped or unknown
                // orientations leave it at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotate = -90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotate = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotate = 90;
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
            }
            matrix.postRotate(rotate);
            Bitmap bmpFacePicture = BitmapFactory.decodeFile(selectedImagePath);

            long length = f.length();

            // The threshold is in bytes. For example, a 2,000,000-byte photo takes the compress
            // branch, while an 8,000-byte file is cropped. The rotation matrix is used only in the
            // crop branch.
            if (length > 10000) {

                bitmap = AppUtils.compressImage(selectedImagePath);

                // This reads the static name that compressImage just set, so it must follow that
                // call; it is the size of the compressed file that is checked, not the original.
                final File compressedFile = new File(AppUtils.lastCompressedImageFileName);

                // Example: a compressed file of 1,100,000 bytes gets the size alert and no dialog,
                // though the bitmap field still holds it; one of 900,000 bytes goes on to the
                // dialog.
                if (compressedFile.length() > 1050000) {
                    AppUtils.alertDialog(this, "Maximum image size limit 1MB.");
                } else
                    showUploadImageDailog(bitmap);


            } else {
                // Takes the top-left region of at most 500 by 500 pixels. Example: an 800x300
                // image gives width 500 and height 300, and that region is then rotated by the
                // matrix, with filtering.
                int width = 500;
                int height = 500;
                if (bmpFacePicture.getWidth() < 500) {
                    width = bmpFacePicture.getWidth();
                }

                if (bmpFacePicture.getHeight() < 500) {
                    height = bmpFacePicture.getHeight();
                }

                bitmap = Bitmap.createBitmap(
                        bmpFacePicture, 0, 0, width, height, matrix, true);

                showUploadImageDailog(bitmap);

            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
    }

    /**
     * Shows the chosen bitmap for confirmation. The parameter shadows the field, but
     * processSelectedImage passes the field itself, so the upload sends the image shown here.
     */
    private void showUploadImageDailog(final Bitmap bitmap) {
        try {
            final Dialog uploadDialog = new Dialog(Profile_Pic_Update_Activity.this, R.style.ThemeDialogCustom);

            uploadDialog.getWindow().getAttributes().windowAnimations = R.style.dialog_animation;
            uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so the user must tap Upload or Cancel to close it.
            uploadDialog.setCancelable(false);
            uploadDialog.setContentView(R.layout.custom_dialog_img_upload);

            final TextView txt_DialogTitle = (TextView) uploadDialog.findViewById(R.id.txt_DialogTitle);
            txt_DialogTitle.setText("Are you sure you want to upload this image as Profile Picture ?");
            final ImageView imgView_Upload = (ImageView) uploadDialog.findViewById(R.id.imgView_Upload);
            imgView_Upload.setImageBitmap(bitmap);
            final TextView txt_submit = (TextView) uploadDialog.findViewById(R.id.txt_submit);
            txt_submit.setText("Upload");
            txt_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    AppUtils.hideKeyboardOnClick(Profile_Pic_Update_Activity.this, v); //hide keyboard on send btn click
                    // Dismissed before the request starts, so only the progress dialog shows while
                    // uploading.
                    uploadDialog.dismiss();
                    executePostImageUploadRequest();

                }
            });

            final TextView txt_cancel = (TextView) uploadDialog.findViewById(R.id.txt_cancel);
            txt_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel sends nothing; the bitmap field keeps the image until the next pick
                    // replaces it.
                    uploadDialog.dismiss();
                }
            });
            uploadDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
    }


    /**
     * Sends the stored ID number, form number, type and bitmap, with the device IP address. On a
     * "True" status it shows and stores the PhotoProof string the server returns, rather than the
     * local bitmap; on any other status it shows the server's Message.
     */
    private void executePostImageUploadRequest() {
        try {

            if (AppUtils.isNetworkAvailable(Profile_Pic_Update_Activity.this)) {
                new AsyncTask<Void, Void, String>() {

                    protected void onPreExecute() {
                        AppUtils.showProgressDialog(Profile_Pic_Update_Activity.this);
                    }

                    protected String doInBackground(Void... v) {
                        String uploadImageResultString = "";

                        try {
                            // String concatenation turns a null result into the text "null", so
                            // this value is never null.
                            String ipaddress = "" + UtilsIpAddress.getIPAddress(true);

                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("IDNo", AppController.getSpUserInfo().getString(SPUtils.USER_ID_NUMBER, "")));
                            params.add(new BasicNameValuePair("FormNo", AppController.getSpUserInfo().getString(SPUtils.USER_FORM_NUMBER, "")));
                            params.add(new BasicNameValuePair("Type", whichUpload));
                            // The bitmap is encoded on the background thread, inside
                            // doInBackground.
                            params.add(new BasicNameValuePair("ImageByteCode", AppUtils.getBase64StringFromBitmap(bitmap)));
                            try {
                                params.add(new BasicNameValuePair("IPAddress", ipaddress));
                            } catch (Exception e) {
                            }

                            uploadImageResultString = AppUtils.callWebServiceWithMultiParam(Profile_Pic_Update_Activity.this,
                                    params, QueryUtils.methodUploadImages, TAG);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return uploadImageResultString;
                    }

                    protected void onPostExecute(String uploadImageResultString) {
                        try {
                            AppUtils.dismissProgressDialog();
                            JSONObject uploadImageJSONObject = new JSONObject(uploadImageResultString);
                            JSONArray uploadImageJSONArray = uploadImageJSONObject.getJSONArray("Data");
                            String uploadImageStatus = uploadImageJSONObject.getString("Status");
                            if (uploadImageStatus.equalsIgnoreCase("True")) {
                                // An empty PhotoProof leaves the old picture shown and stored,
                                // even though the status was "True".
                                if (!uploadImageJSONArray.getJSONObject(0).getString("PhotoProof").equals("")) {

                                    iv_Profile_Pic.setImageBitmap(AppUtils.getBitmapFromString(uploadImageJSONArray.getJSONObject(0).getString("PhotoProof")));
                                    // Also put under "profileImage" in the shared LRU cache, so
                                    // screens that read the cache get the new image.
                                    Cache.getInstance().getLru().put("profileImage", AppUtils.getBitmapFromString(uploadImageJSONArray.getJSONObject(0).getString("PhotoProof")));
                                    final SharedPreferences.Editor spEditor = AppController.getSpUserInfo().edit();
                                    spEditor.putString(SPUtils.USER_profile_pic_byte_code, uploadImageJSONArray.getJSONObject(0).getString("PhotoProof")).commit();

                                }
                            } else {
                                // Any status other than "True" shows the server's Message text; a
                                // reply with no Message throws and falls to the exception dialog.
                                AppUtils.alertDialog(Profile_Pic_Update_Activity.this, uploadImageJSONObject.getString("Message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
                        }
                    }
                }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            AppUtils.dismissProgressDialog();
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showExceptionDialog(Profile_Pic_Update_Activity.this);
        }
        System.gc();
    }
}
