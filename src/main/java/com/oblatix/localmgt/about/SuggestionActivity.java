/*
 * Collects feedback text and caps it at WEIBO_MAX_LENGTH characters, with a live counter. The text
 * is posted as feedback type 1 to the feedback endpoint. Submitting trims the text and runs the
 * request on a pool thread, which reports through sendMessage to a main-thread handler. A result
 * of 1 shows a success dialog and clears the text; 0 shows a failure toast. findViews creates the
 * handler, and sendMessage drops results while none exists.
 */
package com.oblatix.localmgt.about;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.oblatix.R;
import com.videogo.main.RootActivity;
import com.videogo.restful.bean.req.Feedback;
import com.videogo.restful.exception.VideoGoNetSDKException;
import com.videogo.restful.model.other.FeedbackReq;
import com.videogo.restful.model.other.FeedbackResp;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;
import com.videogo.util.ThreadManager;
import com.videogo.widget.TitleBar;

import unnamed.RestfulUtils;
import unnamed.VideoGoApi;

public class SuggestionActivity extends RootActivity {
    @SuppressWarnings("unused")
	private static final String TAG = "SuggestionActivity";
    /**
     * The limit is enforced in afterTextChanged and shown by the counter.
     */
    public static final int WEIBO_MAX_LENGTH = 256;
    
    private TitleBar mTitleBar;
    private EditText mContentEt;
    private TextView mTextNum;
    private ColorStateList mTextNumColors;
    /**
     * Sent as the string 1 with every submission.
     */
    private final int mFeedbackType = 1;
    
    private ViewGroup mContactLayout;
    private ViewGroup mMailLayout;
    private TextView mContactStateView;
    private TextView mMailStateView;
    
    public static final int MSG_SUBMIT = 1;
    /**
     * Created in findViews on the main thread, so messages posted from the worker thread are
     * handled on the UI thread.
     */
    private Handler mHandler = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.suggestion_page);
        
        findViews();
    }

    
    private void findViews() {
        mTitleBar = (TitleBar) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.localmgt_idea_suggestion_txt);
        mTitleBar.addBackButton(new View.OnClickListener() {
			@Override
            public void onClick(final View view) {
                onBackPressed();
			}
		});
        mTitleBar.addRightButton(R.drawable.common_title_confirm_selector, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                submitMsg();
            }
        });
        mHandler = createHandler();
        mContentEt = (EditText) findViewById(R.id.content_et);
        mContentEt.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {
                // The counter shows the characters left while within the limit, and the excess in
                // red beyond it: 250 characters show 6, and 260 show 4 in red.
                int max = WEIBO_MAX_LENGTH;
                String content = mContentEt.getText().toString();
                int len = content.length();
                
                int textNum = 0;
                if (len <= max) {
                    textNum = max - len;
                    mTextNum.setTextColor(mTextNumColors);
                } else {
                    textNum = len - max;
                    mTextNum.setTextColor(Color.RED);
                }
                mTextNum.setText(String.valueOf(textNum));
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                String content = mContentEt.getText().toString();
                // Text over the limit is cut to the first 256 characters and the cursor moves to
                // the end. setText fires the watcher again, but the second pass is within the
                // limit, so it stops there.
                if (content.length() > WEIBO_MAX_LENGTH) {
                    content = content.substring(0, WEIBO_MAX_LENGTH);
                    mContentEt.setText(content);
                    mContentEt.setSelection(WEIBO_MAX_LENGTH);
                }
            }
        });
        mTextNum = (TextView) findViewById(R.id.weibosdk_text_limit);
        mTextNumColors = mTextNum.getTextColors();
        // Tapping the counter clears the whole text.
        mTextNum.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                mContentEt.setText("");                
            }
        });
        mContactLayout = (ViewGroup) findViewById(R.id.contact_layout);
        mContactStateView = (TextView) findViewById(R.id.contact_state);
        mMailLayout = (ViewGroup) findViewById(R.id.mail_layout);
        mMailStateView = (TextView) findViewById(R.id.mail_state);
    }

    private Handler createHandler() {
        return new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_SUBMIT: {
                        int resultCode = msg.arg1;
                        handleSubmit(resultCode);
                    }
                    break;
                }
            }

            private void handleSubmit(final int resultCode) {
                // Zero means failure; any other value counts as success.
                if (0 == resultCode) {
                    showToast(R.string.update_fail);
                } else {
                    showTipDialog(R.string.localmgt_success_txt);
                    mContentEt.setText("");
                }
            }
        };
    }

    private void showTipDialog(int title) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setTitle(getString(title))
            .setMessage(getString(R.string.localmgt_success_content_txt))
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Confirming the success dialog closes the page.
                    finish();                   
                }
            }).show();
        }
    }

	private void submitMsg() {
        HikStat.onEvent(HikAction.MORE_suggestCommit);
    	// Whitespace-only input trims to empty and is rejected with a toast before any request is
    	// made.
    	final String content =  mContentEt.getText().toString().trim();
    	if (content.equals("")) {
    		showToast(R.string.localmgt_input_content_txt);
    	} else {
    		final Feedback mFeedback = new Feedback();
    		mFeedback.setSession(VideoGoApi.getInstance().sessionId);
    		mFeedback.setFeedbackType(String.valueOf(mFeedbackType));
    		mFeedback.setFeedbackContent(content);
    		ThreadManager.getDefaultPool().execute(new Runnable() {
				
				@Override
				public void run() {
					// Starts false, so a response that yields null or false is reported as 0.
					Boolean bFeedbackResult = false;
					try {
						VideoGoApi.getInstance();
						// A network call, so it runs on the pool thread; the response object is
						// cast to Boolean.
						bFeedbackResult = (Boolean)RestfulUtils.postForm(new FeedbackReq().buidParams(mFeedback), "/feedback", new FeedbackResp());
						
					} catch (VideoGoNetSDKException e) {
						e.printStackTrace();
						sendMessage(MSG_SUBMIT, 0);
						// Returning here keeps the result check below from sending a second
						// message.
						return;
					}
					if (bFeedbackResult != null && bFeedbackResult) {
						sendMessage(MSG_SUBMIT, 1);
					} else {
						sendMessage(MSG_SUBMIT, 0);
					}
				}
			});
    	}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		boolean result = true;
						
		switch (keyCode) {
		// The back key finishes directly and consumes the event, so the fade-down exit in finish
		// also applies to it.
		case KeyEvent.KEYCODE_BACK:			
			finish();			
			break;

		default:			
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}
    
    public void sendMessage(int what, int resultCode) {
        if(mHandler != null) {
            // Message.obtain takes a message from the shared pool instead of allocating a new one.
            Message message = Message.obtain();
            message.what = what;
            message.arg1 = resultCode;
            mHandler.sendMessage(message);
        }
    }
    @Override
    public void finish() {
        super.finish();
        // Called after super.finish: no enter animation for the next screen, and a fade-down exit
        // for this one.
        overridePendingTransition(0, R.anim.fade_down);
    }


}
