/*
 * Runs the photo editing screen, which shows the shared bitmap in ImageHolder.bitmap as a movable
 * photo under a frame image inside a square layout, with stickers drawn in a StickerLayout. Three
 * panels, for frames, filters and stickers, are toggled by buttons; opening one hides the other
 * two and clears their shown flags. Filters re-render ImageHolder.bitmap through GPUImage, while
 * the gallery button picks a new photo, copies it to tempFile, sends it through CropImage and
 * decodes the result back into ImageHolder.bitmap and currentBitmap. The done button stores the
 * square layout's drawing cache in AppConfig.collageBitmap, then opens Final_Activity either at
 * once or after the interstitial ad is closed.
 */
package com.quabelio.marathiphotoframe;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.quabelio.marathiphotoframe.data.ImageHolder;
import com.quabelio.marathiphotoframe.sticker.StickerLayout;
import com.quabelio.marathiphotoframe.touch.ImageTouchListener;

import eu.janmuller.android.simplecropimage.CropImage;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class Edit_Activity extends AppCompatActivity implements FilterAdapter.FilterSelectListener
{
    /**
     * Frame picker; an item's position is used directly as an index into AppConfig.frameIds,
     * matching the order FrameAdapter shows.
     */
    Gallery frameGallery;
    private FilterAdapter filterAdapter;
    /**
     * Frame image over the photo, first set in onCreate from AppConfig.frameMode and later
     * replaced by frame gallery taps.
     */
    ImageView mainFrame;
    /**
     * Used only to render filtered copies; created in onCreate before any filter can be chosen.
     */
    GPUImage gpuImage;

    /**
     * slideInLeft plays when a panel opens and slideInRight when it closes, for all three panels.
     */
    Animation slideInLeft, slideInRight;
    private StickerLayout stickerLayout;
    Gallery stickerGallery;

    /**
     * rotateImage shows the photo and takes ImageTouchListener gestures; both filter output and
     * crop results are shown here.
     */
    ImageView rotateImage, galleryButton, frameGalleryButton;
    private CustomSquareLayout squareLayout;
    RecyclerView filterRecycler;
    LinearLayout effectLayout;
    RelativeLayout saveLayout;

    /**
     * Picked image bytes are copied here, the path is handed to CropImage, and the cropped result
     * is decoded from this same path.
     */
    File tempFile;
    /**
     * Unfiltered photo currently in use; onActivityResult copies it back into ImageHolder.bitmap
     * because galleryButton clears that field before the picker opens.
     */
    Bitmap currentBitmap;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Stays empty; it only backs the placeholder adapter that setupFilterList replaces.
     */
    ArrayList<FilterItem> filterList = new ArrayList<>();
    /**
     * After any of the three toggle handlers runs, at most one of these flags is true.
     */
    private boolean stickerGalleryShown = false;
    private boolean effectLayoutShown=false;
    private boolean frameGalleryShown=false;
    /**
     * Sticker gallery positions index this 36-entry array, and StickerAdapter takes its count from
     * its length, so both stay in step.
     */
    Integer[] stickerIds = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker6,
            R.drawable.sticker7, R.drawable.sticker8, R.drawable.sticker9, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12,
            R.drawable.sticker13, R.drawable.sticker14, R.drawable.sticker15, R.drawable.sticker16, R.drawable.sticker17, R.drawable.sticker18,
            R.drawable.sticker19, R.drawable.sticker20, R.drawable.sticker21, R.drawable.sticker22, R.drawable.sticker23, R.drawable.sticker24,
            R.drawable.sticker25, R.drawable.sticker26,R.drawable.sticker27,R.drawable.sticker28,R.drawable.sticker29, R.drawable.sticker30,
            R.drawable.sticker31,R.drawable.sticker32,R.drawable.sticker33,R.drawable.sticker34,R.drawable.sticker35,R.drawable.sticker36};

    public Edit_Activity() {
    }

    /**
     * Requests an ad only when none is loading or loaded, so a repeated call does not start a
     * second request; onCreate calls it once at the end.
     */
    private void loadInterstitialAd() {
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

    /**
     * Called directly or from the interstitial's onAdClosed; any failure is only logged and the
     * user stays on this screen.
     */
    private void openFinalActivity() {
        try {
            stickerLayout.getPreview();
            Intent finalIntent = new Intent(getApplicationContext(), Final_Activity.class);
            startActivity(finalIntent);
        } catch (Exception e) {
            try {
                Log.i("Photos to Collage", e.getMessage());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; empty input writes nothing. Neither stream
     * is closed here, so the caller owns them, as the try-with-resources in onActivityResult does.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The order of this list sets each thumbnail's position, and onFilterSelected passes the
     * position it receives to FilterFactory.create, so reordering entries changes which filter a
     * thumbnail applies.
     */
    private void setupFilterList() {
        ArrayList<FilterItem> filters = new ArrayList<>();
        filters.add(new FilterItem(R.drawable.filter_thumb_1, "Original"));
        filters.add(new FilterItem(R.drawable.filter_thumb_2, "Tropic"));
        filters.add(new FilterItem(R.drawable.filter_thumb_3, "Valencia"));
        filters.add(new FilterItem(R.drawable.filter_thumb_4, "Nashville"));
        filters.add(new FilterItem(R.drawable.filter_thumb_5, "B&W"));
        filters.add(new FilterItem(R.drawable.filter_thumb_6, "Lomo"));
        filters.add(new FilterItem(R.drawable.filter_thumb_7, "Autumn"));
        filters.add(new FilterItem(R.drawable.filter_thumb_8, "Fresh"));
        filters.add(new FilterItem(R.drawable.filter_thumb_9, "Elegance"));
        filters.add(new FilterItem(R.drawable.filter_thumb_10, "Mellow"));
        filters.add(new FilterItem(R.drawable.filter_thumb_11, "Time"));
        filters.add(new FilterItem(R.drawable.filter_thumb_12, "Earlybird"));
        filters.add(new FilterItem(R.drawable.filter_thumb_13, "Dark"));
        filters.add(new FilterItem(R.drawable.filter_thumb_14, "Retro"));
        filters.add(new FilterItem(R.drawable.filter_thumb_15, "Twilight"));
        filters.add(new FilterItem(R.drawable.filter_thumb_16, "Inkwell"));
        filters.add(new FilterItem(R.drawable.filter_thumb_17, "Rise"));
        filters.add(new FilterItem(R.drawable.filter_thumb_18, "Myth"));
        filters.add(new FilterItem(R.drawable.filter_thumb_19, "Soft"));
        filters.add(new FilterItem(R.drawable.filter_thumb_20, "Sweet"));
        filters.add(new FilterItem(R.drawable.filter_thumb_21, "Forest"));
        // Replaces the empty placeholder adapter that onCreate set earlier.
        filterAdapter = new FilterAdapter(this, filters);
        filterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterRecycler.setAdapter(filterAdapter);
    }

    /**
     * When the interstitial is shown, Final_Activity is opened later from the listener's onAdClosed
     * callback set in onCreate. Otherwise it is opened right away.
     */
    private void showAdThenFinal() {
        // With no loaded ad, for example while the request from loadInterstitialAd is still
        // pending, the user goes straight on without waiting.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else {
            openFinalActivity();
        }
    }

    /**
     * Request code 2 routes the result to the crop branch of onActivityResult; the extras are keys
     * read by CropImage, and the image is passed by tempFile's path instead of by content.
     */
    private void startCrop() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", tempFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onFilterSelected(int position) {
        // The filter is applied to ImageHolder.bitmap, not to what rotateImage currently shows, so
        // choosing a second filter replaces the first rather than stacking on it, and
        // ImageHolder.bitmap stays unfiltered.
        gpuImage.setFilter(FilterFactory.create(this, position));
        rotateImage.setImageBitmap(gpuImage.getBitmapWithFilterApplied(ImageHolder.bitmap));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shared bitmap, cleared by galleryButton, is first put back to the image on screen.
        // Results other than RESULT_OK are ignored. Any exception or OutOfMemoryError in this
        // block is swallowed, leaving the previous image on screen.
        ImageHolder.bitmap = currentBitmap;
        // Request code 1 is the gallery pick started by galleryButton and request code 2 is the
        // crop started by startCrop.
        if (resultCode == RESULT_OK) try {
            //Pick and crop
            if (requestCode == 1) {
                // Both streams are closed by try-with-resources before startCrop runs, so tempFile
                // is fully written before the crop activity reads it.
                try (InputStream in = getContentResolver().openInputStream(data.getData());
                     FileOutputStream fout = new FileOutputStream(tempFile)) {
                    copyStream(in, fout);
                }
                startCrop();
                //Receive cropped image
            } else if (requestCode == 2) {
                // A crop result without the image-path extra is ignored, leaving the restored
                // previous photo on screen.
                if (data.getStringExtra("image-path")==null) return;
                currentBitmap =BitmapFactory.decodeFile(tempFile.getPath());
                // From here on, filters work on the cropped photo.
                ImageHolder.bitmap = currentBitmap ;
                rotateImage.setImageBitmap(currentBitmap);
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Goes back to the photo selection screen explicitly and finishes this activity instead of
     * relying on the back stack.
     */
    @Override
    public void onBackPressed() {
        try {

            startActivity(new Intent(getApplicationContext(), Select_Photo_Activity.class));
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_edit_activity);
        // onCreate binds all views and listeners first; the click handlers and onActivityResult
        // use these fields and assume they are set.
        rotateImage = (ImageView) findViewById(R.id.ivrotate);
        saveLayout = (RelativeLayout) findViewById(R.id.rlsave);
        mainFrame = (ImageView) findViewById(R.id.mainfram);
        ImageView imageEffectControllerButton = (ImageView) findViewById(R.id.imageeffect);
        galleryButton = (ImageView) findViewById(R.id.gallery);
        frameGalleryButton=(ImageView)findViewById(R.id.ivframegallery1);
        squareLayout = (CustomSquareLayout) findViewById(R.id.main_frm);
        // A tap on the square area only calls getPreview on the sticker layout.
        squareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stickerLayout.getPreview();
            }
        });

        // Toggles the frame panel; the other two flags are cleared first, and closing hides all
        // three panels.
        frameGalleryButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    effectLayoutShown = stickerGalleryShown = false;
                    if (frameGalleryShown)
                    {
                        frameGallery.startAnimation(slideInRight);
                        frameGalleryShown = false;

                        effectLayout.setVisibility(View.GONE);
                        stickerGallery.setVisibility(View.GONE);
                        frameGallery.setVisibility(View.GONE);
                    } else
                        {
                        frameGallery.startAnimation(slideInLeft);
                        frameGalleryShown = true;
                        frameGallery.setVisibility(View.VISIBLE);
                        stickerGallery.setVisibility(View.GONE);
                        effectLayout.setVisibility(View.GONE);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        HorizontalListView effectsListView = (HorizontalListView) findViewById(R.id.scrol_effect);
        HorizontalListView framesListView = (HorizontalListView) findViewById(R.id.scrol_Frame);
        LinearLayout seekBarLayout = (LinearLayout) findViewById(R.id.llskbar);
        LinearLayout frameLinearLayout = (LinearLayout) findViewById(R.id.ll123);
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar1);
        // The initial frame depends on frameMode: mode 1 shows frameIds[0], mode 2 frameIds[1],
        // mode 3 frameIds[3], and any other mode frameIds[AppConfig.defaultFrame].
        AppConfig.selectedFrame = 0;
        if (AppConfig.frameMode == 1) {
            mainFrame.setImageResource(AppConfig.frameIds[0]);
        } else if (AppConfig.frameMode == 2) {
            mainFrame.setImageResource(AppConfig.frameIds[1]);
        } else if (AppConfig.frameMode == 3) {
            mainFrame.setImageResource(AppConfig.frameIds[3]);
        } else {
            mainFrame.setImageResource(AppConfig.frameIds[AppConfig.defaultFrame]);
        }
        // The shared bitmap is kept in currentBitmap as well, so it can be restored after the
        // picker clears ImageHolder.bitmap.
        rotateImage.setImageBitmap(ImageHolder.bitmap);
        currentBitmap = ImageHolder.bitmap;
        rotateImage.setOnTouchListener(new ImageTouchListener());

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.photo);
        // The title font is loaded from the assets path in AppConfig and set on the toolbar's own
        // title TextView.
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppConfig.fontPath);
        TextView customTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
        customTitle.setTypeface(typeface);
        setSupportActionBar(toolbar);
        // Clears the action bar's built-in title text, so only the custom title view carries the
        // title.
        getSupportActionBar().setTitle(null);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // ActionBar.setElevation exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            actionBar.setElevation(25);
        gpuImage = new GPUImage(this);
        filterRecycler = (RecyclerView) findViewById(R.id.rvselect);
        effectLayout = (LinearLayout) findViewById(R.id.effectll);
        // Empty placeholder adapter, replaced on the next line by the real filter list.
        filterRecycler.setAdapter(new FilterAdapter(this, filterList));
        setupFilterList();
        // Both animations are loaded once here and reused by every panel toggle.
        slideInLeft = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.side_left);
        slideInRight = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.side_right);

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ShowToast")
            public void onClick(View v) {
                try {
                    // The shared bitmap is cleared before the pick. onActivityResult puts it back,
                    // or sets it to the crop when one arrives.
                    ImageHolder.bitmap = null;
                    Intent myintent = new Intent(Intent.ACTION_PICK);
                    myintent.setType("image/*");
                    startActivityForResult(myintent, 1);
                } catch (Exception ex) {
                }
            }
        });
        // FrameAdapter and this click handler both index AppConfig.frameIds by position, so a
        // tapped thumbnail becomes the main frame.
        frameGallery = (Gallery) findViewById(R.id.framegallery);
        frameGallery.setAdapter(new FrameAdapter(this));
        frameGallery
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        try {
                            mainFrame.setImageResource(AppConfig.frameIds[position]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodError e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
        stickerLayout = (StickerLayout) findViewById(R.id.sticker_layout);
        // Icons for the sticker handles used to resize, remove and rotate.
        stickerLayout.setZoomRes(R.mipmap.ic_resize);
        stickerLayout.setRemoveRes(R.mipmap.ic_remove);
        stickerLayout.setRotateRes(R.mipmap.ic_rotate1);
        stickerGallery = (Gallery) findViewById(R.id.stickergallery);
        stickerGallery.setAdapter(new StickerAdapter(this));
        stickerGallery
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent,
                                            View view, int position, long id) {
                        try {
                            // The tapped position picks the drawable from stickerIds, the same
                            // array StickerAdapter shows.
                            stickerLayout.addSticker(stickerIds[position]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (NoSuchMethodError e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (NullPointerException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

        // The temporary photo goes to the external storage root when it is mounted and to the
        // app's internal files directory otherwise, with the same file name in both places.
        tempFile = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ?
                new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg") :
                new File(getFilesDir(), "temp_photo.jpg");
        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Load failures only call super, so the banner stays in whatever visibility the layout
        // gives it.
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The banner becomes visible only inside this onAdLoaded callback.
                adView.setVisibility(View.VISIBLE);
            }
        });

        // onAdClosed is the second route into Final_Activity: showAdThenFinal shows the ad and
        // this listener continues once the user dismisses it.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.ad_id_interstitial));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                openFinalActivity();
            }
        });
        loadInterstitialAd();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * The home (up) item returns true right away; the share, more apps and rate items start their
     * intent and then fall through to super.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        Intent i = null;
        if (item.getItemId() == android.R.id.home) {
            try {
                onBackPressed();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (id == R.id.shareapp) {
            // The shared text is AppConfig.appName followed directly by AppConfig.appUrl.
            String shareBody = AppConfig.appName + AppConfig.appUrl;
            i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(i);
        } else if (id == R.id.moreapp) {
            i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(AppConfig.moreAppsUrl));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(
                        getApplicationContext(),
                        " unable to find market app", Toast.LENGTH_LONG).show();

            }
        } else if (id == R.id.rateus) {
            i = new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(AppConfig.appUrl));
            try {
                startActivity(i);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(
                        getApplicationContext(),
                        " unable to find market app", Toast.LENGTH_LONG).show();

            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dispatches by the clicked view's id: the done button, the effects panel toggle and the
     * sticker panel toggle.
     */
    public void onclickhandler(View view) {
        switch (view.getId()) {
                case R.id.framedone:
                    try {
                        // getPreview runs on the sticker layout before the square layout's drawing
                        // cache is read.
                        stickerLayout.getPreview();
                        saveLayout.setDrawingCacheEnabled(true);
                        squareLayout.setDrawingCacheEnabled(true);

                        // The rendered square layout becomes the collage that Final_Activity works
                        // with, before the ad and screen change.
                        AppConfig.collageBitmap = squareLayout.getDrawingCache();
                        showAdThenFinal();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.iveffectallery:
                    try {
                        // Showing a panel also hides the other two panels and resets their own
                        // shown flags.
                        stickerGalleryShown = frameGalleryShown = false;
                        if (effectLayoutShown) {
                            effectLayout.startAnimation(slideInRight);
                            effectLayoutShown = false;
                            effectLayout.setVisibility(View.GONE);
                            stickerGallery.setVisibility(View.GONE);
                            frameGallery.setVisibility(View.GONE);
                        } else {
                            effectLayout.startAnimation(slideInLeft);
                            effectLayoutShown = true;
                            effectLayout.setVisibility(View.VISIBLE);
                            stickerGallery.setVisibility(View.GONE);
                            frameGallery.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Toggles the sticker panel in the same way as the other panels: the other two
                // flags are cleared, and closing hides all three.
                case R.id.ivopacity:
                    try {
                        effectLayoutShown = frameGalleryShown = false;
                        if (stickerGalleryShown) {
                            stickerGallery.startAnimation(slideInRight);
                            stickerGalleryShown = false;
                            stickerGallery.setVisibility(View.GONE);
                            effectLayout.setVisibility(View.GONE);
                            frameGallery.setVisibility(View.GONE);
                        } else {
                            stickerGallery.startAnimation(slideInLeft);
                            stickerGalleryShown = true;
                            stickerGallery.setVisibility(View.VISIBLE);
                            effectLayout.setVisibility(View.GONE);
                            frameGallery.setVisibility(View.GONE);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodError e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
        }
    }


    /**
     * Gives one item per entry of AppConfig.frameIds; getItem and getItemId both return the
     * position itself.
     */
    public class FrameAdapter extends BaseAdapter {
        private Context context;

        public FrameAdapter(Context c) {
            context = c;
            TypedArray a = obtainStyledAttributes(StyleableAttrs.attributes);
            int galleryItemBackground = a.getResourceId(0, 0);
            a.recycle();
        }

        @Override
        public int getCount() {
            return AppConfig.frameIds.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new ImageView is built on every call and convertView is never reused; each item is
            // 210 by 145 pixels, stretched with FIT_XY.
            ImageView i = new ImageView(context);
            i.setImageResource(AppConfig.frameIds[position]);
            i.setLayoutParams(new Gallery.LayoutParams(210, 145));
            i.setPadding(30, 0, 30, 0);
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            return i;
        }
    }

    /**
     * Gives one item per entry of stickerIds; getItem and getItemId both return the position.
     */
    public class StickerAdapter extends BaseAdapter {
        private Context context;

        public StickerAdapter(Context context1) {
            context = context1;
            TypedArray a = obtainStyledAttributes(StyleableAttrs.attributes);
            int itemBackground = a.getResourceId(0, 0);
            a.recycle();
        }

        @Override
        public int getCount() {
            return stickerIds.length;
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Builds a new 180 by 180 pixel ImageView each call, with 30 pixel side padding and
            // FIT_XY scaling, without reusing the passed view.
            ImageView imageView = new ImageView(context);
            imageView.setImageResource(stickerIds[position]);
            imageView.setLayoutParams(new Gallery.LayoutParams(180, 180));
            imageView.setPadding(30, 0, 30, 0);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }
    }

}
