package com.videogo.eventbus;

/**
 * EventBus event: the router introduction was left; the add flow forgets it came from a router.
 */
public class ClearRouterFlagEvent {
}
