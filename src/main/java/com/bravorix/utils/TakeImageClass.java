package com.bravorix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Lets the user take a picture with the camera or pick one from the gallery, and saves it as
 * upload/1.jpg on external storage (the file NetworkUgcUpload sends). The caller's activity passes
 * its onActivityResult here; afterwards sImagePath holds the saved file's path.
 */
public class TakeImageClass {

    /**
     * The caller's onActivityResult must pass these codes through unchanged, so its own request
     * codes must not use 101 or 102.
     */
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_GALLERY = 102;

    /**
     * Path of the last picture saved, or null; the caller clears it once it has used it.
     */
    public static String sImagePath;

    private Activity mActivity;
    private boolean mIsUseCropper = false;

    public TakeImageClass(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * When true the picture is cut to the centred square before it is saved.
     */
    public void setmIsUseCropper(boolean isUseCropper) {
        this.mIsUseCropper = isUseCropper;
    }

    /**
     * Builds the camera-or-gallery dialog; the caller shows it. Its Cancel button always closes it.
     */
    public Dialog getImagePickerDialog(final Activity activity, boolean isCancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Profile Picture");
        builder.setItems(new CharSequence[]{"Take Photo", "Choose from Gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 0 follows the items' order and means "Take Photo"; any other index opens the
                // gallery. The picture handed back in "data" is only a small one.
                if (which == 0) {
                    // Without EXTRA_OUTPUT the camera hands the picture back in the result's
                    // "data" extra.
                    activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAMERA);
                } else {
                    // CATEGORY_OPENABLE asks only for content that openInputStream can read.
                    activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                            .addCategory(Intent.CATEGORY_OPENABLE), REQUEST_CODE_GALLERY);
                }
            }
        });
        builder.setNegativeButton("Cancel", null);
        // isCancelable covers the back key and a touch outside; Cancel closes the dialog either
        // way.
        builder.setCancelable(isCancelable);
        return builder.create();
    }

    /**
     * Saves the picture of a camera or gallery result to upload/1.jpg and sets sImagePath to it.
     * Other request codes, and results that are not RESULT_OK, are left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled camera or picker returns RESULT_CANCELED and often null data; both leave
        // sImagePath as it was.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Bitmap bitmap = null;
            if (requestCode == REQUEST_CODE_CAMERA) {
                bitmap = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == REQUEST_CODE_GALLERY) {
                bitmap = decodeGalleryPicture(data.getData());
            }
            if (bitmap == null) {
                return;
            }
            if (mIsUseCropper) {
                // For example, 640x480 gives side 480, x offset 80 and y offset 0, cutting 80 px
                // off each side.
                int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
                bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            }
            // Always the same file, so each new picture overwrites the last one.
            File file = new File(Environment.getExternalStorageDirectory(), "upload/1.jpg");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            // Set only after the file is written and closed, so a failed save keeps the previous
            // path.
            sImagePath = file.getAbsolutePath();
        } catch (IOException e) {
            Log.e("TakeImageClass", "the picture could not be saved", e);
        }
    }

    /**
     * Decodes the picked picture scaled down so that its longer side is at most about 2048 pixels.
     */
    private Bitmap decodeGalleryPicture(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight without loading pixels. It uses up the
        // stream, which is why the stream is opened again below.
        options.inJustDecodeBounds = true;
        InputStream in = mActivity.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        options.inJustDecodeBounds = false;
        // BitmapFactory rounds the sample size down to a power of two: a 4000 px side gives
        // 4000/1024 = 3, decoded with 2, which is 2000 px. Sides under 2048 px stay at full size.
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1024);
        in = mActivity.getContentResolver().openInputStream(uri);
        // This is null when the content is not a decodable image; the caller then saves nothing.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
