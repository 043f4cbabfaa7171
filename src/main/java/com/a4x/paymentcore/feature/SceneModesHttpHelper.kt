/*
 * Exposes the scene-mode calls as Rx Observables through a singleton, also reachable through the
 * addxHttpHelper supplier. The mode list comes straight from PayApiClient, with a new request on
 * each access. Switching, editing and reading settings each wrap a per-call OnSubscribe in
 * Observable.create, which runs only when subscribed.
 */
package com.a4x.paymentcore.feature

import com.ai.addx.model.request.AttributesEntry
import com.ai.addx.model.response.BaseResponse
import com.pay.paymentcore.PayApiClient
import java.util.function.Supplier
import rx.Observable

/** The scene-mode calls of the payment API that SceneModesManager sends. */
internal val addxHttpHelper: Supplier<SceneModesHttpHelper> = Supplier { SceneModesHttpHelper }

internal object SceneModesHttpHelper {
    /** The modes of every home. */
    val allHomeModes: Observable<SceneModesResponse>
        get() = PayApiClient.sInstance.listMode(SceneModesRequest())

    /**
     * cast types each emission as a BaseResponse; an item of another type ends the stream with a
     * ClassCastException.
     */
    fun switchHomeMode(homeId: Int, securityModeId: Int): Observable<BaseResponse> =
        Observable.create(ModeRequestOnSubscribe(homeId, securityModeId)).cast(BaseResponse::class.java)

    fun modeSetting(
        homeId: Int,
        securityModeId: Int,
        serialNumber: String?,
        modifiable: List<AttributesEntry.Attribute>
    ): Observable<BaseResponse> =
        Observable.create(ModifyModeSettingOnSubscribe(homeId, securityModeId, serialNumber, modifiable))
            .cast(BaseResponse::class.java)

    fun securityModeSettings(homeId: Int, securityModeId: Int): Observable<ModeSettingsResponse> =
        Observable.create(SecurityModeSettingsOnSubscribe(homeId, securityModeId))
}
