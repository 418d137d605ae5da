/*
 * Tone picker that marks which of two tones, slight or strong, is set in the shared AppSettings,
 * stores a new choice as soon as its row is tapped and plays a sample of it. Leaving through
 * finish clears the noticeVoiceNew marker and stores that, which SetActivity reads in onResume.
 * onDestroy stops any sample still playing.
 */
package com.oblatix.localmgt.set;

import android.os.Bundle;
import android.view.View;

import com.oblatix.R;
import com.oblatix.androidpn.NoticeVoiceUtil;
import com.videogo.main.RootActivity;
import com.videogo.stat.HikAction;
import com.videogo.stat.HikStat;

import unnamed.AppSettings;

/**
 * 推送消息提示音设置页
 */
public class SetNoticeVoiceActivity extends RootActivity implements View.OnClickListener{
	private boolean mNoticeVoiceStrong = false; //是否是强提示铃声
	private View mNoticeStrongNew;
	
	private AppSettings loacalInfo;
	private View noticeCheckSlight;
	private View noticeCheckStrong;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_notice_voice_page);
		loacalInfo = AppSettings.getInstance();
		// Local copy of the stored choice, overwritten on each row tap.
		mNoticeVoiceStrong = loacalInfo.noticeVoiceStrong;
		
		mNoticeStrongNew = findViewById(R.id.notice_strong_new);
		noticeCheckSlight = findViewById(R.id.notice_check_slight);
		noticeCheckStrong = findViewById(R.id.notice_check_strong);
		
		if(loacalInfo.noticeVoiceStrong){
			noticeCheckSlight.setVisibility(View.INVISIBLE);
			noticeCheckStrong.setVisibility(View.VISIBLE);
		}else{
			noticeCheckSlight.setVisibility(View.VISIBLE);
			noticeCheckStrong.setVisibility(View.INVISIBLE);
		}
		
		// The marker is made visible only here; otherwise its layout visibility is left as is.
		if(loacalInfo.noticeVoiceNew){
			mNoticeStrongNew.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.lly_notice_slight:
			HikStat.onEvent(HikAction.ACTION_FUNCTION_SET_NOTIFY_SOFT);
			mNoticeVoiceStrong = false;
			loacalInfo.setNoticeVoiceStrong(mNoticeVoiceStrong);
			noticeCheckSlight.setVisibility(View.VISIBLE);
			noticeCheckStrong.setVisibility(View.INVISIBLE);
			NoticeVoiceUtil.play(SetNoticeVoiceActivity.this, false);
			break;
		case R.id.lly_notice_strong:
			HikStat.onEvent(HikAction.ACTION_FUNCTION_SET_NOTIFY_LOUD);
			mNoticeVoiceStrong = true;
			loacalInfo.setNoticeVoiceStrong(mNoticeVoiceStrong);
			noticeCheckSlight.setVisibility(View.INVISIBLE);
			noticeCheckStrong.setVisibility(View.VISIBLE);
			NoticeVoiceUtil.play(SetNoticeVoiceActivity.this, true);
			// Choosing the strong tone hides its new marker at once; choosing the slight tone
			// leaves it.
			mNoticeStrongNew.setVisibility(View.GONE);
			
			break;
		default:
			break;
		}
	}

	public void finish() {
		// Every exit through finish, including back_btn, clears the new marker, so it shows only
		// until the screen is left once; it is written to preferences only when an editor exists.
		loacalInfo.noticeVoiceNew = false;
		if (loacalInfo.prefsEditor != null) {
			loacalInfo.prefsEditor.putBoolean("is_notice_voice_new", false);
			loacalInfo.prefsEditor.commit();
		}
		super.finish();
	}

	protected void onDestroy() {
		// Stops any sample started by a row tap before the screen is torn down.
		NoticeVoiceUtil.stop();
		super.onDestroy();
	}
}
