// Stand-in for the simple-crop-image library's CropImage screen: shows the image at "image-path"
// and crops it to a centred rectangle, written back to the same path.
package eu.janmuller.android.simplecropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;

public class CropImage extends Activity {

    private String path;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        path = getIntent().getStringExtra("image-path");
        bitmap = BitmapFactory.decodeFile(path);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(bitmap);
        layout.addView(image, new LinearLayout.LayoutParams(-1, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        crop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                crop();
            }
        });
        layout.addView(crop);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        layout.addView(cancel);
        setContentView(layout);
    }

    /** The centred 80% of each side for a free aspect, else the largest centred rectangle of aspectX:aspectY. */
    private void crop() {
        int aspectX = getIntent().getIntExtra("aspectX", 0), aspectY = getIntent().getIntExtra("aspectY", 0);
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        // The crop region is fixed here. The library's CropImage lets the user move and resize a
        // highlighted crop rectangle before saving.
        int w = width * 4 / 5, h = height * 4 / 5;
        if (aspectX > 0 && aspectY > 0) {
            w = Math.min(width, height * aspectX / aspectY);
            h = w * aspectY / aspectX;
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - w) / 2, (height - h) / 2, w, h);
        try (FileOutputStream out = new FileOutputStream(path)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("image-path", path));
        finish();
    }
}
