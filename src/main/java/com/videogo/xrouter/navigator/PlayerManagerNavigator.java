package com.videogo.xrouter.navigator;

import com.oblatix.xrouter.annotation.Route;

/**
 * Services of the player module.
 */
public interface PlayerManagerNavigator {

    String GROUP = "/player/";

    String _RealPlayService = GROUP + "RealPlayService";

    /** Preconnects live streams so a later live view starts faster. */
    interface RealPlayService {

        void startPreRealPlay(String deviceSerial);

        boolean isPreRealPlaying(String deviceSerial);

        void stopPreRealPlay(String deviceSerial);
    }

    @Route(path = _RealPlayService)
    RealPlayService getRealPlayService();
}
