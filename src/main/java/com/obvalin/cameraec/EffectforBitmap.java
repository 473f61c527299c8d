/*
 * Runs the screen where the user applies image effects either to the picture tiles or to one whole
 * image, with a banner ad and an interstitial ad around it. onCreate reads the tile count,
 * measures the screen, builds the widgets and starts the ads, and after a recreate it puts the
 * tiles kept in savedTiles back. An effect goes through three steps: a tagged button picks it
 * through handlerTagView, options or a direct preview follow through cBitmap, and then
 * setSelectedEffect keeps effBitmap in the slot named by indexbmp or cancelSelectedEffect redraws
 * the stored bitmap. A popup menu starts merging, resetting, saving or viewing the images. The
 * bitmaps, indexbmp, holder_target and animation are inherited fields that these methods share.
 */
package com.obvalin.cameraec;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

public class EffectforBitmap extends BaseEffectActivity {

    /**
     * The banner ad, and the request object that every banner and interstitial load reuses.
     */
    AdView mAdView;
    AdRequest adRequest;
    /**
     * Shown as soon as any load finishes (see the listener set in onCreate), so each loadAd call
     * can pop up one interstitial.
     */
    InterstitialAd mInterstitialAd;

    int rValue = 0;
    /**
     * Passed to SaveBitmapSyn when saving; Reset sets it back to false.
     */
    boolean isMerge = false;
    // The tiles saved by onSaveInstanceState: kept here for the process's life, not in the
    // Bundle, where photo-sized bitmaps would pass the binder's transaction limit.
    static Bitmap[] savedTiles;

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent gives the tile count, and 2 is used when the extra is absent; a restored
        // Bundle overrides this further down.
        numberPT = getIntent().getIntExtra("numberPT", 2);

        // widthc and heightc must be filled before any view is sized from them; setBitmapImageView
        // uses them for its full-screen ImageView.
        getSizeScreen();
        getWidgetfromRes();

        // Ads
        mAdView = (AdView) findViewById(R.id.adView);
        // When an ad click leaves the app, showAd turns off, so the menu and onSHTool stop
        // reloading the banner; the flag also survives recreation through the Bundle.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                showAd = false;
            }
        });
        adRequest = new AdRequest.Builder().build();

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });

        // On a fresh start both ads load; after a recreate they reload only if showAd is still
        // true.
        if (savedInstanceState == null) {
            if (mAdView != null) mAdView.loadAd(adRequest);
            mInterstitialAd.loadAd(adRequest);
        } else {
            showAd = savedInstanceState.getBoolean("showAd");
            if (showAd && mAdView != null) {
                mAdView.loadAd(adRequest);
                mInterstitialAd.loadAd(adRequest);
            }

            // The saved count replaces the one read from the intent, again with 2 when the key is
            // missing.
            numberPT = savedInstanceState.getInt("numberPT", 2);
            // The restored tiles go where preparationFrame, posted by getWidgetfromRes, reads
            // them, so the tiles and Reset start from the pictures as they were.
            // After the process has died no tiles are kept.
            if (savedTiles != null) {
                // Each tile is written both to this activity's field and to MainActivity's static
                // field, so Reset and the effect code see the same pictures.
                MainActivity.bitmap1 = bitmap1 = savedTiles[0];
                MainActivity.bitmap2 = bitmap2 = savedTiles[1];

                // bitmap1 and bitmap2 are always taken; a null among the others leaves the field
                // as it was.
                if (savedTiles[2] != null)
                    MainActivity.bitmap3 = bitmap3 = savedTiles[2];
                if (savedTiles[3] != null)
                    MainActivity.bitmap4 = bitmap4 = savedTiles[3];
                if (savedTiles[4] != null)
                    MainActivity.bitmap5 = bitmap5 = savedTiles[4];
                // Index 5 holds bitmaps, the single-image slot, which has no MainActivity
                // counterpart.
                if (savedTiles[5] != null)
                    bitmaps = savedTiles[5];
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("showAd", showAd);
        outState.putInt("numberPT", numberPT);
        // The array order is fixed: indices 0 to 4 are bitmap1 to bitmap5 and index 5 is bitmaps,
        // the same indices onCreate reads back. Any entry may be null.
        savedTiles = new Bitmap[]{bitmap1, bitmap2, bitmap3, bitmap4, bitmap5, bitmaps};
    }

    /**
     * Builds a popup list of six actions and runs the chosen one by its position, so the order of
     * the entries in arr and the pos checks must stay matched.
     */
    public void onShowMenuEffect(View view) {
        Thread thread = new Thread() {
            @Override
            public void run() {

                // The worker thread only posts the popup work back to the UI thread, so every view
                // is created and shown there.
                EffectforBitmap.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        final PopupWindow popupWindow = new PopupWindow(EffectforBitmap.this);
                        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        // Width and height are raw pixels and are not scaled for screen density.
                        popupWindow.setWidth(270);
                        popupWindow.setHeight(240);
                        popupWindow.setTouchable(true);
                        popupWindow.setFocusable(true);
                        // With a background drawable set, these let a touch outside the popup
                        // close it.
                        popupWindow.setOutsideTouchable(true);

                        ListView listView = new ListView(EffectforBitmap.this);
                        listView.setLayoutParams(new WindowManager.LayoutParams(270, 260));
                        setBackgroundLVByAPI(listView, getResources().getDrawable(R.drawable.background_option_menu));
                        listView.setDivider(new ColorDrawable(Color.WHITE));
                        listView.setDividerHeight(1);

                        // The positions are 0 merge, 1 Reset, 2 save, 3 show image, 4 the store
                        // link and 5 cancel.
                        ArrayList<String> arr = new ArrayList<String>();
                        arr.add(getResources().getString(R.string.merge_visible));
                        arr.add("Reset");
                        arr.add(getResources().getString(R.string.save));
                        arr.add(getResources().getString(R.string.show_image));
                        arr.add(getResources().getString(R.string.camera_invisible));
                        arr.add(getResources().getString(R.string.cancel));

                        AdapterEffMenu adapter = new AdapterEffMenu(EffectforBitmap.this, arr);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(new ListView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

                                // The popup closes first for every choice, cancel included.
                                popupWindow.dismiss();
                                if (pos == 0) {
                                    if (showAd)
                                        if (mAdView != null) mAdView.loadAd(adRequest);
                                    // 6 is outside 1 to 5, so after a merge both
                                    // cancelSelectedEffect and setSelectedEffect take their
                                    // default branch and work on bitmaps and imageView.
                                    indexbmp = 6;
                                    new MergeVisibleAsyn(EffectforBitmap.this, numberPT).execute();
                                } else if (pos == 1) {
                                    if (showAd)
                                        if (mAdView != null) mAdView.loadAd(adRequest);
                                    // Reset ends a merge, empties the frame and rebuilds it
                                    // from the strips (MainActivity.bitmap1..5).
                                    isMerge = false;
                                    linearLayout.removeAllViews();
                                    preparationFrame();

                                } else if (pos == 2) {
                                    // Saving always requests an interstitial, even when showAd is
                                    // false, and the listener shows it once it loads.
                                    mInterstitialAd.loadAd(adRequest);
                                    // The current merge flag and tile count go to the saver along
                                    // with this activity.
                                    SaveBitmapSyn saveBitmap = new SaveBitmapSyn(EffectforBitmap.this, isMerge, numberPT);
                                    saveBitmap.execute();
                                } else if (pos == 3) {
                                    showImage();

                                } else if (pos == 4) {
                                    Intent intent;
                                    try {
                                        // The market scheme opens the app's page in an installed
                                        // store app; the catch handles the case with none.
                                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.obvalin.caminvisible"));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        // No store app installed: open the store page in a browser
                                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.obvalin.caminvisible"));
                                        startActivity(intent);
                                    }
                                } else if (pos == 5)
                                    finish();
                            }
                        });
                        popupWindow.setContentView(listView);
                        // With NO_GRAVITY the popup sits at x 0 and y equal to the tapped view's
                        // height, measured from the window's top-left corner.
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, view.getHeight());
                    }
                });

            }
        };
        thread.start();
    }

    /**
     * Image buttons stay disabled until setSelectedEffect or cancelSelectedEffect turns them back
     * on. Clearing effect_holder_show makes onSHTool toggle the options panel instead of the
     * effect list.
     */
    public void onClickEffectButton(View view) {
        isEnableIMGBTN(false);
        effect_holder_show = false;
        // The button's tag is the effect name, for example "sepia".
        handlerTagView(view.getTag().toString());
    }

    /**
     * Sorts an effect into one of three paths. The nine listed effects have no settings, so the
     * apply box shows and cBitmap previews at once. "boost" and "flip" open their own holders. Any
     * other name opens the shared "option" holder with the red, green and blue seek bars.
     */
    public void handlerTagView(String effect) {
        showEffectHolder(false);

        ArrayList<String> noOptions = new ArrayList<String>();
        noOptions.add("invert");
        noOptions.add("grayscale");
        noOptions.add("noise");
        noOptions.add("sepia");
        noOptions.add("sharpen");
        noOptions.add("emboss");
        noOptions.add("gaussian");
        noOptions.add("sketch");
        noOptions.add("vignette");

        // This is set before showOptions runs, because WidgetAccess is built from select_effect
        // and not from the holder name.
        select_effect = effect;

        // An indexOf of -1 means the name is not in the list, so the effect needs a settings
        // panel.
        if (noOptions.indexOf(effect) == -1) {
            if (effect.equals("boost") || effect.equals("flip"))
                showOptions(effect);
            else
                showOptions("option");
        } else {
            showEffSetBox(true);
            cBitmap();
        }
    }

    /**
     * Toggles whichever panel is active and swaps the button icon to match: the effect list when
     * no effect is in progress, otherwise holder_target.
     */
    public void onSHTool(View view) {
        if (showAd) {
            if (mAdView != null) mAdView.loadAd(adRequest);
        }
        if (effect_holder_show) {
            if (effect_holder.getVisibility() == View.VISIBLE) {
                setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.show));
                showEffectHolder(false);
            } else {
                setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.hide));
                showEffectHolder(true);
            }
        } else {
            if (holder_target.getVisibility() == View.VISIBLE) {
                setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.show));
                animSHtool(false);
            } else {
                setBackgroundByAPI((ImageView) view, getResources().getDrawable(R.drawable.hide));
                animSHtool(true);
            }
        }
    }

    /**
     * Discards the preview by redrawing the stored bitmap for indexbmp on its own tile; any other
     * index resets imageView to bitmaps.
     */
    public void cancelSelectedEffect(View view) {
        // Returns to the effect list, which makes it the panel onSHTool toggles again.
        effect_holder_show = true;

        showEffectHolder(true);
        animSHtool(false);

        switch (indexbmp) {
            case 1:
                setBackgroundByAPI(imageView1, new BitmapDrawable(getResources(), bitmap1));
                break;
            case 2:
                setBackgroundByAPI(imageView2, new BitmapDrawable(getResources(), bitmap2));
                break;
            case 3:
                setBackgroundByAPI(imageView3, new BitmapDrawable(getResources(), bitmap3));
                break;
            case 4:
                setBackgroundByAPI(imageView4, new BitmapDrawable(getResources(), bitmap4));
                break;
            case 5:
                setBackgroundByAPI(imageView5, new BitmapDrawable(getResources(), bitmap5));
                break;
            default:
                imageView.setImageBitmap(bitmaps);
                break;
        }

        // Turns back on the buttons that onClickEffectButton disabled.
        isEnableIMGBTN(true);
    }

    /**
     * Keeps the previewed effBitmap by storing it in the slot named by indexbmp; 1 to 5 pick a
     * tile and any other value picks bitmaps. Only this activity's fields change, and
     * MainActivity's static copies keep the earlier pictures.
     */
    public void setSelectedEffect(View view) {
        effect_holder_show = true;

        showEffectHolder(true);
        animSHtool(false);

        switch (indexbmp) {
            case 1:
                bitmap1 = effBitmap;
                break;
            case 2:
                bitmap2 = effBitmap;
                break;
            case 3:
                bitmap3 = effBitmap;
                break;
            case 4:
                bitmap4 = effBitmap;
                break;
            case 5:
                bitmap5 = effBitmap;
                break;
            default:
                bitmaps = effBitmap;
                break;
        }

        isEnableIMGBTN(true);
    }

    public void onClickBoostType(View view) {
        // The tag must be an integer string, or parseInt throws NumberFormatException. The holder
        // is updated before cBitmap previews the new type.
        boost_type = Integer.parseInt(view.getTag().toString());
        modifyBoostHolder();
        cBitmap();
    }

    public void onFlipV(View view) {
        // Each tap reverses the vertical flip and previews again, so two taps give back the first
        // preview.
        flip_v = !flip_v;
        cBitmap();
    }

    public void onFlipH(View view) {
        flip_h = !flip_h;
        cBitmap();
    }

    /**
     * Binds the seek bars for the effect, then finds its holder by resource name. For example,
     * "boost" looks up R.id.holder_boost and "option" looks up R.id.holder_option. getIdentifier
     * returns 0 when no such id exists, and findViewById then yields null.
     */
    public void showOptions(String effect) {
        if (!effect.equals("boost") && !effect.equals("flip")) {
            // Only the shared option holder is set up from select_effect; boost and flip need just
            // one listener each.
            WidgetAccess widgetAccess = new WidgetAccess(EffectforBitmap.this, select_effect);
            widgetAccess.setValueWidget();
            red_value.setOnSeekBarChangeListener(redChangeListener);
            green_value.setOnSeekBarChangeListener(greenChangeListener);
            blue_value.setOnSeekBarChangeListener(blueChangeListener);
        } else {
            if (effect.equals("boost")) {
                boost_value.setOnSeekBarChangeListener(boostChangeListener);

            } else if (effect.equals("flip")) {
                rotate_value.setOnSeekBarChangeListener(rotateChangeListener);
            }
        }
        int id = getResources().getIdentifier("holder_" + effect, "id", getPackageName());

        // holder_target must be set before animSHtool and showEffSetBox, which animate and hide
        // it.
        holder_target = (LinearLayout) findViewById(id);
        showEffectHolder(false);
        animSHtool(true);
        cBitmap();
    }

    /**
     * Showing makes the list visible right away while the animation plays. Hiding plays the
     * animation first and sets GONE only when it ends.
     */
    public void showEffectHolder(boolean show) {
        if (show) {
            animation = AnimationUtils.loadAnimation(EffectforBitmap.this, R.anim.effect_box_fade_out);
            effect_holder.startAnimation(animation);
            effect_holder.setVisibility(View.VISIBLE);

        } else {
            animation = AnimationUtils.loadAnimation(EffectforBitmap.this, R.anim.effect_box_fade_in);
            effect_holder.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    EffectforBitmap.this.animation.setAnimationListener(null);
                    effect_holder.clearAnimation();
                    // The list becomes GONE only after the animation, so it stays visible while
                    // the animation plays.
                    effect_holder.setVisibility(View.GONE);
                }
            });

        }

    }

    public void showImage() {
        // Opens the last entry that listFiles returns from the CameraEC folder. An empty folder, or
        // one that cannot be listed (listFiles gives null), shows a toast instead.
        File file = new File(Environment.getExternalStorageDirectory().toString() + "/CameraEC");
        // A missing folder is created, so listFiles then returns an empty array and the toast
        // shows.
        if (!file.exists())
            file.mkdir();
        Intent intent = new Intent();
        File[] files = file.listFiles();
        if (files != null && files.length > 0) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse("file://" + files[files.length - 1].getAbsolutePath()), "image/*");
            startActivity(intent);
        } else
            Toast.makeText(EffectforBitmap.this, getResources().getString(R.string.empty), Toast.LENGTH_LONG).show();

    }

    /**
     * Each argument is a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies to one
     * channel's label and seek bar together.
     */
    public void setVisibilityWidget(int red, int green, int blue) {
        red_label.setVisibility(red);
        red_value.setVisibility(red);
        green_label.setVisibility(green);
        green_value.setVisibility(green);
        blue_label.setVisibility(blue);
        blue_value.setVisibility(blue);
    }

    public void setWidgetTXT(String red, String green, String blue) {
        red_label.setText(red);
        green_label.setText(green);
        blue_label.setText(blue);
    }

    /**
     * Each max is set before its progress, because a SeekBar clamps progress to the current max;
     * with an old max of 100 and a progress of 150, the value would be cut to 100.
     */
    public void setWidgetSKB(int redMax, int greenMax, int blueMax, int red, int green, int blue) {
        red_value.setMax(redMax);
        red_value.setProgress(red);
        green_value.setMax(greenMax);
        green_value.setProgress(green);
        blue_value.setMax(blueMax);
        blue_value.setProgress(blue);
    }

    /**
     * Shows or hides holder_target together with the apply box. When hiding, holder_target becomes
     * GONE at once and the animation then runs on the hidden view.
     */
    public void animSHtool(boolean show) {
        if (show) {
            animation = AnimationUtils.loadAnimation(EffectforBitmap.this, R.anim.holder_bottom_fade_out);
            holder_target.setVisibility(View.VISIBLE);
            holder_target.startAnimation(animation);
            showEffSetBox(true);
        } else {
            animation = AnimationUtils.loadAnimation(EffectforBitmap.this, R.anim.holder_bottom_fade_in);
            holder_target.setVisibility(View.GONE);
            holder_target.startAnimation(animation);
            showEffSetBox(false);
        }
    }

    /**
     * Shows the apply box at once. Hiding waits for the animation to end and then hides both the
     * apply box and holder_target.
     */
    public void showEffSetBox(boolean show) {
        if (show) {
            animation = AnimationUtils.loadAnimation(EffectforBitmap.this, R.anim.holder_top_fade_out);
            apply_effect.setVisibility(View.VISIBLE);
            apply_effect.startAnimation(animation);
        } else {
            animation = AnimationUtils.loadAnimation(EffectforBitmap.this, R.anim.holder_top_fade_in);
            apply_effect.startAnimation(animation);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    EffectforBitmap.this.animation.setAnimationListener(null);
                    holder_target.clearAnimation();
                    holder_target.setVisibility(View.GONE);
                    apply_effect.clearAnimation();
                    apply_effect.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Stores the display's full width and height in pixels in widthc and heightc.
     */
    public void getSizeScreen() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        widthc = metrics.widthPixels;
        heightc = metrics.heightPixels;
    }

    /**
     * Replaces everything in the frame with a single ImageView of screen size showing the bitmap.
     * FIT_XY stretches the image without keeping its aspect ratio. Both bitmaps and imageView are
     * set here, and they are what the default branch of cancelSelectedEffect and setSelectedEffect
     * works on.
     */
    public void setBitmapImageView(Bitmap bitmap) {
        bitmaps = bitmap;
        linearLayout.removeAllViews();
        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(widthc, heightc));
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        linearLayout.addView(imageView);
    }

    /**
     * True while the effect list is the active panel; false from picking an effect until it is
     * applied or cancelled.
     */
    private boolean effect_holder_show = true;
    /**
     * Starts true and is saved in the Bundle; it turns false only through the banner's
     * leave-application callback.
     */
    boolean showAd = true;
}
