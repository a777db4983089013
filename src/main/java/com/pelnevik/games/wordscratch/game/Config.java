package com.pelnevik.games.wordscratch.game;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.widget.Toast;

public class Config {
	// Get one parameter from settings
	public static String GetFromSettings_string (Context ctx, String Param){
		// Every settings method uses this one preferences file, so ints and strings written here
		// are read back from the same store, private to the app.
		SharedPreferences preferences = ctx.getSharedPreferences("kalima123", Context.MODE_PRIVATE);
		// A key never saved reads as the empty string.
		return preferences.getString(Param, "");
	}
				
	// Save one parameter to settings
	public static void SaveToSettings (Context ctx, String Param, int v){
		SharedPreferences prefs = ctx.getSharedPreferences("kalima123", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(Param, v);
		// commit writes to disk synchronously before returning, so a read right after sees the
		// value.
		editor.commit(); 
	}
	
	// Save one parameter to settings
	public static void SaveToSettings (Context ctx, String Param, String v){
		SharedPreferences prefs = ctx.getSharedPreferences("kalima123", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(Param, v);
		editor.commit(); 
	}
	
	// Get one parameter from settings
	public static int GetFromSettings (Context ctx, String Param){
		SharedPreferences preferences = ctx.getSharedPreferences("kalima123", Context.MODE_PRIVATE);
		// A key never saved reads as 0, the same as a stored 0.
		return preferences.getInt(Param, 0);
	}
	
	// Send Email
	public static void SendEmail (Context ctx,  String MessageBody){
		Intent i = new Intent(Intent.ACTION_SEND);
		i.setType("message/rfc822");
		i.putExtra(Intent.EXTRA_EMAIL  , new String[]{"feedback@mail.example"});
		i.putExtra(Intent.EXTRA_SUBJECT, "App Error: Shabaka");
		i.putExtra(Intent.EXTRA_TEXT   , MessageBody);
		try {
		    ctx.startActivity(Intent.createChooser(i, "Send mail..."));
		} catch (ActivityNotFoundException ex) {
			Toast.makeText(ctx, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * ctx must be an Activity or the cast throws; posting to the UI thread lets callers on any
	 * thread show a toast.
	 */
	public static void ShowToast(final Context ctx, final String t) {
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                Toast.makeText(ctx, t, Toast.LENGTH_LONG).show();
            }
        });
    }
	
	/** Each sound gets a player of its own, which this releases once the sound has played. */
	public static final MediaPlayer.OnCompletionListener releasePlayer = new MediaPlayer.OnCompletionListener() {
		public void onCompletion(MediaPlayer mp) { mp.release(); }
	};

	/** Plays the sound once on a player of its own, released when it has played. */
	public static void PlaySound(Context ctx, int sound) {
		MediaPlayer mPlayer = MediaPlayer.create(ctx, sound);
		mPlayer.setOnCompletionListener(releasePlayer);
		mPlayer.start();
	}

	public static String getVersion(Context ctx) {
		// Returned as is if the package lookup fails.
		String version = "1.0";
		try {
			PackageInfo pInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}
}
