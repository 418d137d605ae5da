/*
 * Fills the activity's list and title-bar fields by looking up their ids in a source view; the
 * lookup throws if a view is missing or has the wrong type. The one-argument constructor uses the
 * window's decor view as the source. unbind nulls both fields and the target reference, so a
 * second unbind throws IllegalStateException.
 */
package com.oblatix.deviceshare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.oblatix.R;
import com.videogo.widget.TitleBar;
import com.videogo.widget.pulltorefresh.PullToRefreshListView;

import butterknife.internal.Utils;

public class ShareReceiveListActivity_ViewBinding implements Unbinder {
  private ShareReceiveListActivity target;

  @UiThread
  public ShareReceiveListActivity_ViewBinding(ShareReceiveListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareReceiveListActivity_ViewBinding(ShareReceiveListActivity target, View source) {
    this.target = target;

    target.pullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.myPullRefreshListView, "field 'pullToRefreshListView'", PullToRefreshListView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'titleBar'", TitleBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareReceiveListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pullToRefreshListView = null;
    target.titleBar = null;
  }
}
