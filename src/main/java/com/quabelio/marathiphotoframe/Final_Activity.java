/*
 * Shows AppConfig.collageBitmap as soon as the screen is created and writes it once as a JPEG. The
 * file goes into the external storage root when that storage is mounted, and into the app's
 * private files directory otherwise. The outcome is reported in a toast. Each time the activity is
 * created, another file is written.
 */
package com.quabelio.marathiphotoframe;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows AppConfig.collageBitmap and saves it as a new image file.
 */
public class Final_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);
        ((ImageView) findViewById(R.id.collage)).setImageBitmap(AppConfig.collageBitmap);
        // The same storage rule as Edit_Activity's tempFile.
        File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                Environment.getExternalStorageDirectory() : getFilesDir();
        try {
            // createTempFile adds a unique part between "frame_" and ".jpg", so an earlier save is
            // never overwritten.
            File file = File.createTempFile("frame_", ".jpg", dir);
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Quality 95 on a 0 to 100 scale; try-with-resources closes the stream before the
                // toast reports the path.
                AppConfig.collageBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            // The "Saved to " prefix followed by the bare path is what EditActivityTest strips to
            // find and decode the file.
            Toast.makeText(this, "Saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            Toast.makeText(this, "Unable to save the photo", Toast.LENGTH_LONG).show();
        }
    }
}
