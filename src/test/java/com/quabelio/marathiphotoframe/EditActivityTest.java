/*
 * Robolectric tests of the whole photo flow: choosing a photo on the launcher, the edit screen's
 * layout, frames, cropping, filters and touch gestures, then saving, navigation and the menu
 * links. Each test builds real activities, feeds them clicks, activity results or hand-made
 * MotionEvents, and checks the static holders, the bitmaps shown and the intents started. Pixel
 * colours act as fingerprints for frames and filters.
 */
package com.quabelio.marathiphotoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.quabelio.marathiphotoframe.data.ImageHolder;

import eu.janmuller.android.simplecropimage.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;

/**
 * Native graphics mode makes Robolectric really draw, encode and decode bitmaps, so the getPixel,
 * compress and decodeFile checks see real values.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditActivityTest {

    /**
     * Its three channels differ, so every colour filter changes it visibly, and a greyscale result
     * is easy to recognise.
     */
    private static final int RED = Color.rgb(200, 50, 50);

    /**
     * The statics outlive a single activity, so each test starts from frame mode 0, default frame
     * 0 and a fresh 40x30 red photo.
     */
    @Before
    public void setUp() {
        AppConfig.frameMode = 0;
        AppConfig.defaultFrame = 0;
        ImageHolder.bitmap = photo(40, 30);
    }

    static Bitmap photo(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(RED);
        return bitmap;
    }

    /**
     * Writes a real PNG and returns a file Uri, so the content resolver can open it like a picker
     * result.
     */
    static Uri photoFile(int width, int height) throws Exception {
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /**
     * Runs the tasks posted to the main looper during setup, so the views are laid out before any
     * assertion.
     */
    static Edit_Activity openEdit() {
        Edit_Activity activity = Robolectric.buildActivity(Edit_Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Assumes the ImageView holds a BitmapDrawable.
     */
    static Bitmap shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /**
     * The pixel at (5, 5) of a frame drawable serves as that frame's fingerprint when compared
     * with the frame on screen.
     */
    private static int framePixel(int index) {
        return BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                AppConfig.frameIds[index]).getPixel(5, 5);
    }

    /**
     * The launcher activity is found through the package manager, so the test also checks which
     * screen the manifest launches.
     */
    @Test
    public void launcherPicksPhotoAndOpensEditScreen() throws Exception {
        ImageHolder.bitmap = null;
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.quabelio.marathiphotoframe");
        Activity select = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        select.findViewById(R.id.select_photo).performClick();
        Intent pick = shadowOf(select).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A cancelled pick must neither start anything nor fill ImageHolder.
        shadowOf(select).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(select).getNextStartedActivity());
        assertNull(ImageHolder.bitmap);

        // A RESULT_OK from a 40x30 file decodes at full size, and the edit screen shows that very
        // bitmap.
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoFile(40, 30)));
        Intent edit = shadowOf(select).getNextStartedActivity();
        assertEquals(Edit_Activity.class.getName(), edit.getComponent().getClassName());
        assertEquals(40, ImageHolder.bitmap.getWidth());
        Edit_Activity activity = Robolectric.buildActivity(Edit_Activity.class, edit).setup().get();
        assertSame(ImageHolder.bitmap, shown(activity.rotateImage));
    }

    /**
     * The photo area is a square that has been laid out, the photo uses a matrix scale type, and
     * frame 0 is shown. The title lives in the toolbar's own TextView, not in the action bar, and
     * the up arrow is on. All panels start hidden.
     */
    @Test
    public void editScreenOpensWithSquarePhotoToolbarAndHiddenPanels() {
        Edit_Activity activity = openEdit();
        View square = activity.findViewById(R.id.main_frm);
        assertTrue(square.getWidth() > 0);
        assertEquals(square.getWidth(), square.getHeight());
        assertEquals(ImageView.ScaleType.MATRIX, activity.rotateImage.getScaleType());
        assertEquals(framePixel(0), shown(activity.mainFrame).getPixel(5, 5));
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertNull(activity.getSupportActionBar().getTitle());
        assertEquals(activity.getString(R.string.photo), toolbar.<android.widget.TextView>findViewById(R.id.toolbar_title).getText().toString());
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        for (int id : new int[]{R.id.framegallery, R.id.stickergallery, R.id.effectll, R.id.ad_view}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    /**
     * Each pair is mode, then expected frame: mode 1 opens frame 0, mode 2 frame 1 and mode 3
     * frame 3, while mode 7 falls back to defaultFrame, which is 2. Each check builds a fresh
     * activity that reads these statics.
     */
    @Test
    public void frameModeChoosesTheFirstFrame() {
        AppConfig.defaultFrame = 2;
        int[][] modeToFrame = {{1, 0}, {2, 1}, {3, 3}, {7, 2}};
        for (int[] pair : modeToFrame) {
            AppConfig.frameMode = pair[0];
            assertEquals(framePixel(pair[1]), shown(openEdit().mainFrame).getPixel(5, 5));
        }
    }

    /**
     * Opening the frame panel keeps the sticker panel hidden, tapping item 2 shows frame 2, and a
     * second press hides the panel again.
     */
    @Test
    public void frameButtonTogglesPanelAndTapShowsFrame() {
        Edit_Activity activity = openEdit();
        activity.findViewById(R.id.ivopacity).performClick();
        activity.frameGalleryButton.performClick();
        assertEquals(View.VISIBLE, activity.frameGallery.getVisibility());
        assertEquals(View.GONE, activity.stickerGallery.getVisibility());
        activity.frameGallery.performItemClick(null, 2, 2);
        assertEquals(framePixel(2), shown(activity.mainFrame).getPixel(5, 5));
        activity.frameGalleryButton.performClick();
        assertEquals(View.GONE, activity.frameGallery.getVisibility());
    }

    /**
     * With a ratio of 0.75, a width of 720 gives a height of 720 * 0.75 = 540, and the matching
     * child measures the same. A 500 cap then trims this to 500 even under an UNSPECIFIED height,
     * and layout writes 500 into the child's params.
     */
    @Test
    public void squareLayoutHeightFollowsRatioAndMaxHeight() throws Exception {
        CustomSquareLayout square = openEdit().findViewById(R.id.main_frm);
        java.lang.reflect.Field ratio = CustomSquareLayout.class.getDeclaredField("heightRatio");
        ratio.setAccessible(true);
        ratio.setFloat(square, 0.75f);
        View child = new View(square.getContext());
        square.addView(child, new ViewGroup.LayoutParams(-1, -1));
        int width = View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY);
        square.measure(width, View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        assertEquals(540, square.getMeasuredHeight());
        assertEquals(540, child.getMeasuredHeight());
        square.setMaxHeight(500);
        square.forceLayout();
        square.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(500, square.getMeasuredHeight());
        square.layout(0, 0, 720, 500);
        assertEquals(500, child.getLayoutParams().height);
    }

    @Test
    public void galleryButtonPicksAndCropsThePhoto() throws Exception {
        Edit_Activity activity = openEdit();
        Bitmap source = ImageHolder.bitmap;
        activity.galleryButton.performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick keeps the same bitmap object in ImageHolder.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertSame(source, ImageHolder.bitmap);
        activity.onFilterSelected(0);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photoFile(100, 50)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop screen is told to read the copy written to the edit screen's tempFile.
        assertEquals(activity.tempFile.getPath(), crop.getStringExtra("image-path"));

        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        ViewGroup controls = (ViewGroup) ((ViewGroup) cropImage.findViewById(android.R.id.content)).getChildAt(0);
        // The second child of the crop controls finishes the crop; its result is passed on as
        // request code 2, and the 100x50 photo comes back as 80x40.
        controls.getChildAt(1).performClick();
        ShadowActivity result = shadowOf(cropImage);
        activity.onActivityResult(2, result.getResultCode(), result.getResultIntent());
        assertEquals(80, ImageHolder.bitmap.getWidth());
        assertEquals(40, ImageHolder.bitmap.getHeight());
        assertSame(ImageHolder.bitmap, shown(activity.rotateImage));

        Bitmap cropped = ImageHolder.bitmap;
        // Neither a cancelled crop nor an OK result without data replaces the photo.
        activity.onActivityResult(2, Activity.RESULT_CANCELED, result.getResultIntent());
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent());
        assertSame(cropped, ImageHolder.bitmap);
        assertSame(cropped, shown(activity.rotateImage));
    }

    @Test
    public void filtersShowTheirLookFromTheSameSource() {
        Edit_Activity activity = openEdit();
        Bitmap source = ImageHolder.bitmap;
        // Position 4 is the row with saturation 0 and unit gains, so each channel becomes 0.299 *
        // 200 + 0.587 * 50 + 0.114 * 50 ≈ 95, an even grey.
        activity.onFilterSelected(4);
        int grey = shown(activity.rotateImage).getPixel(0, 0);
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        // Filters render into a new bitmap; the source object and its pixels stay untouched.
        assertSame(source, ImageHolder.bitmap);
        assertEquals(RED, source.getPixel(0, 0));
        HashSet<Integer> looks = new HashSet<>();
        // Positions 0 to 20 must give 21 different colours for RED, and position 0 gives the
        // original back.
        for (int position = 0; position < 21; position++) {
            activity.onFilterSelected(position);
            looks.add(shown(activity.rotateImage).getPixel(0, 0));
        }
        assertEquals(21, looks.size());
        activity.onFilterSelected(0);
        assertEquals(RED, shown(activity.rotateImage).getPixel(0, 0));

        activity.findViewById(R.id.iveffectallery).performClick();
        assertEquals(View.VISIBLE, activity.effectLayout.getVisibility());
        // Idling lets the RecyclerView lay out its rows before holder 4 is looked up and tapped.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, activity.filterRecycler.getAdapter().getItemCount());
        activity.filterRecycler.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(grey, shown(activity.rotateImage).getPixel(0, 0));
    }

    /**
     * Builds an event with one pointer per x,y pair, using pointer ids 0, 1 and so on; precision 1
     * and zero for every other field.
     */
    private static MotionEvent touch(int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void photoFollowsDragPinchAndTurn() {
        ImageView photo = openEdit().rotateImage;
        float[] values = new float[9];
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 50));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 50));
        photo.getImageMatrix().getValues(values);
        // A drag from (10,10) to (30,50) moves the image by (20, 40).
        assertEquals(20, values[Matrix.MTRANS_X], 0.01);
        assertEquals(40, values[Matrix.MTRANS_Y], 0.01);

        // The pointer index goes into the action bits, so these events are about the second
        // finger.
        int secondDown = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        photo.setImageMatrix(new Matrix());
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 50, 100, 250, 100));
        photo.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
        photo.dispatchTouchEvent(touch(secondUp, 50, 100, 250, 100));
        // After the second finger lifts, a one-finger move leaves the scale at 2 and the x offset
        // at -150.
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 80, 130));
        photo.getImageMatrix().getValues(values);
        assertEquals(2, values[Matrix.MSCALE_X], 0.01);
        assertEquals(-150, values[Matrix.MTRANS_X], 0.01);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 80, 130));

        photo.setImageMatrix(new Matrix());
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(secondDown, 100, 100, 200, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 50, 150, 150));
        photo.getImageMatrix().getValues(values);
        // Fingers at equal distance, turned from horizontal to vertical, leave a matrix rotated by
        // 90°.
        assertEquals(90, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.1);
    }

    @Test
    public void doneSavesTheCollageAndOpensFinalActivity() {
        Edit_Activity activity = openEdit();
        activity.findViewById(R.id.framedone).performClick();
        View square = activity.findViewById(R.id.main_frm);
        // The collage is built at the square's width, and the saved file must decode to the same
        // size.
        assertEquals(square.getWidth(), AppConfig.collageBitmap.getWidth());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Final_Activity.class.getName(), next.getComponent().getClassName());

        Robolectric.buildActivity(Final_Activity.class, next).setup();
        // Reads the saved path back out of the toast that Final_Activity shows.
        String saved = ShadowToast.getTextOfLatestToast().replace("Saved to ", "");
        Bitmap file = BitmapFactory.decodeFile(saved);
        assertEquals(AppConfig.collageBitmap.getWidth(), file.getWidth());
        assertEquals(AppConfig.collageBitmap.getHeight(), file.getHeight());
    }

    @Test
    public void backAndHomeOpenTheLauncherAndFinish() {
        // Both the back key and the up arrow must open the launcher screen and finish the editor.
        for (boolean home : new boolean[]{false, true}) {
            Edit_Activity activity = openEdit();
            if (home) {
                activity.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(android.R.id.home));
            } else {
                activity.onBackPressed();
            }
            assertEquals(Select_Photo_Activity.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void menuSharesAndOpensStoreLinks() {
        Edit_Activity activity = openEdit();
        android.view.Menu menu = activity.<Toolbar>findViewById(R.id.toolbar).getMenu();
        activity.onOptionsItemSelected(menu.findItem(R.id.shareapp));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The share text is appName followed directly by appUrl.
        assertEquals(AppConfig.appName + AppConfig.appUrl, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.onOptionsItemSelected(menu.findItem(R.id.moreapp));
        assertEquals(Uri.parse(AppConfig.moreAppsUrl), shadowOf(activity).getNextStartedActivity().getData());
        activity.onOptionsItemSelected(menu.findItem(R.id.rateus));
        assertEquals(Uri.parse(AppConfig.appUrl), shadowOf(activity).getNextStartedActivity().getData());

        // From here on, starting an activity that nothing can handle throws, so rate us has to
        // fall back to its error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        activity.onOptionsItemSelected(menu.findItem(R.id.rateus));
        assertEquals(" unable to find market app", ShadowToast.getTextOfLatestToast());
    }
}
