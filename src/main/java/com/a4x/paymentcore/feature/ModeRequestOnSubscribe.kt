/*
 * Wraps two scene-mode API calls as an RxJava OnSubscribe, and the constructor used sets state,
 * which picks between listing a home's modes and switching the home to a given mode id. On
 * subscribe, the request is built and sent through the shared PayApiClient. Its response
 * observable is then subscribed with an observer that relays results to the downstream subscriber.
 * Exceptions thrown while building or sending go to onError.
 */
package com.a4x.paymentcore.feature

import com.pay.paymentcore.PayApiClient
import rx.Observable
import rx.Subscriber

class ModeRequestOnSubscribe : Observable.OnSubscribe<Any?> {

    /* 0 , 1 */
    private val state: Int

    /**
     * Holds the SceneModesManager when state is 1 and the mode id to switch to when state is 0,
     * and call casts it back according to state.
     */
    private val target: Any?

    private val homeId: Int?

    /* fetch modes */
    constructor(target: SceneModesManager,
                homeId: Int?): super() {

        this.state = 1
        this.target = target
        this.homeId = homeId

    }

    /* Change mode */
    constructor(homeId: Int?, id: Int?): super() {

        this.state = 0
        this.target = id
        this.homeId = homeId

    }

    override fun call(subscriber: Subscriber<in Any?>) {

        when (state) {
            1 -> {

                val homeId = homeId
                val target = target as SceneModesManager

                try {

                    val client = PayApiClient.sInstance
                    val request = SceneModesRequest()
                    request.homeId = homeId

                    val response = client.listMode(request)

                    // SceneModesResponseObserver receives the manager and home id along with the
                    // downstream subscriber as its chain.
                    response.subscribe(
                        SceneModesResponseObserver(
                            target = target,
                            homeId = homeId,
                            chain = subscriber)
                    )

                } catch( e: Exception ) {
                    subscriber.onError(e)
                }

            }
            else -> {

                val homeId = homeId
                val target = target as Int?

                try {

                    val client = PayApiClient.sInstance
                    val request = SecurityModesRequest()
                    request.homeId = homeId
                    request.selectedModeId = target

                    val response = client.switchMode(request)

                    response.subscribe(
                        BaseResponseObserver(
                            chain = subscriber
                        )
                    )

                } catch ( e: Exception ) {
                    subscriber.onError(e)
                }
            }
        }
    }

}
