/*
 * Feeds the word list one TextView per question, greyed and struck through once the answer at the
 * same position is marked found.
 */
package com.pelnevik.games.wordscratch.game;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The word list under the board: one entry per question, the entry of a found answer struck
 * through.
 */
public class WordAdapterTrivia extends BaseAdapter {
	private final Context ctx;
	private final List<String> questions;
	/**
	 * Paired with questions by index; both are the caller's list objects, not copies.
	 */
	private final List<Word> answers;
	/**
	 * Word defines no equals of its own, so entries match by identity against the same Word
	 * objects held in answers.
	 */
	private final Set<Word> found = new HashSet<Word>();

	public WordAdapterTrivia(Context ctx, List<String> questions, List<Word> answers) {
		this.ctx = ctx;
		this.questions = questions;
		this.answers = answers;
	}

	public void setWordFound(Word w) {
		found.add(w);
		notifyDataSetChanged();
	}

	public void setWordsFound(Set<Word> words) {
		found.addAll(words);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() { return questions.size(); }

	@Override
	public Object getItem(int position) { return questions.get(position); }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = convertView != null ? (TextView) convertView : new TextView(ctx);
		tv.setGravity(Gravity.CENTER);
		tv.setText(questions.get(position));
		boolean done = found.contains(answers.get(position));
		tv.setTextColor(done ? Color.GRAY : Color.WHITE);
		// The flag is also cleared, because a reused view may still carry it from a found entry.
		tv.setPaintFlags(done ? tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG
				: tv.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
		return tv;
	}
}
