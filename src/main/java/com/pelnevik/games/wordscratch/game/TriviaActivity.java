/*
 * Runs a trivia word search, timed or untimed. A worker thread loads question and answer pairs
 * from DatabaseTrivia, and the answers are hidden in a square letter grid while the questions are
 * listed beside it. Selections from WSLayout arrive in wordHighlighted, which matches them against
 * placed words and scores them. When a board is complete, level progress is saved through Config,
 * a finish animation runs, an interstitial may be shown, and the next board starts. The shared
 * board, lock and word collections are always rebuilt in the order clearBoard, randomizeWords,
 * prepareBoard. In timed mode a CountDownTimer counts game seconds, and running out ends the
 * activity. Scores also go to a Play Games leaderboard and achievements.
 */
package com.pelnevik.games.wordscratch.game;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnevik.games.wordscratch.R;
import com.pelnevik.games.wordscratch.prefs.DatabaseTrivia;
import com.pelnevik.games.wordscratch.prefs.Settings;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;
import com.nineoldandroids.animation.Animator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * State is shared by the setup thread, UI callbacks and the countdown. Grid cells are indexed
 * [row][column], and a flat position is row * cols + column throughout.
 */
public class TriviaActivity extends Activity implements WSLayout.OnWordHighlightedListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener  {

    private GridView grd_word_list;
    private WSLayout grid;
    private WordAdapterTrivia wordListAdapter;
    private InterstitialAd mInterstitialAd;
    private TextView txtScore;
    private TextView txtLevels;
    private View congratView;
    private View timeUpView;
    private String[][] wordListTrivia;
    private RelativeLayout word_list_label_group;
   
    /**
     * Connected in onStart and disconnected in onStop. IncrementAchievement uses it only while it
     * is connected.
     */
    GoogleApiClient mGoogleApiClient;
    /**
     * Passed to the sign-in resolution and matched again in onActivityResult.
     */
    private static int RC_SIGN_IN = 9001;

    /**
     * mResolvingConnectionFailure blocks a second resolution while one is open.
     * mAutoStartSignInflow lets the first failure start sign-in once.
     */
    private boolean mResolvingConnectionFailure = false;
    private boolean mAutoStartSignInflow = true;
    private boolean mSignInClicked = false;
       
	private String TAG="TriviaActivity";
    private ProgressDialog dialog;
    /**
     * Boards completed since the last interstitial. puzzleFinished raises it, and
     * gameFinishAnimation resets it to 0 when an ad is shown.
     */
    private int adscount=0;
	
	/**
	 * Every cell index from 0 to rows*cols-1 in shuffled order, so addWord tries start cells in a
	 * random order.
	 */
	private int[] randIndices;
	/**
	 * lock marks cells that hold a letter of a placed word. Unlocked cells keep the filler
	 * character from clearBoard and can take any letter.
	 */
	private boolean[][] lock;
	private char[][] board;
	/**
	 * Set just before an interstitial is shown, so the next onActivityResult starts a new board
	 * instead of handling sign-in.
	 */
	private boolean comingfromAd = false;
    private Context ctx;
    /**
     * level chooses the grid size in onCreate. sublevel counts boards within a level, from 1 to 9.
     */
    private int level=0;
    private int sublevel=0;
    /**
     * score is the saved total. wordsnow holds points earned on the current board and joins score
     * only when the board is complete, so points from an unfinished board are never saved.
     */
    private int score = 0;
    private int wordsnow=0;
    /**
     * Defaults to 5x5. onCreate changes these only for levels 1 to 3, so any higher level keeps
     * 5x5.
     */
    private int rows = 5;
	private int cols = 5;
	/**
	 * solution drives matching and the completion check. answers and questions are parallel lists
	 * in placement order, so entry i of questions belongs to entry i of answers in the adapter.
	 */
	private Set<Word> solution = new HashSet<Word>();
	private List<Word> answers = new ArrayList<Word>();
	private List<String> questions = new ArrayList<String>(); 
	/**
	 * values() returns a fresh array, and addWord shuffles this copy in place, so its order
	 * carries over from one word to the next.
	 */
	private final Direction[] directions = Direction.values();
	/**
	 * A set, so a word found twice counts once toward the completion check and the score.
	 */
	private Set<Word> foundWords = new HashSet<Word>();
	private myCounter ctimer;
	private TextView txtTimer;
	/**
	 * Read from the launching intent's "timer" extra. It enables the countdown, the timer label
	 * and the 5-point scoring.
	 */
	private boolean timer = false;
	/**
	 * duration is the seconds granted so far. bonus holds seconds earned since the last tick and
	 * is added to duration on the next tick. ticks counts the seconds used. None of the three is
	 * reset between boards, so one clock runs across consecutive boards.
	 */
	private long duration=20;
	private long bonus =0;
	private long ticks=0; 


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    	requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Create the Google Api Client with access to the Play Games services
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                // add other APIs and scopes here as needed
                .build();

        ctx  = this;
        ActionBar actionBar = getActionBar();
		if(actionBar != null) {
		    actionBar.hide();
		}
		setContentView(R.layout.trivia_screen);
		Intent  i       = getIntent();
		if(i!=null)
		{
			// No extras at all means untimed play.
			Bundle extras = getIntent().getExtras();
			if(extras == null) {
				timer= false;
			} else {
				timer= extras.getBoolean("timer");
			}
		}
		
		// The screen-view hit carries the mode in its screen name. Any failure is only toasted,
		// and setup continues.
		GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
		try
		{
            Tracker mTracker = analytics.newTracker("UA-00000000-0");
            mTracker.enableAdvertisingIdCollection(true);
            if (timer) {
            	mTracker.setScreenName("Game Screen: Trivia Timer");
			}
			else{
				mTracker.setScreenName("Game Screen: Trivia Standard");
			}
		    mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
		catch (Exception ex) {
			Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
		}		
		
		// Stored values below 1 are raised to 1 for both counters, so play starts at level 1,
		// board 1.
		sublevel = Config.GetFromSettings(this, "tsl");

		if(sublevel<1)
		{
			sublevel=1;
		}
		level = Config.GetFromSettings(this, "tl");
		if(level<1)
		{
			level=1;
		}

		score = Config.GetFromSettings(this, "score");
		// Only -1 is mapped to 0. Any other stored value is used as it is.
		if(score == -1)
		{
			score=0;
		}
		word_list_label_group = (RelativeLayout) findViewById(R.id.word_list_label_group);
		grd_word_list = (GridView) findViewById(R.id.grd_word_list);
		congratView = findViewById(R.id.checkmark);
		timeUpView = findViewById(R.id.timesup);
		txtTimer = (TextView) findViewById(R.id.txtTimer);
		if (timer) txtTimer.setVisibility(View.VISIBLE);
		else txtTimer.setVisibility(View.INVISIBLE);
		txtLevels = (TextView) findViewById(R.id.txtLevel);
		txtLevels.setText(String.valueOf(level));
		txtScore = (TextView) findViewById(R.id.txtScore);
		txtScore.setText(String.valueOf(score));
		// For levels 1 to 3 the grid side is level + 4, and that side is also written to the
		// grid-size preference. The board arrays are allocated from these sizes only in onCreate,
		// so a level gained during this activity changes the grid only on a later launch.
		if (level == 1)
		{ 
			this.cols = 5;
			this.rows = 5; 
			Settings.saveStringValue(
                    ctx,
                    ctx.getResources().getString(R.string.pref_key_grid_size),
                    "5"
                    );
		}
		if (level == 2)
		{ 
			this.cols = 6;
			this.rows = 6;
			Settings.saveStringValue(
                    ctx,
                    ctx.getResources().getString(R.string.pref_key_grid_size),
                    "6");
		}
		if (level == 3)
		{ 
			this.cols = 7;
			this.rows = 7;
			Settings.saveStringValue(
                    ctx,
                    ctx.getResources().getString(R.string.pref_key_grid_size),
                    "7");
		}

		grid = (WSLayout)findViewById(R.id.game_board);
		// The banner is hidden; only the interstitial is used here.
		AdView mAdView = (AdView)findViewById(R.id.adView);
	  mAdView.setVisibility(View.GONE);

     mInterstitialAd = new InterstitialAd(this);
     mInterstitialAd.setAdUnitId(getResources().getString(R.string.admob_pid));
     // Closing an interstitial starts the next board.
     mInterstitialAd.setAdListener(new AdListener() {
         @Override
         public void onAdClosed() {
        	 startNewGame();
         }
         });
     
     requestNewInterstitial();
        
 	 // Allocated only after rows and cols are settled, because every placement and every position
 	 // decode indexes these arrays by them.
 	 this.board = new char[rows][cols];
     this.lock = new boolean[rows][cols];

	// Stays up until the worker's UI-thread block dismisses it, or until onStop does.
	showDialog();


	// The database read runs on a worker thread, and the board building touches views, so it is
	// posted back to the UI thread. clearBoard must run before randomizeWords because placement
	// reads lock and appends to the word lists. prepareBoard runs last because it hands the
	// finished board and lists to the view and the adapter.
	Runnable r = new Runnable() {
		public void run() {
			try
			{
				selectWords();
				runOnUiThread( new Runnable() {
				        public void run() 
					    {
							txtLevels.setText(String.valueOf(level));
					    	clearBoard();
					    	randomizeWords();
							grid.setOnWordHighlightedListener(TriviaActivity.this);
							prepareBoard();	
							if(dialog!=null)dialog.dismiss();
							if (word_list_label_group != null) { word_list_label_group.setVisibility(View.VISIBLE);}
							grid.setVisibility(View.VISIBLE);
							AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
							anim.setDuration(500L);
					        grid.startAnimation(anim);
					    }
				 });
			}
			catch (Exception ex) {
				// A failure in selectWords is toasted here, and the UI-thread block is then never
				// posted.
				Config.ShowToast(ctx, ex.getMessage() );
			}
		}};
		new Thread(r).start();
      // The 86400-second length only bounds the CountDownTimer. myCounter decides when play ends
      // from duration and ticks.
      if (timer) {CountDown(86400);}
      

        
    }
 
    private void CountDown(int seconds)
    {
    	// 86400 seconds becomes 86,400,000 ms, which still fits in an int. The 1000 ms interval
    	// gives one onTick per second.
    	ctimer = new myCounter((seconds*1000), 1000);
		ctimer.start();
    }

    
    @Override
    protected void onStart() {
        super.onStart();
    	// The keep-screen-on flag follows the preference. It is only ever added, never cleared, in
    	// this activity.
    	boolean keepawake = Settings.getBooleanValue(this, getResources().getString(R.string.pref_disable_screen_lock), false);
    	if(keepawake)
    	{
    	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    	}
         // The result arrives in onConnected or onConnectionFailed.
         mGoogleApiClient.connect();
    }

    private void requestNewInterstitial() {
    	// Loads the next interstitial. It is called at creation and for every new board, so an ad
    	// may be ready by the end of the next board.
    	AdRequest adRequest = new AdRequest.Builder().build();
    	mInterstitialAd.loadAd(adRequest);
    }
       
    
    /**
     * Submits the saved total to the leaderboard and increments the one achievement whose bracket
     * the score first falls into. For example, 37 increments the 50 achievement, 600 the 1000 one,
     * and anything above 5000 increments none. Nothing is sent while the client is not connected.
     */
    void IncrementAchievement()
    {
		 try 
		 {
			 if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) { 	

			 Toast.makeText(ctx, "جاري تحديث الرصيد ...", Toast.LENGTH_SHORT).show();
			 Games.Leaderboards.submitScore(mGoogleApiClient,  
	        ctx.getResources().getString(R.string.leaderboard), score);
			 if (score<=10)
			 {Games.Achievements.increment(mGoogleApiClient, ctx.getResources().getString(R.string.achievement_10), 1 );} 
			 else if (score<=50) 
			 {Games.Achievements.increment(mGoogleApiClient, ctx.getResources().getString(R.string.achievement_50), 1 );}
			 else if (score<=100) 
			 {Games.Achievements.increment(mGoogleApiClient, ctx.getResources().getString(R.string.achievement_100), 1 );}
			 else if (score<=200) 
			 {Games.Achievements.increment(mGoogleApiClient, ctx.getResources().getString(R.string.achievement_200), 1 );}
			 else if (score<=500) 
			 {Games.Achievements.increment(mGoogleApiClient, ctx.getResources().getString(R.string.achievement_500), 1 );}
			 else if (score<=1000) 
			 {Games.Achievements.increment(mGoogleApiClient, ctx.getResources().getString(R.string.achievement_1000), 1 );}
			 else if (score<=5000) 
			 {Games.Achievements.increment(mGoogleApiClient, ctx.getResources().getString(R.string.achievement_5000), 1 );}

			 } 
		 } 		
		 catch (Exception ex) {
			 // Failures are toasted and also passed to Config.SendEmail.
			 Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_SHORT).show();
			 Config.SendEmail(ctx, ex.getMessage());
		 }
		
    }
    

	@Override
	public void wordHighlighted(List<Integer> positionsList) {
		
		// positionsList is the selection in drag order. get(0) requires it to hold at least one
		// position.
		int firstPos = positionsList.get(0);
		int lastPos  = positionsList.get(positionsList.size() - 1);
		
		StringBuilder sbForward = new StringBuilder();
		StringBuilder sbReverse = new StringBuilder();
		
		for (int pos : positionsList) {
			// For example, on a 6-wide board position 15 decodes to row 2, column 3.
			int y = pos / cols;
			int x = pos % cols;
			char c = board[y][x];
			sbForward.append(c);
			// The reversed string lets a word be selected from either end.
			sbReverse.insert(0, c);
		}
		
		Word goal = null;
		// A word matches only when its start cell is one end of the selection and its text equals
		// the selection read forward or backward. Matching letters at a different start cell are
		// rejected. Example: with cols 5, a word at y 1, x 2 starts at 7; dragging 9, 8, 7 can
		// match it through the reversed string.
		for (final Word s : solution) {
			int wordStartPos = s.getY() * cols + s.getX();
			if (wordStartPos == firstPos || wordStartPos == lastPos) {
				goal =  s.getText().equals(sbForward.toString()) ? s : null;
				
				if (goal == null) {
					goal = s.getText().equals(sbReverse.toString()) ? s : null;
				}
				
				if (goal != null) {
					break;
				}
				else{
					continue;
				}
			}
		}
		
		if (goal != null) {
			// add returns false for a word already found. The grid and list still mark it, but no
			// points are given.
			boolean added = foundWords.add(goal);
			grid.goal(goal);
			wordListAdapter.setWordFound(goal);
			if (added) {
		    	Config.PlaySound(this, R.raw.word_found);
				// Timed mode gives 5 points and 5 extra seconds through bonus. Standard mode gives
				// 1 point.
				if (timer)
				{
					wordsnow+=5;	
					bonus +=5;
				}
				else
				{
					wordsnow+=1;
				}
                // The label shows the saved score plus this board's points. score itself changes
                // only when the board is complete.
                txtScore.setText(String.valueOf(score+wordsnow));
			}
		}
		
		// Runs when every placed word is found. If no word was placed, both sizes are 0, and any
		// highlight, matched or not, completes the board.
		if (foundWords.size() == solution.size()) {
			
			// Completing the board at sublevel 9 makes it 10, which resets to 1 and raises level,
			// so each level holds nine boards.
			sublevel++;
			if (sublevel==10)
			{
				sublevel=1;
				level++;
				Config.SaveToSettings(ctx, "tl", level);
			}
			Config.SaveToSettings(ctx, "tsl", sublevel);
			// Board points are added to score and saved before the finish sequence, so they
			// persist even if the activity ends during the animations.
			score+=wordsnow;
			Config.SaveToSettings(ctx, "score", score);
			wordsnow=0;
			txtLevels.setText(String.valueOf(level));
            puzzleFinished();
		}
	}

	private void playTick()
	{
	   	Config.PlaySound(this, R.raw.tick);
	}

	
    private void startNewGame()
    {
    // Shows the boards left in this level: sublevel 3 gives 10 - 3 = 7.
    Config.ShowToast(ctx,  ctx.getString(R.string.trivsublevel1)+" " + (10-sublevel) + " " + ctx.getString(R.string.trivsublevel2));
	// Runs the same load-and-place sequence as onCreate's worker, here entirely on the calling
	// thread.
	selectWords();
	clearBoard();
	randomizeWords();
	prepareBoard();
	requestNewInterstitial();

	AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
	anim.setDuration(1000L);
    // The end of the fade-in releases the orientation that lockOrientation pinned in
    // puzzleFinished.
    anim.setAnimationListener(new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {}
		public void onAnimationRepeat(Animation animation) {}
		public void onAnimationEnd(Animation animation) {setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);}
    });
    grid.startAnimation(anim);
    if (word_list_label_group != null) {word_list_label_group.startAnimation(anim);}
    grd_word_list.startAnimation(anim);
	// Input was disabled in puzzleFinished and is re-enabled for the new board.
	grid.setEnabled(true);
	grd_word_list.setEnabled(true);
    }

    /**
     * Fades the board and list out, drops in the check mark with a sound, holds it for 2 s, lifts
     * it off, and then chooses between an interstitial and the next board. setFillAfter keeps the
     * views hidden until startNewGame fades them back in.
     */
    private void gameFinishAnimation() 
    {

        AlphaAnimation animFadeOut = new AlphaAnimation(1.0f, 0.0f);
        animFadeOut.setFillAfter(true);
        animFadeOut.setDuration(500L);

        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)  { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            	congratView.setVisibility(View.VISIBLE);
           		Config.PlaySound(TriviaActivity.this, R.raw.board_finished);
            	YoYo.with(Techniques.DropOut).duration(700).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener(){
            	@Override
            	public void onAnimationStart(Animator animation) {}
            	@Override
            	public void onAnimationEnd(Animator animation) {
            		new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        	YoYo.with(Techniques.TakingOff).duration(700).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener(){
                        	@Override
                        	public void onAnimationStart(Animator animation) {}
                        	@Override
                        	public void onAnimationEnd(Animator animation) {
                                // An interstitial is shown only when one has loaded and adscount
                                // is at least 1, which also counts boards that ended before it
                                // loaded. That path cancels the timer and sets comingfromAd, so
                                // onActivityResult starts the next puzzle.
                                if (mInterstitialAd.isLoaded()) {
                			        if (adscount>=1)
                			        {
                			        	adscount=0;
                			        	comingfromAd=true;
                    	        		if (ctimer!=null){ctimer.cancel();}
	                        			mInterstitialAd.show();       		
                			        }
                			        else
                			        {
                    	        		// Cancelling before starting keeps a single countdown
                    	        		// running. The time left carries over in ticks and
                    	        		// duration.
                    	        		if (ctimer!=null){ctimer.cancel();ctimer.start();}
                	                	startNewGame();
                			        }
                   				}
                                else
                                {
	                        		if (ctimer!=null){ctimer.cancel();ctimer.start();}
                        			startNewGame();
                                }
                        	}
                        	@Override
                        	public void onAnimationCancel(Animator animation) {}
                        	@Override
                        	public void onAnimationRepeat(Animator animation) {}

                        	}).playOn(congratView);
                        	
                        	
                        }
                    }, 2000 );
            		
            	}
            	@Override
            	public void onAnimationCancel(Animator animation) {}
            	@Override
            	public void onAnimationRepeat(Animator animation) {}

            	}).playOn(congratView);
            }
        });


        grid.startAnimation(animFadeOut);
        if (word_list_label_group != null) {
            word_list_label_group.startAnimation(animFadeOut);
        }
        grd_word_list.startAnimation(animFadeOut);
        
        AlphaAnimation animFadeOutSidePanel = new AlphaAnimation(1.0f, 0.0f);
        animFadeOutSidePanel.setFillAfter(true);
        animFadeOutSidePanel.setDuration(500L);
        animFadeOutSidePanel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation)
            {
            	grd_word_list.startLayoutAnimation();
            }
        });
        
    }
    
    
    /**
     * Cancelling first stops further ticks during the sequence. It fades out the board, shows the
     * time-up view with a sound, holds it for 2 s, lifts it off, and then ends the activity.
     */
    private void TimeIsUpAnimation() 
    {
       if (ctimer!= null) ctimer.cancel();
       AlphaAnimation animFadeOut = new AlphaAnimation(1.0f, 0.0f);
        animFadeOut.setFillAfter(true);
        animFadeOut.setDuration(500L);

        animFadeOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation)  { }

            @Override
            public void onAnimationRepeat(Animation animation) { }

            @Override
            public void onAnimationEnd(Animation animation)
            {
            	timeUpView.setVisibility(View.VISIBLE);
            	Config.PlaySound(TriviaActivity.this, R.raw.board_finished);
            	YoYo.with(Techniques.DropOut).duration(700).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener(){
            	@Override
            	public void onAnimationStart(Animator animation) {}
            	@Override
            	public void onAnimationEnd(Animator animation) {
            		new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                        	YoYo.with(Techniques.TakingOff).duration(700).withListener(new com.nineoldandroids.animation.Animator.AnimatorListener(){
                        	@Override
                        	public void onAnimationStart(Animator animation) {}
                        	@Override
                        	public void onAnimationEnd(Animator animation) {
                                if (mInterstitialAd.isLoaded()) {
			           	                	// Either branch finishes the activity. A loaded
			           	                	// interstitial is shown first.
			           	                	mInterstitialAd.show();			           	                	 
			           	                	finish();         		
                				        }
			                         else
			                         	{
			           	                 finish();
				                        	}        		
                         		
                        	}
                        	@Override
                        	public void onAnimationCancel(Animator animation) {finish();}
                        	@Override
                        	public void onAnimationRepeat(Animator animation) {}

                        	}).playOn(timeUpView);
                        	
                        	
                        }
                    }, 2000 );
            		
            	}
            	@Override
            	public void onAnimationCancel(Animator animation) {finish();}
            	@Override
            	public void onAnimationRepeat(Animator animation) {finish();}

            	}).playOn(timeUpView);
            }
        });

        grid.startAnimation(animFadeOut);
        if (word_list_label_group != null) {
            word_list_label_group.startAnimation(animFadeOut);
        }
        grd_word_list.startAnimation(animFadeOut);
        
        AlphaAnimation animFadeOutSidePanel = new AlphaAnimation(1.0f, 0.0f);
        animFadeOutSidePanel.setFillAfter(true);
        animFadeOutSidePanel.setDuration(500L);
        animFadeOutSidePanel.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) { }
            @Override
            public void onAnimationRepeat(Animation animation) { }
            @Override
            public void onAnimationEnd(Animation animation)
            {
            	finish();
            }
        });
        
    }


  
    /**
     * Pins the orientation the screen has now by pairing the rotation with the longer side. For
     * example, ROTATION_90 with width > height is landscape; otherwise it is reverse portrait,
     * which covers devices whose natural orientation is landscape.
     */
    @SuppressLint("NewApi")
	private void lockOrientation() {
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int height;
        int width;
        // Display.getSize needs API 13, so older versions use getWidth and getHeight.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB_MR2)
            {
                height = display.getHeight();
                width = display.getWidth();
            }
            else
            {
                Point size = new Point();
                display.getSize(size);
                height = size.y;
                width = size.x;
            }
        switch (rotation)
            {
            case Surface.ROTATION_90:
                if (width > height)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                   setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                break;
            case Surface.ROTATION_180:
                if (height > width)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                break;
            case Surface.ROTATION_270:
                if (width > height)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
            default :
                if (height > width)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
    }
	
	/**
	 * Counts the board toward the ad gap and reports the score. It also pins the orientation and
	 * disables both views, so the board cannot change while the finish animation plays.
	 */
	private void puzzleFinished() {
        adscount++;
        IncrementAchievement();
		lockOrientation();
		grid.setEnabled(false);
		grd_word_list.setEnabled(false);
		gameFinishAnimation();
	}
	
	private void selectWords() {
		// The count preference defaults to "5000" and must parse as an int; otherwise parseInt
		// throws to the caller. Each returned row is read as [question, answer] by randomizeWords.
		String count = Settings.getStringValue(this, getResources().getString(R.string.pref_key_num_words_to_select), "5000");
		DatabaseTrivia wsd = new DatabaseTrivia(this);		
		wsd.open();
        this.wordListTrivia =  wsd.getRandomWordsTrivia(ctx,Integer.parseInt(count));
		wsd.close();


	}
	private void showDialog(){
		// Not cancelable, so the player cannot dismiss it while the first board is still being
		// built.
		dialog = new ProgressDialog(this);
		dialog.setMessage(getResources().getString(R.string.please_wait));
		dialog.setCancelable(false);
		dialog.show();
	}

	@Override
    public void onStop() {
        super.onStop();
        // Stopping the countdown pauses timed play, and onResume restarts it.
        if (ctimer != null) { ctimer.cancel(); }
        // onStart connects the client again.
        if (mGoogleApiClient.isConnected()) { mGoogleApiClient.disconnect(); }
        // A dialog still showing at stop is closed here, and onStart does not show it again.
        if(dialog != null && dialog.isShowing()){
        	dialog.dismiss();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // start alone would add a second run of ticks to a running timer, so it is cancelled first
        // and restarted from its full length. The remaining game time survives because it lives in
        // ticks and duration.
        if (ctimer != null) { ctimer.cancel(); ctimer.start(); }
    }

	
    /**
     * Rebinds the grid view and gives it the board. It then builds a new adapter over questions
     * and answers, marked with foundWords, which clearBoard has just emptied.
     */
    private void prepareBoard() {
        grid = (WSLayout)findViewById(R.id.game_board);
        grid.populateBoard(board);
 
        wordListAdapter = new WordAdapterTrivia(this, questions, answers);
        wordListAdapter.setWordsFound(foundWords);
        grd_word_list.setAdapter(wordListAdapter);
    }

    
    /**
     * Nothing extra is saved. Progress lives in settings written when a board is complete, so a
     * recreated activity reloads from those and starts a fresh board.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
    	super.onSaveInstanceState(outState);
    }
    
    private void randomizeWords() {
        this.randIndices = new int[rows * cols];
        
        // Seeded from the current time, so each board gets a different cell order.
        final Random rand = new Random(System.currentTimeMillis());
        // fill list with indexes
        for (int i = 0; i < randIndices.length; ++i) {
            randIndices[i] = i;
        }

        // shuffle list
        for (int i = randIndices.length-1; i >= 1; --i) {
            // n is in 0..i-1, so each step swaps position i with a strictly earlier one.
            int n = rand.nextInt(i);
            int k = randIndices[i];
            randIndices[i] = randIndices[n];
            randIndices[n] = k;
        }
        
        // Rows are placed from the last down to index 1. Row 0 is not placed, and clearBoard uses
        // the first character of its first entry as the filler letter.
        for(int i = wordListTrivia.length-1; i>= 1; --i) {
        	String q = wordListTrivia[i][0];
            String a = wordListTrivia[i][1];		
			
			
        	// addWord takes the answer first and the question second.
        	addWord(a, q);
        }
        
    }
    
	private void addWord(String word,String question) {
	
		// Skips a word longer than both sides. On the square boards built here that means longer
		// than one side, for example 6 letters on 5x5.
		if (word == null || (word.length() > cols && word.length() > rows)) {
			return;
		}
		
    	Random rand = new Random();
        // randomize directions
        for (int i = directions.length-1; i >= 1; --i) {
            int n = rand.nextInt(i);
            Direction d = directions[i];
            directions[i] = directions[n];
            directions[n] = d;
        }
        
        // try to embed word
        Direction bestD = null;
        int bestY=-1;
        int bestX=-1;
        int bestScore=-1;
        // Tries every cell in shuffled order with every direction and keeps the placement that
        // shares the most letters with words already placed. Ties keep the first one seen, so the
        // two shuffles decide between equal options. On an empty board every fit scores 0, so the
        // first fitting cell and direction win.
        for (int r: randIndices) {
            int y = r / cols;
            int x = r % cols;
            for (Direction d: directions) {
                int score = isEmbeddable(word, d, y, x);
                if (score > bestScore) {
                    bestY = y;
                    bestX = x;
                    bestD = d;
                    bestScore = score;
                }
            }
        }
        
        // bestScore stays -1 only when nothing fits. Such a word and its question are dropped and
        // never shown.
        if (bestScore >= 0) {

            Word w2 = new Word(word, bestY, bestX, bestD, this);

            embedWord(w2, question);
        }
    }
    
    private void embedWord(Word w, String question) {
        // Writes one letter per cell from the start cell. Row and column each move by -1, 0 or +1
        // per letter, per isUp/isDown and isLeft/isRight, and each written cell is locked. Shared
        // cells are rewritten with the same letter. The three collections are appended together,
        // so their indices stay aligned.
        int directionalX = 0, directionalY = 0;
        int curY = w.getY();
        int curX = w.getX();
        String word = w.getText();
        Direction d = w.getDirection();
        for (int i = 0; i < word.length(); ++i) {
            char c = word.charAt(i);
            board[curY][curX] = c;
            lock[curY][curX] = true;
            if (d.isUp())   directionalY = -1;
            else if (d.isDown()) directionalY = 1;
            else directionalY = 0;
            curY += directionalY;
            if (d.isLeft()) directionalX = -1;
            else if (d.isRight()) directionalX = 1;
            else directionalX = 0;
            curX += directionalX;
            
        }
        answers.add(w);
        solution.add(w);
        questions.add(question);
    }
    
    /**
     * @return number of letters shared with words already on the board, or -1 if the word does not fit
     */
    private int isEmbeddable(String word, Direction d, int y, int x) {
        // Returns -1 when a locked cell holds a different letter. For example, placing SUN across
        // a locked U scores 1.
        int directionalX, directionalY;
        int length = 0;
        // Checking the space first keeps every step of the loop inside the arrays.
        if (getEmptySpace(d, y, x) < word.length()) return -1;
        
        int curY = y;
        int curX = x;
        for (int i = 0; i < word.length(); ++i) {
            char c = word.charAt(i);
            if (lock[curY][curX] && board[curY][curX] != c) {
                    return -1;
            }
            else if (lock[curY][curX]) { 
            	++length;
            }
            if (d.isUp())   directionalY = -1;
            else if (d.isDown()) directionalY = 1;
            else directionalY = 0;
            curY += directionalY;
            if (d.isLeft()) directionalX = -1;
            else if (d.isRight()) directionalX = 1;
            else directionalX = 0;
            curX += directionalX;
        }
        
        return length;
    }
    
    /**
     * Returns how many cells are available from (y, x) toward the edge in direction d. Diagonals
     * take the smaller of their two components. The start cell counts in every direction. For
     * example, on a 5x5 board at y=1, x=3, NORTH_EAST gives min(2, 2) = 2.
     */
    private int getEmptySpace(Direction d, int y, int x) {
        int maxSpace = 0;
        int topSpace, rightSpace, bottomSpace, leftSpace;
        topSpace = y + 1;
        rightSpace = cols - x;
        bottomSpace = rows - y;
        leftSpace = x + 1;
        
        switch (d) {
        case NORTH:        return topSpace;
        case NORTH_EAST: return Math.min(topSpace, rightSpace);
        case EAST:         return rightSpace;
        case SOUTH_EAST: return Math.min(bottomSpace, rightSpace);
        case SOUTH:        return bottomSpace;
        case SOUTH_WEST: return Math.min(bottomSpace, leftSpace);
        case WEST:         return leftSpace;
        case NORTH_WEST: return Math.min(topSpace, leftSpace);
        default:
            break;
        }
        
        // Any other direction value gets 0, which leaves no room for a non-empty word.
        return maxSpace;
    }
    

    /**
     * Resets everything placement depends on: found words, the three word collections, the grid
     * view and every lock. Every cell then gets the filler letter, 'A' when no word rows are
     * loaded.
     */
    private void clearBoard() {
        foundWords.clear();
    	this.answers.clear();
        this.solution.clear();
        this.questions.clear();
        grid.clear();
        for (int i = 0; i < lock.length; ++i) {
            for (int j = 0; j < lock[i].length; ++j) {
                lock[i][j] = false;
            }
        }
        char c = 'A';
        if (this.wordListTrivia != null && this.wordListTrivia.length > 0) {
        	c = this.wordListTrivia[0][0].charAt(0);
        }
        for (int i = 0; i < board.length; ++i) {
            for (int j = 0; j < board[i].length; ++j) {
                board[i][j] = c;
            }
        }
    }

	/**
	 * Each onTick is one game second: the pending bonus joins duration, one tick is used, and the
	 * label shows duration - ticks. For example, duration 20 after 13 ticks shows "00:07". When
	 * ticks reaches duration, the tick calls onFinish itself.
	 */
	public class myCounter extends CountDownTimer{

       public myCounter(long millisInFuture, long countDownInterval) {
          super(millisInFuture, countDownInterval);
       }
       @Override
       public void onFinish() {
          // Both paths here show 00:00 and start the time-up sequence, which cancels this timer.
          txtTimer.setText("00:00");
          TimeIsUpAnimation();
       }
       @Override
       public void onTick(long millisUntilFinished) {
    	   duration = duration + bonus;
    	   bonus = 0;
    	   if (ticks<duration)
    	   {
        	   playTick();
        	   ticks++;
        	   txtTimer.setText("00:"+ 
    			   String.valueOf(((duration-ticks)< 10 ? ("0"+(duration-ticks)) : (duration-ticks)  )  )  );
    	   }
    	   else
    	   {
    		   duration = 60000;
    		   onFinish();
    	   }
       	}
       }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops ticks and sounds after the activity is gone. The gc call only asks the
		// runtime to collect.
		if (ctimer!=null) { ctimer.cancel(); }
		Runtime.getRuntime().gc();
	}

    @Override
    public void onConnected(Bundle bundle) {
        // Only logs. Scores are sent later, by IncrementAchievement, while the client is
        // connected.
        Log.d(TAG, "onConnected() called. Sign in successful!");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d(TAG, "onConnectionSuspended() called. Trying to reconnect.");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        Log.d(TAG, "onConnectionFailed() called, result: " + connectionResult);

        // Only one resolution runs at a time. Failures until onActivityResult are logged and
        // ignored.
        if (mResolvingConnectionFailure) {
            Log.d(TAG, "onConnectionFailed() ignoring connection failure; already resolving.");
            return;
        }

        if (mSignInClicked || mAutoStartSignInflow) {
            // Clearing mAutoStartSignInflow means only the first failure starts sign-in
            // automatically. The helper's result marks whether a resolution is now open.
            mAutoStartSignInflow = false;
            mSignInClicked = false;
            mResolvingConnectionFailure = BaseGameUtils.resolveConnectionFailure(this,
                    mGoogleApiClient, connectionResult, RC_SIGN_IN, "Error sign-in");
        }
    }

    @Override
	protected void onActivityResult(int requestCode, int responseCode,
	                                Intent intent) {
	// While comingfromAd is set, any returning result starts the next board and skips the sign-in
	// handling.
	if (comingfromAd) {comingfromAd=false;startNewGame();}
	else {
    if (requestCode == RC_SIGN_IN) {
        Log.d(TAG, "onActivityResult with requestCode == RC_SIGN_IN, responseCode="
                + responseCode + ", intent=" + intent);
        mSignInClicked = false;
        mResolvingConnectionFailure = false;
        // On success the client connects again; any other response shows the error message.
        if (responseCode == RESULT_OK) {
            mGoogleApiClient.connect();
        } else {
            BaseGameUtils.showActivityResultError(this, requestCode, responseCode,
                    R.string.error_misc);
        }
    }
	}
	}

	
}
