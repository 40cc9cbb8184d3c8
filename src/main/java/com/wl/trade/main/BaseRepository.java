package com.wl.trade.main;

/**
 * Base of the app's repositories: each subclass turns the calls of one server API (Retrofit
 * services) into rx Observables for its presenter. It holds no state of its own.
 */
public abstract class BaseRepository {
}
