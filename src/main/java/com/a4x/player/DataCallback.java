package com.a4x.player;

/**
 * Answers a request for record days: the record list, or an error code and message. Same
 * contract as ApiSubscriber, under the name that Player and PlayControl use.
 */
public interface DataCallback extends ApiSubscriber {
}
