/*
 * Lets the user build a list of short notes. It lists NoteUtils.NOTES as tappable rows and
 * prefills an edit box from the "notes" string array passed in the launching intent. It returns
 * the edited words as a "notes" array. Tapping a row appends that note to the box unless its text
 * already occurs there. Saving splits the text on whitespace, so each word becomes one entry, and
 * returns the launching intent with RESULT_OK.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnofen.bpbuddy.R;
import com.ixnofen.bpbuddy.utils.NoteUtils;

import java.util.ArrayList;
import java.util.List;

public class AddNoteActivity extends Activity {
	private ImageView backButton;
	private EditText notesEdit;
	private LinearLayout notesLayout;
	private Button saveButton;
	
	/**
	 * Notes received from the caller, null when the intent carries no "notes" extra.
	 */
	private String[] cachedNotes;
	
	private OnClickListener onBackButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doBack();
		}
	};
	
	private OnClickListener onSaveButtonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doSave();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		// On large screens in landscape the title and status bars are hidden; requestWindowFeature
		// has to run before setContentView, which happens later in setView.
		if(((this.getResources().getConfiguration().screenLayout 
				& Configuration.SCREENLAYOUT_SIZE_MASK) 
				== Configuration.SCREENLAYOUT_SIZE_LARGE) 
				&& (this.getResources().getConfiguration().orientation 
				== Configuration.ORIENTATION_LANDSCAPE)) {
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		super.onCreate(savedInstanceState);

		cachedNotes = getIntent().getStringArrayExtra("notes" );
		
		setView();
	}
	
	private void setView() {
		setContentView(R.layout.add_note);
		
		backButton = (ImageView) findViewById(R.id.add_note_back_image);
		backButton.setOnClickListener(onBackButtonClickListener);
		
		notesEdit = (EditText) findViewById(R.id.add_note_notes_edit);
		notesLayout = (LinearLayout) findViewById(R.id.add_note_notes_layout);
		
		saveButton = (Button) findViewById(R.id.add_note_save_button);
		saveButton.setOnClickListener(onSaveButtonClickListener);
		
		refreshNotesLayout();
		initNotesEdit();
	}
	
	private void refreshNotesLayout() {
		// Clears existing rows first so that calling this again does not duplicate them.
		notesLayout.removeAllViews();
		
		int cnt = NoteUtils.NOTES.length;
		LayoutInflater llFactory = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		for(int i=0; i<cnt; i++) {
			String note = NoteUtils.NOTES[i];
			LinearLayout layout = (LinearLayout) llFactory.inflate(R.layout.note_list_item, null);
			TextView contentText = (TextView) layout.findViewById(R.id.note_list_item_content_text);

			// Rows get top, middle or bottom backgrounds by position; the first check wins, so a
			// single-row list uses only the top background.
			if(i==0) {
				layout.setBackgroundResource(R.drawable.kiwi_list_top_background);
			} else if(i==(cnt-1)) {
				layout.setBackgroundResource(R.drawable.kiwi_list_bottom_background);
			} else {
				layout.setBackgroundResource(R.drawable.kiwi_list_mid_background);
			}
			

			
			layout.setOnClickListener(new OnaddNoteClickListener(note));
			
			contentText.setText(note);

			notesLayout.addView(layout);
		}
	}
	
	private void initNotesEdit() {
		if(cachedNotes!=null) {
			int cnt = cachedNotes.length;
			StringBuilder noteBuilder = new StringBuilder();
			
			for(int i=0; i<cnt; i++) {
				// Each note is prefixed with a space and the leading one is dropped afterwards,
				// e.g. {"a","b"} becomes "a b"; an empty array leaves the box untouched.
				noteBuilder.append(" ").append(cachedNotes[i]);
			}
			if(noteBuilder.length()>0 ) {
				notesEdit.setText(noteBuilder.substring(1));
			}
		}
	}

	private void doBack() {
		finish();
	}

	private void doSave() {
		String notesText = notesEdit.getText().toString().trim();
		
		// Text that is empty after trimming is treated as no notes, which removes the extra below.
		if(notesText.length()==0) {
			notesText = null;
		}
		
		String[] notes = null;
		
		if(notesText!=null) {
			// Splits on single whitespace characters, so runs of spaces yield empty pieces that
			// the loop drops; e.g. "a  b" gives ["a", "", "b"] and then {"a","b"}.
			String noteArry[] = notesText.split("\\s");
			List<String> noteList = new ArrayList<String>();
			
			for (String s : noteArry ) {
		    	if(s.trim().length() > 0){
			    	noteList.add(s.trim());
		    	}
			}
			notes = new String[noteList.size()];
			
			for(int i=0; i<noteList.size(); i++) {
				notes[i] = noteList.get(i);
			}
		}
		
		// The result reuses the launching intent, so when the text is empty any "notes" extra it
		// arrived with is removed.
		Intent i = getIntent();
		
		if(notes!=null) {
			i.putExtra(  "notes", notes  );
		} else {
			i.removeExtra("notes");
		}
		
		setResult(RESULT_OK, i);
		finish();
	}
	

	
	/**
	 * One listener per row, holding that row's note text.
	 */
	class OnaddNoteClickListener implements OnClickListener {
		private String note;
		
		OnaddNoteClickListener(String note) {
			this.note = note;
		}

		@Override
		public void onClick(View v) {
			String notesText = notesEdit.getText().toString();
			// The test is a substring check, so a note is skipped if it appears anywhere in the
			// text, including inside a longer word.
			if(notesText.contains(note)==false) {
				notesEdit.append(" " + note);
			}		

		}
	
	}

}
