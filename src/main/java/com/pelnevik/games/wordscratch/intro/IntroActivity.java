/*
 * Shows the game's start screen. onCreate plays a one-shot intro sound, settles the stored
 * language, reports a screen view, reads the saved score and level, and wires each menu button to
 * start another activity or show a locked-feature toast. Several features have a pair of views, a
 * usable one and a locked "D" twin; the code shows one of each pair and hides the other, chosen by
 * comparing the stored level with a threshold (settings 5, timer 10, power 20) or by the Games
 * client's connection state. onStart and onResume re-read the level so the pairs follow progress
 * made in other activities. onStart and onStop connect and disconnect the client, whose callbacks
 * toggle the leaderboard pair and pass the client to ApiSingleTone.
 */
package com.pelnevik.games.wordscratch.intro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevik.games.ui.BackgroundBitmapDrawable;
import com.pelnevik.games.ui.CircleButton;
import com.pelnevik.games.wordscratch.R;
import com.pelnevik.games.wordscratch.game.ApiSingleTone;
import com.pelnevik.games.wordscratch.game.Config;
import com.pelnevik.games.wordscratch.game.GameActivity;
import com.pelnevik.games.wordscratch.game.LevelsActivity;
import com.pelnevik.games.wordscratch.info.InfoActivity;
import com.pelnevik.games.wordscratch.prefs.Constants;
import com.pelnevik.games.wordscratch.prefs.Settings;
import com.pelnevik.games.wordscratch.prefs.SettingsActivity;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

import java.util.Locale;

/**
 * Registered with the Games client in onCreate as both its connection and its failure listener, so
 * onConnected and onConnectionFailed below update this screen's leaderboard buttons.
 */
public class IntroActivity extends Activity implements GoogleApiClient.ConnectionCallbacks, 
GoogleApiClient.OnConnectionFailedListener,
View.OnClickListener{

	private Context ctx;
	private String TAG = "IntroActivity";
	/**
	 * Level at which timer mode unlocks; the checks use level < max_timer, so level 9 shows the
	 * locked cmdTimerD and level 10 shows cmdTimer.
	 */
	private static int max_timer = 10;
	/**
	 * Level at which the power button, which opens LevelsActivity, unlocks; the same strict
	 * less-than test makes level 19 locked and level 20 open.
	 */
	private static int max_diamond = 20;
	/**
	 * Cached copies of the stored "score" and "level"; onResume and the two info click handlers
	 * re-read them from Config, so the stored values are the ones that count.
	 */
	private int score;
	private int level;
	TextView txtScore , txtLevel;
	/**
	 * Each feature button has a "D" twin whose click only shows a locked toast.
	 */
	Button cmdTimer , cmdPower,cmdTimerD , cmdPowerD;
	
	// /////////////////// CONNECTION
		// //////////////////////////
		GoogleApiClient mGoogleApiClient;
		/**
		 * True while BaseGameUtils is running a resolution for a failed connection; further
		 * failures are ignored until onActivityResult clears it.
		 */
		private boolean mResolvingConnectionFailure = false;

		// Set to true to automatically start the sign in flow when the Activity
		// starts.
		private boolean mAutoStartSignInflow = true;

		// Has the user clicked the sign-in button?
		private boolean mSignInClicked = false;

		boolean mExplicitSignOut = false;

		boolean mInSignInFlow = false;
		/**
		 * Request code passed to the resolution flow and matched in onActivityResult; it differs
		 * from 501, the leaderboard request, so that result is not taken for a sign-in.
		 */
		private static int RC_SIGN_IN = 9001;
		CircleButton cmdLeaderBoard, cmdLeaderBoardD;
		private CircleButton cmdSettings;
		private CircleButton cmdSettingsD;
		/** Called when the activity is first created. */
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			ctx = this;
			// The intro sound plays once, with no looping, and its player is released when it has
			// played.
			MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.intro);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setLooping(false);
			mMediaPlayer.setOnCompletionListener(Config.releasePlayer);
			mMediaPlayer.start();
			// Create the Google Api Client with access to Games
	        mGoogleApiClient = new GoogleApiClient.Builder(this)
	                .addConnectionCallbacks(this)
	                .addOnConnectionFailedListener(this)
	                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
	                .build();
			
			String languageToLoad;
			// A null result means no language has been saved yet, which is the only case the block
			// below handles.
			languageToLoad = Settings.getStringValue(this,getResources().getString(R.string.pref_key_language),null);
			// No language set -> Using locale of the device
	        if (languageToLoad == null) {
	            // Example: a device locale of French gives "fr", which is kept if it appears in
	            // R.array.language_codes; otherwise DEFAULT_LANGUAGE is used.
	            Locale locale = getResources().getConfiguration().locale;
	            languageToLoad = locale.getLanguage();
	            
	            String[] languageCodes = getResources().getStringArray(R.array.language_codes);
	            // However, we might not support the device's language, so iterate over all language codes:
	            boolean isLanguageSupported = false;
	            for(String code : languageCodes) {
	                if (code.equals(languageToLoad)) {
	                    isLanguageSupported = true; break;
	                }
	            }
	            if (!isLanguageSupported) {
	                languageToLoad = Constants.DEFAULT_LANGUAGE;  // Fall back to the standard locale
	            }
	            // The chosen code is saved, so on later launches the stored value is non-null and
	            // this detection is skipped.
	            Settings.saveStringValue(this,getResources().getString(R.string.pref_key_language), languageToLoad);
	            
	        }		
			setContentView(R.layout.activity_intro);
			// Report the screen view to Analytics.
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

			// Any exception from the tracker is shown as a short toast instead of ending onCreate,
			// so the rest of the screen is still built.
			try {
				Tracker mTracker = analytics.newTracker("UA-XXXXXXXX-X");
				mTracker.setScreenName("Main Screen");
				mTracker.send(new HitBuilders.ScreenViewBuilder().build());				
			} catch (Exception ex) {
				Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
			}
			LinearLayout layOut = (LinearLayout) findViewById(R.id.layoutIntro);
			Resources res = getResources();
			Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_background);
			BackgroundBitmapDrawable background = new BackgroundBitmapDrawable(
					res, bitmap);
			layOut.setBackgroundDrawable(background);

			score = Config.GetFromSettings(this, "score");
			level =Config.GetFromSettings(this, "level");
			
			// A level below 1 is raised to 1 and written back, so later reads and the unlock
			// checks start from level 1.
			if (level < 1) {
				level = 1;
				Config.SaveToSettings(ctx, "level", level);
			}
			
			TextView txtVersion = (TextView) findViewById(R.id.txtVersion);
			// Prefixes the version from Config with a fixed caption; the bundled font loaded next
			// is reused for the main buttons below.
			txtVersion.setText("جميع الحقوق محفوظة. إصدار " + Config.getVersion(ctx));
			Typeface font2 = Typeface.createFromAsset(this.getAssets(),
					"fonts/droidsansarabic.ttf");
			txtVersion.setTypeface(font2);
			LinearLayout loScore = (LinearLayout) findViewById(R.id.loScore);
			loScore.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					// Re-reads the score at click time so the toast shows the current stored
					// value, not the one cached when the screen was created.
					score = Config.GetFromSettings(ctx, "score");
					Toast.makeText(ctx, score+" "+ctx.getString(R.string.whycoins), Toast.LENGTH_LONG).show();
					
				}
			});
			LinearLayout loLevel = (LinearLayout) findViewById(R.id.loLevel);
			loLevel.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					level =Config.GetFromSettings(ctx, "level");
					Toast.makeText(ctx, ctx.getString(R.string.youarenow) +" "+level, Toast.LENGTH_SHORT).show();
					
				}
			});
			txtScore = (TextView) findViewById(R.id.txtScore);
			txtLevel = (TextView) findViewById(R.id.txtLevel);
			txtScore.setText(String.valueOf(score));
			txtLevel.setText(String.valueOf(level));
			
			
			CircleButton cmdShare = (CircleButton) findViewById(R.id.cmdShare);
			cmdShare.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// Sends plain text through a chooser; the body is the share string followed by
					// the store page address.
					Intent sharingIntent = new Intent(
							android.content.Intent.ACTION_SEND);
					sharingIntent.setType("text/plain");
					String shareBody = ctx.getString(R.string.sharetext)
							+ "https://play.google.com/store/apps/details?id=com.example.wordscratch";
					sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
							ctx.getString(R.string.sharesubject));
					sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,
							shareBody);
					startActivity(Intent.createChooser(sharingIntent,
							"Share via"));
				}

			});
			
			cmdPower = (Button) findViewById(R.id.cmdPower);
			cmdPowerD = (Button) findViewById(R.id.cmdPowerD);
			
			cmdPower.setTypeface(font2);
			cmdPowerD.setTypeface(font2);
			
			// Example: level 12 gives 12 < 20, so the locked cmdPowerD shows and tapping it only
			// toasts diamondlocked.
			if (level < max_diamond)
			{
				cmdPower.setVisibility(View.GONE);
				cmdPowerD.setVisibility(View.VISIBLE);
			}
			else
			{
				cmdPower.setVisibility(View.VISIBLE);
				cmdPowerD.setVisibility(View.GONE);
				
			}
			cmdPower.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intentActivity1 = new Intent(IntroActivity.this,
							LevelsActivity.class);
					intentActivity1.putExtra("timer", false);
					startActivity(intentActivity1);
				}

			});
			cmdPowerD.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(ctx, ctx.getString(R.string.diamondlocked), Toast.LENGTH_SHORT).show();	
				}

			});
			
			CircleButton cmdInfo = (CircleButton) findViewById(R.id.cmdInfo);
			cmdInfo.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intentActivity1 = new Intent(IntroActivity.this,
							InfoActivity.class);
					startActivity(intentActivity1);
				}

			});
			

			cmdLeaderBoard = (CircleButton) findViewById(R.id.cmdLeaderboard);
			cmdLeaderBoardD = (CircleButton) findViewById(R.id.cmdLeaderBoardD);
			
			
			// connect() is first called in onStart, so here the client has only been built;
			// onConnected or onConnectionFailed sets the pair again later.
			if (!mGoogleApiClient.isConnected()) {
				cmdLeaderBoard.setVisibility(View.GONE);
				cmdLeaderBoardD.setVisibility(View.VISIBLE);
			} else {
				cmdLeaderBoard.setVisibility(View.VISIBLE);
				cmdLeaderBoardD.setVisibility(View.GONE);			
			}
			cmdLeaderBoard.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Opens the leaderboard screen with request code 501; onActivityResult acts
					// only on RC_SIGN_IN, so nothing is done with this result.
					startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, "YOUR_LEADERBOARD_ID"), 501);
				}
			});
			
			cmdLeaderBoardD.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Toast.makeText(ctx, ctx.getString(R.string.leaderlocked), Toast.LENGTH_SHORT).show();
				}
			});
			Button cmdStart = (Button) findViewById(R.id.cmdStart);
			cmdStart.setTypeface(font2);
			cmdStart.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// The normal start passes timer and trivia both false; the timer button below
					// passes only timer=true and leaves trivia unset.
					Intent intentActivity1 = new Intent(IntroActivity.this,
							GameActivity.class);
					intentActivity1.putExtra("timer", false);
					intentActivity1.putExtra("trivia", false);
					startActivity(intentActivity1);
				}

			});

			
			cmdTimer = (Button) findViewById(R.id.cmdTimer);
			cmdTimerD = (Button) findViewById(R.id.cmdTimerD);

			cmdTimer.setTypeface(font2);
			cmdTimerD.setTypeface(font2);
			
			if (level < max_timer)
			{
				cmdTimer.setVisibility(View.GONE);
				cmdTimerD.setVisibility(View.VISIBLE);
			}
			else
			{
				cmdTimer.setVisibility(View.VISIBLE);
				cmdTimerD.setVisibility(View.GONE);
				
			}
			cmdTimer.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intentActivity1 = new Intent(IntroActivity.this,
							GameActivity.class);
					intentActivity1.putExtra("timer", true);
					startActivity(intentActivity1);
				}

			});
			cmdTimerD.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(ctx, ctx.getString(R.string.timerlocked), Toast.LENGTH_SHORT).show();	
				}

			});
			cmdSettings = (CircleButton) findViewById(R.id.cmdSettings);
			cmdSettingsD = (CircleButton) findViewById(R.id.cmdSettingsD);
			
			// Settings unlock at level 5, a literal here and in onStart and onResume, unlike the
			// timer and power thresholds held in fields.
			if (level < 5)
			{
				cmdSettings.setVisibility(View.GONE);
				cmdSettingsD.setVisibility(View.VISIBLE);
			}
			else
			{
				cmdSettings.setVisibility(View.VISIBLE);
				cmdSettingsD.setVisibility(View.GONE);
				
			}
			cmdSettings.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intentActivity1 = new Intent(IntroActivity.this,
							SettingsActivity.class);
					startActivity(intentActivity1);
				}

			});

			cmdSettingsD.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Toast.makeText(ctx, ctx.getString(R.string.settingslocked), Toast.LENGTH_SHORT).show();	
				}

			});

			
		}
		@Override
		protected void onStart() {
			Log.d(TAG, "onStart()");
			super.onStart();
			// Runs after onCreate and again each time the activity becomes visible, so settings
			// visibility follows a level gained elsewhere; this local level is not written to the
			// field. Connecting here pairs with disconnecting in onStop.
			int level = Config.GetFromSettings(this, "level");
			if (level < 5)
			{
				cmdSettings.setVisibility(View.GONE);
				cmdSettingsD.setVisibility(View.VISIBLE);
			}
			else
			{
				cmdSettings.setVisibility(View.VISIBLE);
				cmdSettingsD.setVisibility(View.GONE);
				
			}
			mGoogleApiClient.connect();
		}

		@Override
		protected void onStop() {
			Log.d(TAG, "onStop()");
			super.onStop();
			// Disconnects only when connected, so stopping during a pending or failed attempt
			// skips the call.
			if (mGoogleApiClient.isConnected()) {
				mGoogleApiClient.disconnect();
			}
		}

		private void showSignInBar() {
			Log.d(TAG, "Showing sign in bar");
		}

		private void showSignOutBar() {
			Log.d(TAG, "Showing sign out bar");
		}

		@Override
		public void onClick(View view) {
		}

		@Override
		public void onConnected(Bundle connectionHint) {
			Log.d(TAG, "onConnected() called. Sign in successful!");
			// Passes the connected client to ApiSingleTone.getInstance before the leaderboard
			// buttons are updated.
			ApiSingleTone.getInstance(mGoogleApiClient);
			showSignOutBar();
			// Inside onConnected the client reports connected, so this shows the usable
			// leaderboard button and hides the locked one.
			if (!mGoogleApiClient.isConnected()) {
				cmdLeaderBoard.setVisibility(View.GONE);
				cmdLeaderBoardD.setVisibility(View.VISIBLE);
			} else {
				cmdLeaderBoard.setVisibility(View.VISIBLE);
				cmdLeaderBoardD.setVisibility(View.GONE);			
			}
		}

		@Override
		public void onConnectionSuspended(int cause) {
			Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
			// Calls connect again right away; the next onConnected or onConnectionFailed updates
			// the buttons.
			mGoogleApiClient.connect();
		}
		@Override
	    public void onResume() {
			super.onResume();
			// Refreshes all three unlock pairs and both counters from storage, so a level or score
			// earned in GameActivity shows when the user returns here.
			score = Config.GetFromSettings(this, "score");
			level = Config.GetFromSettings(this, "level");
			
			if (level < 5)
			{
				cmdSettings.setVisibility(View.GONE);
				cmdSettingsD.setVisibility(View.VISIBLE);
			}
			else
			{
				cmdSettings.setVisibility(View.VISIBLE);
				cmdSettingsD.setVisibility(View.GONE);				
			}			
			if (level < max_timer)
			{
				cmdTimer.setVisibility(View.GONE);
				cmdTimerD.setVisibility(View.VISIBLE);
			}
			else
			{
				cmdTimer.setVisibility(View.VISIBLE);
				cmdTimerD.setVisibility(View.GONE);				
			}					
			if (level < max_diamond)
			{
				cmdPower.setVisibility(View.GONE);
				cmdPowerD.setVisibility(View.VISIBLE);
			}
			else
			{
				cmdPower.setVisibility(View.VISIBLE);
				cmdPowerD.setVisibility(View.GONE);				
			}					

			txtScore.setText(String.valueOf(score));
			txtLevel.setText(String.valueOf(level));
			
			
		}

		

		@Override
		public void onConnectionFailed(ConnectionResult connectionResult) {
			Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);

			// Only one resolution runs at a time; failures arriving while one is pending are
			// logged and dropped.
			if (mResolvingConnectionFailure) {
				Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
			} else {
				// The automatic attempt happens once: both flags are cleared before resolving, so
				// later failures only refresh the buttons unless mSignInClicked is true again.
				if (mSignInClicked || mAutoStartSignInflow) {
					mAutoStartSignInflow = false;
					mSignInClicked = false;
					// The return value becomes the resolving flag; when a resolution starts, its
					// outcome arrives in onActivityResult under RC_SIGN_IN.
					mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
							mGoogleApiClient, connectionResult, RC_SIGN_IN, "Error sign-in");
				}
				showSignInBar();
				if (!mGoogleApiClient.isConnected()) {
					cmdLeaderBoard.setVisibility(View.GONE);
					cmdLeaderBoardD.setVisibility(View.VISIBLE);
				} else {
					cmdLeaderBoard.setVisibility(View.VISIBLE);
					cmdLeaderBoardD.setVisibility(View.GONE);			
				}
			}

		}

		@Override
		protected void onActivityResult(int requestCode, int responseCode,
				Intent intent) {
			if (requestCode == RC_SIGN_IN) {
				Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
						+ responseCode + ", intent=" + intent);
				// Both flags are cleared whatever the response, so a later failure can start a new
				// resolution; only RESULT_OK retries the connection, and any other code shows an
				// error through BaseGameUtils.
				mSignInClicked = false;
				mResolvingConnectionFailure = false;
				if (responseCode == RESULT_OK) {
					mGoogleApiClient.connect();
				} else {
					BaseGameUtils.showActivityResultError(this,requestCode,responseCode, R.string.error_misc);
				}
			}
		}

		
		
}
