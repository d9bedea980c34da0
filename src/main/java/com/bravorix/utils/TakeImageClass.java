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

    private static final String TAG = "TakeImageClass";
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_GALLERY = 102;
    /**
     * Gallery pictures are decoded scaled down until no side is more than twice this.
     */
    private static final int MAX_IMAGE_SIDE = 1024;
    private static final String UPLOAD_FOLDER = "upload";
    private static final String UPLOAD_FILE_NAME = "1.jpg";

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
     * Builds the camera-or-gallery dialog; the caller shows it.
     *
     * @param isCancelable whether back and a touch outside close the dialog (its Cancel button
     *                     always does)
     */
    public Dialog getImagePickerDialog(final Activity activity, boolean isCancelable) {
        final CharSequence[] items = {"Take Photo", "Choose from Gallery"};
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Profile Picture");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (which == 0) {
                    // Without EXTRA_OUTPUT the camera hands the picture back in the result's
                    // "data" extra.
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    activity.startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
                    galleryIntent.setType("image/*");
                    galleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
                    activity.startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
                }
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setCancelable(isCancelable);
        return builder.create();
    }

    /**
     * Saves the picture of a camera or gallery result to upload/1.jpg and sets sImagePath to it.
     * Other request codes, and results that are not RESULT_OK, are left alone.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bitmap = null;
        if (requestCode == REQUEST_CODE_CAMERA) {
            if (data.getExtras() != null) {
                bitmap = (Bitmap) data.getExtras().get("data");
            }
        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (data.getData() != null) {
                bitmap = decodeSampledBitmapFromUri(data.getData());
            }
        } else {
            return;
        }
        if (bitmap == null) {
            Log.e(TAG, "no picture in the result of request " + requestCode);
            return;
        }
        if (mIsUseCropper) {
            bitmap = cropToCentreSquare(bitmap);
        }
        File file = saveToUploadFile(bitmap);
        if (file != null) {
            sImagePath = file.getAbsolutePath();
        }
    }

    private Bitmap decodeSampledBitmapFromUri(Uri uri) {
        InputStream in = null;
        try {
            // First pass reads only the dimensions.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            in = mActivity.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int inSampleSize = 1;
            while (options.outWidth / (inSampleSize * 2) >= MAX_IMAGE_SIDE
                    || options.outHeight / (inSampleSize * 2) >= MAX_IMAGE_SIDE) {
                inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = inSampleSize;
            in = mActivity.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            Log.e(TAG, "could not read " + uri, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "could not close " + uri, e);
                }
            }
        }
    }

    private Bitmap cropToCentreSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int x = (bitmap.getWidth() - side) / 2;
        int y = (bitmap.getHeight() - side) / 2;
        return Bitmap.createBitmap(bitmap, x, y, side, side);
    }

    /**
     * Writes the picture as JPEG to <external storage>/upload/1.jpg; null if that fails.
     */
    private File saveToUploadFile(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStorageDirectory(), UPLOAD_FOLDER);
        folder.mkdirs();
        File file = new File(folder, UPLOAD_FILE_NAME);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                Log.e(TAG, "could not encode the picture");
                return null;
            }
            out.flush();
            return file;
        } catch (IOException e) {
            Log.e(TAG, "could not write " + file.getAbsolutePath(), e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "could not close " + file.getAbsolutePath(), e);
                }
            }
        }
    }
}
