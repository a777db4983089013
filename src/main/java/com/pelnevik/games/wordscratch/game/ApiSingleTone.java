/*
 * Keeps one static instance and one static Google API client, so every caller gets back the client
 * handed in on the very first call.
 */
package com.pelnevik.games.wordscratch.game;

import com.google.android.gms.common.api.GoogleApiClient;

public class ApiSingleTone {
	
	private static final String TAG = "MyGoogleApiClient_Singleton";
	
	private static ApiSingleTone instance = null;
    private static GoogleApiClient mGoogleApiClient = null;

    protected ApiSingleTone() {}

    /**
     * Only the first call, while no instance exists yet, stores its client; every later call
     * returns the same instance and ignores its argument.
     */
    public static ApiSingleTone getInstance(GoogleApiClient aGoogleApiClient) {
        if(instance == null) {
            instance = new ApiSingleTone();
            if (mGoogleApiClient == null) {
				mGoogleApiClient = aGoogleApiClient;
			}
            return instance;
        } else {
			return instance;
		}
    }
    
    public GoogleApiClient get_GoogleApiClient() { return mGoogleApiClient; }
}
