/*
 * Entry screen: a button opens the system picker for any image type. A successful result is
 * decoded into the static ImageHolder.bitmap, and then Edit_Activity is opened, which takes its
 * photo from there. A cancelled pick leaves ImageHolder unchanged and opens nothing.
 */
package com.quabelio.marathiphotoframe;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.quabelio.marathiphotoframe.data.ImageHolder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher: picks a photo from the gallery and opens it in Edit_Activity.
 */
public class Select_Photo_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        findViewById(R.id.select_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                // Request code 1; onActivityResult does not tell request codes apart, so any
                // RESULT_OK is handled as a picked photo.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On cancel, data can be null, so this return must come before data.getData() is read;
        // ImageHolder.bitmap keeps its old value.
        if (resultCode != RESULT_OK) return;
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            // The bitmap has to be in the static holder before startActivity, because
            // Edit_Activity reads it while it is being created; BitmapFactory gives null for a
            // stream that is not an image.
            ImageHolder.bitmap = BitmapFactory.decodeStream(in);
            startActivity(new Intent(this, Edit_Activity.class));
        } catch (IOException e) {
            // An IOException, such as FileNotFoundException from openInputStream, is only logged,
            // and the screen stays where it is.
            e.printStackTrace();
        }
    }
}
