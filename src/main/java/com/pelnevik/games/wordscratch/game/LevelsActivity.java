/*
 * Runs the level-select screen. It reads the saved progress value "tl" from the app's settings and
 * treats a missing value (0) as 1. It draws a tiled background and sends one analytics screen
 * view. It then switches each level's "D" button for its plain twin once "tl" is high enough.
 * onResume repeats that switch so the buttons match the stored value each time the screen comes
 * back. Two click targets, promptYouCant and startLevelGame, either show a toast or open
 * TriviaActivity with the timer off and close this screen.
 */
package com.pelnevik.games.wordscratch.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevik.games.ui.BackgroundBitmapDrawable;
import com.pelnevik.games.ui.CircleButton;
import com.pelnevik.games.wordscratch.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

/**
 * All button fields are filled in onCreate, after setContentView, so onResume can rely on them
 * being set.
 */
public class LevelsActivity extends Activity
 {
	// debug
	private String TAG = "LevelsActivity";
	
	 // Buttons
	CircleButton cmdOne;
	/**
	 * Levels two to fifteen each have a pair of buttons: the plain one and its "D" variant. The
	 * unlock pass hides the "D" variant and shows the plain one. cmdOne has no pair and is never
	 * touched.
	 */
	CircleButton cmdTwo;
	CircleButton cmdTwoD;
	CircleButton cmdThree;
	CircleButton cmdThreeD;
	CircleButton cmdFour;
	CircleButton cmdFourD;
	CircleButton cmdFive;
	CircleButton cmdFiveD;
	CircleButton cmdSix;
	CircleButton cmdSixD;
	CircleButton cmdSeven;
	CircleButton cmdSevenD;
	CircleButton cmdEight;
	CircleButton cmdEightD;
	CircleButton cmdNine;
	CircleButton cmdNineD;
	CircleButton cmdTen;
	CircleButton cmdTenD;	
	CircleButton cmdEleven;
	CircleButton cmdElevenD;
	CircleButton cmdTwelve;
	CircleButton cmdTwelveD;
	CircleButton cmdThirteen;
	CircleButton cmdThirteenD;	
	CircleButton cmdFourteen;
	CircleButton cmdFourteenD;
	CircleButton cmdFifteen;
	CircleButton cmdFifteenD;

	CircleButton cmdLeaderBoard, cmdLeaderBoardD;
	
	 TextView txtScore;
	 TextView txtLevel;
	 /**
	  * Holds this activity for promptYouCant, because Config.ShowToast casts the context to
	  * Activity to reach the UI thread.
	  */
	 private Context ctx;
	
	 @Override protected void onCreate(Bundle savedInstanceState)
	 {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ctx = this;
		
		setContentView(R.layout.trivial_levels_screen);


		// GetFromSettings returns 0 when "tl" was never saved, so a fresh install reads 0 here.
		int tl = Config.GetFromSettings(LevelsActivity.this, "tl");
		
		// Raises the default to 1, which leaves every pair in its layout state, since each check
		// below needs tl above 1.
		if (tl == 0) tl = 1;		
		

		GoogleAnalytics mGaInstance;
		Tracker mGaTracker;

		mGaInstance = GoogleAnalytics.getInstance(this);

		// Any exception while creating the tracker or sending the hit is shown as a short toast,
		// so onCreate still goes on to build the screen.
		try {
			mGaTracker = mGaInstance.newTracker("YOUR_GA_TRACKING_ID");
			mGaTracker.setScreenName("Levels Screen");
			mGaTracker.send(new HitBuilders.ScreenViewBuilder().build());
		} catch (Exception e) {
			Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
		
		// findViewById returns null if trivial_levels_screen has no layoutIntro, and
		// setBackgroundDrawable would then throw.
		LinearLayout l = (LinearLayout) findViewById(R.id.layoutIntro);
		
		Resources res = getResources();
		
		Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_background);
		BackgroundBitmapDrawable background = new BackgroundBitmapDrawable(res, bitmap);
		l.setBackgroundDrawable(background);
			
			// These lookups only work after setContentView; before it, every one would return
			// null.
			cmdOne = (CircleButton) findViewById(R.id.cmdOne);
		    cmdTwo = (CircleButton) findViewById(R.id.cmdTwo);
		    cmdTwoD = (CircleButton) findViewById(R.id.cmdTwoD);
		    cmdThree = (CircleButton) findViewById(R.id.cmdThree);
		    cmdThreeD = (CircleButton) findViewById(R.id.cmdThreeD);
		    cmdFour = (CircleButton) findViewById(R.id.cmdFour);
		    cmdFourD = (CircleButton) findViewById(R.id.cmdFourD);
		    cmdFive = (CircleButton) findViewById(R.id.cmdFive);
		    cmdFiveD =(CircleButton) findViewById(R.id.cmdFiveD);
		    cmdSix = (CircleButton) findViewById(R.id.cmdSix);
		    cmdSixD = (CircleButton) findViewById(R.id.cmdSixD);
		    cmdSeven = (CircleButton) findViewById(R.id.cmdSeven);
		    cmdSevenD = (CircleButton) findViewById(R.id.cmdSevenD);
		    cmdEight = (CircleButton) findViewById(R.id.cmdEight);
		    cmdEightD = (CircleButton) findViewById(R.id.cmdEightD);
		    cmdNine = (CircleButton) findViewById(R.id.cmdNine);
		    cmdNineD = (CircleButton) findViewById(R.id.cmdNineD);
		    cmdTen = (CircleButton) findViewById(R.id.cmdTen);
		    cmdTenD = (CircleButton) findViewById(R.id.cmdTenD);
		    
		    cmdEleven = (CircleButton) findViewById(R.id.cmdEleven);
		    cmdElevenD = (CircleButton) findViewById(R.id.cmdElevenD);
		    cmdTwelve = (CircleButton) findViewById(R.id.cmdTwelve);
		    cmdTwelveD = (CircleButton) findViewById(R.id.cmdTwelveD);
		    cmdThirteen = (CircleButton) findViewById(R.id.cmdThirteen);
		    cmdThirteenD = (CircleButton) findViewById(R.id.cmdThirteenD);
		    cmdFourteen = (CircleButton) findViewById(R.id.cmdFourteen);
		    cmdFourteenD = (CircleButton) findViewById(R.id.cmdFourteenD);
		    cmdFifteen = (CircleButton) findViewById(R.id.cmdFifteen);
		    cmdFifteenD = (CircleButton) findViewById(R.id.cmdFifteenD);
		    
		    // Each check only reveals and never hides, so their order does not matter. For
		    // example, with tl = 4 only tl>3, tl>2 and tl>1 hold, so levels four, three and two
		    // show their plain buttons while five to fifteen keep their "D" variant. Any tl above
		    // 14 reveals all fourteen pairs.
		    if (tl>14) {cmdFifteenD.setVisibility(View.GONE); cmdFifteen.setVisibility(View.VISIBLE); }
		    if (tl>13) {cmdFourteenD.setVisibility(View.GONE); cmdFourteen.setVisibility(View.VISIBLE); }
		    if (tl>12) {cmdThirteenD.setVisibility(View.GONE); cmdThirteen.setVisibility(View.VISIBLE); }
		    if (tl>11) {cmdTwelveD.setVisibility(View.GONE); cmdTwelve.setVisibility(View.VISIBLE); }
		    if (tl>10) {cmdElevenD.setVisibility(View.GONE); cmdEleven.setVisibility(View.VISIBLE); }
		    if (tl>9) {cmdTenD.setVisibility(View.GONE); cmdTen.setVisibility(View.VISIBLE); }
		    if (tl>8) {cmdNineD.setVisibility(View.GONE); cmdNine.setVisibility(View.VISIBLE); }
		    if (tl>7) {cmdEightD.setVisibility(View.GONE); cmdEight.setVisibility(View.VISIBLE); }
		    if (tl>6) {cmdSevenD.setVisibility(View.GONE); cmdSeven.setVisibility(View.VISIBLE); }
		    if (tl>5) {cmdSixD.setVisibility(View.GONE); cmdSix.setVisibility(View.VISIBLE); }
		    if (tl>4) {cmdFiveD.setVisibility(View.GONE); cmdFive.setVisibility(View.VISIBLE); }
		    if (tl>3) {cmdFourD.setVisibility(View.GONE); cmdFour.setVisibility(View.VISIBLE); }
		    if (tl>2) {cmdThreeD.setVisibility(View.GONE); cmdThree.setVisibility(View.VISIBLE); }
		    if (tl>1) {cmdTwoD.setVisibility(View.GONE); cmdTwo.setVisibility(View.VISIBLE); }
	 }
		
	/**
	 * Only logs the lifecycle step; it adds no behaviour of its own.
	 */
	@Override
	protected  void onStart() {
	  Log.d(TAG, "onStart()");
	  super.onStart();
		    
	}

	/**
	 * Only logs the lifecycle step; it adds no behaviour of its own.
	 */
	@Override
	protected  void onStop() {
	  Log.d(TAG, "onStop()");
	  super.onStop();
	  

	}
	
	/**
	 * Re-reads "tl" so that progress saved while another screen was in front shows up here. On
	 * first display this runs right after onCreate, which repeats the same reveals without harm.
	 * Because the pass only reveals, a lower stored value does not re-lock a pair that is already
	 * shown.
	 */
	@Override
	public void onResume(){
		super.onResume();
		

		int tl = Config.GetFromSettings(LevelsActivity.this, "tl");
		
		if (tl == 0) tl = 1;
		if (tl>14) {cmdFifteenD.setVisibility(View.GONE); cmdFifteen.setVisibility(View.VISIBLE); }
	    if (tl>13) {cmdFourteenD.setVisibility(View.GONE); cmdFourteen.setVisibility(View.VISIBLE); }
	    if (tl>12) {cmdThirteenD.setVisibility(View.GONE); cmdThirteen.setVisibility(View.VISIBLE); }
	    if (tl>11) {cmdTwelveD.setVisibility(View.GONE); cmdTwelve.setVisibility(View.VISIBLE); }
	    if (tl>10) {cmdElevenD.setVisibility(View.GONE); cmdEleven.setVisibility(View.VISIBLE); }
	    if (tl>9) {cmdTenD.setVisibility(View.GONE); cmdTen.setVisibility(View.VISIBLE); }
	    if (tl>8) {cmdNineD.setVisibility(View.GONE); cmdNine.setVisibility(View.VISIBLE); }
	    if (tl>7) {cmdEightD.setVisibility(View.GONE); cmdEight.setVisibility(View.VISIBLE); }
	    if (tl>6) {cmdSevenD.setVisibility(View.GONE); cmdSeven.setVisibility(View.VISIBLE); }
	    if (tl>5) {cmdSixD.setVisibility(View.GONE); cmdSix.setVisibility(View.VISIBLE); }
	    if (tl>4) {cmdFiveD.setVisibility(View.GONE); cmdFive.setVisibility(View.VISIBLE); }
	    if (tl>3) {cmdFourD.setVisibility(View.GONE); cmdFour.setVisibility(View.VISIBLE); }
	    if (tl>2) {cmdThreeD.setVisibility(View.GONE); cmdThree.setVisibility(View.VISIBLE); }
	    if (tl>1) {cmdTwoD.setVisibility(View.GONE); cmdTwo.setVisibility(View.VISIBLE); }
	}
		
	/**
	 * Whatever result another activity returns here is ignored.
	 */
	@Override 
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		
	}
	
	/**
	 * Shows the levellocked string as a long toast, posted on the UI thread through
	 * Config.ShowToast.
	 */
	public void promptYouCant (View v) {
		
		Config.ShowToast(ctx, ctx.getString(R.string.levellocked));
		
	}
	/**
	 * The intent carries only timer=false, and nothing about the clicked view is read, so every
	 * button routed here opens TriviaActivity the same way.
	 */
	public void startLevelGame (View v) {
		Intent intent=new Intent(getApplicationContext(),TriviaActivity.class);
		intent.putExtra("timer", false);
        startActivity(intent);
        // finish removes this screen from the back stack, so leaving TriviaActivity does not come
        // back to this instance.
        finish();
	}
}
