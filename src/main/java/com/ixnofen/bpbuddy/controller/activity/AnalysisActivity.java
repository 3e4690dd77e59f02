/*
 * Drives an analysis screen with two rows of tab buttons, five time ranges and four reading types,
 * where the selected tab in each row is marked by disabling it and remembered in a cached field.
 * Each tab click updates only its own row and posts a runnable to actionHandler. That runnable
 * wraps a graph refresh for the current pair of selections between a show-progress and a
 * hide-progress message. Touches on graphFlipper go through gestureDetector, and horizontal flings
 * longer than 50 pixels slide to the next or previous graph. All views are looked up in
 * initContentView, which onCreate calls only after setContentView.
 */
package com.ixnofen.bpbuddy.controller.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.ixnofen.bpbuddy.R;

public class AnalysisActivity extends Activity {
    private static final String TAG = "bpbuddy-AnalysisActivity";
    private static final int MENU_MORE = Menu.FIRST;

    private ImageView backButton;
    private TextView oneWeekButton;
    private TextView oneMonthButton;
    private TextView threeMonthButton;
    private TextView sixMonthButton;
    private TextView oneYearButton;
    private TextView systolicButton;
    private TextView diastolicButton;
    private TextView meanButton;
    private TextView heartButton;
    private LinearLayout detailedContentLayout;
    private ViewFlipper graphFlipper;
    private ViewFlipper contentFlipper;
    
    /**
     * Content modes are numbered from 1, so the child index passed to contentFlipper is the mode
     * minus 1.
     */
    private static final int CONTENT_FLIPPER_EASY_MODE = 1;
    private static final int CONTENT_FLIPPER_COMPLEX_MODE = 2;
    
    /**
     * Type tab ids run from 1 to 4; setTypeTabSelected recognises only these values, and the
     * listeners pass them together with the cached time tab.
     */
    private static final int TYPE_TAB_SYSTOLIC_SELECTED = 1;
    private static final int TYPE_TAB_DIASTOLIC_SELECTED = 2;
    private static final int TYPE_TAB_MEAN_SELECTED = 3;
    private static final int TYPE_TAB_HEART_SELECTED = 4;
    
    /**
     * Time tab ids run from 1 to 5; setTimeTabSelected recognises only these values.
     */
    private static final int TIME_TAB_ONE_WEEK_SELECTED = 1;
    private static final int TIME_TAB_ONE_MONTH_SELECTED = 2;
    private static final int TIME_TAB_THREE_MONTH_SELECTED = 3;
    private static final int TIME_TAB_SIX_MONTH_SELECTED = 4;
    private static final int TIME_TAB_ONE_YEAR_SELECTED = 5;
    
    /**
     * Action codes travel under the "action" key of a message bundle and are dispatched in
     * actionHandler.handleMessage.
     */
    private static final int ACTION_SHOW_PROGRESS_DIALOG = 1;
    private static final int ACTION_HIDE_PROGRESS_DIALOG = 2;
    private static final int ACTION_INIT_GRAPHS_COMPLETE = 3;

    /**
     * The cached selections hold -1 until initContentView picks the defaults, so -1 means nothing
     * has been chosen yet.
     */
    private int cachedContentFlipperMode;
    private int cachedTypeTabSelected;
    private int cachedTimeTabSelected;

    private boolean cachedDetailedContentInited;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before initTitleView and initContentView, because both look
        // their views up by id and would get null otherwise.
        setContentView(R.layout.analysis);
               
        // The cached values are reset to -1 first, so the default selections made in
        // initContentView overwrite them rather than the reverse.
        initCachedValue();
        initTitleView();
        initContentView();
    }
    
    private void initCachedValue() {
        cachedTypeTabSelected = -1;
        cachedTimeTabSelected = -1;
        cachedContentFlipperMode = -1;
        cachedDetailedContentInited = false;
    }
    
    private void initTitleView() {
        backButton = (ImageView) findViewById(R.id.analysis_back_image);
        backButton.setOnClickListener(onBackButtonClickListener);
    }
    
    private void initContentView() {
        oneWeekButton = (TextView) findViewById(R.id.analysis_one_week_text);
        oneMonthButton = (TextView) findViewById(R.id.analysis_one_month_text);
        threeMonthButton = (TextView) findViewById(R.id.analysis_three_month_text);
        sixMonthButton = (TextView) findViewById(R.id.analysis_six_month_text);
        oneYearButton = (TextView) findViewById(R.id.analysis_one_year_text);
        
        systolicButton = (TextView) findViewById(R.id.analysis_systolic_text);
        diastolicButton = (TextView) findViewById(R.id.analysis_diastolic_text);
        meanButton = (TextView) findViewById(R.id.analysis_mean_text);
        heartButton = (TextView) findViewById(R.id.analysis_heart_text);

        graphFlipper = (ViewFlipper) findViewById(R.id.analysis_graph_flipper);
        contentFlipper = (ViewFlipper) findViewById(R.id.analysis_content_flipper);
        detailedContentLayout = (LinearLayout) findViewById(R.id.analysis_detailed_content_layout);
        
        oneWeekButton.setOnClickListener(onOneWeekButtonClickListener);

        oneMonthButton.setOnClickListener(onOneMonthButtonClickListener);

        threeMonthButton.setOnClickListener(onThreeMonthButtonClickListener);

        sixMonthButton.setOnClickListener(onSixMonthButtonClickListener);

        oneYearButton.setOnClickListener(onOneYearButtonClickListener);

        systolicButton.setOnClickListener(onSystolicButtonClickListener);
        
        diastolicButton.setOnClickListener(onDiastolicButtonClickListener);

        meanButton.setOnClickListener(onMeanButtonClickListener);

        heartButton.setOnClickListener(onHeartButtonClickListener);

        // Forwarding every touch to the detector lets flings on the graph area switch graphs; the
        // listener's onDown returning true is what keeps the rest of the gesture coming to the
        // detector.
        graphFlipper.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return gestureDetector.onTouchEvent(arg1);
			}
		});

        // Start in easy mode: mode 1 shows contentFlipper child 0.
        cachedContentFlipperMode = CONTENT_FLIPPER_EASY_MODE;
        
        contentFlipper.setDisplayedChild(cachedContentFlipperMode - 1);
        
        // Defaults are one week and systolic, and the same pair is posted so the first graph
        // matches the disabled tabs.
        setTimeTabSelected(TIME_TAB_ONE_WEEK_SELECTED);
        setTypeTabSelected(TYPE_TAB_SYSTOLIC_SELECTED);
        postToRefreshGraphsView(TIME_TAB_ONE_WEEK_SELECTED, TYPE_TAB_SYSTOLIC_SELECTED);
    }

    /**
     * Both arguments are final because the anonymous Runnable captures them. The runnable runs
     * later on the thread actionHandler is bound to; the show and hide messages it sends are
     * queued behind it, so handleMessage sees them only after run() has returned, show before
     * hide.
     */
    private void postToRefreshGraphsView(final int timeTab, final int typeTab) {
    	actionHandler.post(new Runnable() {
    		public void run() {
    			Bundle bundle = new Bundle();
    			bundle.putString("content", getResources().getString(R.string.waiting));
    			
    			sendActionMessage(ACTION_SHOW_PROGRESS_DIALOG, bundle);
    			
    			refreshGraphsView(timeTab, typeTab);

    			sendActionMessage(ACTION_HIDE_PROGRESS_DIALOG, new Bundle());
    		}
    	});
    }
    
    /**
     * Enables all four type buttons, then disables the chosen one so it reads as selected and
     * cannot be clicked again. Example: tab 3 leaves only meanButton disabled and sets
     * cachedTypeTabSelected to 3. A value outside 1 to 4 leaves every button enabled and the cache
     * unchanged.
     */
    private void setTypeTabSelected(int tab) {
    	systolicButton.setEnabled(true);
    	diastolicButton.setEnabled(true);
    	meanButton.setEnabled(true);
    	heartButton.setEnabled(true);
    	
    	switch(tab) {
    	case TYPE_TAB_SYSTOLIC_SELECTED:
    		cachedTypeTabSelected = TYPE_TAB_SYSTOLIC_SELECTED;
    		systolicButton.setEnabled(false);
    		break;
    	case TYPE_TAB_DIASTOLIC_SELECTED:
    		cachedTypeTabSelected = TYPE_TAB_DIASTOLIC_SELECTED;
    		diastolicButton.setEnabled(false);
    		break;
    	case TYPE_TAB_MEAN_SELECTED:
    		cachedTypeTabSelected = TYPE_TAB_MEAN_SELECTED;
    		meanButton.setEnabled(false);
    		break;
    	case TYPE_TAB_HEART_SELECTED:
    		cachedTypeTabSelected = TYPE_TAB_HEART_SELECTED;
    		heartButton.setEnabled(false);
    		break;
    	}
    }
    
    /**
     * Same pattern for the five time buttons: all are enabled, then the chosen one is disabled and
     * cached; an unknown value enables all of them and keeps the previous cache.
     */
    private void setTimeTabSelected(int tab) {
    	oneWeekButton.setEnabled(true);
    	oneMonthButton.setEnabled(true);
    	threeMonthButton.setEnabled(true);
    	sixMonthButton.setEnabled(true);
    	oneYearButton.setEnabled(true);
    	
    	switch(tab) {
    	case TIME_TAB_ONE_WEEK_SELECTED:
    		cachedTimeTabSelected = TIME_TAB_ONE_WEEK_SELECTED;
    		oneWeekButton.setEnabled(false);
    		break;
    	case TIME_TAB_ONE_MONTH_SELECTED:
    		cachedTimeTabSelected = TIME_TAB_ONE_MONTH_SELECTED;
    		oneMonthButton.setEnabled(false);
    		break;
    	case TIME_TAB_THREE_MONTH_SELECTED:
    		cachedTimeTabSelected = TIME_TAB_THREE_MONTH_SELECTED;
    		threeMonthButton.setEnabled(false);
    		break;
    	case TIME_TAB_SIX_MONTH_SELECTED:
    		cachedTimeTabSelected = TIME_TAB_SIX_MONTH_SELECTED;
    		sixMonthButton.setEnabled(false);
    		break;
    	case TIME_TAB_ONE_YEAR_SELECTED:
    		cachedTimeTabSelected = TIME_TAB_ONE_YEAR_SELECTED;
    		oneYearButton.setEnabled(false);
    		break;
    	}
    }

    private void doBack() {
    	this.finish();
    }
    
    /**
     * Writes the action code into the caller's bundle under "action", overwriting any key of that
     * name, and attaches the bundle to a pooled Message already targeted at actionHandler. Because
     * the bundle is changed, callers pass a fresh one each time.
     */
    private void sendActionMessage(int action, Bundle b) {
		Message message = actionHandler.obtainMessage();
		
		b.putInt("action", action);
		message.setData(b);
		
		actionHandler.sendMessage(message);
    }
	
	/**
	 * Created without a Looper during field initialisation, so it is bound to the thread that
	 * constructs the activity. Both the posted refresh runnables and the action messages run
	 * there, one at a time in queue order.
	 */
	private final Handler actionHandler = new Handler() {
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            int action = bundle.getInt("action");
           
            // A bundle without "action" reads 0 from getInt and falls to the default branch.
            switch(action) {
            case ACTION_SHOW_PROGRESS_DIALOG:
                String content = bundle.getString("content");
                break;
            case ACTION_HIDE_PROGRESS_DIALOG:
            	break;
            case ACTION_INIT_GRAPHS_COMPLETE:
            	// Resets the graph area to its first child.
            	graphFlipper.setDisplayedChild(0);
            	break;
            default:
            	break;
            }
        }
    };
    
    /**
     * Animations are set on every call because the slide direction differs from showNext: here the
     * new view enters from the left and the old one leaves to the right.
     */
    private void showPrev() {
    	graphFlipper.setInAnimation(this, R.anim.slide_in_left);
    	graphFlipper.setOutAnimation(this, R.anim.slide_out_right);
    	graphFlipper.showPrevious();
    }
    
    /**
     * Mirror of showPrev: the new graph slides in from the right while the current one slides out
     * to the left, matching a leftward swipe.
     */
    private void showNext() {
    	graphFlipper.setInAnimation(this, R.anim.slide_in_right);        
    	graphFlipper.setOutAnimation(this, R.anim.slide_out_left);
    	graphFlipper.showNext();
    }
    
    /**
     * Called only from the runnable built in postToRefreshGraphsView, between the show and hide
     * messages.
     */
    private void refreshGraphsView(int timeTab, int typeTab) {
    	switch (typeTab) {
    	case TYPE_TAB_SYSTOLIC_SELECTED:
    		break;
    	case TYPE_TAB_DIASTOLIC_SELECTED:
    		break;
    	case TYPE_TAB_MEAN_SELECTED:
    		break;
    	case TYPE_TAB_HEART_SELECTED:
    		break;
    	default:
    		break;
    	}
    	
    }
    
	
    /**
     * Each time listener changes only the time row and reuses the cached type tab for the refresh,
     * so the other row's choice is kept. Example: with diastolic selected, tapping one month posts
     * (2, 2).
     */
    private OnClickListener onOneWeekButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTimeTabSelected(TIME_TAB_ONE_WEEK_SELECTED);
        	postToRefreshGraphsView(TIME_TAB_ONE_WEEK_SELECTED, cachedTypeTabSelected);
        }
    };

    private OnClickListener onOneMonthButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTimeTabSelected(TIME_TAB_ONE_MONTH_SELECTED);
        	postToRefreshGraphsView(TIME_TAB_ONE_MONTH_SELECTED, cachedTypeTabSelected);
        }
    };

    private OnClickListener onThreeMonthButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTimeTabSelected(TIME_TAB_THREE_MONTH_SELECTED);
        	postToRefreshGraphsView(TIME_TAB_THREE_MONTH_SELECTED, cachedTypeTabSelected);
        }
    };

    private OnClickListener onSixMonthButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTimeTabSelected(TIME_TAB_SIX_MONTH_SELECTED);
        	postToRefreshGraphsView(TIME_TAB_SIX_MONTH_SELECTED, cachedTypeTabSelected);
        }
    };

    private OnClickListener onOneYearButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTimeTabSelected(TIME_TAB_ONE_YEAR_SELECTED);
        	postToRefreshGraphsView(TIME_TAB_ONE_YEAR_SELECTED, cachedTypeTabSelected);
        }
    };
    
    /**
     * Type listeners mirror the time ones: they change the type row and reuse
     * cachedTimeTabSelected. Example: with three months selected, tapping heart posts (3, 4).
     */
    private OnClickListener onSystolicButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTypeTabSelected(TYPE_TAB_SYSTOLIC_SELECTED);
        	postToRefreshGraphsView(cachedTimeTabSelected, TYPE_TAB_SYSTOLIC_SELECTED);
        }
    };

    private OnClickListener onDiastolicButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTypeTabSelected(TYPE_TAB_DIASTOLIC_SELECTED);
        	postToRefreshGraphsView(cachedTimeTabSelected, TYPE_TAB_DIASTOLIC_SELECTED);
        }
    };
    
    private OnClickListener onMeanButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTypeTabSelected(TYPE_TAB_MEAN_SELECTED);
        	postToRefreshGraphsView(cachedTimeTabSelected, TYPE_TAB_MEAN_SELECTED);
        }
    };
    
    private OnClickListener onHeartButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	setTypeTabSelected(TYPE_TAB_HEART_SELECTED);
        	postToRefreshGraphsView(cachedTimeTabSelected, TYPE_TAB_HEART_SELECTED);
        }
    };


    private OnClickListener onBackButtonClickListener = new OnClickListener() {
        @Override
        public void onClick(View arg0) {
        	doBack();
        }
    };
    
    /**
     * Only onFling and onDown take part in graph switching; the other callbacks return false or do
     * nothing, so those gestures are not consumed.
     */
    private OnGestureListener onGestureListener = new OnGestureListener() {
		

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
		
		@Override
		public void onShowPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
				float arg3) {
			return false;
		}
		
		@Override
		public void onLongPress(MotionEvent arg0) {
			
		}
		
		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2, float arg3) {
			// arg0 is the down event and arg1 the event that ended the fling, so a positive
			// difference means the finger moved left. Example: down at x=300 and up at x=200 gives
			// 100 > 50, so the next graph is shown; down at 100 and up at 200 gives -100 and shows
			// the previous one. Moves of 50 pixels or less either way return false.
			if (arg0.getX() - arg1.getX() > 50) {
				showNext();

				return true;
			} else if (arg0.getX() - arg1.getX() < -50) {
				showPrev();
				
				return true;
			} else {
				return false;
			}
		}
		
		@Override
		public boolean onDown(MotionEvent arg0) {
			return true;
		}

	};
	
	/**
	 * Declared after onGestureListener because field initialisers run in source order; placed
	 * earlier, the detector would be given a null listener.
	 */
	private GestureDetector gestureDetector = new GestureDetector(onGestureListener);

}
