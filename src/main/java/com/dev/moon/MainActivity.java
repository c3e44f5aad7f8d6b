/*
 * Runs a single-screen ambient sound player. Six image buttons each toggle a looping nature track,
 * a seventh cycles a set of glow overlays, and a timer dialog sets how long the next track may
 * play. Playback state lives in static fields: one MediaPlayer, one countdown and six on/off
 * flags. Every sound handler and ReleaseMP share these fields, and each sound click calls
 * ReleaseMP first, so a new start never overlaps the old track. Starting a track builds a
 * CountDownTimer from timerSetTo; when it runs out, it releases the player, clears the flags,
 * restores the default length and closes the activity. An interstitial ad is requested at creation
 * and shown once it loads, and back opens a rate/exit dialog instead of leaving.
 */
package com.dev.moon;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Per-instance fields (views, counter, timerOn) start fresh each time the activity is created,
 * while the static fields below stay shared with ReleaseMP and displayInterstitial across
 * instances.
 */
public class MainActivity extends Activity {

	ImageView colors, forest, jungle, sea, river, rain, fire, btn_timer;
	/**
	 * Glow overlays cycled by the colors button; all start hidden, so the first press shows only
	 * aura.
	 */
	ImageView aura, aura2, aura3, aura4, aura5, aura6;
	public static MediaPlayer mediaPlayer;
	public static SoundPool soundPool;
	public static CountDownTimer Timer;
	public static int soundIDclick;
	public static Animation fade, fade2, shadow_anim;
	ImageView shadow;
	/**
	 * Which glow the next colors press shows, from 1 to 6; each press moves it one step, and 6
	 * wraps back to 1.
	 */
	public int counter = 1;
	/**
	 * Set to 1 once a duration is picked in the timer dialog and back to 0 when a countdown runs
	 * out; sound starts read it only to decide whether to show the reminder toast.
	 */
	public int timerOn = 0;
	/**
	 * One flag per sound button, 1 while that track is the one playing. Each start sets its own
	 * flag and clears the other five, so at most one is 1, and a second press on the same button
	 * sees its 1 and turns the sound off.
	 */
	public static int onOfSound1 = 0, onOfSound2 = 0, onOfSound3 = 0, onOfSound4 = 0, onOfSound5 = 0, onOfSound6 = 0;
	public static int volume = 13;
	/**
	 * Countdown length in milliseconds, read when a track starts: 4 * 10000000 = 40,000,000 ms =
	 * 40,000 s, about 666.7 minutes.
	 */
	public static double timerSetTo = (4 * 10000000); // default 666 min
	public static AudioManager audio;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The listener set here shows the ad as soon as this first request finishes loading.
		interAd = new InterstitialAd(MainActivity.this);
		interAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		AdRequest adRequest = new AdRequest.Builder().build();
		interAd.loadAd(adRequest);
		interAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});

		colors = findViewById(R.id.imageViewColors);
		forest = findViewById(R.id.imageViewForest);
		jungle = findViewById(R.id.imageViewJungle);
		sea = findViewById(R.id.imageViewSea);
		river = findViewById(R.id.imageViewRiver);
		rain = findViewById(R.id.imageViewRain);
		fire = findViewById(R.id.imageViewFire);
		btn_timer = findViewById(R.id.imageViewTimer);

		aura = findViewById(R.id.imageViewAura);
		aura.setVisibility(View.INVISIBLE);
		aura2 = findViewById(R.id.imageViewAura2);
		aura2.setVisibility(View.INVISIBLE);
		aura3 = findViewById(R.id.imageViewAura3);
		aura3.setVisibility(View.INVISIBLE);
		aura4 = findViewById(R.id.imageViewAura4);
		aura4.setVisibility(View.INVISIBLE);
		aura5 = findViewById(R.id.imageViewAura5);
		aura5.setVisibility(View.INVISIBLE);
		aura6 = findViewById(R.id.imageViewAura6);
		aura6.setVisibility(View.INVISIBLE);

		// sound
		if (soundPool != null) {
			soundPool.release();
		}
		// Room for one stream at a time; the click sound is loaded once, and its id is reused by
		// every handler.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		soundIDclick = soundPool.load(this, R.raw.blop, 1);

		// fade
		fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
		fade2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);
		shadow_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.shadow_anim);

		// voices
		audio = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Created up front when there is none. A recreated activity keeps the player that is there,
		// so a playing sound, which the static flags still count as on, can be stopped.
		if (mediaPlayer == null) {
			mediaPlayer = new MediaPlayer();
		}
		// Looping is set on whichever player is present, whether just made or kept from before.
		mediaPlayer.setLooping(true);

		colors.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {  // COLORS
				// Arguments are the sound id, left and right volume 0.3, priority 0, no loop and
				// normal rate; every click handler plays the click the same way.
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				// Steps 1 to 5 show only the matching glow, run fade on it and clear the animation
				// on the other five; for example, counter 2 shows aura2 and moves counter to 3.
				if (counter == 1) {
					aura.setVisibility(View.VISIBLE);
					aura2.setVisibility(View.INVISIBLE);
					aura3.setVisibility(View.INVISIBLE);
					aura4.setVisibility(View.INVISIBLE);
					aura5.setVisibility(View.INVISIBLE);
					aura6.setVisibility(View.INVISIBLE);
					aura.startAnimation(fade);
					aura2.clearAnimation();
					aura3.clearAnimation();
					aura4.clearAnimation();
					aura5.clearAnimation();
					aura6.clearAnimation();
					counter = 2;
				} else if (counter == 2) {
					aura.setVisibility(View.INVISIBLE);
					aura2.setVisibility(View.VISIBLE);
					aura3.setVisibility(View.INVISIBLE);
					aura4.setVisibility(View.INVISIBLE);
					aura5.setVisibility(View.INVISIBLE);
					aura6.setVisibility(View.INVISIBLE);
					aura2.startAnimation(fade);
					aura.clearAnimation();
					aura3.clearAnimation();
					aura4.clearAnimation();
					aura5.clearAnimation();
					aura6.clearAnimation();
					counter = 3;
				} else if (counter == 3) {
					aura.setVisibility(View.INVISIBLE);
					aura2.setVisibility(View.INVISIBLE);
					aura3.setVisibility(View.VISIBLE);
					aura4.setVisibility(View.INVISIBLE);
					aura5.setVisibility(View.INVISIBLE);
					aura6.setVisibility(View.INVISIBLE);
					aura3.startAnimation(fade);
					aura.clearAnimation();
					aura2.clearAnimation();
					aura4.clearAnimation();
					aura5.clearAnimation();
					aura6.clearAnimation();
					counter = 4;

					// Requests a fresh ad and swaps in a listener that does nothing on load, so
					// unlike the request in onCreate, this one is not shown when it arrives.
					interAd.loadAd(adRequest);
					interAd.setAdListener(new AdListener() {
						@Override
						public void onAdLoaded() {
						}
					});

				} else if (counter == 4) {
					aura.setVisibility(View.INVISIBLE);
					aura2.setVisibility(View.INVISIBLE);
					aura3.setVisibility(View.INVISIBLE);
					aura4.setVisibility(View.VISIBLE);
					aura4.startAnimation(fade);
					aura5.setVisibility(View.INVISIBLE);
					aura6.setVisibility(View.INVISIBLE);
					aura.clearAnimation();
					aura2.clearAnimation();
					aura3.clearAnimation();
					aura5.clearAnimation();
					aura6.clearAnimation();
					counter = 5;
				} else if (counter == 5) {
					aura.setVisibility(View.INVISIBLE);
					aura2.setVisibility(View.INVISIBLE);
					aura3.setVisibility(View.INVISIBLE);
					aura4.setVisibility(View.INVISIBLE);
					aura5.setVisibility(View.VISIBLE);
					aura5.startAnimation(fade);
					aura6.setVisibility(View.INVISIBLE);
					aura.clearAnimation();
					aura2.clearAnimation();
					aura3.clearAnimation();
					aura4.clearAnimation();
					aura6.clearAnimation();
					counter = 6;
				} else if (counter == 6) {
					// Step 6 leaves all six glows hidden and sets counter back to 1, so the next
					// press starts again with aura.
					aura.setVisibility(View.INVISIBLE);
					aura2.setVisibility(View.INVISIBLE);
					aura3.setVisibility(View.INVISIBLE);
					aura4.setVisibility(View.INVISIBLE);
					aura5.setVisibility(View.INVISIBLE);
					aura6.setVisibility(View.INVISIBLE);
					aura6.startAnimation(fade);
					aura.clearAnimation();
					aura2.clearAnimation();
					aura3.clearAnimation();
					aura4.clearAnimation();
					aura5.clearAnimation();
					counter = 1;
				}
			}
		});

		forest.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Cancels any running countdown and frees the current player before the flag test,
				// so the old track stops whether this press starts forest or turns it off.
				ReleaseMP();
				if (onOfSound1 == 0) {
					mediaPlayer = new MediaPlayer();
					// create returns a player already prepared with the raw track, so start can
					// follow without a prepare call.
					mediaPlayer = MediaPlayer.create(MainActivity.this,
							R.raw.forest);
					mediaPlayer.setVolume(0.9f, 0.9f);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
					// Marks forest as the only sound playing, so the next forest press takes the
					// else branch and turns it off.
					onOfSound1 = 1;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
					// The track still starts without a chosen timer; it then runs for the default
					// length.
					if (timerOn == 0) {
						Toast.makeText(MainActivity.this, "Select Timer before sound, please.", Toast.LENGTH_LONG).show();
					}
					// The length is read now, so a duration picked later only affects the next
					// start; the 1000 ms ticks do nothing. With the 20-minute choice, this
					// countdown is 1,200,000 ms.
					Timer = new CountDownTimer((long) timerSetTo, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							// Runs only if ReleaseMP has not cancelled the countdown first; it
							// stops the track, clears every flag, restores the default length and
							// resets timerOn, so the next start shows the reminder again, then
							// closes the activity.
							mediaPlayer.stop();
							Timer.cancel();
							ReleaseMP();
							onOfSound1 = 0;
							onOfSound2 = 0;
							onOfSound3 = 0;
							onOfSound4 = 0;
							onOfSound5 = 0;
							onOfSound6 = 0;
							timerSetTo = (4 * 10000000); // default 666 min
							timerOn = 0;
							finish();
						}
					};
					Timer.start();
				} else if (onOfSound1 == 1) {
					// Gives the field a fresh, non-playing player after the stop above, which
					// the ReleaseMP call releases at once.
					mediaPlayer = new MediaPlayer();
					ReleaseMP();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
				}

			}
		});

		jungle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Same flow as forest, with the jungle track and onOfSound2 as its flag.
				ReleaseMP();
				if (onOfSound2 == 0) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer = MediaPlayer.create(MainActivity.this,
									R.raw.jungle);
					mediaPlayer.setVolume(0.9f, 0.9f);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
					onOfSound1 = 0;
					onOfSound2 = 1;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
					if (timerOn == 0) {
						Toast.makeText(MainActivity.this, "Select Timer before sound, please.", Toast.LENGTH_LONG).show();
					}
					// Same countdown as forest: its length comes from timerSetTo at this moment,
					// and when it expires it ends playback and closes the activity.
					Timer = new CountDownTimer((long) timerSetTo, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							mediaPlayer.stop();
							Timer.cancel();
							ReleaseMP();
							onOfSound1 = 0;
							onOfSound2 = 0;
							onOfSound3 = 0;
							onOfSound4 = 0;
							onOfSound5 = 0;
							onOfSound6 = 0;
							timerSetTo = (4 * 10000000); // default 666 min
							timerOn = 0;
							finish();
						}
					};
					Timer.start();
				} else if (onOfSound2 == 1) {
					mediaPlayer = new MediaPlayer();
					ReleaseMP();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
				}

			}
		});

		sea.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Same flow with the sea track and onOfSound3.
				ReleaseMP();
				if (onOfSound3 == 0) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer = MediaPlayer.create(MainActivity.this,
							R.raw.sea);
					mediaPlayer.setVolume(0.9f, 0.9f);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 1;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
					if (timerOn == 0) {
						Toast.makeText(MainActivity.this, "Select Timer before sound, please.", Toast.LENGTH_LONG).show();
					}
					Timer = new CountDownTimer((long) timerSetTo, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							mediaPlayer.stop();
							Timer.cancel();
							ReleaseMP();
							onOfSound1 = 0;
							onOfSound2 = 0;
							onOfSound3 = 0;
							onOfSound4 = 0;
							onOfSound5 = 0;
							onOfSound6 = 0;
							timerSetTo = (4 * 10000000); // default 666 min
							timerOn = 0;
							finish();
						}
					};
					Timer.start();
				} else if (onOfSound3 == 1) {
					mediaPlayer = new MediaPlayer();
					ReleaseMP();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
				}

			}
		});

		river.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Same flow with the river track and onOfSound4.
				ReleaseMP();
				if (onOfSound4 == 0) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer = MediaPlayer.create(MainActivity.this,
									R.raw.river);
					mediaPlayer.setVolume(0.9f, 0.9f);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 1;
					onOfSound5 = 0;
					onOfSound6 = 0;
					if (timerOn == 0) {
						Toast.makeText(MainActivity.this, "Select Timer before sound, please.", Toast.LENGTH_LONG).show();
					}
					Timer = new CountDownTimer((long) timerSetTo, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							mediaPlayer.stop();
							Timer.cancel();
							ReleaseMP();
							onOfSound1 = 0;
							onOfSound2 = 0;
							onOfSound3 = 0;
							onOfSound4 = 0;
							onOfSound5 = 0;
							onOfSound6 = 0;
							timerSetTo = (4 * 10000000); // default 666 min
							timerOn = 0;
							finish();
						}
					};
					Timer.start();
				} else if (onOfSound4 == 1) {
					mediaPlayer = new MediaPlayer();
					ReleaseMP();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
				}

			}
		});

		rain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Same flow with the rain track and onOfSound5.
				ReleaseMP();
				if (onOfSound5 == 0) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer = MediaPlayer.create(MainActivity.this,
									R.raw.rain);
					mediaPlayer.setVolume(0.9f, 0.9f);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 1;
					onOfSound6 = 0;
					if (timerOn == 0) {
						Toast.makeText(MainActivity.this, "Select Timer before sound, please.", Toast.LENGTH_LONG).show();
					}
					Timer = new CountDownTimer((long) timerSetTo, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							mediaPlayer.stop();
							Timer.cancel();
							ReleaseMP();
							onOfSound1 = 0;
							onOfSound2 = 0;
							onOfSound3 = 0;
							onOfSound4 = 0;
							onOfSound5 = 0;
							onOfSound6 = 0;
							timerSetTo = (4 * 10000000); // default 666 min
							timerOn = 0;
							finish();
						}
					};
					Timer.start();
				} else if (onOfSound5 == 1) {
					mediaPlayer = new MediaPlayer();
					ReleaseMP();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
				}

			}
		});

		fire.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Same flow with the fire track and onOfSound6.
				ReleaseMP();
				if (onOfSound6 == 0) {
					mediaPlayer = new MediaPlayer();
					mediaPlayer = MediaPlayer.create(MainActivity.this,
							R.raw.fire);
					mediaPlayer.setVolume(0.9f, 0.9f);
					mediaPlayer.setLooping(true);
					mediaPlayer.start();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 1;
					if (timerOn == 0) {
						Toast.makeText(MainActivity.this, "Select Timer before sound, please.", Toast.LENGTH_LONG).show();
					}
					Timer = new CountDownTimer((long) timerSetTo, 1000) {

						@Override
						public void onTick(long millisUntilFinished) {

						}

						@Override
						public void onFinish() {
							mediaPlayer.stop();
							Timer.cancel();
							ReleaseMP();
							onOfSound1 = 0;
							onOfSound2 = 0;
							onOfSound3 = 0;
							onOfSound4 = 0;
							onOfSound5 = 0;
							onOfSound6 = 0;
							timerSetTo = (4 * 10000000); // default 666 min
							timerOn = 0;
							finish();
						}
					};
					Timer.start();
				} else if (onOfSound6 == 1) {
					mediaPlayer = new MediaPlayer();
					ReleaseMP();
					onOfSound1 = 0;
					onOfSound2 = 0;
					onOfSound3 = 0;
					onOfSound4 = 0;
					onOfSound5 = 0;
					onOfSound6 = 0;
				}

			}
		});

		// Built once and reused on every timer press; its five options only set the length used by
		// the next sound start, not by a countdown already running.
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_timer);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		// The view ids come from the dialog's layout, so they are looked up on the dialog, not on
		// the activity.
		ImageView imageInfi = dialog
				.findViewById(R.id.imageViewInfinitive);
		ImageView imageMin20 = dialog
				.findViewById(R.id.imageViewMin20);
		ImageView imageMin40 = dialog
				.findViewById(R.id.imageViewMin40);
		ImageView imageMin60 = dialog
				.findViewById(R.id.imageViewMin60);
		ImageView imageMin90 = dialog
				.findViewById(R.id.imageViewMin90);

		btn_timer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				dialog.show();
			}
		});

		imageInfi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// The infinite option puts back the default 40,000,000 ms but still counts as a
				// chosen timer, so the next start skips the reminder.
				timerSetTo = (4 * 10000000); // default 666 min
				timerOn = 1;
				dialog.dismiss();
				if (timerOn == 1) {
					Toast.makeText(MainActivity.this, "now select background sound, please. Or press sound effect again.", Toast.LENGTH_LONG).show();
				}

			}
		});

		imageMin20.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// 12 * 100000 = 1,200,000 ms = 1,200 s = 20 minutes.
				timerSetTo = (12 * 100000); // 20 min
				timerOn = 1;
				dialog.dismiss();
				if (timerOn == 1) {
					Toast.makeText(MainActivity.this, "now select background sound, please. Or press sound effect again.", Toast.LENGTH_LONG).show();
				}

			}
		});

		imageMin40.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// 24 * 100000 = 2,400,000 ms = 40 minutes.
				timerSetTo = (24 * 100000); // 40 min
				timerOn = 1;
				dialog.dismiss();
				if (timerOn == 1) {
					Toast.makeText(MainActivity.this, "now select background sound, please. Or press sound effect again.", Toast.LENGTH_LONG).show();
				}

			}
		});

		imageMin60.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// 36 * 100000 = 3,600,000 ms = 60 minutes.
				timerSetTo = (36 * 100000); // 60 min
				timerOn = 1;
				dialog.dismiss();
				if (timerOn == 1) {
					Toast.makeText(MainActivity.this, "now select background sound, please. Or press sound effect again.", Toast.LENGTH_LONG).show();
				}

			}
		});

		imageMin90.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// 54 * 100000 = 5,400,000 ms = 90 minutes.
				timerSetTo = (54 * 100000); // 90 min
				timerOn = 1;
				dialog.dismiss();
				if (timerOn == 1) {
					Toast.makeText(MainActivity.this, "now select background sound, please. Or press sound effect again.", Toast.LENGTH_LONG).show();
				}

			}
		});
	}

	/**
	 * Cancels the countdown of the current sound. Stops the player if it is playing, then resets
	 * and releases it and nulls the field; with no player it does nothing more. An
	 * IllegalStateException from the player is ignored so the calling click handler still goes on.
	 */
	public static void ReleaseMP() {
		// Cancelling before the player is freed means the countdown's onFinish cannot later run
		// against the field nulled below.
		if (Timer != null) {
			Timer.cancel();
		}
		try {
			if (mediaPlayer != null) {
				if (mediaPlayer.isPlaying()) {
					mediaPlayer.stop();
				}
				// Reset, then release, frees the player's resources; nulling the field lets the
				// check in onCreate and the next ReleaseMP call tell that there is no player.
				mediaPlayer.reset();
				mediaPlayer.release();
				mediaPlayer = null;
			}
		} catch (IllegalStateException e) {

		}
	}

	/**
	 * Unlike the countdown's own onFinish, this leaves the player and the six flags as they are;
	 * it only cancels the countdown, restores the default length and closes the activity.
	 */
	public void onFinish() {
		Timer.cancel();
		timerSetTo = (4 * 10000000); // default 666 min
		finish();
	}

	/**
	 * Static so the static displayInterstitial can reach the ad created in onCreate.
	 */
	private static InterstitialAd interAd;

	/**
	 * Does nothing when no ad has finished loading, so calling it early is harmless.
	 */
	public static void displayInterstitial() {
		if (interAd.isLoaded()) {
			interAd.show();
		}
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back action, so back alone never closes the activity; only Exit in
		// this dialog does.
		final Dialog dialogRate = new Dialog(this);
		dialogRate.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialogRate.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogRate.setContentView(R.layout.rate_dialog);
		// Back presses and outside touches cannot dismiss it, so one of its three buttons must be
		// used.
		dialogRate.setCancelable(false);
		Button btnRate = dialogRate.findViewById(R.id.buttonRate);
		Button btnExit = dialogRate.findViewById(R.id.buttonExit);
		Button btnCancel = dialogRate.findViewById(R.id.buttonCancek);

		btnRate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);

				// Tries the store app's link scheme first; if no app handles it,
				// ActivityNotFoundException triggers the fallback to the store's web page.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=com.dev.moon")));
				} catch (ActivityNotFoundException e) {
					startActivity(new Intent(
							Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id=com.dev.moon")));
				}
			}
		});

		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Stops the playing track and its countdown before the activity closes.
				ReleaseMP();
				finish();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				soundPool.play(soundIDclick, 0.3f, 0.3f, 0, 0, 1);
				// Closes only the dialog; the track and its countdown keep running.
				dialogRate.cancel();
			}
		});
		dialogRate.show();
	}
}
