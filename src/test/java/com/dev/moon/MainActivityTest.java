/*
 * Drives MainActivity under Robolectric through its controls and checks the results through
 * shadows and the activity's static fields: aura visibility, the click sound, looping tracks,
 * timer countdowns, the rate dialog and ad loads. Each test begins in start(), which clears the
 * statics and builds a fresh activity. The helpers click views by id, pick a timer option from the
 * latest dialog, and read the six sound flags in SOUNDS order. Time is moved forward by idling the
 * main looper, which also runs the posted ad load.
 */
package com.dev.moon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final int[] BUTTONS = {R.id.imageViewColors, R.id.imageViewForest, R.id.imageViewJungle,
            R.id.imageViewSea, R.id.imageViewRiver, R.id.imageViewRain, R.id.imageViewFire, R.id.imageViewTimer};
    static final int[] AURAS = {R.id.imageViewAura, R.id.imageViewAura2, R.id.imageViewAura3,
            R.id.imageViewAura4, R.id.imageViewAura5, R.id.imageViewAura6};
    /**
     * Same order as TRACKS and flags(), so index i ties a button to its raw track and its on/off
     * flag.
     */
    static final int[] SOUNDS = {R.id.imageViewForest, R.id.imageViewJungle, R.id.imageViewSea,
            R.id.imageViewRiver, R.id.imageViewRain, R.id.imageViewFire};
    static final int[] TRACKS = {R.raw.forest, R.raw.jungle, R.raw.sea, R.raw.river, R.raw.rain, R.raw.fire};
    static final String SELECT_TIMER = "Select Timer before sound, please.";

    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        // These statics outlive one activity instance, as the recreate check relies on, so each
        // test starts from all sounds off, no player and the timer value that the Infinitive
        // choice sets.
        MainActivity.onOfSound1 = MainActivity.onOfSound2 = MainActivity.onOfSound3 = 0;
        MainActivity.onOfSound4 = MainActivity.onOfSound5 = MainActivity.onOfSound6 = 0;
        MainActivity.timerSetTo = 40_000_000;
        MainActivity.mediaPlayer = null;
        // Tracks longer than any test idles: Robolectric's looping emulation schedules each new loop
        // twice, so a short looping track floods the main looper within minutes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        // setup() takes the activity through create, start and resume, so its views are laid out
        // and clickable.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    void click(int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Opens the timer dialog and clicks one of its options; ShadowDialog.getLatestDialog() is the
     * dialog the timer button has just shown.
     */
    void chooseTimer(int id) {
        click(R.id.imageViewTimer);
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    int[] flags() {
        return new int[] {MainActivity.onOfSound1, MainActivity.onOfSound2, MainActivity.onOfSound3,
                MainActivity.onOfSound4, MainActivity.onOfSound5, MainActivity.onOfSound6};
    }

    @Test
    public void opensWithTheButtonsAndHiddenAuras() {
        for (int id : BUTTONS) {
            assertTrue(activity.findViewById(id).isShown());
        }
        for (int id : AURAS) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void firstAdIsShownOnLoadAndTheThirdColourStepReloadsUnshown() {
        // loadAd only posts its completion to the main looper, so the ad counts as loaded only
        // after an idle. A load followed by show() reads as not loaded, because show() marks the
        // ad used.
        InterstitialAd ad = ReflectionHelpers.getStaticField(MainActivity.class, "interAd");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ad.isLoaded());
        for (int i = 0; i < 3; i++) {
            click(R.id.imageViewColors);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isLoaded());
    }

    @Test
    public void colourPressesWalkTheAurasAndPlayTheClick() {
        for (int press = 0; press < 7; press++) {
            shadowOf(MainActivity.soundPool).clearPlayed();
            click(R.id.imageViewColors);
            assertTrue(shadowOf(MainActivity.soundPool).wasResourcePlayed(R.raw.blop));
            int shown = press % 6; // the sixth press (shown == 5) hides them all
            for (int a = 0; a < 6; a++) {
                // Worked case: press 7 gives 6 % 6 = 0, so the first aura shows again after the
                // all-hidden sixth press.
                int expected = a == shown && shown < 5 ? View.VISIBLE : View.INVISIBLE;
                assertEquals("press " + (press + 1) + ", aura " + (a + 1), expected,
                        activity.findViewById(AURAS[a]).getVisibility());
            }
        }
    }

    @Test
    public void eachSoundButtonPlaysItsTrackAndStopsTheOneBefore() {
        MediaPlayer before = null;
        for (int i = 0; i < 6; i++) {
            click(SOUNDS[i]);
            assertEquals(TRACKS[i], shadowOf(MainActivity.mediaPlayer).getSourceResId());
            assertTrue(MainActivity.mediaPlayer.isPlaying());
            assertTrue(MainActivity.mediaPlayer.isLooping());
            assertEquals(1, flags()[i]);
            // Exactly one flag is on at a time: starting a sound clears the flags of the others.
            assertEquals(1, Arrays.stream(flags()).sum());
            if (before != null) {
                // END means the previous player was released, not just paused.
                assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
            }
            before = MainActivity.mediaPlayer;
        }
        // No timer was chosen, because start() left the default value, so each sound start shows
        // this reminder.
        assertEquals(SELECT_TIMER, ShadowToast.getTextOfLatestToast());

        click(R.id.imageViewFire);
        assertFalse(before.isPlaying());
        assertEquals(0, Arrays.stream(flags()).sum());

        chooseTimer(R.id.imageViewMin20);
        ShadowToast.reset();
        click(R.id.imageViewSea);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        assertFalse(ShadowToast.showedToast(SELECT_TIMER));

        // A recreated screen (a rotation) keeps the playing sound, so its button still stops it.
        MediaPlayer sea = MainActivity.mediaPlayer;
        // recreate() builds a new activity instance. The player and flags live in statics, so the
        // new screen's sea button finds the sound still on and stops it.
        activity = controller.recreate().get();
        click(R.id.imageViewSea);
        assertFalse(sea.isPlaying());
        assertEquals(0, Arrays.stream(flags()).sum());
    }

    @Test
    public void timerChoicesSetTheCountdownOfTheNextSound() {
        int[] choices = {R.id.imageViewInfinitive, R.id.imageViewMin20, R.id.imageViewMin40,
                R.id.imageViewMin60, R.id.imageViewMin90};
        double[] millis = {40_000_000, 1_200_000, 2_400_000, 3_600_000, 5_400_000};
        for (int i = 0; i < choices.length; i++) {
            click(R.id.imageViewTimer);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(choices[i]).performClick();
            assertFalse(dialog.isShowing());
            // The expected millis are doubles compared with zero tolerance, so timerSetTo must
            // equal them exactly; 20 minutes is 1,200,000 ms.
            assertEquals(millis[i], MainActivity.timerSetTo, 0);
            assertEquals("now select background sound, please. Or press sound effect again.",
                    ShadowToast.getTextOfLatestToast());
        }
        click(R.id.imageViewRiver);
        // The last choice, 90 minutes, is still in force, so river's countdown runs 5,400,000 ms.
        assertEquals(5_400_000, shadowOf(MainActivity.Timer).getMillisInFuture());
    }

    @Test
    public void countdownEndStopsTheSoundAndClosesTheScreen() {
        chooseTimer(R.id.imageViewMin20);
        click(R.id.imageViewForest);
        // Ten minutes into forest's 20-minute countdown, rain starts with a fresh 20-minute
        // countdown. The chosen timer value carries over to the next sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        click(R.id.imageViewRain); // the forest countdown goes with the forest sound
        MediaPlayer rain = MainActivity.mediaPlayer;
        // At 29:59 overall the forest countdown would have ended at 20:00, so rain still playing
        // shows that forest's countdown was cancelled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20).minusSeconds(1));
        assertTrue(rain.isPlaying());
        assertFalse(activity.isFinishing());

        // One more second completes rain's 20 minutes. The end stops the sound, clears every flag,
        // restores the default timer value and finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(rain.isPlaying());
        assertEquals(0, Arrays.stream(flags()).sum());
        assertEquals(40_000_000, MainActivity.timerSetTo, 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void publicOnFinishCancelsTheCountdown() {
        chooseTimer(R.id.imageViewMin40);
        click(R.id.imageViewForest);
        // Calling onFinish() directly, without any idling, must cancel the running countdown and
        // reset the timer, just as a natural end does.
        activity.onFinish();
        assertTrue(shadowOf(MainActivity.Timer).isCancelled());
        assertEquals(40_000_000, MainActivity.timerSetTo, 0);
        assertTrue(activity.isFinishing());
    }

    Dialog back() {
        activity.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void backOpensARateDialogThatOnlyItsButtonsClose() {
        Dialog rate = back();
        // Neither the back key nor a touch outside the dialog may close it. Only its Cancel, Exit
        // and Rate buttons act.
        rate.onBackPressed();
        rate.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(rate.isShowing());

        rate.findViewById(R.id.buttonCancek).performClick();
        assertFalse(rate.isShowing());
        assertFalse(activity.isFinishing());

        chooseTimer(R.id.imageViewMin20);
        click(R.id.imageViewJungle);
        // Exit while a sound plays with a countdown must release and null the player and finish
        // the activity.
        back().findViewById(R.id.buttonExit).performClick();
        assertNull(MainActivity.mediaPlayer);
        assertTrue(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20)); // its countdown is gone too
    }

    @Test
    public void rateOpensTheStoreOrElseItsWebPage() {
        // With no resolve checks, starting the market intent succeeds, so the store link is the
        // first activity started.
        back().findViewById(R.id.buttonRate).performClick();
        assertEquals(Uri.parse("market://details?id=com.dev.moon"),
                shadowOf(activity).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.dev.moon");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With activity checks on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves. Only the web URI has a resolver, so the market attempt fails and the
        // web page is opened instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        back().findViewById(R.id.buttonRate).performClick();
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }
}
