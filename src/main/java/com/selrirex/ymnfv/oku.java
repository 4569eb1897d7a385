/*
 * Shows one numbered page of text with matching audio, taking the page number from the launching
 * intent's "esmaid" extra. onCreate does all the setup in order: it applies the saved theme, text
 * sizes and section choices, reads every row of the hersey table for that page into the Arabic,
 * Latin and translation views, and builds a player for the raw audio named after the page. The
 * button handlers, the audio focus callback and the lifecycle methods all share that one player,
 * mp. Moving to the previous or next page starts a fresh copy of this activity with a new page
 * number and finishes the current one. An interstitial ad is loaded here and shown on back press,
 * and an adaptive banner is added at the bottom.
 */
package com.selrirex.ymnfv;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.Locale;

public class oku extends AppCompatActivity implements MediaPlayer.OnCompletionListener, AudioManager.OnAudioFocusChangeListener {

    /**
     * Holds the loaded interstitial. It stays null until the load callback succeeds and is set
     * back to null on failure, so the back key shows it only when it has loaded.
     */
    private InterstitialAd mInterstitialAd;
    private ImageButton btnPlay, btnForward, btnBackward, geri, ileri;
    /**
     * Helper for the bundled database. It is opened once in onCreate, and the readable handle is
     * closed after the page rows are read.
     */
    DatabaseHelper dbHelper;
    private AudioManager mAudioManager;
    /**
     * The four text views: the page title, the Arabic text, the Latin text and the translation.
     */
    private TextView isim, arapca, latin, meall;
    /**
     * The one player that the play, seek, focus, pause and destroy code all act on. It is replaced
     * in onCreate before any handler can run.
     */
    private MediaPlayer mp;
    private String strisim;
    // Zoom
    private int size_iki = 0;
    /**
     * Text size in sp for the Latin and translation views. size_iki is the Arabic size. The zoom
     * buttons move both by 2, so the gap between them stays as loaded, for example 34 minus 20
     * gives 14.
     */
    private int size;
    /**
     * These flags come from preferences and say whether the Arabic, Latin and translation sections
     * stay. A false flag empties that section's container.
     */
    private boolean isChecked1, isChecked2, isChecked3;
    /**
     * Step in milliseconds for the forward button. The backward button uses seekBackwardTime the
     * same way.
     */
    private int seekForwardTime = 5000; // 5000 milliseconds
    private int seekBackwardTime = 5000; // 5000 milliseconds
    /**
     * The page number as text. It is used in the SQL filter and in the audio resource name.
     */
    private String sira;
    private Context context = this;
    /**
     * Current page number. The navigation buttons step it by one and pass it to the next activity.
     */
    private int esmaId;
    private String strcuz = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oku);


        // All three sections are shown by default. The default sizes are
        // 20 for Latin and meaning and 34 for Arabic.
        SharedPreferences sharedpreferences2 = getSharedPreferences(
                "xmlFile", MODE_PRIVATE);
        // The preferences are read only here, so changes saved elsewhere apply when the next page
        // opens.
        isChecked1 = sharedpreferences2.getBoolean("isChecked1", true);
        isChecked2 = sharedpreferences2.getBoolean("isChecked2", true);
        isChecked3 = sharedpreferences2.getBoolean("isChecked3", true);
        size = sharedpreferences2.getInt("size", 20);
        size_iki = sharedpreferences2.getInt("size_iki", 34);

        int index;
        // Theme index. Values 0 to 3 each give one color to the two outer layouts and another to
        // the four panels. Any other value leaves the layout's own colors.
        index = sharedpreferences2.getInt("deneme", 0);// 0 is DefaultValue
        if (index == 0) {
            RelativeLayout rl1 = findViewById(R.id.rl1);
            RelativeLayout rl2 = findViewById(R.id.rl2);
            rl1.setBackgroundColor(Color.parseColor("#d49427"));
            rl2.setBackgroundColor(Color.parseColor("#d49427"));
            LinearLayout baslik = findViewById(R.id.baslik);
            LinearLayout llarapca = findViewById(R.id.llarapca);
            LinearLayout lllatince = findViewById(R.id.lllatince);
            LinearLayout llturkce = findViewById(R.id.llturkce);
            baslik.setBackgroundColor(Color.parseColor("#f9f6f1"));
            llarapca.setBackgroundColor(Color.parseColor("#f9f6f1"));
            lllatince.setBackgroundColor(Color.parseColor("#f9f6f1"));
            llturkce.setBackgroundColor(Color.parseColor("#f9f6f1"));
        } else if (index == 1) {
            RelativeLayout rl1 = findViewById(R.id.rl1);
            RelativeLayout rl2 = findViewById(R.id.rl2);
            rl1.setBackgroundColor(Color.parseColor("#A86840"));
            rl2.setBackgroundColor(Color.parseColor("#A86840"));
            LinearLayout baslik = findViewById(R.id.baslik);
            LinearLayout llarapca = findViewById(R.id.llarapca);
            LinearLayout lllatince = findViewById(R.id.lllatince);
            LinearLayout llturkce = findViewById(R.id.llturkce);
            baslik.setBackgroundColor(Color.parseColor("#FFE89E"));
            llarapca.setBackgroundColor(Color.parseColor("#FFE89E"));
            lllatince.setBackgroundColor(Color.parseColor("#FFE89E"));
            llturkce.setBackgroundColor(Color.parseColor("#FFE89E"));
        } else if (index == 2) {
            RelativeLayout rl1 = findViewById(R.id.rl1);
            RelativeLayout rl2 = findViewById(R.id.rl2);
            rl1.setBackgroundColor(Color.parseColor("#42210D"));
            rl2.setBackgroundColor(Color.parseColor("#42210D"));
            LinearLayout baslik = findViewById(R.id.baslik);
            LinearLayout llarapca = findViewById(R.id.llarapca);
            LinearLayout lllatince = findViewById(R.id.lllatince);
            LinearLayout llturkce = findViewById(R.id.llturkce);
            baslik.setBackgroundColor(Color.parseColor("#E8CA90"));
            llarapca.setBackgroundColor(Color.parseColor("#E8CA90"));
            lllatince.setBackgroundColor(Color.parseColor("#E8CA90"));
            llturkce.setBackgroundColor(Color.parseColor("#E8CA90"));
        } else if (index == 3) {
            RelativeLayout rl1 = findViewById(R.id.rl1);
            RelativeLayout rl2 = findViewById(R.id.rl2);
            rl1.setBackgroundColor(Color.parseColor("#9F7D46"));

            rl2.setBackgroundColor(Color.parseColor("#9F7D46"));
            LinearLayout baslik = findViewById(R.id.baslik);
            LinearLayout llarapca = findViewById(R.id.llarapca);
            LinearLayout lllatince = findViewById(R.id.lllatince);
            LinearLayout llturkce = findViewById(R.id.llturkce);
            baslik.setBackgroundColor(Color.parseColor("#FFD9AB"));
            llarapca.setBackgroundColor(Color.parseColor("#FFD9AB"));
            lllatince.setBackgroundColor(Color.parseColor("#FFD9AB"));
            llturkce.setBackgroundColor(Color.parseColor("#FFD9AB"));
        }


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Load the interstitial ad.
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i("ControlsProviderService", "onAdLoaded");
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        Log.d("ControlsProviderService", loadAdError.toString());
                        mInterstitialAd = null;
                    }
                });

        mAudioManager = (AudioManager) getSystemService(
                Context.AUDIO_SERVICE);
        // Asks for music-stream focus with this activity as the listener. Later focus changes
        // arrive in onAudioFocusChange, and onDestroy gives the focus up.
        mAudioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

        btnPlay = findViewById(R.id.Play); // play / pause
        btnForward = findViewById(R.id.Forward); // forward
        btnBackward = findViewById(R.id.Backward); // backward
        geri = findViewById(R.id.geri); // geri
        ileri = findViewById(R.id.ileri); // ileri

        // Mediaplayer
        mp = new MediaPlayer();

        // TextViev
        isim = findViewById(R.id.tv1);
        arapca = findViewById(R.id.tv2);
        latin = findViewById(R.id.tv3);
        meall = findViewById(R.id.tv4);

        Bundle extras = getIntent().getExtras();
        // The launching intent must carry an int under "esmaid". It decides the query, the audio
        // resource and which navigation buttons show.
        esmaId = extras.getInt("esmaid");

        // page number used for the query and the audio resource
        sira = String.valueOf(esmaId);

        // hide the back button on the first page of each section
        if (esmaId == 439) {
            geri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 510) {
            geri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 533) {
            geri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 561) {
            geri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 581) {
            geri.setVisibility(View.INVISIBLE);
        }

        // hide the next button on the last page of each section
        if (esmaId == 444) {
            ileri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 514) {
            ileri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 536) {
            ileri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 563) {
            ileri.setVisibility(View.INVISIBLE);
        }else if (esmaId == 582) {
            ileri.setVisibility(View.INVISIBLE);
        }

        // Veritabanını yükleme tanımlamaca yapma
        dbHelper = new DatabaseHelper(this);
        // The helper is created, prepared and opened before the readable handle is taken.
        dbHelper.createDataBase();
        dbHelper.openDataBase();
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // These lists are filled in step, one entry per row, so they always have the same length
        // and their indexes match in the loop below.
        ArrayList<String> alarap = new ArrayList<String>();
        ArrayList<String> alatince = new ArrayList<String>();
        ArrayList<String> aturkce = new ArrayList<String>();
        ArrayList<String> asecde = new ArrayList<String>();
        // The filter uses the decimal page number. Every verse row of that page comes back, each
        // with its verse numbers, texts, two translations and two title forms.
        Cursor c = db.rawQuery("SELECT "
                + "sayfa_no, " //0
                + "arapca, "//1
                + "arap_ayet_no," //2
                + "ayetno, " //3
                + "t_meal, " //4
                + "i_meal," //5
                + "latin, " //6
                + "cuz_no," //7
                + "i_isim, " //8
                + "t_isim, " //9
                + "secde " //10
                + "FROM hersey WHERE sayfa_no like " + "'" + sira + "'", null);
        while (c.moveToNext()) {

            String dcuz_no = c.getString(c.getColumnIndex("sayfa_no"));

            String dbcuz = c.getString(c.getColumnIndex("cuz_no"));

            String dbsure = c.getString(c.getColumnIndex("t_isim"));
            String dbsureen = c.getString(c.getColumnIndex("i_isim"));

            String darapca = c.getString(c.getColumnIndex("arapca"));

            String dbaetno = c.getString(c.getColumnIndex("arap_ayet_no"));

            String dayetno = c.getString(c.getColumnIndex("ayetno"));

            String dlatince = c.getString(c.getColumnIndex("latin"));

            String dturkce = c.getString(c.getColumnIndex("t_meal"));

            String dingilizce = c.getString(c.getColumnIndex("i_meal"));

            String dsecde = c.getString(c.getColumnIndex("secde"));

            // The Arabic verse number comes before the Arabic text with no separator. The Latin
            // and translation entries get a "N. " prefix, so verse 3 reads "3. ...".
            alarap.add(dbaetno + darapca);
            alatince.add(dayetno + ". " + dlatince);
            // A Turkish device locale picks the t_meal column. Any other language gets i_meal.
            if (Locale.getDefault().getLanguage().equals("tr")) {
                aturkce.add(dayetno + ". " + dturkce);
            } else {
                aturkce.add(dayetno + ". " + dingilizce);
            }
            asecde.add(dsecde);
            // The title is set again for each row, so the last row's title is the one shown. All
            // rows of a page are expected to share it.
            strisim = dbsure + " Suresi"
            ;
            // Set Titleface name
            Typeface font = Typeface.createFromAsset(getAssets(),
                    "fonts/ShaikhHamdullahBasicVolt.ttf");
            arapca.setTypeface(font);
            // The title is t_isim plus " Suresi" on a Turkish locale, and i_isim plus " Surah"
            // otherwise.
            if (Locale.getDefault().getLanguage().equals("tr")) {
                isim.setText(dbsure + " Suresi");
            } else {
                isim.setText(dbsureen + " Surah");
            }
        }

        // Appends all verses in query order. Latin and translation entries are split by blank
        // lines, while Arabic entries run on, separated only by the verse numbers they carry.
        for (int i = 0; i < alarap.size(); i++) {
            // Arapça
            arapca.append(alarap.get(i));
            latin.append(alatince.get(i));
            meall.append(aturkce.get(i));
            latin.append("\n\n  ");
            meall.append("\n\n  ");
        }
        c.close();
        db.close();

        // Emptying the container takes the section off the screen, although its text view was
        // still filled above.
        if (isChecked1 == false) {
            LinearLayout anaarap = findViewById(R.id.anaarap);
            anaarap.removeAllViews();// remove all views
        }
        if (isChecked2 == false) {
            LinearLayout analatin = findViewById(R.id.analatin);
            analatin.removeAllViews();// remove all views
        }
        if (isChecked3 == false) {
            LinearLayout anaturkce = findViewById(R.id.anaturkce);
            anaturkce.removeAllViews();// remove all views
        }

        // Listeners // Mediaplayer
        mp.setOnCompletionListener(this);

        // The audio is looked up by resource name built from the page number, so page 440 plays
        // raw/sayfa440. This creates a new player that replaces the one made earlier, which is
        // released first, and the play, seek and focus handlers all act on this new instance.
        mp.release();
        // The resource id is looked up by name at run time, so each page needs a raw file named
        // "sayfa" followed by its number.
        mp = MediaPlayer.create(this, getResources()
                .getIdentifier("sayfa" + sira,
                        "raw", getPackageName()));

        // Applies the loaded sizes. With the defaults, Arabic is 34 sp and the other two are 20
        // sp.
        arapca.setTextSize(size_iki);
        meall.setTextSize(size);
        latin.setTextSize(size);

        // Zoom butonlarının işleyişi
        ZoomButton zb1 = findViewById(R.id.zoomButton1);
        ZoomButton zb2 = findViewById(R.id.zoomButton2);

        // Listeners
        zb1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Zooming in adds 2 to both sizes with no upper limit. Starting from 20 and 34,
                // one press gives 22 and 36.
                size = size + 2;
                size_iki = size_iki + 2;
                arapca.setTextSize(size_iki);
                meall.setTextSize(size);
                latin.setTextSize(size);

            }
        });
        zb2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smaller size stops at 2 sp, so the texts never shrink to nothing.
                if (size <= 2) {
                    return;
                }
                // The check above only looks at the Latin and translation size. From 4 and 18, one
                // press gives 2 and 16, and after that the button does nothing.
                size = size - 2;
                size_iki = size_iki - 2;
                arapca.setTextSize(size_iki);
                meall.setTextSize(size);
                latin.setTextSize(size);
            }
        });
        /**
         * Play button click event
         * plays a song and changes button to pause image
         * pauses a song and changes button to play image
         * */
        btnPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // check for already playing
                if (mp.isPlaying()) {
                    if (mp != null) {

                        mp.pause();
                        // Changing button image to play button
                        btnPlay.setImageResource(R.drawable.ic_play);
                    }
                } else {
                    // Resume song
                    if (mp != null) {

                        mp.start();
                        // Changing button image to pause button
                        btnPlay.setImageResource(R.drawable.ic_pause);
                    }
                }

            }
        });


        /**
         * Forward button click event
         * Forwards song specified seconds
         * */
        btnForward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // get current song position
                int currentPosition = mp.getCurrentPosition();
                // check if seekForward time is lesser than song duration
                if (currentPosition + seekForwardTime <= mp.getDuration()) {
                    // forward song
                    mp.seekTo(currentPosition + seekForwardTime);
                } else {
                    // forward to end position
                    btnPlay.setImageResource(R.drawable.ic_play);
                    mp.seekTo(mp.getDuration());
                }
            }
        });

        /**
         * Backward button click event
         * Backward song to specified seconds
         * */
        btnBackward.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // get current song position
                int currentPosition = mp.getCurrentPosition();
                // check if seekBackward time is greater than 0 sec
                if (currentPosition - seekBackwardTime >= 0) {
                    // backward song
                    mp.seekTo(currentPosition - seekBackwardTime);
                } else {
                    // backward to starting position
                    mp.seekTo(0);
                }
            }
        });

        /**
         * Button Click event for geri button
         * Opens the previous page
         * */
        geri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The page number goes down before the comparisons, so they test the page being
                // opened. The new activity then sets its own button visibility in onCreate.
                if (--esmaId == 443) {
                    ileri.setVisibility(View.VISIBLE);
                } else if (esmaId == 513) {
                    ileri.setVisibility(View.VISIBLE);
                } else if (esmaId == 535) {
                    ileri.setVisibility(View.VISIBLE);
                } else if (esmaId == 561) {
                    ileri.setVisibility(View.VISIBLE);
                } else if (esmaId == 581) {
                    ileri.setVisibility(View.VISIBLE);
                }
                // Playback is stopped before this activity is replaced. onDestroy later releases
                // the player.
                mp.stop();
                // open previous page
                Intent intent = new Intent(getApplicationContext(), oku.class);
                intent.putExtra("esmaid", esmaId);
                startActivity(intent);
                finish();
            }

        });
        /**
         * Button Click event for ileri button
         * Opens the next page
         * */
        ileri.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The page number goes up before the comparisons, so they test the target page,
                // the same way as in the geri handler.
                if (++esmaId == 440) {
                    geri.setVisibility(View.VISIBLE);
                } else if (esmaId == 511) {
                    geri.setVisibility(View.VISIBLE);
                } else if (esmaId == 534) {
                    geri.setVisibility(View.VISIBLE);
                } else if (esmaId == 562) {
                    geri.setVisibility(View.VISIBLE);
                } else if (esmaId == 582) {
                    geri.setVisibility(View.VISIBLE);
                }
                mp.stop();
                // open next page
                Intent intent = new Intent(getApplicationContext(), oku.class);
                intent.putExtra("esmaid", esmaId);
                startActivity(intent);
                finish();
            }
        });


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Container for the banner ad
        adContainerView = findViewById(R.id.reklam);

        // Create an ad view
        adView = new AdView(this);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        adContainerView.addView(adView);

        // Start loading the ad in the background.
        loadBanner();
    }

    /**
     * These banner fields are declared after onCreate but are set inside it, before loadBanner
     * uses them.
     */
    private FrameLayout adContainerView;
    private AdView adView;
    /**
     * Gives the banner an adaptive size from the screen width, then starts an asynchronous load.
     * It must run after adView has been created.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder().build();

        // Get the size here
        AdSize adSize = getAdSize();

        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the pixel width to dp for the adaptive size. For example, 1080 px at density
        // 2.75 gives 392.7, which is cut down to 392.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this,adWidth);
    }

    /**
     * Nothing happens at completion. The play button image changes only in the click, seek-to-end,
     * focus and pause code.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
    }

    // ON BACKPRESSED
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key opens the ara activity, stops the audio, shows the interstitial if it has
        // loaded, and finishes this page.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            startActivity(new Intent(this, ara.class));
            mp.stop();

            if (mInterstitialAd != null) {
                mInterstitialAd.show(oku.this);
            } else {
                Log.d("TAG", "The interstitial ad wasn't ready yet.");
            }

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
        // Gives up the focus requested in onCreate before releasing the player, so no further
        // focus callbacks are expected.
        mAudioManager.abandonAudioFocus(this);
        mp.release();
    }
    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every loss value is zero or below, and the gain value is positive. So any loss pauses
        // playback and a gain resumes it, with the button image kept in step.
        if (focusChange <= 0) {
            //LOSS -> PAUSE
            mp.pause();
            // Changing button image to play button
            btnPlay.setImageResource(R.drawable.ic_play);
        } else {
            //GAIN -> PLAY
            mp.start();
            // Changing button image to pause button
            btnPlay.setImageResource(R.drawable.ic_pause);
        }
    }
    @Override
    protected void onPause() {
        // Pauses the audio whenever the activity leaves the foreground and shows the play image,
        // so playback resumes only when the user presses play or focus comes back.
        mp.pause();
        // Changing button image to play button
        btnPlay.setImageResource(R.drawable.ic_play);
        super.onPause();
    }

}
