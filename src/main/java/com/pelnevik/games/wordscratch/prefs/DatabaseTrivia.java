/*
 * Serves random rows from a bundled SQLite asset database through SQLiteAssetHelper. open() must
 * run before either getter, because it sets the database handle and picks the table from the
 * language setting. getRandomWordsTrivia returns two-column pairs, and getRandomWords returns only
 * the first column of each row.
 */
package com.pelnevik.games.wordscratch.prefs;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelnevik.games.wordscratch.R;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseTrivia extends SQLiteAssetHelper {

	private static final String DATABASE_NAME = "wordsearch.db";

	private SQLiteDatabase database;
	private Context context;
	String lang;
	private String selectedLangTable;
	private static final int DATABASE_VERSION = 3;

	int max=100;

	

	


	public DatabaseTrivia(Context context) {
		super(context, DATABASE_NAME, null,  DATABASE_VERSION);
		 // With SQLiteAssetHelper, a higher DATABASE_VERSION replaces the local copy with the
		 // asset database instead of running upgrade scripts.
		 setForcedUpgrade();
		this.context=context;
	}

	public void open() {
		database = this.getReadableDatabase();
		lang=Settings.getStringValue(context, context.getResources().getString(R.string.pref_key_language), null);
		// The "en" language reads collection1, and any other code reads "trivia_" plus the code,
		// so "ar" reads trivia_ar.
		if (lang.equals("en"))
		{
			selectedLangTable="collection1";
		}
		else {
			selectedLangTable="trivia_"+lang;
		}
	}


	
	public String[][] getRandomWordsTrivia(Context context, int n) {

		

		// RANDOM() shuffles the rows and LIMIT keeps at most n of them, so each call can return a
		// different subset.
		Cursor cursor = database.rawQuery("SELECT * FROM "+selectedLangTable +" ORDER BY RANDOM()  LIMIT "+n,null);
        cursor.moveToFirst();


         // Rows are capped at what the query returned, so n=10 against 4 rows gives a 4-row array.
         // The cap is kept per call, so a short result does not shrink later ones.
         int max=this.max;
         if(max>cursor.getCount())
         max=cursor.getCount();

			String[][] retVal = new String[max][2];
        int count=0;
		while (!cursor.isAfterLast() && count<max){

			for(int i=0;i<max;i++) {
				count++;

				// the English table keeps an id in its first column
				if(lang.equals("en"))
				{
					retVal[i][0] = cursor.getString(1);
					retVal[i][1] = cursor.getString(2);
				}
				else {
					retVal[i][0] = cursor.getString(0);
					retVal[i][1] = cursor.getString(1);
				}

				cursor.moveToNext();
			}
		}
		cursor.close();
		
		return retVal;
		
	}

	public String[] getRandomWords(int n) {

		// The table argument carries the ORDER BY and LIMIT clauses, which query() appends after
		// FROM.
		Cursor cursor = database.query(selectedLangTable +" Order BY RANDOM() LIMIT "+n, new String[] {"*"},null,null,null,null,null);
        cursor.moveToFirst();

        // The array is sized to the rows actually returned, so an empty table gives a zero-length
        // array.
        int maxi=cursor.getCount();
        String[] retVal = new String[maxi];
        
        int count=0;
        
		while (!cursor.isAfterLast()){
			retVal[count]=cursor.getString(0);
			cursor.moveToNext();
			count++;
		}
		cursor.close();
		
		return retVal;
		
	}
}
