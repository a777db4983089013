package com.pelnevik.games.wordscratch;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
