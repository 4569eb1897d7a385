/*
 * Drives oku through Robolectric: each test builds the activity for one esmaid page, acts on its
 * views and reads back texts, colours, sizes, visibility, started intents, log lines and the
 * private MediaPlayer field mp. setUp gives every raw sayfa track from 439 to 582 a 12-second
 * duration so the shadow player can prepare it, and fixes the default locale to English.
 * Preferences are written to the "xmlFile" store before a page is opened, because oku reads them
 * while it is being set up.
 */
package com.selrirex.ymnfv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OkuTest {

    private static final int DURATION = 12000;
    /**
     * JUnit makes a new instance for each test, so this holds the locale from before setUp changed
     * it and tearDown puts it back; Locale.setDefault is JVM-wide and would otherwise leak into
     * later tests.
     */
    private final Locale locale = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The device's part: every page's audio is a 12 s track.
        for (int page = 439; page <= 582; page++) {
            // getIdentifier returns 0 when no raw resource has that name.
            int id = app.getResources().getIdentifier("sayfa" + page, "raw", app.getPackageName());
            // Pages with no track are skipped instead of registering a URI with id 0.
            if (id != 0) {
                // The URI must match the data source oku gives the player for the shadow to find
                // this entry; the second MediaInfo argument is a preparation delay of 0 ms.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.selrirex.ymnfv/" + id),
                        new ShadowMediaPlayer.MediaInfo(DURATION, 0));
            }
        }
        Locale.setDefault(Locale.ENGLISH);
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
    }

    private ActivityController<oku> controller(int page) {
        Intent intent = new Intent(app, oku.class).putExtra("esmaid", page);
        // setup() runs the activity through create, start, resume and visible, so the page is
        // fully built when a test reads it.
        return Robolectric.buildActivity(oku.class, intent).setup();
    }

    private oku open(int page) {
        return controller(page).get();
    }

    private String text(oku screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private MediaPlayer player(oku screen) throws Exception {
        // Reads the private field by name, so renaming mp in oku breaks every audio test.
        java.lang.reflect.Field field = oku.class.getDeclaredField("mp");
        field.setAccessible(true);
        return (MediaPlayer) field.get(screen);
    }

    private int icon(oku screen) {
        // getCreatedFromResId tells which drawable resource the Play button currently shows.
        return shadowOf(((ImageButton) screen.findViewById(R.id.Play)).getDrawable()).getCreatedFromResId();
    }

    private int color(oku screen, int id) {
        // The cast requires the view's background to be a plain colour.
        return ((ColorDrawable) screen.findViewById(id).getBackground()).getColor();
    }

    private void preferences(String key, Object value) {
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences("xmlFile", Context.MODE_PRIVATE).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            editor.putInt(key, (Integer) value);
        }
        // commit writes synchronously, so the page opened next reads the new value.
        editor.commit();
    }

    @Test
    public void pageShowsItsVersesInEnglishAndTurkish() {
        oku screen = open(440);
        assertEquals("Ya-Sin Surah", text(screen, R.id.tv1));
        // Page 440 holds verses 3 and 4, and each Arabic entry ends with a space, so the text ends
        // with one.
        assertEquals("3 سورة يس، الآية 3 4 سورة يس، الآية 4 ", text(screen, R.id.tv2));
        // Latin entries are separated by a blank line and two spaces, and the same separator
        // follows the last entry.
        assertEquals("3. Ya-Sin, verse 3 (Latin placeholder)\n\n  4. Ya-Sin, verse 4 (Latin placeholder)\n\n  ",
                text(screen, R.id.tv3));
        assertTrue(text(screen, R.id.tv4).startsWith("3. Ya-Sin, meaning of verse 3 (placeholder)\n\n  4. "));

        // With the locale set to Turkish before opening, the title and meanings come out in
        // Turkish.
        Locale.setDefault(new Locale("tr", "TR"));
        screen = open(582);
        assertEquals("Nebe Suresi", text(screen, R.id.tv1));
        assertTrue(text(screen, R.id.tv4).startsWith("3. Nebe suresi, 3. ayetin meali (yer tutucu)\n\n  4. "));
    }

    @Test
    public void colourThemeAndUnknownThemeKeepsLayoutColours() {
        // Theme 2 paints rl2 and lllatince with its own colours.
        preferences("deneme", 2);
        oku screen = open(510);
        assertEquals(0xFF42210D, color(screen, R.id.rl2));
        assertEquals(0xFFE8CA90, color(screen, R.id.lllatince));

        // 7 is no theme oku knows, so the colours come from the layout.
        preferences("deneme", 7);
        screen = open(510);
        assertEquals(0xFF5D4037, color(screen, R.id.rl1));
        assertEquals(0xFFFFF8E1, color(screen, R.id.baslik));
    }

    @Test
    public void hiddenSectionIsEmptied() {
        // With isChecked2 off, analatin loses its child while the Arabic and Turkish sections keep
        // theirs.
        preferences("isChecked2", false);
        oku screen = open(533);
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.anaarap)).getChildCount());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.analatin)).getChildCount());
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.anaturkce)).getChildCount());
    }

    @Test
    public void zoomButtonsResizeTexts() {
        oku screen = open(561);
        // getTextSize returns pixels, so each expected sp size is multiplied by scaledDensity.
        float sp = screen.getResources().getDisplayMetrics().scaledDensity;
        screen.findViewById(R.id.zoomButton1).performClick();
        assertEquals(36 * sp, ((TextView) screen.findViewById(R.id.tv2)).getTextSize(), 0.01);
        assertEquals(22 * sp, ((TextView) screen.findViewById(R.id.tv3)).getTextSize(), 0.01);
        // One zoom-in then two zoom-outs is a net step down: tv2 goes 36 to 34 to 32 sp, so each
        // click moves 2 sp.
        screen.findViewById(R.id.zoomButton2).performClick();
        screen.findViewById(R.id.zoomButton2).performClick();
        assertEquals(32 * sp, ((TextView) screen.findViewById(R.id.tv2)).getTextSize(), 0.01);
        assertEquals(18 * sp, ((TextView) screen.findViewById(R.id.tv4)).getTextSize(), 0.01);
    }

    @Test
    public void playButtonPlaysAndPausesThePageAudio() throws Exception {
        oku screen = open(441);
        MediaPlayer mp = player(screen);
        // The registered 12 s duration proves the player was prepared from the page's track.
        assertEquals(DURATION, mp.getDuration());
        screen.findViewById(R.id.Play).performClick();
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(screen));
        screen.findViewById(R.id.Play).performClick();
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.ic_play, icon(screen));
    }

    @Test
    public void seekMovesFiveSecondsClampedToEndAndStart() throws Exception {
        oku screen = open(442);
        MediaPlayer mp = player(screen);
        screen.findViewById(R.id.Play).performClick();
        // Pausing the player directly leaves the button showing pause.
        mp.pause();
        seek(screen, R.id.Forward, 5000);
        seek(screen, R.id.Forward, 10000);
        // Two forward steps of 5000 ms reach 10000; the icon is untouched because the end was not
        // hit.
        assertEquals(R.drawable.ic_pause, icon(screen));
        // 10000 plus 5000 would pass 12000, so the position is clamped to the track's end and the
        // icon turns to play.
        seek(screen, R.id.Forward, DURATION);
        assertEquals(R.drawable.ic_play, icon(screen));
        seek(screen, R.id.Backward, 7000);
        seek(screen, R.id.Backward, 2000);
        // From 12000, steps back give 7000 and 2000, then 2000 minus 5000 is clamped to 0.
        seek(screen, R.id.Backward, 0);
    }

    private void seek(oku screen, int button, int expected) throws Exception {
        screen.findViewById(button).performClick();
        // Runs what was posted to the main looper so the seek has taken effect before the position
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(expected, player(screen).getCurrentPosition());
    }

    @Test
    public void arrowsOpenNeighbourPagesAndStopTheAudio() throws Exception {
        oku screen = open(512);
        MediaPlayer mp = player(screen);
        screen.findViewById(R.id.Play).performClick();
        screen.findViewById(R.id.ileri).performClick();
        // Leaving the page must stop its audio.
        assertFalse(mp.isPlaying());
        assertTrue(screen.isFinishing());
        assertEquals(513, shadowOf(screen).getNextStartedActivity().getIntExtra("esmaid", 0));

        screen = open(512);
        screen.findViewById(R.id.geri).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(oku.class.getName(), started.getComponent().getClassName());
        assertEquals(511, started.getIntExtra("esmaid", 0));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void arrowsAreHiddenAtSectionEnds() {
        // Each pair is a section's first and last page; the first pages match the pages ara opens.
        int[][] ends = {{439, 444}, {510, 514}, {533, 536}, {561, 563}, {581, 582}};
        for (int[] section : ends) {
            oku first = open(section[0]);
            assertEquals(View.INVISIBLE, first.findViewById(R.id.geri).getVisibility());
            assertEquals(View.VISIBLE, first.findViewById(R.id.ileri).getVisibility());
            oku last = open(section[1]);
            assertEquals(View.VISIBLE, last.findViewById(R.id.geri).getVisibility());
            assertEquals(View.INVISIBLE, last.findViewById(R.id.ileri).getVisibility());
        }
    }

    @Test
    public void backKeyOpensAraWithNoInterstitialLoaded() throws Exception {
        oku screen = open(534);
        MediaPlayer mp = player(screen);
        screen.findViewById(R.id.Play).performClick();
        // InterstitialAd.load here reports failure at once, so oku logs that no ad was ready and
        // opens ara directly.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(ara.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(mp.isPlaying());
        assertTrue(screen.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("TAG").stream()
                .anyMatch(log -> log.msg.equals("The interstitial ad wasn't ready yet.")));
    }

    @Test
    public void audioFocusPausesAndPlaysAndIsGivenBack() throws Exception {
        ActivityController<oku> controller = controller(563);
        oku screen = controller.get();
        MediaPlayer mp = player(screen);
        // oku registers itself as the audio focus listener, so the test can call it with focus
        // changes.
        ShadowAudioManager audio = shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE));
        AudioManager.OnAudioFocusChangeListener listener = audio.getLastAudioFocusRequest().listener;
        assertSame(screen, listener);

        // Regaining focus starts playback and shows pause; a transient loss pauses and shows play.
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(mp.isPlaying());
        assertEquals(R.drawable.ic_pause, icon(screen));
        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.ic_play, icon(screen));

        listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        // Pausing the activity while audio plays must stop it and reset the icon.
        controller.pause();
        assertFalse(mp.isPlaying());
        assertEquals(R.drawable.ic_play, icon(screen));
        // Destroying the activity gives back audio focus and releases the player, leaving it in
        // the END state.
        controller.stop().destroy();
        assertSame(screen, audio.getLastAbandonedAudioFocusListener());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
    }

    @Test
    public void bannerSitsInReklamAndInterstitialFailsToLoad() {
        oku screen = open(581);
        assertTrue(((ViewGroup) screen.findViewById(R.id.reklam)).getChildAt(0) instanceof AdView);
        // The failed interstitial load is logged under this tag with LoadAdError's toString text.
        assertTrue(ShadowLog.getLogsForTag("ControlsProviderService").stream()
                .anyMatch(log -> log.msg.startsWith("LoadAdError")));
    }
}
