/*
 * Ties a playback view type to a releasable presenter type.
 */
package com.oblatix.playback;

import unnamed.ViewContract;

public interface ComPlaybackContract extends ViewContract {

    interface View extends WaitingDialogView<Presenter> {

    }

    interface Presenter extends Releasable {

    }

}
