/*
 * Robolectric tests of the profile picture flow against a stub server. The flow goes from the
 * dashboard's drawer photo to the update screen, then through a gallery pick delivered as an
 * activity result, a confirm dialog, and an upload. The upload's result is read back both from the
 * stored user preferences and from the server's image method. Test images are JPEGs of seeded
 * random pixels written to temp files, and their dimensions pick the path taken. A small picture
 * is uploaded unchanged, a large one is previewed scaled down, an EXIF-rotated one keeps its
 * dimensions, and one over the size limit is refused with an alert.
 */
package com.pellebex.oklife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellebex.oklife.Utils.AppUtils;
import com.pellebex.oklife.Utils.QueryUtils;
import com.pellebex.oklife.Utils.SPUtils;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Random;


@RunWith(RobolectricTestRunner.class)
public class ProfilePicTest {
    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    /** Splash -> dashboard (loaded) -> the drawer photo -> Profile_Pic_Update_Activity with its checks done. */
    private static Profile_Pic_Update_Activity openScreen() {
        TestSupport.storeLogin("1", "OK1001", "Rajesh Kumar", "pass123");
        DashBoard_Activity dashboard = TestSupport.startApp();
        TextView walletBalance = dashboard.findViewById(R.id.txt_available_wb);
        // The photo is tapped only once the wallet balance has loaded and no progress dialog is
        // showing.
        TestSupport.waitUntil(() -> walletBalance.getText().length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        dashboard.findViewById(R.id.iv_Profile_Pic).performClick();
        Profile_Pic_Update_Activity screen = TestSupport.next(dashboard);
        // The screen shows a progress dialog for its own checks; the tests start only after it
        // closes.
        TestSupport.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return screen;
    }

    /** Upload icon -> bottom sheet (camera row hidden) -> Gallery: returns the picker intent. */
    private static Intent pickFromGallery(Activity screen) {
        screen.findViewById(R.id.iv_upload).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // The camera row is hidden, so the gallery row is the only source these tests can use.
        assertEquals(View.GONE, sheet.findViewById(R.id.bottom_sheet_camera).getVisibility());
        sheet.findViewById(R.id.bottom_sheet_gallery).performClick();
        // The picker intent is returned so tests can feed a result back to it with receiveResult.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, picker.getData());
        return picker;
    }

    /** A JPEG of random pixels (hardly compressible, so its size follows its dimensions). */
    private static File writeJpeg(int width, int height) throws Exception {
        int[] pixels = new int[width * height];
        // Seeding with the width makes the same dimensions give the same pixels, and so the same
        // file size, on every run.
        Random random = new Random(width);
        // The alpha byte is forced opaque and each pixel gets a random 24-bit colour.
        for (int i = 0; i < pixels.length; i++) pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        Bitmap bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        File file = File.createTempFile("picked", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Random pixels compress poorly even at quality 95, which is what lets a test aim at a
            // file size by choosing dimensions.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static Bitmap shown(ImageView view) {
        // Fails with a ClassCastException if the view holds anything but a BitmapDrawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    private static String storedPhoto() {
        // The empty default means nothing has been stored.
        return AppController.getSpUserInfo().getString(SPUtils.USER_profile_pic_byte_code, "");
    }

    private static String serverPhoto(Activity activity) throws Exception {
        String reply = AppUtils.callWebServiceWithMultiParam(activity, Arrays.asList(new BasicNameValuePair("IDNo", "OK1001"),
                new BasicNameValuePair("ImageType", "PP")), QueryUtils.methodGetImages, "test");
        // Reads PhotoProof from the first Data row; the stub returns an empty string there until
        // an upload succeeds.
        return new JSONObject(reply).getJSONArray("Data").getJSONObject(0).getString("PhotoProof");
    }

    @Test
    public void aPickedPictureIsConfirmedUploadedAndShownEverywhere() throws Exception {
        Profile_Pic_Update_Activity screen = openScreen();
        File image = writeJpeg(60, 60);
        // 60 × 60 stays under 10000 bytes, far below the limit, so this picture takes the upload
        // path.
        assertTrue(image.length() <= 10000);
        shadowOf(screen).receiveResult(pickFromGallery(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to upload this image as Profile Picture ?",
                ((TextView) confirm.findViewById(R.id.txt_DialogTitle)).getText().toString());
        // A width of 60 in the preview shows no scaling was applied.
        assertEquals(60, shown((ImageView) confirm.findViewById(R.id.imgView_Upload)).getWidth());
        confirm.findViewById(R.id.txt_submit).performClick();
        // The upload runs in the background; polling on the stored string waits for its reply.
        TestSupport.waitUntil(() -> !storedPhoto().isEmpty());

        String photo = storedPhoto();
        // The same encoded string must end up both on the server and in the preferences.
        assertEquals(photo, serverPhoto(screen));
        Bitmap uploaded = AppUtils.getBitmapFromString(photo);
        assertEquals(60, uploaded.getWidth());
        assertTrue(uploaded.sameAs(shown((ImageView) screen.findViewById(R.id.iv_Profile_Pic))));

        // a drawer screen opened afterwards shows it in its header
        DashBoard_Activity dashboard = TestSupport.startApp();
        ImageView header = dashboard.findViewById(R.id.iv_Profile_Pic);
        TestSupport.waitUntil(() -> uploaded.sameAs(shown(header)));
    }

    @Test
    public void aLargerPictureFromAContentUriIsScaledDownAndCancelUploadsNothing() throws Exception {
        Profile_Pic_Update_Activity screen = openScreen();
        // At 1700 × 1300 the preview comes out at 850 × 650, both sides halved.
        File image = writeJpeg(1700, 1300);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // Registering the stream lets the shadow content resolver open the content URI, so the
        // picture is read as a gallery item rather than a file.
        shadowOf(screen.getContentResolver()).registerInputStream(uri, new FileInputStream(image));
        shadowOf(screen).receiveResult(pickFromGallery(screen), Activity.RESULT_OK, new Intent().setData(uri));

        Dialog confirm = ShadowDialog.getLatestDialog();
        Bitmap preview = shown((ImageView) confirm.findViewById(R.id.imgView_Upload));
        assertEquals(Arrays.asList(850, 650), Arrays.asList(preview.getWidth(), preview.getHeight()));
        confirm.findViewById(R.id.txt_cancel).performClick();
        assertFalse(confirm.isShowing());
        // An empty PhotoProof shows cancelling sent nothing.
        assertEquals("", serverPhoto(screen));
    }

    @Test
    public void aSmallPictureTurnedUpsideDownIsPreviewedWithItsWidthAndHeightKept() throws Exception {
        Profile_Pic_Update_Activity screen = openScreen();
        File image = writeJpeg(40, 20);
        ExifInterface exif = new ExifInterface(image.getAbsolutePath());
        // A 180-degree turn keeps the 40 × 20 shape; only a quarter turn would swap width and
        // height.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_180));
        exif.saveAttributes();
        shadowOf(screen).receiveResult(pickFromGallery(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        Bitmap preview = shown((ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.imgView_Upload));
        assertEquals(Arrays.asList(40, 20), Arrays.asList(preview.getWidth(), preview.getHeight()));
    }

    @Test
    public void aPictureOverTheSizeLimitIsRefusedWithoutUpload() throws Exception {
        Profile_Pic_Update_Activity screen = openScreen();
        // At this size the random-pixel JPEG exceeds the 1MB limit even after the app compresses
        // it, as the check on lastCompressedImageFileName shows.
        File image = writeJpeg(1630, 1222);
        shadowOf(screen).receiveResult(pickFromGallery(screen), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));

        assertEquals("Maximum image size limit 1MB.", TestSupport.alertMessage());
        assertTrue(new File(AppUtils.lastCompressedImageFileName).length() > 1050000);
        assertEquals("", serverPhoto(screen));
        // Neither the server nor the preferences receive anything.
        assertEquals("", storedPhoto());
    }
}
