/*
 * Binds the views of the account security page into the activity's fields and clears them again.
 * The one-argument constructor uses the window's decor view as the search root; the two-argument
 * one looks up each id under the given view and casts it to the field's type. unbind must be
 * called at most once: it drops the held activity first, so a second call throws, then nulls every
 * bound field so the views can be released.
 */
package com.oblatix.localmgt.accountsecurity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.GroupLayout;
import com.videogo.widget.TitleBar;

import butterknife.internal.Utils;

public class AccountSecurityActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are set; it becomes null after unbind, which is how a repeated unbind is
   * detected.
   */
  private AccountSecurityActivity target;

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target) {
    // Searches the whole window, so every id must be present somewhere in the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountSecurityActivity_ViewBinding(AccountSecurityActivity target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type fails here rather than
    // leaving a null field.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
    target.mFingerprintLoginLayout = Utils.findRequiredViewAsType(source, R.id.fingerprint_login_layout, "field 'mFingerprintLoginLayout'", GroupLayout.class);
    target.mFingerprintLoginBtn = Utils.findRequiredViewAsType(source, R.id.fingerprint_login_btn, "field 'mFingerprintLoginBtn'", Button.class);
    target.mFingerprintDesc = Utils.findRequiredViewAsType(source, R.id.fingerprint_desc, "field 'mFingerprintDesc'", TextView.class);
    target.terminalBindBtn = Utils.findRequiredViewAsType(source, R.id.terminal_bind_btn, "field 'terminalBindBtn'", Button.class);
    target.userTerminalLayout = Utils.findRequiredViewAsType(source, R.id.user_terminal_layout, "field 'userTerminalLayout'", ViewGroup.class);
    target.recentLoginLayout = Utils.findRequiredViewAsType(source, R.id.recent_login_layout, "field 'recentLoginLayout'", ViewGroup.class);
    target.terminalBindPb = Utils.findRequiredViewAsType(source, R.id.terminal_bind_pb, "field 'terminalBindPb'", ProgressBar.class);
    target.terminalBindRetry = Utils.findRequiredViewAsType(source, R.id.terminal_bind_retry, "field 'terminalBindRetry'", TextView.class);
    target.mPermanentlyDeleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'mPermanentlyDeleteLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the field can be cleared before the target's fields are.
    AccountSecurityActivity target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mFingerprintLoginLayout = null;
    target.mFingerprintLoginBtn = null;
    target.mFingerprintDesc = null;
    target.terminalBindBtn = null;
    target.userTerminalLayout = null;
    target.recentLoginLayout = null;
    target.terminalBindPb = null;
    target.terminalBindRetry = null;
    target.mPermanentlyDeleteLayout = null;
  }
}
